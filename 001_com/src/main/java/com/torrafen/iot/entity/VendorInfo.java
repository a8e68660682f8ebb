package com.torrafen.iot.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vendor a plugin belongs to, as the host hands it to the plugin: id, name, token, data
 * directory and icon. The Parcel constructor reads fields in the order writeToParcel writes them.
 */
public class VendorInfo implements Parcelable {

    private String vendorID;
    private String vendorName;
    private String token;
    private String dataDir;
    private String vendorIcon;

    public static final Creator<VendorInfo> CREATOR = new Creator<VendorInfo>() {
        @Override
        public VendorInfo createFromParcel(Parcel in) {
            return new VendorInfo(in);
        }

        @Override
        public VendorInfo[] newArray(int size) {
            return new VendorInfo[size];
        }
    };

    public VendorInfo() {
    }

    protected VendorInfo(Parcel in) {
        vendorID = in.readString();
        vendorName = in.readString();
        token = in.readString();
        dataDir = in.readString();
        vendorIcon = in.readString();
    }

    public String getVendorID() {
        return vendorID;
    }

    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVendorIcon(String vendorIcon) {
        this.vendorIcon = vendorIcon;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public String toString() {
        return "VendorInfo{vendorID='" + vendorID + "', vendorName='" + vendorName + "', dataDir='" + dataDir + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vendorID);
        dest.writeString(vendorName);
        dest.writeString(token);
        dest.writeString(dataDir);
        dest.writeString(vendorIcon);
    }
}
