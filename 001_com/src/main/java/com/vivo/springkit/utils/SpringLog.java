package com.vivo.springkit.utils;

import android.util.Log;

/**
 * Logs of the spring kit; debug logs only when the debug property is on.
 */
public class SpringLog {
    private static final String TAG = "SpringKit";
    private static final boolean DEBUG = "1".equals(DeviceUtils2.getSystemProperty("persist.debug.springkit", "0"));

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }
}
