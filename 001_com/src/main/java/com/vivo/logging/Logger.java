package com.vivo.logging;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Log of the account SDK's proxies, written through {@link AccountLog}.
 */
public final class Logger {
    private Logger() {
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
