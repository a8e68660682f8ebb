package com.vivo.vhome.server.response;

/**
 * An environment value shown on the home card: the value and the device it comes from.
 */
public class HouseEnvironmentBean {
    private String value;
    private long sourceDeviceId;

    public String getValue() {
        return value;
    }

    public long getSourceDeviceId() {
        return sourceDeviceId;
    }
}
