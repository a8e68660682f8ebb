/*
 * Carries one heart-rate record between processes as an Android Parcelable: a UTC offset, a device
 * id, a heart-rate string and a measurement date. The Parcel constructor, reached through CREATOR,
 * must read the int and the three strings in exactly the order writeToParcel writes them.
 */
package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateData implements Parcelable {

    /** 与零时区的时间差 */
    private int deltaUtc = 300;
    /** 设备id  */
    private String deviceId;
    /** 心率数据 */
    private String heartRates;
    /** 测量时间 */
    private String measurementDate;

    /**
     * Leaves deltaUtc at its initializer value of 300 and the three strings null until the setters
     * run.
     */
    public HeartRateData() {
    }

    /**
     * Sets every field and overrides the 300 default.
     */
    public HeartRateData(int deltaUtc, String deviceId, String heartRates, String measurementDate) {
        this.deltaUtc = deltaUtc;
        this.deviceId = deviceId;
        this.heartRates = heartRates;
        this.measurementDate = measurementDate;
    }

    protected HeartRateData(Parcel in) {
        // The field initializer runs first, then readInt overwrites the 300 with whatever int the
        // sender wrote, so a received object keeps the sender's offset.
        deltaUtc = in.readInt();
        deviceId = in.readString();
        heartRates = in.readString();
        measurementDate = in.readString();
    }

    public static final Creator<HeartRateData> CREATOR = new Creator<HeartRateData>() {
        @Override
        public HeartRateData createFromParcel(Parcel in) {
            return new HeartRateData(in);
        }

        @Override
        public HeartRateData[] newArray(int size) {
            return new HeartRateData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since only an int and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in lockstep with the Parcel constructor: deltaUtc as an int first, then
        // deviceId, heartRates and measurementDate.
        dest.writeInt(deltaUtc);
        dest.writeString(deviceId);
        dest.writeString(heartRates);
        dest.writeString(measurementDate);
    }

    public int getDeltaUtc() {
        return deltaUtc;
    }

    public void setDeltaUtc(int deltaUtc) {
        this.deltaUtc = deltaUtc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    @Override
    public String toString() {
        return "HeartRateData{" +
                "deltaUtc=" + deltaUtc +
                ", deviceId='" + deviceId + '\'' +
                ", heartRates='" + heartRates + '\'' +
                ", measurementDate='" + measurementDate + '\'' +
                '}';
    }
}
