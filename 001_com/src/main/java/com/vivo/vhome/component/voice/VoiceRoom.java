/*
 * Gson target for one room in screen-cast command data: the JSON keys room_name, room_id and
 * device_list fill its fields, and getDeviceList supplies the devices that the screen-cast paths
 * choose from.
 */
package com.vivo.vhome.component.voice;

import java.util.List;

public class VoiceRoom {

    private String room_name;
    private String room_id;
    private List<VoiceDeviceBean> device_list;

    public String getRoomName() {
        return room_name;
    }

    public void setRoomName(String roomName) {
        this.room_name = roomName;
    }

    public String getRoomId() {
        return room_id;
    }

    public void setRoomId(String roomId) {
        this.room_id = roomId;
    }

    public List<VoiceDeviceBean> getDeviceList() {
        return device_list;
    }

    public void setDeviceList(List<VoiceDeviceBean> deviceList) {
        this.device_list = deviceList;
    }
}
