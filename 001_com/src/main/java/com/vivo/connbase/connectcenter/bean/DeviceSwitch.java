/*
 * Records per-device switch states (Bluetooth, Wi-Fi, NFC, and the NFC read and tag flags) plus an
 * NFC state code, and carries them across Parcels. Every flag starts true and nfcState starts at
 * 0, so a fresh object reports all switches on and NFC supported until setters say otherwise.
 * Booleans travel as single bytes, 1 for true and 0 for false, and the readers treat any non-zero
 * byte as true.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的开关状态
 */
public class DeviceSwitch implements Parcelable {
    /**
     * 设备的id
     */
    private String deviceId;

    /**
     * 设备的bluetooth开关状态
     */
    private boolean bluetooth = true;

    /**
     * 设备的wifi
     */
    private boolean wifi = true;

    /**
     * 设备的NFC 是否打开
     */
    private boolean nfc = true;

    /**
     * 设备的Read 是否打开
     */
    private boolean nfcRead = true;

    /**
     * NFC的状态，0x08表示不支持NFC
     */
    private int nfcState = 0;

    private boolean  nfcTag = true;

    public DeviceSwitch() {
        // default
    }

    /**
     * Reads deviceId, the four flag bytes, the nfcState int and then the nfcTag byte, matching
     * writeToParcel; any mismatch shifts every later value.
     */
    public DeviceSwitch(Parcel in) {
        deviceId = in.readString();
        bluetooth = in.readByte() != 0;
        wifi = in.readByte() != 0;
        nfc = in.readByte() != 0;
        nfcRead = in.readByte() != 0;
        nfcState = in.readInt();
        nfcTag = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isBluetoothOn() {
        return bluetooth;
    }

    public boolean isNfcOn() {
        return nfc;
    }

    public boolean isNfcRead() {
        return nfcRead;
    }

    public boolean isNfcTag() {
        return nfcTag;
    }

    /**
     * Only the exact value 8 counts as unsupported. For example, the default 0 returns true and 8
     * returns false.
     */
    public boolean isSupportNFC() {
        return nfcState != 8;
    }

    public boolean isWifiOn() {
        return wifi;
    }

    /**
     * Refills this existing object with the same read order as the Parcel constructor, overwriting
     * every field including the true defaults.
     */
    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        bluetooth = in.readByte() != 0;
        wifi = in.readByte() != 0;
        nfc = in.readByte() != 0;
        nfcRead = in.readByte() != 0;
        nfcState = in.readInt();
        nfcTag = in.readByte() != 0;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public void setNfcRead(boolean nfcRead) {
        this.nfcRead = nfcRead;
    }

    public void setNfcState(int nfcState) {
        this.nfcState = nfcState;
    }

    public void setNfcTag(boolean nfcTag) {
        this.nfcTag = nfcTag;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        return "DeviceSwitch{" +
                "dd='" + deviceId + '\'' +
                ", bluetooth=" + bluetooth +
                ", wifi=" + wifi +
                ", nfc=" + nfc +
                ", nfcRead=" + nfcRead +
                ", nfcState=" + nfcState +
                ", nfcTag=" + nfcTag +
                '}';
    }

    /**
     * Each boolean is written as one byte, so the readers must use readByte, not readInt, at those
     * positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeByte((byte) (this.bluetooth ? 1 : 0));
        dest.writeByte((byte) (this.wifi ? 1 : 0));
        dest.writeByte((byte) (this.nfc ? 1 : 0));
        dest.writeByte((byte) (this.nfcRead ? 1 : 0));
        dest.writeInt(this.nfcState);
        dest.writeByte((byte) (this.nfcTag ? 1 : 0));
    }

    /**
     * The Creator hands off to the Parcel constructor for single objects and allocates null-filled
     * arrays for newArray.
     */
    public static final Creator<DeviceSwitch> CREATOR = new Creator<DeviceSwitch>() {
        public DeviceSwitch buildFromParcel(Parcel in) {
            return new DeviceSwitch(in);
        }

        public DeviceSwitch[] buildArray(int size) {
            return new DeviceSwitch[size];
        }

        @Override
        public DeviceSwitch createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public DeviceSwitch[] newArray(int size) {
            return buildArray(size);
        }
    };
}
