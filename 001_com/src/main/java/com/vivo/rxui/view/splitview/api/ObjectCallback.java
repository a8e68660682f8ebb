/*
 * Single-method callback that delivers an untyped Object payload and can be used as a lambda.
 */
package com.vivo.rxui.view.splitview.api;

/**
 * 对象回调
 *
 */
public interface ObjectCallback {
    void onData(Object obj);
}
