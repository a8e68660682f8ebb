package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

/**
 * Stand-in for the SmartRefreshLayout library's OnRefreshListener (obfuscated name d; the library
 * is not on Maven Central): called when the user pulls to refresh.
 */
public interface d {
    void b(l refreshLayout);
}
