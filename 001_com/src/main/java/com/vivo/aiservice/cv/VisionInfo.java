/*
 * Bundles a string, an optional Bitmap and an optional AShareMemory, written in the order type,
 * string, bitmap, share memory. In TYPE_SHARE_STRING_ONLY mode the string travels as UTF-8 bytes
 * inside a new AShareMemory and only a marker string is written inline; the reading constructor
 * swaps the decoded text back into mInfo.
 */
package com.vivo.aiservice.cv;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VisionInfo implements Parcelable {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SHARE_STRING_ONLY = 1;
    private static final String Tag = "VisionInfo";
    public static final Parcelable.Creator<VisionInfo> CREATOR = new Parcelable.Creator<VisionInfo>() {
        @Override
        public VisionInfo createFromParcel(Parcel source) {
            return new VisionInfo(source);
        }

        @Override
        public VisionInfo[] newArray(int size) {
            return new VisionInfo[size];
        }
    };

    private String mInfo;
    private Bitmap mBitmap;
    private AShareMemory mShareMemory;
    private int mType = TYPE_DEFAULT;
    /**
     * Not written to the parcel, so it is lost on the receiving side.
     */
    private byte[] mByteArray;

    public VisionInfo() {
    }

    protected VisionInfo(Parcel in) {
        mType = in.readInt();
        mInfo = in.readString();
        mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        mShareMemory = in.readParcelable(AShareMemory.class.getClassLoader());
        // If the share memory or its data is null, mInfo keeps the inline marker text instead of
        // the real string.
        if (TYPE_SHARE_STRING_ONLY == mType && null != mShareMemory) {
            byte[] infoByte = getShareData();
            if (null != infoByte) {
                try {
                    mInfo = new String(infoByte, "UTF-8");
                } catch (Exception ignored) {
                }
            }
        }
    }

    public VisionInfo(String info, Bitmap bitmap, AShareMemory shareMemory) {
        mInfo = info;
        mBitmap = bitmap;
        mShareMemory = shareMemory;
    }

    public VisionInfo(String info) {
        this(info, null, null);
    }

    public VisionInfo(String info, Bitmap bitmap) {
        this(info, bitmap, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        // A null mInfo falls to the else branch and is written inline as null, even in share mode.
        if (TYPE_SHARE_STRING_ONLY == mType && null != mInfo) {
            dest.writeString("TYPE_SHARE_STRING_ONLY");
            try {
                byte[] byteInfo = mInfo.getBytes("UTF-8");
                // Replaces any AShareMemory set by the caller and stays in mShareMemory after the
                // write; an encoding failure leaves the previous one in place.
                mShareMemory = new AShareMemory();
                mShareMemory.setData(byteInfo);
            } catch (Exception ignored) {
            }
        } else {
            dest.writeString(mInfo);
        }
        dest.writeParcelable(mBitmap, flags);
        dest.writeParcelable(mShareMemory, flags);
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        this.mInfo = info;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public AShareMemory getShareMemory() {
        return mShareMemory;
    }

    public void setShareMemory(AShareMemory shareMemory) {
        this.mShareMemory = shareMemory;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }


    public byte[] getByteArray() {
        return mByteArray;
    }

    public void setByteArray(byte[] data) {
        this.mByteArray = data;
    }

    /**
     * Null when no share memory is attached or when it holds no data.
     */
    public byte[] getShareData() {
        if (null != mShareMemory) {
            return mShareMemory.getData();
        }
        return null;
    }
}
