/*
 * Recognition error that passes a numeric code and message up to SpeechException, and whose
 * toString prints both as VivoRecognizeException{mMsg='…', mCode=…}.
 */
package com.vivo.speechsdk.core.vivospeech.asr.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

public class VivoRecognizeException extends SpeechException {

    private static final String TAG = "VivoRecognizeException";
    private static final long serialVersionUID = -7214029258386188091L;

    public VivoRecognizeException(int code, String msg) {
        super(code, msg);
    }


    @Override
    public String toString() {
        return "VivoRecognizeException{" + "mMsg='" + mMsg + '\'' + ", mCode=" + mCode + '}';
    }
}
