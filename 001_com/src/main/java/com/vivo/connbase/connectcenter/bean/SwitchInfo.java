/*
 * Carries the on/off state of one service on one device through a Parcel. The state is kept as an
 * int, following the field comment: 0 is off and 1 is on. The boolean constructor maps true to 1
 * and false to 0. The Parcel constructor, readFromParcel and writeToParcel all use the order
 * deviceId, serviceId, switchState. equals and hashCode cover all three fields.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SwitchInfo implements Parcelable {
    private String deviceId;
    private String serviceId;
    /**
     * 0关闭 1打开
     */
    private int switchState;

    /**
     * Reads in the same order that writeToParcel writes.
     */
    public SwitchInfo(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.serviceId = parcel.readString();
        this.switchState = parcel.readInt();
    }
    public SwitchInfo(String deviceId, String serviceId, boolean switchState) {
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        // For example, SwitchInfo("a", "b", true) ends up equal to SwitchInfo("a", "b", 1).
        this.switchState = switchState ? 1 : 0;
    }

    /**
     * Stores the int exactly as given; values other than 0 or 1 are not clamped.
     */
    public SwitchInfo(String deviceId, String serviceId, int switchState) {
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.switchState = switchState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SwitchInfo that = (SwitchInfo) obj;
        // The state is part of equality, so the same device and service with different states are
        // not equal.
        return switchState == that.switchState
                && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(serviceId, that.serviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getSwitchState() {
        return switchState;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal instances hash alike.
        return Objects.hash(deviceId, serviceId, switchState);
    }
    /**
     * Overwrites this existing instance from the parcel instead of creating a new one. It reads
     * the same order as the Parcel constructor, so both must change together with writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        deviceId = parcel.readString();
        serviceId = parcel.readString();
        switchState = parcel.readInt();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    @Override
    public String toString() {
        return "SwitchInfo{" +
                "dd='" + deviceId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", switchState=" + switchState +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeString(serviceId);
        parcel.writeInt(switchState);
    }

    public static final Creator<SwitchInfo> CREATOR = new Creator<SwitchInfo>() {
        @Override
        public SwitchInfo createFromParcel(Parcel in) {
            return new SwitchInfo(in);
        }

        @Override
        public SwitchInfo[] newArray(int size) {
            return new SwitchInfo[size];
        }
    };
}
