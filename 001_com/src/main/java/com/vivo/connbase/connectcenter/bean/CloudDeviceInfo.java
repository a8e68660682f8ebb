/*
 * Records a device bound in the cloud along with the version numbers of several mobile components
 * and a PC version string, and passes it across processes as a Parcelable. Identity rests on
 * deviceId alone: equals and hashCode ignore every other field, so two records for one device with
 * different names, versions or bound state count as the same. The Parcel constructor,
 * writeToParcel and readFromParcel share a fixed order of twelve fields that must change together.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 云端绑定的设备
 */
public class CloudDeviceInfo implements Parcelable
{
    // 设备ID
    private String deviceId;

    // 设备名称
    private String deviceName;

    // 设备类型
    private String deviceType;

    // 是否绑定
    private boolean isBound;

    // 上报时间
    private String reportTime;

    // 扩展信息
    private String ext;

    // connBaseId
    private String connId;

    // 手机连接中心版本号
    private int connBaseVersion;
    /**
     * These version numbers, like connBaseVersion, are ints that stay 0 until set one by one or
     * all four at once through setMobileVersion, while pcVersion is kept as a string.
     */
    private int vdfsVersion;
    private int connectCenterVersion;
    private int mobilePcsuiteVersion;

    // PC连接中心版本号
    private String pcVersion;

    /**
     * Reads the twelve fields in writeToParcel's order; with no no-argument constructor, this and
     * the seven-argument form are the only ways to create an instance.
     */
    public CloudDeviceInfo(Parcel parcel)
    {
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        deviceType = parcel.readString();
        isBound = parcel.readByte() != 0;
        reportTime = parcel.readString();
        ext = parcel.readString();
        connId = parcel.readString();
        connBaseVersion = parcel.readInt();
        vdfsVersion = parcel.readInt();
        connectCenterVersion = parcel.readInt();
        mobilePcsuiteVersion = parcel.readInt();
        pcVersion = parcel.readString();
    }

    /**
     * The version fields are not taken here; they stay 0 and pcVersion stays null until their
     * setters run.
     */
    public CloudDeviceInfo(String deviceId, String deviceName, String deviceType, boolean isBound, String reportTime, String ext, String connId)
    {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = isBound;
        this.reportTime = reportTime;
        this.ext = ext;
        this.connId = connId;
    }

    /**
     * Only deviceId decides: a bound "A" named "Laptop" and an unbound "A" named "Tablet" are
     * equal, and a null deviceId equals another null deviceId.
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
        CloudDeviceInfo that = (CloudDeviceInfo) o;
        return Objects.equals(deviceId, that.deviceId);
    }

    public int getConnBaseVersion()
    {
        return connBaseVersion;
    }

    public String getConnId()
    {
        return connId;
    }

    public int getConnectCenterVersion()
    {
        return connectCenterVersion;
    }
    public  String getDeviceId()
    {
       return  deviceId;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public String getExt()
    {
        return ext;
    }

    public int getMobilePcsuiteVersion()
    {
        return mobilePcsuiteVersion;
    }

    public String getPcVersion()
    {
        return pcVersion;
    }

    public String getReportTime()
    {
        return reportTime;
    }

    public int getVdfsVersion()
    {
        return vdfsVersion;
    }

    /**
     * Hashes deviceId alone to agree with equals; the two "A" records above hash alike, so a
     * HashSet keeps only the first one added.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(deviceId);
    }

    public boolean isBound()
    {
        return isBound;
    }

    public void setVdfsVersion(int vdfsVersion)
    {
        this.vdfsVersion = vdfsVersion;
    }
    public void setConnectCenterVersion(int connectCenterVersion)
    {
        this.connectCenterVersion = connectCenterVersion;
    }
    public void setMobilePcsuiteVersion(int mobilePcsuiteVersion)
    {
        this.mobilePcsuiteVersion = mobilePcsuiteVersion;
    }

    public void setPcVersion(String pcVersion)
    {
        this.pcVersion = pcVersion;
    }

    public void setBound(boolean bound)
    {
        isBound = bound;
    }

    public void setConnBaseVersion(int connBaseVersion)
    {
        this.connBaseVersion = connBaseVersion;
    }

    public void setConnId(String connId)
    {
        this.connId = connId;
    }

    /**
     * deviceId is the whole key for equals and hashCode; changing it while the object is in a
     * HashSet or is a HashMap key strands it in the old bucket.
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

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    /**
     * Sets the four mobile version numbers in one call, in the same order as their fields;
     * pcVersion is left unchanged.
     */
    public void setMobileVersion(int connBaseVersion, int vdfsVersion, int connectCenterVersion, int mobilePcsuiteVersion)
    {
        this.connBaseVersion = connBaseVersion;
        this.vdfsVersion = vdfsVersion;
        this.connectCenterVersion = connectCenterVersion;
        this.mobilePcsuiteVersion = mobilePcsuiteVersion;
    }

    public void setReportTime(String reportTime)
    {
        this.reportTime = reportTime;
    }

    @Override
    public String toString()
    {
        return "CloudDeviceInfo{" +
                "dd='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", isBound=" + isBound +
                ", reportTime='" + reportTime + '\'' +
                ", ext='" + ext + '\'' +
                ", connId='" + connId + '\'' +
                ", connBaseVersion=" + connBaseVersion +
                ", vdfsVersion=" + vdfsVersion +
                ", connectCenterVersion=" + connectCenterVersion +
                ", mobilePcsuiteVersion=" + mobilePcsuiteVersion +
                ", pcVersion=" + pcVersion +
                '}';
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
     * Both Creator methods forward to the helpers below; newArray returns an array of nulls.
     */
    public static final Creator<CloudDeviceInfo> CREATOR = new Creator<CloudDeviceInfo>()
    {

        @Override
        public CloudDeviceInfo createFromParcel(Parcel source)
        {
            return buildFromParcel(source);
        }

        @Override
        public CloudDeviceInfo[] newArray(int size)
        {
            return buildArray(size);
        }

        public CloudDeviceInfo buildFromParcel(Parcel source)
        {
            return new CloudDeviceInfo(source);
        }

        public CloudDeviceInfo[] buildArray(int size)
        {
            return new CloudDeviceInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        // isBound becomes byte 1 or 0, and readers treat any non-zero byte as true.
        dest.writeByte((byte) (isBound ? 1 : 0));
        dest.writeString(reportTime);
        dest.writeString(ext);
        dest.writeString(connId);
        dest.writeInt(connBaseVersion);
        dest.writeInt(vdfsVersion);
        dest.writeInt(connectCenterVersion);
        dest.writeInt(mobilePcsuiteVersion);
        dest.writeString(pcVersion);
    }

    /**
     * Overwrites every field of this instance in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source)
    {
        deviceId = source.readString();
        deviceName = source.readString();
        deviceType = source.readString();
        isBound = source.readByte() != 0;
        reportTime = source.readString();
        ext = source.readString();
        connId = source.readString();
        connBaseVersion = source.readInt();
        vdfsVersion = source.readInt();
        connectCenterVersion = source.readInt();
        mobilePcsuiteVersion = source.readInt();
        pcVersion = source.readString();
    }
}
