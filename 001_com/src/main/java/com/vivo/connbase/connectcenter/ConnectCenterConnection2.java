/*
 * Manages one process-wide binding to a remote connect-center service, choosing one of two
 * explicit service components by whether the caller is a system app. bind starts the bind and
 * blocks up to 1000 ms on a latch that onServiceConnected or onServiceDisconnected counts down.
 * onServiceConnected wraps the binder as an IClient for system apps or as a ConnCenterClient
 * otherwise. Client and binder references are static, so the death recipient, unbind and the
 * disconnect callback clear them for every caller, and the getters mark the connection unbound
 * when the client is missing.
 */
package com.vivo.connbase.connectcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;
import com.vivo.connbase.IClient;

/**
 * Desc: ConnectCenter 服务链接管理类
 *
 */
public class ConnectCenterConnection2 implements ServiceConnection {
    private final Context context;
    private static IClient connectClient;
    private static ConnCenterClient nonSystemService;
    /**
     * Replaced with a fresh one-count latch after each connect or disconnect callback, so the next
     * bind waits again instead of passing straight through an already-released latch.
     */
    private CountDownLatch connectLatch = new CountDownLatch(1);
    /**
     * True while a bindService request is in flight; a second bind call in that window returns
     * false without binding.
     */
    private boolean binding;
    private static IBinder binder;
    private boolean bound;
    /**
     * Recorded by bind and read by onServiceConnected to choose which stub type wraps the binder.
     */
    private boolean isSystemApp;
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        // Runs when the remote process dies: drops every client reference and resets both flags,
        // so the next bind call issues a new bindService.
        @Override
        public void binderDied() {
            connectClient = null;
            binder = null;
            bound = false;
            nonSystemService = null;
            binding = false;
            SdkLogger.logError("ConnectCenterConnection", "binderDied");
        }
    };
    /**
     * When non-null, getConnectCenterService registers this observer as a switch listener on the
     * service session.
     */
    private IConnCoworkObserver callback;
    private static volatile ConnectCenterConnection2 instance;
    /**
     * Time of the last listener registration; the remote check runs only when more than 3000 ms
     * have passed since then.
     */
    private long lastCallbackTime = 0L;

    public ConnectCenterConnection2(Context context) {
        this.context = context;
    }


    /**
     * Double-checked lazy singleton on the volatile field; the context from the first call is kept
     * and later contexts are ignored until release clears the instance.
     */
    public static ConnectCenterConnection2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectCenterConnection2.class) {
                if (instance == null) {
                    instance = new ConnectCenterConnection2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true without doing anything if already bound, and false if another bind is in
     * progress or bindService refuses. Otherwise it returns the bindService result, even if the
     * 1000 ms wait ends before the connection arrives.
     */
    public boolean bind(boolean isSystemApp) {
        boolean success = true;
        this.isSystemApp = isSystemApp;
        if (isSystemApp) {
            if (!bound) {
                SdkLogger.logInfo("ConnectCenterConnection",
                    "[isSystemApp] bindService called:com.vivo.connbase.action.VIVO_CONNECT_SERVICE---com.vivo.connbase--com.vivo.connbase.VivoConnectService---1,mIsBinding:" + binding);
                if (binding) {
                    return false;
                }
                binding = true;
                Intent intent = new Intent("com.vivo.connbase.action.VIVO_CONNECT_SERVICE");
                intent.setComponent(new ComponentName("com.vivo.connbase", "com.vivo.connbase.VivoConnectService"));
                success = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                SdkLogger.logInfo("ConnectCenterConnection", "onCreate: bind status is " + success);
                if (success) {
                    try {
                        // Blocks the calling thread until a connect or disconnect callback counts
                        // down, or 1000 ms pass; a timeout is reported the same as a connection.
                        connectLatch.await(1000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so callers up the stack still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        SdkLogger.logError("ConnectCenterConnection", "onCreate: bind await error " + e);
                    }
                }
            }
        } else {
            if (!bound) {
                SdkLogger.logInfo("ConnectCenterConnection",
                        "[notSystemApp] bindService called:com.vivo.connbase.action.CONNECT_CENTER_SERVICE---com.vivo.connbase--com.vivo.connbase.connectcenter.ConnectCenterService---1,mIsBinding:" + binding);
                if (binding) {
                    return false;
                }
                binding = true;
                // Same flow as the system path, but targets the non-system component, whose binder
                // onServiceConnected wraps as a ConnCenterClient.
                Intent intent = new Intent("com.vivo.connbase.action.CONNECT_CENTER_SERVICE");
                intent.setComponent(new ComponentName("com.vivo.connbase",
                        "com.vivo.connbase.connectcenter.ConnectCenterService"));
                success = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                SdkLogger.logInfo("ConnectCenterConnection", "onCreate: bind status is " + success);
                if (success) {
                    try {
                        connectLatch.await(1000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        SdkLogger.logError("ConnectCenterConnection", "onCreate: bind await error " + e);
                    }
                }
            }
        }

        // Cleared here as well as in the callbacks, so a bind that timed out does not block later
        // attempts.
        binding = false;
        return success;
    }

    /**
     * Can be called when nothing is bound: unbindService then throws IllegalArgumentException,
     * which is logged and ignored, and the client state is still reset.
     */
    public void unbind() {
        try {
            context.unbindService(this);
            SdkLogger.logDebug("ConnectCenterConnection", "ConnectCenterConnection unbind !");
        } catch (IllegalArgumentException e) {
            SdkLogger.logError("ConnectCenterConnection", "unbind, e = " + e.getMessage());
        }
        if (binder != null) {
            try {
                // Detached so a later death of this binder no longer runs the recipient.
                binder.unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                SdkLogger.logError("ConnectCenterConnection", "unbind, e = " + e.getMessage());
            }
            binder = null;
        }
        connectClient = null;
        nonSystemService = null;
        bound = false;
        binding = false;
    }

    /**
     * Returns the IClient set by onServiceConnected for system apps, or null; on null it marks the
     * connection unbound so a later bind will try again.
     */
    public IClient getConnectCenterService() {
        if (connectClient == null) {
            SdkLogger.logError("ConnectCenterConnection", "getConnectCenterService: IClient Service is null");
            bound = false;
        }
        IClient client = connectClient;
        if (callback != null && client != null) {
            try {
                long time = System.currentTimeMillis();
                // Example: if the last registration was at t=10000 ms, calls up to t=13000 skip
                // the remote hasCallback query, and the first call after that runs it.
                if (time - lastCallbackTime > 3000) {
                    // Registers the observer only when the session reports no callback for that
                    // package name.
                    if (client != null && !client.getConnectCenterSession().hasCallback("com.vivo.vdfs")) {
                        lastCallbackTime = System.currentTimeMillis();
                        client.getConnectCenterSession().registerSwitchListener(callback);
                        SdkLogger.logError("ConnectCenterConnection", "getConnectCenterService: IClient Service set callback. " + callback);
                    }
                }
            } catch (RemoteException e) {
                SdkLogger.logError("ConnectCenterConnection", e.getMessage());
            }
        }
        return connectClient;
    }

    /**
     * Counterpart for non-system callers: returns the ConnCenterClient or null, and marks the
     * connection unbound on null.
     */
    public ConnCenterClient getNonSystemService(){
        if (nonSystemService == null) {
            SdkLogger.logError("ConnectCenterConnection", "getConnectCenterServiceFromNonSystemApp: IClient Service is null");
            bound = false;
        }
        return nonSystemService;
    }

    /**
     * Static teardown called from ConnectCenterBase finalization; it does nothing when no instance
     * exists.
     */
    public static void release() {
        if (instance != null) {
            instance.unbind();
            // After this, getInstance builds a new instance; unbind has cleared the static client
            // fields.
            instance = null;
        }
    }

    /**
     * Wraps the binder by the mode recorded in bind, links the death recipient, then releases any
     * thread waiting in bind.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SdkLogger.logInfo("ConnectCenterConnection", "onServiceConnected: connect to connect center");
        try {
            if (isSystemApp){
                connectClient = IClient.ClientStub.asInterface(
                        service);
            } else {
                nonSystemService = ConnCenterClient.ConnCenterClientStub.asInterface(service);
            }
            binder = service;
            service.linkToDeath(deathRecipient, 0);
            bound = true;
            binding = false;
            // countDown wakes the waiting bind; the latch is then replaced so a later bind waits
            // for its own callback.
            connectLatch.countDown();
            connectLatch = new CountDownLatch(1);
        } catch (RemoteException e) {
            SdkLogger.logError("ConnectCenterConnection", "onServiceConnected, e = " + e);
        }
    }

    /**
     * Called when the service process goes away while the binding stays registered; it clears
     * client state like the death recipient does and wakes any bind that is waiting.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        SdkLogger.logInfo("ConnectCenterConnection", "onServiceDisconnected: disconnect");
        connectClient = null;
        nonSystemService = null;
        if (binder != null) {
            try {
                binder.unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                SdkLogger.logError("ConnectCenterConnection", "onServiceDisconnected, e = " + e.getMessage());
            }
            binder = null;
        }
        bound = false;
        binding = false;
        connectLatch.countDown();
        connectLatch = new CountDownLatch(1);
    }
}
