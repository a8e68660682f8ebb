/*
 * Pairs a service's ServiceInfo with its intent filters as a Parcelable, filled by
 * ComponentBeans.generateService. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.vivo.iot.sdk.compact;

import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceBean implements Parcelable {
    ServiceInfo serviceInfo;
    List<IntentFilter> intentFilters;

    public ServiceBean() {

    }

    /**
     * Reads the ServiceInfo first and then the IntentFilter list, mirroring writeToParcel. A null
     * list written there comes back as null, and a non-null list comes back as a new ArrayList.
     */
    protected ServiceBean(Parcel in) {
        serviceInfo = in.readParcelable(ServiceInfo.class.getClassLoader());
        intentFilters = in.createTypedArrayList(IntentFilter.CREATOR);
    }

    public static final Creator<ServiceBean> CREATOR = new Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel in) {
            return new ServiceBean(in);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(serviceInfo, flags);
        dest.writeTypedList(intentFilters);
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public List<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public void setIntentFilters(List<IntentFilter> intentFilters) {
        this.intentFilters = intentFilters;
    }
}
