/*
 * Parcelable record that carries one heart-rate measurement across processes: a time-zone offset,
 * a device id, the heart-rate values as one string, and a measurement date string. Parcel reads
 * are positional, so the Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 心率数据的bean
 */
public class HeartRateData implements Parcelable {

    // 时区
    private int deltaUtc = 300;

    // 设备id
    private String deviceId;

    // 心率数据
    private String heartRates;

    private String measurementDate;

    /**
     * Leaves deltaUtc at its default of 300 and every string null.
     */
    public HeartRateData() {
    }

    public HeartRateData(int deltaUtc, String deviceId, String heartRates, String measurementDate) {
        this.deltaUtc = deltaUtc;
        this.deviceId = deviceId;
        this.heartRates = heartRates;
        this.measurementDate = measurementDate;
    }

    /**
     * Reads an int and then three strings. Adding, removing or reordering a field here without the
     * same change in writeToParcel shifts every later read.
     */
    protected HeartRateData(Parcel in) {
        deltaUtc = in.readInt();
        deviceId = in.readString();
        heartRates = in.readString();
        measurementDate = in.readString();
    }

    /**
     * Required by Parcelable, so the framework can rebuild the object or allocate arrays on the
     * receiving side.
     */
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
    public int describeContents() {
        return 0;
    }

    /**
     * Order: deltaUtc, deviceId, heartRates, measurementDate. writeString accepts null, and the
     * reader gets null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deltaUtc);
        dest.writeString(deviceId);
        dest.writeString(heartRates);
        dest.writeString(measurementDate);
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
