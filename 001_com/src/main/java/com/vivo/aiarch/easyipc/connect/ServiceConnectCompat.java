/*
 * Static entry point for binding to a service as the user of the calling process. It picks a
 * backend once by SDK level: reflective Context.bindServiceAsUser from API 24, direct
 * activity-manager calls for API 23 and for 21 to 22. Below 21 a fatal log is written and no
 * backend is set, so binds return false if that log call returns. Both public overloads log a
 * warning with caller details when run under the system UID.
 */
package com.vivo.aiarch.easyipc.connect;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.UserHandle;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.reflect.CallerInfoHelper;

import vivo.util.VLog;

public class ServiceConnectCompat {

    private static final int SDK_LOLLIPOP = Build.VERSION_CODES.LOLLIPOP;


    private static final int SDK_MARSHMALLOW = Build.VERSION_CODES.M;

    private static final int SDK_NOUGAT = Build.VERSION_CODES.N;

    private static final String TAG = "ServiceConnectCompat";
    /**
     * Volatile so the unlocked check in initImpl sees a fully set backend written by another
     * thread.
     */
    private static volatile ServiceConnectBackend sImpl;

    private static void initImpl() {
        if (sImpl != null) {
            return;
        }
        synchronized (ServiceConnectCompat.class) {
            // Checked again under the lock so threads that raced past the first check do not
            // assign twice.
            if (sImpl != null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= SDK_NOUGAT) {
                sImpl = ServiceConnectCompat24.getInstance();
            } else if (Build.VERSION.SDK_INT >= SDK_MARSHMALLOW) {
                sImpl = ServiceConnectCompat23.getInstance();
            } else if (Build.VERSION.SDK_INT >= SDK_LOLLIPOP) {
                sImpl = ServiceConnectCompat21.getInstance();
            } else {
                EasyIpcLog.fatal("EasyIpc does not support sdk version less than 21");
            }
        }
    }

    /**
     * Also see {@link #bindService(Context, Intent, ServiceConnection, int, Handler)}.
     * Same as {@link #bindService(Context, Intent, ServiceConnection, int, Handler)}
     * with a null {@link Handler}.
     */
    public static boolean bindService(Context context, Intent intent, ServiceConnection conn, int flags) {
        warnIfSystemProcess();
        // Delegates with a null handler; the five-argument overload runs the system-UID check
        // again.
        return bindService(context, intent, conn, flags, null);
    }

    /**
     * Binds to a service as the user of the current process.
     */
    public static boolean bindService(Context context, Intent service, ServiceConnection conn, int flags,
                                      Handler threadHandler) {
        warnIfSystemProcess();
        return bindServiceAsUser(context, service, conn, flags, threadHandler, Process.myUserHandle());
    }

    private static boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags,
                                             Handler threadHandler, UserHandle user) {
        initImpl();
        if (sImpl != null) {
            // sImpl is null here only when the SDK is below 21.
            return sImpl.bindServiceAsUser(context, service, conn, flags, threadHandler, user);
        }
        EasyIpcLog.warn(TAG, "sEasyIpcServiceConnect is null");
        return false;
    }

    private static void warnIfSystemProcess() {
        if (Process.myUid() == Process.SYSTEM_UID) {
            VLog.w(TAG, "Calling a method in the system process without a qualified user: "
                    + CallerInfoHelper.getCallers(5));
        }
    }
}
