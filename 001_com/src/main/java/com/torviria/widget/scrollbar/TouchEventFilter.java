/*
 * A single-method test on a touch event; RecyclerViewScrollDelegate uses its result to decide
 * whether to intercept the gesture.
 */
package com.torviria.widget.scrollbar;

@FunctionalInterface
public interface TouchEventFilter<T> {
    boolean test(T object);
}
