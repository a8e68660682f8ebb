package com.vivo.springkit.nestedScroll;

import android.view.View;

/**
 * The nested scroll listener under other names, each empty until overridden:
 * onOverScrollStarted(), onOverScrollEnded(), onOverScrollCancelled() of the over-scroll,
 * onOverScrollTranslated(float) its distance, onContentScrollChanged(View, ...) the content's
 * scroll change.
 */
public abstract class NestedScrollListenerAdapter implements NestedScrollListener {

    public void onOverScrollStarted() {
    }

    public void onOverScrollEnded() {
    }

    public void onOverScrollCancelled() {
    }

    public void onOverScrollTranslated(float distance) {
    }

    public void onContentScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void onOverScrollStart() {
        onOverScrollStarted();
    }

    @Override
    public void onOverScrollEnd() {
        onOverScrollEnded();
    }

    @Override
    public void onOverScrollCancel() {
        onOverScrollCancelled();
    }

    @Override
    public void onTranslate(float distance) {
        onOverScrollTranslated(distance);
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onContentScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
