/*
 * Parcelable description of a device: name, UUID, type, a nested VendorInfo, a config type
 * (default -1), category and series. writeToParcel and the Parcel constructor handle the fields in
 * the same order: three strings, the nested parcelable, an int, then two strings. Any new field
 * must go into both at the same position.
 */
package com.torrafen.iot.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    private String deivceName;
    private String deivceUuid;
    private String type;
    private VendorInfo vendorInfo;
    private int configType = -1;
    private String deviceCategory;
    private String deviceSeries;

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    protected DeviceInfo(Parcel in) {
        deivceName = in.readString();
        deivceUuid = in.readString();
        type = in.readString();
        // Uses this class's loader to rebuild the nested VendorInfo. Android writes a null
        // parcelable as a marker that reads back as null, so a missing vendor survives the round
        // trip.
        vendorInfo = in.readParcelable(getClass().getClassLoader());
        configType = in.readInt();
        deviceCategory = in.readString();
        deviceSeries = in.readString();
    }

    public DeviceInfo() {

    }

    public String getDeivceName() {
        return deivceName;
    }

    public void setDeivceName(String deivceName) {
        this.deivceName = deivceName;
    }

    public String getDeivceUuid() {
        return deivceUuid;
    }

    public void setDeivceUuid(String deivceUuid) {
        this.deivceUuid = deivceUuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceSeries() {
        return deviceSeries;
    }

    public void setDeviceSeries(String deviceSeries) {
        this.deviceSeries = deviceSeries;
    }

    @Override
    public String toString() {
        // Formats vendorInfo with its own toString, or prints "null" when it is unset.
        return "DeviceInfo{" +
                "deivceName='" + deivceName + '\'' +
                ", deivceUuid='" + deivceUuid + '\'' +
                ", type='" + type + '\'' +
                ", vendorInfo=" + vendorInfo +
                ", configType=" + configType +
                ", deviceCategory=" + deviceCategory +
                ", deviceSeries=" + deviceSeries +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deivceName);
        dest.writeString(deivceUuid);
        dest.writeString(type);
        // Passes the caller's flags down so the nested object is written under the same write
        // context.
        dest.writeParcelable(vendorInfo, flags);
        dest.writeInt(configType);
        dest.writeString(deviceCategory);
        dest.writeString(deviceSeries);
    }
}
