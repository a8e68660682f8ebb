package com.vivo.analytics.util;

/**
 * Notes a misuse of the SDK by the calling app.
 */
public final class DebugUtil {
    private static final String TAG = "DebugUtil";

    private DebugUtil() {
    }

    public static void log(String msg) {
        LogUtil.e(TAG, msg);
    }
}
