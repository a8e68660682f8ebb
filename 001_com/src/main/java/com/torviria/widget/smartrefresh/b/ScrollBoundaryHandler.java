package com.torviria.widget.smartrefresh.b;

import android.view.View;

/**
 * Tells whether the content is at the edge where a refresh (top) or load-more (bottom) may start.
 */
public interface ScrollBoundaryHandler {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
