/*
 * Event carrying a device id string under a fixed type code; the setter can replace the id later.
 */
package com.vivo.vhome.component.rx.event;

public class ConfirmEvent extends NormalEvent {

    private String mDeviceId;

    public ConfirmEvent(String deviceId) {
        super(4181);
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }
}
