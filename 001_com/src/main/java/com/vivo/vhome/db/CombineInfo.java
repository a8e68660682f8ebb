/*
 * List item pairing a kind with a manufacturer and a class, each by ID and name, on top of
 * BaseInfo's list state. Its setters return this, so an item can be built in one chained
 * expression, for example new CombineInfo().setKindName(k).setClassId(3).
 */
package com.vivo.vhome.db;

public class CombineInfo extends BaseInfo {
    private String kindName;
    private String manufacturerId;
    /**
     * A long that defaults to 0, while the string fields default to null.
     */
    private long classId;
    private String className;
    private String manufacturerName;

    public String getKindName() {
        return kindName;
    }

    public CombineInfo setKindName(String kindName) {
        this.kindName = kindName;
        return this;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public CombineInfo setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
        return this;
    }

    public long getClassId() {
        return classId;
    }

    public CombineInfo setClassId(long classId) {
        this.classId = classId;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public CombineInfo setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public CombineInfo setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
        return this;
    }
}
