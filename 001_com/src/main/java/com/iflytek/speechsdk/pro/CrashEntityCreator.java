/*
 * Rebuilds CrashEntity objects from a Parcel and makes typed CrashEntity arrays, so crash lists
 * can travel as parcelable intent extras; the untyped Creator methods delegate to the typed ones.
 */
package com.iflytek.speechsdk.pro;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.crashcollect.crashdata.CrashEntity;

public final class CrashEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newEntityArray(size);
    }

    public CrashEntity createEntity(Parcel parcel) {
        return new CrashEntity(parcel);
    }

    public CrashEntity[] newEntityArray(int size) {
        return new CrashEntity[size];
    }
}
