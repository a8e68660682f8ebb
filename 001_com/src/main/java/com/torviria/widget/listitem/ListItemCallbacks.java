package com.torviria.widget.listitem;

/**
 * Both hooks default to no-ops, so implementers override only what they need.
 */
public interface ListItemCallbacks {
    default void onBind() {

    }

    default void onUnbind() {

    }

}
