package com.vivo.d;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Log calls of the account SDK, written through {@link AccountLog}.
 */
public final class j {
    private j() {
    }

    public static void b(String tag, String msg) {
        AccountLog.logDebug(tag, msg);
    }

    public static void c(String tag, String msg) {
        AccountLog.logInfo(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        AccountLog.logException(tag, msg, e);
    }
}
