/*
 * Holds one bound device's details as a plain record that Gson maps to JSON keys and that Android
 * carries across processes as a Parcelable. The Parcel constructor, writeToParcel and
 * readFromParcel walk the same 23 fields in the same sequence, so a field that is added, removed
 * or moved must change in all three together. Equality and hashing look only at isBound, deviceId
 * and deviceType, plus the secondary and tertiary types when the type is "IOT"; the other fields
 * may differ between equal instances.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 已绑定设备信息
 */
public class BoundDeviceInfo implements Parcelable
{
    // 设备ID
    @SerializedName(value = "deviceId")
    private String deviceId;

    @SerializedName(value = "deviceName")
    private String deviceName;

    // 设备类别，如IOT
    @SerializedName(value = "deviceType")
    private String deviceType;

    // 设备是否已绑定
    @SerializedName(value = "isBound")
    private boolean isBound;

    // 扩展字段
    @SerializedName(value = "ext")
    private String ext;

    // 标志设备是否正在被使用
    @SerializedName(value = "using")
    private String using;

    @SerializedName(value = "recentConn")
    private int recentConn;

    // 用户ID
    @SerializedName(value = "userId")
    private String userId;

    @SerializedName(value = "manufacturer")
    private String manufacturer;

    @SerializedName(value = "reportTime")
    private String reportTime;

    @SerializedName(value = "model")
    private String model;

    /**
     * 对于IOT类设备，表示二级类型
     */
    @SerializedName(value = "secondaryType")
    private int secondaryType;

    /**
     * 对于IOT类设备，表示三级类型
     */
    @SerializedName(value = "tertiaryType")
    private int tertiaryType;

    @SerializedName(value = "pkgName")
    private String pkgName;

    @SerializedName(value = "sort")
    private int sort;

    @SerializedName(value = "earphoneType")
    private int earphoneType;

    // 设备的绑定状态
    @SerializedName(value = "bindState")
    private int bindState;

    // 设备的连接信息
    @SerializedName(value = "connections")
    private String connections;

    // 绑定设备的deviceId
    @SerializedName(value = "bindDeviceId")
    private String bindDeviceId;

    // 绑定设备的deviceName
    @SerializedName(value = "bindDeviceName")
    private String bindDeviceName;

    @SerializedName(value = "bluetooth")
    private String bluetooth;

    /**
     * 设备的厂商名称
     */
    @SerializedName(value = "company")
    private String company;

    /***
     * 绑定设备是否为自身
     */
    @SerializedName(value = "bindDeviceSelf")
    private int bindDeviceSelf;

    /**
     * Leaves all strings null, all ints 0 and isBound false until setters or Gson fill the fields.
     */
    public BoundDeviceInfo()
    {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so one mismatch shifts every later read onto the wrong value or type.
     */
    public BoundDeviceInfo(Parcel parcel)
    {
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        deviceType = parcel.readString();
        // isBound travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isBound = parcel.readByte() != 0;
        ext = parcel.readString();
        using = parcel.readString();
        recentConn = parcel.readInt();
        userId = parcel.readString();
        manufacturer = parcel.readString();
        reportTime = parcel.readString();
        model = parcel.readString();
        secondaryType = parcel.readInt();
        tertiaryType = parcel.readInt();
        pkgName = parcel.readString();
        sort = parcel.readInt();
        earphoneType = parcel.readInt();
        bindState = parcel.readInt();
        connections = parcel.readString();
        bindDeviceId = parcel.readString();
        bindDeviceName = parcel.readString();
        bluetooth = parcel.readString();
        company = parcel.readString();
        bindDeviceSelf = parcel.readInt();
    }

    /**
     * Shortcut for a device known to be bound: isBound is forced to true, and every field not
     * passed stays null or 0.
     */
    public BoundDeviceInfo(String deviceId, String deviceName, String deviceType)
    {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = true;
    }

    /**
     * Same as the three-argument form, except that the caller chooses isBound.
     */
    public BoundDeviceInfo(String deviceId, String deviceName, String deviceType, boolean isBound)
    {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = isBound;
    }

    /**
     * ext and using are stored as given, with no check on their content; the remaining fields stay
     * null or 0.
     */
    public BoundDeviceInfo(String deviceId, String deviceName, String deviceType, boolean isBound, String ext, String using)
    {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = isBound;
        this.ext = ext;
        this.using = using;
    }

    /**
     * Two instances are equal only when isBound and deviceId match and the type test passes.
     * Worked case: ids "d1", both bound, both "IOT", secondaryType 2 and 3 gives false; two bound
     * "d1" devices of type "TV" with secondaryType 2 and 3 give true, since sub-types count only
     * for "IOT". Names, ext, connections and the rest never take part.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        BoundDeviceInfo that = (BoundDeviceInfo) o;

        if (isBound == that.isBound)
        {
            if (Objects.equals(deviceId, that.deviceId))
            {
                // A null deviceType is not "IOT" for TextUtils.equals, so it falls to
                // Objects.equals and matches only another null type.
                if (TextUtils.equals(deviceType, "IOT"))
                {
                    // For this branch the other type must also be "IOT", and the secondary and tertiary types decide equality.
                    return TextUtils.equals(that.deviceType, "IOT") && secondaryType == that.secondaryType && tertiaryType == that.tertiaryType;
                }
                else return Objects.equals(deviceType, that.deviceType);
            }
        }
        return false;

    }

    public String getBindDeviceId()
    {
        return bindDeviceId;
    }

    public String getBindDeviceName()
    {
        return bindDeviceName;
    }

    public int getBindDeviceSelf()
    {
        return bindDeviceSelf;
    }

    public int getBindState()
    {
        return bindState;
    }

    public String getBluetooth()
    {
        return bluetooth;
    }

    public String getCompany()
    {
        return company;
    }

    public String getConnections()
    {
        return connections;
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

    public int getEarphoneType()
    {
        return earphoneType;
    }

    public String getExt()
    {
        return ext;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public String getModel()
    {
        return model;
    }

    public String getPkgName()
    {
        return pkgName;
    }

    public int getRecentConn()
    {
        return recentConn;
    }

    public String getReportTime()
    {
        return reportTime;
    }

    public int getSecondaryType()
    {
        return secondaryType;
    }

    public int getSort()
    {
        return sort;
    }

    public int getTertiaryType()
    {
        return tertiaryType;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUsing()
    {
        return using;
    }

    /**
     * Uses the same fields as equals, with the sub-types only for "IOT", so equal instances always
     * hash alike; the two "TV" devices above get the same hash despite their different
     * secondaryType.
     */
    @Override
    public int hashCode()
    {
        if (TextUtils.equals(deviceType, "IOT"))
        {
            return Objects.hash(deviceId, deviceType, secondaryType, tertiaryType, isBound);
        }
        else
        {
            return Objects.hash(deviceId, deviceType, isBound);
        }
    }

    public boolean isBound()
    {
        return isBound;
    }

    public void setBindDeviceId(String bindDeviceId)
    {
        this.bindDeviceId = bindDeviceId;
    }

    public void setBindDeviceName(String bindDeviceName)
    {
        this.bindDeviceName = bindDeviceName;
    }

    public void setBindDeviceSelf(int bindDeviceSelf)
    {
        this.bindDeviceSelf = bindDeviceSelf;
    }

    public void setBindState(int bindState)
    {
        this.bindState = bindState;
    }

    public void setBluetooth(String bluetooth)
    {
        this.bluetooth = bluetooth;
    }

    /**
     * isBound is part of equals and hashCode, so changing it while the object sits in a HashSet or
     * is a HashMap key leaves it in the wrong bucket; remove it first and add it back afterwards.
     */
    public void setBound(boolean bound)
    {
        isBound = bound;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setConnections(String connections)
    {
        this.connections = connections;
    }

    /**
     * Like setBound, this changes the hash; the same holds for setDeviceType, and for
     * setSecondaryType and setTertiaryType when the type is "IOT".
     */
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

    public void setEarphoneType(int earphoneType)
    {
        this.earphoneType = earphoneType;
    }

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setPkgName(String pkgName)
    {
        this.pkgName = pkgName;
    }

    public void setRecentConn(int recentConn)
    {
        this.recentConn = recentConn;
    }

    public void setReportTime(String reportTime)
    {
        this.reportTime = reportTime;
    }

    public void setSecondaryType(int secondaryType)
    {
        this.secondaryType = secondaryType;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public void setTertiaryType(int tertiaryType)
    {
        this.tertiaryType = tertiaryType;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUsing(String using)
    {
        this.using = using;
    }

    /**
     * Builds a one-line text of the main fields; userId, manufacturer, reportTime, model,
     * earphoneType, bindDeviceName, bluetooth, company and bindDeviceSelf are not included.
     */
    @Override
    public String toString()
    {
        return "BoundDeviceInfo{" +
                "dd='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", secondaryType='" + secondaryType + '\'' + "\'" +
                ", tertiaryType='" + tertiaryType + '\'' + "\'" +
                ", isBound=" + isBound +
                ", ext='" + ext + '\'' +
                ", using='" + using + '\'' +
                ", recentConn=" + recentConn +
                '\''+ ", pkg=" + pkgName +
                '\'' + ", sort=" + sort +
                '\'' + ", bindState=" + bindState +
                '\'' + ", bindDeviceId=" + bindDeviceId +
                '\'' + ", connections=" + connections +
                '\'' + '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel and newArray
     * only forward to the helper methods below.
     */
    public static final Creator<BoundDeviceInfo> CREATOR = new Creator<BoundDeviceInfo>()
    {

        @Override
        public BoundDeviceInfo createFromParcel(Parcel source)
        {
            return buildFromParcel(source);
        }

        @Override
        public BoundDeviceInfo[] newArray(int size)
        {
            return buildArray(size);
        }

        public BoundDeviceInfo buildFromParcel(Parcel source)
        {
            return new BoundDeviceInfo(source);
        }

        // Returns an array of nulls that the caller fills.
        public BoundDeviceInfo[] buildArray(int size)
        {
            return new BoundDeviceInfo[size];
        }
    };

    /**
     * Writes the 23 fields in the fixed order that the Parcel constructor and readFromParcel read
     * back; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeByte((byte) (isBound ? 1 : 0));
        dest.writeString(ext);
        dest.writeString(using);
        dest.writeInt(recentConn);
        dest.writeString(userId);
        dest.writeString(manufacturer);
        dest.writeString(reportTime);
        dest.writeString(model);
        dest.writeInt(secondaryType);
        dest.writeInt(tertiaryType);
        dest.writeString(pkgName);
        dest.writeInt(sort);
        dest.writeInt(earphoneType);
        dest.writeInt(bindState);
        dest.writeString(connections);
        dest.writeString(bindDeviceId);
        dest.writeString(bindDeviceName);
        dest.writeString(bluetooth);
        dest.writeString(company);
        dest.writeInt(bindDeviceSelf);

    }

    /**
     * Refills this existing object from a Parcel in the same order as the Parcel constructor,
     * overwriting every field, so nothing from the previous values survives.
     */
    public void readFromParcel(Parcel source)
    {
        deviceId = source.readString();
        deviceName = source.readString();
        deviceType = source.readString();
        isBound = source.readByte() != 0;
        ext = source.readString();
        using = source.readString();
        recentConn = source.readInt();
        userId = source.readString();
        manufacturer = source.readString();
        reportTime = source.readString();
        model = source.readString();
        secondaryType = source.readInt();
        tertiaryType = source.readInt();
        pkgName = source.readString();
        sort = source.readInt();
        earphoneType = source.readInt();
        bindState = source.readInt();
        connections = source.readString();
        bindDeviceId = source.readString();
        bindDeviceName = source.readString();
        bluetooth = source.readString();
        company = source.readString();
        bindDeviceSelf = source.readInt();
    }

}
