package com.vivo.g;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Log calls of the account SDK, written through {@link AccountLog}.
 */
public final class AccountSdkLog {
    private AccountSdkLog() {
    }

    public static void logDebug(String tag, String msg) {
        AccountLog.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        AccountLog.logInfo(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        AccountLog.logException(tag, msg, e);
    }
}
