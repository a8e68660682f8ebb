/*
 * A Parcelable value object describing a peer device: id, name, owner flag, signal, version, band,
 * user name, address, type and an open id. Parcel writing and both reading paths use the same
 * field order. Two devices compare equal by address and open id alone. A static helper masks the
 * middle of a 17-character address for display.
 */
package com.vivo.pcsuite.pcconnect;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Objects;

public class Device implements Parcelable{
    private String deviceId;
    private String deviceName;

    private boolean isOwnerId;
    private int signal;
    private int version;
    private int band;
    private String userName;
    private String address;
    /**
     * Default type 4, kept by the no-argument and four-argument constructors.
     */
    private int deviceType = 4;
    private String openId;

    public Device() {
    }

    /**
     * Used by CREATOR; the reads must follow writeToParcel's order exactly, or later fields pick
     * up the wrong bytes.
     */
    public Device(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        // Any nonzero byte counts as true; writeToParcel only writes 0 or 1.
        isOwnerId = in.readByte() != 0;
        signal = in.readInt();
        version = in.readInt();
        band = in.readInt();
        userName = in.readString();
        address = in.readString();
        deviceType = in.readInt();
        openId = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public int getBand() {
        return band;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getSignal() {
        return signal;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isOwnerId() {
        return isOwnerId;
    }

    public int getVersion() {
        return version;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format shared with the Parcel constructor and readFromParcel;
     * adding a field means adding it at the same position in all three.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeByte((byte) (isOwnerId ? 1 : 0));
        parcel.writeInt(signal);
        parcel.writeInt(version);
        parcel.writeInt(band);
        parcel.writeString(userName);
        parcel.writeString(address);
        parcel.writeInt(deviceType);
        parcel.writeString(openId);
    }

    /**
     * Refills this existing object in place from a parcel laid out by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        // Only the byte 1 counts as true here, which agrees with the Parcel constructor for the 0
        // or 1 that writeToParcel writes.
        isOwnerId = (in.readByte() == 1);
        signal = in.readInt();
        version = in.readInt();
        band = in.readInt();
        userName = in.readString();
        address = in.readString();
        deviceType = in.readInt();
        openId = in.readString();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBand(int band) {
        this.band = band;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOwnerId(boolean ownerId) {
        isOwnerId = ownerId;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Leaves owner flag, band, user name, address and open id at their defaults and type at 4.
     */
    public Device(String deviceId, String deviceName, int signal, int version) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.signal = signal;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Device device = (Device) o;
        // Identity rests on address and open id only; devices that differ in name, signal or id
        // are equal, so a set or map keyed by Device keeps just one of them.
        return Objects.equals(address, device.address) && Objects.equals(openId, device.openId);
    }

    /**
     * Hashes the same two fields as equals, so equal devices hash alike; change both methods
     * together.
     */
    @Override
    public int hashCode() {
        return Objects.hash(address, openId);
    }

    public static String macEncrypt(String addr) {
        try {
            // Only a 17-character string, the length of a colon-separated six-byte address such as
            // AA:BB:CC:DD:EE:FF, is masked, to AA:**:**:**:**:FF; null and any other length come
            // back unchanged.
            if(addr != null && addr.length() == 17) {
                return addr.substring(0,2) + ":**:**:**:**:" + addr.substring(addr.length() - 2,addr.length());
            }
        } catch (Exception e) {
            Log.e("Device", "macEncry e："+e.getMessage());
        }
        return addr;
    }

    /**
     * Leaves out device id, address and open id.
     */
    @Override
    public String toString() {
        return "Device"
                + "{"
                + ", deviceName='"
                + deviceName
                + '\''
                + ", isOd="
                + isOwnerId
                + ", signal="
                + signal
                + ", version="
                + version
                + ", band="
                + band
                + ", userName='"
                + userName
                + '\''
                + ", deviceType='"
                + deviceType
                + '\''
                + '}';
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {

        @Override
        public Device createFromParcel(Parcel parcel) {
            return new Device(parcel);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
