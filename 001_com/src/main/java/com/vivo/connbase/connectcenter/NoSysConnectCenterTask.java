package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.RemoteException;

/**
 * Runnable that binds to the connect-center service through the shared ConnectCenterConnection,
 * fetches a ConnCenterClient, and passes it with the stored callback to the subclass's
 * callConnectCenterMethod. Subclasses supply that call and callError. run invokes callError when
 * the bind fails, when the client is null, or when the call throws.
 */
abstract class NoSysConnectCenterTask<ICallback> implements Runnable {
    /**
     * Stays null when the one-argument constructor is used, and callConnectCenterMethod then
     * receives null.
     */
    private ICallback mCallback = null;
    protected final Context mContext;
    private ConnectCenterConnection mConnection;
    private static final String TAG = "_V_NoSys_ConnCenterTask";


    public NoSysConnectCenterTask(Context context) {
        this.mContext = context;
    }

    public NoSysConnectCenterTask(Context context, ICallback icallback) {
        this.mCallback = icallback;
        this.mContext = context;
    }

    public abstract void callConnectCenterMethod(ConnCenterClient vConnCenterClient, ICallback icallback) throws RemoteException;

    public abstract void callError() throws RemoteException;

    public void run() {
        Context context = this.mContext;
        // With a null context, run does nothing, and callError is not called either.
        if (context != null) {
            // The connection is fetched lazily on the first run and reused until release drops it.
            if (this.mConnection == null) {
                this.mConnection = ConnectCenterConnection.getInstance(context);
            }
            boolean bind = this.mConnection.bind(false);
            try {
                if (!bind) {
                    CCLogUtil.e(TAG, "Cannot get IClient");
                    callError();
                    return;
                }
                ConnCenterClient connectCenterServiceFromNonSystemApp = this.mConnection.getConnectCenterServiceFromNonSystemApp();
                if (connectCenterServiceFromNonSystemApp == null) {
                    CCLogUtil.e(TAG, "Cannot get IConnCenterClient");
                    callError();
                    return;
                }
                callConnectCenterMethod(connectCenterServiceFromNonSystemApp, this.mCallback);
            } catch (Exception e) {
                CCLogUtil.e(TAG, "callConnectCenterMethod : " + e);
                try {
                    callError();
                } catch (Exception e2) {
                    CCLogUtil.e(TAG, "callError : " + e2);
                }
            }
        }
    }

    /**
     * Only drops the reference; nothing else is done to the connection here.
     */
    public void release() {
        if (this.mConnection != null) {
            this.mConnection = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
