/*
 * Holds one UPnP device record and moves it across binder calls as a Parcelable. The record has
 * six strings, an int type and a connected flag. Every field has a setter, so a record can be
 * changed in place before it is parceled again. The device-list listener sends lists of these
 * records.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UpnpDeviceInfo implements Parcelable {

    private String mDeviceName;
    private String mDeviceId;
    private String mDeviceUuid;
    private String mDeviceIp;
    private String mDeviceUri;
    private String mDeviceUrl;
    private int mDeviceType;
    private boolean mIsConnected;

    /**
     * createTypedArrayList on the receiving side uses this creator to rebuild each list element.
     */
    public static final Creator<UpnpDeviceInfo> CREATOR = new Creator<UpnpDeviceInfo>() {
        @Override
        public UpnpDeviceInfo createFromParcel(Parcel parcel) {
            return readUpnpDeviceInfo(parcel);
        }

        @Override
        public UpnpDeviceInfo[] newArray(int i) {
            return newUpnpDeviceInfoArray(i);
        }

        private UpnpDeviceInfo readUpnpDeviceInfo(Parcel parcel) {
            return new UpnpDeviceInfo(parcel);
        }

        private UpnpDeviceInfo[] newUpnpDeviceInfoArray(int i) {
            return new UpnpDeviceInfo[i];
        }
    };

    /**
     * Stores each argument as given. Null strings are allowed and are parceled as null.
     */
    public UpnpDeviceInfo(String deviceName, String deviceId, String deviceUuid,
                          String deviceIp, String deviceUri, String deviceUrl,
                          int deviceType, boolean isConnected) {
        this.mDeviceName = deviceName;
        this.mDeviceId = deviceId;
        this.mDeviceUuid = deviceUuid;
        this.mDeviceIp = deviceIp;
        this.mDeviceUri = deviceUri;
        this.mDeviceUrl = deviceUrl;
        this.mDeviceType = deviceType;
        this.mIsConnected = isConnected;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.mDeviceUuid = deviceUuid;
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.mDeviceIp = deviceIp;
    }

    public String getDeviceUri() {
        return mDeviceUri;
    }

    public void setDeviceUri(String deviceUri) {
        this.mDeviceUri = deviceUri;
    }

    public String getDeviceUrl() {
        return mDeviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.mDeviceUrl = deviceUrl;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Changes only this object. A copy that was already parceled to another process keeps its old
     * value.
     */
    public void setConnected(boolean isConnected) {
        this.mIsConnected = isConnected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDeviceName);
        parcel.writeString(mDeviceId);
        parcel.writeString(mDeviceUuid);
        parcel.writeString(mDeviceIp);
        parcel.writeString(mDeviceUri);
        parcel.writeString(mDeviceUrl);
        parcel.writeInt(mDeviceType);
        // The flag is read through isConnected(), which returns the field unchanged. It pairs with
        // readBoolean in the constructor.
        parcel.writeBoolean(isConnected());
    }

    /**
     * Reads back in write order, so a parcel written by writeToParcel restores every field,
     * including nulls.
     */
    protected UpnpDeviceInfo(Parcel parcel) {
        mDeviceName = parcel.readString();
        mDeviceId = parcel.readString();
        mDeviceUuid = parcel.readString();
        mDeviceIp = parcel.readString();
        mDeviceUri = parcel.readString();
        mDeviceUrl = parcel.readString();
        mDeviceType = parcel.readInt();
        mIsConnected = parcel.readBoolean();
    }
}
