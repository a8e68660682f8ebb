/*
 * Runs one call against the connect-center client on whichever thread executes it. run fetches the
 * shared connection holder, binds it, obtains the client, and passes that client and the stored
 * callback to the subclass's callConnectCenterMethod. A failed bind, a missing client or an
 * exception from the call ends in onUnavailable, where a subclass reports its fallback.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;

abstract class ConnectCenterTask3<ICallback> implements Runnable {
    private static final String TAG = "_V_NoSys_ConnCenterTask";
    /**
     * Remains null when the one-argument constructor is used, and is then passed as null to
     * callConnectCenterMethod.
     */
    private ICallback callback = null;
    private ConnectCenterConnection2 clientHolder;
    public final Context context;

    public abstract void callConnectCenterMethod(ConnCenterClient connCenterClient, ICallback callback) throws RemoteException;

    public abstract void onUnavailable() throws RemoteException;

    public ConnectCenterTask3(Context context) {
        this.context = context;
    }

    public ConnectCenterTask3(Context context, ICallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Drops only this task's reference, so the next run fetches the holder again through
     * getInstance.
     */
    public void release() {
        if (this.clientHolder != null) {
            this.clientHolder = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
    }

    @Override
    public void run() {
        // With a null context, run does nothing at all, not even calling onUnavailable.
        if (this.context != null) {
            if (this.clientHolder == null) {
                this.clientHolder = ConnectCenterConnection2.getInstance(this.context);
            }
            // bind is called before the try, so an exception it throws leaves run without
            // onUnavailable being called.
            boolean bind = this.clientHolder.bind(false);
            try {
                if (!bind) {
                    SdkLogger.logError(TAG, "Cannot get IClient");
                    onUnavailable();
                    return;
                }
                ConnCenterClient nonSystemService = this.clientHolder.getNonSystemService();
                if (nonSystemService == null) {
                    SdkLogger.logError(TAG, "Cannot get IConnCenterClient");
                    onUnavailable();
                    return;
                }
                callConnectCenterMethod(nonSystemService, this.callback);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "callConnectCenterMethod : " + e);
                try {
                    onUnavailable();
                } catch (Exception e2) {
                    SdkLogger.logError(TAG, "onUnavailable : " + e2);
                }
            }
        }
    }
}
