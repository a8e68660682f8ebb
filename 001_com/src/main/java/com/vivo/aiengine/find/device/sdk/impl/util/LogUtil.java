/*
 * Gates debug, verbose, warning and throwable-carrying error logs behind one shared flag, while
 * info and plain error logs always pass, and prefixes every tag with a fixed string. The flag
 * starts from the build's debug setting or a system property and can be forced with enableLog.
 * Once setContext supplies a context, a broadcast receiver keeps the flag in step with a
 * log-switch broadcast.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.connect.BuildConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import vivo.util.VLog;

public class LogUtil {

    private static final String TAG = "vIoT-";
    /**
     * Volatile so that a change made by enableLog or by the receiver callback is seen by threads
     * that are logging.
     */
    private static volatile boolean isLogOpen = BuildConfig.DEBUG || isLogCtrlOn();

    private static AtomicBoolean sInit = new AtomicBoolean(false);
    private static Context sContext;

    public static void enableLog(boolean enable) {
        isLogOpen = enable;
    }

    public static void setContext(Context context){
        if (context != null){
            sContext = context;
            checkInit();
        }
    }

    private static void checkInit(){
        LogUtil.i(TAG + "_checkInit","sdk check init " + sContext);
        if (sContext != null){
            init(sContext);
        }
    }

    private static void init(Context context) {
        // getAndSet makes the receiver register at most once, even if setContext is called
        // repeatedly or from several threads.
        if (sInit.getAndSet(true)){
            return ;
        }
        LogUtil.i(TAG + "_Init","sdk log init");
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("android.vivo.bbklog.action.CHANGED");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null){
                    // Any value other than "on", including a missing extra, turns gated logging
                    // off.
                    isLogOpen = "on".equals(intent.getStringExtra("adblog_status"));
                    LogUtil.i(TAG + "_init",
                            "sdk log onoff changed : " + isLogOpen);
                }
            }
        }, filter,
                Context.RECEIVER_EXPORTED);
    }

    public static boolean isLogCtrlOn() {
        return "yes".equals(SystemPropertiesProxy.get(sContext, "persist.sys.log.ctrl"));
    }

    public static void d(String tag, String msg) {
        if (isLogOpen) {
            VLog.d(TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isLogOpen) {
            VLog.v(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        // error log always open
        VLog.e(TAG + tag, msg);
    }

    /**
     * Unlike the two-argument form, this overload prints only while the flag is on.
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (isLogOpen) {
            VLog.e(TAG + tag, message, throwable);
        }
    }

    public static void i(String tag, String msg) {
        // info log always open
        VLog.i(TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogOpen) {
            VLog.w(TAG + tag, msg);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (isLogOpen) {
            VLog.w(TAG + tag, message, throwable);
        }
    }

    public static void printStackTrace() {
        if (isLogOpen) {
            VLog.v(TAG, VLog.getStackTraceString(new Throwable()));
        }
    }

    public static void longLog(String tag, String content) {
        // Content is cut into 2995-character chunks, so a 7000-character string logs as 2995, 2995
        // and 1010 characters. Each chunk goes through d, so nothing prints while the flag is off.
        final int MAX_NUM_PER_LEVEL = 2995;
        while (content.length() > MAX_NUM_PER_LEVEL) {
            String str = content.substring(0, MAX_NUM_PER_LEVEL);
            LogUtil.d(tag, str);
            content = content.substring(MAX_NUM_PER_LEVEL);
        }
        LogUtil.d(tag, content);
    }
}
