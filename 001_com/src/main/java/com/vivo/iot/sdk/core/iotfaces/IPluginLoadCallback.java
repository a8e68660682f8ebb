/*
 * Load callback: reports an error code with its rpk file, or success.
 */
package com.vivo.iot.sdk.core.iotfaces;

public interface IPluginLoadCallback {
    void onError(int errCode, String rpkFile);

    void onSuccess();
}
