/*
 * A thin wrapper over VLog that adds the prefix "CardSDK." to every tag. Debug output appears only
 * when the system property persist.sys.log.ctrl read "yes" at class load; info, warning and error
 * messages are always passed through.
 */
package org.brivirel.card.sdk.utils;

import vivo.util.VLog;

public class LogUtils {

    private static final String TAG_PREFIX = "CardSDK.";

    /**
     * Evaluated once when the class is initialized, so a later change to the property has no
     * effect until the process restarts.
     */
    private static final boolean isDLoggable = "yes"
            .equals(SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no"));

    public static boolean isDebug() {
        return isDLoggable;
    }

    public static void d(String tag, String msg) {
        if (isDLoggable) {
            VLog.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isDLoggable) {
            VLog.d(TAG_PREFIX + tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        VLog.i(TAG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg, Throwable e) {
        VLog.i(TAG_PREFIX + tag, msg, e);
    }

    public static void w(String tag, String msg) {
        VLog.w(TAG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        VLog.w(TAG_PREFIX + tag, msg, e);
    }

    public static void e(String tag, String msg) {
        VLog.e(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        VLog.e(TAG_PREFIX + tag, msg, e);
    }
}
