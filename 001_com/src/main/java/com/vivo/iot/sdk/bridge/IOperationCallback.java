package com.vivo.iot.sdk.bridge;

/**
 * Host-side result of one plugin operation: success, error or timeout, each with a code and a
 * text.
 */
public interface IOperationCallback {

    void onSccuess(int code, String data);

    void onError(int code, String data);

    void onTimeout(int code, String data);
}
