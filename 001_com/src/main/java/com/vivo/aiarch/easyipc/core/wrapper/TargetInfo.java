package com.vivo.aiarch.easyipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The remote object a proxy talks to: its interface class, the calling package and the request
 * type. Only the class name crosses the binder; the receiving side loads the class by that name.
 */
public class TargetInfo implements Parcelable {
    private static final AtomicLong sNextId = new AtomicLong(1);

    private String className;
    private String pkgName;
    private int requestType;
    private long id;
    private int status;
    private Class<?> targetClass;

    public TargetInfo(Class<?> clazz, String pkgName, int requestType) {
        this.targetClass = clazz;
        this.className = clazz.getName();
        this.pkgName = pkgName;
        this.requestType = requestType;
        this.id = sNextId.getAndIncrement();
    }

    private TargetInfo(Parcel parcel) {
        className = parcel.readString();
        pkgName = parcel.readString();
        requestType = parcel.readInt();
        id = parcel.readLong();
        status = parcel.readInt();
    }

    /**
     * The class given at construction, or on the receiving side the class loaded by its name.
     */
    public Class<?> getTargetClass() {
        if (targetClass == null) {
            try {
                targetClass = Class.forName(className, true, TargetInfo.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return targetClass;
    }

    public String getClassName() {
        return className;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getId() {
        return id;
    }

    /**
     * 1 once the remote side accepted the target.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(className);
        parcel.writeString(pkgName);
        parcel.writeInt(requestType);
        parcel.writeLong(id);
        parcel.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TargetInfo{" + className + ", pkg=" + pkgName + ", id=" + id + ", status=" + status + '}';
    }

    public static final Creator<TargetInfo> CREATOR = new Creator<TargetInfo>() {
        @Override
        public TargetInfo createFromParcel(Parcel source) {
            return new TargetInfo(source);
        }

        @Override
        public TargetInfo[] newArray(int size) {
            return new TargetInfo[size];
        }
    };
}
