/*
 * Describes a device record as held in the cloud: identity, owner, model and report time as
 * strings, plus two nested Parcelable objects, InetInfo and ConnSwitch. The Parcel constructor,
 * writeToParcel and readFromParcel share one order: eight strings, then inetInfo, then connSwitch.
 * The nested objects are written with their class name, so reading them needs a class loader that
 * can resolve those classes. No equals or hashCode is defined, so instances compare by identity.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudDevice implements Parcelable
{
    // 设备ID
    private String deviceId;

    // 设备名称
    private String deviceName;

    // 设备的mac
    private String mac;

    // 用户id
    private String userId;

    // 设备类别
    private String deviceType;

    // 设备制造商
    private String manufacturer;

    // 设备上报时间
    private String reportTime;

    // 设备型号
    private String model;

    // 设备的Inet信息
    private InetInfo inetInfo;

    // 设备连接开关
    private ConnSwitch connSwitch;

    /**
     * Every field starts null until a setter runs.
     */
    public CloudDevice()
    {
    }

    public CloudDevice(Parcel parcel)
    {
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        mac = parcel.readString();
        userId = parcel.readString();
        deviceType = parcel.readString();
        manufacturer = parcel.readString();
        reportTime = parcel.readString();
        model = parcel.readString();
        // The class loader of InetInfo lets the Parcel resolve the class name written by
        // writeParcelable; a null written on the sending side reads back as null, and connSwitch
        // on the next line works the same way.
        inetInfo = parcel.readParcelable(InetInfo.class.getClassLoader());
        connSwitch = parcel.readParcelable(ConnSwitch.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Both Creator methods forward to the helpers below; newArray returns an array of nulls.
     */
    public static final Creator<CloudDevice> CREATOR = new Creator<CloudDevice>()
    {
        @Override
        public CloudDevice createFromParcel(Parcel source)
        {
            return buildFromParcel(source);
        }

        @Override
        public CloudDevice[] newArray(int size)
        {
            return buildArray(size);
        }

        public CloudDevice buildFromParcel(Parcel source)
        {
            return new CloudDevice(source);
        }

        public CloudDevice[] buildArray(int size)
        {
            return new CloudDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(mac);
        dest.writeString(userId);
        dest.writeString(deviceType);
        dest.writeString(manufacturer);
        dest.writeString(reportTime);
        dest.writeString(model);
        // The 0 flag passes no write options to the nested objects; a null field is written as a
        // null marker instead of failing.
        dest.writeParcelable(inetInfo, 0);
        dest.writeParcelable(connSwitch, 0);

    }

    public ConnSwitch getConnSwitch()
    {
        return connSwitch;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getDeviceName()
    {
        return deviceName;
    }


    public String getDeviceType()
    {
        return deviceType;
    }


    /**
     * Returns the same object as getInetInfo, so the two getters are interchangeable.
     */
    public InetInfo getInetDto()
    {
        return inetInfo;
    }

    public InetInfo getInetInfo()
    {
        return inetInfo;
    }

    public String getMac()
    {
        return mac;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public String getModel()
    {
        return model;
    }

    public String getReportTime()
    {
        return reportTime;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * Overwrites all ten fields of this instance in the order of the Parcel constructor, replacing
     * both nested objects as well.
     */
    public void readFromParcel(Parcel source)
    {
        deviceId = source.readString();
        deviceName = source.readString();
        mac = source.readString();
        userId = source.readString();
        deviceType = source.readString();
        manufacturer = source.readString();
        reportTime = source.readString();
        model = source.readString();
        inetInfo = source.readParcelable(InetInfo.class.getClassLoader());
        connSwitch = source.readParcelable(ConnSwitch.class.getClassLoader());
    }

    /**
     * setConnSwitch and setConnSwitchDto both assign the same field, so whichever runs last wins.
     */
    public void setConnSwitch(ConnSwitch connSwitchDto)
    {
        this.connSwitch = connSwitchDto;
    }

    public void setConnSwitchDto(ConnSwitch connSwitchDto)
    {
        this.connSwitch = connSwitchDto;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setInetInfo(InetInfo inetInfo)
    {
        this.inetInfo = inetInfo;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setReportTime(String reportTime)
    {
        this.reportTime = reportTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * Calls toString on inetInfo and connSwitch so their text appears inline; null fields print as
     * "null".
     */
    @Override
    public String toString()
    {
        return "Device{" +
                "dd='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", mac='" + mac + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceType=" + deviceType +
                ", manufacturer='" + manufacturer + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", model='" + model + '\'' +
                ", inetInfo=" + inetInfo +
                ", connSwitch=" + connSwitch + '}';
    }
}
