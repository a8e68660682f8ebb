package com.vivo.vhome.utils;

/**
 * The log calls of the screens and services that use these short names; each writes through
 * VHomeLog at the level its name gives.
 */
public class LogUtils2 {
    public static final boolean DEBUG = VHomeLog.debugBuild;

    public static void d(String tag, String msg) {
        VHomeLog.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        VHomeLog.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        VHomeLog.logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        VHomeLog.logInfo(tag, msg);
    }

    public static void log(String tag, String msg) {
        VHomeLog.logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        VHomeLog.logWarn(tag, msg);
    }

    public static void error(String tag, String msg) {
        VHomeLog.logErrorWithTag(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        VHomeLog.logErrorWithThrowable(tag, msg, throwable);
    }

    public static void logError(String tag, String msg) {
        VHomeLog.logErrorWithTag(tag, msg);
    }
}
