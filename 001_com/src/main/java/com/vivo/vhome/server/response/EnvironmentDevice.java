package com.vivo.vhome.server.response;

/**
 * A device that measures the home environment, and what it measures.
 */
public class EnvironmentDevice {
    private long deviceId;
    private String environmentName;

    public long getDeviceId() {
        return deviceId;
    }

    public String getEnvironmentName() {
        return environmentName;
    }
}
