/*
 * Static guards that throw without a message: checkNotNull passes a non-null argument back for
 * inline use, and checkArgument rejects a false condition.
 */
package com.hzy.tvmao.utils.preconditions;

@SuppressWarnings("unused")
public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
