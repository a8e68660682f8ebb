/*
 * Carries the app's answer back to the card: the action being answered, a result code, the login
 * state, a single device or a device list, and an optional tip.
 */
package com.vivo.vhome.hiboard;

import java.util.List;

public class HiboardCardReplyInfo {
    private int action;

    /**
     * Public and also settable through setCode, so it can be written either way.
     */
    public int code;

    private long timestamp;

    private boolean isLogin;

    private HiboardCardDevice deviceInfo;

    /**
     * Holds card snapshots, not DeviceInfo entities, so the presenter's DeviceInfo results have to
     * be turned into HiboardCardDevice objects before they go here.
     */
    private List<HiboardCardDevice> iotDeviceList;

    /**
     * Only written through setTipInfo and only read by toString.
     */
    private HiboardTipInfo tipInfo;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public HiboardCardDevice getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(HiboardCardDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<HiboardCardDevice> getIotDeviceList() {
        return iotDeviceList;
    }

    public void setIotDeviceList(List<HiboardCardDevice> iotDeviceList) {
        this.iotDeviceList = iotDeviceList;
    }

    public void setTipInfo(HiboardTipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "HiboardCardReplyInfo{" + "action=" + action
                + ", code=" + code + ", timestamp=" + timestamp
                + ", isLogin=" + isLogin + ", deviceInfo=" + deviceInfo
                + ", iotDeviceList=" + iotDeviceList + ", tipInfo=" + tipInfo + '}';
    }
}
