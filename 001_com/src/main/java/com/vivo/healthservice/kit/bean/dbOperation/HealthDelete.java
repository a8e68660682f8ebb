/*
 * Adds a flag to the delete request that says whether sub-record data is removed as well, and
 * parcels it as one byte after all Delete fields. Its Builder mirrors Delete.Builder and adds the
 * flag and an optional Context. It builds an instance tagged with dataRecordType 2.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.DeviceInfo;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

public final class HealthDelete extends Delete {
    /**
     * 是否删除子记录数据
     */
    private boolean isDeleteSubData;

    public HealthDelete() {
    }

    public HealthDelete(List<DataType> dataTypes, long startTime, long endTime,
                        List<String> devRecordIds, List<DeviceInfo> deviceInfoList, boolean isDeleteSubData) {
        super(dataTypes, startTime, endTime, devRecordIds, deviceInfoList);
        this.isDeleteSubData = isDeleteSubData;
    }

    protected HealthDelete(Parcel in) {
        super(in);
        // The flag is read last, after every Delete field. Any non-zero byte means true, matching
        // the 1 or 0 written below.
        this.isDeleteSubData = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.isDeleteSubData ? 1 : 0));
    }

    public boolean isDeleteSubData() {
        return isDeleteSubData;
    }

    public void setDeleteSubData(boolean deleteSubData) {
        isDeleteSubData = deleteSubData;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HealthDelete> CREATOR =
            new Parcelable.Creator<HealthDelete>() {
                @Override
                public HealthDelete createFromParcel(Parcel source) {
                    return new HealthDelete(source);
                }

                @Override
                public HealthDelete[] newArray(int size) {
                    return new HealthDelete[size];
                }
            };

    public static class Builder {
        private List<DataType> dataTypes;
        private long startTime;
        private long endTime;
        private List<String> devRecordIds;
        private List<DeviceInfo> devices;
        private List<String> collectorNames;
        private boolean isDeleteSubData;
        private Context context;

        /**
         * Starts the type list with the given DataType, as Delete.Builder does.
         */
        public Builder(DataType dataType) {
            this.dataTypes = new ArrayList<>();
            this.devRecordIds = new ArrayList<>();
            this.dataTypes.add(dataType);
            this.devices = new ArrayList<>();
            this.collectorNames = new ArrayList<>();
        }

        /**
         * This form starts with no DataType. Types come only from setDataType or setDataTypes, and
         * without them the built request carries an empty list.
         */
        public Builder(Context context) {
            this.dataTypes = new ArrayList<>();
            this.devRecordIds = new ArrayList<>();
            this.devices = new ArrayList<>();
            this.collectorNames = new ArrayList<>();
            this.context = context;
        }

        /**
         * Only stores the Context, replacing any Context given to the constructor.
         */
        public Builder setPackagerName(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setDataTypes(List<DataType> dataTypes) {
            this.dataTypes.addAll(dataTypes);
            return this;
        }

        /**
         * Unboxing the Long means a null argument throws NullPointerException. An unset time stays
         * 0.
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

        public Builder setIsDeleteSubData(boolean isDeleteSubData) {
            this.isDeleteSubData = isDeleteSubData;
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

        public Builder setCollectorName(String collectorName) {
            this.collectorNames.add(collectorName);
            return this;
        }


        public HealthDelete build() {
            // Same window check as Delete.Builder: for example, start 5000 with end 4000 gives
            // checkArgument true. The flag then goes through the constructor, and record type 2
            // tells this request apart from the 0 that Delete.Builder sets.
            CheckHelper.checkArgument(startTime > endTime, "the startTime must be shorter than the endTime");
            HealthDelete delete = new HealthDelete(dataTypes, startTime, endTime, devRecordIds,
                    devices, isDeleteSubData);
            delete.setDataRecordType(2);
            delete.setCollectorNames(collectorNames);
            return delete;
        }
    }
}
