/*
 * Mutable holder that groups one gateway's bridge, its node id and the list of sub-devices it
 * reported; register in the cloud repo reads all three parts.
 */
package com.vivo.vhome.matter.repo.bean;

import com.vivo.vhome.matter.bean.Bridge;
import com.vivo.vhome.matter.bean.BridgeDevice;

import java.util.List;

public class GatewayDevice {
    private Bridge bridge;
    private long nodeId;
    private List<BridgeDevice> subDeviceList;

    public Bridge getBridge() {
        return bridge;
    }

    public void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public List<BridgeDevice> getSubDeviceList() {
        return subDeviceList;
    }

    public void setSubDeviceList(List<BridgeDevice> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    /**
     * Shows only the node id and sub-device list; the bridge is left out of the text.
     */
    @Override
    public String toString() {
        return "{" +
                "nodeId=" + nodeId +
                ", subDeviceList=" + subDeviceList +
                '}';
    }
}
