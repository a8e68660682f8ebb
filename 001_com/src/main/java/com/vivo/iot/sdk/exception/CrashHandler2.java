/*
 * Installs a process-wide uncaught exception handler that, on a crash, logs the thread and
 * message, writes each stack frame at warning level, and reports a program event through the
 * plugin client. For plugin type 1 it also kills the current process.
 */
package com.vivo.iot.sdk.exception;

import android.content.Context;
import android.util.Log;

import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.ProcessKiller;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.log.Logger2;

public class CrashHandler2 implements java.lang.Thread.UncaughtExceptionHandler
{
    private static final String TAG_CRASH = "AppCrash";
    private Thread.UncaughtExceptionHandler defaultHandler;
    public CrashHandler2(Context context) {
        PluginManager.initSK(context);
        // The constructor reads the current default before install replaces it, so the saved
        // handler is the previous one, not this object.
        defaultHandler= Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (handleCrash(t, e)) {
            return;
        }
        defaultHandler.uncaughtException(t, e);
    }

    private boolean handleCrash(Thread t, Throwable e) {
        // %s formats the thread with its toString, and a null message prints as "null".
        String msg = String.format(" => UncaughtExceptionHandler at %s, error: %s",t,e.getMessage());
        Logger2.error(TAG_CRASH,msg);
        StackTraceElement[] stackList = e.getStackTrace();
        if(stackList!=null) {
            for(StackTraceElement st:stackList) {
                Log.w("AppExceptionHandler", st.toString());
            }
        }
        Log.d("AppExceptionHandler", msg);
        PluginClient.getInstance().reportProgramEvent(10002,e.getMessage());
        // Only plugin type 1 ends the process here; other types just return after reporting.
        if(PluginClient.getInstance().getPluginType()== 1){
            ProcessKiller.killCurrentProcess("AppExceptionHandler", msg);
            return true;
        }
        return true;
    }

    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler2(context));
    }
}
