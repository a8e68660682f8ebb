/*
 * Callback invoked with the key whose configuration value changed.
 */
package com.vivo.iot.common;

public interface ConfigListener {

    void onConfigChanged(String key);
}
