package com.evmerel.account.base.passport.utils;

import vivo.util.VLog;

/**
 * Log of the passport pages, with the passport tag prefix.
 */
public final class VPLog {
    private static final String PREFIX = "AccountPassport-";

    private VPLog() {
    }

    public static void d(String tag, String msg) {
        VLog.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        VLog.w(PREFIX + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        VLog.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        VLog.e(PREFIX + tag, msg, tr);
    }
}
