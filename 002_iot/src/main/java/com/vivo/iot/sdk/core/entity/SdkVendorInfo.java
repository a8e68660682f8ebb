/*
 * Holds one vendor's ID, display name, icon, data directory, token and rpk package name, and moves
 * them three ways: as a Parcelable, through Java serialization, and as a JSON string. The JSON
 * helpers cover five of the six fields and skip the icon, so a JSON round trip returns the icon as
 * null. Without an equals or hashCode override, two instances are equal only when they are the
 * same object, and SdkPluginInfo's equality inherits this for its vendor part.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkVendorInfo implements Parcelable, Serializable {

    /**
     * A fixed value keeps earlier serialized forms readable after the class changes; changing it
     * makes those stored instances fail to deserialize.
     */
    private static final long serialVersionUID = -6849794470754667710L;
    private String vendorID;
    private String vendorName;
    private String vendorIcon;
    private String dataDir;
    private String token;
    private String rpkPackageName;

    /**
     * No-argument constructor used by fromJson; every field starts null.
     */
    public SdkVendorInfo() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; a mismatch would swap
     * fields silently, because all of them are strings.
     */
    protected SdkVendorInfo(Parcel in) {
        vendorID = in.readString();
        vendorName = in.readString();
        vendorIcon = in.readString();
        dataDir = in.readString();
        token = in.readString();
        rpkPackageName = in.readString();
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

    public String getVendorIcon() {
        return vendorIcon;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRpkPackageName() {
        return rpkPackageName;
    }

    public void setRpkPackageName(String rpkPackageName) {
        this.rpkPackageName = rpkPackageName;
    }

    public static final Parcelable.Creator<SdkVendorInfo> CREATOR = new Parcelable.Creator<SdkVendorInfo>() {
        @Override
        public SdkVendorInfo createFromParcel(Parcel in) {
            return new SdkVendorInfo(in);
        }

        @Override
        public SdkVendorInfo[] newArray(int size) {
            return new SdkVendorInfo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(vendorID);
        parcel.writeString(vendorName);
        parcel.writeString(vendorIcon);
        parcel.writeString(dataDir);
        parcel.writeString(token);
        parcel.writeString(rpkPackageName);
    }

    @Override
    public String toString() {
        return "SdkVendorInfo{" +
                "vendorID='" + vendorID + '\'' +
                ", vendorName='" + vendorName + '\'' +
                ", vendorIcon='" + vendorIcon + '\'' +
                ", dataDir='" + dataDir + '\'' +
                ", token='" + token + '\'' +
                ", rpkPackageName='" + rpkPackageName + '\'' +
                '}';
    }

    /**
     * Throws NullPointerException for a null argument. Android's org.json removes a key when its
     * value is null, so unset fields are simply absent from the output.
     */
    public static String getJson(SdkVendorInfo vendorInfo) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("vendorID", vendorInfo.vendorID);
        obj.put("vendorName", vendorInfo.vendorName);
        obj.put("rpkPackageName", vendorInfo.rpkPackageName);
        obj.put("token", vendorInfo.token);
        obj.put("dataDir", vendorInfo.dataDir);

        return obj.toString();
    }

    /**
     * Sets only the fields whose key is present and leaves the rest null, so missing keys are
     * tolerated. Malformed input makes the JSONObject constructor throw JSONException.
     */
    public static SdkVendorInfo fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        SdkVendorInfo vendorInfo = new SdkVendorInfo();
        if (obj.has("vendorID")) {
            vendorInfo.setVendorID(obj.getString("vendorID"));
        }
        if (obj.has("vendorName")) {
            vendorInfo.setVendorName(obj.getString("vendorName"));
        }
        if (obj.has("rpkPackageName")) {
            vendorInfo.setRpkPackageName(obj.getString("rpkPackageName"));
        }
        if (obj.has("token")) {
            vendorInfo.setToken(obj.getString("token"));
        }
        if (obj.has("dataDir")) {
            vendorInfo.setDataDir(obj.getString("dataDir"));
        }
        return vendorInfo;
    }
}
