package com.hzy.tvmao.utils;

import android.util.Log;

/**
 * Log of the IR code library.
 */
public class Logger {
    private static final String TAG = "tvmao";

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
