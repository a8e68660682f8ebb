/*
 * Single-method callback that passes a pair of strings to its implementer.
 */
package com.vivo.pointsdk.listener;

public interface KeyValueListener {

    /**
     * key=value回调
     */
    void onKeyValue(String key, String value);
}
