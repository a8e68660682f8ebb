/*
 * Callback with success, error and timeout outcomes, each carrying an integer code and text.
 */
package com.vivo.iot.plugin.sdk.internal;

public interface ISDKListener {
    void onSccuess(int errCode, String errData);
    void onError(int errCode, String errData);
    void onTimeout(int errCode, String errData);
}
