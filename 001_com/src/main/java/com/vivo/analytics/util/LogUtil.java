package com.vivo.analytics.util;

import android.util.Log;

/**
 * Log of the data-report SDK.
 */
public final class LogUtil {
    private static final String PREFIX = "VivoData.";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(PREFIX + tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(PREFIX + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
