/*
 * Records which package tracks which device for which data type name, as a Parcelable value. Both
 * value constructors are private, so instances come from Builder or CREATOR. The public setters
 * and readFromParcel can change an instance later. equals and hashCode both cover all three
 * fields.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 实时设备实体类,描述某个 app 所跟踪的设备及数据类型.
 */
public final class RealTimeDevice implements Parcelable {

    private String pkgName;

    private String dataTypeName;

    private DeviceInfo deviceInfo;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    private RealTimeDevice(String packageName, DeviceInfo deviceInfo, String dataTypeName) {
        this.pkgName = packageName;
        this.deviceInfo = deviceInfo;
        this.dataTypeName = dataTypeName;
    }

    private RealTimeDevice() {
    }

    public static final Creator<RealTimeDevice> CREATOR = new Creator<RealTimeDevice>() {
        @Override
        public RealTimeDevice createFromParcel(Parcel in) {
            return new RealTimeDevice(in);
        }

        @Override
        public RealTimeDevice[] newArray(int size) {
            return new RealTimeDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        // The device sits between the two strings. readFromParcel and the Parcel constructor both
        // read in this order.
        dest.writeParcelable(deviceInfo, flags);
        dest.writeString(dataTypeName);
    }

    /**
     * Overwrites this instance in place. DeviceInfo's class loader is passed so the nested
     * parcelable can be recreated.
     */
    public void readFromParcel(Parcel source) {
        pkgName = source.readString();
        deviceInfo = source.readParcelable(DeviceInfo.class.getClassLoader());
        dataTypeName = source.readString();
    }

    protected RealTimeDevice(Parcel in) {
        pkgName = in.readString();
        deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        dataTypeName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks nothing, so build may produce an object with any field null.
     */
    public static class Builder {
        private String pkgName;
        private String dataTypeName;
        private DeviceInfo deviceInfo;

        public Builder() {

        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setDataTypeName(String dataTypeName) {
            this.dataTypeName = dataTypeName;
            return this;
        }

        public RealTimeDevice build() {
            return new RealTimeDevice(pkgName, deviceInfo, dataTypeName);
        }

    }

    @Override
    public boolean equals(Object o) {
        // Requires an exact class match. Objects.equals lets null fields equal null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealTimeDevice that = (RealTimeDevice) o;
        return Objects.equals(pkgName, that.pkgName) &&
                Objects.equals(deviceInfo, that.deviceInfo) &&
                Objects.equals(dataTypeName, that.dataTypeName);
    }

    @Override
    public int hashCode() {
        // If a setter changes a field after the object becomes a hash set member or map key, its
        // hash changes and lookups may miss it.
        return Objects.hash(pkgName, deviceInfo, dataTypeName);
    }

    @Override
    public String toString() {
        // DeviceInfo is left out of the text.
        return "RealTimeDevice{" +
                "pkgName='" + pkgName + '\'' +
                ", dataTypeName='" + dataTypeName + '\'' +
                '}';
    }

}
