package org.brivirel.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the quick-app engine's ThreadUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ThreadUtils {
    private static Handler sMainHandler;

    private ThreadUtils() {
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isInMainThread()) {
            runnable.run();
        } else {
            synchronized (ThreadUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(runnable);
        }
    }
}
