/*
 * Holds the outcome of a one-tap scene run for one device: its id, its name, a result string and
 * an int status code.
 */
package com.vivo.vhome.scene.model;

import com.vivo.vhome.db.BaseInfo;

/**
 * 一键执行 执行结果 数据
 */
public class SceneExecuteResult extends BaseInfo{

    /**
     * The fields carry an m prefix, but the public accessors drop it, so bean-style tools see
     * deviceId, deviceName, result and status.
     */
    private String mDeviceId;
    private String mDeviceName;
    private String mResult;
    private int mStatus;

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
