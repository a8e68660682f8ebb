/*
 * Holds a flat copy of one device's card-facing fields: identity, name, class, manufacturer,
 * online status, power state, logo, room, product and a status label. Both clone overloads fill
 * this existing object in place and return it, so they can be chained after new
 * HiboardCardDevice(). The DeviceInfo overload also works out the status label through
 * DeviceStatusManager, while the other overload copies fields straight from another instance.
 */
package com.vivo.vhome.hiboard;

import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceInfo;

public class HiboardCardDevice {
    private String mDeviceUid;
    private String mName;
    private String mClassName;
    private String mManufacturerId;
    /**
     * Connection status copied from DeviceInfo.getStatus(); HiboardCardDevicePresenter treats 0
     * there as offline.
     */
    private int mStatus;
    /**
     * Power state string; the presenter sets it to "on" or "off" for devices with a power function
     * and to an empty string for devices without one.
     */
    private String mPowerState;
    private String mLogoUrl;
    private String mRoomName;
    private String mProductId;
    private String mStatusText;

    /**
     * Precondition: deviceInfo is non-null, because the first getter dereferences it before
     * getStatusText could return its empty default. Every field of this object is overwritten, and
     * the same object is returned.
     */
    public HiboardCardDevice clone(DeviceInfo deviceInfo) {
        this.mDeviceUid = deviceInfo.getDeviceUid();
        this.mStatus = deviceInfo.getStatus();
        this.mPowerState = deviceInfo.getPowerState();
        this.mLogoUrl = deviceInfo.getLogoUrl();
        this.mClassName = deviceInfo.getClassName();
        this.mName = deviceInfo.getName();
        this.mManufacturerId = deviceInfo.getManufacturerId();
        this.mRoomName = deviceInfo.getRoomName();
        // The label is resolved at this moment, so later status changes in DeviceStatusManager do
        // not reach it until clone is called again.
        this.mStatusText = getStatusText(deviceInfo);
        this.mProductId = deviceInfo.getProductId();
        return this;
    }

    /**
     * Reads the private fields of another card device directly, since both are the same class; the
     * receiver is changed and returned, so no new object is made.
     */
    public HiboardCardDevice clone(HiboardCardDevice deviceInfo) {
        this.mDeviceUid = deviceInfo.getDeviceUid();
        this.mStatus = deviceInfo.mStatus;
        this.mPowerState = deviceInfo.mPowerState;
        this.mLogoUrl = deviceInfo.mLogoUrl;
        this.mClassName = deviceInfo.mClassName;
        this.mName = deviceInfo.mName;
        this.mManufacturerId = deviceInfo.mManufacturerId;
        this.mRoomName = deviceInfo.mRoomName;
        this.mProductId = deviceInfo.mProductId;
        return this;
    }

    public String getPowerState() {
        return mPowerState;
    }

    public void setPowerState(String powerState) {
        mPowerState = powerState;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getDeviceUid() {
        return mDeviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        mDeviceUid = deviceUid;
    }

    public void setStatusText(String statusText) {
        mStatusText = statusText;
    }

    @Override
    public String toString() {
        return "HiboardCardDevice{"
                + "mDeviceUid='" + mDeviceUid + '\''
                + ", mName='" + mName + '\''
                + ", mClassName='" + mClassName + '\''
                + ", mManufacturerId='" + mManufacturerId + '\''
                + ", mStatus=" + mStatus
                + ", mPowerState='" + mPowerState + '\''
                + ", mLogoUrl='" + mLogoUrl + '\''
                + ", mRoomName='" + mRoomName + '\''
                + ", mProductId='" + mProductId + '\''
                + ", mStatusText='" + mStatusText + '\''
                + '}';
    }

    /**
     * Returns "" for null; otherwise returns the statusText of the status info that
     * DeviceStatusManager gives for this device.
     */
    public String getStatusText(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return "";
        }

        // The label depends on the status info DeviceStatusManager holds at call time.
        return DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo).statusText;
    }
}
