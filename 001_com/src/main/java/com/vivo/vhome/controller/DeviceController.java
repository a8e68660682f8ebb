package com.vivo.vhome.controller;

import android.text.TextUtils;

import com.vivo.vhome.db.DeviceInfo;

/**
 * A device's state as the reports and the environment screen read it, taken from
 * DeviceStatusManager's status info.
 */
public class DeviceController {
    private static final DeviceController instance = new DeviceController();

    /**
     * stateType is 1 when the device reports a power state, then held in stateValue ("on" or
     * another value); status is the online state, 1 online and 0 offline.
     */
    public static class DeviceState {
        public int stateType;
        public String stateValue;
        public String stateText;
        public int status;
    }

    public static DeviceController getInstance() {
        return instance;
    }

    public DeviceState getDeviceState(DeviceInfo info) {
        DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(info);
        DeviceState state = new DeviceState();
        state.stateType = TextUtils.isEmpty(statusInfo.powerState) ? 0 : 1;
        state.stateValue = statusInfo.powerState;
        state.stateText = statusInfo.statusText;
        state.status = statusInfo.state;
        return state;
    }

    public DeviceState getDeviceStatus(DeviceInfo info) {
        return getDeviceState(info);
    }
}
