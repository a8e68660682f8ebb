/*
 * Holds the filters for reading records: data types and collector names passed to BaseOperation's
 * setters, a time range, devices, app infos, a sort order, a limit, and an offset for paging. The
 * nested Builder collects these, defaults and checks the limit and time range, and stamps record
 * type 0. HealthQuery extends this class, and its builder does the same with a 500 cap. The Parcel
 * form is the superclass state, then start and end time, the two typed lists, the sort order, the
 * limit and the offset. The Parcel constructor and readFromParcel must read them back in exactly
 * that order.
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

public class Query extends BaseOperation {

    private long startTime;
    private long endTime;
    private List<DeviceInfo> devices;
    private List<AppInfo> appInfoList;
    private QuerySortOrder sortOrder;
    /**
     * The builder never lets this be zero or below, but setLimit has no such check.
     */
    private int limit;//最大返回数量

    /**
     * 分页查询使用
     */
    public int offset;//偏移量

    public Query() {
    }

    /**
     * Stores the devices and appInfoList references as given; data types and collector names go
     * through the inherited setters.
     */
    public Query(List<DataType> dataTypes, long startTime, long endTime, List<DeviceInfo> devices,
                 List<AppInfo> appInfoList, QuerySortOrder sortOrder, int limit, int offset, List<String> collectorNames) {
        super();
        setDataTypes(dataTypes);
        setCollectorNames(collectorNames);
        this.startTime = startTime;
        this.endTime = endTime;
        this.devices = devices;
        this.appInfoList = appInfoList;
        this.sortOrder = sortOrder;
        this.limit = limit;
        this.offset = offset;
    }

    protected Query(Parcel in) {
        super(in);
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.devices = in.createTypedArrayList(DeviceInfo.CREATOR);
        this.appInfoList = in.createTypedArrayList(AppInfo.CREATOR);
        this.sortOrder = in.readParcelable(QuerySortOrder.class.getClassLoader());
        this.limit = in.readInt();
        this.offset = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeTypedList(this.devices);
        dest.writeTypedList(this.appInfoList);
        // writeParcelable records the class name along with the object, so a null sortOrder
        // travels as null, and readParcelable needs the class loader to rebuild it.
        dest.writeParcelable(this.sortOrder, flags);
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
    }

    /**
     * Refills an existing object. It must stay in step with writeToParcel and the Parcel
     * constructor, since a field read out of order shifts every later field.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.startTime = source.readLong();
        this.endTime = source.readLong();
        this.devices = source.createTypedArrayList(DeviceInfo.CREATOR);
        this.appInfoList = source.createTypedArrayList(AppInfo.CREATOR);
        this.sortOrder = source.readParcelable(QuerySortOrder.class.getClassLoader());
        this.limit = source.readInt();
        this.offset = source.readInt();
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

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    public QuerySortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(QuerySortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters here.
     */
    public Query setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public String toString() {
        return "Query{" +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", devices=" + devices +
                ", appInfoList=" + appInfoList +
                ", sortOrder=" + sortOrder +
                ", limit=" + limit +
                ", " + super.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists start empty and every add call appends, so repeated calls accumulate; they are handed
     * to the Query constructor as they are.
     */
    public static class Builder {
        private List<DataType> dataTypes;
        private long startTime;
        private long endTime;
        private List<DeviceInfo> devices;
        private List<AppInfo> appInfos;
        private QuerySortOrder sortOrder;
        private int limit;
        private List<String> collectorNames;
        private int offset;

        /**
         * The given data type is the first list entry; setDataTypes adds more after it, and
         * duplicates stay.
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

        public Query build() {
            // A zero, negative or unset limit becomes 1000. For example, the default 0 builds with
            // 1000, and setLimit(1001) meets the over-1000 condition.
            if (limit <= 0) {
                limit = 1000;
            }
            CheckHelper.checkArgument(limit > 1000, "the limit cannot be greater than 1000");
            // Equal times, including the unset 0 and 0, do not meet the startTime > endTime
            // condition; for example, a start of 5000 with an end of 1000 does.
            CheckHelper.checkArgument(startTime > endTime, "the startTime must be shorter than the endTime");
            Query query = new Query(dataTypes, startTime, endTime, devices, appInfos, sortOrder, limit, offset, collectorNames);
            query.setDataRecordType(0);
            return query;
        }
    }

    public static final Parcelable.Creator<Query> CREATOR = new Parcelable.Creator<Query>() {
        @Override
        public Query createFromParcel(Parcel source) {
            return new Query(source);
        }

        @Override
        public Query[] newArray(int size) {
            return new Query[size];
        }
    };
}
