package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's RefreshFooter (obfuscated name h; the library
 * is not on Maven Central): a footer is told when there is no more data to load, and answers
 * whether it shows that state.
 */
public interface h {
    boolean a(boolean noMoreData);
}
