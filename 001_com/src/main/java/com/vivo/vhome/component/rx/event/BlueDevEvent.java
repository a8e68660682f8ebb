/*
 * Event carrying one device uid under a type code fixed in the constructor.
 */
package com.vivo.vhome.component.rx.event;

public class BlueDevEvent extends NormalEvent {
    private String mDeviceUid;

    public BlueDevEvent(String uid) {
        super(4145);
        mDeviceUid = uid;
    }

    public String getDeviceUid() {
        return mDeviceUid;
    }
}
