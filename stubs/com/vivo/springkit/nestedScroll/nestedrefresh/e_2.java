package com.vivo.springkit.nestedScroll.nestedrefresh;

/**
 * Stand-in for the spring kit's refresh listener (com.vivo.springkit, no registry serves it):
 * a() is called when a pull-down refresh starts.
 */
public interface e_2 {
    void a();
}
