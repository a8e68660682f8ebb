/*
 * Client side of a bound scan-trigger service. Public calls that trigger or stop BLE and Wi-Fi
 * scans, or that add, remove or store scan configs, become messages handled one at a time on a
 * handler thread created when first needed. Config calls put their configs into a Bundle as JSON
 * text, and keep the caller's IResult in a map keyed by its hash code, which the message carries
 * in arg1 until the service answers. When no service reference is held, a handler copies its
 * message into a pending list and binds, and the connection callback hands the binder to the
 * handler thread, which replays the list. Every posted message pushes back a release that unbinds
 * and stops the thread after 20 seconds, or 2 seconds after a quit.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.IScanTrigger;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.ScanTrigger;
import com.vivo.aiengine.find.device.sdk.SdkInfo;
import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.IResult;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.util.HexUtils;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主动触发类实现
 */
public class TriggerImpl extends ScanTrigger implements ServiceConnection {
    /**
     * Package written into configs stored through storeCCBleConfigs, in place of the caller's own
     * package.
     */
    private static final String PKG_CONNECT_CENTER = "com.vivo.connbase.connectcenter";
    private static final String TAG = "TriggerImpl";
    private static final int MSG_TRIGGER_SCAN = 1;//触发扫描
    private static final int MSG_QUIT_SCAN = 2;//停止扫描
    private static final int MSG_RELEASE = 3;//释放资源
    /**
     * Codes 4 and 5 carry binder connection events onto the handler thread, so the service
     * reference is assigned there; config codes 8 to 13 carry the IResult key in arg1 and a Bundle
     * in obj.
     */
    private static final int MSG_SERVICE_CONNECTED = 4;
    private static final int MSG_SERVICE_DISCONNECTED = 5;
    private static final int MSG_ADD_BLE_CONFIG = 8;
    private static final int MSG_REMOVE_BLE_CONFIG = 9;
    private static final int MSG_ADD_WIFI_CONFIG = 10;
    private static final int MSG_REMOVE_WIFI_CONFIG = 11;
    private static final int MSG_STORE_BLE_CONFIG = 12;
    private static final int MSG_SET_GENERAL_RSSI = 13;
    /**
     * Idle time before MSG_RELEASE tears down the binding and the thread; the short value applies
     * only after a quit request, the long one after any other message.
     */
    private static final long AUTO_RELEASE_TIMEOUT_LONG = 20 * 1000;
    private static final long AUTO_RELEASE_TIMEOUT_SHORT = 2 * 1000;
    /**
     * Guards creation, use and clearing of mHandler across caller threads and the handler thread.
     */
    private final Object mSync = new Object();
    /**
     * Entries are put before the message is sent, and removed either when the handler issues the
     * request or at once when sendMsg refuses it.
     */
    private ConcurrentHashMap<Integer, IResult> mResultMap = new ConcurrentHashMap<>();//key为回调的hashCode,value为回调
    private int mTriggerType = 0;
    private long mTimeout = 0;
    /**
     * Messages waiting for a bound service; only handler-thread code touches it, and it is
     * replayed in insertion order once the service connects.
     */
    private LinkedList<Message> mPendingMessage = new LinkedList<>();
    /**
     * Null until the first accepted sendMsg, and null again after a release.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Assigned on the handler thread when the service connects; cleared on disconnect and release,
     * which sends later requests down the bind-and-queue path.
     */
    private IScanTrigger mTriggerService;

    public TriggerImpl(Context context) {
        mContext = context;
    }

    /**
     * 触发蓝牙主动扫描
     *
     * @param timeout 超时时间
     */
    @Override
    public void triggerBleScan(long timeout) {
        triggerScan(1, timeout);
    }

    /**
     * 触发wifi主动扫描
     *
     * @param timeout 超时时间
     */
    @Override
    public void triggerWifiScan(long timeout) {
        triggerScan(2, timeout);
    }

    /**
     * 触发蓝牙与wifi主动扫描
     *
     * @param timeout 超时时间
     */
    @Override
    public void triggerBleAndWifiScan(long timeout) {
        triggerScan(3, timeout);
    }

    /**
     * 停止扫描
     */
    @Override
    public void quitScan() {
        // A quit also shortens the pending release to 2 seconds, so the binding and thread go away
        // soon after.
        sendMsg(MSG_QUIT_SCAN);
    }

    /**
     * 触发扫描
     *
     * @param type    扫描类型
     * @param timeout 超时时间
     */
    private void triggerScan(int type, long timeout) {
        // The timeout is boxed into obj as a Long, which handleTriggerScan checks for, and the
        // type rides in arg1 (1 BLE, 2 Wi-Fi, 3 both, per the public callers). The boolean from
        // sendMsg is dropped, so a refused trigger is silent.
        sendMsg(MSG_TRIGGER_SCAN, type, 0, timeout);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is posted rather than stored here, so the reference is only assigned on the
        // handler thread, in order with queued work.
        sendMsg(MSG_SERVICE_CONNECTED, 0, 0, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Posting this code never creates a handler thread; if none exists, nothing is posted and
        // only the direct clears below take effect.
        sendMsg(MSG_SERVICE_DISCONNECTED);
        // Cleared here at once as well, so a request handled before the posted message already
        // sees no service and rebinds.
        mTriggerService = null;
        mTriggerType = 0;
        mTimeout = 0;
    }

    private void sendMsg(int what) {
        sendMsg(what, 0, 0, null);
    }

    /**
     * Returns false only when a context is present and the scan-service version lookup is
     * negative; otherwise it returns true, even when no looper could be obtained and nothing was
     * posted. Each posted message restarts the release timer: a trigger at 0 s schedules release
     * at 20 s, and a quit at 5 s moves it to 7 s.
     */
    private boolean sendMsg(int what, int arg1, int arg2, Object obj) {
        if (null != mContext) {
            int version = SdkInfo.getScanServiceVersion(mContext);
            if (version < 0) {
                return false;
            }
        }
        synchronized (mSync) {
            //handler未初始化时创建
            if (null == mHandler && MSG_SERVICE_DISCONNECTED != what) {
                StringBuilder builder = new StringBuilder(TAG);
                builder.append(System.currentTimeMillis());
                HandlerThread handlerThread = new HandlerThread(builder.toString());
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                if (null != looper) {
                    mHandler = new MsgHandler(looper);
                }
            }

            if (null != mHandler) {
                Message message = mHandler.obtainMessage(what, arg1, arg2, obj);
                message.sendToTarget();
                long timeOut = MSG_QUIT_SCAN == what ? AUTO_RELEASE_TIMEOUT_SHORT : AUTO_RELEASE_TIMEOUT_LONG;
                // Removing first keeps at most one release pending, so only the delay chosen for
                // the latest message counts.
                mHandler.removeMessages(MSG_RELEASE);
                mHandler.sendEmptyMessageDelayed(MSG_RELEASE, timeOut);
            }
            return true;
        }
    }


    /**
     * The Looper recycles a message once handleMessage returns, so a message kept in the pending
     * list must be a separate copy holding the same what, args and obj.
     */
    private Message copyMessage(Message origin) {
        Message message;
        synchronized (mSync) {
            if (null == mHandler) {
                message = new Message();
            } else {
                message = mHandler.obtainMessage();
            }
        }
        message.what = origin.what;
        message.arg1 = origin.arg1;
        message.arg2 = origin.arg2;
        message.obj = origin.obj;
        return message;
    }

    private void handleTriggerScan(Message message) {
        // Only messages whose obj is a Long are acted on; others are dropped without any reply.
        if (null != message && message.obj instanceof Long) {
            int type = message.arg1;
            long timeout = (Long) message.obj;
            if (null != mTriggerService) {
                mTriggerType = 0;
                mTimeout = 0;

                try {
                    LogUtil.d(TAG, "trigger, type = " + type + ", timeout = " + timeout);
                    // No callback is passed, so the caller learns nothing of the outcome, and a
                    // failing call is only logged.
                    mTriggerService.triggerScan(mContext.getPackageName(), type, timeout, null);
                } catch (Exception e) {
                    LogUtil.e(TAG, "TriggerScan err", e);
                }

            } else {
                // Without a service the trigger waits in the pending list and is replayed after
                // the connection arrives.
                Message msg = copyMessage(message);
                mPendingMessage.add(msg);
                bindService();
            }
        }
    }

    /**
     * The action string is chosen by MsgHandler. The callback is looked up by the key in arg1;
     * when none is found, the request is still sent, just with nothing to answer.
     */
    private void handleConfigChange(Message message, String what) {
        if (null != message && message.obj instanceof Bundle) {
            Bundle bundle = (Bundle) message.obj;
            final IResult iResult = mResultMap.get(message.arg1);
            if (null != mTriggerService) {
                // Removed before the call, so the entry does not outlive this request whether the
                // service answers or throws.
                mResultMap.remove(message.arg1);
                try {
                    mTriggerService.request(mContext.getPackageName(), what, bundle, new MessageCallback.Stub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            if (null != iResult) {
                                // A reply without K_RESULT_BOOL counts as failure.
                                iResult.onFinished(bundle.getBoolean("K_RESULT_BOOL", false));
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "config change err", e);
                    if (null != iResult) {
                        // A call that threw is reported as false to the waiting caller.
                        iResult.onFinished(false);
                    }
                }
            } else {
                // The map entry is kept so the replayed copy finds the same callback.
                Message msg = copyMessage(message);
                mPendingMessage.add(msg);
                bindService();
            }
        }
    }

    /**
     * Same flow as handleConfigChange, used for the RSSI bundle; only the log text differs.
     */
    private void handleGeneralRssiChange(Message message, String action) {
        if (null != message && message.obj instanceof Bundle) {
            Bundle bundle = (Bundle) message.obj;
            final IResult iResult = mResultMap.get(message.arg1);
            if (null != mTriggerService) {
                mResultMap.remove(message.arg1);
                try {
                    mTriggerService.request(mContext.getPackageName(), action, bundle, new MessageCallback.Stub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            if (null != iResult) {
                                iResult.onFinished(bundle.getBoolean("K_RESULT_BOOL", false));
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "set general rssi err", e);
                    if (null != iResult) {
                        iResult.onFinished(false);
                    }
                }
            } else {
                Message msg = copyMessage(message);
                mPendingMessage.add(msg);
                bindService();
            }
        }
    }

    /**
     * Without a service nothing is sent and nothing is queued, so a quit issued before binding is
     * not replayed.
     */
    private void handleQuitScan() {
        mTriggerType = 0;
        mTimeout = 0;
        if (null != mTriggerService) {
            try {
                mTriggerService.quitScan(mContext.getPackageName(), null);
            } catch (Exception e) {
                LogUtil.e(TAG, "quit scan err", e);
            }
        }
    }

    /**
     * Binds to the connbase package when SdkInfo reports it present, otherwise to aiengine, with
     * the same trigger-service action. The connection arrives later through onServiceConnected; a
     * thrown bind is swallowed, and queued messages stay in the list.
     */
    private void bindService() {
        String pkg;
        if (SdkInfo.existConnbase(mContext)) {
            pkg = "com.vivo.connbase";
        } else {
            pkg = "com.vivo.aiengine";
        }
        LogUtil.d(TAG, "try bind " + pkg);
        Intent intent = new Intent("com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE");
        intent.setPackage(pkg);
        try {
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * Unbinding is always attempted, since a binding may be registered while no service reference
     * is held. quitSafely lets messages that are
     * already due finish before the thread stops, and clearing mHandler makes the next sendMsg
     * build a new thread.
     */
    private void handleRelease() {
        try {
            mContext.unbindService(this);
        } catch (Exception e) {

        }
        // Drops the service reference, so a request after release goes through bind-and-queue
        // again.
        handleServiceDisconnected();
        synchronized (mSync) {
            if (null != mHandler) {
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
        }
    }

    /**
     * Runs on the handler thread, so mHandler is set while it runs. Each pending message is
     * re-sent to the end of the queue and removed from the list, so it is handled after this
     * message, with the new service reference in place.
     */
    private void handleServiceConnected(IBinder service) {
        try {
            mTriggerService = IScanTrigger.Stub.asInterface(service);
        } catch (Exception e) {

        }
        LogUtil.d(TAG, "pending msg size = " + mPendingMessage.size());
        Iterator<Message> it = mPendingMessage.iterator();
        while (it.hasNext()) {
            Message msg = it.next();
            mHandler.sendMessage(msg);
            it.remove();
        }
    }

    private void handleServiceDisconnected() {
        mTriggerService = null;
    }

    @Override
    public void addBleScanConfig(List<BleConfig> configs, IResult result) {
        JSONArray bleConfig = new JSONArray();
        JSONObject object = new JSONObject();
        // Each config needs a uuid, a manufacturerID or a mac. The first one lacking all three
        // answers false and returns without sending anything, even entries already built: [{uuid},
        // {mac}] sends two entries, while [{uuid}, {}] sends none.
        for (BleConfig bleConfigInfo : configs) {
            if (TextUtils.isEmpty(bleConfigInfo.uuid) && TextUtils.isEmpty(bleConfigInfo.manufacturerID)
                    && TextUtils.isEmpty(bleConfigInfo.mac)) {
                LogUtil.e(TAG, "params Lost");
                result.onFinished(false);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // A uuid takes precedence: when it is present, manufacturerID and manufacturerData are
            // left out of the entry.
            if (!TextUtils.isEmpty(bleConfigInfo.uuid))  {
                checkAndPut("uuid", bleConfigInfo.uuid, jsonObject);
            } else {
                checkAndPut("manufacturerID", bleConfigInfo.manufacturerID, jsonObject);
                putOpt("manufacturerData", bleConfigInfo.manufacturerData, jsonObject);
            }
            // The byte args travel as hex text; checkAndPut drops them when the encoding is empty.
            checkAndPut("manufacturerDataArg", HexUtils.encode2Hex(bleConfigInfo.manufacturerDataArg), jsonObject);
            checkAndPut("manufacturerMaskArg", HexUtils.encode2Hex(bleConfigInfo.manufacturerMaskArg), jsonObject);
            checkAndPut("name_regex", bleConfigInfo.name_regex, jsonObject);
            checkAndPut("mac", bleConfigInfo.mac, jsonObject);
            checkAndPut("custom_data", bleConfigInfo.custom_data, jsonObject);
            // Each entry is tagged with the caller's own package name.
            checkAndPut("package", mContext.getPackageName(), jsonObject);
            putOpt("screen_off_enable", bleConfigInfo.screen_off_enable, jsonObject);
            putOpt("ignore_time", bleConfigInfo.ignore_time, jsonObject);
            putOpt("min_rssi", bleConfigInfo.min_rssi, jsonObject);
            putOpt("game_mode", bleConfigInfo.game_mode, jsonObject);
            putOpt("include_connected", bleConfigInfo.include_connected, jsonObject);
            putOpt("keyguardScan", bleConfigInfo.keyguardScan, jsonObject);
            putOpt("priority", bleConfigInfo.priority, jsonObject);
            putOpt("isGeneralConfig", bleConfigInfo.isGeneralConfig, jsonObject);
            bleConfig.put(jsonObject);
        }
        try {
            // An empty list still sends a ble_scan_config holding an empty array.
            object.put("ble_scan_config", bleConfig);
        } catch (JSONException e) {
            LogUtil.e(TAG, "ble parse err");
        }
        addBleScanConfig(object.toString(), result);
    }

    /**
     * Wraps the JSON text under k_ble_config_change and sends it with the callback's hash code as
     * arg1.
     */
    private void addBleScanConfig(String stringExtra, IResult iResult) {
        Bundle bundle = new Bundle();
        bundle.putString("k_ble_config_change", stringExtra);
        int key = iResult.hashCode();
        // The callback is stored before sending and dropped again when the message is rejected.
        // A rejected request is answered false straight away.
        mResultMap.put(key, iResult);
        if (!sendMsg(MSG_ADD_BLE_CONFIG, key, 0, bundle)) {
            mResultMap.remove(key);
            LogUtil.d(TAG, "server disable return");
            iResult.onFinished(false);
            return;
        }
    }

    @Override
    public void removeBleScanConfig(IResult result) {
        // No config data travels with the removal; the handler passes only the caller's package
        // name alongside the empty bundle.
        Bundle bundle = new Bundle();
        int key = result.hashCode();
        mResultMap.put(key, result);
        if (!sendMsg(MSG_REMOVE_BLE_CONFIG, key, 0, bundle)) {
            mResultMap.remove(key);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
            return;
        }
    }

    @Override
    public void addWifiScanConfig(List<WifiConfig> configs, IResult result) {
        JSONArray wifiConfig = new JSONArray();
        JSONObject object = new JSONObject();
        // Unlike the BLE path, no entry is checked for empty fields before it is added.
        for (WifiConfig wifiConfigInfo : configs) {
            JSONObject jsonObject = new JSONObject();
            checkAndPut("SSID_regex", wifiConfigInfo.SSID_regex, jsonObject);
            checkAndPut("custom_data", wifiConfigInfo.custom_data, jsonObject);
            checkAndPut("package", mContext.getPackageName(), jsonObject);
            // The is5G flag is written under the key 5g.
            putOpt("5g", wifiConfigInfo.is5G, jsonObject);
            putOpt("game_mode", wifiConfigInfo.game_mode, jsonObject);
            putOpt("priority", wifiConfigInfo.priority, jsonObject);
            wifiConfig.put(jsonObject);
        }
        try {
            object.put("wifi_scan_config", wifiConfig);
        } catch (JSONException e) {
            LogUtil.e(TAG, "wifi parse err", e);
        }
        addWifiScanConfig(object.toString(), result);
    }

    private void addWifiScanConfig(String stringExtra, IResult iResult) {
        Bundle bundle = new Bundle();
        bundle.putString("k_wifi_config_change", stringExtra);
        int key = iResult.hashCode();
        mResultMap.put(key, iResult);
        if (!sendMsg(MSG_ADD_WIFI_CONFIG, key, 0, bundle)) {
            mResultMap.remove(key);
            LogUtil.d(TAG, "server disable return");
            iResult.onFinished(false);
            return;
        }
    }

    @Override
    public void removeWifiScanConfig(IResult result) {
        Bundle bundle = new Bundle();
        int key = result.hashCode();
        mResultMap.put(key, result);
        if (!sendMsg(MSG_REMOVE_WIFI_CONFIG, key, 0, bundle)) {
            mResultMap.remove(key);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
            return;
        }
    }

    @Override
    public void storeCCBleConfigs(List<BleConfig> configs, IResult result) {
        LogUtil.i(TAG, "[storeCCBleConfigs]");
        JSONArray bleConfig = new JSONArray();
        JSONObject object = new JSONObject();
        for (BleConfig bleConfigInfo : configs) {
            // Unlike addBleScanConfig, a mac alone does not pass this check: each entry needs a
            // uuid or a manufacturerID.
            if (TextUtils.isEmpty(bleConfigInfo.uuid) && TextUtils.isEmpty(bleConfigInfo.manufacturerID)) {
                LogUtil.e(TAG, "params Lost");
                result.onFinished(false);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(bleConfigInfo.uuid)) {
                checkAndPut("uuid", bleConfigInfo.uuid, jsonObject);
            } else {
                checkAndPut("manufacturerID", bleConfigInfo.manufacturerID, jsonObject);
                putOpt("manufacturerData", bleConfigInfo.manufacturerData, jsonObject);
            }
            checkAndPut("manufacturerDataArg", HexUtils.encode2Hex(bleConfigInfo.manufacturerDataArg), jsonObject);
            checkAndPut("manufacturerMaskArg", HexUtils.encode2Hex(bleConfigInfo.manufacturerMaskArg), jsonObject);
            checkAndPut("name_regex", bleConfigInfo.name_regex, jsonObject);
            checkAndPut("mac", bleConfigInfo.mac, jsonObject);
            checkAndPut("custom_data", bleConfigInfo.custom_data, jsonObject);
            // Entries are tagged with the connect-center package instead of the caller's, and
            // isGeneralConfig is not written.
            checkAndPut("package", PKG_CONNECT_CENTER, jsonObject);
            putOpt("screen_off_enable", bleConfigInfo.screen_off_enable, jsonObject);
            putOpt("ignore_time", bleConfigInfo.ignore_time, jsonObject);
            putOpt("min_rssi", bleConfigInfo.min_rssi, jsonObject);
            putOpt("game_mode", bleConfigInfo.game_mode, jsonObject);
            putOpt("include_connected", bleConfigInfo.include_connected, jsonObject);
            putOpt("keyguardScan", bleConfigInfo.keyguardScan, jsonObject);
            putOpt("priority", bleConfigInfo.priority, jsonObject);
            bleConfig.put(jsonObject);
        }
        try {
            object.put("ble_scan_config", bleConfig);
        } catch (JSONException e) {
            LogUtil.e(TAG, "ble parse err");
        }
        storeCCBleConfigs(object.toString(), result);
    }

    /**
     * JSONObject.putOpt skips the pair when the value is null, so unset object fields leave no
     * key.
     */
    private void putOpt(String key, Object value, JSONObject target) {
        try {
            target.putOpt(key, value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "put err");
        }
    }

    /**
     * Null and empty strings are left out rather than written as empty values.
     */
    private void checkAndPut(String key, String value, JSONObject target) {
        if (!TextUtils.isEmpty(value)) {
            try {
                target.put(key, value);
            } catch (JSONException e) {
                LogUtil.e(TAG, "check err");
            }
        }
    }

    /**
     * Public, so a caller with ready JSON text can skip the list form; the text goes under
     * k_ble_config_store unchanged.
     */
    public void storeCCBleConfigs(String string, IResult result) {
        LogUtil.i(TAG, "[storeCCBleConfigs] config = " + string);
        Bundle bundle = new Bundle();
        bundle.putString("k_ble_config_store", string);
        int key = result.hashCode();
        mResultMap.put(key, result);
        if (!sendMsg(MSG_STORE_BLE_CONFIG, key, 0, bundle)) {
            mResultMap.remove(key);
            LogUtil.i(TAG, "server disable return");
            result.onFinished(false);
            return;
        }
    }

    @Override
    public void setGeneralRssi(int rssi, IResult result) {
        Bundle bundle = new Bundle();
        // The RSSI value is passed through without any range check.
        bundle.putInt("k_rssi", rssi);
        int key = result.hashCode();
        mResultMap.put(key, result);
        if (!sendMsg(MSG_SET_GENERAL_RSSI, key, 0, bundle)) {
            mResultMap.remove(key);
            LogUtil.d(TAG, "server disable return");
            result.onFinished(false);
            return;
        }
    }

    /**
     * Handles one message at a time on the handler thread, so every handle method runs serially
     * and the pending list needs no lock.
     */
    private class MsgHandler extends Handler {
        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (null == message) {
                return;
            }
            LogUtil.d(TAG, "handle what = " + message.what);

            // Codes not listed here are ignored.
            switch (message.what) {
                case MSG_TRIGGER_SCAN:
                    handleTriggerScan(message);
                    break;
                case MSG_QUIT_SCAN:
                    handleQuitScan();
                    break;
                case MSG_RELEASE:
                    handleRelease();
                    break;
                case MSG_SERVICE_CONNECTED:
                    // A connected message without a binder in obj is dropped.
                    if (message.obj instanceof IBinder) {
                        handleServiceConnected((IBinder) message.obj);
                    }
                    break;
                case MSG_SERVICE_DISCONNECTED:
                    handleServiceDisconnected();
                    break;
                case MSG_ADD_BLE_CONFIG:
                    // The five config codes share handleConfigChange and differ only in the action
                    // string sent to the service.
                    handleConfigChange(message, "ACTION_REGISTER_BLE_TRIGGER");
                    break;
                case MSG_REMOVE_BLE_CONFIG:
                    handleConfigChange(message, "ACTION_UNREGISTER_BLE_TRIGGER");
                    break;
                case MSG_ADD_WIFI_CONFIG:
                    handleConfigChange(message, "ACTION_REGISTER_WIFI_TRIGGER");
                    break;
                case MSG_REMOVE_WIFI_CONFIG:
                    handleConfigChange(message, "ACTION_UNREGISTER_WIFI_TRIGGER");
                    break;
                case MSG_STORE_BLE_CONFIG:
                    handleConfigChange(message, "ACTION_STORE_CONFIG_BLE_TRIGGER");
                    break;
                case MSG_SET_GENERAL_RSSI:
                    handleGeneralRssiChange(message, "ACTION_SET_GENERAL_RSSI");
                    break;
            }
        }
    }
}
