package com.vivo.vcodeimpl.http;

/**
 * Stand-in for the data-report SDK's request error (its run-time dex, not in the tree): a message
 * with an error code.
 */
public class NetworkException extends Exception {
    private final int mErrorCode;

    public NetworkException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
