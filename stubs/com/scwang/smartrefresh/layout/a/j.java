package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's type named j (the library is not on Maven
 * Central). The app's files were written on two builds whose obfuscated letters differ: in one, j
 * is the RefreshLayout (three switches set false when a page only shows its content, and the end
 * of a refresh with its result); in the other (the header and footer wrappers of layout.b), j is
 * RefreshInternal, the part a refresh layout sets up with its kernel. This stand-in is both.
 */
public interface j {
    j n(boolean enabled);

    j o(boolean enabled);

    j l(boolean enabled);

    j k(boolean success);

    /** Set up by the refresh layout: its kernel and this part's height. */
    void a(k kernel, int height, int maxDragHeight);
}
