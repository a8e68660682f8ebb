package com.vivo.vhome.nfc.model;

import com.vivo.upnpserver.sdk.UpnpDeviceInfo;

/**
 * A screen a tag casts to: the device's id and name, whether it is the chosen one, and the
 * UPnP device found for it (not written to the tag).
 */
public class NfcCastScreenBean {
    private String deviceId;
    private String deviceName;
    private boolean selected;
    private transient UpnpDeviceInfo upnpDeviceInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public UpnpDeviceInfo getUpnpDeviceInfo() {
        return upnpDeviceInfo;
    }

    public void setUpnpDeviceInfo(UpnpDeviceInfo upnpDeviceInfo) {
        this.upnpDeviceInfo = upnpDeviceInfo;
    }
}
