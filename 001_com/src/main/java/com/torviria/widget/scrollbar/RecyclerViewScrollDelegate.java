/*
 * Adapts a RecyclerView to FastScroller.ScrollHost using its compute*Scroll* methods, relative
 * scrollBy moves and RecyclerView listener hooks. Scroll events go to the attached FastScroller
 * once setFastScroller has been called, and to the supplied layout runnable before that. Touch
 * events pass through the given TouchEventFilter both while intercepting and while handling.
 * Section text is looked up for the first child's adapter position, only under a vertical
 * LinearLayoutManager. The overlay is taken from the nearest NestedScrollLayout or
 * VSmartRefreshLayout ancestor and cached after the first lookup.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView scroll delegate
 */
class RecyclerViewScrollDelegate implements FastScroller.ScrollHost {

    private final RecyclerView recyclerView;
    /**
     * Null until setFastScroller is called; while it is null, scroll callbacks run the layout
     * listener instead.
     */
    private FastScroller fastScroller;
    private final SectionTextProvider indexer;
    /**
     * Filled by the first getOverlay call and reused afterwards, so moving the RecyclerView under
     * a different parent later does not change the overlay returned.
     */
    private ViewGroupOverlay cachedOverlay = null;

    RecyclerViewScrollDelegate(View view, SectionTextProvider indexer) {
        // The constructor accepts any View but casts it here, so passing anything other than a
        // RecyclerView throws ClassCastException.
        this.recyclerView = (RecyclerView) view;
        this.indexer = indexer;
    }

    public void setFastScroller(FastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public void addLayoutListener(final Runnable listener) {
        // Each call registers a new scroll listener, so calling it twice runs both listeners on
        // every scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The field is read when each scroll event arrives, not when the listener is
                // added, so setFastScroller may be called after this method.
                if (fastScroller != null) {
                    fastScroller.onScrolled(dx, dy);
                } else {
                    listener.run();
                }
            }
        });
    }

    @Override
    public void addTouchListener(final TouchEventFilter<MotionEvent> listener) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true intercepts the gesture, and RecyclerView then sends the following
                // events to onTouchEvent below instead of to its children.
                return listener.test(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // The result is ignored here; the filter is called only for what it does with the
                // event.
                listener.test(e);
            }
        });
    }

    @Override
    public int getScrollRange() {
        return recyclerView.computeVerticalScrollRange();
    }

    @Override
    public int getScrollOffset() {
        return recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public int getScrollExtent() {
        return recyclerView.computeVerticalScrollExtent();
    }

    @Override
    public int getHorizontalRange() {
        return recyclerView.computeHorizontalScrollRange();
    }

    @Override
    public int getHorizontalOffset() {
        return recyclerView.computeHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalExtent() {
        return recyclerView.computeHorizontalScrollExtent();
    }

    /**
     * Returns the overlay of the nearest ancestor VSmartRefreshLayout or NestedScrollLayout,
     * or the RecyclerView's own overlay if there is no such ancestor. The result is cached.
     */
    @Override
    public ViewGroupOverlay getOverlay() {
        if (cachedOverlay == null) {
            ViewGroup nestedScrollLayout = findNestedScrollLayout(recyclerView);

            // If there's no such ancestor, fall back to the RecyclerView's own overlay.
            cachedOverlay = (nestedScrollLayout == null)
                    ? recyclerView.getOverlay()
                    : nestedScrollLayout.getOverlay();
        }

        return cachedOverlay;
    }

    @Override
    public void setScrollPosition(int x, int y) {
        // x and y are deltas added to the current scroll position.
        recyclerView.scrollBy(x, y);
    }

    @Override
    public CharSequence getSectionText() {
        SectionTextProvider localIndexer = indexer;
        if (localIndexer == null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof SectionTextProvider) {
                localIndexer = (SectionTextProvider) adapter;
            }
        }
        if (localIndexer == null) {
            return null;
        }

        // -1 means there are no children, or the layout manager is not a vertical
        // LinearLayoutManager.
        int index = getFirstVisiblePosition();
        if (index == -1) {
            return null;
        }

        return localIndexer.getSectionText(index);
    }

    private int getFirstVisiblePosition() {
        if (recyclerView.getChildCount() == 0) {
            return -1;
        }
        // Child 0 is the first attached child; getPosition maps it to its adapter position, so if
        // rows 12 onward are on screen this gives 12.
        View topChild = recyclerView.getChildAt(0);
        LinearLayoutManager layoutManager = getLinearLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        return layoutManager.getPosition(topChild);
    }

    private LinearLayoutManager getLinearLayoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // GridLayoutManager extends LinearLayoutManager, so vertical grids pass this check;
            // horizontal managers and other manager types get no section text.
            if (llm.getOrientation() != LinearLayoutManager.VERTICAL) {
                return null;
            }
            return llm;
        }

        return null;
    }

    private static ViewGroup findNestedScrollLayout(final View view) {
        View currentAncestor = view;
        do {
            // Either class name qualifies, and the nearer match wins because the walk goes upward
            // from the RecyclerView.
            if (ScrollbarUtils.isViewOfClass(currentAncestor,
                    "com.vivo.springkit.nestedScroll.NestedScrollLayout") ||
                    ScrollbarUtils.isViewOfClass(currentAncestor,
                            "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
                return (ViewGroup) currentAncestor;
            }
            currentAncestor = (currentAncestor != null)
                    ? (currentAncestor.getParent() instanceof ViewGroup) ? (ViewGroup) currentAncestor.getParent() : null : null;
        } while (currentAncestor != null);

        return null;
    }

    /**
     * scrollToPosition jumps to the adapter position without smooth scrolling.
     */
    public void scrollToItem(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public int getScrollPosition() {
        // Returns the layout manager's item count, or 0 when no layout manager is set.
        return (recyclerView != null && recyclerView.getLayoutManager() != null) ? recyclerView.getLayoutManager().getItemCount() : 0;
    }
}
