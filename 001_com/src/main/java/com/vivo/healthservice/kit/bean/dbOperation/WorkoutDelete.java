/*
 * Describes a request to delete workout records, carrying the fields Delete holds plus one flag
 * that says whether each workout's detail data is deleted with it. Callers fill the nested
 * Builder. Its build step checks the time range, constructs the instance through the private
 * constructor, then sets the collector names and record type 1. The instance travels as a
 * Parcelable: writeToParcel appends the flag as one byte after the superclass fields, and the
 * Parcel constructor reads it back in that same order.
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
 * 运动记录删除请求的参数，根据请求的删除参数对数据进行删除，用于
 * {@link DataKitClient#deleteRecords(Delete, OnCallback)}.
 * <p>
 *  删除的运动记录类型只能是此类型：{@link DataType#WORKOUT}
 * <p><pre>{@code
 *       // 构建builder
 *       WorkoutDelete.Builder builder = new WorkoutDelete.Builder()
 *              .setDeviceInfo(deviceInfo)
 *              .setDevRecordId("dev1")
 *              .setEndTime(15000L)
 *              .setStartTime(5010L)
 *              .setIsDeleteDetailData(false);
 *       WorkoutDelete stepDelete = builder.build();
 *       // 开始删除业务记录
 *       DataKitClient.getInstance().deleteRecords(stepDelete, new OnCallback<OperationResult>() {
 *           @Override
 *           public void onCallResult(CallResult<OperationResult> callResult) {
 *               if (callResult.getCode()== ErrorCode.SUCCEED) {
 *                  // 结果处理
 *              } else {
 *                  // 操作失败
 *               }
 *          }
 *      });
 * }</pre>
 */
public final class WorkoutDelete extends Delete {


    /**
     * {@code Parcelable}标准方法定义
     */
    public static final Parcelable.Creator<WorkoutDelete> CREATOR = new Parcelable.Creator<WorkoutDelete>() {
        @Override
        public WorkoutDelete createFromParcel(Parcel in) {
            // Hands the parcel to the protected constructor, which reads the superclass fields
            // first and the flag last.
            return new WorkoutDelete(in);
        }

        @Override
        public WorkoutDelete[] newArray(int size) {
            // Gives the Parcelable framework an array of the requested size whose slots start out
            // null.
            return new WorkoutDelete[size];
        }
    };
    /**
     * 删除记录关联数据的标志，true表示删除关联的运动的详细数据
     **/
    private boolean isDeleteDetailData = true;

    protected WorkoutDelete(Parcel parcel) {
        super(parcel);
        // Must follow super(parcel) so the byte read here is the one writeToParcel appended after
        // the superclass fields; any nonzero byte reads as true.
        isDeleteDetailData = parcel.readByte() != 0;
    }

    /**
     * Only Builder.build calls this, passing the builder's own lists and flag.
     */
    private WorkoutDelete(List<DataType> dataTypes, long startTime, long endTime,
                          List<String> devRecordIds, List<DeviceInfo> deviceInfos, boolean isDeleteDetailData) {
        super(dataTypes, startTime, endTime, devRecordIds, deviceInfos);
        this.isDeleteDetailData = isDeleteDetailData;
    }

    /**
     * 获取是否联同关联的运动详细数据一起删除标记
     *
     * @return true表示同时删除详细数据。
     */
    public boolean isDeleteDetailData() {
        return isDeleteDetailData;
    }

    /**
     * 设置在删除运动记录的时候，是否关联删除该运动的详细数据的标记
     *
     * @param deleteDetailData true表示同时删除关联的详细数据
     */
    public void setDeleteDetailData(boolean deleteDetailData) {
        // Can change the flag after build; whatever value it holds when writeToParcel runs is what
        // gets sent.
        isDeleteDetailData = deleteDetailData;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Encodes true as 1 and false as 0; the Parcel constructor decodes by comparing with 0, so
        // both values round-trip.
        dest.writeByte((byte) (this.isDeleteDetailData ? 1 : 0));

    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the detail flag, not the time range, ids or devices held by the superclass.
        return "WorkoutDelete{" +
            "isDeleteDetailData=" + isDeleteDetailData +
            '}';
    }

    /**
     * {@code WorkoutDelete}对象建造类
     */
    public static class Builder {

        /**
         * 删除数据类型为运动记录
         **/
        private List<DataType> dataTypes = new ArrayList<>();
        /**
         * 删除数据开始时间
         */
        private long startTime;
        /**
         * 删除数据结束时间
         */
        private long endTime;
        /**
         * 要删除的数据的发布设备记录序列号列表
         **/
        private List<String> devRecordIds = new ArrayList<>();
        /**
         * 要删除的数据的发布设备信息列表
         **/
        private List<DeviceInfo> devices = new ArrayList<>();
        /**
         * 数据采集者名称列表
         **/
        private List<String> collectorNames = new ArrayList<>();
        /**
         * 删除记录关联数据的标志，true表示删除关联的运动的详细数据
         **/
        private boolean isDeleteDetailData = true;

        public Builder() {
            // Every delete built here targets workout records only, since the type list starts
            // with WORKOUT and no builder method changes it.
            dataTypes.add(DataType.WORKOUT);
            devices = new ArrayList<>();
            collectorNames = new ArrayList<>();
        }


        /**
         * 数据记录起始时间
         *
         * @param startTime 开始时间
         */
        public Builder setStartTime(long startTime) {
            // Nothing is checked on assignment; the range is compared with the end time only in
            // build.
            this.startTime = startTime;
            return this;
        }

        /**
         * 数据记录结束时间
         *
         * @param endTime 结束时间
         */
        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * 数据记录序列号
         *
         * @param devRecordId 发布设备记录序列号id
         */
        public Builder setDevRecordId(String devRecordId) {
            // Appends rather than replaces, so repeated calls collect several record ids, and both
            // overloads feed the same list.
            this.devRecordIds.add(devRecordId);
            return this;
        }

        /**
         * 数据记录序列号集合
         *
         * @param devRecordIds 发布设备事件记录序列号列表
         */
        public Builder setDevRecordId(List<String> devRecordIds) {
            // A null argument makes ArrayList.addAll throw NullPointerException.
            this.devRecordIds.addAll(devRecordIds);
            return this;
        }

        /**
         * 是否连带删除运动详细数据
         *
         * @param isDeleteDetailData true表示连带删除运动的详细数据。
         */
        public Builder setIsDeleteDetailData(boolean isDeleteDetailData) {
            this.isDeleteDetailData = isDeleteDetailData;
            return this;
        }

        /**
         * 发布设备
         *
         * @param deviceInfo 发布设备信息
         */
        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            // Appends like the record id setters, so setDeviceInfo and setDeviceInfos can be mixed
            // into one device list.
            this.devices.add(deviceInfo);
            return this;
        }

        /**
         * 发布设备
         *
         * @param deviceInfos 发布设备列表
         */
        public Builder setDeviceInfos(List<DeviceInfo> deviceInfos) {
            this.devices.addAll(deviceInfos);
            return this;

        }

        /**
         * 数据采集者
         *
         * @param collectorName 数据采集者名称
         */
        public Builder setCollectorName(String collectorName) {
            // Collector names are not a constructor argument; build hands them over afterwards
            // through setCollectorNames.
            this.collectorNames.add(collectorName);
            return this;
        }



        /**
         * 创建{@link WorkoutDelete}对象实例
         *
         * @return {@link WorkoutDelete} 删除数据的参数
         */
        public WorkoutDelete build() {
            // Hands CheckHelper the case where the start comes after the end, with the message to
            // report; start 5010 and end 15000 give false, and equal times also give false.
            CheckHelper.checkArgument(startTime > endTime,
                    "the startTime must be shorter than the endTime");
            WorkoutDelete workoutDelete =
                    new WorkoutDelete(dataTypes, startTime, endTime, devRecordIds, devices,isDeleteDetailData);
            // Applied after construction because the private constructor takes no collector names.
            workoutDelete.setCollectorNames(this.collectorNames);
            // Record type 1 is the same value the workout insert and query builders set.
            workoutDelete.setDataRecordType(1);
            return workoutDelete;
        }
    }
}
