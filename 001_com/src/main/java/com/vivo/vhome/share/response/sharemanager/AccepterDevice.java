/*
 * Device another user has shared with the current user, with the sharer's identity and a
 * feature-support value for the phone.
 */
package com.vivo.vhome.share.response.sharemanager;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.utils.FeatureSupportEnum;

/**
 * 别人分享给当前用户的设备数据
 */
public class AccepterDevice extends BaseInfo {

    private String deviceId;
    private String deviceName;
    private String deviceImg;
    /**
     * Sort key for sortAccepterDevices in ShareDeviceManager, newest first.
     */
    private long createDate;
    private String sharerVivoOpenId;
    private String sharerNickName;
    private String sharerAvatar;
    //手机支持的特性，如三网通
    private int productFeatureSupport = 0;

    /**
     * Returns copy() instead of calling Object.clone, so it never throws
     * CloneNotSupportedException despite the declaration.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getSharerNickName() {
        return sharerNickName;
    }

    /**
     * ShareDeviceManager keeps a received device on a non-vivo phone only when this returns true.
     */
    public boolean supportsThreeWayPhone() {
        return FeatureSupportEnum.isSupported(productFeatureSupport,FeatureSupportEnum.THREE_WAY_PHONE_SUPPORT);
    }

    /**
     * 复制一个AccepterDevice
     * @return
     */
    public AccepterDevice copy() {
        // Copies field by field; every field is a string or a primitive, so the copy shares no
        // mutable state with this object.
        AccepterDevice accepterDevice = new AccepterDevice();
        accepterDevice.deviceId = deviceId;
        accepterDevice.deviceName = deviceName;
        accepterDevice.deviceImg = deviceImg;
        accepterDevice.createDate = createDate;
        accepterDevice.sharerVivoOpenId = sharerVivoOpenId;
        accepterDevice.sharerNickName = sharerNickName;
        accepterDevice.sharerAvatar = sharerAvatar;
        accepterDevice.productFeatureSupport = productFeatureSupport;
        return accepterDevice;
    }

    /**
     * productFeatureSupport is left out of this text.
     */
    @Override
    public String toString() {
        return "AccepterDevice{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceImg='" + deviceImg + '\'' +
                ", createDate=" + createDate +
                ", sharerVivoOpenId='" + sharerVivoOpenId + '\'' +
                ", sharerNickName='" + sharerNickName + '\'' +
                ", sharerAvatar='" + sharerAvatar + '\'' +
                '}';
    }
}
