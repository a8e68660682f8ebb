/*
 * Unchecked exception that carries an integer error code with its message; fillInStackTrace
 * returns null, so no stack trace is captured.
 */
package com.vivo.vcode.impl.upgrade;

public class UpgradeException extends RuntimeException {
    private int mErrorCode;

    public UpgradeException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public Throwable fillInStackTrace() {
        synchronized (this) {
            return null;
        }
    }
}
