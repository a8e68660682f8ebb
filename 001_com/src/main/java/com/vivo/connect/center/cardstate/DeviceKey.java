/*
 * Identifies a device by the pair of device id and load type, so two keys match only when both
 * strings are equal or both null. The hash mixes the same two fields, which lets the class serve
 * as a key in hash maps and sets.
 */
package com.vivo.connect.center.cardstate;

import java.util.Objects;

public class DeviceKey {
    private String deviceId;
    private String loadType;

    public DeviceKey(String deviceId, String loadType) {
        this.deviceId = deviceId;
        this.loadType = loadType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The setters change fields that equals and hashCode read, so a key must not be changed while
     * it sits in a hash-based collection, or lookups will miss it.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceKey deviceKey = (DeviceKey) o;
        if (!Objects.equals(deviceId, deviceKey.deviceId)) {
            return false;
        }
        return Objects.equals(loadType, deviceKey.loadType);
    }

    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (loadType != null ? loadType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceKey{" +
                "deviceId='" + deviceId + '\'' +
                ", loadType='" + loadType + '\'' +
                '}';
    }

}
