/*
 * Holds two integer switch values, one for Bluetooth and one for Wi-Fi, and carries them across a
 * Parcel. Nothing checks the range of either value, so whatever a caller sets is written and read
 * back unchanged.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnSwitch implements Parcelable {
    private int btSwitch;
    private int wifiSwitch;

    public ConnSwitch() {

    }
    public ConnSwitch(int btSwitch, int wifiSwitch) {
        this.btSwitch = btSwitch;
        this.wifiSwitch = wifiSwitch;
    }

    /**
     * Reads btSwitch and then wifiSwitch, the same order writeToParcel writes them; swapping the
     * order on either side would exchange the two values at the receiver.
     */
    public ConnSwitch(Parcel in) {
        btSwitch = in.readInt();
        wifiSwitch = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBtSwitch() {
        return btSwitch;
    }

    public int getWifiSwitch() {
        return wifiSwitch;
    }

    public void setBtSwitch(int btSwitch) {
        this.btSwitch = btSwitch;
    }

    public void setWifiSwitch(int wifiSwitch) {
        this.wifiSwitch = wifiSwitch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.btSwitch);
        dest.writeInt(this.wifiSwitch);
    }

    /**
     * Unmarshals through the Parcel constructor, while buildArray only allocates an array of nulls
     * for the framework to fill.
     */
    public static final Creator<ConnSwitch> CREATOR = new Creator<ConnSwitch>() {
        public ConnSwitch buildFromParcel(Parcel in) {
            return new ConnSwitch(in);
        }

        public ConnSwitch[] buildArray(int size) {
            return new ConnSwitch[size];
        }

        @Override
        public ConnSwitch createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public ConnSwitch[] newArray(int size) {
            return buildArray(size);
        }
    };
}
