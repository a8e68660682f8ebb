/*
 * Lets a ViaAsrResult cross a process boundary as a Parcelable. One constructor copies an existing
 * result's values into the superclass, and the other rebuilds a result from a Parcel through the
 * superclass's own Parcel constructor. Writing is inherited from ViaAsrResult, so the parcel
 * layout is defined there and both sides must agree with it.
 */
package com.iflytek.aiui.module.speech.iat.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.yd.speech.ViaAsrResult;

/**
 * 支持 ipc 传输 的 ViaAsrResult
 */

public class ViaAsrResultIpc extends ViaAsrResult implements Parcelable {

    public ViaAsrResultIpc(ViaAsrResult asrResult) {
        // The cast to byte keeps only the low 8 bits of the test mode, so a value of 257 would
        // arrive as 1.
        super(asrResult.version, asrResult.engine, asrResult.confidence, asrResult.focus, asrResult.content,
                asrResult.xml, asrResult.getEntryMode(), asrResult.getEntryType(), asrResult.getPromptMode(),
                asrResult.getTextSearchMode(), (byte) asrResult.getTestMode(), asrResult.getTimeStamp(), asrResult.getResultType(),
                asrResult.getJsonStr());
    }

    public ViaAsrResultIpc(Parcel source) {
        super(source);
    }

    public static Creator<ViaAsrResultIpc> CREATOR = new Creator<ViaAsrResultIpc>() {

        @Override
        public ViaAsrResultIpc createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ViaAsrResultIpc[] newArray(int size) {
            return newViaAsrResultIpcArray(size);
        }

        public ViaAsrResultIpc readFromParcel(Parcel in) {
            return new ViaAsrResultIpc(in);
        }

        public ViaAsrResultIpc[] newViaAsrResultIpcArray(int size) {
            return new ViaAsrResultIpc[size];
        }
    };
}
