/*
 * Static wrappers over VLog that prefix tags with "IOT-PF" and gate most output on the flags
 * cached by DebugUtils. The tagged i, v and e methods, both notify methods and notifyE always
 * print. d, w and every untagged variant print only when debug is allowed. sv and sd print only
 * under internal debug, and their tagged forms use the caller's tag without the prefix. All gating
 * depends on DebugUtils.init having run; before that, gated calls print nothing.
 */
package com.vivo.iot.sdk.debug;

import android.content.Context;

import vivo.util.VLog;

public class LocalLog {
    private static final String TAG = "IOT-PF";
    private static final String PERSISTENT_PROP = "persistent.vivo.jovi.iotdebug";
    /**
     * The context is not consulted. The text goes through d, so tag "Net" logs as "IOT-PF-Net",
     * and only when debug is allowed.
     */
    public static void c(Context mContext, String tag, String text) {

        d(TAG + "-" + tag, text);
    }

    public static void debugWithContext(Context context, String tag, String text) {
        c(context, tag, text);
    }

    /**
     * Ungated; the tag is built as "IOT-PF-notify-" followed by the caller's tag.
     */
    public static void notify(String tag, String text){
        VLog.d(TAG + "-notify-" + tag, text);
    }

    public static void notifyE(String tag, String text){
        VLog.e(TAG + "-notifyE-" + tag, text);
    }

    public static void notifyE(String tag, String title, Throwable e){
        VLog.e(TAG + "-notifyE-" + tag, title, e);
    }


    public static void i(String tag, String text){
        VLog.i(TAG + "-" + tag, text);
    }
    public static void v(String tag, String text){
        VLog.v(TAG + "-" + tag, text);
    }
    /**
     * Gated on the debug flag, unlike the tagged i, v and e methods, which always print.
     */
    public static void d(String tag, String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.d(TAG + "-" + tag, text);
    }

    public static void w(String tag, String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.w(TAG + "-" + tag, text);
    }
    public static void e(String tag, String text){
        VLog.e(TAG + "-" + tag, text);
    }


    public static void i(String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.i(TAG, text);
    }
    public static void v(String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.v(TAG, text);
    }
    public static void d(String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.d(TAG, text);
    }
    public static void w(String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.w(TAG, text);
    }
    /**
     * Gated like the other untagged variants, even though it logs at error level.
     */
    public static void e(String text){
        if(!DebugUtils.isAllowDebug()) return;
        VLog.e(TAG, text);
    }


    /**
     * Logs at error level with the caller's tag used as is, and only when internal debug is on.
     */
    public static void sv(String tag, String text){
        if(!DebugUtils.isInternalDebug()) return;
        VLog.e(tag, text);
    }

    public static void sv(String text){
        if(!DebugUtils.isInternalDebug()) return;
        VLog.e(TAG, text);
    }

    public static void sd(String text){
        if(!DebugUtils.isInternalDebug()) return;
        VLog.d(TAG, text);
    }
    public static void sd(String tag, String text){
        if(!DebugUtils.isInternalDebug()) return;
        VLog.d(tag, text);
    }


    /**
     * Always logs. TAG and tag are joined with no separator, so tag "X" becomes "IOT-PFX".
     */
    public static void e(String tag, String title, Throwable ex){
        VLog.e(TAG + tag, title, ex);
    }
}
