/*
 * Represents one device as the connection layer sees it: identity, display name, change type,
 * discovery state, the list of its ConnectInfo connections, and which service is using it. It
 * travels across Parcels, and the nested connection list is written and read as a typed list
 * through ConnectInfo.CREATOR. deepClone gives callers an independent copy whose list and entries
 * can change without touching the original. The getter, by contrast, hands out the live list.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Parcelable {
    /**
     * 设备的id
     */
    private String deviceId;

    /**
     * 用于展示的设备名称
     */
    private String deviceName;

    /**
     * 变更类型
     */
    private int changedType = -1;

    /**
     * 当前发现的状态
     */
    private int foundState;

    /**
     * 连接的协议
     */
    private List<ConnectInfo> connectState = new ArrayList<>();

    /**
     * 当前被哪一个服务占用
     */
    private String usingServiceId;

    /**
     * 当前设备的类型
     */
    private String deviceType;

    /**
     * 当前被占用状态
     */
    private int usingState;

    public DeviceInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. connectState is filled in place
     * into the list made by the field initializer, which has already run before this body, so the
     * list is non-null here.
     */
    public DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        changedType = in.readInt();
        foundState = in.readInt();
        in.readTypedList(connectState, ConnectInfo.CREATOR);
        usingServiceId = in.readString();
        deviceType = in.readString();
        usingState = in.readInt();
    }

    /**
     * 采用深拷贝的方式复制当前设备对象，连接协议列表中的每一项也会被复制
     * @return copy对象
     */
    public DeviceInfo deepClone() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUsingState(this.usingState);
        deviceInfo.setDeviceType(this.deviceType);
        deviceInfo.setUsingServiceId(this.usingServiceId);
        deviceInfo.setFoundState(this.foundState);
        deviceInfo.setChangedType(this.changedType);
        deviceInfo.setDeviceId(this.deviceId);
        deviceInfo.setDeviceName(this.deviceName);
        // A null connectState on the source yields an empty list in the copy, not null, so every
        // copy has a non-null list; each entry is duplicated with the ConnectInfo copy
        // constructor.
        List<ConnectInfo> connectInfoList = new ArrayList<>();
        if (this.connectState != null) {
            for (ConnectInfo connectInfo : this.connectState
            ) {
                connectInfoList.add(new ConnectInfo(connectInfo));
            }
        }
        deviceInfo.setConnectState(connectInfoList);
        return deviceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChangedType() {
        return changedType;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this DeviceInfo
     * directly.
     */
    public List<ConnectInfo> getConnectState() {
        return connectState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getFoundState() {
        return foundState;
    }

    public String getUsingServiceId() {
        return usingServiceId;
    }

    public int getUsingState() {
        return usingState;
    }

    /**
     * Uses the same read order as the Parcel constructor but refills an existing object, reading
     * the connection list into the current connectState list.
     */
    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        changedType = in.readInt();
        foundState = in.readInt();
        in.readTypedList(connectState, ConnectInfo.CREATOR);
        usingServiceId = in.readString();
        deviceType = in.readString();
        usingState = in.readInt();
    }

    public void setChangedType(int changedType) {
        this.changedType = changedType;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here; deepClone
     * passes in a freshly built list.
     */
    public void setConnectState(List<ConnectInfo> connectState) {
        this.connectState = connectState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFoundState(int foundState) {
        this.foundState = foundState;
    }

    public void setUsingServiceId(String usingServiceId) {
        this.usingServiceId = usingServiceId;
    }

    public void setUsingState(int usingState) {
        this.usingState = usingState;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "dd='" + deviceId + '\'' +
                ", deviceName=" + deviceName +
                ", changedType=" + changedType +
                ", foundState=" + foundState +
                ", connectState=" + connectState +
                ", usingState=" + usingState +
                ", usingServiceId='" + usingServiceId + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }

    /**
     * The write order deviceId, deviceName, changedType, foundState, connectState, usingServiceId,
     * deviceType, usingState must match both readers. The typed list lets ConnectInfo.CREATOR
     * rebuild each entry on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeInt(this.changedType);
        dest.writeInt(this.foundState);
        dest.writeTypedList(this.connectState);
        dest.writeString(this.usingServiceId);
        dest.writeString(this.deviceType);
        dest.writeInt(this.usingState);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        public DeviceInfo buildFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public DeviceInfo[] buildArray(int size) {
            return new DeviceInfo[size];
        }

        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return buildArray(size);
        }
    };
}
