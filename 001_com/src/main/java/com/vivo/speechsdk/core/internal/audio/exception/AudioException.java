/*
 * Signals an audio failure as a SpeechException carrying an integer code and message. toString
 * prints both, reading the parent's mMsg and mCode fields.
 */
package com.vivo.speechsdk.core.internal.audio.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

public class AudioException extends SpeechException {

    private static final String TAG = "AudioException";

    private static final long serialVersionUID = 8368752601899883684L;

    public AudioException(int code, String msg) {
        super(code, msg);
    }

    @Override
    public String toString() {
        return "AudioException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
