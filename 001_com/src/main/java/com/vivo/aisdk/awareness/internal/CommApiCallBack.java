package com.vivo.aisdk.awareness.internal;

/**
 * The caller's callback for an awareness request or a registered event.
 */
public interface CommApiCallBack<T> {
    void onCallBack(T result);
}
