/*
 * Single-method callback that reports a boolean state change and can be used as a lambda.
 */
package com.vivo.rxui.view.splitview.api;

/**
 * 布尔状态回调
 *
 */
public interface BooleanCallback {
    void onStateChanged(boolean state);
}
