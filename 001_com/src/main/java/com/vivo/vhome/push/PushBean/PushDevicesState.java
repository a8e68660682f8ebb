/*
 * Plain data holder for one device's pushed state: its cpDeviceId, an integer online flag and a
 * list of DeviceProperties, with setters storing values unchanged and getters returning them as
 * stored.
 */
package com.vivo.vhome.push.PushBean;

import java.util.List;

public class PushDevicesState {
    private String cpDeviceId;
    /**
     * Stored as a plain int with no range check; this class gives no meaning to particular values.
     */
    private int online;
    private List<DeviceProperties> properties;

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        this.cpDeviceId = cpDeviceId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public List<DeviceProperties> getProperties() {
        return properties;
    }

    public void setProperties(List<DeviceProperties> properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "PushDevicesState{" +
                "cpDeviceId='" + cpDeviceId + '\'' +
                ", online=" + online +
                ", properties=" + properties +
                '}';
    }
}
