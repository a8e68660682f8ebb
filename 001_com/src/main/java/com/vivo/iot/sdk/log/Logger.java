package com.vivo.iot.sdk.log;

/**
 * Short form of Logger2 used by the hooks and the IPC classes.
 */
public class Logger {

    public static void debug(String msg) {
        Logger2.debug(msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
