/*
 * Static logging wrapper that prefixes every tag with "CC_SDK_" and writes through VLog. The
 * switch isLogOpen starts from the build's DEBUG flag or a system property, and enableLog can
 * force it. Once setContext supplies a Context, a broadcast receiver updates the switch each time
 * the log-status broadcast arrives. Info and two-argument error messages are written regardless of
 * the switch; debug, verbose, warning, three-argument error and stack-trace output are written
 * only while it is on.
 */
package com.vivo.connbase.connectcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.aiengine.find.device.sdk.impl.util.SystemPropertiesProxy;
import com.vivo.connect.BuildConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import vivo.util.VLog;

public class LogUtil {
    private static Context sContext;
    /**
     * Guards init, so repeated setContext calls register only one receiver.
     */
    private static AtomicBoolean sInit = new AtomicBoolean(false);
    /**
     * volatile because enableLog and the receiver's onReceive write this flag while logging
     * threads read it.
     */
    private static volatile boolean isLogOpen = BuildConfig.DEBUG || isLogCtrlOn();
    private static final String TAG = "CC_SDK_";

    public static void enableLog(boolean logOpen) {
        isLogOpen = logOpen;
    }

    public static void setContext(Context context) {
        sContext = context;
        checkInit();
    }

    private static void checkInit() {
        i("CC_SDK_checkInit", "sdk check init " + sContext);
        Context context = sContext;
        if (context != null) {
            init(context);
        }
    }

    private static void init(Context context) {
        // getAndSet checks and marks in one atomic step, so two threads racing here still register
        // a single receiver.
        if (!sInit.getAndSet(true)) {
            i("CC_SDK_Init", "sdk log init");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
            context.registerReceiver(new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context2, Intent intent) {
                    if (intent != null) {
                        // Any value other than "on", including a missing extra, turns logging off.
                        LogUtil.isLogOpen = "on".equals(intent.getStringExtra("adblog_status"));
                        LogUtil.i("CC_SDK_init", "sdk log onoff changed : " + LogUtil.isLogOpen);
                    }
                }
            }, intentFilter, 2);
        }
    }

    public static boolean isLogCtrlOn() {
        // Only the exact value "yes" counts as on.
        return "yes".equals(SystemPropertiesProxy.get(sContext, "persist.sys.log.ctrl"));
    }

    public static void d(String str, String str2) {
        if (isLogOpen) {
            VLog.d(TAG + str, str2);
        }
    }

    public static void v(String str, String str2) {
        if (isLogOpen) {
            VLog.v(TAG + str, str2);
        }
    }

    public static void e(String str, String str2) {
        VLog.e(TAG + str, str2);
    }

    public static void e(String str, String str2, Throwable th) {
        if (isLogOpen) {
            VLog.e(TAG + str, str2, th);
        }
    }

    public static void i(String str, String str2) {
        VLog.i(TAG + str, str2);
    }

    public static void w(String str, String str2) {
        if (isLogOpen) {
            VLog.w(TAG + str, str2);
        }
    }

    public static void w(String str, String str2, Throwable th) {
        if (isLogOpen) {
            VLog.w(TAG + str, str2, th);
        }
    }

    public static void printStackTrace() {
        if (isLogOpen) {
            VLog.v(TAG, VLog.getStackTraceString(new Throwable()));
        }
    }

    public static void longLog(String str, String str2) {
        // Splits long text into 2993-character chunks. Each chunk goes through d, so it is written
        // only while logging is on. A 7000-character string logs as 2993, 2993 and 1014
        // characters.
        while (str2.length() > 2993) {
            d(str, str2.substring(0, 2993));
            str2 = str2.substring(2993);
        }
        d(str, str2);
    }
}
