/*
 * Runnable base for one call into the host service. run fetches the shared
 * ConnectCenterConnection, binds (blocking for up to a second), and passes the IUIHandle proxy and
 * the stored callback to the subclass's callUIServiceMethod. With a null context run does nothing.
 * When binding fails, the proxy is null, or the call throws, callError runs instead, and an
 * exception from callError is only logged.
 */
package com.vivo.connectcenter.service;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.common.utils.VLog;

/**
 * Connect center access Task
 * @param <ICallback> callback in call ui service method
 */
public abstract class ConnectCenterTask<ICallback> implements Runnable {

    protected final Context mContext;

    private static final String TAG = "_V_ConnCenterTask";

    private ConnectCenterConnection mConnection;

    /**
     * Stays null when the one-argument constructor is used; passed unchanged to
     * callUIServiceMethod.
     */
    private ICallback mCallback = null;

    public ConnectCenterTask(Context context) {
        this.mContext = context;
    }

    public ConnectCenterTask(Context context, ICallback callback) {
        this.mCallback = callback;
        this.mContext = context;
    }

    /**
     * Run thread.
     */
    @Override
    public void run() {
        if (mContext == null) {
            return;
        }
        // Fetched on the first run and reused afterwards. Setting the package here overwrites the
        // shared singleton's target with the calling app's own package name.
        if(mConnection == null){
            mConnection = ConnectCenterConnection.getInstance(mContext);
            mConnection.setPackageName(mContext.getPackageName());
        }
        boolean state = mConnection.bind();
        try {
            if (state) {
                IUIHandle client = mConnection.getConnectCenterService();
                if (client != null) {
                    callUIServiceMethod(client, mCallback);
                } else {
                    Log.e(TAG, "Cannot get IClient");
                    callError();
                }
            } else {
                VLog.e(TAG, "Cannot get IClient");
                callError();
            }
        } catch (Exception e) {
            VLog.e(TAG, "callConnectCenterMethod : ", e);
            try {
                callError();
            } catch (Exception ex) {
                VLog.e(TAG, "callError : ", ex);
            }
        }
    }

    /**
     * call host in service method
     * @param client connectCenterService
     * @throws RemoteException remote exception
     */
    public abstract void callUIServiceMethod(IUIHandle client, final ICallback callback) throws RemoteException;

    /**
     * call error
     * @throws RemoteException remote exception
     */
    public abstract void callError() throws RemoteException;

    /**
     * Drops only this task's reference; the shared connection stays bound.
     */
    public void release() {
        if (mConnection != null) {
            mConnection = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Called by the garbage collector before the task is reclaimed.
        release();
    }
}
