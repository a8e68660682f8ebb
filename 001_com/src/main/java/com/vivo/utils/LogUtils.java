package com.vivo.utils;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Log of the account SDK's core, written through {@link AccountLog}.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        AccountLog.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        AccountLog.logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        AccountLog.logError(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        AccountLog.logException(tag, msg, e);
    }
}
