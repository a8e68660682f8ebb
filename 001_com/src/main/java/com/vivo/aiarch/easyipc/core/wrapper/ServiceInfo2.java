package com.vivo.aiarch.easyipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The service class that answered a request, by name.
 */
public class ServiceInfo2 implements Parcelable {
    private String className;

    public ServiceInfo2(Class<?> clazz) {
        className = clazz.getName();
    }

    private ServiceInfo2(Parcel parcel) {
        className = parcel.readString();
    }

    public String getClassName() {
        return className;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(className);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceInfo2> CREATOR = new Creator<ServiceInfo2>() {
        @Override
        public ServiceInfo2 createFromParcel(Parcel source) {
            return new ServiceInfo2(source);
        }

        @Override
        public ServiceInfo2[] newArray(int size) {
            return new ServiceInfo2[size];
        }
    };
}
