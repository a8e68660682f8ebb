/*
 * Relays device-discovery and connection events from a remote service to every registered find
 * callback. Incoming binder calls either post a Bundle to a main-looper handler or register a
 * client-request binder. The handler reads an integer type key, unpacks the Bundle or its JSON and
 * calls the matching notify method. Each notify method copies the shared static listener list
 * under its lock and passes the event to each ListenerWrapper. Each wrapper keeps its own
 * per-timestamp lists of seen BLE addresses and WiFi SSIDs and maps every event onto one method of
 * its callback.
 */
package com.vivo.connect.scan2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.aiengine.find.device.sdk.DeviceFinder;
import com.vivo.aiengine.find.device.sdk.IClientRequest;
import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.aiengine.find.device.sdk.IMessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.Placeholder;
import com.vivo.connect.util.JsonUtils;
import com.vivo.connect.placeholder.PlaceholderStub;
import com.vivo.connect.scan.ScanInfo;
import com.vivo.connbase.nfc.NfcTouchedInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ScanResultStub extends IFoundDevice.Stub {
    private static final String TAG = "ScanResultStub";
    /**
     * Shared by all instances because it is static; every read or write goes through a
     * synchronized block on this list, so add and remove must keep doing the same.
     */
    public static final List<ListenerWrapper> listeners = new ArrayList<>();
    /**
     * Volatile so a value written on one thread is seen by readers on others; setBinderAvailable
     * writes it before listeners are told.
     */
    public static volatile boolean binderAvailable = false;
    /**
     * Set only in registerCallback, under the listeners lock; stays null until a request carrying
     * a client binder arrives.
     */
    public static IClientRequest remoteService = null;
    /**
     * Created per instance; its messages run on the main thread (see EventHandler), whatever
     * thread startScan is called on.
     */
    public Handler handler = new EventHandler();

    /**
     * 移除监听器
     */
    public static void removeListener(DeviceFinder.FindCallback listener) {
        SdkLogger.logDebug(TAG, "remove listener : " + listener);
        // A null listener is ignored, so no wrapper is removed.
        if (listener == null) {
            return;
        }

        Iterator<ListenerWrapper> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ListenerWrapper wrapper = iterator.next();
            // Matches by identity, not equals, and removes every wrapper holding this listener.
            // setCallback calls this while holding the listeners lock.
            if (wrapper.getListener() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * 替换监听器
     */
    public static void setCallback(DeviceFinder.FindCallback pre, DeviceFinder.FindCallback next) {
        // Passing a registered callback with a null replacement only unregisters it.
        if (pre != null && next == null) {
            SdkLogger.logDebug(TAG, "unregister listener");
            synchronized (listeners) {
                removeListener(pre);
            }
            return;
        }

        // Same callback again, or both null, changes nothing. If next is already registered under
        // a different pre, a second wrapper is added, and each event then reaches that callback
        // twice.
        if (pre == next || next == null) {
            SdkLogger.logDebug(TAG, "setCallback return, new one is " + next);
            return;
        }

        // Removal and add happen under one lock so no snapshot can see both or neither. A null pre
        // is skipped by removeListener, which makes this a plain add.
        synchronized (listeners) {
            removeListener(pre);
            listeners.add(new ListenerWrapper(next));
            SdkLogger.logDebug(TAG, "add listener : " + next);
        }
    }

    /**
     * Copying under the lock lets callbacks run without holding it. A listener that registers or
     * removes itself during delivery then changes the live list, not the copy being iterated.
     */
    private static List<ListenerWrapper> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Passes the flag to each listener's onEnabledChanged; the wrapper catches and logs callback
     * exceptions, so one failing listener does not stop the rest.
     */
    public static void notifyBinderStateChange(boolean change) {
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "notifyBinderStateChange listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyBinderStateChange(change);
        }
    }

    public static void setBinderAvailable(boolean available) {
        // Stored before notifying, so a listener that reads binderAvailable inside its callback
        // sees the new value.
        binderAvailable = available;
        notifyBinderStateChange(available);
    }

    @Override
    public int getDeviceCount() {
        // Constant; it does not depend on how many listeners are registered.
        return 16;
    }

    public final void notifyBleDevice(
        BluetoothDevice device,
        ScanResult scanResult,
        String config,
        long timeStamp,
        String name,
        String mac
    ) {
        String errMsg;
        // A null device or empty address is logged and dropped, because each wrapper keys its
        // repeat check on the address and would fail on a null device.
        if (device == null) {
            errMsg = "notifyBle: device is null";
        } else if (TextUtils.isEmpty(device.getAddress())) {
            errMsg = "notifyBle: mac is empty";
        } else {
            List<ListenerWrapper> clone = snapshotListeners();
            for (ListenerWrapper listener : clone) {
                listener.notifyBleDevice(device, scanResult, config, timeStamp, name, mac);
            }
            return;
        }
        SdkLogger.logError(TAG, errMsg);
    }

    public final void notifyWifiResult(android.net.wifi.ScanResult scanResult, String config, long timeStamp) {
        if (scanResult == null) {
            SdkLogger.logDebug(TAG, "result is null");
            return;
        }

        // An empty or null SSID drops the result before any wrapper sees it; wrappers key their
        // SSID list on this field.
        if (TextUtils.isEmpty(scanResult.SSID)) {
            SdkLogger.logError(TAG, "notifyWifi: mac is empty");
            return;
        }

        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyWifiResult(scanResult, config, timeStamp);
        }
    }

    @Override
    public void startScan(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // what=1 is the only code handleMessage acts on. The Bundle is handed to the main thread,
        // so events are handled one at a time in the order posted. A null bundle is ignored.
        Message.obtain(handler, 1, bundle).sendToTarget();
    }

    public final void notifyConnectionStateChange(String connStateChangeInfo) {
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyConnectionStateChange(connStateChangeInfo);
        }
    }

    public final void notifyServiceDisconnected(String targetId, int dataAmount, long timeStamp) {
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyServiceDisconnected(targetId, dataAmount, timeStamp);
        }
    }

    public final void notifyScanInfo(String config, long timeStamp) {
        if (TextUtils.isEmpty(config)) {
            SdkLogger.logDebug(TAG, "result is null");
            return;
        }
        // Gson returns null for an empty JSON document, which the null check below handles;
        // malformed JSON throws from fromJson, and this method does not catch it.
        ScanInfo info = new Gson().fromJson(config, ScanInfo.class);
        SdkLogger.logDebug(TAG, "scanInfo  is null :" + (info == null));
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "listener size = " + clone.size());
        // The listener list is copied even when parsing yields null; in that case no listener is
        // called.
        if (info != null) {
            for (ListenerWrapper listener : clone) {
                listener.notifyScanInfo(info, timeStamp);
            }
        }
    }

    /**
     * 透传NFC扫描结果
     */
    public final void notifyNfcTouched(String config, long timeStamp, int connectState, boolean isSecondCallback) {
        if (TextUtils.isEmpty(config)) {
            SdkLogger.logInfo(TAG, "result is null");
            return;
        }
        // A TypeToken is needed because erasure would otherwise make Gson build untyped maps
        // instead of NfcTouchedInfo elements.
        List<NfcTouchedInfo> info = new Gson().fromJson(config, new TypeToken<List<NfcTouchedInfo>>(){}.getType());
        SdkLogger.logDebug(TAG, "scanInfo  is null :" + (info == null));
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "listener size = " + clone.size());
        if (info != null) {
            for (ListenerWrapper listener : clone) {
                // The same parsed list goes to onNfcReleased when the second-callback flag is set,
                // otherwise to onNfcTouched; the flag comes from the Bundle and defaults to false.
                if (isSecondCallback) {
                    listener.notifyNfcTouchedSecondCallback(info, timeStamp, connectState);
                } else {
                    listener.notifyNfcTouched(info, timeStamp, connectState);
                }
            }
        }
    }

    @Override
    public void reportEvent(String event, Bundle data) {
        // Handled exactly like registerCallback with no callback; the callback argument is never
        // used there anyway.
        registerCallback(event, data, null);
    }

    @Override
    public void registerCallback(String event, Bundle data, IMessageCallback callback) {
        if (event == null) {
            return;
        }
        // Only this event name has an effect; any other name, or null data, returns silently.
        if (event.equals("server_request_stub")) {
            if (data == null) {
                return;
            }
            synchronized (listeners) {
                IBinder b = data.getBinder("k_client_request");
                // A Bundle without the binder leaves any earlier remoteService in place rather
                // than clearing it.
                if (b != null) {
                    remoteService = IClientRequest.Stub.asInterface(b);
                }
            }
        }
    }

    /**
     * The payload was already parsed by the handler for generic-event action 2; this method only
     * fans it out.
     */
    public final void notifyReceivePayload(String targetId, PlaceholderStub payload) {
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "notifyReceivePayload listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyReceivePayload(targetId, payload);
        }
    }

    public final void notifyTransferLayerSwitched(String targetId, String payload, long timeStamp) {
        // Parsed once here, so every listener receives the same Placeholder instance instead of
        // parsing the string itself.
        Placeholder payloadInfo = JsonUtils.parseInfo(payload);
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyTransferLayerSwitched(targetId, payloadInfo, timeStamp);
        }
    }

    /**
     * The whole raw Bundle, including its type key, is passed to each listener's onResultBundle.
     */
    public final void notifyConnectCenterEvent(Bundle bundle) {
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "notifyConnectCenterEvent listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyConnectCenterEvent(bundle);
        }
    }

    /**
     * The unparsed JSON string is forwarded, so listeners parse it themselves.
     */
    public final void notifyGenericEvent(String genericEvent) {
        List<ListenerWrapper> clone = snapshotListeners();
        SdkLogger.logDebug(TAG, "notifyGenericEvent listener size = " + clone.size());
        for (ListenerWrapper listener : clone) {
            listener.notifyGenericEvent(genericEvent);
        }
    }

    public final void notifyConnectionInfo(String config, long timeStamp) {
        if (TextUtils.isEmpty(config)) {
            SdkLogger.logDebug(TAG, "result is null");
            return;
        }
        ConnectionInfo info = new Gson().fromJson(config, ConnectionInfo.class);
        SdkLogger.logDebug(TAG, "connectionInfo  is null :" + (info == null));
        if (info != null) {
            List<ListenerWrapper> clone = snapshotListeners();
            SdkLogger.logDebug(TAG, "listener size = " + clone.size());
            for (ListenerWrapper listener : clone) {
                // The device id passed separately is read from the parsed info, so listeners get
                // it twice, as an argument and inside the object.
                listener.notifyConnectionInitiated(info.getDeviceId(), info, timeStamp);
            }
        }
    }

    public final void notifyConnectionResult(String config, long timeStamp) {
        if (TextUtils.isEmpty(config)) {
            SdkLogger.logDebug(TAG, "result is null");
            return;
        }
        ConnectionResult result = new Gson().fromJson(config, ConnectionResult.class);
        SdkLogger.logDebug(TAG, "connectionResult  is null :" + (result == null));
        if (result != null) {
            List<ListenerWrapper> clone = snapshotListeners();
            SdkLogger.logDebug(TAG, "listener size = " + clone.size());
            for (ListenerWrapper listener : clone) {
                // As with connection info, the id comes from the parsed result object, not from
                // the Bundle.
                listener.notifyConnectionResult(result.getDeviceId(), result, timeStamp);
            }
        }
    }

    @Override
    public Bundle queryDevice(String targetId, Bundle data) {
        // Always returns null for every target; no device data is looked up.
        return null;
    }

    /**
     * Holds one callback plus the de-duplication state for that callback alone. Two wrappers for
     * the same callback keep separate lists and timestamps.
     */
    public static class ListenerWrapper {
        /**
         * BLE addresses seen for the current lastBleTimestamp; emptied whenever a different
         * timestamp arrives.
         */
        public List<String> bleMacs = new ArrayList<>(); // 去重使用
        /**
         * SSIDs recorded for the current lastWifiTimestamp. Entries are appended even when already
         * present, so the list can hold duplicates until the next reset.
         */
        public List<String> wifiSsids = new ArrayList<>(); // 去重使用
        public DeviceFinder.FindCallback listener;
        /**
         * Zero until the first event; a first event stamped 0 therefore does not clear the list,
         * which is empty anyway.
         */
        public long lastBleTimestamp = 0;
        public long lastWifiTimestamp = 0;

        public ListenerWrapper(DeviceFinder.FindCallback listener) {
            this.listener = listener;
        }

        public final DeviceFinder.FindCallback getListener() {
            return listener;
        }

        public final void notifyBleDevice(
            BluetoothDevice device,
            ScanResult scanResult,
            String config,
            long timeStamp,
            String name,
            String mac
        ) {
            // Any change of timestamp, up or down, starts a new batch. Example: events at 100 for
            // A, 100 for A, then 200 for A give found, lost, found.
            if (lastBleTimestamp != timeStamp) {
                lastBleTimestamp = timeStamp;
                bleMacs.clear();
            }

            String bleMac = device.getAddress();
            // True when the address is not yet in this batch, so the flag means first sighting,
            // despite its name.
            boolean dup = !bleMacs.contains(bleMac);
            SdkLogger.logDebug(TAG, "invoke function: " + device + ", config = " + config);

            // A first sighting calls both found callbacks, and a repeat in the same batch calls
            // both lost callbacks. Neither path has a try block, so an exception from the callback
            // leaves this method and ends the caller's loop.
            if (dup) {
                bleMacs.add(bleMac);
                listener.onBtDeviceFound(device, scanResult, config);
                listener.onScanResult(name, mac, scanResult, config);
            } else {
                // A third report of the same address in one batch calls the lost pair again,
                // because the address is never removed from bleMacs.
                listener.onBtDeviceLost(device, scanResult, config);
                listener.onScanLost(name, mac, scanResult, config);
            }
        }

        public final void notifyWifiResult(android.net.wifi.ScanResult scanResult, String config, long timeStamp) {
            // Batches reset on timestamp change, as for BLE.
            if (lastWifiTimestamp != timeStamp) {
                lastWifiTimestamp = timeStamp;
                wifiSsids.clear();
            }

            String ssid = scanResult.SSID;
            // Only logged; unlike BLE, onWifiDeviceFound is called for every result, repeat or
            // not.
            boolean dup = !wifiSsids.contains(ssid);
            SdkLogger.logDebug(TAG, "invoke function start");
            // Added without a contains check, so a repeated SSID is stored again within one batch.
            wifiSsids.add(ssid);
            listener.onWifiDeviceFound(scanResult, config);
            SdkLogger.logDebug(TAG, "invoke function end :  first = " + dup + ", "
                + "mWifiTimeStamp = " + lastWifiTimestamp + ", timestamp = " + timeStamp
                + ", configJson = " + config);
        }

        public final void notifyConnectCenterEvent(Bundle payload) {
            // From here down, each notify wraps its callback in try/catch, so an exception is
            // logged and the caller moves on to the next wrapper.
            try {
                listener.onResultBundle(payload);
                SdkLogger.logInfo(TAG, "invoke function onConnectCenterEvent end");
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onConnectCenterEvent error:" + e.toString());
            }
        }

        public final void notifyScanInfo(ScanInfo scanInfo, long timeStamp) {
            try {
                listener.onConnectEvent(scanInfo);
                SdkLogger.logInfo(TAG, "invoke function onService end " + scanInfo.toString() + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onService error: " + e.toString() + ", "
                    + scanInfo.toString() + ", timeStamp = " + timeStamp);
            }
        }

        /**
         * ConnectionStateChange 广播
         */
        public void notifyConnectionStateChange(String notifyConnectionStateChange) {
            try {
                listener.onDeviceFound(notifyConnectionStateChange);
                SdkLogger.logInfo(TAG, "ionConnectionStateChange ");
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onNfcTouched error:" + e.toString());
            }
        }

        public final void notifyServiceDisconnected(String targetId, int dataAmount, long timeStamp) {
            try {
                listener.onDeviceStatus(targetId, dataAmount);
                SdkLogger.logInfo(TAG, "invoke function onServiceDisconnected end, d="
                    + targetId + ", dataAmount=" + dataAmount + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onServiceDisconnected error:" + e.toString());
            }
        }

        public final void notifyConnectionInitiated(String deviceId, ConnectionInfo info, long timeStamp) {
            try {
                listener.onDeviceEvent(deviceId, info);
                SdkLogger.logInfo(TAG, "invoke function onServiceConnectionInitiated end, d="
                    + deviceId + ", connectionInfo=" + info + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onServiceConnectionInitiated error:" + e.toString());
            }
        }

        public final void notifyConnectionResult(String deviceId, ConnectionResult result, long timeStamp) {
            try {
                listener.onDeviceDetail(deviceId, result);
                SdkLogger.logInfo(TAG, "invoke function onServiceConnectionResult end, d="
                    + deviceId + ", connectionResult=" + result + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logInfo(TAG, "invoke function onServiceConnectionResult error:" + e.toString());
            }
        }

        public final void notifyTransferLayerSwitched(String deviceId, Placeholder switchResult, long timeStamp) {
            try {
                listener.onDeviceAbility(deviceId, switchResult);
                SdkLogger.logInfo(TAG, "invoke function onServiceTransferLayerSwitched end, d="
                    + deviceId + ", switchResult=" + JsonUtils.toJson(switchResult) + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onServiceTransferLayerSwitched end, error:" + e.toString());
            }
        }

        public final void notifyReceivePayload(String msgTid, PlaceholderStub payload) {
            try {
                SdkLogger.logInfo(TAG, "onReceivePayload:" + msgTid);
                listener.onDeviceStub(msgTid, payload);
                SdkLogger.logInfo(TAG, "invoke function onReceivePayload end");
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onReceivePayload error:" + e.toString());
            }
        }

        /**
         * 透传NFC扫描结果
         */
        public void notifyNfcTouched(List<NfcTouchedInfo> info, long timeStamp, int bluetoothConnectState) {
            try {
                listener.onNfcTouched(info, bluetoothConnectState);
                SdkLogger.logInfo(TAG, "invoke onNfcTouched function end " + info
                    + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onNfcTouched error:" + e.toString());
            }
        }

        /**
         * 透传NFC扫描结果
         */
        public void notifyNfcTouchedSecondCallback(List<NfcTouchedInfo> info, long timeStamp, int bluetoothConnectState) {
            try {
                listener.onNfcReleased(info, bluetoothConnectState);
                SdkLogger.logInfo(TAG, "invoke onNfcTouched SecondCallback function end " + info
                    + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onNfcTouchedSecondCallback error:" + e.toString());
            }
        }

        public final void notifyBinderStateChange(boolean change) {
            try {
                SdkLogger.logInfo(TAG, "onBinderStateChange:" + change);
                listener.onEnabledChanged(change);
                SdkLogger.logInfo(TAG, "invoke function onBinderStateChange end");
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function onBinderStateChange error:" + e.toString());
            }
        }

        public final void notifyGenericEvent(String genericEvent) {
            try {
                SdkLogger.logInfo(TAG, "notifyGenericEvent:" + genericEvent);
                listener.onDeviceLost(genericEvent);
                SdkLogger.logInfo(TAG, "invoke function notifyGenericEvent end");
            } catch (Exception e) {
                SdkLogger.logError(TAG, "invoke function notifyGenericEvent error:" + e.toString());
            }
        }
    }

    /**
     * Non-static so it can call the enclosing instance's notify methods directly.
     */
    public class EventHandler extends Handler {
        public EventHandler() {
            // Bound to the main looper, so every dispatched event reaches listeners on the main
            // thread even when the handler is built on another thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == 1) {
                if (msg.obj instanceof Bundle) {
                    Bundle bundle = (Bundle) msg.obj;
                    // Set before any getParcelable so BluetoothDevice and ScanResult are
                    // unmarshalled with this class's loader.
                    bundle.setClassLoader(this.getClass().getClassLoader());
                    // A Bundle without a type key reads 0 and matches no branch, so the message is
                    // dropped after logging.
                    int type = bundle.getInt("type");
                    SdkLogger.logDebug(TAG, "handle coming device info, type = " + type);
                    if (type == 1) {
                        BluetoothDevice device = bundle.getParcelable("device");
                        ScanResult scanResult = bundle.getParcelable("scan_result");
                        String config = bundle.getString("config_json", null);
                        // A missing timestamp reads as -1. Repeated events without one share the
                        // same value, so they count as one BLE or WiFi batch.
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        String name = bundle.getString("ble_name", null);
                        String mac = bundle.getString("mac_address", null);
                        notifyBleDevice(device, scanResult, config, timeStamp, name, mac);
                    } else if (type == 2) {
                        android.net.wifi.ScanResult scanResult = bundle.getParcelable("scan_result");
                        String config = bundle.getString("config_json", null);
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        notifyWifiResult(scanResult, config, timeStamp);
                    } else if (type == 3) {
                        String config = bundle.getString("config_json", null);
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        notifyScanInfo(config, timeStamp);
                    } else if (type == 4) {
                        String config = bundle.getString("config_json", null);
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        notifyConnectionInfo(config, timeStamp);
                    } else if (type == 5) {
                        String config = bundle.getString("config_json", null);
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        notifyConnectionResult(config, timeStamp);
                    } else if (type == 6) {
                        String targetId = bundle.getString("device_id", null);
                        String switchResult = bundle.getString("switch_result");
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        notifyTransferLayerSwitched(targetId, switchResult, timeStamp);
                    } else if (type == 7) {
                        String targetId = bundle.getString("device_id", null);
                        int dataAmount = bundle.getInt("data_amount", -1);
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        notifyServiceDisconnected(targetId, dataAmount, timeStamp);
                    } else if (type == 8) {
                        String config = bundle.getString("config_json", null);
                        long timeStamp = bundle.getLong("timestamp", -1L);
                        int bluetoothConnectState = bundle.getInt("bluetooth_connect_state", 0);
                        boolean isSecondCallback = bundle.getBoolean("bluetooth_connect_state_second_callback", false);
                        notifyNfcTouched(config, timeStamp, bluetoothConnectState, isSecondCallback);
                    } else if (type == 9) {
                        String connStateChangeInfo = bundle.getString("conn_state_change_info", null);
                        notifyConnectionStateChange(connStateChangeInfo);
                    } else if (type == 10) {
                        // Type 10 takes no fields out; the Bundle itself is the event.
                        notifyConnectCenterEvent(bundle);
                    } else if (type == 11) {
                        // Read without a default, so a missing key yields null and the JSONObject
                        // constructor below fails; the catch logs it.
                        String genericEvent = bundle.getString("k_generic_event");
                        try {
                            JSONObject json = new JSONObject(genericEvent);
                            int action = json.optInt("action");
                            // Actions 1 and 3 forward the whole string unchanged; an absent action
                            // reads as 0 and, like any unlisted value, is ignored.
                            if (1 == action || 3 == action) {
                                notifyGenericEvent(genericEvent);
                            } else if (2 == action) {
                                String payloadString = json.optString("extra");
                                JSONObject payloadJson = new JSONObject(payloadString);
                                PlaceholderStub pl = JsonUtils.parseDetail(payloadJson.optString("payload"));
                                notifyReceivePayload(payloadJson.optString("targetId"), pl);
                            }
                        } catch (Exception e) {
                            SdkLogger.logError("ScanResultStub", "handleMessage:" + e);
                        }
                    }
                }
            }
        }
    }
}
