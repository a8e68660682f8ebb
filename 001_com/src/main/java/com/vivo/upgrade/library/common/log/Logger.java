package com.vivo.upgrade.library.common.log;

/**
 * The request layer's log, written through the library's log.
 */
public final class Logger {
    private static final String TAG = "Request";

    private Logger() {
    }

    public static void debug(String tag, Object... msg) {
        com.vivo.upgrade.library.core.log.Logger.debug(tag, msg);
    }

    public static void error(Throwable e) {
        com.vivo.upgrade.library.core.log.Logger.error(TAG, e);
    }
}
