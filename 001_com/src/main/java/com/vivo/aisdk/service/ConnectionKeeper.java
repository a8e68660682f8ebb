/*
 * Keeps a service binding alive on a looper thread. bindService and unbindService set whether a
 * binding is wanted and post messages. handleMessage then binds or unbinds through the
 * ServiceConnector, and a failed bind schedules a retry whose delay grows along RETRY_FREQ.
 * postConnected cancels pending work and resets the back-off, postDisconnected restarts retrying,
 * and package add and remove events keep the component-existence flag current. init must run
 * before any message is handled, since it supplies the context used to recheck the component.
 */
package com.vivo.aisdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.PackageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionKeeper implements Handler.Callback, PackageMonitor.PackageListener2 {
    private static final String TAG = "ConnectionKeeper";

    /**
     * Retry delays in milliseconds, used in order: the first retry waits 200 ms, the tenth waits
     * 300000 ms (five minutes).
     */
    private static final int[] RETRY_FREQ = {200, 500, 1_000, 1500, 2_000, 5_000, 8_000, 10_000, 1000*30, 1000*60*5};

    private static final int MSG_RETRY_CONNECT = 1;
    private static final int MSG_CONNECT = 2;
    private static final int MSG_DISCONNECT = 3;

    private ServiceConnector mConnection;

    private Handler mHandler;

    private Context mContext;

    private volatile int mCurrentRetryStep = 0;

    private AtomicBoolean mConnected = new AtomicBoolean(false);

    private AtomicBoolean isServerExists = new AtomicBoolean(false);

    private AtomicBoolean shouldBindService = new AtomicBoolean(false);

    private String mAction;

    private String mPackage;

    private final Object LOCK = new Object();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RETRY_CONNECT:
                synchronized (LOCK) {
                    // Wraps back to the shortest delay once every step was used, which happens
                    // when postDisconnected starts a retry after the steps ran out.
                    if (mCurrentRetryStep >= RETRY_FREQ.length) {
                        mCurrentRetryStep = 0;
                    }
                    long waitTime = RETRY_FREQ[mCurrentRetryStep];
                    LogUtils.d(TAG, "waitTime = " + waitTime);
                    mCurrentRetryStep++;
                    if (shouldConnect()) {
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECT, waitTime);
                    }
                }
                break;

            case MSG_CONNECT:
                // When the component was last seen missing, the target is reread from the
                // connector only if its package or action changed, and an unchanged target ends
                // handling with no retry. After a reread the bind is attempted whatever the
                // recomputed existence flag says.
                if (!isServeExist()) {
                    LogUtils.i(TAG, "server app not exist : " + mPackage + mAction);
                    if (!TextUtils.equals(mPackage, mConnection.getPackageName()) || !TextUtils.equals(mAction, mConnection.getAction())) {
                        mPackage = mConnection.getPackageName();
                        mAction = mConnection.getAction();
                        isServerExists.set(PackageUtils.isComponentExists(mContext, mAction, mPackage));
                    } else {
                        break;
                    }
                }
                if (!shouldConnect()) {
                    break;
                }

                LogUtils.d(TAG, "connect to " + mPackage + ", " + mAction);
                if (isConnected()) {
                    break;
                }
                final int res = mConnection.bindService(mAction, mPackage);
                LogUtils.i(TAG, "try connection, res = " + res );

                // On -1 with an empty target, the connector's package and action are copied in so
                // the next retry binds to them.
                if (-1 == res) {
                    if (TextUtils.isEmpty(mAction) || TextUtils.isEmpty(mPackage)) {
                        mPackage = mConnection.getPackageName();
                        mAction = mConnection.getAction();
                    }
                } else if (-7 == res) {
                    shouldBindService.set(false);
                }

                // Any negative result retries while steps remain, so after the tenth step fails
                // retrying stops until postDisconnected or another connect request. A -7 result
                // has just cleared the wanted flag, so shouldConnect is false and no retry
                // follows.
                if (res < 0 && mCurrentRetryStep < RETRY_FREQ.length && shouldConnect()) {
                    mHandler.sendEmptyMessage(MSG_RETRY_CONNECT);
                }
                break;
            case MSG_DISCONNECT:
                // Unbinds only when the component exists, no binding is wanted any more (a later
                // bindService cancels it), and the link is still up.
                if (!isServeExist()) {
                    LogUtils.i(TAG, "server app not exist : " + mPackage + mAction);
                    break;
                }
                if (shouldConnect()) {
                    break;
                }
                if (!isConnected()) {
                    break;
                }
                LogUtils.d(TAG, "try unbind service " + mPackage);
                mConnection.unbindService();
                break;
        }
        return false;
    }

    ConnectionKeeper(Looper looper, ServiceConnector connection) {
        mConnection = connection;
        mHandler = new Handler(looper, this);
    }

    /**
     * Removing every queued message stops pending retries once connected, and resetting the step
     * makes the next outage start again at 200 ms.
     */
    public void postConnected() {
        mConnected.set(true);
        mHandler.removeCallbacksAndMessages(null);
        synchronized (LOCK) {
            mCurrentRetryStep = 0;
        }
    }

    /**
     * Resumes the back-off at the current step, not at zero; only postConnected resets it.
     */
    public void postDisconnected() {
        mConnected.set(false);
        if (shouldConnect()) {
            mHandler.sendEmptyMessage(MSG_RETRY_CONNECT);
        }
    }

    public boolean needConnect() {
        if (shouldConnect()) {
            mHandler.sendEmptyMessage(MSG_CONNECT);
            return true;
        } else {
            return false;
        }
    }

    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        PackageMonitor.getInstance().removeListener(this);
    }

    public boolean isConnected() {
        return mConnected.get();
    }

    public boolean isServeExist() {
        return isServerExists.get();
    }

    private synchronized boolean shouldConnect() {
        return shouldBindService.get();
    }

    void init(String packageName, String action, Context context) {
        if (context == null) {
            throw new NullPointerException("can not init with null context");
        }
        mContext = context;
        mAction = action;
        mPackage = packageName;
        if (!PackageUtils.isComponentExists(mContext, action, packageName)) {
            isServerExists.set(false);
        } else {
            isServerExists.set(true);
        }
        PackageMonitor.getInstance().addListener(this);
    }

    /**
     * Sets the wanted flag even when already connected, so a later disconnection still triggers
     * retries.
     */
    synchronized void bindService() {
        LogUtils.d(TAG, "bindService");
        shouldBindService.set(true);
        if (isConnected()) {
            LogUtils.d(TAG, "is connected, return");
            return;
        }
        mHandler.sendEmptyMessage(MSG_CONNECT);
    }

    /**
     * Queued connects and retries are cleared before the disconnect is queued, so no pending bind
     * runs after it.
     */
    synchronized void unbindService() {
        LogUtils.d(TAG, "unbindService");
        shouldBindService.set(false);
        if (!isConnected()) {
            LogUtils.d(TAG, "is not connected, return");
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_DISCONNECT);
    }

    @Override
    public void onPackageAdded(String pkgName) {
        // Only the package name is compared; the action is not rechecked when the package
        // reappears.
        if (TextUtils.equals(mPackage, pkgName)) {
            isServerExists.set(true);
            SdkGlobalHolder.getInstance().checkServiceVersion();
            LogUtils.d(TAG, mPackage + " add");
        }
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        if (TextUtils.equals(mPackage, pkgName)) {
            isServerExists.set(false);
            LogUtils.d(TAG, mPackage + " remove");
        }
    }
}
