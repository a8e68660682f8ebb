package com.vivo.aiarch.easyipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value crossing the binder with the name of its class: a call's argument, or a reply's result
 * together with the service class that produced it. The value must be a type Parcel.writeValue
 * takes; a callback object travels as a BinderInfo.
 */
public class ArgInfo implements Parcelable {
    private String className;
    private Object value;

    public ArgInfo(String className, Object value) {
        this.className = className;
        this.value = value;
    }

    private ArgInfo(Parcel parcel) {
        className = parcel.readString();
        value = parcel.readValue(ArgInfo.class.getClassLoader());
    }

    public String getClassName() {
        return className;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(className);
        parcel.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArgInfo> CREATOR = new Creator<ArgInfo>() {
        @Override
        public ArgInfo createFromParcel(Parcel source) {
            return new ArgInfo(source);
        }

        @Override
        public ArgInfo[] newArray(int size) {
            return new ArgInfo[size];
        }
    };
}
