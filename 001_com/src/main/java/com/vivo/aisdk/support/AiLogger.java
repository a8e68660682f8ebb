/*
 * Gates every SDK log call on a numeric level before passing it to VLog2. Untagged calls log under
 * "AiSdk", and tagged calls under "AiSdk-" plus the tag. setLogLevel stores the threshold that
 * isLogEnabled compares each call's flag against, and that threshold is shared static state for
 * the whole process.
 */
package com.vivo.aisdk.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import vivo.log.VLog2;

public final class AiLogger {
    /**
     * Flags are compared numerically, so a threshold enables every flag at or below it. The
     * default INFO (0x10) lets ERROR, DEBUG, WARN and INFO through but not VERBOSE, while RELEASE
     * (0x8) also stops INFO.
     */
    protected static final int LOG_LEVEL_ERROR = 0x2;
    protected static final int LOG_LEVEL_DEBUG = 0x4;
    protected static final int LOG_LEVEL_WARN  = 0x8;
    protected static final int LOG_LEVEL_INFO  = 0x10;
    protected static final int LOG_LEVEL_VERBOSE = 0x20;
    protected static final int LOG_LEVEL_RELEASE = LOG_LEVEL_WARN;
    private static boolean forceDebug;
    private static int logLevel = LOG_LEVEL_INFO;
    private static final String TAG = "AiSdk";
    private static final String TAG_PREFIX = TAG + "-";

    public static void setLogLevel(Context context, int level) {
        // Levels that SdkUtils.isPowerOfTwoFlag rejects fall back to the release level.
        level = SdkUtils.isPowerOfTwoFlag(level) ? level : LOG_LEVEL_RELEASE;
        boolean isSignatureValid = (null != context)
                && (context.getPackageManager().checkSignatures("android", context.getPackageName())
                == PackageManager.SIGNATURE_MATCH);
        // Without a context, or without a signature matching the "android" package, the level is
        // capped at LOG_LEVEL_RELEASE. For example, a request for VERBOSE becomes WARN, while a
        // lower request such as ERROR is kept.
        if (!isSignatureValid) {
            info("is not system signature.");
            logLevel = level > LOG_LEVEL_RELEASE ? LOG_LEVEL_RELEASE : level;
        } else {
            logLevel = level;
        }
    }

    public static void verboseWithTag(String tag, String message) {
        if (isLogEnabled(LOG_LEVEL_VERBOSE)) {
            VLog2.verbose(TAG_PREFIX + tag, message);
        }
    }

    public static void info(String msg) {
        if (isLogEnabled(LOG_LEVEL_INFO)) {
            VLog2.debug(AiLogger.TAG, msg);
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (isLogEnabled(LOG_LEVEL_INFO)) {
            VLog2.debug(TAG_PREFIX + tag, msg);
        }
    }

    public static void warn(String msg) {
        if (isLogEnabled(LOG_LEVEL_WARN)) {
            VLog2.info(AiLogger.TAG, msg);
        }
    }

    public static void warnWithTag(String tag, String msg) {
        if (isLogEnabled(LOG_LEVEL_WARN)) {
            VLog2.info(TAG_PREFIX + tag, msg);
        }
    }

    public static void debug(String msg) {
        if (isLogEnabled(LOG_LEVEL_DEBUG)) {
            VLog2.warn(AiLogger.TAG, msg);
        }
    }

    public static void debugWithTag(String tag, String msg) {
        if (isLogEnabled(LOG_LEVEL_DEBUG)) {
            VLog2.warn(TAG_PREFIX + tag, msg);
        }
    }

    public static void error(String msg) {
        if (isLogEnabled(LOG_LEVEL_ERROR)) {
            VLog2.error(AiLogger.TAG, msg);
        }
    }

    public static void errorWithThrowable(String msg, Throwable tr) {
        if (isLogEnabled(LOG_LEVEL_ERROR)) {
            VLog2.error(AiLogger.TAG, msg, tr);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (isLogEnabled(LOG_LEVEL_ERROR)) {
            VLog2.error(TAG_PREFIX + tag, msg);
        }
    }

    public static void errorWithTagAndThrowable(String tag, String msg, Throwable tr) {
        if (isLogEnabled(LOG_LEVEL_ERROR)) {
            VLog2.error(TAG_PREFIX + tag, msg, tr);
        }
    }

    private static boolean isLogEnabled(int logLevelFlag) {
        if (logLevelFlag <= logLevel) {
            return true;
        } else if (forceDebug) {
            return true;
        } else {
            // Otherwise a call above the threshold still logs only when both system properties
            // hold the given values. A missing property yields "unknow" and keeps logging off, and
            // the properties are read again on every such call.
            return TextUtils.equals("true", SystemPropertyUtils.getSystemProperty("persist.aisdk.debug", "unknow"))
                    && TextUtils.equals("1", SystemPropertyUtils.getSystemProperty("persist.sys.is_root", "unknow"));
        }
    }
}
