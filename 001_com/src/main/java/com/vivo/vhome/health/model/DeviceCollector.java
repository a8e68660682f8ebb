/*
 * Mutable record for a data collector: a name, a numeric collector key, a user key, the unique id
 * of the collecting device, and the name of the data type it gathers. It refers to the data type
 * by its name string, not by a type key. It has no constructor of its own, so the ints start at 0
 * and the strings at null.
 */
package com.vivo.vhome.health.model;

/**
 * 设备采集者
 *
 */
public class DeviceCollector {
    /**
     * 采集者名称
     */
    private String name;
    /**
     * 采集者id
     */
    private int collectorId;
    /**
     * 采集者用户id
     */
    private int userId;

    /** 采集者设备唯一id */
    private String deviceUid;

    /** 采集者对应的数据类型 */
    private String dataTypeName;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCollectorId(int collectorId) {
        this.collectorId = collectorId;
    }

    public int getCollectorId() {
        return collectorId;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Stored as plain text, so a lookup by type name only matches when the spelling is exact.
     */
    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    @Override
    public String toString() {
        // Prints all five fields, with the strings quoted and the numbers not.
        return "DeviceCollector{" +
                "name='" + name + '\'' +
                ", collectorId=" + collectorId +
                ", userId=" + userId +
                ", deviceUid='" + deviceUid + '\'' +
                ", dataTypeName='" + dataTypeName + '\'' +
                '}';
    }
}
