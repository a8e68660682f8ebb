/*
 * Parcelable wrapper around a single model name string. It can cross process or Intent boundaries,
 * rebuilt through the public static CREATOR field that Android looks up by name.
 */
package com.vivo.vhome.server.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SupportModelBean implements Parcelable {
    private String modelName;

    /**
     * Reads fields in the same order that writeToParcel writes them. Any field added later must be
     * written and read in matching order, or later values will be misread.
     */
    protected SupportModelBean(Parcel in) {
        modelName = in.readString();
    }

    public static final Creator<SupportModelBean> CREATOR = new Creator<SupportModelBean>() {
        @Override
        public SupportModelBean createFromParcel(Parcel source) {
            return new SupportModelBean(source);
        }

        @Override
        public SupportModelBean[] newArray(int size) {
            return new SupportModelBean[size];
        }
    };

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelName);
    }

}
