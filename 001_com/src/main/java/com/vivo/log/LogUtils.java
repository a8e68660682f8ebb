package com.vivo.log;

import vivo.log.VLog2;

/**
 * The account and framework SDKs' log calls, written through {@link VLog2}.
 */
public class LogUtils {
    public static void debug(String tag, String msg) {
        VLog2.debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        VLog2.debug(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        VLog2.info(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        VLog2.info(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        VLog2.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        VLog2.warn(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        VLog2.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        VLog2.error(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        VLog2.error(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        VLog2.debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        VLog2.verbose(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        VLog2.verbose(tag, msg, tr);
    }
}
