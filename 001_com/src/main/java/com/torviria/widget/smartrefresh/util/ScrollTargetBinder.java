package com.torviria.widget.smartrefresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.torviria.widget.smartrefresh.api.RefreshKernel;
import com.torviria.widget.smartrefresh.b.ScrollBoundaryHandler;
import com.torviria.widget.smartrefresh.c.ViewScrollUtils;
import com.torviria.widget.smartrefresh.listener.ScrollBoundaryController;

/**
 * Binds a found scrolling view to the content: in a CoordinatorLayout, a refresh may start only
 * while its app bar is fully expanded and a load-more only while it is fully collapsed.
 */
public class ScrollTargetBinder {

    public static void bind(View target, RefreshKernel kernel, ScrollBoundaryController controller) {
        if (!(target instanceof CoordinatorLayout)) {
            return;
        }
        ViewGroup layout = (ViewGroup) target;
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child instanceof AppBarLayout) {
                final AppBarLayout appBar = (AppBarLayout) child;
                final int[] offset = new int[1];
                appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, verticalOffset) -> offset[0] = verticalOffset);
                controller.setBoundaryHandler(new ScrollBoundaryHandler() {
                    @Override
                    public boolean canRefresh(View content) {
                        return offset[0] >= 0 && ViewScrollUtils.isContentAtTop(content, null);
                    }

                    @Override
                    public boolean canLoadMore(View content) {
                        return appBar.getTotalScrollRange() + offset[0] <= 0 && ViewScrollUtils.isContentAtBottom(content, null, true);
                    }
                });
                return;
            }
        }
    }
}
