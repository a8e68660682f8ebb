/*
 * Holds one text value of a health record, along with its row key, a uuid, the key of the parent
 * record, and the key of the field definition it fills. The class only stores data, and its row
 * key has a setter but no getter.
 */
package com.vivo.vhome.health.model;

/**
 * 文本数据类型字段
 *
 */
public class ValueText{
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
     * 文本的数据值
     */
    private String value;
    /**
     * 关联的数据类型字段表
     */
    private int dataFieldId;


    /**
     * The keys start at 0, and the uuid and value start at null.
     */
    public ValueText(){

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


    /**
     * Stores the string as given. A null or empty string is accepted with no check.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public void setHealthDataBaseId(int healthDataBaseId) {
        this.healthDataBaseId = healthDataBaseId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Points at a DataField row by key. Nothing here checks that the field's format is a text
     * format.
     */
    public void setDataFieldId(int dataFieldId) {
        this.dataFieldId = dataFieldId;
    }

    public int getDataFieldId() {
        return dataFieldId;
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
