/*
 * A Parcelable pair naming which time field to sort by and in which direction, sent within a
 * Query. orderType is a plain int, 1 or 2 by the constants below, with no check on the value. A
 * no-arg instance holds 0 and false. The Parcel form is the int followed by one byte for the
 * direction.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

public final class QuerySortOrder implements Parcelable {
    public int orderType;//排序类型 START_TIME 或 END_TIME
    public boolean ascending;//排序顺序

    /**
     * 开始时间
     */
    public static final int START_TIME = 1;
    /**
     * 结束时间
     */
    public static final int END_TIME = 2;

    public QuerySortOrder() {
    }

    protected QuerySortOrder(Parcel in) {
        this.orderType = in.readInt();
        this.ascending = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderType);
        // Any nonzero byte reads back as true.
        dest.writeByte(this.ascending ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "QuerySortOrder{" +
                "orderType=" + orderType +
                ", ascending=" + ascending +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuerySortOrder> CREATOR = new Creator<QuerySortOrder>() {
        @Override
        public QuerySortOrder createFromParcel(Parcel source) {
            return new QuerySortOrder(source);
        }

        @Override
        public QuerySortOrder[] newArray(int size) {
            return new QuerySortOrder[size];
        }
    };
}
