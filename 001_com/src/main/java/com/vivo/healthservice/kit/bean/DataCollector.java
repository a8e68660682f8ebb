/*
 * Describes one data source to collect from: a data type, an optional device, a name and a type
 * string. Instances come from Builder, which copies its four fields into a new object. They cross
 * processes as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel all move the
 * same four fields in the same order, so a change to one must be mirrored in the other two.
 */
package com.vivo.healthservice.kit.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.DeviceInfo;
import com.vivo.healthservice.kit.utils.CheckHelper;

/**
 * 需要采集的数据类型
 */
public final class DataCollector implements Parcelable {

    /**
     * Required: Builder.build passes it to CheckHelper.checkNotNull before any object is created.
     */
    private DataType dataType;

    /**
     * May stay null; build copies whatever was set, and a null written with writeParcelable reads
     * back as null.
     */
    private DeviceInfo deviceInfo;

    /**
     * 采集器名称
     */
    private String name;

    /**
     * Set only through Builder.setType and written to the parcel last; no getter exposes it.
     */
    private String type;

    public DataType getDataType() {
        return dataType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is dataType, deviceInfo, name, type, and both readers consume the fields in
        // exactly this sequence; swapping two writes would hand each reader the wrong values.
        dest.writeParcelable(this.dataType, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Refills an existing instance from a parcel, overwriting all four fields, whereas CREATOR
     * builds a new object through the protected constructor.
     */
    public void readFromParcel(Parcel source) {
        this.dataType = source.readParcelable(DataType.class.getClassLoader());
        this.deviceInfo = source.readParcelable(DeviceInfo.class.getClassLoader());
        this.name = source.readString();
        this.type = source.readString();
    }

    public DataCollector() {

    }

    /**
     * Used by CREATOR; its reads mirror readFromParcel one for one.
     */
    protected DataCollector(Parcel in) {
        this.dataType = in.readParcelable(DataType.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.name = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<DataCollector> CREATOR = new Parcelable.Creator<DataCollector>() {
        @Override
        public DataCollector createFromParcel(Parcel source) {
            return new DataCollector(source);
        }

        @Override
        public DataCollector[] newArray(int size) {
            return new DataCollector[size];
        }
    };

    @Override
    public String toString() {
        return "DataCollector{"
                + "dataType=" + dataType
                + ", deviceInfo=" + deviceInfo
                + ", name='" + name
                + ", type='" + type
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Fields may be set in any order and nothing is checked until build; each setter returns the
     * builder so calls can chain.
     */
    public static class Builder {
        private DataType dataType;
        private DeviceInfo deviceInfo;
        private String name;
        private String type;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a fresh DataCollector, so one builder can produce several instances
         * with the same values.
         */
        public DataCollector build() {
            CheckHelper.checkNotNull(dataType, "the dataType  in dataCollector is null");
            // The name check runs only when a name was given; a null or empty name skips it and is
            // stored as is.
            if (!TextUtils.isEmpty(name)) {
                CheckHelper.checkArgument(name.contains("*"), "collector name can not contain * character");
            }
            DataCollector sc = new DataCollector();
            sc.dataType = this.dataType;
            sc.deviceInfo = this.deviceInfo;
            sc.name = this.name;
            sc.type = this.type;
            return sc;
        }
    }
}
