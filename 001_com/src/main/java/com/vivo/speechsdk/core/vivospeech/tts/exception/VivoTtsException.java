/*
 * Synthesis-module error carrying a numeric code and message from SpeechException; toString prints
 * both inherited fields under this class's name, for example VivoTtsException{mMsg='busy',
 * mCode=3}.
 */
package com.vivo.speechsdk.core.vivospeech.tts.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

/**
 * 语音合成模块的异常
 */
public class VivoTtsException extends SpeechException {
    private static final long serialVersionUID = -3401994065110908949L;
    private static final String TAG = "VivoTtsException";

    public VivoTtsException(int code, String msg) {
        super(code, msg);
    }

    @Override
    public String toString() {
        return "VivoTtsException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }

}
