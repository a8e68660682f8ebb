/*
 * Makes a SpeechException2 passable across processes. It writes only the error code and
 * description to a Parcel and rebuilds a new exception from them on the other side, so nothing
 * else about the exception, such as its stack trace, is written.
 */
package com.iflytek.aiui.module.speech.iat.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.speechsdk.pro.SpeechException2;

/**
 * 支持 ipc 传输 的 SpeechException
 */

public class SpeechExceptionIpc extends SpeechException2 implements Parcelable {

    public SpeechExceptionIpc(int errorCode, String description) {
        super(errorCode, description);
    }

    public SpeechExceptionIpc(SpeechException2 exception) {
        super(exception.getErrorCode(), exception.getDescription());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int must be written before the string because readFromParcel reads them back in that
        // order. Changing one side alone would misread the parcel.
        dest.writeInt(mErrorCode);
        dest.writeString(mDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unmarshalling the exceptions that IatService's
     * proxy sends to the remote listener.
     */
    public static Creator<SpeechExceptionIpc> CREATOR = new Creator<SpeechExceptionIpc>() {
        @Override
        public SpeechExceptionIpc createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SpeechExceptionIpc[] newArray(int size) {
            return newSpeechExceptionIpcArray(size);
        }

        public SpeechExceptionIpc readFromParcel(Parcel in) {
            int code = in.readInt();
            String desc = in.readString();

            return new SpeechExceptionIpc(code, desc);
        }

        public SpeechExceptionIpc[] newSpeechExceptionIpcArray(int size) {
            return new SpeechExceptionIpc[size];
        }

    };
}
