package com.torrafen.iot.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One control command for a device, kept as the raw string the host received.
 */
public class ControllData implements Parcelable {

    private String data;

    public static final Creator<ControllData> CREATOR = new Creator<ControllData>() {
        @Override
        public ControllData createFromParcel(Parcel in) {
            return new ControllData(in.readString());
        }

        @Override
        public ControllData[] newArray(int size) {
            return new ControllData[size];
        }
    };

    public ControllData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
