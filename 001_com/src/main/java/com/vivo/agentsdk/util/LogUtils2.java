package com.vivo.agentsdk.util;

import android.util.Log;

public class LogUtils2 {

    public static boolean isDebug = Logit.DEBUG;

    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (isDebug) {
            Log.v(Logit.LOGTAG + tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        if (isDebug) {
            Log.d(Logit.LOGTAG + tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        Log.i(Logit.LOGTAG + tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(Logit.LOGTAG + tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(Logit.LOGTAG + tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(Logit.LOGTAG + tag, String.valueOf(msg), t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        logException(tag, msg, t);
    }
}
