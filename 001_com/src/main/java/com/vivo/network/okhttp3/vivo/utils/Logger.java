package com.vivo.network.okhttp3.vivo.utils;

/**
 * The network library's log under the names its classes call: each level goes to the
 * {@link LogUtils} level of the same weight.
 */
public class Logger extends LogUtils {

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        e(tag, t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        e(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }

    public static void exception(String tag, Throwable t) {
        e(tag, t);
    }
}
