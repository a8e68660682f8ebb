/*
 * Sends log messages to LogWriter only when the level's bit is set in a bitmask: 32 for verbose,
 * 16 for debug, 8 for info, 4 for warn and 2 for error. Each bit is tested on its own, not as a
 * threshold, so the default of 16 enables debug and nothing else. A level also logs when
 * sDebugOpen is set or when two system properties together enable debugging.
 */
package com.vivo.aisdk.support;

import android.content.Context;
import android.text.TextUtils;

import vivo.logging.LogWriter;

public class LogUtils {
    private static String TAG = "AiSdk";

    private static boolean sDebugOpen = false;
    private static int sLogValue = 16;

    /**
     * Invalid values fall back to 8. Callers without a system signature are capped numerically at
     * 8, so a request of 30 becomes 8 and enables info only.
     */
    public static void setLogValue(Context context, int logValue) {
        if (!Utils.checkLogValueValid(logValue)) {
            logValue = 8;
        }
        if (!PackageUtils.isSystemSignature(context)) {
            d("is not system signature.");
            if (logValue > 8) {
                logValue = 8;
            }
        }
        LogUtils.sLogValue = logValue;
    }

    /**
     * Every custom tag keeps the "AiSdk-" prefix, and the two-argument methods append "-" plus
     * their own tag to it.
     */
    public static void setTag(String tag) {
        TAG = "AiSdk-" + tag;
    }

    public static void v(String msg) {
        if (isDebugOn(32)) {
            LogWriter.verbose(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebugOn(32)) {
            LogWriter.verbose(TAG + "-" + tag, msg);
        }
    }

    public static void d(String msg) {
        if (isDebugOn(16)) {
            LogWriter.debug(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebugOn(16)) {
            LogWriter.debug(TAG + "-" + tag, msg);
        }
    }

    public static void i(String msg) {
        if (isDebugOn(8)) {
            LogWriter.info(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebugOn(8)) {
            LogWriter.info(TAG + "-" + tag, msg);
        }
    }

    public static void w(String msg) {
        if (isDebugOn(4)) {
            LogWriter.warn(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebugOn(4)) {
            LogWriter.warn(TAG + "-" + tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebugOn(2)) {
            LogWriter.error(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isDebugOn(2)) {
            LogWriter.error(TAG, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebugOn(2)) {
            LogWriter.error(TAG + "-" + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebugOn(2)) {
            LogWriter.error(TAG + "-" + tag, msg, tr);
        }
    }


    /**
     * When neither the mask nor the flag allows the level, two system properties are read on every
     * such call. Both must match for logging to turn on.
     */
    private static boolean isDebugOn(int level) {
        if ((sLogValue & level) == level)
            return true;
        if (sDebugOpen)
            return true;
        if (TextUtils.equals("true", SystemPropertiesUtils.getSystemProperty("persist.aisdk.debug", "unknow"))
                && TextUtils.equals("1", SystemPropertiesUtils.getSystemProperty("persist.sys.is_root", "unknow"))) {
            return true;
        } else {
            return false;
        }
    }

}
