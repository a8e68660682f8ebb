/*
 * Carries an id string and an integer connection status across binder calls as a Parcelable. It is
 * read back through CREATOR in the same order it was written.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnInfo implements Parcelable {

    private String mId;
    private int mConnStatus;

    /**
     * The result listener's Stub builds instances through this creator after it reads a non-zero
     * presence flag.
     */
    public static final Creator<ConnInfo> CREATOR = new Creator<ConnInfo>() {
        @Override
        public ConnInfo createFromParcel(Parcel parcel) {
            return readConnInfo(parcel);
        }

        @Override
        public ConnInfo[] newArray(int i) {
            return newConnInfoArray(i);
        }

        private ConnInfo readConnInfo(Parcel parcel) {
            return new ConnInfo(parcel);
        }

        private ConnInfo[] newConnInfoArray(int i) {
            return new ConnInfo[i];
        }
    };

    public ConnInfo(String id, int connStatus) {
        mId = id;
        mConnStatus = connStatus;
    }

    public String getId() {
        return mId;
    }

    public int getConnStatus() {
        return mConnStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeInt(mConnStatus);
    }

    protected ConnInfo(Parcel parcel) {
        this.mId = parcel.readString();
        this.mConnStatus = parcel.readInt();
    }
}
