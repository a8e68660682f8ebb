package com.vivo.springkit.nestedScroll;

import android.view.View;

/**
 * Told of a NestedScrollLayout's spring over-scroll (start, end, cancel, its distance) and of
 * its content's scrolling.
 */
public interface NestedScrollListener {
    void onOverScrollStart();

    void onOverScrollEnd();

    void onOverScrollCancel();

    void onTranslate(float distance);

    void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
