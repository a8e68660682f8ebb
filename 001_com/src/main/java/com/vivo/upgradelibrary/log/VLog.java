/*
 * Forwards each call straight to VLog2 at the matching level: verbose, debug, info, warn or error,
 * each with or without a Throwable. Every tag gets a shared prefix first. Unlike LogPrinter, these
 * calls are not gated by the persist.sys.log.ctrl property, so they always reach VLog2.
 */
package com.vivo.upgradelibrary.log;

import vivo.log.VLog2;

public class VLog {
    /**
     * The prefix is joined once at class load, so tag "Net" is logged as "icupgrade_v: Net".
     */
    private static String prefix = "icupgrade_v" + ": ";

    public static void v(String tag, String msg) {
        VLog2.verbose(prefix + tag, msg);
    }

    public static void v(String tag, String msg, Throwable e) {
        VLog2.verbose(prefix + tag, msg, e);
    }

    public static void d(String tag, String msg) {
        VLog2.debug(prefix + tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        VLog2.debug(prefix + tag, msg, e);
    }

    public static void i(String tag, String msg) {
        VLog2.info(prefix + tag, msg);
    }

    public static void i(String tag, String msg, Throwable e) {
        VLog2.info(prefix + tag, msg, e);
    }

    public static void w(String tag, String msg) {
        VLog2.warn(prefix + tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        VLog2.warn(prefix + tag, msg, e);
    }

    public static void e(String tag, String msg) {
        VLog2.error(prefix + tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        VLog2.error(prefix + tag, msg, e);
    }
}
