/*
 * Adapts a VFastScrollView to FastScroller.ScrollHost. Metrics and the overlay come straight from
 * the view, moves go through scrollBy as relative deltas, and no section text or listeners are
 * supported. getScrollPosition reports the content height.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroupOverlay;

class ScrollViewScrollDelegate implements FastScroller.ScrollHost {

    private final VFastScrollView scrollView;
    private final SectionTextProvider indexer;

    ScrollViewScrollDelegate(VFastScrollView scrollView, SectionTextProvider indexer) {
        this.scrollView = scrollView;
        this.indexer = indexer;
    }

    @Override
    public int getScrollRange() {
        return scrollView.getVerticalScrollRange();
    }

    @Override
    public int getScrollOffset() {
        return scrollView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollExtent() {
        return scrollView.getVerticalScrollExtent();
    }

    @Override
    public int getHorizontalRange() {
        return scrollView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalOffset() {
        return scrollView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalExtent() {
        return scrollView.getHorizontalScrollOExtent();
    }

    @Override
    public void setScrollPosition(int x, int y) {
        // x and y are deltas from the current scroll position.
        scrollView.scrollBy(x, y);
    }

    @Override
    public void addTouchListener(TouchEventFilter<MotionEvent> listener) {

    }

    @Override
    public void addLayoutListener(Runnable listener) {

    }

    @Override
    public ViewGroupOverlay getOverlay() {
        // No ancestor is searched; the scroll view's own overlay is always used.
        return scrollView.getOverlay();
    }

    @Override
    public CharSequence getSectionText() {
        return null;
    }

    @Override
    public int getScrollPosition() {
        int scrollPosition = 0;
        if (scrollView != null) {
            View contentView = scrollView.getChildAt(0);
            if (contentView != null) {
                // A ScrollView holds a single direct child, so its height is the total content
                // height; with no child the result stays 0.
                scrollPosition = contentView.getHeight();
            }
        }
        return scrollPosition;
    }
}
