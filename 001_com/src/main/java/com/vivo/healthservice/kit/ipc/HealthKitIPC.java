/*
 * Connects the client to the health service and holds the remote interfaces the service returns.
 * init calls the service's content provider once to get a HealthManager binder, registers a
 * ClientEventManager Messenger with it so the service can push events, and links to that binder's
 * death. The DataManager is built lazily from the HealthManager on first request. mRemoteObjLock
 * guards both remote references. When the binder dies, both references are cleared, mInit is reset
 * so init can run again, and every added IConnectListener is told.
 */
package com.vivo.healthservice.kit.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.DataManager;
import com.vivo.healthservice.ipc.HealthManager;
import com.vivo.healthservice.kit.EventCallback;
import com.vivo.healthservice.kit.IConnectListener;
import com.vivo.healthservice.kit.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * this is a class used to define IPC communication.please don't care this class
 */
public final class HealthKitIPC {

    private static final String TAG = "HealthKitIPC";

    private HealthManager mHealthManager;

    private DataManager mDataManager;

    private Context mContext;

    private ClientEventManager mClientEventManager;

    /**
     * Set at the start of init, before the connection exists, so a concurrent caller of init may
     * get true while the first call is still connecting.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);

    private List<IConnectListener> mConnectListeners = new ArrayList<>();

    private Object mRemoteObjLock = new Object();

    /**
     * Called when the service process dies. Clearing the references under the lock makes later
     * getHealthManager and getDataManager calls return null until init succeeds again.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (mRemoteObjLock) {
                mHealthManager = null;
                mDataManager = null;
            }
            mInit.set(false);
            notifyDisconnectListener();
            VLog.w(TAG, "binderDied");
        }
    };

    /**
     * constructor
     *
     * @param context local {@link Context}
     */
    public HealthKitIPC(Context context) {
        this.mContext = context;
    }

    /**
     * Common manager initialization method
     *
     * @return true: ok, false: fail
     */
    public final boolean init() {
        // getAndSet lets only the first caller go on; a failed attempt resets the flag below so
        // that a later call can retry.
        if (mInit.getAndSet(true)) {
            return true;
        }

        VLog.d(TAG, "init start");
        try {
            initCustomIPC(mContext);
            return true;
        } catch (Exception e) {
            mInit.set(false);
            VLog.e(TAG, "init fail", e);
            return false;
        }
    }

    /**
     * get {@link Context}
     *
     * @return the local {@link Context} object
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * initialize Customizing IPC
     *
     * @param context local {@link Context}
     * @throws Exception can't init exception
     */
    private final void initCustomIPC(Context context) throws Exception {
        // A null Bundle, or one without the health_manager_stub binder, aborts with an exception
        // that init turns into a false result.
        Bundle bundle = IPCCaller
                .call(context.getApplicationContext(), "init", null, null);
        if (bundle == null) {
            throw new IllegalArgumentException("init return null bundle");
        }
        IBinder iBinder = bundle.getBinder("health_manager_stub");
        if (iBinder == null) {
            throw new IllegalArgumentException("return null stub");
        }
        this.mHealthManager = HealthManager.HealthManagerStub.asInterface(iBinder);
        // A failure to register the event Messenger is only logged, so init still succeeds and the
        // death link is still set. An existing ClientEventManager is reused on reconnect, so it
        // keeps its registered callback.
        try {
            if (mClientEventManager == null) {
                mClientEventManager = new ClientEventManager();
            }
            Handler handler = mClientEventManager.getHandler();
            Messenger mClient = new Messenger(handler);
            IBinder binder = mClient.getBinder();
            if (mHealthManager != null) {
                Bundle data = new Bundle();
                data.putBinder("health_client_stub", binder);
                data.putString("health_package_name", context.getPackageName());
                mHealthManager.upload(data);
            }
        } catch (Exception e) {
            VLog.e(TAG, "set client error,e:" + e);
        }
        setDeathMonitor(iBinder);
    }

    /**
     * get {@link HealthManager}
     *
     * @return {@link HealthManager} object
     */
    public final HealthManager getHealthManager() {
        HealthManager manager;
        synchronized (mRemoteObjLock) {
            manager = this.mHealthManager;
        }
        if (manager == null) {
            VLog.e("healthManager is null");
        }

        return manager;
    }

    /**
     * get {@link DataManager}
     *
     * @return {@link DataManager} object
     */
    public final DataManager getDataManager() {
        DataManager manager;
        synchronized (mRemoteObjLock) {
            // Wraps the binder obtained from the HealthManager and creates it once per connection
            // under the lock. If the HealthManager is null or its call fails, null is returned and
            // the next call tries again.
            if (mDataManager == null) {
                try {
                    if (mHealthManager != null && mHealthManager.getBinder() != null) {
                        mDataManager = DataManager.DataManagerStub
                                .asInterface(mHealthManager.getBinder());
                    }
                } catch (RemoteException e) {
                    VLog.e(TAG, "initManager e: " + e);
                }
            }
            manager = this.mDataManager;
        }
        if (manager == null) {
            VLog.e("dataManager is null");
        }

        return manager;
    }

    private final void setDeathMonitor(IBinder service) throws RemoteException {
        if (service == null) {
            return;
        }
        service.linkToDeath(this.mDeathRecipient, 0);
    }

    private final void notifyDisconnectListener() {
        VLog.i(TAG, "notify disconnect");
        // Listeners are notified while the list lock is held, so a listener being added during
        // notification waits until the loop has finished.
        synchronized (mConnectListeners) {
            for (IConnectListener iConnectListener : mConnectListeners) {
                iConnectListener.onDisconnect();
            }
        }
    }

    /**
     * add ConnectListener to listen service connection status change events
     *
     * @param connectListener IConnectListener
     */
    public final void addListener(IConnectListener connectListener) {
        synchronized (mConnectListeners) {
            mConnectListeners.add(connectListener);
        }
    }

    /**
     * register a eventCallback to listen to event notifications received from service
     *
     * @param eventCallback you can implement this interface to listen system event
     */
    public final void registerEventCallback(EventCallback eventCallback) {
        // A registration made before the first init has created the ClientEventManager, or one
        // with a null callback, is silently ignored.
        if (mClientEventManager != null && eventCallback != null) {
            mClientEventManager.registerEventCallback(eventCallback);
        }
    }

    /**
     * cancel registration eventCallback
     */
    public final void unRegisterCallback() {
        if (mClientEventManager != null) {
            mClientEventManager.unRegisterEventCallback();
        }
    }
}
