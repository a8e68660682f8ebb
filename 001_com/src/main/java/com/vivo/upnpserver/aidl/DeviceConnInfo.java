/*
 * Carries a device name and an integer connection status across Binder as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, name first and then
 * status, because Parcel values are read back by position.
 */
package com.vivo.upnpserver.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceConnInfo implements Parcelable {

    private String mDeviceName;
    private int mConnStatus;

    public DeviceConnInfo(String deviceName, int connStatus) {
        mDeviceName = deviceName;
        mConnStatus = connStatus;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public int getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(int mConnStatus) {
        this.mConnStatus = mConnStatus;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeInt(mConnStatus);
    }

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
     * Reordering either side would shift every later value.
     */
    protected DeviceConnInfo(Parcel in) {
        mDeviceName = in.readString();
        mConnStatus = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<DeviceConnInfo> CREATOR = new Creator<DeviceConnInfo>() {
        @Override
        public DeviceConnInfo createFromParcel(Parcel source) {
            return new DeviceConnInfo(source);
        }

        @Override
        public DeviceConnInfo[] newArray(int size) {
            return new DeviceConnInfo[size];
        }
    };
}
