/*
 * Holds the one process-wide binding to the connect-center service and hands out its client
 * interface. bind picks one of two service intents depending on whether the caller is a system
 * app. It then waits up to a second on a latch that onServiceConnected or onServiceDisconnected
 * counts down and replaces. The client, its non-system-app variant and the binder are static. A
 * disconnect, binder death or unbind clears them along with sIsInitialized, so the next bind call
 * binds again. getConnectCenterService also re-registers the cowork observer with the remote
 * session when the session reports no callback.
 */
package com.vivo.connbase.connectcenter;

import static com.vivo.connbase.connectcenter.ConnectCenterConstants.CONN_ACTIVITY_NAME;
import static com.vivo.connbase.connectcenter.ConnectCenterConstants.CONN_CENTER_ACTIVITY_NAME;
import static com.vivo.connbase.connectcenter.ConnectCenterConstants.CONN_CENTER_SERVICE_ACTION;
import static com.vivo.connbase.connectcenter.ConnectCenterConstants.CONN_PACKAGE_NAME;
import static com.vivo.connbase.connectcenter.ConnectCenterConstants.CONN_SERVICE_ACTION;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.connbase.IClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConnectCenterConnection implements ServiceConnection {

    public static final String TAG = "ConnectCenterConnection";
    /**
     * Singleton created by getInstance and dropped by release. It is volatile so the
     * double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ConnectCenterConnection sInstance = null;
    private final Context mContext;
    private static IClient sClient;
    private static ConnCenterClient sConnCenterClient;
    private static IBinder sBinder;
    /**
     * True between a successful connect and the next disconnect, binder death, unbind or
     * null-client lookup. bind skips binding while it is set.
     */
    private boolean sIsInitialized;
    private boolean mIsSystemApp;
    /**
     * Latch that bind waits on. Each connect or disconnect counts it down and installs a fresh
     * one, so a later bind waits for the next event instead of passing straight through.
     */
    private volatile CountDownLatch mLatch = new CountDownLatch(1);
    /**
     * Set once any bindService call succeeds. unbind calls unbindService only while it is true.
     */
    private volatile boolean mIsBound;
    private ConnectCenterObserver mConnectCenterObserver;
    private IConnCoworkObserver mCoworkObserver;

    /**
     * 创建服务监听死亡代理
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Clears the same clients and flags as a disconnect but does not count down bind's
            // latch.
            sClient  = null;
            sBinder = null;
            sIsInitialized = false;
            sConnCenterClient = null;
            CCLogUtil.e(TAG, "binderDied");
        }
    };

    public ConnectCenterConnection(Context context) {
        mContext = context;
    }

    /**
     * Only the first context passed in is kept. Later calls return the existing instance whatever
     * context they pass.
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

    public void setObserver(IConnCoworkObserver observer) {
        this.mCoworkObserver = observer;
        CCLogUtil.d(TAG, "setObserver to connection : " + observer);
    }

    /**
     * Unbinds and drops the singleton so the next getInstance builds a new one. Does nothing when
     * no instance exists.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.unbind();
            sInstance = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        CCLogUtil.d(TAG, "onServiceConnected: connect to connect center");
        try {
            // mIsSystemApp, set by the last bind call, decides which stub wraps the binder. Only
            // one of sClient and sConnCenterClient is filled here.
            if (mIsSystemApp) {
                sClient = IClient.ClientStub.asInterface(service);
            } else {
                sConnCenterClient = ConnCenterClient.ConnCenterClientStub.asInterface(service);
            }
            sBinder = service;
            // If linkToDeath throws, sIsInitialized stays false and the latch is not counted down,
            // so a waiting bind runs out its full second.
            service.linkToDeath(mDeathRecipient, 0);
            sIsInitialized = true;
            // Counting down wakes a bind that saved this latch; the new latch then serves the next
            // bind.
            mLatch.countDown();
            mLatch = new CountDownLatch(1);
        } catch (RemoteException e) {
            CCLogUtil.e(TAG, "onServiceConnected, e = " + e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CCLogUtil.d(TAG, "onServiceDisconnected: disconnect");
        sClient = null;
        sConnCenterClient = null;
        if (sBinder != null) {
            try {
                sBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                CCLogUtil.e(TAG, "onServiceDisconnected, e = " + e.getMessage());
            }
            sBinder = null;
        }
        sIsInitialized = false;
        mLatch.countDown();
        mLatch = new CountDownLatch(1);
    }

    public boolean bind(boolean isSystemApp) {
        boolean bindResult = true;
        mIsSystemApp = isSystemApp;
        if (isSystemApp) {
            if (!sIsInitialized) {
                CCLogUtil.i(TAG, "[isSystemApp] " + "bindService called:" + CONN_SERVICE_ACTION
                        + "---" + CONN_PACKAGE_NAME + "--" + CONN_ACTIVITY_NAME
                        + "---" + Context.BIND_AUTO_CREATE);
                Intent intent = new Intent(CONN_SERVICE_ACTION);
                intent.setComponent(new ComponentName(CONN_PACKAGE_NAME, CONN_ACTIVITY_NAME));
                // Saved before bindService because the connection callbacks replace mLatch.
                // Waiting on the field afterwards could catch the new latch, which has not been
                // released.
                CountDownLatch latch = mLatch;
                // When bindService returns false, bind does not wait and returns false.
                bindResult = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                mIsBound |= bindResult;
                CCLogUtil.d(TAG, "onCreate: bind status is " + bindResult);
                if (bindResult) {
                    try {
                        // Waits at most 1000 ms. On timeout bind still returns true even if the
                        // client is still null.
                        latch.await(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the caller can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (!sIsInitialized) {
                CCLogUtil.i(TAG, "[notSystemApp] " + "bindService called:"
                        + CONN_CENTER_SERVICE_ACTION + "---" + CONN_PACKAGE_NAME
                        + "--" + CONN_CENTER_ACTIVITY_NAME + "---" + Context.BIND_AUTO_CREATE);
                // Non-system apps bind to a different action and service class within the same
                // package.
                Intent intent = new Intent(CONN_CENTER_SERVICE_ACTION);
                intent.setComponent(new ComponentName(CONN_PACKAGE_NAME, CONN_CENTER_ACTIVITY_NAME));
                CountDownLatch latch = mLatch;
                bindResult = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                mIsBound |= bindResult;
                CCLogUtil.d(TAG, "onCreate: bind status is " + bindResult);
                if (bindResult) {
                    try {
                        latch.await(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        }
        return bindResult;
    }

    /**
     * Acts only if a bind succeeded. It clears the binder link and both clients itself, because an
     * explicit unbindService does not trigger onServiceDisconnected.
     */
    public void unbind() {
        if (mIsBound) {
            mIsBound = false;
            mContext.unbindService(this);
            CCLogUtil.d(TAG, "ConnectCenterConnection unbind !");
            sIsInitialized = false;
            if (sBinder != null) {
                try {
                    sBinder.unlinkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                    CCLogUtil.e(TAG, "unbind, e = " + e.getMessage());
                }
                sBinder = null;
            }
            sClient = null;
            sConnCenterClient = null;
        }
    }

    /**
     * Returns the system-app client, which may be null. A null client clears sIsInitialized so the
     * next bind call binds again.
     */
    public IClient getConnectCenterService() {
        if (sClient == null) {
            CCLogUtil.e(TAG, "getConnectCenterService: IClient Service is null");
            sIsInitialized = false;
        }
        IClient client = sClient;
        // Runs only after setObserver supplied an observer. A RemoteException from the session is
        // logged and the lookup still returns the client.
        if (mCoworkObserver != null && client != null) {
            try {
                // Re-register the cowork observer at most every 3 seconds when it is missing
                if ((System.currentTimeMillis() - lastSetMillis) > 3000
                        && client != null && !client.getConnectCenterSession().hasCallback(
                        "com.vivo.vdfs")) {
                        // Stamped only when the observer is re-registered. Once 3 s have passed,
                        // every call makes the remote hasCallback check until a
                        // re-registration occurs.
                        lastSetMillis = System.currentTimeMillis();
                        client.getConnectCenterSession().registerSwitchListener(mCoworkObserver);
                        CCLogUtil.e(TAG, "getConnectCenterService: IClient Service set callback. "
                                + mCoworkObserver);
                }
            } catch (RemoteException e) {
                CCLogUtil.e(TAG, e.getMessage());
            }
        }
        // Reads the field again rather than returning the local copy, so a disconnect in between
        // can make this null.
        return sClient;
    }

    /**
     * Time of the last observer re-registration in getConnectCenterService. It starts at 0, so the
     * first check is not held back by the 3-second gap.
     */
    private long lastSetMillis = 0;
    /**
     * Non-system-app counterpart of getConnectCenterService, without the observer re-registration.
     */
    public ConnCenterClient getConnectCenterServiceFromNonSystemApp() {
        if (sConnCenterClient == null) {
            CCLogUtil.e(TAG, "getConnectCenterServiceFromNonSystemApp: IClient Service is null");
            sIsInitialized = false;
        }
        return sConnCenterClient;
    }
}
