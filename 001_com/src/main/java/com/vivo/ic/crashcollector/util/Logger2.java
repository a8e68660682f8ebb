package com.vivo.ic.crashcollector.util;

import vivo.util.VLog;

/**
 * The crash collector's log, under the collector's tag prefix.
 */
public final class Logger2 {

    private static final String PREFIX = "CrashSDK.";

    private Logger2() {}

    public static void debug(String tag, String msg) {
        VLog.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        VLog.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        VLog.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable e) {
        VLog.e(PREFIX + tag, String.valueOf(msg), e);
    }
}
