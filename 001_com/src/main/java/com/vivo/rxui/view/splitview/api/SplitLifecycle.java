/*
 * Split view animation timing hooks; onStart defaults to empty, so implementers only have to
 * supply onEnd.
 */
package com.vivo.rxui.view.splitview.api;

/**
 * SplitView执行相关动画的时机回调
 *
 */
public interface SplitLifecycle {

    default void onStart() {
    }

    void onEnd();
}
