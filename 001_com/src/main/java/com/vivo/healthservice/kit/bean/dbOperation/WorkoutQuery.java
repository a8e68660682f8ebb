/*
 * Describes a query for workout records, adding a list of activity type codes and a flag for
 * including detail data to the fields Query holds. The nested Builder gathers every filter into
 * appendable lists and plain fields. Its build step fills in a default page size, checks the page
 * size and the time range, then constructs the instance and sets record type 1. Both extra fields
 * travel after the superclass fields in the parcel, the list first and then the flag as one byte,
 * and the Parcel constructor and readFromParcel read them in that order.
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

/**
 * 运动记录查询请求的参数，在查询数据时使用，用于
 * {@link DataKitClient#queryRecords(Query, OnCallback)}.
 * <p><pre>
 *{@code
 * // 构建builder
 *       WorkoutQuery.Builder builder = new WorkoutQuery.Builder()
 *               .setDeviceInfo(deviceInfo)
 *               .setActivityType(Workout.TYPE_RUNNING)
 *               .setEndTime(System.currentTimeMillis()/1000)
 *               .setStartTime(System.currentTimeMillis()/1000 - 60 * 60)
 *               .setIsContainDetailData(true)//是否包含详细数据
 *               .setLimit(3)
 *               .setOffset(0)
 *               .setAppInfo(appInfo)
 *               .setCollectorName("default")
 *               .setQuerySortOrder(QuerySortOrder.DESCENDING);
 *       WorkoutQuery workoutQuery = builder.build();
 *       // 开始查询记录
 *       DataKitClient.getInstance().queryRecords(workoutQuery, new OnCallback<QueryResult>() {
 *           @Override
 *           public void onCallResult(CallResult<QueryResult> callResult) {
 *               if (callResult.getCode() == ErrorCode.SUCCEED) {
 *                   // 根据返回结果 callResult 处理数据
 *                   // 运动信息原数据
 *                   List<? extends  DataRecord> records= callResult.getResult().getRecords();
 *                   // 分页查询信息
 *                   int offset =  callResult.getResult().getOffset();
 *               } else {
 *                  //访问失败
 *              }
 *          }
 *      });
 * }</pre>
 */
public final class WorkoutQuery extends Query {


    /**
     * {@code Parcelable}标准方法定义
     */
    public static final Parcelable.Creator<WorkoutQuery> CREATOR = new Parcelable.Creator<WorkoutQuery>() {
        @Override
        public WorkoutQuery createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which restores the superclass fields before
            // the two extra fields.
            return new WorkoutQuery(in);
        }

        @Override
        public WorkoutQuery[] newArray(int size) {
            return new WorkoutQuery[size];
        }
    };
    /**
     * 运动类型类型
     */
    private List<Integer> activityTypes;
    /**
     * 查询的数据是否需要包含详细数据
     */
    private boolean isContainDetailData = false;

    public WorkoutQuery() {
    }

    protected WorkoutQuery(Parcel in) {
        super(in);
        activityTypes = new ArrayList<>();
        // readList appends into the list it is given, so an empty list must exist before the call.
        in.readList(activityTypes, Integer.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        this.isContainDetailData = in.readByte() != 0;
    }

    /**
     * Only Builder.build calls this; everything but the detail flag and the activity types goes to
     * the Query constructor, with collector names moved to its last position.
     */
    private WorkoutQuery(List<DataType> dataTypes, long startTime, long endTime,
                         List<DeviceInfo> devices, List<AppInfo> appInfos, QuerySortOrder querySortOrder,
                         int limit, int offset, boolean isContainDetailData, List<Integer> activityTypes, List<String> collectorNames) {
        super(dataTypes, startTime, endTime, devices, appInfos, querySortOrder, limit, offset, collectorNames);
        this.isContainDetailData = isContainDetailData;
        this.activityTypes = activityTypes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list goes before the flag; swapping the order here or in either reader would misread
        // the stream.
        dest.writeList(activityTypes);
        dest.writeByte(this.isContainDetailData ? (byte) 1 : (byte) 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Replaces the current list with a fresh one, since readList would otherwise append to the
        // old entries.
        activityTypes = new ArrayList<>();
        in.readList(activityTypes, Integer.class.getClassLoader());
        this.isContainDetailData = in.readByte() != 0;
    }

    /**
     * 获取查询的运动类型类型
     *
     * @return 运动类型类型列表
     */
    public List<Integer> getActivityTypes() {
        // Returns the stored list itself; after build it is the very list the builder collected
        // into.
        return activityTypes;
    }

    /**
     * 设置查询的运动类型类型
     *
     * @param activityTypes 运动类型类型
     */
    public void setActivityTypes(List<Integer> activityTypes) {
        // Replaces the list outright, unlike the builder methods, which append.
        this.activityTypes = activityTypes;
    }


    /**
     * 获取是否在查询记录时需要包含详细数据的标记
     *
     * @return {@code true} 表示查询的时候需要包含详细数据，{@code false}表示查询的时候只查询原始数据。
     */
    public boolean isContainDetailData() {
        return isContainDetailData;
    }

    /**
     * 设置在查询记录时是否需要包含详细数据的标记
     *
     * @param containDetailData true表示查询的时候需要包含详细数据，false表示查询的时候只查询原始数据。
     */
    public void setContainDetailData(boolean containDetailData) {
        // The new value is what the next writeToParcel sends.
        isContainDetailData = containDetailData;
    }


    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * {@code WorkoutQuery}对象建造者
     */
    public static class Builder {
        /**
         * 查询的数据类型 运动类型
         */
        private List<DataType> dataTypes = new ArrayList<>();
        /**
         * 查询数据开始时间
         */
        private long startTime;
        /**
         * 查询数据结束时间
         */
        private long endTime;
        /**
         * 数据发布设备列表
         **/
        private List<DeviceInfo> devices = new ArrayList<>();
        /**
         * 获取数据的APP列表
         **/
        private List<AppInfo> appInfos = new ArrayList<>();
        /**
         * 排序类型
         **/
        private QuerySortOrder sortOrder;
        /**
         * 分页大小
         */
        private int limit;

        /**
         * 分页游标
         */
        private int offset;
        /**
         * 运动类型类型
         */
        private List<Integer> activityTypes = new ArrayList<>();
        /**
         * 查询的数据是否需要包含详细数据
         */
        private boolean isContainDetailData = false;
        /**
         * 查询的数据的发布设备采集器名称列表
         **/
        private List<String> collectorNames = new ArrayList<>();

        public Builder() {
            // Every query built here asks for workout data only; no builder method alters this
            // type list.
            dataTypes.add(DataType.WORKOUT);
        }


        /**
         * 设置要查询的数据的发布设备
         *
         * @param deviceInfo 数据发布设备
         */
        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            // Appends, so repeated calls and setDevices together build one device list.
            this.devices.add(deviceInfo);
            return this;
        }



        /**
         * 设置数据发布设备列表
         *
         * @param deviceList 数据发布设备列表
         */
        public Builder setDevices(List<DeviceInfo> deviceList) {
            // ArrayList.addAll throws NullPointerException on a null argument; the other list
            // setters of this builder behave the same.
            this.devices.addAll(deviceList);
            return this;
        }



        /**
         * 请求数据的应用
         *
         * @param appInfo 请求此条数据的应用
         */
        public Builder setAppInfo(AppInfo appInfo) {
            // Appends to the app list the same way the device setters append to theirs.
            this.appInfos.add(appInfo);
            return this;
        }

        /**
         * 请求数据的应用列表
         *
         * @param appInfoList 请求此条数据的应用
         */
        public Builder setAppInfos(List<AppInfo> appInfoList) {
            this.appInfos.addAll(appInfoList);
            return this;
        }

        /**
         * 数据采集者
         *
         * @param collectorName 数据采集者名称
         */
        public Builder setCollectorName(String collectorName) {
            // Appends; with no calls the query carries an empty collector list.
            this.collectorNames.add(collectorName);
            return this;
        }


        /**
         * 设置属性查询的时间范围
         *
         * @param startTime 查询数据中所有记录在此时刻之后
         */
        public Builder setStartTime(Long startTime) {
            // The Long is unboxed on assignment, so passing null throws NullPointerException;
            // setEndTime behaves the same.
            this.startTime = startTime;
            return this;
        }

        /**
         * 设置属性查询的时间范围
         *
         * @param endTime 查询数据中所有记录在此时刻之前
         */
        public Builder setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * 查询结果的排序规则。
         *
         * @param sortOrder QuerySortOrder.DESCENDING  表示按开始时间降序；QuerySortOrder.ASCENDING 表示按开始时间升序
         * @return this
         */
        public Builder setQuerySortOrder(QuerySortOrder sortOrder) {
            // Not checked in this builder; if never called, build passes null as the sort order.
            this.sortOrder = sortOrder;
            return this;
        }

        /**
         * 设置查询结果的分页大小。
         *
         * @param limit 分页大小
         * @return this
         */
        public Builder setLimit(int limit) {
            // Any value of 0 or less is replaced by 3 in build, so leaving it unset also ends up
            // at 3.
            this.limit = limit;
            return this;
        }

        /**
         * 设置查询的游标。
         *
         * @param offset 分页游标
         * @return this
         */
        public Builder setOffset(int offset) {
            // Defaults to 0, and build passes it on without any check.
            this.offset = offset;
            return this;
        }

        /**
         * 设置是否需要包含详细数据
         *
         * @param isContainDetailData true表示查询的时候需要包含详细数据，false表示查询的时候只查询原始数据。
         */
        public Builder setIsContainDetailData(Boolean isContainDetailData) {
            // Unboxed on assignment, so null throws NullPointerException; if never called, the
            // flag stays false.
            this.isContainDetailData = isContainDetailData;
            return this;
        }

        /**
         * 设置查询的运动类型类型
         *
         * @param activityType 运动类型类型
         */
        public Builder setActivityType(Integer activityType) {
            // Appends one code; calls to this and setActivityTypes collect into one list, which
            // stays empty if neither is called.
            this.activityTypes.add(activityType);
            return this;
        }

        /**
         * 设置查询的运动类型集合。
         *
         * @param activityTypes 运动类型类型集合。
         */
        public Builder setActivityTypes(List<Integer> activityTypes) {
            this.activityTypes.addAll(activityTypes);
            return this;
        }


        /**
         * 创建{@link WorkoutQuery}对象实例
         *
         * @return {@link WorkoutQuery} 查询属性数据的参数
         */
        public WorkoutQuery build() {
            // A limit of 0 or below becomes 3 before the check: 0 becomes 3, which makes the next
            // condition false, while 5 is kept and makes it true.
            if (this.limit <= 0) {
                this.limit = 3;
            }
            CheckHelper.checkArgument(this.limit > 3,
                    "the limit cannot be greater than 3");
            // As in the other workout builders, the condition handed over is a start after the
            // end; equal times make it false.
            CheckHelper.checkArgument(startTime > endTime,
                    "the startTime must be shorter than the endTime");
            // The activity type list reaches the field directly, so activity types added to the
            // builder after build also show up in this query.
            WorkoutQuery workoutQuery = new WorkoutQuery(dataTypes, startTime, endTime,
                    devices, appInfos, sortOrder, this.limit, this.offset, isContainDetailData, activityTypes, collectorNames);
            // Record type 1 matches the value the workout delete and insert builders set.
            workoutQuery.setDataRecordType(1);
            return workoutQuery;
        }
    }
}
