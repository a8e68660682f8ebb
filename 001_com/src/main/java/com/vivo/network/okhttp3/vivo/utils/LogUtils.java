/*
 * Forwards log calls to VLog at the matching level, prefixing every tag with one fixed marker and
 * dropping the call whenever the tag, or the message or throwable, is null.
 */
package com.vivo.network.okhttp3.vivo.utils;

import vivo.util.VLog;

/**
 * 日志工具类，给 TAG 统一加上前缀后通过 VLog 输出
 */
public class LogUtils {
    public static void v(String tag, String msg) {
        if (tag != null && msg != null) {
            //noinspection all
            VLog.v(TAG_PREFIX() + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (tag != null && msg != null) {
            //noinspection all
            VLog.i(TAG_PREFIX() + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (tag != null && msg != null) {
            //noinspection all
            VLog.d(TAG_PREFIX() + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (tag != null && msg != null) {
            //noinspection all
            VLog.w(TAG_PREFIX() + tag, msg);
        }
    }

    /**
     * Logs only the throwable's message after "warn ", never its stack trace; a null message
     * prints as "warn null".
     */
    public static void w(String tag, Throwable t) {
        if (t != null && tag != null) {
            //noinspection all
            VLog.w(TAG_PREFIX() + tag, "warn " + t.getMessage());
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null && tag != null) {
            //noinspection all
            VLog.e(TAG_PREFIX() + tag, msg);
        }
    }

    /**
     * 只输出异常的 getMessage()，并加上 "error " 前缀
     */
    public static void e(String tag, Throwable t) {
        if (tag != null && t != null) {
            //noinspection all
            VLog.e(TAG_PREFIX() + tag, "error " + t.getMessage());
        }
    }

    /**
     * Example: tag "NetworkUtils" is logged as " --> NETWORK_SDK_LOG_NetworkUtils", leading space
     * included.
     */
    private static String TAG_PREFIX() {
        return " --> " + "NETWORK_SDK_LOG_";
    }
}
