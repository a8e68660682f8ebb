/*
 * Describes a delete request by data types, a start–end time window, device record ids and
 * devices, and parcels these after the BaseOperation fields. The Builder gathers the values in
 * lists, checks the window and builds a Delete with dataRecordType 0 and the collected collector
 * names. The deprecated recordIds list also has a slot in the Parcel layout, between endTime and
 * devRecordIds.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.DeviceInfo;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据删除类
 */
public class Delete extends BaseOperation {

    /**
     * 区间数据的开始时间
     */
    private long startTime;
    /**
     * 区间数据的结束时间
     */
    private long endTime;


    /**
     * 指定的recordId
     */
    @Deprecated
    private List<Long> recordIds;

    /**
     * 指定的devRecordId
     */
    private List<String> devRecordIds;

    /**
     * 设备信息
     */
    private List<DeviceInfo> deviceInfoList;

    public Delete() {
    }

    /**
     * Stores the lists as given. dataRecordType and collectorNames are left to the caller, and
     * Builder.build sets them.
     */
    public Delete(List<DataType> dataTypes, long startTime, long endTime,
                  List<String> devRecordIds, List<DeviceInfo> deviceInfoList) {
        this.setDataTypes(dataTypes);
        this.startTime = startTime;
        this.endTime = endTime;
        this.devRecordIds = devRecordIds;
        this.deviceInfoList = deviceInfoList;
    }

    /**
     * Reads in the order writeToParcel writes: base fields, startTime, endTime, recordIds,
     * devRecordIds, deviceInfoList. readList fills the new lists created just before it, using
     * each element class's loader.
     */
    protected Delete(Parcel in) {
        super(in);
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.recordIds = new ArrayList<Long>();
        in.readList(this.recordIds, Long.class.getClassLoader());
        this.devRecordIds = in.createStringArrayList();
        this.deviceInfoList = new ArrayList<DeviceInfo>();
        in.readList(this.deviceInfoList, DeviceInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeList(this.recordIds);
        dest.writeStringList(this.devRecordIds);
        dest.writeList(this.deviceInfoList);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<String> getDevRecordIds() {
        return devRecordIds;
    }

    public void setDevRecordIds(List<String> devRecordIds) {
        this.devRecordIds = devRecordIds;
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    @Override
    public String toString() {
        return "Delete{"
                + "startTime=" + startTime
                + ", endTime=" + endTime
                + ", devRecordIds=" + devRecordIds
                + ", devices=" + deviceInfoList + ", "
                + super.toString() + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Delete> CREATOR = new Parcelable.Creator<Delete>() {
        @Override
        public Delete createFromParcel(Parcel source) {
            return new Delete(source);
        }

        @Override
        public Delete[] newArray(int size) {
            return new Delete[size];
        }
    };

    /**
     * Every list starts empty and each setter appends rather than replaces, so calling setDataType
     * twice adds two entries. The constructor's DataType is always the first element.
     */
    public static class Builder {
        private List<DataType> dataTypes;
        private long startTime;
        private long endTime;
        private List<String> devRecordIds;
        private List<DeviceInfo> devices;
        private List<String> collectorNames;

        public Builder(DataType dataType) {
            this.dataTypes = new ArrayList<>();
            this.devices = new ArrayList<>();
            this.devRecordIds = new ArrayList<>();
            this.collectorNames = new ArrayList<>();
            this.dataTypes.add(dataType);
        }

        public Builder setDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setDataTypes(List<DataType> dataTypes) {
            this.dataTypes.addAll(dataTypes);
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo device) {
            this.devices.add(device);
            return this;
        }

        public Builder setDeviceInfos(List<DeviceInfo> devices) {
            this.devices.addAll(devices);
            return this;
        }

        /**
         * The boxed Long is unboxed on assignment, so passing null throws NullPointerException. A
         * time that is never set stays 0.
         */
        public Builder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setDevRecordId(String devRecordId) {
            this.devRecordIds.add(devRecordId);
            return this;
        }

        public Builder setDevRecordIds(List<String> devRecordIds) {
            this.devRecordIds.addAll(devRecordIds);
            return this;
        }

        public Builder setCollectorName(String collectorName) {
            this.collectorNames.add(collectorName);
            return this;
        }

        public Delete build() {
            // For example, start 2000 with end 1000 gives checkArgument true. Equal times, or both
            // left at 0, give false.
            CheckHelper.checkArgument(startTime > endTime, "the startTime must be shorter than the endTime");
            Delete delete = new Delete(dataTypes, startTime, endTime, devRecordIds, devices);
            delete.setDataTypes(dataTypes);
            delete.setCollectorNames(collectorNames);
            // 0 marks a plain Delete. HealthDelete.Builder sets 2.
            delete.setDataRecordType(0);
            return delete;
        }
    }
}
