package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.b.ScrollBoundaryHandler;

/**
 * Decides whether the content lets a refresh or load-more start.
 */
public interface ScrollBoundaryController {
    boolean canRefresh();

    boolean canLoadMore();

    void setBoundaryHandler(ScrollBoundaryHandler boundary);

    void setEnableSpringBack(boolean enabled);
}
