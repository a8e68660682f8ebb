/*
 * Holds the time span and data type key of one sample, and links it back to its parent health
 * record by that record's key. The fields stay zero until set. The parent key has a setter but no
 * getter.
 */
package com.vivo.vhome.health.model;

/**
 * 描述一条完整的健康数据采集样本的属性字段,跟有外部关联的基础数据表进行关联
 *
 */
public class HealthSample {

    /**
     * 关联的基础数据id
     */
    private int healthDataBaseId;
    /**
     * 起始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 数据类型id
     */
    private int dataTypeId;

    public HealthSample(){

    }

    /**
     * The link to the parent record exists only through this int. Nothing here checks that it
     * matches the parent's id.
     */
    public void setHealthDataBaseId(int healthDataBaseId) {
        this.healthDataBaseId = healthDataBaseId;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * No check keeps startTime at or before endTime. Both values are stored as given.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    @Override
    public String toString() {
        return "HealthSample{" +
                "healthDataBaseId=" + healthDataBaseId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", dataTypeId=" + dataTypeId +
                '}';
    }
}
