package com.vivo.hybrid.common.utils;

/**
 * Wrapper tool for Log, which can maintain the same log tag and enable/disable debug logs.
 */
public class LogUtils {

    private static final String TAG_PREFIX = "Hybrid.";
    /**
     * Read once when the class loads. Debug output appears only if the property was "yes" at that
     * moment, so a later change needs a process restart.
     */
    private static final boolean isDLoggable = DeviceUtils.getSystemProperties("persist.sys.log.ctrl", "no").
            equals("yes");

    public static boolean isDebug() {
        return isDLoggable;
    }

    /**
     * Debug log
     *
     * @param tag
     * @param text
     */
    public static void d(String tag, String text) {
        // Debug lines are dropped entirely unless debug logging was on at class load.
        if (isDLoggable) {
            com.vivo.hybrid.vlog.LogUtils.d(TAG_PREFIX + tag, text);
        }
    }

    /**
     * Debug log with throwable.
     *
     * @param tag
     * @param text
     * @param e
     */
    public static void d(String tag, String text, Throwable e) {
        if (isDLoggable) {
            com.vivo.hybrid.vlog.LogUtils.d(TAG_PREFIX + tag, text, e);
        }
    }

    /**
     * Info log
     *
     * @param tag
     * @param text
     */
    public static void i(String tag, String text) {
        // Info and higher levels are always forwarded with the prefixed tag, e.g. "Net" becomes
        // "Hybrid.Net".
        com.vivo.hybrid.vlog.LogUtils.i(TAG_PREFIX + tag, text);
    }

    /**
     * Info log with throwable.
     *
     * @param tag
     * @param text
     * @param e
     */
    public static void i(String tag, String text, Throwable e) {
        com.vivo.hybrid.vlog.LogUtils.i(TAG_PREFIX + tag, text, e);
    }

    public static void w(String tag, String text) {
        com.vivo.hybrid.vlog.LogUtils.w(TAG_PREFIX + tag, text);
    }

    public static void w(String tag, String text, Throwable e) {
        com.vivo.hybrid.vlog.LogUtils.w(TAG_PREFIX + tag, text, e);
    }

    public static void e(String tag, String text) {
        com.vivo.hybrid.vlog.LogUtils.e(TAG_PREFIX + tag, text);
    }

    public static void e(String tag, String text, Throwable e) {
        com.vivo.hybrid.vlog.LogUtils.e(TAG_PREFIX + tag, text, e);
    }

}
