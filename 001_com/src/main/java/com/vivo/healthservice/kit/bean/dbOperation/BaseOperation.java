/*
 * Carries the shared metadata of a health-data operation (record type code, data types and
 * collector names) through a Parcel, and validates records before they are submitted. checkRecords
 * walks a list of records, adding each record's DataType to the caller's list and passing the
 * record to checkRecord. checkRecord checks times and device strings, recurses into HealthRecord
 * sub-records and Workout detail and summary records, and then matches each non-Workout record's
 * values against the fields its DataType declares. Each CheckHelper.checkArgument call here
 * receives the condition that breaks a rule, together with the message for that rule.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.healthservice.kit.HealthKitConstants;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.Field;
import com.vivo.healthservice.kit.bean.data.Fields;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.bean.data.Record;
import com.vivo.healthservice.kit.bean.data.RecordSet;
import com.vivo.healthservice.kit.bean.data.Value;
import com.vivo.healthservice.kit.bean.data.Workout;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseOperation implements Parcelable {

    private static final String TAG = "BaseOperation";
    /**
     * Has no getter or setter but is still the first item in the Parcel layout, so removing it
     * would shift every field read after it.
     */
    @Deprecated
    private String packageName;

    /**
     * 健康数据的类型
     */
    private int dataRecordType;
    /**
     * 操作的healthkit 数据类型
     */
    private List<DataType> dataTypes;

    /**
     * 操作healthkit 的模块名
     */
    private List<String> collectorNames;

    public int getDataRecordType() {
        return dataRecordType;
    }

    public void setDataRecordType(int dataRecordType) {
        this.dataRecordType = dataRecordType;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public void setDataTypes(List<DataType> dataTypes) {
        this.dataTypes = dataTypes;
    }

    public List<String> getCollectorNames() {
        return collectorNames;
    }

    public void setCollectorNames(List<String> collectorNames) {
        this.collectorNames = collectorNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is packageName, dataRecordType, dataTypes, collectorNames. Delete calls this
     * first and appends its own fields after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.dataRecordType);
        dest.writeTypedList(this.dataTypes);
        dest.writeStringList(this.collectorNames);
    }

    public void readFromParcel(Parcel source) {
        this.packageName = source.readString();
        this.dataRecordType = source.readInt();
        this.dataTypes = source.createTypedArrayList(DataType.CREATOR);
        this.collectorNames = source.createStringArrayList();
    }

    public BaseOperation() {
    }

    protected BaseOperation(Parcel in) {
        this.packageName = in.readString();
        this.dataRecordType = in.readInt();
        this.dataTypes = in.createTypedArrayList(DataType.CREATOR);
        this.collectorNames = in.createStringArrayList();
    }

    public static final Parcelable.Creator<BaseOperation> CREATOR =
            new Parcelable.Creator<BaseOperation>() {
                @Override
                public BaseOperation createFromParcel(Parcel source) {
                    return new BaseOperation(source);
                }

                @Override
                public BaseOperation[] newArray(int size) {
                    return new BaseOperation[size];
                }
            };

    @Override
    public String toString() {
        return "BaseOperation{" + ", dataRecordType=" + dataRecordType + ", dataTypes="
                + dataTypes + ", collectorNames=" + collectorNames + '}';
    }

    /**
     * Hook that BaseData.setMemoryData calls after a BaseOperation has been marshalled into shared
     * memory. It is empty here.
     */
    protected void clear() {
    }

    /**
     * The dataTypes argument is mutated. Each distinct non-null DataType is appended, including
     * those of nested records through checkRecord, so afterwards it lists every type the batch
     * touches. A null records list throws NullPointerException at the loop.
     */
    public static void checkRecords(List<? extends Record> records, List<DataType> dataTypes) {
        for (Record record : records) {
            if (record.getDataType() != null && !dataTypes.contains(record.getDataType())) {
                dataTypes.add(record.getDataType());
            }
            checkRecord(record, dataTypes);
        }
    }

    /**
     * A non-positive endTime is replaced with startTime before the ordering check, so a point
     * record is allowed. For example, start 1600000000000 with end 0 becomes a zero-length
     * interval.
     */
    private static void checkRecordInfo(Record record) {
        CheckHelper.checkArgument(record.getStartTime() <= 0L, "the startTime must be greater than 0");
        if (record.getEndTime() <= 0L) {
            record.setEndTime(record.getStartTime());
        }
        CheckHelper.checkArgument(record.getStartTime() < HealthKitConstants.DATE_LONG, "the startTime must be later than 2018-01-01 00:00:00.000");
        CheckHelper.checkArgument(record.getStartTime() > record.getEndTime(), "the startTime cannot be greater than endTime");
        checkDevice(record);
    }

    /**
     * A null DeviceInfo, or a null or empty string, skips that check. Otherwise each of the three
     * strings is tested for a '*'.
     */
    private static void checkDevice(Record record) {
        if (record.getDeviceInfo() != null) {
            if (!TextUtils.isEmpty(record.getDeviceInfo().deviceManufacturer)) {
                CheckHelper.checkArgument(record.getDeviceInfo().deviceManufacturer.contains("*"), "the deviceManufacturer in DeviceInfo cannot contains *");
            }
            if (!TextUtils.isEmpty(record.getDeviceInfo().deviceModel)) {
                CheckHelper.checkArgument(record.getDeviceInfo().deviceModel.contains("*"), "the deviceModel in DeviceInfo cannot contains *");
            }
            if (!TextUtils.isEmpty(record.getDeviceInfo().deviceId)) {
                CheckHelper.checkArgument(record.getDeviceInfo().deviceId.contains("*"), "the deviceId in DeviceInfo cannot contains *");
            }
        }
    }

    /**
     * The parent is checked first, which also normalises its endTime. Each child is then fully
     * checked, including its own DataType and values, before its times are compared with the
     * parent's interval.
     */
    private static void checkRecord(Record record, List<DataType> dataTypes) {
        checkRecordInfo(record);
        if (record instanceof HealthRecord) {
            HealthRecord healthRecord = (HealthRecord) record;
            // Up to 1000 sets are allowed. Sets whose record list is null or empty are skipped.
            if (!CheckHelper.checkListNullOrEmpty(healthRecord.getSubRecords())) {
                CheckHelper.checkArgument(((HealthRecord) record).getSubRecords().size() > 1000, "the subRecords size cannot be greater than 1000");
                for (RecordSet recordSet : healthRecord.getSubRecords()) {
                    if (!CheckHelper.checkListNullOrEmpty(recordSet.getRecords())) {
                        for (Record subRecord : recordSet.getRecords()) {
                            checkRecord(subRecord, dataTypes);
                            // For example, with a parent interval of 1000..2000, a child starting
                            // at 2500 makes this condition true. The endTime test below sees the
                            // child's normalised endTime, because the recursive call has already
                            // replaced a non-positive value with the child's startTime.
                            if (subRecord.getStartTime() != 0) {
                                CheckHelper.checkArgument(subRecord.getStartTime() < record.getStartTime() ||
                                                subRecord.getStartTime() > record.getEndTime(),
                                        "the startTime of subRecords exceeds healthRecord interval");
                            }
                            if (subRecord.getEndTime() != 0) {
                                CheckHelper.checkArgument(subRecord.getEndTime() < record.getStartTime() ||
                                                subRecord.getEndTime() > record.getEndTime(),
                                        "the endTime of subRecords exceeds healthRecord interval");
                            }
                        }
                    }
                }
            }
        } else if (record instanceof Workout) {
            Workout workout = (Workout) record;
            if (!CheckHelper.checkListNullOrEmpty(workout.getDetailRecords())) {
                // A Workout allows up to 1000 detail sets and, further down, up to 50 summary
                // records. Each is checked against the workout's interval in the same way as
                // HealthRecord sub-records.
                CheckHelper.checkArgument(workout.getDetailRecords().size() > 1000, "the detailRecords size cannot be greater than 1000");
                for (RecordSet recordSet : workout.getDetailRecords()) {
                    if (!CheckHelper.checkListNullOrEmpty(recordSet.getRecords())) {
                        for (Record subRecord : recordSet.getRecords()) {
                            checkRecord(subRecord, dataTypes);
                            if (subRecord.getStartTime() != 0) {
                                CheckHelper.checkArgument(subRecord.getStartTime() < record.getStartTime() ||
                                                subRecord.getStartTime() > record.getEndTime(),
                                        "the startTime of detailRecords exceeds workoutRecord interval");
                            }
                            if (subRecord.getEndTime() != 0) {
                                CheckHelper.checkArgument(subRecord.getEndTime() < record.getStartTime() ||
                                                subRecord.getEndTime() > record.getEndTime(),
                                        "the endTime of detailRecords exceeds workoutRecord interval");
                            }
                        }
                    }
                }
            }
            if (!CheckHelper.checkListNullOrEmpty(workout.getSummaryRecords())) {
                CheckHelper.checkArgument(workout.getSummaryRecords().size() > 50, "the summaryRecords size cannot be greater than 50");
                for (Record subRecord : workout.getSummaryRecords()) {
                    checkRecord(subRecord, dataTypes);
                    if (subRecord.getStartTime() != 0) {
                        CheckHelper.checkArgument(subRecord.getStartTime() < record.getStartTime() ||
                                        subRecord.getStartTime() > record.getEndTime(),
                                "the startTime of summaryRecords exceeds workoutRecord interval");
                    }
                    if (subRecord.getEndTime() != 0) {
                        CheckHelper.checkArgument(subRecord.getEndTime() < record.getStartTime() ||
                                        subRecord.getEndTime() > record.getEndTime(),
                                "the endTime of summaryRecords exceeds workoutRecord interval");
                    }
                }
            }
        }
        // Recursive calls also arrive here with the same shared list, so nested records add their
        // types as well.
        if (record.getDataType() != null && !dataTypes.contains(record.getDataType())) {
            dataTypes.add(record.getDataType());
        }
        // A Workout stops here. Its values are not matched against a field list, and its DataType
        // is never required to be non-null.
        if (record instanceof Workout)
            return;
        // Every other record needs a DataType. The message uses getDataTypeName because
        // getDataType is null in the case that fails.
        CheckHelper.checkArgument(record.getDataType() == null, "Not support this dataType " + record.getDataTypeName());
        List<Field> fields = record.getDataType().getFields();
        // Maps each declared field name to an empty Value holding only the expected format. This
        // map serves as the schema for the record's values.
        Map<String, Value> valueMap = new HashMap<>(fields.size());
        for (Field field : fields) {
            Value value = new Value();
            value.setFormat(field.getFormat());
            valueMap.put(field.getName(), value);
        }
        // A record without values gets an empty map and has nothing to compare. Otherwise each
        // supplied key must be declared, and its format must equal the declared one. Declared
        // fields that are not supplied are not required.
        if (record.getValues() == null) {
            record.setValues(new HashMap<String, Value>());
        } else {
            for (String fieldName : record.getValues().keySet()) {
                Value value = record.getValues().get(fieldName);
                CheckHelper.checkArgument(!valueMap.containsKey(fieldName),
                        "the field [" + fieldName + "] is illegal");
                VLog.d(TAG,"values.get(fieldName).getFormat():"+valueMap.get(fieldName).getFormat());
                VLog.d(TAG,"\nvalue.getFormat():"+value.getFormat());
                CheckHelper.checkArgument(valueMap.get(fieldName).getFormat() != (value.getFormat()),
                        "the field [" + fieldName + "] format is illegal,must be [" + Fields.getFormatString(valueMap.get(fieldName).getFormat()) + "]");

        }
        }
    }
}
