/*
 * Serializable record of one Matter device with a version number, a node id and a display name,
 * which read as 0, 0 and null until set.
 */
package com.vivo.vhome.matter.bean;

import java.io.Serializable;

/**
 * 描述 : Matter 设备
 */
public class MatterDevice implements Serializable {
    private int version;

    private long nodeId;

    private String deviceName;

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getVersion() {
        return version;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
