/*
 * Carries Wi-Fi provisioning parameters across process boundaries as an Android Parcelable: device
 * SSID, target SSID, password, secret type and config type. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order. CREATOR is the hook Android uses to
 * rebuild an instance on the receiving side.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WiFi 配网，SDK 与快应用之间的传参类.
 */
public class SdkConnectData implements Parcelable {
    private String deviceSSID;
    private String ssid;
    private String wifiPassword;
    private String secretType;
    //配网类型
    private int configType;

    public SdkConnectData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, which is four strings and then the int.
     * Adding a field means changing both methods together, otherwise every later field is read
     * from the wrong slot.
     */
    protected SdkConnectData(Parcel in) {
        this.deviceSSID = in.readString();
        this.ssid = in.readString();
        this.wifiPassword = in.readString();
        this.secretType = in.readString();
        this.configType = in.readInt();
    }

    public static final Creator<SdkConnectData> CREATOR = new Creator<SdkConnectData>() {
        @Override
        public SdkConnectData createFromParcel(Parcel in) {
            return new SdkConnectData(in);
        }

        @Override
        public SdkConnectData[] newArray(int size) {
            return new SdkConnectData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceSSID);
        parcel.writeString(this.ssid);
        parcel.writeString(this.wifiPassword);
        parcel.writeString(this.secretType);
        parcel.writeInt(this.configType);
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

    @Override
    public String toString() {
        // The password is shown as "******" whenever it is set and as "null" otherwise, so logging
        // this object never prints it. Only deviceSSID is printed, under the label "device ssid";
        // the ssid field does not appear.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[SdkConnectData]")
                .append("device ssid = ").append(this.deviceSSID)
                .append(",device password = ").append(this.wifiPassword == null ? "null" : "******")
                .append(", secrete type = ").append(this.secretType)
                .append(", configType = ").append(this.configType);
        return stringBuilder.toString();
    }
}
