/*
 * Carries a device name, an id string and an integer device type across binder calls as a
 * Parcelable. It serves as the argument of the connect and connect-error callbacks.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    private String mDeviceName;
    private String mId;
    private int mDeviceType;

    /**
     * Creates a new instance for each parcel. newArray allocates an empty array of the requested
     * size, as the Parcelable contract requires.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel parcel) {
            return readDeviceInfo(parcel);
        }

        @Override
        public DeviceInfo[] newArray(int i) {
            return newDeviceInfoArray(i);
        }

        private DeviceInfo readDeviceInfo(Parcel parcel) {
            return new DeviceInfo(parcel);
        }

        private DeviceInfo[] newDeviceInfoArray(int i) {
            return new DeviceInfo[i];
        }
    };

    public DeviceInfo(String deviceName, String id, int deviceType) {
        mDeviceName = deviceName;
        mId = id;
        mDeviceType = deviceType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getId() {
        return mId;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDeviceName);
        parcel.writeString(mId);
        parcel.writeInt(mDeviceType);
    }

    /**
     * Reads the fields in the order they were written. Null strings written on the other side come
     * back as null.
     */
    protected DeviceInfo(Parcel parcel) {
        mDeviceName = parcel.readString();
        mId = parcel.readString();
        mDeviceType = parcel.readInt();
    }
}
