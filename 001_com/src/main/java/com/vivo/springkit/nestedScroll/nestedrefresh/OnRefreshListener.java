package com.vivo.springkit.nestedScroll.nestedrefresh;

/**
 * The spring kit's refresh listener: onRefresh() is called when a pull-down refresh starts.
 */
public interface OnRefreshListener {
    void onRefresh();
}
