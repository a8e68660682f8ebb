package com.vivo.upgrade.library.common.util;

/**
 * The library's log under short names: i for info, d for debug (shown in debug mode only).
 */
public final class Logger {
    private Logger() {
    }

    public static void i(String tag, Object... msg) {
        com.vivo.upgrade.library.core.log.Logger.info(tag, msg);
    }

    public static void d(String tag, Object... msg) {
        com.vivo.upgrade.library.core.log.Logger.debug(tag, msg);
    }
}
