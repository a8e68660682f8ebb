package com.vivo.speechsdk.base.utils;

import android.util.Log;

/**
 * 日志打印工具，该类与日志系统bbklog做了适配，只有bbklog打开时才会输出日志
 */
public class LogUtil {

    private static String sTag = "SpeechSdk-";

    private static int sLogValue = Log.INFO;

    public static void setTag(String tag) {
        sTag = tag + "-";
    }

    public static void setLogValue(int loglev) {
        if (loglev < Log.VERBOSE || loglev > Log.ASSERT) {
            sLogValue = Log.INFO;
        } else {
            sLogValue = loglev;
        }
    }

    private static boolean isLoggable(int priority) {
        return BbklogReceiver.getInstance().isBbklogOn() && priority >= sLogValue;
    }

    public static boolean isPrivateLog() {
        return BbklogReceiver.getInstance().isBbklogOn() && sLogValue == Log.VERBOSE;
    }

    public static void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(sTag + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(sTag + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(sTag + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(sTag + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(sTag + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(sTag + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(sTag + tag, msg, tr);
        }
    }
}
