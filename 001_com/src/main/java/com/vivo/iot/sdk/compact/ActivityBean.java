/*
 * Pairs an activity or receiver ActivityInfo with its intent filters so the pair can cross process
 * boundaries as a Parcelable. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.vivo.iot.sdk.compact;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ActivityBean implements Parcelable {
    ActivityInfo activityInfo;
    ArrayList<IntentFilter> intentFilters;

    /**
     * This must read in exactly the order writeToParcel writes: the ActivityInfo first, then the
     * typed IntentFilter list. A null list written there comes back as null.
     */
    protected ActivityBean(Parcel in) {
        activityInfo = in.readParcelable(ActivityInfo.class.getClassLoader());
        intentFilters = in.createTypedArrayList(IntentFilter.CREATOR);
    }

    public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel in) {
            return new ActivityBean(in);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };

    /**
     * ComponentBeans uses this constructor and then fills the package-visible fields directly.
     */
    public ActivityBean() {

    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public void setIntentFilters(ArrayList<IntentFilter> intentFilters) {
        this.intentFilters = intentFilters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(activityInfo, flags);
        dest.writeTypedList(intentFilters);
    }
}
