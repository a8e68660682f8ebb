/*
 * Holds one device's MAC address, id, name and connection flag and carries them across processes
 * as a Parcelable, with the Parcel constructor, writeToParcel and readFromParcel sharing one field
 * order.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BrDeviceInfo implements Parcelable
{
    // mac地址
    private String mac;

    // 设备id
    private String deviceId;

    // 设备名称
    private String deviceName;

    // 是否已与此设备连接
    private boolean isConnected;


    /**
     * Reads mac, deviceId and deviceName, then the connection byte, which is the order
     * writeToParcel uses; changing one side alone misaligns every later read.
     */
    public BrDeviceInfo(Parcel parcel)
    {
        mac = parcel.readString();
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        isConnected = parcel.readByte() != 0;
    }

    /**
     * equals and hashCode are not overridden, so two instances with the same mac stay distinct in
     * sets and maps.
     */
    public BrDeviceInfo(String mac, String deviceId, String deviceName, boolean isConnected)
    {
        this.mac = mac;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isConnected = isConnected;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Both Creator methods forward to the helpers below; newArray returns an array of nulls.
     */
    public static final Creator<BrDeviceInfo> CREATOR = new Parcelable.Creator<BrDeviceInfo>()
    {

        @Override
        public BrDeviceInfo createFromParcel(Parcel source)
        {
            return buildFromParcel(source);
        }

        @Override
        public BrDeviceInfo[] newArray(int size)
        {
            return buildArray(size);
        }

        public BrDeviceInfo buildFromParcel(Parcel source)
        {
            return new BrDeviceInfo(source);
        }

        public BrDeviceInfo[] buildArray(int size)
        {
            return new BrDeviceInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mac);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        // true is sent as byte 1 and false as 0; on reading, any non-zero byte counts as
        // connected.
        dest.writeByte(isConnected ? (byte) 1 : (byte) 0);
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public boolean isConnected()
    {
        return isConnected;
    }

    public void setConnected(boolean connected)
    {
        isConnected = connected;
    }

    /**
     * Overwrites all four fields of this instance in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source)
    {
        mac = source.readString();
        deviceId = source.readString();
        deviceName = source.readString();
        isConnected = source.readByte() != 0;
    }
}
