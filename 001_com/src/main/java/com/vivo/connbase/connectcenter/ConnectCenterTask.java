/*
 * Runs one call against a connect-center IClient on whatever thread executes the task. It fetches
 * a shared connection, binds it, and hands the client plus the constructor's callback to a
 * subclass. The failure paths inside the try route to callError instead. The connection is looked
 * up lazily on the first run and dropped by release.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.connbase.IClient;

/**
 * 连接中心IPC任务
 */
abstract class ConnectCenterTask<ICallback> implements Runnable {
    private static final String TAG = "_V_ConnCenterTask";
    /**
     * Stays null when the one-argument constructor is used, so callConnectCenterMethod then
     * receives null.
     */
    private ICallback mCallback = null;
    private ConnectCenterConnection mConnection;
    protected final Context mContext;

    public ConnectCenterTask(Context context) {
        this.mContext = context;
    }

    public ConnectCenterTask(Context context, ICallback mCallback) {
        this.mCallback = mCallback;
        this.mContext = context;
    }

    @Override
    public void run() {
        // Returns silently, without calling callError.
        if (mContext == null) {
            return;
        }
        if (mConnection == null) {
            mConnection = ConnectCenterConnection.getInstance(mContext);
        }
        // bind(true) runs outside the try, so an exception thrown here is not caught and callError
        // is not reached.
        boolean connect = mConnection.bind(true);
        try {
            if (!connect) {
                CCLogUtil.e(TAG, "Cannot get IClient");
                callError();
                return;
            }
            IClient localService = mConnection.getConnectCenterService();
            if (null == localService) {
                CCLogUtil.e(TAG, "Cannot get IClient");
                callError();
            } else {
                callConnectCenterMethod(localService, mCallback);
            }
        } catch (Exception e) {
            CCLogUtil.e(TAG, "callConnectCenterMethod : " + e);
            // callError may itself throw, so it is wrapped to keep that exception from escaping
            // run.
            try {
                callError();
            } catch (Exception e2) {
                CCLogUtil.e(TAG, "callError : " + e2);
            }
        }
    }

    /**
     * Only drops the reference; no unbind happens here.
     */
    public void release() {
        if (mConnection != null) {
            mConnection = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * call service methods. call by run();
     *
     * @param client connect center client
     * @param ICallback callback given at construction
     */
    public abstract void callConnectCenterMethod(IClient client, ICallback ICallback) throws RemoteException;

    /**
     * bind failed or client is null.
     */
    public abstract void callError() throws RemoteException;
}
