/*
 * Callback for plugin loading: it receives a plugin name on success and an error text otherwise.
 */
package com.vivo.iot.plugin.sdk.internal;

public interface IPluginLoadListener {
    void onSuccess(String plugName);
    void onError(String err);
}
