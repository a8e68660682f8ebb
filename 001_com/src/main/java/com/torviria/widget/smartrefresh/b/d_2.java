package com.torviria.widget.smartrefresh.b;

import com.torviria.widget.smartrefresh.a.i_2;

/**
 * Refresh listener: b is called when a pull-down refresh starts.
 */
public interface d_2 {
    void b(i_2 refreshLayout);
}
