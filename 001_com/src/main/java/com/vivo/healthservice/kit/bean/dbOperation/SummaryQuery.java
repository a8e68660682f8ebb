/*
 * Asks for a summary over a time range for a list of data types, sent between processes as a
 * Parcelable. The nested Builder starts the list with the given type and takes start and end
 * times. build() passes these to the public constructor and stamps record type 3, with no check on
 * the times. The Parcel form is the BaseOperation state, then start and end time as two longs,
 * read back in that order by both readFromParcel and the Parcel constructor.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class SummaryQuery extends BaseOperation {
    private long startTime;
    private long endTime;

    public SummaryQuery(List<DataType> dataTypes, long startTime, long endTime) {
        super();
        // Data types go through the inherited setter; unlike Query, there is no limit, offset or
        // filter list.
        setDataTypes(dataTypes);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.startTime = source.readLong();
        this.endTime = source.readLong();
    }

    protected SummaryQuery(Parcel in) {
        super(in);
        this.startTime = in.readLong();
        this.endTime = in.readLong();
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

    @Override
    public String toString() {
        // Prints only the two times, without the inherited state.
        return "SummaryQuery{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder {
        private List<DataType> dataTypes;
        private long startTime;
        private long endTime;

        public Builder(DataType dataType) {
            this.dataTypes = new ArrayList<>();
            this.dataTypes.add(dataType);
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
         * Unlike Query.Builder, there is no limit default or time check here, so unset times build
         * as 0 to 0, and a start after the end passes as it is.
         */
        public SummaryQuery build() {
            SummaryQuery query = new SummaryQuery(dataTypes, startTime, endTime);
            query.setDataRecordType(3);
            return query;
        }
    }

    public static final Parcelable.Creator<SummaryQuery> CREATOR = new Parcelable.Creator<SummaryQuery>() {
        @Override
        public SummaryQuery createFromParcel(Parcel source) {
            return new SummaryQuery(source);
        }

        @Override
        public SummaryQuery[] newArray(int size) {
            return new SummaryQuery[size];
        }
    };
}
