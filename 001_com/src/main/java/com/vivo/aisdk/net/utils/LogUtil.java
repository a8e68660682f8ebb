/*
 * Wraps android.util.Log so that every message gets a "NET-" tag prefix and passes a level check
 * first. Because LOG_ON is a false constant, isLoggable decides. A level at or above sLogValue
 * (INFO by default, changed through setLogValue) always logs. A lower level logs only when
 * aisdk.debug.asr is "true" and persist.sys.is_root is "1". The Class overloads use the class's
 * simple name as the tag.
 */
package com.vivo.aisdk.net.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static final boolean LOG_ON = false;
    private static final String APPNAME = "NET-";
    private static int sLogValue = Log.INFO;
    private static final String DEBUG_LOG = "aisdk.debug.asr";
    private static final String IS_ROOT = "persist.sys.is_root";
    public static final String LOG_CTRL = "persist.sys.log.ctrl";

    /**
     * Values outside VERBOSE (2) to ERROR (6) fall back to INFO, so for example 0 or 7 sets the
     * threshold to 4.
     */
    public static void setLogValue(int value) {
        if (value < Log.VERBOSE || value > Log.ERROR) {
            value = Log.INFO;
        }
        sLogValue = value;
    }

    /**
     * Example: with the threshold at INFO (4), a WARN (5) call returns true at once, while a DEBUG
     * (3) call reads both system properties each time it is made.
     */
    public static boolean isLoggable(int level) {
        if (level >= sLogValue) {
            return true;
        }
        //低于sLogValue的日志需要打开aisdk.debug.asr且设备为root才输出
        return TextUtils.equals("true", SystemPropertiesUtil.getSystemProperty(DEBUG_LOG, "unknow")) && TextUtils.equals("1", SystemPropertiesUtil.getSystemProperty(
                IS_ROOT, "unknow"));
    }

    /**
     * Checks the same two properties as the below-threshold branch of isLoggable, regardless of
     * the current threshold.
     */
    public static boolean isPrivateLog() {
        return TextUtils.equals("true", SystemPropertiesUtil.getSystemProperty(DEBUG_LOG, "unknow")) && TextUtils.equals("1", SystemPropertiesUtil.getSystemProperty(
                IS_ROOT, "unknow"));
    }

    public static void v(String tag, String msg) {
        if (LOG_ON || isLoggable(Log.VERBOSE)) {
            Log.v(APPNAME + tag, msg);
        }
    }

    /**
     * With no tag argument the tag is just the prefix "NET-".
     */
    public static void v(String msg) {
        if (LOG_ON || isLoggable(Log.VERBOSE)) {
            Log.v(APPNAME, msg);
        }
    }

    public static void v(Class<?> zClass, String msg) {
        if (LOG_ON || isLoggable(Log.VERBOSE)) {
            Log.v(APPNAME + zClass.getSimpleName(), msg);
        }
    }

    public static void d(Class<?> zClass, String msg) {
        if (LOG_ON || isLoggable(Log.DEBUG)) {
            Log.d(APPNAME + zClass.getSimpleName(), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ON || isLoggable(Log.DEBUG)) {
            Log.d(APPNAME + tag, msg);
        }
    }

    /**
     * The Throwable overloads pass it on so that Log appends its stack trace.
     */
    public static void d(String tag, String msg, Throwable e) {
        if (LOG_ON || isLoggable(Log.DEBUG)) {
            Log.d(APPNAME + tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_ON || isLoggable(Log.INFO)) {
            Log.i(APPNAME + tag, msg);
        }
    }

    public static void i(Class<?> zClass, String msg) {
        if (LOG_ON || isLoggable(Log.INFO)) {
            Log.i(APPNAME + zClass.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> zClass, String msg) {
        if (LOG_ON || isLoggable(Log.WARN)) {
            Log.w(APPNAME + zClass.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> zClass, String msg, Throwable e) {
        if (LOG_ON || isLoggable(Log.WARN)) {
            Log.w(APPNAME + zClass.getSimpleName(), msg, e);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_ON || isLoggable(Log.WARN)) {
            Log.w(APPNAME + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (LOG_ON || isLoggable(Log.WARN)) {
            Log.w(APPNAME + tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ON || isLoggable(Log.ERROR)) {
            Log.e(APPNAME + tag, msg);
        }
    }

    public static void e(Class<?> zClass, String msg) {
        if (LOG_ON || isLoggable(Log.ERROR)) {
            Log.e(APPNAME + zClass.getSimpleName(), msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (LOG_ON || isLoggable(Log.ERROR)) {
            Log.e(APPNAME + tag, msg, e);
        }
    }

    public static void e(Class<?> zClass, String msg, Throwable e) {
        if (LOG_ON || isLoggable(Log.ERROR)) {
            Log.e(APPNAME + zClass.getSimpleName(), msg, e);
        }
    }

    /**
     * Returns the trace text without any level check.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

}
