/*
 * Holds a room name and a list of device JSON objects through plain accessors, and toString prints
 * both for logging.
 */
package com.vivo.agentsdk.util;

import java.util.List;

import org.json.JSONObject;

public class CommandData {
    private String room_name;
    private List<JSONObject> device_list;
    public String getRoomName() {
        return room_name;
    }

    public void setRoomName(String roomname) {
        this.room_name = roomname;
    }

    public List<JSONObject> getDeviceList() {
        return device_list;
    }

    public void setDeviceList(List<JSONObject> list) {
        this.device_list = list;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the list prints through its own toString.
        return "room_name: " + room_name + ", devicelist: " + device_list;
    }
}
