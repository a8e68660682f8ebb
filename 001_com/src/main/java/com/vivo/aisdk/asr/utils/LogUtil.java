/*
 * Wraps android.util.Log so that every message is dropped when Bbklog is off. Otherwise a message
 * is printed only at or above a minimum priority, which defaults to INFO. Tags are prefixed with
 * "ASR-", so "NetworkUtil" logs under "ASR-NetworkUtil".
 */
package com.vivo.aisdk.asr.utils;

import android.util.Log;

/**
 * 日志打印工具，该类与日志系统bbklog做了适配，只有bbklog打开时才会输出日志
 */
public class LogUtil {

    private static final String APPNAME = "ASR-";

    private static int sLogValue = Log.INFO;
    public static final String LOG_CTRL = "persist.sys.log.ctrl";

    public static int getLogValue() {
        return sLogValue;
    }

    /**
     * Values outside VERBOSE..ASSERT fall back to INFO; for example, 0 and 10 both set the level
     * to INFO.
     */
    public static void setLogValue(int loglev) {
        if (loglev < Log.VERBOSE || loglev > Log.ASSERT) {
            sLogValue = Log.INFO;
        } else {
            sLogValue = loglev;
        }
    }

    private static boolean isLoggable(int priority) {
        if (!BbklogReceiver.getInstance().isBbklogOn()) {
            return false;
        }
        // With the default INFO level, d and v calls are suppressed while i, w and e pass.
        return priority >= sLogValue;
    }

    public static boolean isPrivateLog() {
        if (!BbklogReceiver.getInstance().isBbklogOn()) {
            return false;
        }
        // True only when Bbklog is on and the level is exactly VERBOSE.
        return sLogValue == Log.VERBOSE;
    }

    public static void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(APPNAME + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(APPNAME + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(APPNAME + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(APPNAME + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(APPNAME + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(APPNAME + tag, msg, tr);
        }
    }

}
