package com.vivo.vhome.matter.model.server;

/**
 * A device the server registered: its server id and its uuid.
 */
public class RegisteredDeviceId {
    private int deviceId;
    private String deviceUuid;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
