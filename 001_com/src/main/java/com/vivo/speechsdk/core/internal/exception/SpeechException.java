/*
 * Unchecked exception whose code and message live in protected fields that subclasses can read and
 * that setCode() and setMsg() can change after construction, so toString() shows the values
 * current at the moment it is called; getMessage() stays null since nothing is passed to
 * RuntimeException.
 */
package com.vivo.speechsdk.core.internal.exception;

public class SpeechException extends RuntimeException {

    private static final String TAG = "SpeechException";

    private static final long serialVersionUID = 7610866477265339037L;

    protected String mMsg;
    protected int mCode;

    public SpeechException(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return "SpeechException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
