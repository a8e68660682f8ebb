/*
 * Binds to a service in this package and forwards quick-app invocations and quick-app state
 * broadcasts to the IHostStub it returns. init registers a local broadcast receiver.
 * onServiceConnected stores the stub, attaches this process to it with its uid, pid, process name
 * and session binder, and calls IotPFRuntime.killProcess if that binder dies. quickAppInvoke wraps
 * the caller's IOperationCallback in an IVOptCallback stub, then either calls quickAppInvokeInner
 * at once or, while no stub is held, binds the service and queues a BaseCommand whose
 * RetryOperation calls quickAppInvokeInner when run. mMainProcReq is the shared state, set and
 * cleared under mSync.
 */
package com.vivo.iot.sdk.bridge;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.iot.bridge.remote.IHostStub;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.IotPFRuntime;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.PluginSessionStub;
import com.vivo.iot.sdk.service.AbsConnection;
import com.vivo.iot.sdk.service.BaseCommand;
import com.vivo.iot.sdk.utils.AmHelper;

public class BridgeConnection extends AbsConnection<Request> {

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; it is volatile so the
     * receiver and callers on other threads see the latest value.
     */
    private volatile IHostStub mMainProcReq;
    /**
     * Built when the class loads, so getInstance and onLowMemory always see a non-null instance.
     */
    private static BridgeConnection sInstance = new BridgeConnection();
    private static final String TAG = "BridgeConnection";
    private final PluginSessionStub mPluginSessionStub;

    private static final String QUICK_APP_RUN_ACTION = "local.iot.action.BROADCAST_ACTIVITY_STATE";
    private String mCurrentRPK;

    /**
     * The session stub's binder is what processAttach hands to the host.
     */
    private BridgeConnection() {
        Client client = Client.getsInstance();
        mPluginSessionStub = new PluginSessionStub(client, "BridgeConnection");
    }

    /**
     * Records the quick-app name in mCurrentRPK and forwards it together with pid and state; pid
     * is -1 when that extra is absent. The stub is copied under mSync and called outside the lock,
     * so the remote call does not hold it, and nothing is forwarded while unbound.
     */
    private BroadcastReceiver mQuickAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), QUICK_APP_RUN_ACTION)) {
                mCurrentRPK = intent.getStringExtra("app");
                String state = intent.getStringExtra("state");
                int pid = intent.getIntExtra("pid", -1);
                LocalLog.d(TAG, "mCurrentRPK = " + mCurrentRPK + " pid = " + pid + ", state = " + state);
                try {
                    IHostStub ref;
                    synchronized (mSync) {
                        ref = mMainProcReq;
                    }
                    if (ref != null) {
                        ref.notifyQuickAppState(mCurrentRPK, pid, state);
                    }
                } catch (RemoteException e) {
                    LocalLog.e(TAG, "[onReceive], e = ", e);
                }
            }
        }
    };

    @Override
    public void init(Context context, String packageName, String action) {
        super.init(context, packageName, action);
        setIsNeedReconnect(false);
        DebugUtils.init(context, false);
        IntentFilter quickAppFilter = new IntentFilter();
        quickAppFilter.addAction(QUICK_APP_RUN_ACTION);
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(mQuickAppReceiver, quickAppFilter);
    }

    public static BridgeConnection getInstance() {
        return sInstance;
    }

    public static void onLowMemory() {
        if (sInstance != null) {
            sInstance.lowMemory();
        }
    }

    private void lowMemory() {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        synchronized (mSync) {
            // asInterface yields null only for a null binder, and in that case nothing is
            // attached.
            mMainProcReq = IHostStub.Stub.asInterface(service);
            if (mMainProcReq == null) {
                return;
            }
            try {
                // An attach failure is only logged; linkToDeath below is still tried.
                mMainProcReq.processAttach(3,
                        Process.myUid(),
                        Process.myPid(),
                        AmHelper.getCurProcessName(getContext()),
                        mPluginSessionStub.asBinder());
            } catch (Exception e) {
                LocalLog.e(TAG, "[onServiceConnected], e = ", e);
            }
            try {
                // When the host's binder dies, IotPFRuntime.killProcess is called with this
                // class's tag and a reason string.
                mMainProcReq.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        IotPFRuntime.killProcess("BridgeConnection", "main process linkToDeath active");
                    }
                }, 0);
            } catch (RemoteException e) {
                LocalLog.e(TAG, "[onServiceConnected], e2 = ", e);
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        synchronized (mSync) {
            // Clearing the stub makes the next quickAppInvoke bind again and queue its request.
            mMainProcReq = null;
        }
    }

    @Override
    public String getDefaultPackage() {
        return mKeeper.getPackage();
    }

    @Override
    public String getDefaultAction() {
        return mKeeper.getAction();
    }

    /**
     * Called with mSync held. Returns true when the request must not be sent now. With no context
     * the request is neither sent nor queued. With no stub it binds explicitly to the component
     * named by getName() in this package, where BIND_AUTO_CREATE starts the service if needed, and
     * queues the request under the given action.
     */
    private boolean isNeedRetryConnect(Request request, String action) {
        if (getContext() == null) {
            LocalLog.w(TAG, "[Init fail!!] context is null");
            return true;
        } else if (mMainProcReq == null) {
            ComponentName remoteComponent = new ComponentName(getContext().getPackageName(), getName());
            Intent intent = new Intent();
            intent.setPackage(getContext().getPackageName());
            intent.setComponent(remoteComponent);
            getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
            mPendingList.addPending(request, new BaseCommand(new RetryOperation(), request, action));
            return true;
        }
        return false;
    }

    /**
     * 快应用Invoke入口
     * @param jsonData
     * @param rpkPackageName
     * @param callback
     */
    public void quickAppInvoke(final String jsonData, final String rpkPackageName, final IOperationCallback callback) {
        LocalLog.d(TAG, "quickAppInvoke");
        // This stub crosses Binder in place of the caller's callback; each outcome is logged with
        // the package and the input, then passed on only when callback is non-null.
        IVOptCallback.Stub callbackStub = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String s) throws RemoteException {
                LocalLog.d(TAG, ">> rpk = " + rpkPackageName + ", onSccuess " + code + ", s = " + s + ", callback = " + callback + ", inputData = " + jsonData);
                if (callback != null) {
                    callback.onSccuess(code, s);
                }
            }

            @Override
            public void onError(int code, String s) throws RemoteException {
                LocalLog.d(TAG, ">> rpk = " + rpkPackageName + ", onError " + code + ", s = " + s + ", callback = " + callback + ", inputData = " + jsonData);
                if (callback != null) {
                    callback.onError(code, s);
                }
            }

            @Override
            public void onTimeout(int code, String s) throws RemoteException {
                LocalLog.d(TAG, ">> rpk = " + rpkPackageName + ", onTimeout , callback = " + callback + ", inputData = " + jsonData);
                if (callback != null) {
                    callback.onTimeout(code, s);
                }
            }
        };

        // RetryOperation later reads jsonData, rpkPackageName and the stub back from this Request
        // as extra, extra2 and callback.
        Request request = new Request(this, jsonData, rpkPackageName, callbackStub);
        // The check and the call share one lock with onServiceDisconnected, so the stub cannot be
        // cleared between them.
        synchronized (mSync) {
            if (!isNeedRetryConnect(request, "invoke")) {
                quickAppInvokeInner(jsonData, rpkPackageName, callbackStub);
            }
        }
    }

    /**
     * 初始化视频View
     * @param rpkPackage
     * @param parent
     * @param videoDevice
     * @param callback
     */
    public void initVideoView(final String rpkPackage, final ViewGroup parent, final String videoDevice, final IOperationCallback callback) {
        LocalLog.d(TAG, "initVideoView");
    }

    /**
     * 视频通话
     * @param rpkPackage
     * @param parent
     * @param videoDevice
     * @param callback
     */
    public void videoCall(final String rpkPackage, final ViewGroup parent, final String videoDevice, final IOperationCallback callback) {
        LocalLog.d(TAG, "videoCall");
    }

    /**
     * Package-private so RetryOperation can call it. A RemoteException is logged and reported to
     * the callback through onError.
     */
    void quickAppInvokeInner(final String jsonData, final String rpkPackageName, IVOptCallback callback) {
        LocalLog.d(TAG, "quickAppInvokeInternal");
        try {
            // On the direct path this runs under mSync, and only after isNeedRetryConnect saw a
            // non-null stub.
            mMainProcReq.quickAppInvoke(jsonData, rpkPackageName, callback);
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[quickAppInvokeInner], e = ", e);
            if (callback != null) {
                try {
                    callback.onError(-1, String.valueOf(e));
                } catch (RemoteException e2) {
                    LocalLog.e(TAG, "[quickAppInvokeInner], e2 = ", e2);
                }
            }
        }
    }

    @Override
    protected String getName() {
        // Also serves as the class name in the ComponentName that isNeedRetryConnect binds to.
        return TAG;
    }
}
