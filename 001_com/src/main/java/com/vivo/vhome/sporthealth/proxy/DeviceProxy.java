/*
 * Drives one device's plugin through a state machine guarded by `lock`. `connect` resets the
 * state, and `dispatchState` walks it from plugin load, to a connect request, to a data query. An
 * asynchronous callback advances each step by setting the next state and dispatching again.
 * Requests reach the plugin as JSON through QuickAppServer; the base send methods build none, so
 * subclasses override `sendConnect`, `sendDisconnect` and `sendQueryData` to supply it. Results go
 * to the constructor's callback as `onData` or `onStatus`. While connected, the proxy also listens
 * for plugin process death and marks itself disconnected when its package exits.
 */
package com.vivo.vhome.sporthealth.proxy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.ProcessManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.sporthealth.SportStatusCallback;
import com.vivo.vhome.utils.VHomeLog;

/**
 * for link device and maintain the plugin server
 */

public class DeviceProxy implements Handler.Callback, ProcessManager.PluginDeathRecipient {

    /**
     * log tag
     */
    protected static final String TAG = "DeviceProxy";

    /**
     * state unknown
     */
    protected static final int STATE_UNKNOWN = 1;
    /**
     * state not of connected
     */
    protected static final int STATE_INIT = STATE_UNKNOWN + 1;
    /**
     * state of connected
     */
    protected static final int STATE_CONNECTED = STATE_INIT + 1;
    /**
     * state of disconnected
     */
    protected static final int STATE_DISCONNECT = STATE_CONNECTED + 1;
    /**
     * state of start disconnect
     */
    protected static final int STATE_START_DISCONNECT = STATE_DISCONNECT + 1;
    /**
     * state of connecting
     */
    protected static final int STATE_CONNECTING = STATE_START_DISCONNECT + 1;
    /**
     * state of initing
     */
    protected static final int STATE_INITING = STATE_CONNECTING + 1;

    /**
     * 当前状态
     */
    protected int state = STATE_UNKNOWN;
    /**
     * 保护状态
     */
    protected final Object lock = new Object();
    /**
     * 客户端生命周期
     */
    protected boolean clientActive = true;

    private long lastActiveTime = 0;

    /**
     * need handle message
     */
    protected Handler handler;

    /**
     * Used to build the SDK plugin descriptor on each load and, in subclasses, the device fields
     * of every request.
     */
    protected final DeviceInfo deviceInfo;
    /**
     * Its RPK package name addresses every request sent to the plugin and is matched against the
     * dying package in `pluginDied`.
     */
    protected final PluginInfo pluginInfo;

    /**
     * Receives every data result and failure for this proxy; set only by the constructor, because
     * `connect` does not read its callback argument.
     */
    private SportStatusCallback callback;

    /**
     * async dispatch
     */
    protected IVOptCallback.Stub optCallback = new IVOptCallback.Stub() {
        // Answers the connect request; a success moves the proxy to CONNECTED, and dispatching
        // that state registers for process death and starts the data query.
        @Override
        public void onSccuess(int code, String msg) {
            VHomeLog.logDebug(TAG, "onSc : " + code + "," + msg);
            // Code 1 is passed to the client as a status, and the state still advances to
            // CONNECTED below.
            if (1 == code) {
                notifyFailure(code, msg);
            }
            synchronized (lock) {
                setState(STATE_CONNECTED);
                dispatchState();
            }

        }

        // Only code -3 changes the state, to DISCONNECT. It also hands the error to a pending
        // disconnect callback once and clears it; every error code is then forwarded to the main
        // callback.
        @Override
        public void onError(int code, String msg) {
            VHomeLog.logDebug(TAG, "onEr : " + code + "," + msg);
            synchronized (lock) {
                int old = state;
                if (-3 == code) {
                    state = STATE_DISCONNECT;
                    synchronized (lock) {
                        if (null != startCallback) {
                            startCallback.onStatus(code, msg);
                            startCallback = null;
                        }
                    }
                }
                // Dispatching DISCONNECT runs `onDisconnect`, and the comparison keeps it from
                // running again when the state was already DISCONNECT.
                if (old != state) {
                    dispatchState();
                }
            }
            notifyFailure(code, msg);
        }

        // A timeout leaves the state unchanged, so only the client hears of it and no retry is
        // started here.
        @Override
        public void onTimeout(int code, String msg) {
            VHomeLog.logDebug(TAG, "onTi : " + code + "," + msg);
            notifyFailure(code, msg);
        }
    };

    /**
     * Set by `disconnect` and consumed at most once, by the -3 error path of the connect callback.
     */
    private SportStatusCallback startCallback;

    private SdkPluginInfo sdkPlugin;

    public DeviceProxy(DeviceInfo deviceInfo, SportStatusCallback callback, PluginInfo pluginInfo) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        this.pluginInfo = pluginInfo;

        // Each proxy owns its own looper thread; `onRelease` quits it, so a released proxy cannot
        // be reused with this handler.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * user invoke to connect target device
     */
    public final void connect(int deviceStatus, SportStatusCallback callback) {
        synchronized (lock) {
            clientActive = true;
            // While the plugin is loading (INITING), a second connect is dropped because the
            // pending load callback will continue the sequence.
            if (isStarting()) {
                return;
            }
            // Any other state, including CONNECTING and DISCONNECT, restarts from UNKNOWN and
            // reloads the plugin, while a connected proxy redispatches CONNECTED and so queries
            // data again.
            if (state != STATE_CONNECTED) {
                setState(STATE_UNKNOWN);
            }
            dispatchState();
        }

    }

    protected void onInit() {

    }

    protected void onDisconnect() {

    }

    protected void onRelease() {
        // `quitSafely` lets messages already due run before the looper stops.
        handler.getLooper().quitSafely();
    }

    /**
     * query current connect status
     */
    public void queryStatus(SportStatusCallback callback) {

    }

    public final void disconnect(SportStatusCallback startCallback) {
        synchronized (lock) {
            clientActive = false;
            // The manager drops this proxy after disconnect, so its looper thread is quit here.
            onRelease();
            // While loading, the request is skipped after the looper is quit and `clientActive`
            // cleared, so the state stays INITING.
            if (isStarting()) {
                return;
            }
            this.startCallback = startCallback;
            setState(STATE_START_DISCONNECT);
            dispatchState();
        }
    }

    protected final boolean isConnecting() {
        if (state == STATE_CONNECTING) {
            VHomeLog.logDebug(TAG, "is connecting");
            return true;
        }
        return false;
    }

    protected final boolean isStarting() {
        if (state == STATE_INITING) {
            VHomeLog.logDebug(TAG, "is starting");
            return true;
        }
        return false;
    }


    protected final boolean isConnected() {
        if (state == STATE_CONNECTED) {
            VHomeLog.logDebug(TAG, "is connected");
            return true;
        }
        return false;
    }

    /**
     * Logs the value with its name before storing it. The constants count up from 1, so UNKNOWN is
     * 1, CONNECTED is 3 and INITING is 7; a value of 3 logs as `STATE_CONNECTED`, and anything
     * outside 1 to 7 logs as null.
     */
    protected final void setState(int state) {
        String msg;
        switch (state) {
            case STATE_UNKNOWN:
                msg = "STATE_UNKNOW";
                break;
            case STATE_INIT:
                msg = "STATE_INIT";
                break;
            case STATE_CONNECTED:
                msg = "STATE_CONNECTED";
                break;
            case STATE_DISCONNECT:
                msg = "STATE_DISCONNECT";
                break;
            case STATE_START_DISCONNECT:
                msg = "STATE_START_DISCONECT";
                break;
            case STATE_CONNECTING:
                msg = "STATE_CONNECTING";
                break;
            case STATE_INITING:
                msg = "STATE_INITING";
                break;
            default:
                msg = "null";
                break;
        }
        VHomeLog.logDebug(TAG, "new state : " + state + ", " + msg);
        this.state = state;
    }

    /**
     * Runs the action for the current state; callers hold `lock`, so the state change and its
     * action are not interleaved with other callbacks. CONNECTING and INITING have no case, so
     * dispatching them does nothing.
     */
    private void dispatchState() {

        VHomeLog.logDebug(TAG, "dispatch " + state);

        switch (state) {
            case STATE_UNKNOWN: {
                // INITING is set first, so a load result delivered before loadPlugin2 returns is
                // not overwritten.
                setState(STATE_INITING);
                loadPlugin2();
                break;
            }
            // Reached after a successful load. The `onInit` hook runs, then the state becomes
            // CONNECTING; the base `sendConnect` ignores null, so a subclass must build the
            // request.
            case STATE_INIT: {
                onInit();
                setState(STATE_CONNECTING);
                sendConnect(null);
                break;
            }
            case STATE_CONNECTED: {
                // Added on every CONNECTED dispatch and removed only when START_DISCONNECT is
                // dispatched.
                PluginManager.getInstance().getProcessManager().addPluginDeathRecipient(this);
                sendQueryData(null);
                break;
            }
            case STATE_START_DISCONNECT: {
                sendDisconnect(null);
                PluginManager.getInstance().getProcessManager().removePluginDeathRecipient(this);
                break;
            }
            case STATE_DISCONNECT: {
                onDisconnect();
                break;
            }
        }
    }

    /**
     * Delivers error, timeout and death codes to the constructor's callback under `lock`, so they
     * do not interleave with `onData` delivery.
     */
    private void notifyFailure(int code, String msg) {
        synchronized (lock) {
            if (null != callback) {
                callback.onStatus(code, msg);
            }
        }
    }

    /**
     * async load, then set state and dispatch it
     */
    protected void loadPlugin2() {
        // On load failure the state returns to UNKNOWN, so a later connect loads the plugin again.
        sdkPlugin = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
        // Success assigns INIT directly rather than through `setState`, so no state log line is
        // written, and dispatch goes straight on to the connect step.
        PluginManager.getInstance().loadPlugin(sdkPlugin, new IPluginLoadCallback() {
            @Override
            public void onSuccess() {
                synchronized (lock) {
                    state = STATE_INIT;
                    dispatchState();
                }
            }

            @Override
            public void onError(int i, String s) {
               synchronized (lock) {
                   setState(STATE_UNKNOWN);
               }
               // The failure is reported outside the lock, after the state is back at UNKNOWN.
               notifyFailure(i, s);
            }
        }, false, 1);
    }

    protected void sendConnect(String json) {
        // A null `json` sends nothing; every result of a sent request comes back through
        // `optCallback`.
        if(null == json) return;
        QuickAppServer.quickAppInput(TAG, json, pluginInfo.getRpkPackageName(), optCallback);
    }

    protected void sendDisconnect(String json) {
        if(null == json) return;
        // Success moves to DISCONNECT and runs `onDisconnect`; an error or timeout leaves the
        // state at START_DISCONNECT and only notifies the client.
        QuickAppServer.quickAppInput(TAG, json, pluginInfo.getRpkPackageName(), new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int i, String s) {
                synchronized(lock) {
                    setState(STATE_DISCONNECT);
                    dispatchState();
                }
            }

            @Override
            public void onError(int i, String s) {
                notifyFailure(i, s);
            }

            @Override
            public void onTimeout(int i, String s) {
                notifyFailure(i, s);
            }
        });
    }

    protected void sendQueryData(String json) {
        if(null == json) return;

        // Each success hands the returned string to `onData`; no outcome of the query changes the
        // state.
        QuickAppServer.quickAppInput(TAG, json, pluginInfo.getRpkPackageName(), new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int i, String s) {
                synchronized(lock) {
                    if (null != callback) {
                        callback.onData(s);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                notifyFailure(i, s);
            }

            @Override
            public void onTimeout(int i, String s) {
                notifyFailure(i, s);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message types are handled; returning false makes `Handler` fall back to its own
        // `handleMessage`.
        switch (msg.what) {
        }
        return false;
    }

    @Override
    public void pluginDied(String packageName) {
        VHomeLog.logDebug(TAG, packageName + " p-died");
        if (null != pluginInfo) {
            if (TextUtils.equals(packageName, pluginInfo.getRpkPackageName())) {
                synchronized (lock) {
                    // The state is set without dispatching, so `onDisconnect` does not run and the
                    // death recipient stays registered; the client receives code -12.
                    state = STATE_DISCONNECT;
                }
                notifyFailure(-12, "process which sdk run with is exited");
            }
        }
    }

}
