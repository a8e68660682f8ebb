/*
 * Parcelable holding a device name, an id string and an integer connection status. The Parcel
 * layout is name, id, then status, and the Parcel constructor reads the values back in that same
 * order. Any new field must be added in the same position on both sides.
 */
package com.vivo.upnpserver.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class JoviDeviceConnInfo implements Parcelable {

    private String mDeviceName;
    private String mId;
    private int mConnStatus;

    public JoviDeviceConnInfo(String deviceName, String id, int connStatus) {
        mDeviceName = deviceName;
        mId = id;
        mConnStatus = connStatus;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeString(mId);
        dest.writeInt(mConnStatus);
    }

    /**
     * Reads the two strings before the int, matching writeToParcel. A mismatch would read the
     * status out of string data.
     */
    protected JoviDeviceConnInfo(Parcel in) {
        mDeviceName = in.readString();
        mId = in.readString();
        mConnStatus = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns a
     * null-filled array.
     */
    public static final Creator<JoviDeviceConnInfo> CREATOR = new Creator<JoviDeviceConnInfo>() {
        @Override
        public JoviDeviceConnInfo createFromParcel(Parcel source) {
            return new JoviDeviceConnInfo(source);
        }

        @Override
        public JoviDeviceConnInfo[] newArray(int size) {
            return new JoviDeviceConnInfo[size];
        }
    };
}
