/*
 * Extends BaseIrDeviceInfo with a long id, a device id string and three int ids, all plain fields
 * with getters and setters.
 */
package com.vivo.cp.ir.model;

public class KuKongIrDeviceInfoForBadKeyTest extends BaseIrDeviceInfo {
    private long id;
    private String deviceId;
    private int remoteId;
    private int keyId;
    private int vivoKeyId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getVivoKeyId() {
        return vivoKeyId;
    }

    public void setVivoKeyId(int vivoKeyId) {
        this.vivoKeyId = vivoKeyId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Prints this class's five fields first, then appends the base class's toString after the
     * closing brace.
     */
    @Override
    public String toString() {
        return "KuKongIrDeviceInfoForBadKeyTest{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", remoteId=" + remoteId +
                ", keyId=" + keyId +
                ", vivoKeyId=" + vivoKeyId +
                "} " + super.toString();
    }
}
