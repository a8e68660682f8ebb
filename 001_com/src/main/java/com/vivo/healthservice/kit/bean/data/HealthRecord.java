/*
 * Extends Record with a list of RecordSet children that survives parceling, building and the veins
 * string. Builder gathers times, values and child sets. Its build method then reads the type name,
 * device info and track name from the DataCollector. getVeinsFiled sorts the child sets and their
 * records in place, then appends their strings after the parent's. Because of the sort, the result
 * does not depend on the order in which children were added.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.healthservice.kit.bean.DataCollector;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主 record,通过 subRecords 存放无法统一聚合的多层级数据.
 */
public final class HealthRecord extends Record {
    /**
     * This is null after the no-argument constructor, or when a null list was parceled or passed
     * in, so getSubRecords may return null.
     */
    private List<RecordSet> subRecords;

    /**
     * The parent's fields are read first, then the child list, matching writeToParcel. A list
     * written as null is read back as null, not as an empty list.
     */
    protected HealthRecord(Parcel in) {
        super(in);
        subRecords = in.createTypedArrayList(RecordSet.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(subRecords);
    }

    public List<RecordSet> getSubRecords() {
        return subRecords;
    }

    /**
     * Creates the list on first use because the other constructors may leave it null.
     */
    public void addSubRecord(RecordSet recordSet) {
        if (subRecords == null) {
            subRecords = new ArrayList<>();
        }
        subRecords.add(recordSet);
    }

    /**
     * Stores the caller's list itself. getVeinsFiled later sorts it in place, so the list must be
     * modifiable and its elements comparable.
     */
    public void setSubRecords(List<RecordSet> subRecords) {
        this.subRecords = subRecords;
    }

    public HealthRecord() {
    }

    protected HealthRecord(String dataTypeName, long startTimeMillis, long endTimeMillis, DeviceInfo deviceInfo,
                           Map<String, Value> values, List<RecordSet> subRecordSet, String devDataId,
                           String trackName) {
        super(dataTypeName, startTimeMillis, endTimeMillis, deviceInfo, values, devDataId, trackName);
        this.subRecords = subRecordSet;
    }

    /**
     * veinsfiled 需要将存在的 subrecord 进行一并拼接.
     *
     * @return veinsFiled 串
     */
    @Override
    protected String getVeinsFiled() {
        StringBuilder veinsFiledInValue = new StringBuilder("");
        if (!TextUtils.isEmpty(super.getVeinsFiled())) {
            veinsFiledInValue.append(super.getVeinsFiled());
        }
        if (subRecords != null) {
            // Sorting reorders the stored list itself. An unmodifiable list throws here.
            Collections.sort(subRecords);
            for (RecordSet recordSet : subRecords) {
                List<Record> records = recordSet.getRecords();
                // A set with a null or empty record list is skipped whole, so its type name is not
                // appended either.
                if (!CheckHelper.checkListNullOrEmpty(records)) {
                    // Example: parent string P, then a set named com.vivo.sleep whose sorted
                    // records give A and B, yields PsleepAB.
                    veinsFiledInValue.append(recordSet.getDataTypeName().replace("com.vivo.", ""));
                    Collections.sort(records);
                    for (Record record : recordSet.getRecords()) {
                        // A record with an empty string adds nothing, although its set's name has
                        // already been appended.
                        if (!TextUtils.isEmpty(record.getVeinsFiled())) {
                            veinsFiledInValue.append(record.getVeinsFiled());
                        }
                    }
                }
            }
        }
        return veinsFiledInValue.toString();
    }

    @Override
    public String toString() {
        return "HealthRecord{" +
                "subRecords=" + subRecords +
                "baseRecord=" + super.toString() +
                '}';
    }

    public static final Parcelable.Creator<HealthRecord> CREATOR = new Parcelable.Creator<HealthRecord>() {
        @Override
        public HealthRecord createFromParcel(Parcel source) {
            return new HealthRecord(source);
        }

        @Override
        public HealthRecord[] newArray(int size) {
            return new HealthRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The map and list are created in the constructor, so the setters never meet null.
     */
    public static class Builder {
        private long startTime;

        private long endTime;

        private String devDataId;

        private DataCollector dataCollector;

        private List<RecordSet> subRecords;

        private Map<String, Value> values;

        public Builder(DataCollector mDataCollector) {
            this.dataCollector = mDataCollector;
            this.values = new HashMap<>();
            this.subRecords = new ArrayList<>();
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Each put replaces any earlier value under the same key, so the last call for a key wins.
         * The Field overload keys by getName() into the same map.
         */
        public Builder setValue(String key, Value value) {
            values.put(key, value);
            return this;
        }

        public Builder setValue(Field field, Value value) {
            values.put(field.getName(), value);
            return this;
        }

        /**
         * Copies entries into the builder's map, overwriting keys that match. A null map throws.
         */
        public Builder setValues(Map<String, Value> values) {
            this.values.putAll(values);
            return this;
        }

        public Builder setSubRecord(RecordSet recordSet) {
            this.subRecords.add(recordSet);
            return this;
        }

        public Builder setSubRecords(List<RecordSet> records) {
            this.subRecords.addAll(records);
            return this;
        }

        /**
         * Each setFieldValue overload wraps its argument in a new Value of the matching type, then
         * stores it under the field name.
         */
        public Builder setFieldValue(Field field, int value) {
            Value valueObj = new Value();
            valueObj.setIntValue(value);
            values.put(field.getName(), valueObj);
            return this;
        }

        public Builder setFieldValue(Field field, float value) {
            Value valueObj = new Value();
            valueObj.setFloatValue(value);
            values.put(field.getName(), valueObj);
            return this;
        }

        public Builder setFieldValue(Field field, double value) {
            Value valueObj = new Value();
            valueObj.setDoubleValue(value);
            values.put(field.getName(), valueObj);
            return this;
        }

        public Builder setFieldValue(Field field, long value) {
            Value valueObj = new Value();
            valueObj.setLongValue(value);
            values.put(field.getName(), valueObj);
            return this;
        }

        public Builder setFieldValue(Field field, String value) {
            Value valueObj = new Value();
            valueObj.setStrValue(value);
            values.put(field.getName(), valueObj);
            return this;
        }

        public Builder setFieldValue(Field field, Map<String, MapValue> value) {
            Value valueObj = new Value();
            valueObj.setValueMap(value);
            values.put(field.getName(), valueObj);
            return this;
        }

        public Builder setDevDataId(String devDataId) {
            this.devDataId = devDataId;
            return this;
        }

        /**
         * Hands over the builder's own subRecords list, so sets added to the builder afterwards
         * also show in the built record. Unset times stay 0, and a null collector throws here.
         */
        public HealthRecord build() {
            return new HealthRecord(dataCollector.getDataType().getName(), startTime, endTime,
                    dataCollector.getDeviceInfo(), values, subRecords, devDataId, dataCollector.getName());
        }
    }
}
