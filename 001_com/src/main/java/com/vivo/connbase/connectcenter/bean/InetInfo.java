/*
 * Holds four strings named inet, localInet, netmark and ssid, and sends them across Parcels as
 * plain strings. Objects start empty from the no-argument constructor, are filled by the
 * four-string constructor, or are rebuilt from a Parcel.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InetInfo implements Parcelable {
    private String inet;
    private String localInet;
    private String netmark;
    private String ssid;

    public InetInfo() {

    }

    /**
     * Reads the four strings in the order inet, localInet, netmark, ssid, which writeToParcel must
     * follow. Because all four are strings, a mismatched order would not fail but would quietly
     * swap values, for example putting ssid into netmark.
     */
    public InetInfo(Parcel in) {
        inet = in.readString();
        localInet = in.readString();
        netmark = in.readString();
        ssid = in.readString();
    }

    public InetInfo(String inet, String localInet, String netmark, String ssid) {
        this.inet = inet;
        this.localInet = localInet;
        this.netmark = netmark;
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInet() {
        return inet;
    }

    public String getLocalInet() {
        return localInet;
    }

    public String getNetmark() {
        return netmark;
    }

    public String getSsid() {
        return ssid;
    }

    public void setInet(String inet) {
        this.inet = inet;
    }

    public void setLocalInet(String localInet) {
        this.localInet = localInet;
    }

    public void setNetmark(String netmark) {
        this.netmark = netmark;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inet);
        dest.writeString(this.localInet);
        dest.writeString(this.netmark);
        dest.writeString(this.ssid);
    }

    /**
     * The Creator hands off to the Parcel constructor, while buildArray only allocates an array of
     * nulls.
     */
    public static final Creator<InetInfo> CREATOR = new Creator<InetInfo>() {
        public InetInfo buildFromParcel(Parcel in) {
            return new InetInfo(in);
        }

        public InetInfo[] buildArray(int size) {
            return new InetInfo[size];
        }

        @Override
        public InetInfo createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public InetInfo[] newArray(int size) {
            return buildArray(size);
        }
    };
}
