package com.torviria.widget.smartrefresh.b;

import com.torviria.widget.smartrefresh.a.RefreshLayout;

/**
 * Refresh listener: b is called when a pull-down refresh starts.
 */
public interface d_2 {
    void b(RefreshLayout refreshLayout);
}
