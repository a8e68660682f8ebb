/*
 * Parcelable pair of a device name and a uid string, which DeviceListListener sends with each
 * device-added or device-removed notification. Both strings are written and read in name-then-uid
 * order, and either may be null because writeString and readString carry null.
 */
package com.vivo.upnpserver.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    private String mDeviceName;
    private String mUid;

    public DeviceInfo(String deviceName, String uid) {
        mDeviceName = deviceName;
        mUid = uid;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uId) {
        mUid = uId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeString(mUid);
    }

    /**
     * Must mirror the order in writeToParcel. Both fields are strings, so swapping the two reads
     * would silently exchange name and uid.
     */
    protected DeviceInfo(Parcel in) {
        mDeviceName = in.readString();
        mUid = in.readString();
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
