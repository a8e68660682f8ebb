/*
 * Holds one statistics summary and carries it across processes as a Parcelable: a map of values
 * keyed by field name, a start time, an end time, a duration and a list of source strings. Builder
 * collects values through overloaded setFieldValue calls, each wrapping a primitive in a new Value
 * keyed by Field.getName(), and build() hands its own map and list to the constructor.
 * writeToParcel writes the entry count, each key and Value, the three longs and the source list in
 * that order. The Parcel constructor used by CREATOR and readFromParcel read them back in the same
 * order, so a new field must go at the same position in all three.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SummaryDataInfo implements Parcelable {
    /**
     * Keys are field names, so getValue(Field) finds an entry only if it was stored under exactly
     * that Field's getName().
     */
    private Map<String, Value> values;
    private long startTime;
    private long endTime;
    private long duration;
    private List<String> source;

    /**
     * The map and list are kept by reference, not copied; writeToParcel calls values.size(), so a
     * null map fails there.
     */
    public SummaryDataInfo(Map<String, Value> values, long startTime, long endTime, long duration, List<String> source) {
        this.values = values;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.source = source;
    }

    public static class Builder {
        /**
         * The map and list start empty so that setFieldValue and setSource(String) can add to them
         * without null checks; setSource(List) replaces the list, and a null list there makes any
         * later setSource(String) throw.
         */
        private Map<String, Value> values = new HashMap<>();
        private long startTime;
        private long endTime;
        private long duration;
        private List<String> source = new ArrayList<>();

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSource(List<String> source) {
            this.source = source;
            return this;
        }

        /**
         * Each overload wraps the value in a fresh Value through the matching typed setter and
         * puts it under field.getName(), so a null field throws. Repeating a field replaces the
         * earlier entry: setFieldValue(STEPS, 100) followed by setFieldValue(STEPS, 120L) leaves
         * one entry holding the long 120.
         */
        public Builder setFieldValue(Field field, int value) {
            Value fieldValue = new Value();
            fieldValue.setIntValue(value);
            values.put(field.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field field, float value) {
            Value fieldValue = new Value();
            fieldValue.setFloatValue(value);
            values.put(field.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field field, double value) {
            Value fieldValue = new Value();
            fieldValue.setDoubleValue(value);
            values.put(field.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field field, long value) {
            Value fieldValue = new Value();
            fieldValue.setLongValue(value);
            values.put(field.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field field, String value) {
            Value fieldValue = new Value();
            fieldValue.setStrValue(value);
            values.put(field.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field field, Map<String, MapValue> value) {
            Value fieldValue = new Value();
            fieldValue.setValueMap(value);
            values.put(field.getName(), fieldValue);
            return this;
        }

        /**
         * This skips Field, so getValue(Field) later finds the entry only if the key equals a
         * field's name.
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
         * putAll merges the given entries: matching keys are overwritten and all others stay.
         */
        public Builder setValues(Map<String, Value> values) {
            this.values.putAll(values);
            return this;
        }

        public Builder setSource(String value) {
            this.source.add(value);
            return this;
        }

        /**
         * build passes the builder's own map and list, so calls on the builder after build() also
         * change the built object.
         */
        public SummaryDataInfo build() {
            return new SummaryDataInfo(values, startTime, endTime, duration, source);
        }
    }

    /**
     * 写数据到包中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // values数据写入到包中
        dest.writeInt(values.size());
        // Each entry is written as its key followed by its Value; HashMap iteration order is not
        // fixed, but the reader re-inserts entries by key, so order does not matter.
        for (Map.Entry<String, Value> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        // 开始时间、结束时间和持续时间的数据写入到包中
        dest.writeLong(startTime);
        // The three longs must be read back in this same order: start, end, duration.
        dest.writeLong(endTime);
        dest.writeLong(duration);

        // 数据来源写入到包中
        dest.writeStringList(source);
    }

    /**
     * 从包中读取数据
     */
    public void readFromParcel(Parcel in) {
        // Mirrors the Parcel constructor and replaces all current state; the written count is also
        // used as the new map's initial capacity.
        int size = in.readInt(); //先读取值中元素的大小
        this.values = new HashMap<>(size); //实例化values
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Value is read with Value's own class loader so the Parcel can rebuild that class.
            Value value = in.readParcelable(Value.class.getClassLoader());
            this.values.put(key, value);
        }

        // 读取开始时间、结束时间和持续时间
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();

        // 读取数据来源
        this.source = in.createStringArrayList();
    }

    public static final Creator<SummaryDataInfo> CREATOR = new Creator<SummaryDataInfo>() {
        @Override
        public SummaryDataInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            return new SummaryDataInfo(source);
        }

        @Override
        public SummaryDataInfo[] newArray(int size) {
            return new SummaryDataInfo[size];
        }
    };

    /**
     * Reads the count, then that many key and Value pairs, then startTime, endTime, duration and
     * finally the source list.
     */
    protected SummaryDataInfo(Parcel in) {
        // 读取values数据
        int size = in.readInt();
        this.values = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Value value = in.readParcelable(Value.class.getClassLoader());
            this.values.put(key, value);
        }

        // 读取时间
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();

        // 读取数据来源
        this.source = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Value> getValues() {
        return values;
    }

    /**
     * Returns null for a null field and also when no entry exists under the field's name.
     */
    public Value getValue(Field field) {
        if (field == null) {
            return null;
        }

        return values.get(field.getName());
    }

    /**
     * Creates the map on demand, for example after setValues(null), before storing the entry.
     */
    public void setValue(String key, Value value) {
        if (values == null) {
            values = new HashMap<>();
        }

        values.put(key, value);
    }

    /**
     * Replaces the map reference outright; a null map is accepted here but makes writeToParcel
     * fail.
     */
    public void setValues(Map<String, Value> values) {
        this.values = values;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this summary.
     */
    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }
}
