package com.torviria.widget.smartrefresh.b;

import com.torviria.widget.smartrefresh.a.RefreshLayout;

/**
 * Refresh and load-more listener: a is called when a pull-up load-more starts.
 */
public interface e_2 extends RefreshListener {
    void a(RefreshLayout refreshLayout);
}
