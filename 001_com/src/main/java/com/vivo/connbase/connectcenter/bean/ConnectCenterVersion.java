/*
 * Bundles a device id with three integer version numbers and one free-form version string so they
 * can pass between processes as a Parcelable. The no-argument constructor leaves the strings null
 * and the ints zero, and the setters fill them before sending. The receiver rebuilds the object
 * with the Parcel constructor, which must mirror writeToParcel field for field.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectCenterVersion implements Parcelable {
    private String deviceId;
    private int cCenterVersion;
    private int vdfsVersion;
    private int connBaseVersion;
    private String OtherVersion;

    public ConnectCenterVersion() {
        // default
    }

    /**
     * Reads in the fixed order deviceId, cCenterVersion, vdfsVersion, connBaseVersion,
     * OtherVersion. Reading a string where an int was written would misalign every later field, so
     * a new field must go at the same position here and in writeToParcel.
     */
    public ConnectCenterVersion(Parcel in) {
        deviceId = in.readString();
        cCenterVersion = in.readInt();
        vdfsVersion = in.readInt();
        connBaseVersion = in.readInt();
        OtherVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getConnBaseVersion() {
        return connBaseVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOtherVersion() {
        return OtherVersion;
    }

    public int getVdfsVersion() {
        return vdfsVersion;
    }

    public int getcCenterVersion() {
        return cCenterVersion;
    }

    public void setConnBaseVersion(int connBaseVersion) {
        this.connBaseVersion = connBaseVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOtherVersion(String otherVersion) {
        OtherVersion = otherVersion;
    }

    public void setVdfsVersion(int vdfsVersion) {
        this.vdfsVersion = vdfsVersion;
    }

    public void setcCenterVersion(int cCenterVersion) {
        this.cCenterVersion = cCenterVersion;
    }

    /**
     * Builds a one-line debug string, and a null string shows as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "ConnectCenterVersion{" +
                "deviceId='" + deviceId + '\'' +
                ", cCenterVersion=" + cCenterVersion +
                ", vdfdVersion=" + vdfsVersion +
                ", connBaseVersion=" + connBaseVersion +
                ", OtherVersion='" + OtherVersion + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeInt(this.cCenterVersion);
        dest.writeInt(this.vdfsVersion);
        dest.writeInt(this.connBaseVersion);
        dest.writeString(this.OtherVersion);
    }

    /**
     * Parcelable requires this Creator; createFromParcel and newArray hand off to the build
     * helpers, which call the Parcel constructor or allocate an array of nulls.
     */
    public static final Creator<ConnectCenterVersion> CREATOR = new Creator<ConnectCenterVersion>() {
        public ConnectCenterVersion buildFromParcel(Parcel in) {
            return new ConnectCenterVersion(in);
        }

        public ConnectCenterVersion[] buildArray(int size) {
            return new ConnectCenterVersion[size];
        }

        @Override
        public ConnectCenterVersion createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public ConnectCenterVersion[] newArray(int size) {
            return buildArray(size);
        }
    };
}
