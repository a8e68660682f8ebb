package com.vivo.vhome.db;

/**
 * A device category (class) of a maker, from the product list and the device_category table. The
 * product parser names the fields typeId, typeName and imageUrl; they are the class id, class name
 * and logo url that the table keeps.
 */
public class DeviceCategoryInfo {
    private int id;
    private long classId;
    private String className;
    private String manufacturerId;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setTypeId(int typeId) {
        this.classId = typeId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTypeName(String typeName) {
        this.className = typeName;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.url = imageUrl;
    }
}
