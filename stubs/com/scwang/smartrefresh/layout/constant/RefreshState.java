package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's refresh states (the library is not on Maven
 * Central): the states the app's header tells apart.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, RefreshReleased, Refreshing, Loading
}
