/*
 * Pairs a device id with a package name and a resource id, and passes the three values across
 * Parcels. The fields are public and also exposed through getters and setters, so both paths read
 * and change the same values. There is no no-argument constructor, so instances come from the
 * three-value constructor or from a Parcel.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicName implements Parcelable {
    public String deviceId;
    public String packageName;
    public int resourceId;

    public DynamicName(String deviceId, String packageName, int resourceId) {
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.resourceId = resourceId;
    }

    /**
     * Reads deviceId, packageName and resourceId in that order, matching writeToParcel; reading an
     * int where a string was written would misplace the rest.
     */
    public DynamicName(Parcel in) {
        deviceId = in.readString();
        packageName = in.readString();
        resourceId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "DynamicName{" +
                "dd='" + deviceId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", resourceId=" + resourceId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.packageName);
        dest.writeInt(this.resourceId);
    }

    /**
     * createFromParcel goes through buildFromParcel to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<DynamicName> CREATOR = new Creator<DynamicName>() {
        public DynamicName buildFromParcel(Parcel in) {
            return new DynamicName(in);
        }

        public DynamicName[] buildArray(int size) {
            return new DynamicName[size];
        }

        @Override
        public DynamicName createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public DynamicName[] newArray(int size) {
            return buildArray(size);
        }
    };
}
