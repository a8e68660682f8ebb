/*
 * Holds one collector's id, name, device uid and device type name so it can cross process
 * boundaries as an Android Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so any field
 * that is added or reordered must change in both places.
 */
package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

public class Collector implements Parcelable {

    /** 采集器id */
    private int collectorId;
    /** 名称 */
    private String name;
    /** 设备uid */
    private String deviceUid;
    /** 品类名称 */
    private String deviceTypeName;

    public Collector() {
    }

    /**
     * Reads an int and then three strings; a type or order mismatch with writeToParcel shifts
     * every later field.
     */
    protected Collector(Parcel in) {
        collectorId = in.readInt();
        name = in.readString();
        deviceUid = in.readString();
        deviceTypeName = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR and uses it to rebuild Collector objects and
     * arrays on the receiving side.
     */
    public static final Creator<Collector> CREATOR = new Creator<Collector>() {
        @Override
        public Collector createFromParcel(Parcel in) {
            return new Collector(in);
        }

        @Override
        public Collector[] newArray(int size) {
            return new Collector[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(collectorId);
        dest.writeString(name);
        dest.writeString(deviceUid);
        dest.writeString(deviceTypeName);
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    public int getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(int collectorId) {
        this.collectorId = collectorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }


    @Override
    public String toString() {
        return "Collector{" +
                "collectorId=" + collectorId +
                ", name='" + name + '\'' +
                ", deviceUid='" + deviceUid + '\'' +
                ", deviceTypeName='" + deviceTypeName + '\'' +
                '}';
    }
}
