/*
 * Carries a batch of generic Record objects to insert, built through the nested Builder and sent
 * between processes as a Parcelable. It follows the same steps as HealthInsert, with a cap of 1000
 * records and record type 0. build() checks that the list is present and its size, hands an empty
 * data type list to checkRecords and stores that list as the data types, and keeps the builder's
 * record list. The Parcel order is the superclass state, then the typed record list.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.Record;
import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

public final class Insert extends BaseOperation {
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(records);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.records = source.createTypedArrayList(Record.CREATOR);
    }

    public Insert() {
    }

    protected Insert(Parcel in) {
        super(in);
        this.records = in.createTypedArrayList(Record.CREATOR);
    }

    @Override
    protected void clear() {
        super.clear();
        // Leaves an empty list, not null, after clearing.
        records = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "Insert{" +
                "records=" + records +
                ", " + super.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder {
        private List<Record> records;

        public Builder addRecord(Record record) {
            CheckHelper.checkNotNull(record, "the record is null");
            if (records == null) {
                this.records = new ArrayList<>();
            }
            this.records.add(record);
            return this;
        }

        /**
         * The check names a null or empty recordList as not allowed. Its elements are copied into
         * the builder's own list, so later changes to recordList do not reach the builder.
         */
        public Builder addRecords(List<Record> recordList) {
            CheckHelper.checkArgument(CheckHelper.checkListNullOrEmpty(recordList), "the recordList is null or empty");
            if (records == null) {
                records = new ArrayList<>();
            }
            records.addAll(recordList);
            return this;
        }

        public Insert build() {
            Insert insert = new Insert();
            CheckHelper.checkArgument(CheckHelper.checkListNullOrEmpty(records), "the recordList is null or empty");
            // The cap here is 1000, twice that of HealthInsert; 1000 records do not meet the size
            // condition and 1001 do.
            CheckHelper.checkArgument(records.size() > 1000, "the recordList size cannot be greater than 1000");
            ArrayList<DataType> dataTypes = new ArrayList<>();
            checkRecords(records,dataTypes);
            insert.records = records;
            insert.setDataTypes(dataTypes);
            insert.setDataRecordType(0);
            return insert;
        }
    }

    public static final Parcelable.Creator<Insert> CREATOR = new Parcelable.Creator<Insert>() {
        @Override
        public Insert createFromParcel(Parcel source) {
            return new Insert(source);
        }

        @Override
        public Insert[] newArray(int size) {
            return new Insert[size];
        }
    };
}
