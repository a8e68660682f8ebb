/*
 * Describes one data type row: its key, its name, its scope and priority codes, and the list of
 * field definitions that belong to it. The field list is held by reference, so changes made
 * through the list returned by getDataFields show up in this object.
 */
package com.vivo.vhome.health.model;

import java.util.List;

/**
 * 对应数据表DataType的数据类型
 *
 */
public class DataType2 {
    /**
     * 表主键
     */
    private int id;

    /**
     * 数据类型的名称
     */
    private String name;

    /**
     * 数据类型的作用范围
     */
    private int scope;

    /**
     * 优先级
     */
    private int priority;

    /**
     * 该数据下所有的字段
     */
    private List<DataField> dataFields;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public List<DataField> getDataFields() {
        return dataFields;
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list is allowed, and getDataFields then
     * returns null.
     */
    public void setDataFields(List<DataField> dataFields) {
        this.dataFields = dataFields;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Leaves the priority code out. The field list prints through each DataField's own
        // toString.
        return "DataType{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mScope=" + scope +
                ", mDataField=" + dataFields +
                '}';
    }
}
