/*
 * Defines a recognizer-specific subtype of SpeechException that carries a numeric code and a
 * message. Its only constructor is private, so no code outside this class can create one.
 */
package com.vivo.speechsdk.core.iflyspeech.recognize.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

public class IflyRecognizeException extends SpeechException {

    private static final String TAG = "IflyRecognizeException";


    private static final long serialVersionUID = 3781944375568058621L;


    private IflyRecognizeException(int code, String msg) {
        super(code, msg);
    }


    @Override
    public String toString() {
        // mMsg and mCode are fields inherited from SpeechException.
        return "IflyRecognizeException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
