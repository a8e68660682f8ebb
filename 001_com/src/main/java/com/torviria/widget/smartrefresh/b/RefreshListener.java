package com.torviria.widget.smartrefresh.b;

import com.torviria.widget.smartrefresh.a.RefreshLayout;

/**
 * Refresh listener: onRefresh is called when a pull-down refresh starts.
 */
public interface RefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
