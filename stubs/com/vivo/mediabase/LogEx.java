package com.vivo.mediabase;

// Stand-in for the media base library's log (com.vivo.mediabase), which no registry serves:
// the levels the player and cache call, with debug lines only while enabled.

import android.util.Log;

public class LogEx {
    private static boolean sDebugLogEnabled = false;

    public static void setDebugLogEnabled(boolean enable) {
        sDebugLogEnabled = enable;
    }

    public static void v(String tag, String msg) {
        if (sDebugLogEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sDebugLogEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
