/*
 * Network-module error carrying a numeric code and message from SpeechException; toString prints
 * both inherited fields under this class's name, for example VivoNetException{mMsg='timeout',
 * mCode=5}.
 */
package com.vivo.speechsdk.core.vivospeech.net.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

/**
 * 网络模块的异常
 */
public class VivoNetException extends SpeechException {

    private static final long serialVersionUID = 1383991255107860059L;
    private static final String TAG = "VivoNetException";

    public VivoNetException(int code, String msg) {
        super(code, msg);
    }

    @Override
    public String toString() {
        return "VivoNetException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }

}
