package com.vivo.vcodecommon.logcat;

import android.util.Log;

/**
 * Log of the report SDK; debug and info lines only while LogCtrl allows them.
 */
public final class LogUtil {
    private static final String PREFIX = "VCode/";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (LogCtrl.isDebug()) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (LogCtrl.isDebug()) {
            Log.d(PREFIX + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (LogCtrl.isInfo()) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (LogCtrl.isInfo()) {
            Log.i(PREFIX + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
