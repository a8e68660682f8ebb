package com.vivo.vhome.server.response;

/**
 * A device that can be shown in an atomic card: its name, room and picture, and whether the user
 * picked it.
 */
public class AtomicDevice {
    private long deviceId;
    private String deviceName;
    private String roomName;
    private String productImg;
    private boolean selected;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getProductImg() {
        return productImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
