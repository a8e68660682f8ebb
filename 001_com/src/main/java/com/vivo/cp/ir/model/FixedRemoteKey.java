/*
 * Adds a database id, device id, key code id, key info text and frequency to BaseTestKey as plain
 * fields; no method checks or derives any value.
 */
package com.vivo.cp.ir.model;

/**
 * 存放固定的遥控器按键
 */

public class FixedRemoteKey extends BaseTestKey {
    private long remoteDbId;
    private String deviceId;
    private int keysCodeId;
    private String keyInfo;
    private int frequency;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getKeysCodeId() {
        return keysCodeId;
    }

    public void setKeysCodeId(int keysCodeId) {
        this.keysCodeId = keysCodeId;
    }

    public String getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
    }

    public long getRemoteDbId() {
        return remoteDbId;
    }

    public void setRemoteDbId(long remoteDbId) {
        this.remoteDbId = remoteDbId;
    }

    /**
     * Prints this class's fields first, then appends BaseTestKey's toString, so base fields appear
     * after the closing brace.
     */
    @Override
    public String toString() {
        return "FixedRemoteKey{" +
                ", remoteDbId=" + remoteDbId +
                ", deviceId='" + deviceId + '\'' +
                ", keysCodeId=" + keysCodeId +
                ", keyInfo='" + keyInfo + '\'' +
                ", frequency=" + frequency +
                "} " + super.toString();
    }
}
