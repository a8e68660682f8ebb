/*
 * Drives one device through a plugin lifecycle as a state machine. start and updateDevice reset
 * the state to STATE_UNKNOW, and dispatchState then loads the plugin. A successful load sets
 * STATE_INIT and dispatches again, which runs onInited, moves to STATE_CONNECTING and calls
 * connectDevice. Success on optCallback sets STATE_CONNECTED, registers for plugin death and
 * queries device data. stop moves to STATE_START_DISCONECT, which sends a disconnect; success
 * there sets STATE_DISCONNECT and runs onDisconnected. The base request methods return at once on
 * null, so subclasses build the request string and pass it up; results reach the current
 * SportCallback under lock.
 */
package com.vivo.vhome.sporthealth.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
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
import com.vivo.vhome.sporthealth.SportCallback;
import com.vivo.vhome.utils.VHomeLog;

public class DeviceProxy implements android.os.Handler.Callback, ProcessManager.PluginDeathRecipient {
    protected DeviceInfo deviceInfo;
    protected Handler handler;
    /**
     * Current step, one of the STATE_ constants below; starting at STATE_UNKNOW makes the first
     * dispatch load the plugin.
     */
    protected int state = STATE_UNKNOW;
    protected final PluginInfo pluginInfo;
    /**
     * Guards state transitions and callback delivery; it is also taken by subclasses before they
     * check the state.
     */
    protected final Object lock = new Object();
    private SdkPluginInfo sdkPlugin;
    /**
     * Set by start and cleared by stop and updateDevice; LifesenseProxy skips its data query while
     * it is false.
     */
    protected boolean clientActive = true;

    /**
     * Stored by stop and delivered at most once, on a -3 error from optCallback, then cleared.
     */
    private SportCallback pendingCallback;

    private long lastTime = 0;

    /**
     * Connection callback that subclasses reach through connectDevice; every success here moves to
     * STATE_CONNECTED, and dispatch then queries device data.
     */
    protected IVOptCallback.Stub optCallback = new IVOptCallback.Stub() {

        @Override
        public void onSccuess(int code, String msg) throws RemoteException {
            VHomeLog.logDebug("DeviceProxy", "onSc : " + code + "," + msg);
            // Only success code 1 is forwarded to the caller; any other success code changes the
            // state without notifying it.
            if (1 == code) {
                notifyCallback(code, msg);
            }
            synchronized (lock) {
                setState(STATE_CONNECTED);
                dispatchState();
            }
        }

        @Override
        public void onError(int code, String msg) throws RemoteException {
            VHomeLog.logDebug("DeviceProxy", "onEr : " + code + "," + msg);
            synchronized (lock) {
                int oldState = state;
                // Only code -3 changes state. The nested synchronized is re-entered by the same
                // thread, so it does not block.
                if (-3 == code) {
                    /*
                     * 回调为-3的时候，将最后的错误吐给等待断开的回调
                     */
                    state = STATE_DISCONNECT;
                    synchronized (lock) {
                        if (pendingCallback != null) {
                            pendingCallback.onResult(code, msg);
                            pendingCallback = null;
                        }
                    }
                }
                // Dispatch runs only on a real change. For example, CONNECTED plus -3 becomes
                // DISCONNECT and calls onDisconnected, while CONNECTED plus -5 dispatches nothing.
                if (oldState != state) {
                    dispatchState();
                }
            }
            // Every error, -3 included, also reaches the main callback after the pending one.
            notifyCallback(code, msg);
        }

        @Override
        public void onTimeout(int code, String msg) throws RemoteException {
            VHomeLog.logDebug("DeviceProxy", "onTi : " + code + "," + msg);
            notifyCallback(code, msg);
        }
    };

    /**
     * Replaced by each start and updateDevice call, so results go to the most recent caller.
     */
    private SportCallback callback;

    /**
     * Each proxy starts its own HandlerThread, whose looper delivers messages to handleMessage
     * until stop quits it.
     */
    public DeviceProxy(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        this.pluginInfo = pluginInfo;

        HandlerThread handlerThread = new HandlerThread("DeviceProxy");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * 请求数据总入口
     */
    public final void start(int requestType, SportCallback callback) {
        // The callback is stored before the early return, so a caller arriving during plugin load
        // still gets that load's outcome through notifyCallback.
        clientActive = true;
        this.callback = callback;
        if (isStarting()) {
            return;
        }
        synchronized (lock) {
            // A connected proxy keeps its state, so the dispatch below re-runs the STATE_CONNECTED
            // branch and queries data again without reconnecting.
            if (state == STATE_CONNECTED) {
                /*
                 * 已连接时保持当前状态
                 */
            } else {
                setState(STATE_UNKNOW);
            }
        }
        dispatchState();
    }

    public final void stop(SportCallback callback) {
        clientActive = false;
        // The manager drops this proxy after stop, so its looper thread is quit here.
        handler.getLooper().quitSafely();
        // While the plugin is loading, stop only clears clientActive and quits the looper; no
        // disconnect request is sent.
        if (isStarting()) {
            return;
        }
        // Stored before the state changes, so a -3 error arriving during the disconnect can be
        // handed to this callback.
        pendingCallback = callback;
        synchronized (lock) {
            setState(STATE_START_DISCONECT);
        }
        dispatchState();
    }

    /**
     * The base version is empty; LifesenseProxy overrides it, and so does queryBattery below.
     */
    public void queryStatus(SportCallback callback) {

    }

    public void queryBattery(SportCallback callback) {

    }


    /**
     * Returning false leaves every message to the Handler's own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {

        }

        return false;
    }

    /**
     * The values are not in lifecycle order (CONNECTING is 6, after DISCONNECT is 4), so states
     * are compared only for equality, and setState's switch uses the raw numbers.
     */
    static final int STATE_UNKNOW = 1;// 初始状态
    static final int STATE_INIT = 2;// 插件加载完成
    static final int STATE_CONNECTING = 6;// 连接中
    static final int STATE_CONNECTED = 3;// 已连接
    static final int STATE_DISCONNECT = 4;// 已断开
    static final int STATE_START_DISCONECT = 5;// 主动断开中
    static final int STATE_INITING = 7;// 插件加载中

    /**
     * Hook that runs after the plugin loads and before the state moves to STATE_CONNECTING.
     */
    protected void onInited() {

    }

    /**
     * 是否在运行中的一些动作
     * 加载插件阶段不可停止，
     */
    protected final boolean isStarting() {
        // Only plugin loading blocks callers; during STATE_CONNECTING, start and stop proceed.
        if (state == STATE_INITING) {
            VHomeLog.logDebug("DeviceProxy", "is starting");
            return true;
        }
        return false;
    }

    /**
     * 设置状态
     */
    protected final void setState(int state) {
        // The name is used only for the log; an unknown value logs as "null" but is still stored.
        String stateStr;
        switch (state) {
            case 1:
                stateStr = "STATE_UNKNOW";
                break;
            case 2:
                stateStr = "STATE_INIT";
                break;
            case 3:
                stateStr = "STATE_CONNECTED";
                break;
            case 4:
                stateStr = "STATE_DISCONNECT";
                break;
            case 5:
                stateStr = "STATE_START_DISCONECT";
                break;
            case 6:
                stateStr = "STATE_CONNECTING";
                break;
            case 7:
                stateStr = "STATE_INITING";
                break;
            default:
                stateStr = "null";
                break;
        }
        VHomeLog.logDebug("DeviceProxy", "new state : " + state + ", " + stateStr);
        this.state = state;
    }

    /**
     * Acts on the current state only. STATE_INITING and STATE_CONNECTING have no branch, because
     * their completion arrives later through callbacks that set a new state and dispatch again.
     */
    private void dispatchState() {
        VHomeLog.logDebug("DeviceProxy", "dispatch " + state);
        switch (state) {
            case STATE_UNKNOW:
                synchronized (lock) {
                    setState(STATE_INITING);
                }
                // The state is set to STATE_INITING first, so calls that arrive before the load
                // callback return early through isStarting.
                loadPlugin2();
                break;
            case STATE_INIT:
                onInited();
                synchronized (lock) {
                    setState(STATE_CONNECTING);
                }
                // Null is passed here; subclass overrides build their own payload, and the base
                // version returns at once on null.
                connectDevice(null);
                break;
            case STATE_START_DISCONECT:
                disconnectDevice(null);
                // Unregistering keeps pluginDied from acting on a proxy that is being stopped.
                PluginManager.getInstance().getProcessManager().removePluginDeathRecipient(this);
                break;
            // Each dispatch of this state registers the death recipient and queries data,
            // including the re-dispatch that start triggers while already connected.
            case STATE_CONNECTED:
                /*
                 * 连接动作完成了
                 */
                PluginManager.getInstance().getProcessManager().addPluginDeathRecipient(this);
                queryDeviceData(null);
                break;
            case STATE_DISCONNECT:
                onDisconnected();
                break;
            default:
                break;
        }
    }

    protected void onDisconnected() {

    }

    /**
     * 通用的可通知外层SportCallback的
     */
    private void notifyCallback(int code, String info) {
        // The callback runs with the proxy lock held, so it executes while other threads wait to
        // change state.
        synchronized (lock) {
            if (callback != null) {
                callback.onResult(code, info);
            }
        }
    }

    /**
     * 加载插件SDK
     */
    protected void loadPlugin2() {
        // Rebuilt from the current deviceInfo on every load, so a device swapped in by
        // updateDevice is used on the next load.
        sdkPlugin = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);

        PluginManager.getInstance().loadPlugin(sdkPlugin, new IPluginLoadCallback() {

            @Override
            public void onSuccess() {
                synchronized (lock) {
                    // Assigned directly, without setState's log. Dispatching under the lock
                    // carries straight on into onInited and connectDevice.
                    state = STATE_INIT;
                    dispatchState();
                }
            }

            @Override
            public void onError(int code, String msg) {
                synchronized (lock) {
                    // A failed load returns to STATE_UNKNOW, so the next start or updateDevice
                    // retries the load.
                    setState(STATE_UNKNOW);
                }
                notifyCallback(code, msg);
            }

        }, false, 1);
    }

    @Override
    public void pluginDied(String cpt) {
        VHomeLog.logDebug("DeviceProxy", cpt + " p-died");
        // Acts only when the dead process matches this proxy's plugin package. The state is set
        // without dispatching, so onDisconnected is not called; the caller gets -12 instead.
        if (pluginInfo != null && TextUtils.equals(cpt, pluginInfo.getRpkPackageName())) {
            synchronized (lock) {
                state = STATE_DISCONNECT;
            }
            notifyCallback(-12, "process which sdk run with is exited");
        }
    }

    /**
     * 连接设备
     */
    protected void connectDevice(String appidStr) {
        // The base version needs a ready request string; dispatchState's null call ends here
        // unless a subclass builds one.
        if (appidStr == null) {
            return;
        }
        QuickAppServer.quickAppInput(
                "DeviceProxy",
                appidStr, pluginInfo.getRpkPackageName(), optCallback);
    }

    /**
     * 更新设备并重新连接
     */
    protected void updateDevice(DeviceInfo targetDevice, SportCallback sportCallback) {
        // The device is replaced only when the uid differs; the same uid keeps the existing
        // object.
        if (!TextUtils.equals(deviceInfo.getDeviceUid(), targetDevice.getDeviceUid())) {
            // 只有不相同的情况下才能替换
            deviceInfo = targetDevice;
        }
        // Cleared here, so a connection that completes after updateDevice skips LifesenseProxy's
        // data query.
        clientActive = false;

        callback = sportCallback;
        // An already connected proxy answers code 1 at once and does not dispatch; with a null
        // callback, the code falls through to the reset below, which skips STATE_CONNECTED anyway.
        if (callback != null && state == STATE_CONNECTED) {
            // 已连接时直接返回提示
            callback.onResult(1, "device is connected ");
            return;
        }

        if (isStarting()) {
            return;
        }
        synchronized (lock) {
            if (state != STATE_CONNECTED) {
                setState(STATE_UNKNOW);
            }
        }
        dispatchState();
    }

    /**
     * disconnectDevice动作
     */
    protected void disconnectDevice(String appidStr) {
        if (appidStr == null) {
            return;
        }
        // On success the state moves to STATE_DISCONNECT and onDisconnected runs; errors and
        // timeouts are only reported, and the state stays STATE_START_DISCONECT.
        QuickAppServer.quickAppInput(
                "DeviceProxy",
                appidStr,
                pluginInfo.getRpkPackageName(),
                new IVOptCallback.Stub() {

                    @Override
                    public void onSccuess(int code, String info) throws RemoteException {
                        synchronized (lock) {
                            setState(STATE_DISCONNECT);
                        }

                        dispatchState();// 断开成功后分发DISCONNECT状态
                    }

                    @Override
                    public void onError(int code, String info) throws RemoteException {
                        notifyCallback(code, info);
                    }

                    @Override
                    public void onTimeout(int code, String info) throws RemoteException {
                        notifyCallback(code, info);
                    }
                });

    }

    /**
     * 查询设备数据并将结果回调
     */
    protected void queryDeviceData(String appidStr) {
        if (appidStr == null) {
            return;
        }
        QuickAppServer.quickAppInput(
                "DeviceProxy", appidStr,
                pluginInfo.getRpkPackageName(),
                new IVOptCallback.Stub() {

                    @Override
                    public void onSccuess(int code, String info) throws RemoteException {
                        // Data arrives through onData, not onResult; errors and timeouts use
                        // onResult through notifyCallback.
                        synchronized (lock) {
                            if (callback != null) {
                                callback.onData(info);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String info) throws RemoteException {
                        notifyCallback(code, info);
                    }

                    @Override
                    public void onTimeout(int code, String info) throws RemoteException {
                        notifyCallback(code, info);
                    }
                });
    }

}
