/*
 * Plain holder pairing a room name with the JSON objects for its devices. The list reference is
 * stored and returned as given, not copied.
 */
package com.vivo.agentsdk.util;

import java.util.List;

import org.json.JSONObject;

public class RoomInfo2 {
    private String roomName;
    private List<JSONObject> deviceList;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<JSONObject> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<JSONObject> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        // The device list prints through each JSONObject's own toString.
        return "room_name: " + roomName + ", devicelist: " + deviceList;
    }
}
