/*
 * Refresh and reset callbacks, with an optional no-op offset hook.
 */
package com.vivo.rxui.view.base;

public interface ResponseCallback {
    default void onOffsetChanged(float offset) {
    }
    void onRefresh();

    void onReset();
}
