/*
 * Describes one exercise session as a Record that also carries a duration, an activity type, an
 * optional feature record, summary records and sets of detail records. The nested Builder gathers
 * these along with start and end times and keyed Values, and at build time it reads the data type
 * name, device info and source name from its DataCollector. writeToParcel appends the workout
 * fields after the base record, and the Parcel constructor reads them back in that order.
 * getVeinsFiled folds every part into one string and sorts the record lists in place before it
 * reads them.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Workout extends Record {
    private long duration;
    private int activityType;
    private Record feature;
    private List<Record> summaryRecords;
    private List<RecordSet> detailRecords;

    /**
     * Only the Builder calls this; the base fields go to Record and the rest are stored as given,
     * with the summary and detail lists kept by reference.
     */
    private Workout(String dataType, long startTime, long endTime, DeviceInfo deviceInfo, Map<String, Value> values, List<Record> summaryRecords, List<RecordSet> detailRecords, long duration, int activityType, Record feature, String devDataId, String rawDataName) {
        super(dataType, startTime, endTime, deviceInfo, values, devDataId, rawDataName);
        this.duration = duration;
        this.activityType = activityType;
        this.feature = feature;
        this.summaryRecords = summaryRecords;
        this.detailRecords = detailRecords;
    }

    /**
     * Leaves both record lists null until an add method or a setter supplies one.
     */
    public Workout() {
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getActivityType() {
        return this.activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public Record getFeature() {
        return this.feature;
    }

    public void setFeature(Record feature) {
        this.feature = feature;
    }

    public List<Record> getSummaryRecords() {
        return this.summaryRecords;
    }

    /**
     * Creates the list on first use, so adding works after the no-arg constructor or after a null
     * list was set.
     */
    public void addSummaryRecord(Record summaryRecord) {
        if (null == this.summaryRecords) {
            this.summaryRecords = new ArrayList();
        }

        this.summaryRecords.add(summaryRecord);
    }

    /**
     * Stores the caller's list itself, so sorting in getVeinsFiled also reorders that caller's
     * list.
     */
    public void setSummaryRecords(List<Record> summaryRecords) {
        this.summaryRecords = summaryRecords;
    }

    public List<RecordSet> getDetailRecords() {
        return this.detailRecords;
    }

    public void addDetailRecord(RecordSet detailRecord) {
        if (null == this.detailRecords) {
            this.detailRecords = new ArrayList();
        }

        this.detailRecords.add(detailRecord);
    }

    public void setDetailRecords(List<RecordSet> detailRecords) {
        this.detailRecords = detailRecords;
    }

    /**
     * Reads, after the base record, in write order: activity type, duration, feature, summary
     * list, detail list; a list written as null comes back null.
     */
    protected Workout(Parcel parcel) {
        super(parcel);
        this.activityType = parcel.readInt();
        this.duration = parcel.readLong();
        this.feature = (Record)parcel.readParcelable(Record.class.getClassLoader());
        this.summaryRecords = parcel.createTypedArrayList(Record.CREATOR);
        this.detailRecords = parcel.createTypedArrayList(RecordSet.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor; the activity type goes out before the duration
     * even though the fields are declared the other way round.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.activityType);
        parcel.writeLong(this.duration);
        parcel.writeParcelable(this.feature, flags);
        parcel.writeTypedList(this.summaryRecords);
        parcel.writeTypedList(this.detailRecords);
    }

    public String toString() {
        return "Workout{activityType=" + this.activityType + ", duration=" + this.duration + ", feature=" + this.feature + ", summaryRecords=" + this.summaryRecords + ", detailRecords=" + this.detailRecords + ", baseRecord=" + super.toString() + "}";
    }

    public static final Creator<Workout> CREATOR = new Creator<Workout>() {
        public Workout createFromParcel(Parcel parcel) {
            return new Workout(parcel);
        }

        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };

    /**
     * Concatenates, with no separators, the base record's string, the activity type, a dash, the
     * duration, the feature's string, each summary record's string, and, for each detail set, its
     * shortened type name followed by its records' strings. For example, with an empty base
     * string, activity type 5, duration 600 and nothing else set, the result is "5-600". Empty
     * parts are skipped rather than appended.
     */
    protected String getVeinsFiled() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(super.getVeinsFiled())) {
            sb.append(super.getVeinsFiled());
        }

        sb.append(this.activityType);
        sb.append("-");
        sb.append(this.duration);
        if (this.feature != null && !TextUtils.isEmpty(this.feature.getVeinsFiled())) {
            sb.append(this.feature.getVeinsFiled());
        }

        if (this.summaryRecords != null) {
            // Sorting first makes the output follow the records' natural order rather than
            // insertion order, and it reorders the stored list itself.
            Collections.sort(this.summaryRecords);
            Iterator summaryIterator = this.summaryRecords.iterator();

            while(summaryIterator.hasNext()) {
                Record r = (Record)summaryIterator.next();
                if (!TextUtils.isEmpty(r.getVeinsFiled())) {
                    sb.append(r.getVeinsFiled());
                }
            }
        }

        if (this.detailRecords != null) {
            // The detail sets are sorted as a list here, and each set's own record list is sorted
            // below.
            Collections.sort(this.detailRecords);
            Iterator detailIterator = this.detailRecords.iterator();

            while(detailIterator.hasNext()) {
                RecordSet rs = (RecordSet)detailIterator.next();
                List<Record> rl = rs.getRecords();
                // A set whose record list the helper reports as null or empty adds nothing, not
                // even its type name.
                if (!CheckHelper.checkListNullOrEmpty(rl)) {
                    Collections.sort(rl);
                    // Every occurrence of "com.vivo." is removed from the set's data type name
                    // before it is appended.
                    sb.append(rs.getDataTypeName().replace("com.vivo.", ""));
                    Iterator recordIterator = rl.iterator();

                    while(recordIterator.hasNext()) {
                        Record r = (Record)recordIterator.next();
                        if (!TextUtils.isEmpty(r.getVeinsFiled())) {
                            sb.append(r.getVeinsFiled());
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Starts with fresh mutable collections, so build never passes a null values map or null
     * record lists; list setters append, and value setters overwrite any existing key.
     */
    public static class Builder {
        private long duration;
        private int activityType;
        private long startTime;
        private long endTime;
        private String devDataId;
        private Record feature;
        private DataCollector dataCollector;
        private Map<String, Value> values;
        private List<Record> summaryRecords;
        private List<RecordSet> detailRecords;

        /**
         * The collector is only stored here and is first read in build, so it must be non-null by
         * then.
         */
        public Builder(DataCollector dataCollector) {
            this.dataCollector = dataCollector;
            this.values = new HashMap();
            this.summaryRecords = new ArrayList();
            this.detailRecords = new ArrayList();
        }

        /**
         * Takes a boxed Long and unboxes it, so a null argument throws NullPointerException; the
         * same holds for setEndTime.
         */
        public Builder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setValue(String key, Value value) {
            this.values.put(key, value);
            return this;
        }

        public Builder setValue(Field key, Value value) {
            this.values.put(key.getName(), value);
            return this;
        }

        public Builder setDevDataId(String devDataId) {
            this.devDataId = devDataId;
            return this;
        }

        /**
         * Merges into the map already collected rather than replacing it; keys already present
         * take the new values.
         */
        public Builder setValues(Map<String, Value> values) {
            this.values.putAll(values);
            return this;
        }

        public Builder setSummaryRecord(Record summaryRecord) {
            this.summaryRecords.add(summaryRecord);
            return this;
        }

        /**
         * Appends to the records already added instead of replacing them; setDetailRecords behaves
         * the same way.
         */
        public Builder setSummaryRecords(List<Record> summaryRecords) {
            this.summaryRecords.addAll(summaryRecords);
            return this;
        }

        public Builder setDetailRecord(RecordSet detailRecord) {
            this.detailRecords.add(detailRecord);
            return this;
        }

        public Builder setDetailRecords(List<RecordSet> detailRecords) {
            this.detailRecords.addAll(detailRecords);
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setActivityType(int activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setFeature(Record feature) {
            this.feature = feature;
            return this;
        }

        /**
         * Wraps the primitive in a new Value through the matching typed setter, so the stored
         * format follows the overload chosen: passing 10L stores format 4, while 10 stores format
         * 1.
         */
        public Builder setFieldValue(Field key, int value) {
            Value fieldValue = new Value();
            fieldValue.setIntValue(value);
            this.values.put(key.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field key, float value) {
            Value fieldValue = new Value();
            fieldValue.setFloatValue(value);
            this.values.put(key.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field key, double value) {
            Value fieldValue = new Value();
            fieldValue.setDoubleValue(value);
            this.values.put(key.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field key, long value) {
            Value fieldValue = new Value();
            fieldValue.setLongValue(value);
            this.values.put(key.getName(), fieldValue);
            return this;
        }

        public Builder setFieldValue(Field key, String value) {
            Value fieldValue = new Value();
            fieldValue.setStrValue(value);
            this.values.put(key.getName(), fieldValue);
            return this;
        }

        /**
         * Stores the map reference in a format 7 Value; the map is not copied.
         */
        public Builder setFieldValue(Field key, Map<String, MapValue> value) {
            Value fieldValue = new Value();
            fieldValue.setValueMap(value);
            this.values.put(key.getName(), fieldValue);
            return this;
        }

        /**
         * The summary and detail lists are handed over by reference, so adding to this builder
         * after build also changes the built workout.
         */
        public Workout build() {
            return new Workout(this.dataCollector.getDataType().getName(), this.startTime, this.endTime, this.dataCollector.getDeviceInfo(), this.values, this.summaryRecords, this.detailRecords, this.duration, this.activityType, this.feature, this.devDataId, this.dataCollector.getName());
        }
    }
}
