/*
 * Device the current user shares with others, with its room and the users it was shared to.
 */
package com.vivo.vhome.share.response.sharemanager;

import com.vivo.vhome.db.BaseInfo;

import java.util.ArrayList;

/**
 * 分享给别人的设备
 */
public class SharerDevice extends BaseInfo {

    private String deviceId;
    private String deviceName;
    private String deviceImg;
    private long createDate;
    /**
     * Has no getter; only copy and toString read it.
     */
    private int roomId;
    private String roomName;
    /**
     * Its last entry counts as the newest share when devices are sorted, and only its size is
     * compared when checking for changes.
     */
    private ArrayList<AccepterUserList> accepterUserList;

    /**
     * Returns copy() instead of calling Object.clone, so it never throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getRoomName() {
        return roomName;
    }

    public ArrayList<AccepterUserList> getAccepterUserList() {
        return accepterUserList;
    }

    /**
     * 复制一个SharerDevice对象 AccepterUserList深拷贝
     * @return
     */
    public SharerDevice copy() {
        SharerDevice sharerDevice = new SharerDevice();
        sharerDevice.deviceId = deviceId;
        sharerDevice.deviceName = deviceName;
        sharerDevice.deviceImg = deviceImg;
        sharerDevice.createDate = createDate;
        sharerDevice.roomId = roomId;
        sharerDevice.roomName = roomName;
        // The list is rebuilt from per-entry copies, so edits to the copy's list or entries never
        // reach this object; a null list becomes an empty list in the copy.
        ArrayList<AccepterUserList> newList = new ArrayList<AccepterUserList>();
        if (accepterUserList != null) {
            for (AccepterUserList user : accepterUserList) {
                newList.add(user.copy());
            }
        }
        sharerDevice.accepterUserList = newList;
        return sharerDevice;
    }

    /**
     * The accepter list is printed through its own toString, which lists each entry's toString.
     */
    @Override
    public String toString() {
        return "SharerDevice{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceImg='" + deviceImg + '\'' +
                ", createDate=" + createDate +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", accepterUserList=" + accepterUserList +
                '}';
    }
}
