/*
 * A Parcelable reply carrying a numeric code and a message on top of the state it inherits from
 * BaseData. Writing puts the BaseData state first, then code and msg, and readFromParcel and the
 * Parcel constructor read back in that same order. Adding a field therefore means adding it at the
 * same spot in all three.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseData extends BaseData {
    private int code; //错误码
    private String msg; //错误信息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.code);
        // A null msg round-trips as null through writeString and readString; a code that was never
        // set is 0.
        dest.writeString(this.msg);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.code = source.readInt();
        this.msg = source.readString();
    }

    public ResponseData() {
    }

    protected ResponseData(Parcel in) {
        super(in);
        this.code = in.readInt();
        this.msg = in.readString();
    }

    @Override
    public String toString() {
        // Of the inherited fields, only pfd and dataLength are printed.
        return "ResponseData{" +
                "pfd=" + pfd +
                ", dataLength=" + dataLength +
                ", code=" + code +
                ", msg=" + msg +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResponseData> CREATOR = new Parcelable.Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel source) {
            return new ResponseData(source);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };
}
