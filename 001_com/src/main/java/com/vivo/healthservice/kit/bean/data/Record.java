/*
 * Holds one timed sample of a named data type as a map from field name to Value, plus string
 * metadata and the inherited base fields, and carries it between processes as a Parcelable. The
 * nested Builder makes records from a DataCollector, which supplies the type name, device info and
 * collector name. A fingerprint is hashed from a canonical string of type, times and key-sorted
 * values. The fingerprint field is not parceled, so a sender calls packingFingerprint to copy it
 * into metaData and a receiver calls unpackingFingerprint to restore it.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.DataCollector;
import com.vivo.healthservice.kit.utils.CheckHelper;
import com.vivo.healthservice.kit.utils.DataSignUtil;
import com.vivo.healthservice.kit.utils.DataTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Record extends BaseObject implements Parcelable,Comparable<Record> {
    /**
     * datatype
     */
    private String dataTypeName;
    /**
     * value
     */
    private Map<String,Value> values;
    /**
     * the start time of record
     */
    private long startTime;
    /**
     * the end time of record
     */
    private long endTime;

    /**
     * String pairs sent through writeMap; packingFingerprint stores its hash here under the key
     * "com.vivo.healthservice.fingerprint".
     */
    private Map<String,String> metaData;

    /**
     * Never written to or read from the parcel; only generatorFingerprint and unpackingFingerprint
     * set it.
     */
    private String fingerprint;
    /**
     * Only metaData is created here, so values stays null until setValue or setValues fills it.
     */
    public Record() {
        this.metaData = new HashMap<>();
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, type name, entry count, key
     * and Value pairs, start, end, metaData. Changing one side without the other shifts every
     * later read. The fingerprint field is left null.
     */
    protected Record(Parcel in) {
        super(in);
        this.dataTypeName = in.readString();
        int size = in.readInt();
        values = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Value value = in.readParcelable(Value.class.getClassLoader());
            values.put(key, value);
        }
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.metaData = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(this.dataTypeName);
        // values must be non-null here, because its size is written first and tells the reading
        // constructor how many key and Value pairs follow.
        dest.writeInt(values.size());
        for (Map.Entry<String,Value> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeMap(metaData);
    }

    public Map<String, Value> getValues() {
        return values;
    }

    /**
     * Creates the map on first use, so this works after the default constructor; an existing key
     * is overwritten.
     */
    public void setValue(String key,Value value){
        if (this.values == null){
            this.values = new HashMap<>();
        }
        this.values.put(key, value);
    }

    public void setValues(Map<String, Value> values) {
        this.values = values;
    }

    /**
     * Only the name is stored and parceled; the DataType is looked up in the DataTypeUtils
     * database on every call.
     */
    public DataType getDataType() {
        return DataTypeUtils.getDatabase().getDataType(dataTypeName);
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


    public String getDataTypeName() {
        return dataTypeName;
    }

    public Record setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
        return this;
    }
    protected void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * A null field yields null; otherwise the Value is looked up by the field's name.
     */
    public Value getValue(Field field) {
        if (field == null) {
            return null;
        }
        return values.get(field.getName());
    }

    /**
     * The values map is kept by reference, not copied, and logicalName is stored as the dev data
     * id.
     */
    protected Record(String dataTypeName, long startTime, long endTime, DeviceInfo deviceInfo, Map<String, Value> values, String logicalName,String collectorName) {
        setDeviceInfo(deviceInfo);
        this.dataTypeName = dataTypeName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.values = values;
        this.metaData = new HashMap<>();
        setDevDataId(logicalName);
        setDataCollectorName(collectorName);
    }
    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the hash in metaData rather than in the field, so it survives parceling; the receiver
     * then calls unpackingFingerprint.
     */
    public void packingFingerprint(){
        String fingerprintContent = getVeinsFiled();
        if (!TextUtils.isEmpty(fingerprintContent)) {
            String fingerprint = DataSignUtil.getFingerprint(fingerprintContent,
                    fingerprintContent.length());
            VLog.d("ValueFingerprint", "packingFingerprint for " +  fingerprintContent + " fingerprint is " + fingerprint);
            if (metaData != null) {
                metaData.put("com.vivo.healthservice.fingerprint", fingerprint);
            }
        }
    }

    public void unpackingFingerprint(){
        if (metaData != null) {
            // If the key is absent, Map.get yields null and any earlier fingerprint is cleared.
            setFingerprint(metaData.get("com.vivo.healthservice.fingerprint"));
            VLog.d("ValueFingerprint", "unpackingFingerprint fingerprint is " + fingerprint);
        }
    }
    /**
     * Unlike packingFingerprint, this sets only the local field and leaves metaData unchanged.
     */
    public void generatorFingerprint() {
        String fingerprintContent = getVeinsFiled();
        if (!TextUtils.isEmpty(fingerprintContent)) {
            String fingerprint = DataSignUtil.getFingerprint(fingerprintContent,
                    fingerprintContent.length());
            VLog.d("ValueFingerprint", "generatorFingerprint for " +  fingerprintContent + " fingerprint is " + fingerprint);
            setFingerprint(fingerprint);
        }
    }

    /**
     * Builds the string that is hashed: the type name with "com.vivo." removed, then start-end,
     * then each value as key, format, "-", value. For example, type "com.vivo.x", times 100 and
     * 200, and values b (format 1, value 5) and a (format 2, value 3) give "x100-200a2-3b1-5".
     */
    protected String getVeinsFiled(){
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(dataTypeName)){
            stringBuilder.append(dataTypeName.replace("com.vivo.", ""));
        }
        stringBuilder.append(startTime);
        stringBuilder.append("-");
        stringBuilder.append(endTime);
        if (values != null) {
            // HashMap iteration order is unspecified, so entries are sorted by key to make equal
            // contents always produce the same string and hash.
            List<Map.Entry<String,Value>> list = new ArrayList<>(values.entrySet());
            // 排序
            Collections.sort(list, new Comparator<Map.Entry<String, Value>>() {
                //升序排序
                @Override
                public int compare(Map.Entry<String, Value> o1, Map.Entry<String, Value> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            for (Map.Entry<String, Value> mapping : list) {
                Value v = mapping.getValue();
                // Entries whose value is null add nothing, not even their key.
                if (v.getValue() == null) {
                    continue;
                }
                int format = mapping.getValue().getFormat();
                // format 7 holds a map of values
                if (format == 7) {
                    Map<String, MapValue> valueMap = v.getValueMap();
                    if (valueMap == null || valueMap.size() == 0) {
                        continue;
                    }
                    stringBuilder.append(mapping.getKey());
                    stringBuilder.append(format);
                    stringBuilder.append("-");
                    List<Map.Entry<String,MapValue>> mapList = new ArrayList<>(valueMap.entrySet());
                    // 排序
                    Collections.sort(mapList, new Comparator<Map.Entry<String, MapValue>>() {
                        //升序排序
                        @Override
                        public int compare(Map.Entry<String, MapValue> o1, Map.Entry<String, MapValue> o2) {
                            return o1.getKey().compareTo(o2.getKey());
                        }
                    });
                    // Each inner entry appends "-key-format-value" after the outer "key7-", so key
                    // m holding k (format 1, value 2) gives "m7--k-1-2".
                    for (Map.Entry<String, MapValue> element : mapList) {
                        stringBuilder.append("-");
                        stringBuilder.append(element.getKey());
                        stringBuilder.append("-");
                        stringBuilder.append(element.getValue().getFormat());
                        stringBuilder.append("-");
                        stringBuilder.append(element.getValue().getValue());
                    }
                    continue;
                }
                stringBuilder.append(mapping.getKey());
                stringBuilder.append(format);
                stringBuilder.append("-");
                stringBuilder.append(mapping.getValue().getValue());
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return "Record{" +
                "dataTypeName='" + dataTypeName + '\'' +
                ", values=" + values +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", baseInfo=" + super.toString() +
                '}';
    }

    /**
     * Orders by start time, then end time. A null argument sorts before this record. For example,
     * starts 5 and 5 with ends 9 and 7 return 1.
     */
    @Override
    public int compareTo(Record info) {
        if (info == null) {
            return 1;
        }
        long r = startTime - info.startTime;
        if (r > 0) {
            return 1;
        } else if (r < 0) {
            return -1;
        } else {
            return Long.compare(endTime, info.endTime);
        }
    }

    /**
     * Collects times, values and dev data id. build takes the type name, device info and collector
     * name from the DataCollector.
     */
    public static class Builder {
        private long startTime;
        private long endTime;
        private Map<String, Value> values;
        private String devDataId;
        private DataCollector dataCollector;
        private Map<String,String> metaData;
        public Builder(DataCollector dataCollector) {
            this.dataCollector = dataCollector;
            this.values = new HashMap<>();
            this.metaData = new HashMap<>();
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
         * Each setFieldValue overload wraps the primitive in a new Value keyed by the field name,
         * so setting the same field twice keeps only the last value.
         */
        public Builder setFieldValue(Field field, int value) {
            Value v = new Value();
            v.setIntValue(value);
            values.put(field.getName(), v);
            return this;
        }

        public Builder setFieldValue(Field field, float value) {
            Value v = new Value();
            v.setFloatValue(value);
            values.put(field.getName(), v);
            return this;
        }

        public Builder setFieldValue(Field field, double value) {
            Value v = new Value();
            v.setDoubleValue(value);
            values.put(field.getName(), v);
            return this;
        }

        public Builder setFieldValue(Field field, long value) {
            Value v = new Value();
            v.setLongValue(value);
            values.put(field.getName(), v);
            return this;
        }

        public Builder setFieldValue(Field field, String value) {
            Value v = new Value();
            v.setStrValue(value);
            values.put(field.getName(), v);
            return this;
        }

        public Builder setFieldValue(Field field, Map<String, MapValue> value) {
            Value v = new Value();
            v.setValueMap(value);
            values.put(field.getName(), v);
            return this;
        }

        public Builder setValue(String key,Value value){
            this.values.put(key, value);
            return this;
        }
        public Builder setValue(Field field,Value value){
            this.values.put(field.getName(), value);
            return this;
        }
        public Builder setValues(Map<String,Value> values){
            this.values.putAll(values);
            return this;
        }
        public Builder setDevDataId(String id) {
            this.devDataId = id;
            return this;
        }

        /**
         * The builder's values map is passed by reference, so later setFieldValue calls on this
         * builder also change the built record.
         */
        public Record build() {
            CheckHelper.checkNotNull(dataCollector, "the dataCollector is null");
            Record record = new Record(dataCollector.getDataType().getName(), startTime, endTime, dataCollector.getDeviceInfo(), values, devDataId, dataCollector.getName());
            return record;
        }
    }
}
