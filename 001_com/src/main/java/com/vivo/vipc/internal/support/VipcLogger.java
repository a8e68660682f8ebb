/*
 * Gates and tags log output. Static flags, read once from system properties, decide which levels
 * print, and every message goes through VLog with a fixed tag prefix. Debug logging is on for eng
 * builds or when persist.sys.log.ctrl is "yes". Outside eng builds, verbose also needs
 * persist.priv.log.vipc to be "yes". Info, warn and error always print.
 */
package com.vivo.vipc.internal.support;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

public final class VipcLogger {
    private static final boolean engBuild = Build.TYPE.equals("eng");
    private static boolean ctrlLogEnabled = false;
    private static boolean privLogEnabled = false;
    private static boolean debugEnabled = false;
    /**
     * Empty until setTagPrefix is called, then placed before the fixed prefix. setTagPrefix("app")
     * gives tags like app-VipcSDK_2010-Name.
     */
    private static String tagPrefix = "";
    /**
     * Public and writable, so callers can switch verbose output at runtime; isDebugEnabled is
     * unaffected.
     */
    public static boolean verbose = false;

    private final static String LOG_TAG_PREFIX = "VipcSDK_2010" +
            "-";

    static {
        // SystemProperties is reached by reflection. If any step throws, every flag keeps its
        // false default, even on an eng build.
        try {
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method_get = SystemPropertiesClass.getDeclaredMethod("get", String.class, String.class);

            ctrlLogEnabled = ((String) method_get.invoke(null, "persist.sys.log.ctrl", "no")).equals("yes");
            privLogEnabled = ((String) method_get.invoke(null, "persist.priv.log.vipc", "no")).equals("yes");

            debugEnabled = engBuild || ctrlLogEnabled;
            verbose = engBuild || (ctrlLogEnabled && privLogEnabled);
        } catch (Exception e) {
            /* do nothing */
        }
    }

    public static void setTagPrefix(String tagPrefix) {
        VipcLogger.tagPrefix = tagPrefix+  "-" ;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Verbose tags omit tagPrefix, unlike every other level.
     */
    public static void logVerbose(String tag, String message) {
        if (verbose) {
            VLog.d(LOG_TAG_PREFIX + tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            VLog.d(tagPrefix + LOG_TAG_PREFIX + tag, message);
        }
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            VLog.d(tagPrefix + LOG_TAG_PREFIX + tag, message, throwable);
        }
    }

    public static void logInfo(String tag, String message) {
        VLog.i(tagPrefix + LOG_TAG_PREFIX + tag, message);
    }

    public static void logWarn(String tag, String message) {
        VLog.w(tagPrefix + LOG_TAG_PREFIX + tag, message);
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        VLog.w(tagPrefix + LOG_TAG_PREFIX + tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        VLog.e(tagPrefix + LOG_TAG_PREFIX + tag, message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        VLog.e(tagPrefix + LOG_TAG_PREFIX + tag, message, throwable);
    }
}
