/*
 * Holds the identity and description of one device as a Parcelable, so it can be sent across
 * process boundaries in a Parcel. The Parcel constructor and writeToParcel handle the same nine
 * fields in the same order, and CREATOR passes unparceling to that constructor. Equality and
 * hashing use only deviceId, protocol and using. Two records that differ in name, model or MAC but
 * share those three values therefore count as one entry in a HashSet or HashMap. depthClone builds
 * a separate copy through the setters.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ScanDevice implements Parcelable {
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String manufacture;
    private String deviceModel;
    private String bluetoothMac;
    private String protocol;
    private String using;
    private int recentConn;

    /**
     * Used by depthClone; the fields stay null and recentConn stays 0 until the setters fill them.
     */
    public ScanDevice() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If either side is
     * reordered, every later field shifts; for example, the device name would land in deviceType.
     */
    public ScanDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        manufacture = in.readString();
        deviceModel = in.readString();
        bluetoothMac = in.readString();
        protocol = in.readString();
        using = in.readString();
        recentConn = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ScanDevice> CREATOR = new Creator<ScanDevice>() {
        @Override
        public ScanDevice createFromParcel(Parcel in) {
            return new ScanDevice(in);
        }

        @Override
        public ScanDevice[] newArray(int size) {
            return new ScanDevice[size];
        }
    };

    /**
     * Copies every field into a new instance. Strings are immutable and recentConn is a primitive,
     * so calling a setter on the copy never affects this object.
     */
    public ScanDevice depthClone() {
        ScanDevice scanDevice = new ScanDevice();
        scanDevice.setDeviceId(deviceId);
        scanDevice.setDeviceName(deviceName);
        scanDevice.setDeviceType(deviceType);
        scanDevice.setManufacture(manufacture);
        scanDevice.setDeviceModel(deviceModel);
        scanDevice.setBluetoothMac(bluetoothMac);
        scanDevice.setProtocol(protocol);
        scanDevice.setUsing(using);
        scanDevice.setRecentConn(recentConn);

        return scanDevice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares getClass() instead of using instanceof, so a subclass instance never equals a
        // plain ScanDevice, and equals stays symmetric.
        if (obj == null || getClass() != obj.getClass()) return false;
        ScanDevice device = (ScanDevice) obj;
        // Compares with Objects.equals, so null fields are allowed on either side and two nulls
        // compare equal.
        return Objects.equals(deviceId, device.deviceId)
                && Objects.equals(protocol, device.protocol)
                && Objects.equals(using, device.using);
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getRecentConn() {
        return recentConn;
    }

    public String getUsing() {
        return using;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always get equal
        // hash codes. If equals changes, this line must change with it.
        return Objects.hash(deviceId, protocol, using);
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRecentConn(int recentConn) {
        this.recentConn = recentConn;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    @Override
    public String toString() {
        return "ScanDevice{" +
                "dd='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", manufacture='" + manufacture + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", protocol='" + protocol + '\'' +
                ", using='" + using + '\'' +
                ", recentConn=" + recentConn +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the layout the Parcel constructor depends on. The flags argument i
        // is not used.
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(deviceType);
        parcel.writeString(manufacture);
        parcel.writeString(deviceModel);
        parcel.writeString(bluetoothMac);
        parcel.writeString(protocol);
        parcel.writeString(using);
        parcel.writeInt(recentConn);
    }
}
