/*
 * Static logging helpers that add a fixed prefix to every tag and drop null or empty messages
 * before writing. Errors and warnings are written whenever the message is non-empty. Debug output
 * is gated by logCtrlOpen, which starts from whether the property persist.sys.log.ctrl equals
 * "yes" and is refreshed by the receiver that registerLogReceiver installs. debugLog also needs
 * enableDebug to have been called.
 */
package com.vivo.rxui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import vivo.util.VLog;

public class LogUtils2 {

    private static final String TAG_PREFIX = "RXUI_4.1.0.1_";
    /**
     * Read once at class load; later changes arrive only through setLogCtrlOpen, which the
     * registered receiver calls.
     */
    public static boolean logCtrlOpen = "yes".equals(SystemProUtils.getSystemProperty("persist.sys.log.ctrl", "unknow"));
    public static boolean debugEnabled = false;

    public static void debugLog(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Needs both flags, so debug lines stay off until enableDebug runs, even when the property
        // is "yes".
        if (LogUtils2.isDebugLoggable()) {
            VLog.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void logCtrlDebug(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (logCtrlOpen) {
            VLog.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        VLog.e(TAG_PREFIX + tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        VLog.e(TAG_PREFIX + tag, msg, throwable);
    }

    public static void warnLog(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        VLog.w(TAG_PREFIX + tag, msg);
    }

    public static boolean isDebugLoggable() {
        return logCtrlOpen && debugEnabled;
    }

    /**
     * Returns its argument unchanged so the caller can use the new value inline.
     */
    public static boolean setLogCtrlOpen(boolean logctrl) {
        logCtrlOpen = logctrl;
        return logctrl;
    }

    public static void enableDebug() {
        debugEnabled = true;
    }

    // Re-reads the log control property whenever the system log switch changes.
    public static void registerLogReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        LogUtils2.logCtrlDebug("LogUtils", "onReceive action: " + action);
                        if (TextUtils.equals(action, "android.vivo.bbklog.action.CHANGED")) {
                            // Re-reading the property here lets logCtrlDebug and debugLog follow
                            // the switch without a restart; any value other than "yes" turns them
                            // off.
                            LogUtils2.setLogCtrlOpen("yes".equals(SystemProUtils.getSystemProperty("persist.sys.log.ctrl", "unknow")));
                            LogUtils2.logCtrlDebug("LogUtils", "onReceive IS_LOG_CTRL_OPEN: " + LogUtils2.logCtrlOpen);
                        }
                    }

                }
            }, intentFilter);
        } catch (Throwable e) {
            // A registration failure is logged rather than thrown, so the caller keeps running
            // with the value read at class load.
            logError("LogUtils", "[registerLogReceiver] string e = " + e.getMessage());
        }

    }

}
