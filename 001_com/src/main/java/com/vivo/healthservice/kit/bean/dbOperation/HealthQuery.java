/*
 * Describes a read of health records, adding to the general Query filters a flag for whether sub
 * data is included. The nested Builder gathers data types, devices, app infos, collector names, a
 * time range, a sort order and paging values. build() then defaults and checks the limit and the
 * time range, and stamps record type 2. The Parcel form is the Query fields first, then the flag
 * as one byte, and the Parcel constructor and readFromParcel both read in that order.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.AppInfo;
import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.DeviceInfo;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

public final class HealthQuery extends Query {

    /**
     * Defaults to true for an instance made with the no-arg constructor, but the builder's own
     * flag starts false.
     */
    private boolean isContainSubData = true;

    public HealthQuery() {
    }

    protected HealthQuery(Parcel in) {
        super(in);
        this.isContainSubData = in.readByte() != 0;
    }

    public HealthQuery(List<DataType> dataTypes, long startTime, long endTime, List<DeviceInfo> devices,
                       List<AppInfo> appInfoList, QuerySortOrder sortOrder, int limit, int offset,
                       Boolean isContainSubData, List<String> collectorNames) {
        super(dataTypes, startTime, endTime, devices, appInfoList, sortOrder, limit, offset, collectorNames);
        this.isContainSubData = isContainSubData;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stored as byte 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.isContainSubData ? (byte) 1 : (byte) 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.isContainSubData = in.readByte() != 0;
    }

    public boolean isContainSubData() {
        return isContainSubData;
    }

    public void setContainSubData(boolean containSubData) {
        this.isContainSubData = containSubData;
    }

    @Override
    public String toString() {
        return "HealthQuery{" +
                "isContainSubData=" + isContainSubData +
                ", " + super.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list starts empty and grows with every setter call, so repeated calls append rather
     * than replace. The lists are passed as they are to the HealthQuery constructor.
     */
    public static class Builder {
        private List<DataType> dataTypes;
        private long startTime;
        private long endTime;
        private List<DeviceInfo> devices;
        private List<AppInfo> appInfos;
        private QuerySortOrder sortOrder;
        private List<String> collectorNames;
        private int limit;
        private int offset;
        /**
         * Starts false, so a query built without setIsContainSubData carries false, unlike the
         * field default of HealthQuery itself.
         */
        private boolean isContainSubData;

        /**
         * The data type given here is always the first entry; later setDataTypes calls add after
         * it, and duplicates are kept.
         */
        public Builder(DataType dataType) {
            this.dataTypes = new ArrayList<>();
            this.devices = new ArrayList<>();
            this.appInfos = new ArrayList<>();
            this.collectorNames = new ArrayList<>();
            dataTypes.add(dataType);
        }

        public Builder setDataTypes(DataType dataType) {
            this.dataTypes.add(dataType);
            return this;
        }

        /**
         * Appends every element of the given list; a null list makes ArrayList.addAll throw
         * NullPointerException.
         */
        public Builder setDataTypes(List<DataType> dataTypes) {
            this.dataTypes.addAll(dataTypes);
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.devices.add(deviceInfo);
            return this;
        }

        public Builder setDevices(List<DeviceInfo> devices) {
            this.devices.addAll(devices);
            return this;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfos.add(appInfo);
            return this;
        }

        public Builder setAppInfos(List<AppInfo> appInfos) {
            this.appInfos.addAll(appInfos);
            return this;
        }

        public Builder setCollectorName(String collectorName) {
            this.collectorNames.add(collectorName);
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setQuerySortOrder(QuerySortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setIsContainSubData(Boolean isContainSubData) {
            this.isContainSubData = isContainSubData;
            return this;
        }

        public HealthQuery build() {
            // A limit that is zero, negative or never set becomes 500, the largest value the next
            // check allows. For example, setLimit(-3) builds with 500, while setLimit(600) meets
            // the over-500 condition.
            if (limit <= 0) {
                limit = 500;
            }
            CheckHelper.checkArgument(limit > 500, "the limit cannot be greater than 500");
            // Unset times are both 0, which does not meet the startTime > endTime condition, so a
            // query with no range given reaches the constructor with 0 to 0.
            CheckHelper.checkArgument(startTime > endTime, "the startTime must be shorter than the endTime");
            HealthQuery query = new HealthQuery(dataTypes, startTime, endTime, devices, appInfos, sortOrder,
                    limit, offset, isContainSubData, collectorNames);
            query.setDataRecordType(2);
            return query;
        }
    }

    public static final Parcelable.Creator<HealthQuery> CREATOR = new Parcelable.Creator<HealthQuery>() {
        @Override
        public HealthQuery createFromParcel(Parcel source) {
            return new HealthQuery(source);
        }

        @Override
        public HealthQuery[] newArray(int size) {
            return new HealthQuery[size];
        }
    };
}
