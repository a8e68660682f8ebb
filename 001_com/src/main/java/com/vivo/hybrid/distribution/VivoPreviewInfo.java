/*
 * Extends the base preview info with a device orientation string, a game flag and an app type, and
 * carries them across a Parcel. The parcel constructor reads these fields in the same order
 * writeToParcel writes them, after the base class's own data, so the two must change together.
 */
package com.vivo.hybrid.distribution;

import android.os.Parcel;
import android.os.Parcelable;

import org.brivirel.distribution.PreviewInfo;

public class VivoPreviewInfo extends PreviewInfo {
    private String mDevOrientation;
    private boolean mIsGame = false;
    private int mAppType;

    /**
     * Unmarshals into VivoPreviewInfo even though the declared type is the base PreviewInfo.
     */
    public static final Parcelable.Creator<PreviewInfo> CREATOR = new Parcelable.Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel source) {
            return new VivoPreviewInfo(source);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new VivoPreviewInfo[size];
        }
    };

    public VivoPreviewInfo() {
    }

    public VivoPreviewInfo(Parcel source) {
        super(source);
        mDevOrientation = source.readString();
        // The boolean travels as an int: 1 means true, any other value false.
        mIsGame = source.readInt() == 1;
        mAppType = source.readInt();
    }

    public String getDevOrientation() {
        return mDevOrientation;
    }

    public void setDevOrientation(String devOrientation) {
        mDevOrientation = devOrientation;
    }

    public boolean isGame() {
        return mIsGame;
    }

    public void setIsGame(boolean isGame) {
        mIsGame = isGame;
    }

    public void setAppType(int type) {
        mAppType = type;
    }

    public int getAppType() {
        return mAppType;
    }

    @Override
    public String toString() {
        // Strips every ")" from the base text and closes it again after the orientation, e.g.
        // "PreviewInfo(a=1)" becomes "PreviewInfo(a=1,mDevOrientation=portrait)". The game flag
        // and app type are not included.
        return super.toString().replace(")", "") + ",mDevOrientation=" + mDevOrientation + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        parcel.writeString(mDevOrientation);
        parcel.writeInt(mIsGame ? 1 : 0);
        parcel.writeInt(mAppType);
    }
}
