/*
 * Forwards each IUIHandle request to a remote UI service by wrapping it in a ConnectCenterTask,
 * whose callUIServiceMethod override receives the IUIHandle proxy that makes the real call. Calls
 * with no return value are queued on the single-thread executor from UIHandleBase, so they reach
 * the service in the order they were made. The two calls that return values run their task on the
 * caller's thread and read the result back out of captured arrays. Per-device UI listeners are
 * kept in a map and registered again when a package whose binder died connects again. Bind and
 * auth results arrive on two static stubs that pass them to ConnCenterCardSdk.
 */
package com.vivo.connectcenter.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.IAuthResultCallback;
import com.vivo.connectcenter.IBindDeviceResultCallback;
import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.IScanResultCallback;
import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.IUpdateUIListener;
import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.connectcenter.service.ConnectCenterConnection;
import com.vivo.connectcenter.service.ConnectCenterTask;
import com.vivo.connectcenter.service.IConnectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The queued methods log and return without throwing when mContext or the executor is null. The
 * executor is null after release(), so those calls are dropped from then on.
 */
public class RemoteUIHandle extends UIHandleBase {
    protected Context mContext;
    public static final String TAG = "RemoteUIHandle";
    /**
     * Package name of the last binder that died. It stays set until a service connection for that
     * same package triggers the listener replay, and a later death of another package overwrites
     * it.
     */
    private String mDiedPackage;

    /**
     * Maps deviceId to its listener, one listener per device, so a second addCallback for the same
     * deviceId replaces the first. It is a ConcurrentHashMap because onServiceConnected iterates
     * it while addCallback or removeCallback may be changing it, and that iteration does not throw
     * ConcurrentModificationException.
     */
    private final Map<String, IUpdateUIListener> mUpdateUIListenerMap = new ConcurrentHashMap<>();

    /**
     * The super constructor registers the package name with ConnectCenterConnection before the
     * connection listener is installed here. This constructor queues no task; the bind and auth
     * callbacks are registered only when initConnection runs.
     */
    public RemoteUIHandle(Context context) {
        super(context);
        mContext = context;
        restoreUpdateUIListener();
    }

    /**
     * Listens for binder death and reconnection so that listeners added before the service died
     * are registered with it again afterwards.
     */
    private void restoreUpdateUIListener() {
        ConnectCenterConnection.getInstance(mContext).setConnectionListener(new IConnectListener() {
            @Override
            public void onBinderDied(String packageName) {
                // Remembered so that onServiceConnected can tell a reconnection after a death from
                // any other connection.
                mDiedPackage = packageName;
                ConnCenterCardSdk.onBinderDied(packageName);
                VLog.d(TAG, "[restoreUpdateUIListener] onBinderDied : " + packageName);
            }

            @Override
            public void onServiceConnected(String packageName) {
                // Replay happens only for the package that died; any other connection leaves the
                // map untouched. Example: the binder of package "a" dies, so mDiedPackage = "a";
                // onServiceConnected("b") then does nothing, while onServiceConnected("a") re-adds
                // every stored listener.
                if (mDiedPackage != null && TextUtils.equals(packageName, mDiedPackage)) {
                    VLog.d(TAG, "[restoreUpdateUIListener]  is reconnected onServiceConnected : " + packageName);
                    for (Map.Entry<String, IUpdateUIListener> entry : mUpdateUIListenerMap.entrySet()) {
                        if (entry != null) {
                            try {
                                // addCallback puts the same key and value back, which leaves the
                                // map's contents unchanged, and queues a fresh registration task
                                // for the service. A failure for one entry is logged and the loop
                                // goes on.
                                addCallback(entry.getKey(), entry.getValue());
                            } catch (RemoteException e) {
                                VLog.e(TAG, "restoreUpdateUIListener addCallback " + e.getMessage());
                            }
                        }
                    }
                    // Cleared after the replay so that a later ordinary reconnection of the same
                    // package does not replay again.
                    mDiedPackage = null;
                }
            }
        });
    }

    /**
     * Queues a task whose callbacks only log, ahead of the bind and auth registrations. On the
     * single executor thread it therefore runs before them.
     */
    public void initConnection() {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "initConnection context or executor is null!!!");
            return;
        }
        VLog.i(TAG, "initConnection ");
        mExecutorService.submit(new ConnectCenterTask<String>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, String str) {
                VLog.i(TAG, "initConnection callUIServiceMethod");
            }

            @Override
            public void callError() {
                VLog.d(TAG,"initConnection call error. ");
            }
        });
        // Both calls submit to the same executor after the first task, so the service gets the
        // bind callback first and then the auth callback. The stubs are static and shared by all
        // instances.
        try {
            addBindDeviceResultCallback(mBindDeviceResultCallback);
            addAuthResultCallback(mAuthResultCallback);
        } catch (RemoteException e) {
            VLog.e(TAG,"[initConnection] remote err");
        }
    }

    /**
     * Returns the locally stored listener for the device, or null if none was added or it has been
     * removed; the service is not queried.
     */
    public IUpdateUIListener getCardListener(String deviceId) {
        return mUpdateUIListenerMap.get(deviceId);
    }

    /**
     * Asynchronous: this returns at once, and the result comes back through the device-result
     * callback. The task is built with deviceResult and makes the remote call with the
     * IDeviceResult it passes to callUIServiceMethod.
     */
    @Override
    public void getDeviceById(String deviceId, IDeviceResult deviceResult) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "getDeviceById " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.i(TAG, "getDeviceById " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<IDeviceResult>(mContext, deviceResult) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, IDeviceResult iDeviceResult) throws RemoteException {
                VLog.d(TAG, " getDeviceById in RemoteUIHandle " + deviceId);
                uiHandleProxy.getDeviceById(deviceId, iDeviceResult);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "getDeviceById call error. ");
            }
        });
    }

    /**
     * Same queued pattern as getDeviceById. dispatchJson is passed through unparsed and is only
     * logged here.
     */
    @Override
    public void onServiceDispatch(String deviceId, String dispatchJson, ICallbackResult callback) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "onServiceDispatch " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.i(TAG, "onServiceDispatch " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, ICallbackResult iCallbackResult) throws RemoteException {
                VLog.d(TAG, " onServiceDispatch in RemoteUIHandle " + dispatchJson);
                uiHandleProxy.onServiceDispatch(deviceId, dispatchJson, iCallbackResult);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "onServiceDispatch call error. ");
            }
        });
    }

    /**
     * Queued; the Bundle is passed on to the service as given.
     */
    @Override
    public void bundleTransmit(String deviceId, String methodType, Bundle message, IBundleMessageCallback callback) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "bundleTransmit " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.d(TAG, " bundleTransmit  " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<IBundleMessageCallback>(mContext, callback) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, IBundleMessageCallback bundleMessageCallback) throws RemoteException {
                VLog.d(TAG, " bundleTransmit  callUIServiceMethod " + deviceId);
                uiHandleProxy.bundleTransmit(deviceId, methodType, message, callback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "bundleTransmit call error. ");
            }

        });

    }

    /**
     * Stores the listener first and then queues the service registration. Because the put comes
     * before the context and executor check, the listener is kept for replay even when nothing can
     * be sent right now.
     */
    @Override
    public void addCallback(String deviceId, IUpdateUIListener iUpdateUIListener) throws RemoteException {
        // TextUtils.isEmpty is true for both null and "", so neither is stored or sent.
        // ConcurrentHashMap would also throw on a null key.
        if (TextUtils.isEmpty(deviceId)) {
            VLog.d(TAG, "deviceId == null");
            return;
        }

        mUpdateUIListenerMap.put(deviceId, iUpdateUIListener);
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "addCallback " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.d(TAG, " addCallback  " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " addCallback  callUIServiceMethod " + deviceId);
                uiHandleProxy.addCallback(deviceId, iUpdateUIListener);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "addCallback call error. ");
            }
        });
    }

    /**
     * Queues the unregister task, then drops the stored entry by deviceId alone, whatever listener
     * is passed. If context or executor is null it returns before the removal, so the listener
     * stays in the map and would still be replayed after a reconnection.
     */
    @Override
    public void removeCallback(String deviceId, IUpdateUIListener iUpdateUIListener) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "removeCallback " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.d(TAG, " removeCallback  " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " removeCallback  callUIServiceMethod " + deviceId);
                uiHandleProxy.removeCallback(deviceId, iUpdateUIListener);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "removeCallback call error. ");
            }
        });
        // Removed at submit time, before the queued task has run on the executor thread.
        mUpdateUIListenerMap.remove(deviceId);
    }

    /**
     * Synchronous: the task runs on the calling thread through run(), not on the executor. There
     * are three possible outcomes: the service's list copied into serviceList, null when the
     * service returned null, or an empty list when callUIServiceMethod was never reached.
     */
    @Override
    public List<String> supportServiceRequestByDevice(String deviceId) throws RemoteException {
        final List<String> serviceList = new ArrayList<>();
        // A one-element array is used because the anonymous task can capture only effectively
        // final locals, yet it must report whether the result was null.
        final boolean[] isResultNull = {false};
        VLog.d(TAG, " supportServiceRequestByDevice  " + deviceId);
        ConnectCenterTask<String> task = new ConnectCenterTask<String>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, String str) throws RemoteException {
                VLog.d(TAG, " supportServiceRequestByDevice  callUIServiceMethod " + deviceId);
                List<String> result = uiHandleProxy.supportServiceRequestByDevice(deviceId);
                if (result == null) {
                    isResultNull[0] = true;
                } else {
                    // Copies the elements into the local list, so the caller gets serviceList
                    // rather than the list object the proxy returned.
                    serviceList.addAll(result);
                }
            }

            @Override
            public void callError() throws RemoteException {
                Log.d(TAG, "callError: getSupportServiceByDevice");
            }
        };
        // run() is called directly, so the caller is blocked until the task returns, and this call
        // is not ordered with the queued ones.
        task.run();
        if (isResultNull[0]) {
            // a null list from the service is passed on as null
            return null;
        }
        Log.d(TAG, "supportServiceRequestByDevice:  return : " + serviceList);
        return serviceList;
    }

    /**
     * Synchronous like supportServiceRequestByDevice. Only mContext is checked, so this still runs
     * after the executor has been released.
     */
    @Override
    public int checkServiceIfInUsing(String deviceId, String serviceId) throws RemoteException {
        if (mContext == null) {
            VLog.e(TAG, "checkServiceIfInUsing " + deviceId + " context or executor is null!!!");
            return 0;
        }
        // Starts at 0, so 0 is returned both when the context is null and when callUIServiceMethod
        // never runs. If the service answers 2, that value is written to usingState[0] and
        // returned.
        final int[] usingState = new int[1];
        VLog.d(TAG, " checkServiceIfInUsing   " + deviceId);
        ConnectCenterTask<String> task = new ConnectCenterTask<String>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, String str) throws RemoteException {
                VLog.d(TAG, " checkServiceIfInUsing  callUIServiceMethod  " + deviceId);
                usingState[0] = uiHandleProxy.checkServiceIfInUsing(deviceId, serviceId);
            }

            @Override
            public void callError() throws RemoteException {
                Log.d(TAG, "callError: checkServiceIfInUsing");
            }

        };
        task.run();
        return usingState[0];
    }

    /**
     * Queued. The task uses the deviceIds reference when it runs, not a copy taken at submit time,
     * so later changes the caller makes to the list are seen.
     */
    @Override
    public void requestDeviceConnections(List<String> deviceIds, ICallbackResult callback) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "requestDeviceConnections context or executor is null!!!");
            return;
        }
        VLog.d(TAG, " requestDeviceConnections   " + deviceIds);
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " requestDeviceConnections callUIServiceMethod  " + String.valueOf(deviceIds));
                uiHandleProxy.requestDeviceConnections(deviceIds, callback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "requestDeviceConnections call error. ");
            }
        });
    }

    /**
     * Queued; propertyType and callback go to the service unchanged.
     */
    @Override
    public void getPropertyInfo(String deviceId, String propertyType, ICallbackResult callback) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "getPropertyInfo " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.d(TAG, " getPropertyInfo   " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " getPropertyInfo  callUIServiceMethod " + deviceId);
                uiHandleProxy.getPropertyInfo(deviceId, propertyType, callback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "getPropertyInfo call error. ");
            }
        });
    }

    /**
     * Only callback is required; a null scanResultCallback is passed on to the service as is.
     */
    @Override
    public void startScan(ICallbackResult callback, IScanResultCallback scanResultCallback) throws RemoteException {
        if (callback == null) {
            VLog.e(TAG, "[startScan] params is null!!!");
            return;
        }
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "[startScan] context or executor is null!!!");
            return;
        }
        VLog.d(TAG, "[startScan]");
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " [startScan] callUIServiceMethod");
                uiHandleProxy.startScan(callback, scanResultCallback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "startScan call error. ");
            }
        });
    }

    /**
     * Requires a non-null callback. It is queued like startScan, so a stop issued after a start
     * reaches the service after it.
     */
    @Override
    public void stopScan(ICallbackResult callback) throws RemoteException {
        if (callback == null) {
            VLog.e(TAG, "[stopScan] params is null!!!");
            return;
        }
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "[stopScan] context or executor is null!!!");
            return;
        }
        VLog.d(TAG, "[stopScan]");
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " [stopScan] callUIServiceMethod");
                uiHandleProxy.stopScan(callback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "stopScan call error. ");
            }
        });
    }

    /**
     * Registers one bind-result callback with the service; initConnection passes the static
     * mBindDeviceResultCallback.
     */
    @Override
    public void addBindDeviceResultCallback(IBindDeviceResultCallback callback) throws RemoteException {
        VLog.e(TAG, "addBindDeviceResultCallback");
        if (callback == null) {
            VLog.e(TAG, "[addBindDeviceResultCallback] params is null!!!");
            return;
        }
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "[addBindDeviceResultCallback] context or executor is null!!!");
            return;
        }
        VLog.d(TAG, "[addBindDeviceResultCallback]");
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " [addBindDeviceResultCallback] callUIServiceMethod");
                uiHandleProxy.addBindDeviceResultCallback(callback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "addBindDeviceResultCallback call error. ");
            }
        });
    }

    /**
     * Queued behind any earlier add, so an add followed by a remove reaches the service in that
     * order.
     */
    @Override
    public void removeBindDeviceResultCallback() throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "[removeBindDeviceResultCallback] context or executor is null!!!");
            return;
        }
        VLog.d(TAG, "[removeBindDeviceResultCallback]");
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " [removeBindDeviceResultCallback] callUIServiceMethod");
                uiHandleProxy.removeBindDeviceResultCallback();
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "removeBindDeviceResultCallback call error. ");
            }
        });
    }

    /**
     * Same checks and queueing as addBindDeviceResultCallback, applied to the auth result
     * callback.
     */
    @Override
    public void addAuthResultCallback(IAuthResultCallback callback) throws RemoteException {
        VLog.e(TAG, "addAuthResultCallback");
        if (callback == null) {
            VLog.e(TAG, "[addAuthResultCallback] params is null!!!");
            return;
        }
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "[addAuthResultCallback] context or executor is null!!!");
            return;
        }
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " [addAuthResultCallback] callUIServiceMethod");
                uiHandleProxy.addAuthResultCallback(callback);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "addAuthResultCallback call error. ");
            }
        });
    }

    @Override
    public void removeAuthResultCallback() throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "[removeAuthResultCallback] context or executor is null!!!");
            return;
        }
        VLog.d(TAG, "[removeAuthResultCallback]");
        mExecutorService.submit(new ConnectCenterTask<Object>(mContext) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, Object str) throws RemoteException {
                VLog.d(TAG, " [removeAuthResultCallback] callUIServiceMethod");
                uiHandleProxy.removeAuthResultCallback();
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "removeAuthResultCallback call error. ");
            }
        });
    }

    /**
     * Like onServiceDispatch, but dispatchType is passed through as well.
     */
    @Override
    public void onDispatchAction(String deviceId, String dispatchType, String dispatchJson, ICallbackResult callback) throws RemoteException {
        if (mContext == null || mExecutorService == null) {
            VLog.e(TAG, "onDispatchAction " + deviceId + " context or executor is null!!!");
            return;
        }
        VLog.i(TAG, "onDispatchAction " + deviceId);
        mExecutorService.submit(new ConnectCenterTask<ICallbackResult>(mContext, callback) {
            @Override
            public void callUIServiceMethod(IUIHandle uiHandleProxy, ICallbackResult iCallbackResult) throws RemoteException {
                VLog.d(TAG, " onDispatchAction in RemoteUIHandle " + dispatchJson);
                uiHandleProxy.onDispatchAction(deviceId, dispatchType, dispatchJson, iCallbackResult);
            }

            @Override
            public void callError() throws RemoteException {
                VLog.d(TAG, "onDispatchAction call error. ");
            }
        });
    }

    /**
     * Static, so one binder object is shared by every RemoteUIHandle and registered by each
     * initConnection call. Results go straight to ConnCenterCardSdk; the message is only logged.
     */
    private final static IBindDeviceResultCallback mBindDeviceResultCallback = new IBindDeviceResultCallback.Stub() {
        @Override
        public void onBindDeviceResult(String dd, String deviceType, int code, String message) {
            VLog.d(TAG, "onBindDeviceResult: dd = " + dd + ",mLoadType =" + deviceType + ", code = " + code +
                    ", message = " + message);
            ConnCenterCardSdk.onBindDeviceResult(dd, deviceType, code);
        }
    };

    /**
     * Static and shared in the same way. Unlike the bind stub, this one also forwards message to
     * ConnCenterCardSdk.
     */
    private final static IAuthResultCallback mAuthResultCallback = new IAuthResultCallback.Stub() {
        @Override
        public void onAuthResult(String pkgName, int code, String message) {
            VLog.d(TAG, "onAuthResult: pkgName = " + pkgName + " code = " + code + ", message = " + message);
            ConnCenterCardSdk.onAuthResult(pkgName, code, message);
        }
    };

}
