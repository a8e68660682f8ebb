/*
 * Holds one whole-number value of a health record, along with its row key, a uuid, the key of the
 * parent record, and the key of the field definition it fills. The class only stores data, and its
 * row key has a setter but no getter.
 */
package com.vivo.vhome.health.model;

/**
 * 整形数据类型字段
 *
 */
public class ValueInt {
    /**
     * 表主键
     */
    private int id;
    /**
     * 具体某个数据的唯一标识
     */
    private String uuid;
    /**
     * 关联的healthDataBase的表主键
     */
    private int healthDataBaseId;
    /**
     * 整形的数据值
     */
    private int value;
    /**
     * 关联的数据类型字段表
     */
    private int dataFieldId;

    /**
     * The keys and the value start at 0, and the uuid at null.
     */
    public ValueInt(){

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getHealthDataBaseId() {
        return healthDataBaseId;
    }

    public void setHealthDataBaseId(int healthDataBaseId) {
        this.healthDataBaseId = healthDataBaseId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Holds a 32-bit int, so a caller narrowing a long wraps any value above 2147483647. For
     * example, 2147483648 becomes -2147483648.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public int getDataFieldId() {
        return dataFieldId;
    }

    /**
     * Points at a DataField row by key. Nothing here checks that the field's format is an integer
     * format.
     */
    public void setDataFieldId(int dataFieldId) {
        this.dataFieldId = dataFieldId;
    }

    @Override
    public String toString() {
        return "ValueInt{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", healthDataBaseId='" + healthDataBaseId + '\'' +
                ", value=" + value +
                ", dataFieldId=" + dataFieldId +
                '}';
    }
}
