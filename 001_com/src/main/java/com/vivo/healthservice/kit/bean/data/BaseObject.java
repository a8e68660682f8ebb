/*
 * Carries the fields shared by health data records: a local id, the owning app, the collecting
 * device, creation and pull times in milliseconds, string identifiers and the collector name.
 * Values are read through public getters, while most setters are package-private, so only classes
 * in this package (and subclasses, for the collector name) fill them in. The object crosses
 * processes as a Parcelable; writeToParcel and the Parcel constructor keep the same field order,
 * and serverId is left out of both.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseObject implements Parcelable {

    public BaseObject() {

    }

    /**
     * 数据记录ID，用于唯一标识数据记录
     */
    private long id;

    /**
     * 数据 所属的 APP
     */
    private AppInfo appInfo;

    /**
     * 数据采集设备
     */
    private DeviceInfo deviceInfo;

    /**
     * 数据创建时间戳, unix time (milliseconds)
     */
    private long createTime;

    /**
     * 数据标识
     */
    private String uuid;

    /**
     * Its setter is public, unlike the other setters here, so any caller can set the device's own
     * identifier.
     */
    public String getDevDataId() {
        return devDataId;
    }

    public void setDevDataId(String devDataId) {
        this.devDataId = devDataId;
    }

    /**
     * 设备产生的数据标识
     */
    private String devDataId;

    /**
     * 数据拉取时间，unix time (milliseconds)
     */
    private long pullTime;

    /**
     * 数据是否为拉取的数据
     */
    private int pulled;
    /**
     * Not parceled, so an instance rebuilt from a Parcel holds 0 here whatever the sender had.
     */
    private long serverId;

    /**
     * 数据采集器的名字
     */
    private String dataCollectorName;

    /**
     * Reads in the order writeToParcel writes; a subclass that reads its own fields after calling
     * this needs its writer to emit these nine values first through super.writeToParcel.
     */
    protected BaseObject(Parcel in) {
        this.id = in.readLong();
        // appInfo and deviceInfo may be null, since readParcelable returns null for a null written
        // by writeParcelable.
        this.appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.createTime = in.readLong();
        this.uuid = in.readString();
        this.devDataId = in.readString();
        this.dataCollectorName = in.readString();
        this.pulled = in.readInt();
        this.pullTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values in fixed order: id, appInfo, deviceInfo, createTime, uuid, devDataId,
        // dataCollectorName, pulled, pullTime.
        dest.writeLong(this.id);
        dest.writeParcelable(this.appInfo, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeLong(this.createTime);
        dest.writeString(this.uuid);
        dest.writeString(this.devDataId);
        dest.writeString(this.dataCollectorName);
        dest.writeInt(this.pulled);
        dest.writeLong(this.pullTime);
    }

    /**
     * Always builds a plain BaseObject, so a subclass instance restored through this CREATOR comes
     * back as the base type without its own fields; subclasses need their own CREATOR to keep
     * their type.
     */
    public static final Parcelable.Creator<BaseObject> CREATOR = new Parcelable.Creator<BaseObject>() {
        @Override
        public BaseObject createFromParcel(Parcel source) {
            return new BaseObject(source);
        }

        @Override
        public BaseObject[] newArray(int size) {
            return new BaseObject[size];
        }
    };


    /**
     * 获取数据记录ID，用于唯一标识数据记录
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * Package-private like most setters in this class, so ids can only be assigned from inside
     * this package.
     */
    void setId(long id) {
        this.id = id;
    }

    /**
     * 获取数据 所属的 APP
     *
     * @return app Info
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 数据采集设备
     *
     * @return device info
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 数据创建时间戳, unix time (milliseconds)
     *
     * @return create time
     */
    public long getCreateTime() {
        return createTime;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 数据标识
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 数据拉取时间，unix time(milliseconds)
     *
     * @return pull time
     */
    public long getPullTime() {
        return pullTime;
    }

    void setPullTime(long pullTime) {
        this.pullTime = pullTime;
    }

    /**
     * 数据是否为拉取的数据
     *
     * @return pulled flag
     */
    public int getPulled() {
        // Returned as the raw int flag; nothing here restricts it to 0 or 1.
        return pulled;
    }

    void setPulled(int pulled) {
        this.pulled = pulled;
    }


    /**
     * 获取服务端ID
     *
     * @return long
     */
    public long getServerId() {
        return serverId;
    }

    void setServerId(long serverId) {
        this.serverId = serverId;
    }

    /**
     * 数据采集器的名字
     *
     * @return collector name
     */
    public String getDataCollectorName() {
        return dataCollectorName;
    }

    /**
     * Protected, so subclasses as well as classes in this package can set the collector name.
     */
    protected void setDataCollectorName(String name) {
        this.dataCollectorName = name;
    }


    @Override
    public String toString() {
        return "BaseObject{"
                + "id=" + id
                + ", appInfo=" + appInfo
                + ", deviceInfo=" + deviceInfo
                + ", createTime=" + createTime
                + ", uuid='" + uuid
                + "', pulled='" + pulled
                + ", devDataId='" + devDataId
                + ", dataCollectorName='" + dataCollectorName
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
