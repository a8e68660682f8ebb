package com.torviria.widget.smartrefresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * The content of the refresh layout: the view that moves with the drag and the view inside it
 * that scrolls.
 */
public interface RefreshContent {
    View getWrapperView();

    View getScrollableView();

    /** Moves the content by offset px; an inner header or footer (by id) moves instead of it. */
    void moveContent(int offset, int headerId, int footerId);

    /** Picks the scrolling view under the touch that starts a drag. */
    void updateTouchTarget(MotionEvent e);

    /** Finds the scrolling view and lets the fixed views stay in place while the content moves. */
    void attachFixedViews(RefreshKernel kernel, View fixedTopView, View fixedBottomView);

    /** Returns a listener that scrolls the content with the spring-back animation, or null. */
    ValueAnimator.AnimatorUpdateListener startSpringScroll(int spinner);
}
