package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.d;

/**
 * Stand-in for the SmartRefreshLayout library's RefreshLayout interface as an older build
 * obfuscated it (name l; the library is not on Maven Central). Only the members the app calls:
 * the refresh listener, the end of a refresh with its result, the end of a refresh under way,
 * and three switches.
 */
public interface l {
    l b(d listener);

    l A(boolean success);

    l C();

    l P(boolean enabled);

    l O(boolean enabled);

    l G(boolean enabled);
}
