/*
 * Adapts a VFastListView to FastScroller.ScrollHost by passing scroll range, offset and extent
 * queries, and fastScrollTo jumps, straight to the list. Section text comes from the given indexer
 * or, failing that, from an adapter that implements SectionTextProvider, looked up at the first
 * visible position. Touch and layout listener registration does nothing, and getScrollPosition
 * reports the item count.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;

class ListViewScrollDelegate implements FastScroller.ScrollHost {

    private final VFastListView listView;
    private final SectionTextProvider indexer;

    ListViewScrollDelegate(VFastListView listView, SectionTextProvider indexer) {
        this.listView = listView;
        this.indexer = indexer;
    }

    @Override
    public int getScrollRange() {
        return listView.getVerticalScrollRange();
    }

    @Override
    public int getScrollOffset() {
        return listView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollExtent() {
        return listView.getVerticalScrollExtent();
    }

    @Override
    public int getHorizontalRange() {
        return listView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalOffset() {
        return listView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalExtent() {
        return listView.getHorizontalScrollOExtent();
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        return listView.getOverlay();
    }

    @Override
    public void setScrollPosition(int x, int y) {
        listView.fastScrollTo(x, y);
    }

    @Override
    public CharSequence getSectionText() {
        // The adapter is checked on each call, so an adapter set after construction is picked up.
        SectionTextProvider localIndexer = indexer;
        if (localIndexer == null) {
            // The adapter is used only when no indexer was given. Any adapter type is accepted;
            // one that does not provide section text yields no section text.
            Object adapter = listView.getAdapter();
            if (adapter instanceof SectionTextProvider) {
                localIndexer = (SectionTextProvider) adapter;
            }
        }
        if (localIndexer == null) {
            return null;
        }

        int index = getFirstVisibleIndex();
        if (index == -1) {
            return null;
        }

        return localIndexer.getSectionText(index);
    }

    private int getFirstVisibleIndex() {
        // With no laid-out children there is no row to label, so -1 tells getSectionText to return
        // null.
        if (listView.getChildCount() == 0) {
            return -1;
        }

        return listView.getFirstVisiblePosition();
    }

    @Override
    public void addTouchListener(TouchEventFilter<MotionEvent> touchListener) {
    }

    @Override
    public void addLayoutListener(Runnable layoutListener) {
    }

    @Override
    public int getScrollPosition() {
        // Returns the list's item count rather than a pixel position, or 0 when the list field is
        // null.
        return (listView != null) ? listView.getCount() : 0;
    }
}
