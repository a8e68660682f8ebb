/*
 * Parcelable holder for the settings used to connect a device: the device's SSID, the target
 * network SSID and password, a secret type, a numeric config type and an extra JSON string. The
 * Parcel constructor and writeToParcel must keep the same field order, because values are read
 * back by position only.
 */
package com.torrafen.iot.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectData implements Parcelable {

    private String deviceSSID;
    private String ssid;
    private String wifiPassword;
    private String secretType;
    /**
     * Stays at -1 for an instance built with the no-argument constructor until setConfigType runs,
     * and the value survives parceling.
     */
    private int configType = -1;
    private String expandJson;
    public static final Creator<ConnectData> CREATOR = new Creator<ConnectData>() {
        @Override
        public ConnectData createFromParcel(Parcel in) {
            return new ConnectData(in);
        }

        @Override
        public ConnectData[] newArray(int size) {
            return new ConnectData[size];
        }
    };

    /**
     * Reads four strings, then an int, then a string, mirroring writeToParcel. Adding or
     * reordering a field on only one side shifts every later value into the wrong field, for
     * example configType would read string data.
     */
    protected ConnectData(Parcel in) {
        this.deviceSSID = in.readString();
        this.ssid = in.readString();
        this.wifiPassword = in.readString();
        this.secretType = in.readString();
        this.configType = in.readInt();
        this.expandJson = in.readString();
    }
    public ConnectData(){
    }


    public String getDeviceSSID() {
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getSecretType() {
        return secretType;
    }

    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getExpandJson() {
        return expandJson;
    }

    public void setExpandJson(String expandJson) {
        this.expandJson = expandJson;
    }

    @Override
    public String toString() {
        // A non-null password is printed as six asterisks and a null one as "null", so the real
        // value never appears in logs. All other fields, expandJson included, are printed in full.
        return "ConnectData{" +
                "deviceSSID='" + deviceSSID + '\'' +
                ", ssid='" + ssid + '\'' +
                ", wifiPassword='" + (wifiPassword == null ? null : "******") + '\'' +
                ", secretType='" + secretType + '\'' +
                ", configType='" + configType + '\'' +
                ", expandJson='" + expandJson + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceSSID);
        dest.writeString(this.ssid);
        dest.writeString(this.wifiPassword);
        dest.writeString(this.secretType);
        // The int sits between the fourth and fifth strings; the Parcel constructor depends on
        // this position.
        dest.writeInt(this.configType);
        dest.writeString(this.expandJson);
    }
}
