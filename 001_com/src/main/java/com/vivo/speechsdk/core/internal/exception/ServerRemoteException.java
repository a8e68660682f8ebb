/*
 * Unchecked exception with the same shape as IflySdkException: a code and a message fixed at
 * construction in final fields, read through getMsg(), getCode() and toString(), while
 * getMessage() stays null because nothing is passed to the superclass.
 */
package com.vivo.speechsdk.core.internal.exception;

public class ServerRemoteException extends RuntimeException {

    private static final String TAG = "ServerRemoteException";

    private static final long serialVersionUID = -5127547653471032730L;

    private final String mMsg;
    private final int mCode;

    public ServerRemoteException(int code, String msg) {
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
        return "ServerRemoteException{" +
                "mMsg='" + mMsg + '\'' +
                ", mCode=" + mCode +
                '}';
    }
}
