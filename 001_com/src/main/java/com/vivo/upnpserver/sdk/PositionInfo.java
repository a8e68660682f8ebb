/*
 * Carries two ints, duration and progress, across binder calls as a Parcelable. The class does no
 * conversion or range checks, so values arrive exactly as the sender set them.
 */
package com.vivo.upnpserver.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionInfo implements Parcelable {

    private int duration;
    private int progress;

    /**
     * Creates one instance per parcel through the protected constructor. newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<PositionInfo> CREATOR = new Creator<PositionInfo>() {
        @Override
        public PositionInfo createFromParcel(Parcel parcel) {
            return readPositionInfo(parcel);
        }

        @Override
        public PositionInfo[] newArray(int i) {
            return newPositionInfoArray(i);
        }

        private PositionInfo readPositionInfo(Parcel parcel) {
            return new PositionInfo(parcel);
        }

        private PositionInfo[] newPositionInfoArray(int i) {
            return new PositionInfo[i];
        }
    };

    public PositionInfo(int duration, int progress) {
        this.duration = duration;
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(duration);
        parcel.writeInt(progress);
    }

    protected PositionInfo(Parcel parcel) {
        this.duration = parcel.readInt();
        this.progress = parcel.readInt();
    }
}
