/*
 * A Parcelable request carrying an action string, a list of Permission objects and a free extra
 * string. These sit on top of the state it inherits from BaseData, such as pfd, dataLength,
 * pkgName, paramsType and kitVersion. Writing puts the BaseData state first, then action,
 * permissions and extraField, and the Parcel constructor and readFromParcel read in that order.
 * The getters and setters hand the fields over by reference, with no checks.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.Permission;

import java.util.ArrayList;

public final class RequestData extends BaseData {
    private static final String TAG = "RequestData";

    private String action;
    private ArrayList<Permission> permissions;
    private String extraField;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ArrayList<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<Permission> permissions) {
        this.permissions = permissions;
    }

    public String getExtraField() {
        return extraField;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.action);
        // A null permissions list is written as a marker and read back as null by
        // createTypedArrayList; writeString and readString also keep null strings as null.
        dest.writeTypedList(this.permissions);
        dest.writeString(this.extraField);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.action = source.readString();
        this.permissions = source.createTypedArrayList(Permission.CREATOR);
        this.extraField = source.readString();
    }

    public RequestData() {
    }

    protected RequestData(Parcel in) {
        super(in);
        this.action = in.readString();
        this.permissions = in.createTypedArrayList(Permission.CREATOR);
        this.extraField = in.readString();
    }

    @Override
    public String toString() {
        // pfd, dataLength, pkgName, paramsType and kitVersion are inherited BaseData fields,
        // printed here together with this class's own three.
        return "RequestData{" +
                "pfd=" + pfd +
                ", dataLength=" + dataLength +
                ", action='" + action + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", paramsType=" + paramsType +
                ", kitVersion=" + kitVersion +
                ", permissions=" + permissions +
                ", extraField=" + extraField +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RequestData> CREATOR = new Parcelable.Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel source) {
            return new RequestData(source);
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };
}
