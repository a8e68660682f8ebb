package com.vivo.vhome.smartWidget.server;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个设备的状态，属性以名字取值
 */
public class DeviceStatusResponse {
    private int result;
    private long deviceId;
    private String manufacturerId;
    private String deviceName;
    private int online;
    private Map<String, Object> status = new HashMap<>();
    private Map<String, Object> originStatus = new HashMap<>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public Map<String, Object> getStatus() {
        return status;
    }

    public void setStatus(Map<String, Object> status) {
        this.status = status;
    }

    public Map<String, Object> getOriginStatus() {
        return originStatus;
    }

    public void setOriginStatus(Map<String, Object> originStatus) {
        this.originStatus = originStatus;
    }
}
