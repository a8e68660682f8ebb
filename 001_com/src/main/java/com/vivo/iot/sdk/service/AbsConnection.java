/*
 * Binds to a remote service for a subclass that names the default package and action. All
 * instances share one static HandlerThread, counted in sInstanceCount, whose looper runs each
 * instance's PendingList and ConnectionKeeper; the last disconnect quits it and the next
 * constructor starts a new one. init hands package and action to the keeper, which calls connect
 * on that looper. Bind callbacks report the link state to the keeper and ask the pending list to
 * replay queued requests.
 */
package com.vivo.iot.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.LocalLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接抽象类，处理服务连接相关逻辑
 */
public abstract class AbsConnection<T> implements ServiceConnection {
    private static HandlerThread sConnectionThread = new HandlerThread("Connection-Thread");
    private static int sInstanceCount = 0;
    private static boolean sThreadQuit = false;
    private int mSerial = 0;
    protected final Object mSync = new Object();
    private final Map<Integer, T> mCallbacks = new HashMap<>();
    protected final AtomicBoolean isServiceReady = new AtomicBoolean(false);
    private final String TAG = getClass().getName();
    private Context mContext;
    private long mLastConnectTime;
    protected final PendingList<T> mPendingList;
    protected final ConnectionKeeper mKeeper;

    static {
        sConnectionThread.start();
    }

    public AbsConnection() {
        // The class lock guards the shared thread, the instance count and the quit flag, so
        // construction and the last disconnect see a consistent thread state.
        synchronized (AbsConnection.class) {
            if (sThreadQuit) {
                sConnectionThread = new HandlerThread("Connection-Thread");
                sConnectionThread.start();
                sThreadQuit = false;
            }
            sInstanceCount++;
            mPendingList = new PendingList<>(sConnectionThread.getLooper());
            mKeeper = new ConnectionKeeper(sConnectionThread.getLooper(), this, mPendingList);
        }
    }

    public void init(Context context, String packageName, String action) {
        if (context == null) {
            throw new NullPointerException("abs connection init , context is null");
        }
        mContext = context;
        // Calling setIsNeedReconnect(false) before init skips keeper setup altogether: no package
        // receiver is registered and no first connect is queued.
        if (mKeeper.isNeedReConnect()) {
            mKeeper.init(packageName, action, context);
        }
    }

    /**
     * @param reConnect true:需要自动重连，默认为true
     */
    public void setIsNeedReconnect(boolean reConnect) {
        mKeeper.setNeedReConnect(reConnect);
    }

    /**
     * 绑定服务
     *
     * @param action 连接的目标服务
     * @param pack   连接的目标服务所在包名
     */
    int connect(String action, String pack) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(pack)) {
            LocalLog.w(TAG, "Connection error, parameter empty :" + action + "," + pack);
            return IPCConstants.PARAMETER_ERROR;
        }
        final long now = System.currentTimeMillis();
        // Binds at most once per 500 ms: calls at 1000 and 1300 ms make the second return
        // HIGH_FREQUENCY_ERROR and leave mLastConnectTime at 1000.
        if (now - mLastConnectTime < 500) {
            return IPCConstants.HIGH_FREQUENCY_ERROR;
        }
        mLastConnectTime = now;
        Intent intent = new Intent(action);
        intent.setPackage(pack);
        try {
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LocalLog.e(TAG, "bindService error " + e);
        }
        LocalLog.d(TAG, "connect to " + action + ", " + pack);
        return IPCConstants.DEFAULT_CODE;
    }

    /**
     * Quits the shared looper only when this was the last live instance; sThreadQuit makes the
     * next constructor start a new thread.
     */
    private void disconnect() {
        mKeeper.destroy();
        mPendingList.destroy();
        synchronized (AbsConnection.class) {
            if (--sInstanceCount == 0) {
                if (sConnectionThread.getLooper() != null) {
                    sConnectionThread.getLooper().quit();
                }
                sThreadQuit = true;
            }
        }
        mContext.unbindService(this);
    }

    /**
     * 连接服务成功的回调
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        mKeeper.postConnected();
        mPendingList.postRetryPending();
        LocalLog.d(TAG, "onServiceConnected " + name);
    }

    /**
     * 与服务断开连接的回调
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared before notifying the keeper, so isRemoteServiceReady reports false while
        // reconnection retries run.
        isServiceReady.set(false);
        mKeeper.postDisconnected();
        LocalLog.d(TAG, "onServiceDisconnected : " + name);
    }

    /**
     * Hands out ids 0, 1, 2 and so on in call order, and keeps the callback under that id until
     * decreaseSerial takes it back.
     */
    protected final int increaseSerial(T cb) {
        synchronized (mSync) {
            int newSerial = mSerial++;
            mCallbacks.put(newSerial, cb);
            return newSerial;
        }
    }

    /**
     * Returns null for an unknown or already consumed id; each id yields its callback at most
     * once.
     */
    protected final T decreaseSerial(int id) {
        synchronized (mSync) {
            T cb = mCallbacks.get(id);
            mCallbacks.remove(id);
            return cb;
        }
    }

    /**
     * 服务连接成功，子类重写实现接口回调
     */
    protected void serviceReady() {
        LocalLog.d(TAG, "on service Ready");
        isServiceReady.set(true);
        mPendingList.postRetryPending();
    }

    /**
     * 销毁时回调，子类可重写
     */
    protected void onDestroy() throws Exception {
    }

    /**
     * 获取子类默认的 app 包名
     *
     * @return 子类默认的 app 包名
     */
    public abstract String getDefaultPackage();

    /**
     * 获取子类默认的 app 动作
     *
     * @return 子类默认的 app 动作
     */
    public abstract String getDefaultAction();

    /**
     * 获取子类名称
     *
     * @return 子类名称
     */
    protected abstract String getName();

    protected final Context getContext() {
        return mContext;
    }

    boolean isRemoteServiceReady() {
        return isServiceReady.get();
    }

    /**
     * An exception from onDestroy skips disconnect; any exception is printed and not rethrown.
     */
    public void destroy() {
        try {
            onDestroy();
            disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
