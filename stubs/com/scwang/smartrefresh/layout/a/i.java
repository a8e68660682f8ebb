package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's type named i (the library is not on Maven
 * Central). The app's files were written on two builds whose obfuscated letters differ: in the one
 * of ClassicsHeader, i is the refresh kernel, asked to draw the header's background color, b(int),
 * and to measure the header again, d(); in the one of the header wrapper (layout.b.c), i is
 * RefreshHeader. This stand-in is both: a header that is no kernel has nothing to redraw.
 */
public interface i {
    default i b(int backgroundColor) {
        return this;
    }

    default i d() {
        return this;
    }
}
