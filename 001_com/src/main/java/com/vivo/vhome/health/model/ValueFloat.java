/*
 * Holds one single-precision value of a health record, along with its row key, a uuid, the key of
 * the parent record, and the key of the field definition it fills. The class only stores data, and
 * its row key has a setter but no getter.
 */
package com.vivo.vhome.health.model;

/**
 * 单精度浮点数据类型字段
 *
 */
public class ValueFloat {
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
     * 浮点的数据值
     */
    private float value;
    /**
     * 关联的数据类型字段表
     */
    private int dataFieldId;

    /**
     * The keys and the value start at 0, and the uuid at null.
     */
    public ValueFloat(){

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

    public float getValue() {
        return value;
    }

    /**
     * The value is a float, so a caller holding a double must cast it. The cast keeps about seven
     * significant digits, so 12345.678901 is stored as 12345.679.
     */
    public void setValue(float value) {
        this.value = value;
    }

    public int getDataFieldId() {
        return dataFieldId;
    }

    /**
     * Points at a DataField row by key. Nothing here checks that the field's format is a float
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
