package com.vivo.analytics.util;

/**
 * Reports an unexpected state met on a worker thread.
 */
public final class ThreadManager {
    private static final String TAG = "ThreadManager";

    private ThreadManager() {
    }

    public static void reportWarning(String msg) {
        LogUtil.e(TAG, msg, new IllegalStateException(msg));
    }
}
