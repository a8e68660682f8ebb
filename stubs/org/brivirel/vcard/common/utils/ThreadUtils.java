package org.brivirel.vcard.common.utils;

import android.os.Looper;

/**
 * Stand-in for the card engine's ThreadUtils (the engine is not in the tree and no registry serves
 * it): which thread the caller is on.
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
