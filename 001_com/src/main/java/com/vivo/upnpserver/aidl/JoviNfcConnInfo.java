/*
 * Read-only Parcelable carrying a MAC address string and an integer connection status. It has
 * getters but no setters, so its values are fixed once it is constructed or unparcelled. The
 * string is written before the int, and the Parcel constructor reads them in that order.
 */
package com.vivo.upnpserver.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class JoviNfcConnInfo implements Parcelable {

    private String mMacAddress;
    private int mConnStatus;

    public JoviNfcConnInfo(String macAddress, int connStatus) {
        mMacAddress = macAddress;
        mConnStatus = connStatus;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public int getConnStatus() {
        return mConnStatus;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMacAddress);
        dest.writeInt(mConnStatus);
    }

    protected JoviNfcConnInfo(Parcel in) {
        mMacAddress = in.readString();
        mConnStatus = in.readInt();
    }

    /**
     * createFromParcel uses the Parcel constructor, and newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<JoviNfcConnInfo> CREATOR = new Creator<JoviNfcConnInfo>() {
        @Override
        public JoviNfcConnInfo createFromParcel(Parcel source) {
            return new JoviNfcConnInfo(source);
        }

        @Override
        public JoviNfcConnInfo[] newArray(int size) {
            return new JoviNfcConnInfo[size];
        }
    };
}
