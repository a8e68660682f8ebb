package com.evmerel.account.base.net;

/**
 * The answer of an account server request: the body of a 200, or the failure.
 */
public interface ResponseCallback {
    void onFailure(int errorCode, Exception e);

    void onResponse(int errorCode, String responseStr);
}
