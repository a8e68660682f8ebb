/*
 * Reports whether a RecyclerView is scrolled to its first or last edge, for callers that see it
 * through ScrollEdgeView. The constructor reads the view's layout manager once and picks a
 * horizontal or vertical EdgeChecker from its orientation. isAtStart and isAtEnd then ask that
 * checker, which queries the view's canScroll methods on every call. The disabled flag is checked
 * first and forces both answers to false.
 */
package com.vivo.agentsdk.view.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerEdgeHelper implements ScrollEdgeView {

    protected final RecyclerView recyclerView;
    protected boolean disabled = false;
    protected final EdgeChecker edgeChecker;

    /**
     * The layout manager must already be set on the view, because a null or custom manager fails
     * both instanceof checks and throws. The checker is fixed here, so a later orientation change
     * is not picked up.
     */
    public RecyclerEdgeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        boolean isLinear = layoutManager instanceof LinearLayoutManager;
        if ((isLinear || layoutManager instanceof StaggeredGridLayoutManager)) {
            int orientation;
            if (isLinear) {
                orientation = ((LinearLayoutManager)layoutManager).getOrientation();
            } else {
                orientation = ((StaggeredGridLayoutManager)layoutManager).getOrientation();
            }

            // Any orientation other than HORIZONTAL, such as VERTICAL, yields the vertical
            // checker.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                edgeChecker = new HorizontalEdgeChecker();
            } else {
                edgeChecker = new VerticalEdgeChecker();
            }
        }
        //layoutManager为其他类型时
        else {
            throw new IllegalArgumentException("Recycler views with custom layout managers are not"
                    + " supported by this adapter out of the box."
                    + "Try implementing and providing an explicit 'impl' parameter to the other c'tors,"
                    + " or otherwise create a custom adapter subclass of your own.");
        }

    }

    @Override
    public View getView() {
        return this.recyclerView;
    }

    @Override
    public boolean isAtStart() {
        return !disabled && edgeChecker.isAtStart();
    }

    @Override
    public boolean isAtEnd() {
        return !disabled && edgeChecker.isAtEnd();
    }


    protected interface EdgeChecker {

        public boolean isAtStart();
        public boolean isAtEnd();
    }

    protected class VerticalEdgeChecker implements EdgeChecker {

        @Override
        public boolean isAtStart() {
            // Direction -1 asks about scrolling toward the top, so being unable to scroll means
            // the top is reached. Content shorter than the view cannot scroll either way, so it
            // reports both start and end.
            return !recyclerView.canScrollVertically(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollVertically(1);
        }
    }

    protected class HorizontalEdgeChecker implements EdgeChecker {

        @Override
        public boolean isAtStart() {
            return !recyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollHorizontally(1);
        }
    }


}
