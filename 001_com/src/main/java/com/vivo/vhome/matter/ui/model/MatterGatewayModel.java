/*
 * Plain data holder for a directly connected device: its node id, the list of its sub-devices, and
 * the uids of sub-devices to forget. Getters return the stored references as they are, and lists
 * that were never set stay null.
 */
package com.vivo.vhome.matter.ui.model;

import com.vivo.vhome.matter.model.server.SubDeviceInfo;

import java.util.List;

public class MatterGatewayModel {

    /***直连设备子设备列表***/
    private List<SubDeviceInfo> mAddDeviceList;

    /***忘记子设备uid列表***/
    private List<String> mForgottenDeviceUidList;

    /***直连设备id***/
    private long mNodeId;

    public List<SubDeviceInfo> getAddDeviceList() {
        return mAddDeviceList;
    }

    public void setAddDeviceList(List<SubDeviceInfo> addDeviceList) {
        this.mAddDeviceList = addDeviceList;
    }

    /**
     * Returns the uid list held in mForgottenDeviceUidList, despite the shorter getter name.
     */
    public List<String> getForgottenDeviceList() {
        return mForgottenDeviceUidList;
    }

    public void setForgottenDeviceList(List<String> forgottenDeviceList) {
        this.mForgottenDeviceUidList = forgottenDeviceList;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public void setNodeId(long nodeId) {
        this.mNodeId = nodeId;
    }
}
