/*
 * Carries a batch of HealthRecord objects to be inserted, built through the nested Builder and
 * sent between processes as a Parcelable. The Builder collects records one at a time or in lists.
 * build() checks that the batch is present and not over 500, hands the records to the inherited
 * checkRecords together with an empty data type list, and stamps the result with record type 2.
 * Parcel writes put the superclass state first and the record list after it, and both
 * readFromParcel and the Parcel constructor read in that same order.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

public final class HealthInsert extends BaseOperation {
    private List<HealthRecord> healthRecords;

    public List<HealthRecord> getHealthRecords() {
        return healthRecords;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so an instance made with the no-arg constructor round-trips with null records.
        dest.writeTypedList(healthRecords);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.healthRecords = source.createTypedArrayList(HealthRecord.CREATOR);
    }

    public HealthInsert() {
    }

    protected HealthInsert(Parcel in) {
        super(in);
        this.healthRecords = in.createTypedArrayList(HealthRecord.CREATOR);
    }

    @Override
    protected void clear() {
        super.clear();
        // Resets to an empty list, not null, after the superclass state has been cleared.
        healthRecords = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "HealthInsert{" +
                "healthRecords=" + healthRecords +
                "," + super.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder {
        private List<HealthRecord> healthRecords;

        public Builder addHealthRecord(HealthRecord healthRecord) {
            CheckHelper.checkNotNull(healthRecord, "the healthRecord is null");
            if (healthRecords == null) {
                this.healthRecords = new ArrayList<>();
            }
            this.healthRecords.add(healthRecord);
            return this;
        }

        public Builder addHealthRecords(List<HealthRecord> healthRecordList) {
            CheckHelper.checkArgument(CheckHelper.checkListNullOrEmpty(healthRecordList),
                    "the healthRecordList is null or empty");
            if (healthRecords == null) {
                healthRecords = new ArrayList<>();
            }
            healthRecords.addAll(healthRecordList);
            return this;
        }

        public HealthInsert build() {
            HealthInsert insert = new HealthInsert();
            // The condition passed is the one the message names as not allowed; a builder on which
            // no add method was called still holds a null list here.
            CheckHelper.checkArgument(CheckHelper.checkListNullOrEmpty(healthRecords), "the healthRecordList is null or empty");
            // A batch of 500 records does not meet this size condition, while 501 does.
            CheckHelper.checkArgument(healthRecords.size() > 500, "the healthRecordList size cannot be greater than 500");
            // checkRecords gets this empty list, and the same list becomes the insert's data
            // types, so whatever it adds is what the operation carries. The insert also keeps the
            // builder's own record list, not a copy.
            ArrayList<DataType> dataTypes = new ArrayList<>();
            checkRecords(healthRecords,dataTypes);
            insert.healthRecords = healthRecords;
            insert.setDataTypes(dataTypes);
            insert.setDataRecordType(2);
            return insert;
        }
    }

    public static final Parcelable.Creator<HealthInsert> CREATOR = new Parcelable.Creator<HealthInsert>() {
        @Override
        public HealthInsert createFromParcel(Parcel source) {
            return new HealthInsert(source);
        }

        @Override
        public HealthInsert[] newArray(int size) {
            return new HealthInsert[size];
        }
    };
}
