/*
 * Implements the connection-base API on ConnectCenterTask, with each call wrapping one remote
 * method of the connect-center manager in an anonymous task. The queries getBoundDevices and
 * queryDeviceData run their task on the calling thread and return what its callback wrote into a
 * local holder. Registrations are submitted to the inherited single-thread executor, so they run
 * in submit order and the method returns at once. The error hooks log the failure, and the
 * callback registrations also report a failure code to the caller's CallbackResult.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.connbase.IClient;
import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ConnBaseImpl extends ConnBaseApi {

    private static final String TAG = "ConnBaseImpl";

    /**
     * Last observer recorded by registerObserver. It is written on the executor thread and read on
     * the caller's, and is used only to skip repeating the same registration.
     */
    private ConnBaseObserver mObserver;
    private final Context mContext;

    public ConnBaseImpl(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public List<BoundDeviceInfo> getBoundDevices() throws RemoteException {
        CCLogUtil.e(TAG, "getAllBoundDevice");
        final List<BoundDeviceInfo> devInfos = new ArrayList<>();
        ConnectCenterTask task = new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String arg)
                                                                       throws RemoteException {
                CCLogUtil.e(TAG, "callConnectCenterMethod start");
                List<BoundDeviceInfo> allBoundDevice =
                        client.getConnectCenterManager().getBoundDevices();
                // A null remote list leaves devInfos empty.
                if (allBoundDevice != null) {
                    devInfos.addAll(allBoundDevice);
                }
                CCLogUtil.e(TAG, "callConnectCenterMethod end");
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getAllBoundDevice");
            }
        };
        task.run();
        CCLogUtil.e(TAG, "return");
        return devInfos;
    }

    @Override
    public void registerObserver(final ConnBaseObserver observer) throws RemoteException {
        // Skips the remote call when this same observer object is already recorded. A different
        // observer, or any observer after callError reset the field to null, goes through.
        if (this.mObserver == observer) {
            return;
        }
        // The task is queued, so the method returns before registration happens. Two quick calls
        // with the same observer can both pass the check above, because mObserver is only updated
        // when the task runs.
        mExecutorService.submit(new ConnectCenterTask<ConnBaseObserver>(mContext, observer) {
            @Override
            public void callConnectCenterMethod(IClient client, ConnBaseObserver arg)
                                                                       throws RemoteException {
                CCLogUtil.i(TAG, "[callConnectCenterMethod] start");
                if (client == null) {
                    CCLogUtil.i(TAG, "client is null");
                } else {
                    CCLogUtil.i(TAG, "client is not null");
                    client.getConnectCenterManager().registerObserver(arg);
                }
                CCLogUtil.i(TAG, "[callConnectCenterMethod] end");
                // Recorded even when client was null and nothing was registered, so later calls
                // with this observer are skipped.
                ConnBaseImpl.this.mObserver = observer;
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: setCallbackObserver");
                // Cleared so the next registerObserver call retries instead of being skipped.
                ConnBaseImpl.this.mObserver = null;
            }
        });
    }

    @Override
    public void registerCallback(final String deviceId, final CallbackResult callback)
                                                                       throws RemoteException {
        mExecutorService.submit(new ConnectCenterTask<CallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, CallbackResult arg)
                                                                       throws RemoteException {
                // Passes the captured callback, which is the same object the task received as arg.
                client.getConnectCenterManager().registerCallback(deviceId, callback);
            }

            @Override
            public void callError() throws RemoteException {
                // The queued method has no return value, so failure is reported through the
                // caller's callback with bindFailed (-1) and the bind-failed text.
                if (callback != null) {
                    callback.onCallbackResult(ConnectCenterCode.bindFailed,
                                               ConnectCenterConstants.ERROR_BIND_FAILED_DEC);
                }
            }
        });
    }

    @Override
    public void unregisterCallback(final String deviceId, final CallbackResult callback)
                                                                       throws RemoteException {
        mExecutorService.submit(new ConnectCenterTask<CallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, CallbackResult arg)
                                                                       throws RemoteException {
                client.getConnectCenterManager().unregisterCallback(deviceId, callback);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: unbindDevice");
                // Unregister failures are reported with the same bindFailed code and text as
                // register failures.
                if (callback != null) {
                    callback.onCallbackResult(ConnectCenterCode.bindFailed,
                                              ConnectCenterConstants.ERROR_BIND_FAILED_DEC);
                }
            }
        });
    }

    @Override
    public String queryDeviceData(final String deviceId) throws RemoteException {
        CCLogUtil.i(TAG, "getMacByDeviceId");
        final String[] resList = new String[1];
        ConnectCenterTask task = new ConnectCenterTask<String>(mContext) {
            @Override
            public void callConnectCenterMethod(IClient client, String arg)
                                                                       throws RemoteException {
                String macByDeviceId = client.getConnectCenterManager().queryDeviceData(deviceId);
                if (TextUtils.isEmpty(macByDeviceId)) {
                    resList[0] = "";
                } else {
                    resList[0] = macByDeviceId;
                }
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: getMacByDeviceId");
            }
        };
        task.run();
        CCLogUtil.i(TAG, "return");
        return resList[0];
    }

    @Override
    public void registerCallbackList(final List<String> deviceIds, final CallbackResult callback) {
        CCLogUtil.i(TAG, "onDeviceOrderChange");
        mExecutorService.submit(new ConnectCenterTask<CallbackResult>(mContext, callback) {
            @Override
            public void callConnectCenterMethod(IClient client, CallbackResult arg)
                                                                       throws RemoteException {
                client.getConnectCenterManager().registerCallbackList(deviceIds, callback);
            }

            @Override
            public void callError() throws RemoteException {
                CCLogUtil.e(TAG, "callError: onDeviceOrderChange");
                // This path reports sortFailed (-2) with an empty message instead of bindFailed.
                if (callback != null) {
                    callback.onCallbackResult(ConnectCenterCode.sortFailed, "");
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
