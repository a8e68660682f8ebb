/*
 * Serializable description of one extra endpoint under a bridge device: its endpoint number,
 * device type and the cluster ids it serves. The fields are protected, so subclasses can read them
 * directly. The cluster list stays null until setClusterIdList is called.
 */
package com.vivo.vhome.matter.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 描述 :Bridge子设备信息
 */
public class BridgeDeviceSubDevice  implements Serializable {
    protected int endpoint;
    protected List<Long> clusterIdList;
    protected int deviceType;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public List<Long> getClusterIdList() {
        return clusterIdList;
    }

    public void setClusterIdList(List<Long> clusterIdList) {
        this.clusterIdList = clusterIdList;
    }

    @Override
    public String toString() {
        return "{" +
                "endpoint=" + endpoint +
                ", clusterIdList=" + clusterIdList +
                ", deviceType=" + deviceType +
                '}';
    }
}
