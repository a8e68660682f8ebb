package com.vivo.springkit.nestedScroll.nestedrefresh;

/**
 * The spring kit's refresh listener: a() is called when a pull-down refresh starts.
 */
public interface e_2 {
    void a();
}
