/*
 * Holds one permission record for a data type: an id, type and data names, user and developer
 * permission levels, an activity value and a read/write kind. Callers fill it through plain
 * setters or restore it from a Parcel, and isUserRead and isUserWrite interpret rwType. The seven
 * fields travel through writeToParcel, the Parcel constructor and readFromParcel in one fixed
 * order, so those three methods must change together.
 */
package com.vivo.healthservice.kit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class Permission implements Parcelable {

    private int id;

    /**
     * 数据类型名称
     */
    private String dataTypeName;

    /**
     * 数据名称
     */
    private String dataName;

    /**
     * 用户权限
     */
    private int userPermission;

    /**
     * 开发者权限
     */
    private int devPermission;

    /**
     * 活动相关权限
     */
    private int activityType;

    /**
     * 读写类型：1 表示读，2 表示写
     */
    public int rwType;

    /**
     * A new Permission starts with 0 or null in every field, so both isUserRead and isUserWrite
     * return false until rwType is set.
     */
    public Permission() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public int getUserPermission() {
        return userPermission;
    }

    public void setUserPermission(int userPermission) {
        this.userPermission = userPermission;
    }

    public int getDevPermission() {
        return devPermission;
    }

    public void setDevPermission(int devPermission) {
        this.devPermission = devPermission;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getRwType() {
        return rwType;
    }

    public void setRwType(int rwType) {
        this.rwType = rwType;
    }

    /**
     * True only for exactly 1; any other value, including the default 0, gives false here and in
     * isUserWrite, so one record is never both read and write.
     */
    public boolean isUserRead() {
        return this.rwType == 1;
    }

    /**
     * Only the value 2 counts as write; for example rwType 2 gives isUserRead false and
     * isUserWrite true, while rwType 3 gives false for both.
     */
    public boolean isUserWrite() {
        return this.rwType == 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is id, dataTypeName, dataName, userPermission, devPermission, activityType,
        // rwType; each reader consumes them in this sequence, and a mismatch would shift every
        // later value into the wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.dataTypeName);
        dest.writeString(this.dataName);
        dest.writeInt(this.userPermission);
        dest.writeInt(this.devPermission);
        dest.writeInt(this.activityType);
        dest.writeInt(this.rwType);
    }

    /**
     * Overwrites every field of this instance in place, for when the object already exists;
     * CREATOR instead builds a new one through the protected constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.dataTypeName = source.readString();
        this.dataName = source.readString();
        this.userPermission = source.readInt();
        this.devPermission = source.readInt();
        this.activityType = source.readInt();
        this.rwType = source.readInt();
    }

    protected Permission(Parcel in) {
        this.id = in.readInt();
        this.dataTypeName = in.readString();
        this.dataName = in.readString();
        this.userPermission = in.readInt();
        this.devPermission = in.readInt();
        this.activityType = in.readInt();
        this.rwType = in.readInt();
    }

    public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel source) {
            return new Permission(source);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    @Override
    public String toString() {
        return "Permission{"
                + "id=" + id
                + ", dataTypeName='" + dataTypeName
                + "', dataName='" + dataName
                + "', userPermission=" + userPermission
                + ", devPermission=" + devPermission
                + ", activityType=" + activityType
                + ", rwType=" + rwType
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
