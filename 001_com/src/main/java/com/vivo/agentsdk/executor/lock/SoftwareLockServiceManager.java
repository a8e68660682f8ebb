/*
 * Keeps a callback registered with a remote software lock service over a bound AIDL connection.
 * setCallback keeps the last non-null callback in a soft reference. When bound, it passes the
 * callback straight to the service; otherwise it starts a bind, and onServiceConnected registers
 * the remembered callback once the binder arrives. On disconnect, the callback is cleared on the
 * service and the proxy is dropped, so the next non-null setCallback binds again.
 */
package com.vivo.agentsdk.executor.lock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.softwarelock.aidl.ISoftwareLockCallback;
import com.vivo.softwarelock.aidl.ISoftwareLockService;

import java.lang.ref.SoftReference;

public class SoftwareLockServiceManager {
    private static SoftwareLockServiceManager instance = new SoftwareLockServiceManager();
    private ISoftwareLockService remoteService;
    /**
     * A soft reference can be cleared by the garbage collector, in which case a later connection
     * registers null.
     */
    private SoftReference<ISoftwareLockCallback> callbackRef;
    private boolean connected = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils2.logDebug("SoftwareLockServiceManager", "onServiceConnected");
            connected = true;
            remoteService = ISoftwareLockService.Stub.asInterface(service);
            // Re-registers the remembered callback because a callback set before binding only
            // triggered the bind.
            if (callbackRef != null){
                setCallback(callbackRef.get());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.logDebug("SoftwareLockServiceManager", "onServiceDisconnected");
            connected = false;
            // setCallback(null) runs while remoteService is still set, so it goes to the old
            // proxy; a RemoteException there is only printed.
            if (remoteService != null){
                setCallback(null);
                remoteService = null;
            }
        }
    };

    public static SoftwareLockServiceManager getInstance(){
        return instance;
    }

    /**
     * A null callback keeps the stored reference and never starts a bind; when the service is
     * bound, it is passed on as null.
     */
    public void setCallback(ISoftwareLockCallback callback){
        if (callback != null){
            callbackRef = new SoftReference<>(callback);
        }

        if (remoteService != null){
            try {
                remoteService.setCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (callback != null){
            bindSoftwareLockService();
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the result arrives later through
     * serviceConnection, not from this call.
     */
    public void bindSoftwareLockService(){
        Intent intent = new Intent("com.vivo.iqoosecure.action.SOFTWARE_LOCK_SERVICE");
        intent.setPackage("com.vivo.daemonService");
        AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
