/*
 * Keeps a binding alive by retrying AbsConnection.connect on a Handler over the shared connection
 * looper. init records package and action, queues a first connect if that package is installed,
 * and registers a receiver that tracks its installation. A disconnect queues MSG_RETRY_CONNECT,
 * which waits out the next RETRY_FREQ delay and then sends MSG_CONNECT. A negative connect result
 * queues another retry until the schedule runs out, and a successful connection cancels all queued
 * messages and resets the step. Retries happen only while reconnection is enabled and the
 * PendingList holds requests.
 */
package com.vivo.iot.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.utils.PackageUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连接保活，外部在服务连接成功调用 postConnected，连接断开调用 postDisconnected
 */
public class ConnectionKeeper implements Handler.Callback {
    private static final String TAG = "ConnectionKeeper";
    private static final int MSG_RETRY_CONNECT = 1;
    private static final int MSG_CONNECT = 2;
    /**
     * Delays in seconds between retries, indexed by mCurrentRetryStep; the last one is four
     * minutes.
     */
    private static final int[] RETRY_FREQ = new int[]{1, 4, 7, 12, 15, 30, 60, 120, 240};
    private AbsConnection mConnection;
    private Handler mHandler;
    // 默认从 0 开始
    private AtomicInteger mCurrentRetryStep = new AtomicInteger(0);
    private String mAction;
    private String mPackage;
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * Written by init, the package receiver and the APK_SERVER_NOT_EXISTS branch; MSG_CONNECT does
     * nothing while it is false.
     */
    private AtomicBoolean isServerAppExists = new AtomicBoolean(false);
    private Context mContext;
    private PendingList<?> mPendingList;
    private boolean isNeedReConnect = true;
    private BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Ignores broadcasts about any other package; the scheme-specific part of a package:
            // URI is the package name.
            if (intent.getData() == null || !TextUtils.equals(mPackage, intent.getData().getSchemeSpecificPart())) {
                return;
            }
            final String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
                isServerAppExists.set(true);
                LocalLog.d(TAG, mPackage + " add");
            } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action)) {
                isServerAppExists.set(false);
                LocalLog.d(TAG, mPackage + " remove");
            }
        }
    };

    ConnectionKeeper(Looper lp, AbsConnection connection) {
        mConnection = connection;
        mHandler = new Handler(lp, this);
    }

    ConnectionKeeper(Looper looper, AbsConnection absConnection, PendingList<?> pendingList) {
        this(looper, absConnection);
        mPendingList = pendingList;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_RETRY_CONNECT:
                if (!isNeedReConnect) {
                    return true;
                }
                // With no queued requests, no retry is scheduled.
                if (mPendingList.size() <= 0) {
                    return true;
                }
                // A step of 9 or above wraps to 0, which only happens when a new disconnect
                // arrives after the schedule ran out.
                if (mCurrentRetryStep.get() >= RETRY_FREQ.length) {
                    mCurrentRetryStep.set(0);
                }
                // Example: step 2 gives 7 * 1000 = 7000 ms before MSG_CONNECT and advances the
                // step to 3.
                long waitTime = RETRY_FREQ[mCurrentRetryStep.get()] * 1000L;
                LocalLog.d(TAG, "waitTime = " + waitTime);
                mCurrentRetryStep.addAndGet(1);
                mHandler.sendEmptyMessageDelayed(MSG_CONNECT, waitTime);
                return false;
            case MSG_CONNECT:
                // An uninstalled server ends the cycle here without scheduling another retry.
                if (!isServerAppExist()) {
                    LocalLog.i(TAG, "server app not exist : " + mPackage);
                    return false;
                }
                LocalLog.i(TAG, "connect to " + mPackage + ", " + mAction);
                int res = mConnection.connect(mAction, mPackage);
                LocalLog.i(TAG, "try connection, res = " + res);
                if (IPCConstants.PARAMETER_ERROR == res) {
                    // An empty action or package is replaced by the subclass defaults, so the
                    // retry below uses them.
                    if (mAction == null || mPackage == null || mAction.length() == 0 || mPackage.length() == 0) {
                        mAction = mConnection.getDefaultAction();
                        mPackage = mConnection.getDefaultPackage();
                    }
                } else if (IPCConstants.APK_SERVER_NOT_EXISTS == res) {
                    // 如果app不存在，设置一个默认的后续重试的路径
                    if (!TextUtils.equals(mPackage, mConnection.getDefaultPackage())) {
                        mAction = mConnection.getDefaultAction();
                        mPackage = mConnection.getDefaultPackage();
                        // Re-checks installation of the default package, so the next MSG_CONNECT
                        // is skipped if it is missing.
                        isServerAppExists.set(PackageUtils.isApplicationExists(mContext, mPackage));
                    }
                }
                // Only failures retry, and only while steps remain: after the 240 s attempt the
                // step is 9, so a further failure stops the cycle.
                if (res < 0 && mCurrentRetryStep.get() < RETRY_FREQ.length) {
                    mHandler.sendEmptyMessage(MSG_RETRY_CONNECT);
                }
                break;
            default:
        }
        return false;
    }

    public void postConnected() {
        mConnected.set(true);
        // Drops any queued retry or connect message for this handler.
        mHandler.removeCallbacksAndMessages(null);
        // 连接成功，重置连接索引
        mCurrentRetryStep.set(0);
    }

    public void postDisconnected() {
        mConnected.set(false);
        // Starts a retry cycle from the current step, which postConnected last reset to 0.
        mHandler.sendEmptyMessage(MSG_RETRY_CONNECT);
    }

    public void needConnect() {
        mHandler.sendEmptyMessage(MSG_CONNECT);
    }

    void destroy() {
        if (null != mContext) {
            // Only unregisters when init ran, since init is what registers the receiver.
            mContext.unregisterReceiver(mPackageReceiver);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    boolean isConnected() {
        return mConnected.get();
    }

    public boolean isServerAppExist() {
        return isServerAppExists.get();
    }

    void init(String packageName, String action, Context context) {
        if (context == null) {
            throw new NullPointerException("can not init with null context");
        }
        mContext = context;
        mAction = action;
        mPackage = packageName;
        if (!PackageUtils.isApplicationExists(context, packageName)) {
            isServerAppExists.set(false);
        } else {
            isServerAppExists.set(true);
            mHandler.sendEmptyMessage(MSG_CONNECT);
        }
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // Passing mHandler runs onReceive on the connection looper, the same thread that reads the
        // flag in MSG_CONNECT.
        mContext.registerReceiver(mPackageReceiver, packageFilter, null, mHandler);
    }

    public String getAction() {
        return mAction;
    }

    public String getPackage() {
        return mPackage;
    }

    public boolean isNeedReConnect() {
        return isNeedReConnect;
    }

    public void setNeedReConnect(boolean reConnect) {
        isNeedReConnect = reConnect;
    }

}
