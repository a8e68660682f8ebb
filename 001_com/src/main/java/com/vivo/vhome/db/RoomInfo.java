/*
 * Describes a room with its ids, its name and an optional list of the devices in it. A room counts
 * as valid only when it has a non-empty name. A room whose room id equals IR_MIX_ROOM_ID is
 * reported as the IR mix room. The equals overload matches two rooms on room id and name only,
 * ignoring the row id, open id and devices.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * @Package com.vivo.vhome.db
 * @Description: 房间实体类
 */
public class RoomInfo extends BaseInfo {
    /**
     * Sentinel room id; isIrMixRoom returns true only for a room carrying it.
     */
    public static final int IR_MIX_ROOM_ID = -999;

    private int mId = 0;
    private int mRoomId = 0; // 房间id
    private String mOpenId = ""; // openid
    private String mRoomName = ""; // 房间名称
    private ArrayList<DeviceInfo> mDevices = null;

    public RoomInfo() {
        super();
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public void setDevice(ArrayList<DeviceInfo> devices) {
        mDevices = devices;
    }

    public ArrayList<DeviceInfo> getDevices() {
        return mDevices;
    }

    /**
     * Returns 0 rather than failing when no device list was set.
     */
    public int getDeviceCount() {
        return mDevices != null ? mDevices.size() : 0;
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(mRoomName)) {
            return false;
        }

        return true;
    }

    public boolean isIrMixRoom() {
        return mRoomId == IR_MIX_ROOM_ID;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RoomInfo{").append("mId=").append(mId)
                .append(", mRoomId=").append(mRoomId)
                .append(", mOpenId='").append(mOpenId)
                .append('\'').append(", mRoomName='").append(mRoomName)
                .append('\'').append(", mDevices=").append(mDevices).append('}');
        return sb.toString();
    }


    /**
     * Takes a RoomInfo, so it overloads rather than overrides equals(Object). It compares the room
     * id with == and the names with TextUtils.equals, which treats two nulls as equal.
     */
    public boolean equals(RoomInfo cmpInfo) {
        if ((cmpInfo.mRoomId == mRoomId) && (TextUtils.equals(cmpInfo.mRoomName, mRoomName)))
            return true;
        return false;
    }
}
