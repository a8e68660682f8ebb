/*
 * Describes one connection of a device (its type, MAC, state code, device id, name and device
 * type) and moves it across Parcels. Two instances are equal when connectType, connectState and
 * deviceId match, so a list can find an entry by those keys whatever its MAC or name. Copies come
 * either from the copy constructor, which DeviceInfo.deepClone uses, or from clone(). Both copy
 * field references, which is enough here because every field is a String or an int.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 详细的连接协议
 */
public class ConnectInfo implements Parcelable, Cloneable {
    private String connectType;
    private String mac;
    private int connectState;
    private String deviceId;
    private String deviceName;
    private String deviceType;

    public ConnectInfo() {
        // default
    }

    /**
     * The read order here must match writeToParcel: connectType, mac, connectState, deviceId,
     * deviceName, deviceType.
     */
    public ConnectInfo(Parcel in) {
        connectType = in.readString();
        mac = in.readString();
        connectState = in.readInt();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
    }

    /**
     * Copies field by field, and a null argument throws NullPointerException at the first field
     * access.
     */
    public ConnectInfo(ConnectInfo other) {
        this.connectType = other.connectType;
        this.mac = other.mac;
        this.connectState = other.connectState;
        this.deviceId = other.deviceId;
        this.deviceName = other.deviceName;
        this.deviceType = other.deviceType;
    }

    /**
     * Object.clone cannot throw here because the class implements Cloneable, so the catch only
     * turns that impossible case into an AssertionError in place of a checked exception.
     */
    @Override
    public ConnectInfo clone() {
        try {
            return (ConnectInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * mac, deviceName and deviceType are left out of the comparison. For example, two records for
     * device A with connectType wifi and state 2 compare equal even when their MACs or names
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConnectInfo that = (ConnectInfo) o;
        return connectState == that.connectState &&
                Objects.equals(connectType, that.connectType)
                && Objects.equals(deviceId, that.deviceId);
    }

    public int getConnectState() {
        return connectState;
    }

    public String getConnectType() {
        return connectType;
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

    public String getMac() {
        return mac;
    }

    /**
     * Hashes exactly the three fields that equals compares, so equal objects get equal hash codes;
     * add a field to both methods or to neither.
     */
    @Override
    public int hashCode() {
        return Objects.hash(connectType, connectState, deviceId);
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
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

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Prints only four fields and leaves out deviceName and deviceType.
     */
    @Override
    public String toString() {
        return "ConnectInfo{" +
                "connectType='" + connectType + '\'' +
                ", mac='" + mac + '\'' +
                ", connectState=" + connectState +
                ", dd='" + deviceId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.connectType);
        dest.writeString(this.mac);
        dest.writeInt(this.connectState);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceType);
    }

    public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
        public ConnectInfo buildFromParcel(Parcel in) {
            return new ConnectInfo(in);
        }

        public ConnectInfo[] buildArray(int size) {
            return new ConnectInfo[size];
        }

        @Override
        public ConnectInfo createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public ConnectInfo[] newArray(int size) {
            return buildArray(size);
        }
    };
}
