package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for the SmartRefreshLayout library's RefreshLayout interface (obfuscated name j; the
 * library is not on Maven Central). Only the members the app calls: three switches set false when
 * a page only shows its content, and the end of a refresh with its result.
 */
public interface j {
    j n(boolean enabled);

    j o(boolean enabled);

    j l(boolean enabled);

    j k(boolean success);
}
