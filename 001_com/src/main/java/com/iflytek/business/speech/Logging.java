package com.iflytek.business.speech;

import android.util.Log;

/**
 * 语音业务层日志，调试日志仅在打开调试时输出
 */
public class Logging {

    private static boolean sDebugLogging = false;

    public static boolean isDebugLogging() {
        return sDebugLogging;
    }

    public static void d(String tag, String msg) {
        if (sDebugLogging) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
