package com.torviria.widget.smartrefresh.b;

import com.torviria.widget.smartrefresh.a.RefreshLayout;

/**
 * Refresh and load-more listener: onLoadMore is called when a pull-up load-more starts.
 */
public interface RefreshLoadMoreListener extends RefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
