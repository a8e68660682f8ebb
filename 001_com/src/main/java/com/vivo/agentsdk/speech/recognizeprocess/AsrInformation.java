/*
 * Wraps an AsrInfo and exposes its text, pinyin and final-result flag. Each getter and toString
 * reads from the wrapped object on every call.
 */
package com.vivo.agentsdk.speech.recognizeprocess;

import android.support.annotation.NonNull;

import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;

public class AsrInformation {
    private AsrInfo mAsrInfo;

    public AsrInformation(@NonNull AsrInfo asrInfo) {
        mAsrInfo = asrInfo;
    }

    public String getText() {
        return mAsrInfo.getText();
    }

    public String getPinyin() {
        return mAsrInfo.getPinyin();
    }

    public boolean isLast() {
        return mAsrInfo.isLast();
    }

    @Override
    public String toString() {
        return "AsrInfo{" +
                "text='" + mAsrInfo.getText() + '\'' +
                ", pinyin='" + mAsrInfo.getPinyin() + '\'' +
                ", isLast=" + mAsrInfo.isLast() +
                '}';
    }
}
