/*
 * Routes SDK log calls to VLog at debug, info, warn and error levels, prefixing every tag with
 * "AccountSDK-" so entries can be filtered together. Each method tries VLog first and, if that
 * throws anything (Throwable, so class-loading errors are caught too), writes the same tag and
 * message through android.util.Log instead. The Throwable-taking overloads of logDebug and
 * logError both delegate to logException, so they log at error level.
 */
package com.evmerel.account.base.utils;

import android.util.Log;

import vivo.util.VLog;

/**
 * 统一处理日志的输出,增加统一的前缀
 *
 */
public class AccountLog {

    public static void logDebug(String tag, String msg) {
        try {
            VLog.d("AccountSDK-" + tag, msg);
        } catch (Throwable e) {
            // 异常情况发生
            Log.d("AccountSDK-" + tag, msg);
        }
    }

    /**
     * The message is prefixed with "AccountSDK-Exception" with no separator: tag "Oauth" and msg
     * "x" log as tag "AccountSDK-Oauth", message "AccountSDK-Exceptionx", plus the stack trace of
     * e.
     */
    public static void logException(String tag, String msg, Throwable e) {
        try {
            VLog.e("AccountSDK-" + tag, "AccountSDK-Exception" + msg, e);
        } catch (Throwable ex) {
            // 异常情况发生
            Log.e("AccountSDK-" + tag, "AccountSDK-Exception" + msg, e);
        }
    }

    public static void logError(String tag, String msg) {
        try {
            VLog.e("AccountSDK-" + tag, msg);
        } catch (Throwable e) {
            // 异常情况发生
            Log.e("AccountSDK-" + tag, msg);
        }
    }

    public static void logWarningWithThrowable(String tag, String msg, Throwable tr) {
        try {
            // 增加前缀
            VLog.w("AccountSDK-" + tag, msg, tr);
        } catch (Throwable e) {
            // 异常情况发生
            Log.w("AccountSDK-" + tag, msg, tr);
        }
    }

    public static void logInfo(String tag, String msg) {
        try {
            VLog.i("AccountSDK-" + tag, msg);
        } catch (Throwable e) {
            // 异常情况发生
            Log.i("AccountSDK-" + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        try {
            VLog.w("AccountSDK-" + tag, msg);
        } catch (Throwable e) {
            // 异常情况发生
            Log.w("AccountSDK-" + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg, Throwable e) {
        logException(tag, msg, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        logException(tag, msg, e);
    }
}
