/*
 * Binds, per widget id, to a remote AIDL service reached by an intent action in a fixed package,
 * and sends it one event whose Bundle describes an IR device. getDeviceStatus and
 * controlDevicePower store the action and optional callback for the widget id in static maps.
 * initParams then fills that widget's Bundle and either binds or dispatches over the existing
 * connection. When binding completes, onServiceConnected stores the interface and calls
 * callService, which reads the maps and turns a status reply into two booleans for the caller.
 * disconnectService unbinds and drops the connection and interface for one widget.
 */
package com.vivo.vhome.smartWidget.utils;

import static com.vivo.vhome.smartWidget.utils.WidgetConstant.ACTION_INTENT_VHOME_ATOMIC_SERVER;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.ACTION_KEYGUARD_WIDGET_CONTROL_IR_DEVICE_POWER;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.ACTION_KEYGUARD_WIDGET_GET_IR_DEVICE_STATUS;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.KEY_DEVICE_ID;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.KEY_IR_DEVICE_KEY;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.KEY_IR_DEVICE_KEY_NEW;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.KEY_POWER;
import static com.vivo.vhome.smartWidget.utils.WidgetConstant.KEY_WIDGET_CLASS_ID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vhome.AtomicAidlInterface;
import com.vivo.vhome.GetAtomicCallBack;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;

/**
 * @Description 桌面插件远程服务连接控制者
 */
public class WidgetAidlServiceManager {

    private static final String TAG = "WidgetAidlServiceManager";

    /**
     * Every map is keyed by widget id and touched only under the class monitor, through the static
     * synchronized methods or the synchronized blocks in the connection callbacks; the reply
     * callback uses captured locals instead.
     */
    private static HashMap<Integer, ServiceConnection> mMapServiceConnection = new HashMap<>();
    private static HashMap<Integer, WidgetAidlServiceManager> mMapAidlServiceManager = new HashMap<>();
    private static HashMap<Integer, AtomicAidlInterface> mMapAidlInterface = new HashMap<>();
    private static HashMap<Integer, AidlServiceCallback> mMapCallback = new HashMap<>();
    private static HashMap<Integer, String> mMapAction = new HashMap<>();
    private static HashMap<Integer, Bundle> mMapBundle = new HashMap<>();

    private WidgetAidlServiceManager() {
        VHomeLog.logDebug(TAG, "[WidgetAidlServiceManager] constructor");
    }

    /**
     * @Description 通过vhome获取设备状态
     */
    public static synchronized void getDeviceStatus(int widgetId, IrDeviceInfo vhomeDeviceId, AidlServiceCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[getDeviceStatus] widgetId < 0 or callback is null");
        }
        if (mMapAidlServiceManager.get(widgetId) == null) {
            WidgetAidlServiceManager manager = new WidgetAidlServiceManager();
            mMapAidlServiceManager.put(widgetId, manager);
        }
        // Overwrites any earlier request for this widget id, so while a bind is still pending only
        // the latest action and callback are sent once the service connects.
        mMapCallback.put(widgetId, callback);
        mMapAction.put(widgetId, ACTION_KEYGUARD_WIDGET_GET_IR_DEVICE_STATUS);
        initParams(widgetId, vhomeDeviceId);
    }

    /**
     * @Description 将设备开关机
     */
    public static synchronized void controlDevicePower(int widgetId, IrDeviceInfo vhomeDeviceId) {
        if (mMapAidlServiceManager.get(widgetId) == null) {
            WidgetAidlServiceManager manager = new WidgetAidlServiceManager();
            mMapAidlServiceManager.put(widgetId, manager);
        }
        // A null callback makes the power request one-way: callService has nobody to notify for
        // it.
        mMapCallback.put(widgetId, null);
        mMapAction.put(widgetId, ACTION_KEYGUARD_WIDGET_CONTROL_IR_DEVICE_POWER);
        initParams(widgetId, vhomeDeviceId);
    }

    private static synchronized void initParams(int widgetId, IrDeviceInfo deviceInfo) {
        // A request failing any check is logged and dropped before binding, while the action and
        // callback stored by the caller stay in the maps; for example widgetId 3 with getId() 0
        // returns here.
        if (widgetId < 0 || deviceInfo == null || deviceInfo.getId() <= 0 || TextUtils.isEmpty(deviceInfo.getCpDeviceId()) || deviceInfo.getClassId() < 0) {
            VHomeLog.logErrorWithTag(TAG, "[initParams] params is error");
            return;
        }

        // One Bundle per widget is reused and cleared first, so keys from the previous device are
        // not sent with the next request.
        Bundle bundle = mMapBundle.get(widgetId);
        if (bundle == null) {
            bundle = new Bundle();
            mMapBundle.put(widgetId, bundle);
        } else {
            bundle.clear();
        }
        bundle.putString(KEY_IR_DEVICE_KEY, deviceInfo.getDeviceId());
        bundle.putLong(KEY_IR_DEVICE_KEY_NEW, deviceInfo.getId());
        bundle.putString(KEY_DEVICE_ID, deviceInfo.getCpDeviceId());
        bundle.putInt(KEY_WIDGET_CLASS_ID, deviceInfo.getClassId());
        VHomeLog.logDebug(TAG, String.format("[initParams] id=%s, cpDid=%s, classId=%s, did=%s ", deviceInfo.getId(), deviceInfo.getCpDeviceId(), deviceInfo.getClassId(), deviceInfo.getDeviceId()));

        // The first request for a widget binds, and its event goes out from onServiceConnected.
        // Later requests reuse the stored connection and dispatch at once; if the interface is not
        // connected yet, callService logs and sends nothing, and onServiceConnected sends whatever
        // the maps hold when it runs.
        if (mMapServiceConnection.get(widgetId) == null) {
            Intent intent = new Intent(ACTION_INTENT_VHOME_ATOMIC_SERVER);
            intent.setPackage("com.vivo.vhome");
            ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    VHomeLog.logInfo(TAG, "[onServiceConnected]");
                    AtomicAidlInterface iAtomicFibClient = AtomicAidlInterface.Stub.asInterface(service);
                    // Takes the class lock because this callback runs outside the synchronized
                    // static methods that write the same maps.
                    synchronized (WidgetAidlServiceManager.class) {
                        mMapAidlInterface.put(widgetId, iAtomicFibClient);
                        callService(widgetId);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    VHomeLog.logInfo(TAG, "[onServiceDisconnected]");
                    // Clears the request state but keeps the entry in mMapServiceConnection, so a
                    // later initParams does not bind again; it calls callService, which sends
                    // nothing until onServiceConnected stores a new interface.
                    synchronized (WidgetAidlServiceManager.class) {
                        mMapAidlServiceManager.remove(widgetId);
                        mMapAidlInterface.remove(widgetId);
                        mMapCallback.remove(widgetId);
                        mMapAction.remove(widgetId);
                        Bundle bundle = mMapBundle.get(widgetId);
                        if (bundle != null) {
                            bundle.clear();
                        }
                        mMapBundle.remove(widgetId);
                    }
                }
            };
            // Binding is asynchronous, so nothing is sent here; the stored connection is what
            // later requests and disconnectService look up.
            AppContextHolder.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            mMapServiceConnection.put(widgetId, serviceConnection);
        } else {
            callService(widgetId);
        }
    }

    private static synchronized void callService(int widgetId) {
        AtomicAidlInterface hostAidlInterface = mMapAidlInterface.get(widgetId);
        String action = mMapAction.get(widgetId);
        AidlServiceCallback dispatchedCallback = mMapCallback.get(widgetId);
        Bundle bundle = mMapBundle.get(widgetId);
        VHomeLog.logDebug(TAG, String.format("[callService] hostAidlInterface=%s, action=%s, bundle=%s", hostAidlInterface, action, bundle));
        // The interface, the bundle and a non-empty action must all be present, otherwise the
        // request is only logged.
        if (hostAidlInterface != null && bundle != null && !TextUtils.isEmpty(action)) {
            try {
                hostAidlInterface.dispatchEvent(action, bundle, new GetAtomicCallBack.Stub() {
                    @Override
                    public void callback(String json) throws RemoteException {
                        VHomeLog.logDebug(TAG, String.format("[callback] json=%s", json));
                        // These are the action and callback captured when this request was
                        // dispatched, so a newer request for the same widget cannot redirect this
                        // reply.
                        String currentAction= action;
                        AidlServiceCallback serviceCallback= dispatchedCallback;
                        if (ACTION_KEYGUARD_WIDGET_GET_IR_DEVICE_STATUS.equals(currentAction)) {
                            boolean state = false;
                            boolean acState = false;
                            // A status reply is parsed only if it contains the text power and a
                            // callback is waiting. Gson reads JSON booleans into Boolean values,
                            // so {"power":true,"ac_state":false} gives callback(true, false); an
                            // empty reply or one without power gives callback(false, false).
                            if (!TextUtils.isEmpty(json) && json.contains(KEY_POWER) && serviceCallback != null) {
                                HashMap<String, Boolean> map = new Gson().fromJson(json, HashMap.class);
                                state = map.get(KEY_POWER);
                                acState = map.get("ac_state");
                                serviceCallback.callback(state, acState);
                            } else {
                                VHomeLog.logErrorWithTag(TAG, "[callback] error");
                                if (serviceCallback != null) {
                                    serviceCallback.callback(state, acState);
                                }
                            }
                        } else if (ACTION_KEYGUARD_WIDGET_CONTROL_IR_DEVICE_POWER.equals(currentAction)) {

                        }
                    }
                });
            } catch (Exception e) {
                // Any exception from dispatchEvent, such as a RemoteException from a dead binder,
                // unbinds this widget and answers a waiting status request with false, false so
                // the caller still gets a reply.
                VHomeLog.logErrorWithTag(TAG, String.format("[callService] error = %s", e));
                disconnectService(widgetId);
                if (ACTION_KEYGUARD_WIDGET_GET_IR_DEVICE_STATUS.equals(action) && dispatchedCallback != null) {
                    dispatchedCallback.callback(false, false);
                }
            }
        }else {
            VHomeLog.logErrorWithTag(TAG,"[callService] not call service");
        }
    }

    /**
     * @Description 桌面插件服务回调函数
     */
    public interface AidlServiceCallback {
        /**
         * state carries the reply's power value and acState its ac_state value; both are false
         * when the reply lacks power or the call fails.
         */
        void callback(boolean state, boolean acState);
    }

    public static synchronized void disconnectService(int appWidgetId) {
        // Removes the connection first, so a second call finds nothing and only logs; the action,
        // callback and bundle maps are left as they are.
        ServiceConnection serviceConnection = mMapServiceConnection.remove(appWidgetId);
        mMapAidlInterface.remove(appWidgetId);
        VHomeLog.logDebug(TAG,String.format("[disconnectService] serviceConnection=%s",serviceConnection));
        if(serviceConnection!=null){
            AppContextHolder.context.unbindService(serviceConnection);
            return;
        }
        VHomeLog.logErrorWithTag(TAG,"[disconnectService] not bind Service");
    }
}
