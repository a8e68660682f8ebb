/*
 * Groups Records of one data type, stored by name, into a list that is parceled as a typed list of
 * Records. Sets compare by data type name. Records are added either through addRecord, which
 * creates the list on first use and skips null records or empty type names, or through the nested
 * Builder, which starts with an empty list and hands it to the new set.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.healthservice.kit.utils.CheckHelper;
import com.vivo.healthservice.kit.utils.DataTypeUtils;

import java.util.ArrayList;
import java.util.List;

public final class RecordSet implements Parcelable,Comparable<RecordSet> {

    private String dataTypeName;
    private List<Record> records;

    /**
     * Only the type's name is kept; the list stays null until the first accepted addRecord.
     */
    public RecordSet(DataType dataType) {
       this.dataTypeName = dataType.getName();
    }
    private RecordSet(String dataTypeName, List<Record> records) {
        this.dataTypeName = dataTypeName;
        this.records = records;
    }
    /**
     * Returns without adding when the record is null or when either type name is empty;
     * CheckHelper.checkArgument then tests the type names before the record is appended.
     */
    public void addRecord(Record record){
        if (record == null) {
            return;
        }
        if (TextUtils.isEmpty(this.dataTypeName) || TextUtils.isEmpty(record.getDataType().getName())) {
            return;
        }
        CheckHelper.checkArgument(!this.dataTypeName.equals(record.getDataType().getName()), "The datatype must be the same");
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.records.add(record);
    }

    /**
     * Reads the name, then the list built with Record.CREATOR, in the same order writeToParcel
     * writes them.
     */
    protected RecordSet(Parcel in) {
        dataTypeName = in.readString();
        records = in.createTypedArrayList(Record.CREATOR);
    }

    public static final Creator<RecordSet> CREATOR = new Creator<RecordSet>() {
        @Override
        public RecordSet createFromParcel(Parcel in) {
            return new RecordSet(in);
        }

        @Override
        public RecordSet[] newArray(int size) {
            return new RecordSet[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataTypeName);
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public RecordSet setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
        return this;
    }

    /**
     * Resolved by name through the DataTypeUtils database on each call.
     */
    public DataType getDataType() {
        return DataTypeUtils.getDatabase().getDataType(dataTypeName);
    }
    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /**
     * Compares type names alphabetically; a null argument sorts first, and if either name is null
     * the sets compare equal.
     */
    @Override
    public int compareTo(RecordSet info) {
        if (info == null) {
            return 1;
        }
        if (this.dataTypeName != null && info.getDataTypeName() != null) {
            return getDataTypeName().compareTo(info.getDataTypeName());
        }
        return 0;
    }
    @Override
    public String toString() {
        return "RecordSet{" +
                "dataTypeName='" + dataTypeName + '\'' +
                ", records=" + records +
                '}';
    }

    /**
     * The list is created in both constructors, so addRecord never meets null. build passes this
     * same list by reference to the new set.
     */
    public static class Builder {
        private String dataTypeName;
        private List<Record> records;
        public Builder(String dataTypeName) {
            this.dataTypeName = dataTypeName;
            this.records = new ArrayList<>();
        }
        public Builder(DataType dataType) {
            this.dataTypeName = dataType.getName();
            this.records = new ArrayList<>();
        }
        public Builder addRecord(Record record) {
            this.records.add(record);
            return this;
        }

        public Builder addRecords(Iterable<Record> records) {
            for (Record record : records) {
                addRecord(record);
            }
            return this;
        }

        public RecordSet build() {
            return new RecordSet(dataTypeName,records);
        }
    }
}
