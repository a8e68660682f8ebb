/*
 * Runs one remote call against the connect-center service, bound through ConnectCenterConnection2.
 * run binds, fetches the IClient, and passes it with the stored callback to the subclass's
 * invokeRemote. A failed bind, a null client or any exception calls onCallError instead. Instances
 * may be run inline or submitted to an executor.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;
import com.vivo.connbase.IClient;

/**
 * ICallback is a type parameter, not an interface. It is the type of the value the constructor
 * stores and invokeRemote receives, and that value is null when the one-argument constructor is
 * used.
 */
abstract class ConnectCenterTask2<ICallback> implements Runnable {
    private ICallback callback = null;
    public final Context context;
    private ConnectCenterConnection2 connector;

    public ConnectCenterTask2(Context paramContext) {
        context = paramContext;
    }

    public ConnectCenterTask2(Context paramContext, ICallback paramICallback) {
        callback = paramICallback;
        context = paramContext;
    }

    public abstract void onCallError() throws RemoteException;

    public abstract void invokeRemote(IClient client, ICallback paramICallback) throws RemoteException;

    /**
     * Only drops the connection reference; nothing is unbound here.
     */
    public void releaseClient() {
        if (connector != null) {
            connector = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        releaseClient();
    }

    @Override
    public void run() {
        // A null context returns without calling onCallError, so the caller gets no error signal.
        if (context == null) {
            return;
        }
        if (connector == null) {
            connector = ConnectCenterConnection2.getInstance(context);
        }
        // bind(true) is called on every run, reusing the connection looked up on the first run.
        boolean hasBind = connector.bind(true);
        try {
            if (!hasBind) {
                SdkLogger.logError("_V_ConnCenterTask", "Cannot get IClient");
                onCallError();
                return;
            }
            IClient client = connector.getConnectCenterService();
            if (client == null) {
                SdkLogger.logError("_V_ConnCenterTask", "Cannot get IClient");
                onCallError();
                return;
            }
            invokeRemote(client, callback);
        } catch (Exception e) {
            SdkLogger.logError("_V_ConnCenterTask", "callConnectCenterMethod : " + e);
            // onCallError is wrapped here so that an exception from it does not escape run.
            try {
                onCallError();
            } catch (Exception e2) {
                SdkLogger.logError("_V_ConnCenterTask", "onCallError : " + e2);
            }
        }
    }
}
