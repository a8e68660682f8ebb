/*
 * Keeps one app-wide binding to a remote software-lock service and passes it an
 * activity-controller proxy. setActivityControllerProxy remembers a non-null proxy. If the service
 * is connected, it forwards the proxy at once; otherwise it starts a bind, and onServiceConnected
 * replays the remembered proxy once the binder arrives. Disconnect and unbind both pass null
 * through the service before clearing the interface, so the service is told to drop the proxy.
 */
package com.vivo.agentsdk.executor.softwarelock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.Logit;
import com.vivo.aiagent.aidl.IActivityControllerProxy;
import com.vivo.aiagent.aidl.ISoftwareLockService;

import java.lang.ref.SoftReference;

public class SoftwareLockServiceManager {

    private static final String TAG = "SoftwareLockServiceManager";
    public static final String ACTION_SOFTWARE_LOCK_SERVICE = "com.vivo.iqoosecure.action.SOFTWARE_LOCK_SERVICE";
    private ISoftwareLockService mSoftwareLockService;
    private boolean isBinded = false;
    /**
     * Held softly, so the proxy may be cleared under memory pressure before the service connects;
     * get() then yields null, and the replay in onServiceConnected forwards null.
     */
    private SoftReference<IActivityControllerProxy> sActivityController;

    private static SoftwareLockServiceManager sInstance = new SoftwareLockServiceManager();

    public static SoftwareLockServiceManager getInstance() {
        return sInstance;
    }

    public void setActivityControllerProxy(IActivityControllerProxy activityControllerproxy) {
        if (activityControllerproxy != null) {
            sActivityController = new SoftReference<>(activityControllerproxy);
        }
        // A null proxy is still forwarded when connected, which is how unbind and disconnect tell
        // the service to drop it. A null proxy never starts a bind.
        if (mSoftwareLockService != null) {
            try {
                mSoftwareLockService.setActivityControllerProxy(activityControllerproxy);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (activityControllerproxy != null) {
                bindSoftwareLockService();
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Logit.i(TAG, "onServiceConnected");
            isBinded = true;
            mSoftwareLockService = ISoftwareLockService.Stub.asInterface(service);

            if (sActivityController != null) {
                // The interface was set just above, so this call takes the forwarding branch
                // instead of binding again.
                setActivityControllerProxy(sActivityController.get());
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Logit.i(TAG, "onServiceDisconnected");
            if (mSoftwareLockService != null) {
                // Sent before the field is cleared so the null goes through the service. The
                // stored soft reference is left as is, because a null argument does not overwrite
                // it, so a later reconnect replays the old proxy.
                setActivityControllerProxy(null);
                mSoftwareLockService = null;
            }
        }
    };


    public void bindSoftwareLockService() {
        Intent intent = new Intent(ACTION_SOFTWARE_LOCK_SERVICE);
        intent.setPackage("com.vivo.daemonService");
        // bindService returning true only means the request was accepted; the interface itself
        // arrives later in onServiceConnected.
        if (AgentApplication.getAppContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            isBinded = true;
        }
    }

    public void unBindSoftwareLockService() {
        // Called while mSoftwareLockService is still set, so the service receives null before the
        // connection is dropped.
        setActivityControllerProxy(null);
        // isBinded becomes true once bindService succeeds, so a bind that has not connected yet is
        // unbound here as well.
        if (isBinded) {
            isBinded = false;
            AgentApplication.getAppContext().unbindService(mConnection);
            mSoftwareLockService = null;
        }
    }
}
