/*
 * Logging wrapper over VLog that adds the prefix "vIoT-" to every tag. Info and error messages
 * always print, while debug and exception messages print only while a shared volatile switch is
 * on. The switch starts from a system property and, after init gets a non-null context, follows a
 * broadcast that reports the log status.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

import com.vivo.connect.sysprop.SystemPropertyUtils;
import vivo.util.VLog;

public class SdkLogger {
    /**
     * Evaluated once when the class loads, before init has had a chance to set appContext.
     */
    private static volatile boolean logEnabled = readLogSwitch();
    private static Context appContext;
    private static AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    public static void init(Context context) {
        if(context!=null) {
            // A later init with another context replaces the stored context, but the receiver is
            // not registered again.
            appContext = context;
            checkInit();
        }
    }

    private static void checkInit() {
        logInfo("vIoT-_checkInit", "sdk check init " + appContext);
        Context context = appContext;
        if (context != null) {
            registerLogReceiver(context);
        }
    }

    private static void registerLogReceiver(Context context) {
        // getAndSet makes only the first caller register, even when several threads call init at
        // once.
        if(receiverRegistered.getAndSet(true)){
            return;
        }
        logInfo("vIoT-_Init","sdk log init");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String logStatus = intent.getStringExtra("adblog_status");
                    // Any value other than "on", including a missing extra, turns debug and
                    // exception logging off.
                    setLogEnabled("on".equals(logStatus));
                    logInfo("vIoT-_init", "sdk log onoff changed : " + getLogEnabled());
                }
            }
        }, intentFilter,Context.RECEIVER_EXPORTED);
    }

    public static boolean readLogSwitch() {
        return "yes".equals(SystemPropertyUtils.getProperty(appContext, "persist.sys.log.ctrl"));
    }

    public static void logInfo(String tag, String info) {
        VLog.i("vIoT-" + tag, info);
    }

    public static void logDebug(String tag, String info) {
        if (logEnabled) {
            VLog.d("vIoT-" + tag, info);
        }
    }

    /**
     * Returns the value passed in, not the previous setting.
     */
    public static boolean setLogEnabled(boolean enable){
        logEnabled=enable;
        return enable;
    }

    public static boolean getLogEnabled(){
        return logEnabled;
    }

    public static void logException(String tag, String msg, Throwable t) {
        if (logEnabled)
            VLog.e("vIoT-" + tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        VLog.e("vIoT-" + tag, msg);
    }
}
