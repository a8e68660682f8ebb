package com.iflytek.crashcollect.crashdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.speechsdk.pro.CrashEntityCreator;

/**
 * 一条崩溃记录，内容为CrashInfo的json串
 */
public class CrashEntity implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CrashEntityCreator();

    public String crashJson;

    public CrashEntity(String crashJson) {
        this.crashJson = crashJson;
    }

    public CrashEntity(Parcel parcel) {
        this.crashJson = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(crashJson);
    }
}
