/*
 * Adapts a VFastNestedScrollView to FastScroller.ScrollHost. Scroll metrics come from the view,
 * moves go through scrollBy as relative offsets, and no section text or listeners are supplied.
 * The overlay comes from the nearest ancestor of the named NestedScrollLayout class, or from the
 * view itself when there is none. getScrollPosition reports the height of the content child.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class NestedScrollViewScrollDelegate implements FastScroller.ScrollHost {

    private final VFastNestedScrollView nestedScrollView;
    private final SectionTextProvider indexer;

    public NestedScrollViewScrollDelegate(VFastNestedScrollView nestedScrollView, SectionTextProvider indexer) {
        this.nestedScrollView = nestedScrollView;
        this.indexer = indexer;
    }

    @Override
    public int getScrollRange() {
        return nestedScrollView.getVerticalScrollRange();
    }

    @Override
    public int getScrollOffset() {
        return nestedScrollView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollExtent() {
        return nestedScrollView.getVerticalScrollExtent();
    }

    @Override
    public int getHorizontalRange() {
        return nestedScrollView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalOffset() {
        return nestedScrollView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalExtent() {
        return nestedScrollView.getHorizontalScrollOExtent();
    }

    @Override
    public void setScrollPosition(int x, int y) {
        // scrollBy treats x and y as deltas from the current scroll position, not as absolute
        // coordinates.
        nestedScrollView.scrollBy(x, y);
    }

    @Override
    public void addTouchListener(TouchEventFilter<MotionEvent> touchListener) {

    }

    @Override
    public void addLayoutListener(Runnable layoutListener) {

    }

    @Override
    public CharSequence getSectionText() {
        return null;
    }

    /**
     * Returns the overlay of the nearest ancestor NestedScrollLayout, or the nested scroll
     * view's own overlay if there is no such ancestor.
     */
    @Override
    public ViewGroupOverlay getOverlay() {
        // Walks the parent chain again on every call, starting at the nested scroll view itself.
        ViewGroup nestedScrollLayout = findNestedScrollLayout(nestedScrollView);

        // If there's no NestedScrollLayout ancestor, return the nested scroll view's overlay as a
        // fallback.
        return nestedScrollLayout == null
                ? nestedScrollView.getOverlay()
                : nestedScrollLayout.getOverlay();
    }

    /**
     * Checks the view itself first, then each ViewGroup parent in turn. The walk stops at the
     * first parent that is not a ViewGroup, such as the root of the view tree, and then returns
     * null.
     */
    private static ViewGroup findNestedScrollLayout(final View view) {
        View currentAncestor = view;
        do {
            // isViewOfClass resolves the class by name, so if that class cannot be loaded the
            // check is false and the walk goes on.
            if (ScrollbarUtils.isViewOfClass(currentAncestor, "com.vivo.springkit.nestedScroll.NestedScrollLayout")) {
                return (ViewGroup) currentAncestor;
            }
            currentAncestor = (currentAncestor != null)
                    ? (currentAncestor.getParent() instanceof ViewGroup) ? (ViewGroup) currentAncestor.getParent() : null : null;
        } while (currentAncestor != null);

        return null;
    }

    @Override
    public int getScrollPosition() {
        int scrollPosition = 0;
        if (nestedScrollView != null) {
            View contentView = nestedScrollView.getChildAt(0);
            if (contentView != null) {
                // The first child's height is the scrollable content height; with no child the
                // result stays 0.
                scrollPosition = contentView.getHeight();
            }
        }
        return scrollPosition;
    }
}
