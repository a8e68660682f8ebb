/*
 * Thin wrappers over VLog that put one fixed prefix before every tag, so all of the library's log
 * lines start with the same tag text; each method maps to one VLog level.
 */
package com.vivo.upgradelibrary.log;

import vivo.util.VLog;

/**
 * 封装VLog log  统一TAG
 */
public class LogUtils2 {
    /**
     * Prefixed by plain concatenation, e.g. TAG "Foo" logs under "icupgrade_v: Foo".
     */
    private static String TAG_PREFIX = "icupgrade_v: ";

    public static void debug(String TAG, String content) {
        VLog.d(TAG_PREFIX + TAG, content);
    }

    public static void info(String TAG, String content) {
        VLog.i(TAG_PREFIX + TAG, content);
    }

    public static void warn(String TAG, String content) {
        VLog.w(TAG_PREFIX + TAG, content);
    }

    public static void error(String TAG, String content) {
        VLog.e(TAG_PREFIX + TAG, content);
    }

    public static void errorWithException(String TAG, String content, Throwable tr) {
        VLog.e(TAG_PREFIX + TAG, content, tr);
    }
}
