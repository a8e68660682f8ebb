/*
 * Mutable holder for one field definition of a data type. It holds its own key, the key of the
 * owning type row, the type name, the field name, a storage format code, an optional flag and a
 * unit. Instances start empty and are filled through setters. Nothing here checks that the type
 * key and the type name refer to the same type.
 */
package com.vivo.vhome.health.model;

/**
 * 数据类型中对应的不同的字段数据
 *
 */
public class DataField {
    /**
     * 表主键
     */
    private int id;

    /**
     * 所属DataType 的主键
     */
    private int dataTypeId;

    /**
     * 名称
     */
    private String dataTypeName;

    /**
     * 字段名(如:步数、卡路里等)
     */
    private String name;
    /**
     * 字段存储格式
     */
    private int format;

    /**
     * 是否是必要字段
     */
    private int optional;

    /**
     * 单位
     */
    private String unit;

    /**
     * Leaves every int at 0 and every String null until the setters run.
     */
    public DataField(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Only a setter exists for the owning type key, so the key can be read back only through
     * toString.
     */
    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }


    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getOptional() {
        return optional;
    }

    /**
     * Stored as an int code exactly as given, with no range check.
     */
    public void setOptional(int optional) {
        this.optional = optional;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Builds a debug string. A null type name, field name or unit prints as the text null
        // inside the quotes.
        return "DataField{" +
                "id=" + id +
                ", dataTypeId=" + dataTypeId +
                ", dataTypeName='" + dataTypeName + '\'' +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", optional=" + optional +
                ", unit='" + unit + '\'' +
                '}';
    }
}
