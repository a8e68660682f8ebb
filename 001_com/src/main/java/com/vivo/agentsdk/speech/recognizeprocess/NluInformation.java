/*
 * Wraps an NluInfo that may be null, returning its NLU string, or "" when it is null.
 */
package com.vivo.agentsdk.speech.recognizeprocess;

import com.vivo.speechsdk.core.portinglayer.bean.NluInfo;

public class NluInformation {
    private NluInfo mNluInfo;

    public NluInformation(NluInfo nluInfo) {
        mNluInfo = nluInfo;
    }

    public String getNluString() {
        return mNluInfo != null ? mNluInfo.getNluInfo() : "";
    }
}
