/*
 * Holds one binary value of a health record, along with its row key, a uuid, the key of the parent
 * record, and the key of the field definition it fills. The byte array is stored and returned by
 * reference, so editing it after a set or get call changes the held value.
 */
package com.vivo.vhome.health.model;

/**
 * 二进制数据类型字段
 *
 */
public class ValueBlob {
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
     * 二进制的数据值
     */
    private byte[] value;
    /**
     * 关联的数据类型字段表
     */
    private int dataFieldId;

    /**
     * The keys start at 0, and the uuid and value start at null.
     */
    public ValueBlob(){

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

    public byte[] getValue() {
        return value;
    }

    /**
     * Keeps the caller's array itself, not a copy. A null array is allowed.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    public int getDataFieldId() {
        return dataFieldId;
    }

    /**
     * Points at a DataField row by key. Nothing here checks that the field's format suits binary
     * data.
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
