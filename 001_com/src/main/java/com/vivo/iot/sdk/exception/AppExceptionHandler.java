/*
 * Process-wide uncaught-exception handler that logs the crash and its stack, reports it through
 * Client, and kills the process in some cases. The previous default handler, captured at
 * construction, runs only if handleException returns false. The shown handleException always
 * returns true.
 */
package com.vivo.iot.sdk.exception;

import android.content.Context;

import com.vivo.iot.sdk.core.IotPFRuntime;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;

import vivo.util.VLog;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppCrash";
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public AppExceptionHandler( Context context) {
        // Captures whichever handler was installed before this one. setUnhandleException builds
        // the instance before installing it, so that earlier handler is what gets saved.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!handleException(t, e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }


    private boolean handleException(Thread t, Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        String msg = String.format(" => UncaughtExceptionHandler at %s, error: %s", t, e.getMessage());
        LocalLog.notifyE(TAG, msg);
        if (trace != null) {
            for (StackTraceElement element : trace) {
                VLog.w("AppExceptionHandler", element.toString());
            }
        }
        VLog.d("AppExceptionHandler", msg);
        // Reports code 10002 with the exception message, which can be null.
        Client.getsInstance().programReport(10002, e.getMessage());
        // The process is killed when Client reports process type 1, or for any
        // ClassNotFoundException. Otherwise the crash is only logged and reported.
        if(Client.getsInstance().getProcessType() == 1 || e instanceof ClassNotFoundException){
            IotPFRuntime.killProcess("AppExceptionHandler", msg);
        }
        return true;
    }

    public static void setUnhandleException(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(context));
    }

}
