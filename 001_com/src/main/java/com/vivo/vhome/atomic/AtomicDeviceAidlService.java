/*
 * Bound Android service that answers remote widget clients through a Binder interface and replies
 * to each call with a JSON string through a callback. It queries device status for a widget id,
 * sends parameter or power commands, deletes a widget's server record, and moves a widget's
 * devices from an old id to a new id. Query and command calls run on a thread pool: each first
 * makes sure the user is logged in, then calls RequestHelper and maps the response to a result
 * code (200, 408 or 500 passed through, any other code becomes 9999, and 7001 when not logged in).
 * Id changes and delayed deletions are handled on a private HandlerThread, where the isChanging
 * flag makes a pending delete wait while a change is in progress. Started intents also carry
 * delete requests and trace events to report.
 */
package com.vivo.vhome.atomic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.DeviceAtomicAidlInterface;
import com.vivo.vhome.DeviceAtomicCallBack;
import com.vivo.vhome.atomic.bean.AtomicDeviceAidlRes;
import com.vivo.vhome.atomic.bean.AtomicReportData;
import com.vivo.vhome.atomic.bean.BaseAtomicDeviceAidlRes;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AtomicDeviceStatus;
import com.vivo.vhome.server.response.AtomicDeviceStatusRes;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc aidl对外提供服务类
 */
public class AtomicDeviceAidlService extends Service {
    private final static String TAG = "AtomicDeviceAidlService";
    /**
     * Background thread created in onCreate and quit in onDestroy; its looper serializes widget id
     * changes and deletions.
     */
    private HandlerThread handlerThread;
    /**
     * Handler on handlerThread's looper. It is set to null in onDestroy, and postOrRun then runs
     * work inline instead of posting it.
     */
    private Handler handler;
    /**
     * True from the start of a change message until the old id's status reply arrives or login
     * fails. While it is true, delete messages are re-queued every second instead of being sent.
     */
    private boolean isChanging;
    private static final int MSG_CHANGE_WIDGET = 1;
    private static final int MSG_DELETE_WIDGET = 2;

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before onStartCommand and onBind, so handler is ready before any intent or
        // Binder call uses it.
        handlerThread = new HandlerThread("AtomicDeviceAidlService");
        handlerThread.start();
        handler = new WidgetHandler(handlerThread.getLooper());

        VHomeLog.logInfo(TAG, "AtomicDeviceAidlService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VHomeLog.logInfo(TAG, "onStartCommand intent:" + intent);
        if (intent != null) {
            VHomeLog.logInfo(TAG, "Action:" + intent.getAction());
            String action = intent.getAction();
            // The delete is delayed by 3000 ms rather than sent at once, so a widget id change
            // that starts in that window can hold it back. A missing extra yields id 0L.
            if ("delete_atomic_action".equals(action)) {
                long atomicId = IntentUtils2.getLongExtraSafe(intent, "atomic_id", 0L);
                Message message = handler.obtainMessage(MSG_DELETE_WIDGET);
                message.obj = atomicId;
                handler.sendMessageDelayed(message, 3000);
            } else if ("REPORT_TRACE_EVENT".equals(action)) {
                String extra = IntentUtils2.getStringExtraSafe(intent, "data");
                VHomeLog.logInfo(TAG, "atomicReportData");
                AtomicReportData atomicReportData = null;
                try {
                    atomicReportData = new Gson().fromJson(extra, AtomicReportData.class);
                } catch (JsonSyntaxException e) {
                    VHomeLog.logErrorWithTag(TAG, "atomicReportData JsonSyntaxException:" + e);
                }
                DataReportHelper.reportDeviceAtomic(atomicReportData);
            }
        }

        // Returns the platform's default start mode for this service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        VHomeLog.logInfo(TAG, "AtomicDeviceAidlService onBind");
        // Each bind creates a new stub whose methods call back into this service's handler and
        // helpers.
        return new AtomicDeviceBinder();
    }

    /**
     * Binder methods run on Binder threads. Query and command work is handed to the thread pool so
     * the remote call returns at once and the result arrives later through the callback.
     */
    public class AtomicDeviceBinder extends DeviceAtomicAidlInterface.Stub {
        @Override
        public void queryAtomic(final String widgetId, final DeviceAtomicCallBack callback) throws RemoteException {
            // Without a callback there is no way to return a result, so the request is not sent.
            if (callback == null) {
                return;
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Fast path when already logged in. Otherwise checkLogin answers
                    // asynchronously, and on failure the reply carries code 7001, the widget id
                    // and null device data.
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        sendAtomicDeviceData(widgetId, callback);
                    } else {
                        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                            @Override
                            public void onIsLogin(boolean isLogin) {
                                VHomeLog.logInfo(TAG, "isLogin:" + isLogin);
                                if (isLogin) {
                                    sendAtomicDeviceData(widgetId, callback);
                                } else {
                                    AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                                    atomicDeviceAidlRes.setDeviceData(null);
                                    atomicDeviceAidlRes.setWidgetId(widgetId);
                                    atomicDeviceAidlRes.setCode(7001);
                                    try {
                                        callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                    } catch (RemoteException e) {
                                        VHomeLog.logErrorWithTag(TAG, "getDeviceWidget RemoteException:" + e);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0);
        }

        @Override
        public void queryAtomicWithParam(final String widgetId, final String param, final DeviceAtomicCallBack callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        sendAtomicDevicePowerControl(widgetId, param, callback, true);
                    } else {
                        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                            @Override
                            public void onIsLogin(boolean isLogin) {
                                VHomeLog.logInfo(TAG, "isLogin:" + isLogin);
                                if (isLogin) {
                                    sendAtomicDevicePowerControl(widgetId, param, callback, true);
                                } else {
                                    AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                                    atomicDeviceAidlRes.setDeviceData(null);
                                    atomicDeviceAidlRes.setWidgetId(widgetId);
                                    atomicDeviceAidlRes.setCode(7001);
                                    try {
                                        callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                    } catch (RemoteException e) {
                                        VHomeLog.logErrorWithTag(TAG, "openPower RemoteException:" + e);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0);
        }

        @Override
        public void executeAtomic(final String widgetId, final String param, final DeviceAtomicCallBack callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        sendAtomicDevicePowerControl(widgetId, param, callback,false);
                    } else {
                        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                            @Override
                            public void onIsLogin(boolean isLogin) {
                                VHomeLog.logInfo(TAG, "isLogin:" + isLogin);
                                if (isLogin) {
                                    sendAtomicDevicePowerControl(widgetId, param, callback, false);
                                } else {
                                    AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                                    atomicDeviceAidlRes.setDeviceData(null);
                                    atomicDeviceAidlRes.setWidgetId(widgetId);
                                    atomicDeviceAidlRes.setCode(7001);
                                    try {
                                        if (callback != null) {
                                            callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                        }
                                    } catch (RemoteException e) {
                                        VHomeLog.logErrorWithTag(TAG, "closePower RemoteException:" + e);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0);
        }

        @Override
        public void updateAtomic(long widgetId, final DeviceAtomicCallBack callback) throws RemoteException {
            RequestHelper.deleteAtomicDeviceWidget(widgetId, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(final int code) {
                    VHomeLog.logInfo(TAG, "deleteAtomic deleteAtomic code:" + code);

                    BaseAtomicDeviceAidlRes baseAtomicDeviceAidlRes = new BaseAtomicDeviceAidlRes();
                    baseAtomicDeviceAidlRes.setCode(code);
                    // Appending "" turns the long id into its decimal string, e.g. 42 becomes
                    // "42", matching the string widget ids of the other replies.
                    baseAtomicDeviceAidlRes.setWidgetId(widgetId + "");
                    try {
                        if (callback != null) {
                            callback.onResult(GsonProvider.getSerializeNullsGson().toJson(baseAtomicDeviceAidlRes));
                        }
                    } catch (RemoteException e) {
                        VHomeLog.logErrorWithTag(TAG, "deleteAtomic RemoteException:" + e);
                    }
                }
            });
        }

        @Override
        public void updateAtomicPair(final long oldWidgetId, final long newWidgetId, final DeviceAtomicCallBack callback) throws RemoteException {
            VHomeLog.logDebug(TAG, "changeAppWidgetId oldWidgetId:" + oldWidgetId + " newWidgetId:" + newWidgetId);

            if (callback == null) {
                VHomeLog.logErrorWithTag(TAG, "callback is null, return. ");
                return;
            }

            // This message is sent without delay while delete messages wait 3 s, so a change
            // requested shortly after a delete intent runs first and holds that delete back.
            Message message = handler.obtainMessage(MSG_CHANGE_WIDGET);
            Object params[] = {oldWidgetId, newWidgetId, callback};
            message.obj = params;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on handlerThread and handles two message kinds: widget id changes and delayed
     * deletions.
     */
    private class WidgetHandler extends Handler {
        public WidgetHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_WIDGET: {
                    Object[] params = (Object[])msg.obj;
                    // The message object must hold two Long ids and a callback. Any other shape is
                    // dropped without a reply.
                    if (!(params[0] instanceof Long && params[1] instanceof Long
                            && params[2] instanceof DeviceAtomicCallBack)) {
                        return;
                    }
                    VHomeLog.logDebug(TAG, "[handleMessage] change widget id");

                    // The flag is set before the login check, so a delete that comes due while
                    // login is being checked also waits.
                    isChanging = true;
                    final long oldWidgetId = (long) params[0];
                    final long newWidgetId = (long) params[1];
                    final DeviceAtomicCallBack callback = (DeviceAtomicCallBack) params[2];

                    if (AccountManager2.getInstance().isLoggedIn()) {
                        sendChangeWidgetIdMessage(oldWidgetId, newWidgetId, callback);
                    } else {
                        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                            @Override
                            public void onIsLogin(final boolean isLogin) {
                                // Whatever thread checkLogin calls the listener on, postOrRun
                                // moves the work back to the handler thread, so isChanging and the
                                // change request are handled there.
                                postOrRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        VHomeLog.logInfo(TAG, "isLogin:" + isLogin);
                                        if (isLogin) {
                                            sendChangeWidgetIdMessage(oldWidgetId, newWidgetId, callback);
                                        } else {
                                            AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                                            atomicDeviceAidlRes.setDeviceData(null);
                                            atomicDeviceAidlRes.setWidgetId(newWidgetId + "");
                                            atomicDeviceAidlRes.setCode(7001);
                                            try {
                                                callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                            } catch (RemoteException e) {
                                                VHomeLog.logErrorWithTag(TAG, "getDeviceWidget RemoteException:" + e);
                                            }
                                            // On the not-logged-in path nothing else clears the
                                            // flag, so it is reset here to release pending
                                            // deletes.
                                            isChanging = false;
                                        }
                                    }
                                });
                            }
                        });
                    }
                    break;
                }
                case MSG_DELETE_WIDGET:
                    // The object is the atomic id put there by onStartCommand.
                    if (!(msg.obj instanceof Long)) {
                        return;
                    }
                    VHomeLog.logDebug(TAG, "[handleMessage] delete atomic, isChanging? " + isChanging);
                    // 如果在更新组件中，不要删除widget
                    if (!isChanging) {
                        RequestHelper.deleteAtomicDeviceWidget((long)msg.obj, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                VHomeLog.logInfo(TAG, "onStartCommand deleteAtomic code:" + code);
                            }
                        });
                    } else {
                        // The message being handled is recycled once handleMessage returns, so
                        // Message.obtain copies its what and obj into a fresh message. It is
                        // retried every 1000 ms until isChanging is false.
                        handler.sendMessageDelayed(Message.obtain(msg), 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queries the status of the old widget id. On 200 it registers the same device ids under the
     * new id with addAtomicDevice and replies with the new id and the old id's device list. The
     * reply code is 200 only when both requests succeed; an add failure gives 9999.
     */
    private void sendChangeWidgetIdMessage(final long oldWidgetId, final long newWidgetId, final DeviceAtomicCallBack callback) {
        VHomeLog.logDebug(TAG, "sendChangeWidgetIdMessage oldWidgetId:" + oldWidgetId + " newWidgetId:" + newWidgetId);

        RequestHelper.queryAtomicDeviceStatus(oldWidgetId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(final int code, Object object) {
                postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared as soon as the status reply arrives, before
                        // addAtomicDevice answers, so queued deletes may proceed from then on.
                        isChanging = false;
                        VHomeLog.logDebug(TAG, "sendChangeWidgetIdMessage onResponse code:" + code);

                        final AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                        switch (code) {
                            case 200:
                                AtomicDeviceStatusRes atomicDeviceStatusRes = (AtomicDeviceStatusRes) object;
                                // Collects the device ids of the old widget; e.g. statuses for
                                // devices 5 and 9 give [5, 9], which are then added under
                                // newWidgetId.
                                List<Long> deviceIds = new ArrayList<>();
                                for (AtomicDeviceStatus atomicDeviceStatus : atomicDeviceStatusRes.getData()) {
                                    deviceIds.add(atomicDeviceStatus.getDeviceId());
                                }
                                atomicDeviceAidlRes.setWidgetId(newWidgetId + "");
                                atomicDeviceAidlRes.setDeviceData(atomicDeviceStatusRes.getData());
                                RequestHelper.addAtomicDevice(deviceIds, newWidgetId, new RequestHelper.CodeCallback() {
                                    @Override
                                    public void onResponse(int code) {
                                        VHomeLog.logDebug(TAG, "sendChangeWidgetIdMessage onResponse code:" + code);

                                        // The reply object was filled with the new id and device
                                        // data before the request, so only the code is set here:
                                        // 200 on success, otherwise 9999 whatever the add code
                                        // was.
                                        if (code == 200) {
                                            atomicDeviceAidlRes.setCode(200);
                                        } else {
                                            atomicDeviceAidlRes.setCode(9999);
                                        }

                                        try {
                                            callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                        } catch (RemoteException e) {
                                            VHomeLog.logErrorWithTag(TAG, "sendChangeWidgetIdMessage queryAtomicDeviceStatus:" + e);
                                        }
                                    }
                                });
                                break;
                            // Codes 408 and 500 are passed through unchanged with null device
                            // data; every other status code becomes 9999.
                            case 408:
                            case 500:
                                atomicDeviceAidlRes.setCode(code);
                                atomicDeviceAidlRes.setWidgetId(newWidgetId + "");
                                atomicDeviceAidlRes.setDeviceData(null);
                                try {
                                    callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                } catch (RemoteException e) {
                                    VHomeLog.logErrorWithTag(TAG, "sendChangeWidgetIdMessage queryAtomicDeviceStatus:" + e);
                                }
                                break;
                            default:
                                atomicDeviceAidlRes.setCode(9999);
                                atomicDeviceAidlRes.setWidgetId(newWidgetId + "");
                                atomicDeviceAidlRes.setDeviceData(null);
                                try {
                                    callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                                } catch (RemoteException e) {
                                    VHomeLog.logErrorWithTag(TAG, "sendChangeWidgetIdMessage queryAtomicDeviceStatus:" + e);
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    private void postOrRun(Runnable runnable) {
        // handler is read once into a local, so onDestroy setting the field to null between the
        // check and the post cannot cause a null dereference. Handler.post returns false once the
        // looper is quitting, and the runnable then runs inline on the calling thread.
        Handler h = handler;
        if (h == null || !h.post(runnable)) {
            runnable.run();
        }
    }

    /**
     * Parses widgetId as a long for the status query and maps the response: 200 carries the status
     * data, 408 and 500 pass through with null data, and any other code, e.g. 404, becomes 9999.
     * The same widget id string is echoed back in every case.
     */
    private void sendAtomicDeviceData(final String widgetId, final DeviceAtomicCallBack callback) {
        RequestHelper.queryAtomicDeviceStatus(Long.valueOf(widgetId), new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                switch (code) {
                    case 200:
                        AtomicDeviceStatusRes atomicDeviceStatusRes = (AtomicDeviceStatusRes) object;
                        atomicDeviceAidlRes.setDeviceData(atomicDeviceStatusRes.getData());
                        atomicDeviceAidlRes.setWidgetId(widgetId);
                        atomicDeviceAidlRes.setCode(200);
                        break;
                    case 408:
                    case 500:
                        atomicDeviceAidlRes.setCode(code);
                        atomicDeviceAidlRes.setWidgetId(widgetId);
                        atomicDeviceAidlRes.setDeviceData(null);
                        break;
                    default:
                        atomicDeviceAidlRes.setCode(9999);
                        atomicDeviceAidlRes.setWidgetId(widgetId);
                        atomicDeviceAidlRes.setDeviceData(null);
                        break;
                }
                try {

                    // The reply is serialized twice, once for the debug log and once for the
                    // callback.
                    VHomeLog.logDebug(TAG, "sendAtomicDeviceData deviceAtomicCallBack:" + GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                    callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                } catch (RemoteException e) {
                    VHomeLog.logErrorWithTag(TAG, "sendAtomicDeviceData queryAtomicDeviceStatus:" + e);
                }
            }
        });
    }

    /**
     * Sends cmd with the isPowerOn flag for the widget's devices. The reply follows the same code
     * mapping as sendAtomicDeviceData, and the whole switch sits in one try, so a RemoteException
     * from any branch is logged.
     */
    private void sendAtomicDevicePowerControl(final String widgetId, final String cmd, final DeviceAtomicCallBack callback, boolean isPowerOn) {
        RequestHelper.atomicDevicePowerControl(Long.valueOf(widgetId), cmd,isPowerOn, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                AtomicDeviceAidlRes atomicDeviceAidlRes = new AtomicDeviceAidlRes();
                try {
                    switch (code) {
                        case 200:
                            // On 200 the response object is an AtomicDeviceStatusRes whose data
                            // becomes the reply's device data.
                            AtomicDeviceStatusRes atomicDeviceStatusRes = (AtomicDeviceStatusRes) object;
                            atomicDeviceAidlRes.setDeviceData(atomicDeviceStatusRes.getData());
                            atomicDeviceAidlRes.setWidgetId(widgetId);
                            atomicDeviceAidlRes.setCode(200);
                            callback.onResult(GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes));
                            break;
                        case 408:
                        case 500:
                            atomicDeviceAidlRes.setCode(code);
                            atomicDeviceAidlRes.setWidgetId(widgetId);
                            atomicDeviceAidlRes.setDeviceData(null);
                            String errorAtomicDeviceAidlRes = GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes);
                            callback.onResult(errorAtomicDeviceAidlRes);
                            break;
                        default:
                            atomicDeviceAidlRes.setCode(9999);
                            atomicDeviceAidlRes.setWidgetId(widgetId);
                            atomicDeviceAidlRes.setDeviceData(null);
                            String defaultAtomicDeviceAidlRes = GsonProvider.getSerializeNullsGson().toJson(atomicDeviceAidlRes);
                            callback.onResult(defaultAtomicDeviceAidlRes);
                            break;
                    }
                } catch (RemoteException e) {
                    VHomeLog.logErrorWithTag(TAG, "atomicDevicePowerControl:" + e);
                }
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VHomeLog.logInfo(TAG, "AtomicDeviceAidlService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages already due finish but discards delayed ones not yet due, such
        // as a delete still inside its 3 s delay or a 1 s retry. Setting handler to null
        // afterwards makes later postOrRun calls from request callbacks run inline.
        handlerThread.quitSafely();
        handlerThread = null;
        handler = null;
        super.onDestroy();
    }

}
