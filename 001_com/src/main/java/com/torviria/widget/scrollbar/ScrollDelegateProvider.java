/*
 * Lets a host view give FastScrollerBuilder its own ScrollHost, which is checked before the
 * type-based delegates.
 */
package com.torviria.widget.scrollbar;

public interface ScrollDelegateProvider {
    FastScroller.ScrollHost getScrollDelegate();
}
