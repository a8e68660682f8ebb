package com.iflytek.speechsdk;

import com.iflytek.speechsdk.pro.SpeechException2;

/**
 * The error handed to the SDK's public listeners and thrown by Config.initSdk: an error code from
 * SpeechErrorCode and its description.
 */
public class SpeechException extends SpeechException2 {

    public SpeechException(int errorCode) {
        super(errorCode);
    }

    public SpeechException(int errorCode, String description) {
        super(errorCode, description);
    }

    public String getErrorDescription() {
        return getDescription();
    }
}
