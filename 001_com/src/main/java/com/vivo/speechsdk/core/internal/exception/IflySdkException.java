/*
 * Unchecked exception that carries an int error code and a text message in final fields set once
 * by the constructor; neither is passed to the RuntimeException constructor, so getMessage()
 * returns null and readers use getMsg(), getCode() or toString().
 */
package com.vivo.speechsdk.core.internal.exception;

public class IflySdkException extends RuntimeException {

    private static final String TAG = "IflySdkException";
    private static final long serialVersionUID = -2110265299111637542L;
    private final String mMsg;
    private final int mCode;

    public IflySdkException(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "IflySdkException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
