package com.vivo.unionsdk;

import vivo.util.VLog;

/**
 * Log of the union SDK.
 */
public final class LogUtils {
    private static final String PREFIX = "UnionSDK-";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        VLog.d(PREFIX + tag, msg);
    }
}
