/*
 * Parcelable description of one device as six strings: name, id, uuid, ip, uri and url. Values are
 * stored as given, with no parsing or validation, and any of them may be null. writeToParcel and
 * the Parcel constructor keep one fixed field order, and toString formats all six fields for
 * logging.
 */
package com.vivo.upnpserver.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class JoviDeviceInfo implements Parcelable {

    private String mDeviceName;
    private String mDeviceId;
    private String mDeviceUuid;
    private String mDeviceIp;
    private String mDeviceUri;
    private String mDeviceUrl;

    /**
     * The argument order matches the field order. Because all six arguments are strings, swapping
     * two of them still compiles without any warning.
     */
    public JoviDeviceInfo(String deviceName, String deviceId, String deviceUuid, String deviceIp,
            String deviceUri, String deviceUrl) {
        mDeviceName = deviceName;
        mDeviceId = deviceId;
        mDeviceUuid = deviceUuid;
        mDeviceIp = deviceIp;
        mDeviceUri = deviceUri;
        mDeviceUrl = deviceUrl;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }

    public void setDeviceUuid(String mDeviceUuid) {
        this.mDeviceUuid = mDeviceUuid;
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    public void setDeviceIp(String mDeviceIp) {
        this.mDeviceIp = mDeviceIp;
    }

    public String getDeviceUri() {
        return mDeviceUri;
    }

    public void setDeviceUri(String mDeviceUri) {
        this.mDeviceUri = mDeviceUri;
    }

    public String getDeviceUrl() {
        return mDeviceUrl;
    }

    public void setDeviceUrl(String mDeviceUrl) {
        this.mDeviceUrl = mDeviceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: name, id, uuid, ip, uri, url. Any change here must be
        // made the same way in the Parcel constructor, or every later value shifts.
        dest.writeString(mDeviceName);
        dest.writeString(mDeviceId);
        dest.writeString(mDeviceUuid);
        dest.writeString(mDeviceIp);
        dest.writeString(mDeviceUri);
        dest.writeString(mDeviceUrl);
    }

    /**
     * Reads the six strings back in the order writeToParcel wrote them. A null field round-trips
     * as null.
     */
    protected JoviDeviceInfo(Parcel in) {
        mDeviceName = in.readString();
        mDeviceId = in.readString();
        mDeviceUuid = in.readString();
        mDeviceIp = in.readString();
        mDeviceUri = in.readString();
        mDeviceUrl = in.readString();
    }

    public static final Creator<JoviDeviceInfo> CREATOR = new Creator<JoviDeviceInfo>() {
        @Override
        public JoviDeviceInfo createFromParcel(Parcel source) {
            return new JoviDeviceInfo(source);
        }

        @Override
        public JoviDeviceInfo[] newArray(int size) {
            return new JoviDeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example mDeviceIp='null', so
        // a null value and an empty string look different.
        return "JoviDeviceInfo{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceUuid='" + mDeviceUuid + '\'' +
                ", mDeviceIp='" + mDeviceIp + '\'' +
                ", mDeviceUri='" + mDeviceUri + '\'' +
                ", mDeviceUrl='" + mDeviceUrl + '\'' +
                '}';
    }
}
