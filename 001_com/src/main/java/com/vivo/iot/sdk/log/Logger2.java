package com.vivo.iot.sdk.log;

import android.content.Context;
import android.util.Log;

/**
 * The plugin framework's log: debug and verbose lines only while LogConfig says debug; info,
 * warnings and errors always. Calls without a tag use "IOT-PF".
 */
public class Logger2 {

    private static final String TAG = "IOT-PF";

    public static void verbose(String msg) {
        if (LogConfig.isDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (LogConfig.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String msg) {
        debug(TAG, msg);
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(Context context, String tag, String msg) {
        debug(tag, msg);
    }

    public static void trace(Context context, String tag, String msg) {
        debug(tag, msg);
    }

    public static void record(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }
}
