/*
 * Binds to a remote host service through an action intent aimed at one package, and exposes the
 * resulting IUIHandle proxy to callers. bind blocks its thread for up to one second on a
 * CountDownLatch that onServiceConnected or onServiceDisconnected releases; if bind runs on the
 * main thread, where Android delivers those callbacks, the wait just times out. The binder and
 * proxy sit in static fields shared by every instance. The death recipient and
 * onServiceDisconnected clear them and reset the initialized flag, so the next bind binds again.
 * An optional IConnectListener is told of connection and binder death by package name.
 */
package com.vivo.connectcenter.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConnectCenterConnection implements ServiceConnection {
    public static final String TAG = "ConnectCenterConnection";
    /**
     * intent filter for start host service
     */
    public static final String CONN_SERVICE_ACTION = "com.vivo.connbase.connectcenter.action.HOST_SERVICE";

    /**
     * Default target package, used by bind when setPackageName was never called or was given null.
     */
    public static final String CONN_PACKAGE_NAME = "com.connbase.demo";

    /**
     * connect center server name
     */
    public static final String CONN_SERVICE_NAME = "com.connbase.demo.IotService";

    private final Context mContext;

    /**
     * Static, so every instance sees the same binder; cleared on binder death and on disconnect.
     */
    private static volatile IBinder sBinder;

    /**
     * interfaces for getting actions
     */
    private static volatile IUIHandle sClient;

    /** flag for init */
    private volatile boolean sIsInitialized;

    /**
     * Set only after bindService returned true, so unbind calls unbindService only for a binding
     * that was made, and only once.
     */
    private volatile boolean mIsBound;

    /**
     * Target package for the bind intent, and the value handed to the listener callbacks.
     */
    private String mConnPackageName;

    private static volatile ConnectCenterConnection sInstance;

    /**
     * One-shot gate for bind's wait; each connection callback counts down the current latch and
     * then installs a fresh one.
     */
    private volatile CountDownLatch mLatch = new CountDownLatch(1);

    private long lastSetMillis = 0L;

    private IConnectListener mConnectionListener;
    /**
     * Runs when the remote process dies; clearing the proxy makes getConnectCenterService return
     * null and lets the next bind start a new binding.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            sClient = null;
            sBinder = null;
            sIsInitialized = false;


            if (mConnectionListener != null){
                mConnectionListener.onBinderDied(mConnPackageName);
            }
            Log.e(TAG, "binderDied");
        }
    };

    public ConnectCenterConnection(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept; later calls ignore their argument and return the
     * same instance.
     */
    public static ConnectCenterConnection getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConnectCenterConnection.class) {
                if (sInstance == null) {
                    sInstance = new ConnectCenterConnection(context);
                }
            }
        }
        return sInstance;
    }

    public void setConnectionListener(IConnectListener listener){
        mConnectionListener = listener;
    }

    public void setPackageName(String packageName) {
        mConnPackageName = packageName;
    }

    /**
     * Unbinds and drops the singleton, so the next getInstance builds a new one with the context
     * it is given.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.unbind();
            sInstance = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected: connect to connect center" + mConnPackageName);
        try {
            sClient = IUIHandle.Stub.asInterface(service);
            sBinder = service;
            // linkToDeath throws RemoteException if the binder is already dead; the initialized
            // flag then stays false and the latch is not released, so a waiting bind returns after
            // its one-second timeout.
            sBinder.linkToDeath(mDeathRecipient, 0);
            sIsInitialized = true;
            if (mConnectionListener != null){
                mConnectionListener.onServiceConnected(mConnPackageName);
            }
            // Wakes the bind call waiting on this latch, then swaps in an unreleased latch for the
            // next wait.
            mLatch.countDown();
            mLatch = new CountDownLatch(1);
        } catch (RemoteException e) {
            Log.e(TAG, "onServiceConnected, e = " + e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected: disconnect");
        sClient = null;
        if (sBinder != null) {
            try {
                // The remote side is gone, so the death link is removed; any failure is only
                // logged.
                sBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e){
                Log.e(TAG, "onServiceDisconnected, e = " + e.getMessage());
            }
            sBinder = null;
        }
        sIsInitialized = false;
        mLatch.countDown();
        mLatch = new CountDownLatch(1);
    }

    /**
     * Returns true without binding when already initialized; otherwise returns bindService's
     * result. If the connect callback comes later than 1000 ms, this still returns true while the
     * proxy is still null.
     */
    public boolean bind(){
        boolean status = true;
        if (!sIsInitialized) {
            Intent intent = new Intent(CONN_SERVICE_ACTION);

            if (mConnPackageName == null){
                mConnPackageName = CONN_PACKAGE_NAME;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                // Makes the intent explicit to the target package; Intent.setPackage exists from
                // API level 4.
                intent.setPackage(mConnPackageName);
            }

            Log.i(TAG, "bindService called:" + CONN_SERVICE_ACTION + "---" + mConnPackageName);
            // The latch is installed before bindService, so a callback that fires before await
            // starts still releases it.
            final CountDownLatch latch = new CountDownLatch(1);
            mLatch = latch;
            status = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            Log.d(TAG, "onCreate: bind status is " + status);
            if (status) {
                mIsBound = true;
                try {
                    latch.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt status that the caught exception cleared.
                    Thread.currentThread().interrupt();
                    VLog.e(TAG, "bind exception :", e);
                }
            }
        }
        return status;
    }

    public void unbind(){
        if (mIsBound) {
            mIsBound = false;
            mContext.unbindService(this);
            Log.d(TAG, "ConnectCenterConnection unbind !");
            // Cleared so a later bind performs a fresh bindService.
            sIsInitialized = false;
        }
    }

    /**
     * get IClient object
     * @return IClient object
     */
    public IUIHandle getConnectCenterService() {
        if (sClient == null) {
            Log.e(TAG, "getConnectCenterService: IClient Service is null");
            // With no proxy, the flag is reset so the next bind call binds again instead of
            // returning early.
            sIsInitialized = false;
        }
        return sClient;
    }
}
