package com.vivo.aiarch.easyipc.log;

import android.util.Log;

/**
 * EasyIpc日志：可开关、可设置TAG与过滤等级
 */
public class EasyIpcLog {
    private static volatile boolean sLogSwitch = true;
    private static volatile String sTag = "EasyIpc";
    private static volatile int sPriority = Log.INFO;

    public static boolean getLogSwitch() {
        return sLogSwitch;
    }

    public static void setLogSwitch(boolean on) {
        sLogSwitch = on;
    }

    public static String getTag() {
        return sTag;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static int getPriority() {
        return sPriority;
    }

    public static void setPriority(int priority) {
        sPriority = priority;
    }

    private static boolean loggable(int priority) {
        return sLogSwitch && priority >= sPriority;
    }

    public static void debug(String msg) {
        if (loggable(Log.DEBUG)) {
            Log.d(sTag, msg);
        }
    }

    public static void info(String msg) {
        if (loggable(Log.INFO)) {
            Log.i(sTag, msg);
        }
    }

    public static void warn(String msg) {
        if (loggable(Log.WARN)) {
            Log.w(sTag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (loggable(Log.WARN)) {
            Log.w(sTag, tag + ": " + msg);
        }
    }

    public static void error(String msg, Throwable tr) {
        if (loggable(Log.ERROR)) {
            Log.e(sTag, msg, tr);
        }
    }

    public static void logException(Throwable tr) {
        if (loggable(Log.ERROR)) {
            Log.e(sTag, "exception", tr);
        }
    }

    /**
     * 框架级错误，不受开关与等级控制
     */
    public static void f(String msg) {
        Log.e(sTag, msg);
    }

    public static void fatal(String msg) {
        Log.wtf(sTag, msg);
    }
}
