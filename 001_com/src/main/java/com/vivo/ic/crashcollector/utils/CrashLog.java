package com.vivo.ic.crashcollector.utils;

import com.vivo.ic.crashcollector.util.Logger2;

/**
 * The crash SDK's log, written through {@link Logger2}.
 */
public final class CrashLog {
    private CrashLog() {
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger2.logException(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger2.logException(tag, msg, tr);
    }
}
