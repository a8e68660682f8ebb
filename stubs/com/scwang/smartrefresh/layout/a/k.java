package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's RefreshKernel (obfuscated name k; the library
 * is not on Maven Central): what a header or footer asks of its refresh layout.
 */
public interface k {
    /** Draw this background color behind the header. */
    k b(int backgroundColor);

    /** Measure the header again. */
    k d();

    /** Whether the header takes touch events while refreshing. */
    k b(boolean needTouch);

    /** Draw this background color behind the footer. */
    k c(int backgroundColor);

    /** Measure the footer again. */
    k e();

    /** Whether the footer takes touch events while loading. */
    k c(boolean needTouch);
}
