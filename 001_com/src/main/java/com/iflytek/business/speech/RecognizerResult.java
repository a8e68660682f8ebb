package com.iflytek.business.speech;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recognition result handed to a RecognitionListener across the binder: the result document
 * as XML text.
 */
public class RecognizerResult implements Parcelable {

    public String mXmlDoc;

    public RecognizerResult() {
    }

    public RecognizerResult(String xmlDoc) {
        mXmlDoc = xmlDoc;
    }

    public static final Parcelable.Creator<RecognizerResult> CREATOR = new Creator<RecognizerResult>() {
        public RecognizerResult[] newArray(int size) {
            return new RecognizerResult[size];
        }

        public RecognizerResult createFromParcel(Parcel source) {
            return new RecognizerResult(source.readString());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mXmlDoc);
    }

    @Override
    public String toString() {
        return "RecognizerResult{" + mXmlDoc + "}";
    }
}
