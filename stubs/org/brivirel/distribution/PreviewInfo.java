package org.brivirel.distribution;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the quick-app engine's PreviewInfo (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class PreviewInfo implements Parcelable {
    private String mId;
    private String mName;
    private String mIconUrl;

    public static final Creator<PreviewInfo> CREATOR = new Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel source) {
            return new PreviewInfo(source);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };

    public PreviewInfo() {
    }

    protected PreviewInfo(Parcel source) {
        mId = source.readString();
        mName = source.readString();
        mIconUrl = source.readString();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mId);
        parcel.writeString(mName);
        parcel.writeString(mIconUrl);
    }

    @Override
    public String toString() {
        return "PreviewInfo(id=" + mId + ",name=" + mName + ",iconUrl=" + mIconUrl + ")";
    }
}
