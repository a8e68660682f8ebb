/*
 * Reports that binding a device finished, carrying the DeviceInfo, an integer result type and the
 * sender tag.
 */
package com.vivo.vhome.component.rx.event;

import com.vivo.vhome.db.DeviceInfo;

public class BindFinishEvent extends NormalEvent {
    private DeviceInfo mDeviceInfo;
    private int mRsType;

    public BindFinishEvent(DeviceInfo deviceInfo, int type, String from) {
        // The event type code is fixed here, so callers cannot choose it; only the sender tag
        // passes through.
        super(4152, from);
        mDeviceInfo = deviceInfo;
        mRsType = type;
    }

    public int getRsType() {
        return mRsType;
    }

    public void setRsType(int mRsType) {
        this.mRsType = mRsType;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(DeviceInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }
}
