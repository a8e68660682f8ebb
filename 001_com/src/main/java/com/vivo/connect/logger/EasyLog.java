/*
 * Static logging front end over VLog: each level method puts the shared prefix before the tag and
 * forwards the call only when the configured threshold lets that priority through. Prefix and
 * threshold are process-wide statics, so setPrefix and setLevel affect every caller from then on.
 */
package com.vivo.connect.logger;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import vivo.util.VLog;

public class EasyLog {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    public static final int ASSERT = 7;
    public static final int ERROR = 6;
    public static final int WARN = 5;
    public static final int INFO = 4;
    public static final int DEBUG = 3;
    public static final int VERBOSE = 2;
    public static final int ALL = 0;

    /**
     * Put before every tag; stays empty until setPrefix receives a non-empty value.
     */
    private static String PREFIX = "";

    @LogLevel
    private static int level = ALL;

    /**
     * 设置输出Log前缀
     *
     * @param prefix 日志前缀
     */
    public static void setPrefix(String prefix) {
        // Null or empty input resets the prefix to empty, so the concatenation never produces the
        // text "null".
        PREFIX = TextUtils.isEmpty(prefix) ? "" : prefix;
    }

    /**
     * 设置输出Log等级
     *
     * @param level     {@link LogLevel}
     */
    public static void setLevel(@LogLevel int level) {
        EasyLog.level = level;
    }

    public static void v(String tag, String msg) {
        if (level <= VERBOSE) {
            VLog.v(PREFIX + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (level <= VERBOSE) {
            VLog.v(PREFIX + tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            VLog.d(PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (level <= DEBUG) {
            VLog.d(PREFIX + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) {
            VLog.i(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (level <= INFO) {
            VLog.i(PREFIX + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (level <= WARN) {
            VLog.w(PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (level <= WARN) {
            VLog.w(PREFIX + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            VLog.e(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (level <= ERROR) {
            VLog.e(PREFIX + tag, msg, tr);
        }
    }

    public static void i1001(String tag, String msg) {
        if (level <= INFO) {
            // Gated by the INFO threshold but written through VLog.d, with "_1001" placed between
            // the prefix and the tag.
            VLog.d(PREFIX + "_1001" + tag, msg);
        }
    }
}
