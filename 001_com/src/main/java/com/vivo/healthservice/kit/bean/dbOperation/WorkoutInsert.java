/*
 * Carries a batch of Workout records to be inserted, on top of the fields BaseOperation holds. The
 * nested Builder collects records one at a time or in lists. Its build step checks the list, runs
 * checkRecords over it with a fresh data type list, then stores the records, that type list and
 * record type 1 on a new instance. In the parcel the records follow the superclass fields, and
 * both the Parcel constructor and readFromParcel read them back in that order.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.Workout;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 插入记录的参数，包括详细运动类型，运动详细记录（如心率、坐标、速度等），用于
 * {@link DataKitClient#insertRecords(Insert, OnCallback)}.
 * <p>
 *  插入的运动记录类型只能是此类型：{@link DataType#WORKOUT}
 * <p>
 * 为了保证具备详细记录支持的运动类型数据的完整性，建议运动类型及其详细数据都包含在此用例中。
 * <pre>{@code
 *      WorkoutInsert.Builder builder = new WorkoutInsert.Builder().addWorkoutRecord(workout);
 *      WorkoutInsert workoutInsert = builder.build();
 *      // 开始插入记录
 *      DataKitClient.getInstance().insertRecords(workoutInsert, new OnCallback<OperationResult>(){
 *          @Override
 *          public void onCallResult(CallResult<OperationResult> callResult) {
 *              if (callResult.getCode() == ErrorCode.SUCCEED) {
 *                  // 插入记录成功
 *              } else {
 *                  // 插入记录失败
 *              }
 *          }
 *      });
 * }</pre>
 *
 * @see DataRecord
 */
public final class WorkoutInsert extends BaseOperation {

    public static final Parcelable.Creator<WorkoutInsert> CREATOR = new Parcelable.Creator<WorkoutInsert>() {
        @Override
        public WorkoutInsert createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which restores the superclass fields before
            // the records.
            return new WorkoutInsert(source);
        }

        @Override
        public WorkoutInsert[] newArray(int size) {
            return new WorkoutInsert[size];
        }
    };

    /**
     * 运动详细记录
     */
    private List<Workout> workouts;

    /**
     * 获取运动详细记录列表
     *
     * @return 运动详细记录列表
     */
    public List<Workout> getWorkoutRecords() {
        // Returns the stored list itself; it is null on an instance made by the no-arg constructor
        // until build or a parcel read sets it.
        return workouts;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each Workout is written through its own Parcelable code, after the superclass fields, so
        // readers must use Workout.CREATOR at the same position.
        dest.writeTypedList(workouts);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // Follows the same order as the Parcel constructor, so an existing instance can be
        // refilled from a parcel.
        this.workouts = source.createTypedArrayList(Workout.CREATOR);
    }

    /**
     * Used by Builder.build, which then sets the records, data types and record type itself.
     */
    public WorkoutInsert() {
    }

    protected WorkoutInsert(Parcel in) {
        super(in);
        this.workouts = in.createTypedArrayList(Workout.CREATOR);
    }

    @Override
    protected void clear() {
        super.clear();
        // Leaves an empty list rather than null after clearing, so getWorkoutRecords then returns
        // an empty list.
        this.workouts = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "WorkoutInsert{" +
            ", workoutRecords=" + workouts +
            ", " + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * {@code WorkoutInsert}对象建造者
     */
    public static class Builder {


        /**
         * 数据记录列表
         **/
        private List<Workout> workouts;


        /**
         * 新增进记录列表
         *
         * @param workoutRecord 记录
         */
        public Builder addWorkoutRecord(Workout workoutRecord) {
            CheckHelper.checkNotNull(workoutRecord, "the workoutRecord is null");
            // The list is created lazily on the first add, so a builder that never received a
            // record still holds null when build runs.
            if (workouts == null) {
                workouts = new ArrayList<>();
            }
            workouts.add(workoutRecord);
            return this;
        }

        /**
         * 新增进记录列表
         *
         * @param workoutRecordList 列表
         */
        public Builder addWorkoutRecords(List<Workout> workoutRecordList) {
            // Passes whether the argument is null or empty to checkArgument with the matching
            // message; accepted items are appended, so several calls accumulate.
            CheckHelper.checkArgument(CheckHelper.checkListNullOrEmpty(workoutRecordList),
                    "the workoutRecordList is null or empty");
            if (workouts == null) {
                workouts = new ArrayList<>();
            }
            workouts.addAll(workoutRecordList);
            return this;
        }


        /**
         * 创建{@link WorkoutInsert}对象实例
         */
        public WorkoutInsert build() {
            WorkoutInsert workoutInsert = new WorkoutInsert();
            // Both checks hand CheckHelper the failing case with its message: an unset or empty
            // list, then more than 3 records; 4 records make the size condition true, 3 make it
            // false.
            CheckHelper.checkArgument(CheckHelper.checkListNullOrEmpty(workouts), "the workoutRecordList is null or empty");
            CheckHelper.checkArgument(workouts.size() > 3, "the workoutRecordList size cannot be greater than 3");
            ArrayList<DataType> dataTypes = new ArrayList<>();
            // dataTypes starts empty and goes to checkRecords together with the records; whatever
            // it holds afterwards becomes the instance's data types.
            checkRecords(workouts, dataTypes);

            // The builder's own list is stored, not a copy, so records added to the builder after
            // build also appear in this instance.
            workoutInsert.workouts = workouts;
            workoutInsert.setDataTypes(dataTypes);
            // Record type 1 matches the value the workout delete and query builders set.
            workoutInsert.setDataRecordType(1);
            return workoutInsert;
        }
    }


}
