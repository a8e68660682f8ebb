/*
 * Receives event Bundles from a remote service, moves them onto the main thread and passes each
 * one to every registered scan listener. startScan posts the Bundle to MainHandler as a MSG_DEVICE
 * message. handleMessage reads the integer "type" key and calls one notify method per type,
 * covering BLE, Wi-Fi, service discovery, connection, NFC, connect-center, generic and payload
 * events. Each notify method decodes its JSON with Gson or JsonUtils, takes a snapshot of the
 * static listener list and calls the matching ListenerWrapper method on every entry. The listener
 * list and the IClientRequest binder stored by registerCallback are static, shared by all
 * instances and guarded by the sListeners monitor.
 */
package com.vivo.aiengine.find.device.sdk.impl;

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
import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.IClientRequest;
import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.aiengine.find.device.sdk.IMessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends the generated IFoundDevice.Stub so an instance can be handed out as an IBinder. Calls
 * arriving across processes run on binder threads, which is why device events are re-posted to the
 * main looper before any listener sees them.
 */
public class FoundDeviceStub extends IFoundDevice.Stub {

    private static final String TAG = "ScanResultStub";
    /**
     * The only message code MainHandler acts on. Every event kind travels under it, and the real
     * kind sits in the Bundle's "type" key.
     */
    private static final int MSG_DEVICE = 1;

    /**
     * Static, so every stub in the process feeds one listener set. The list object is also the
     * lock for listener changes and for sClientRequest.
     */
    private static final List<ListenerWrapper> sListeners =
            new ArrayList<ListenerWrapper>();

    /**
     * Bound to the main looper when the stub is constructed, so listener callbacks run on the main
     * thread whichever thread called startScan.
     */
    private Handler mMainHandler = new MainHandler();
    /**
     * Set only in registerCallback and read in getClientRequest, both under the sListeners lock.
     * It stays null until a "server_request_stub" event arrives carrying a binder.
     */
    private static IClientRequest sClientRequest;

    /**
     * Returns the listener list itself, which is also this class's monitor. Code that synchronizes
     * on the returned object excludes registration, removal and snapshotting while it holds the
     * lock.
     */
    public static Object getObjectReference() {
        return sListeners;
    }

    /**
     * Copies the list under the lock so the notify loops walk a private snapshot. A listener added
     * or removed during a callback therefore affects only the next event, and the loop cannot hit
     * a ConcurrentModificationException.
     */
    private static List<ListenerWrapper> copyListeners() {
        synchronized (sListeners) {
            return new ArrayList<>(sListeners);
        }
    }


    /**
     * Decides among three cases. Old non-null with new null unregisters the old listener.
     * Identical listeners, or both null, do nothing. Otherwise the old one (if any) is removed and
     * a wrapper for the new one is appended. Example: with a registered, replaceListener(a, b)
     * leaves only b.
     */
    public static void replaceListener(FoundDeviceApi.ScanResultListener oldPrivateListener,
            FoundDeviceApi.ScanResultListener privateListener) {
        if ((oldPrivateListener != null) && (privateListener == null)) {
            LogUtil.d(TAG, "unregister listener");
            synchronized (sListeners) {
                removeListener(oldPrivateListener);
            }
        } else if ((oldPrivateListener == privateListener) || (privateListener == null)) {
            LogUtil.d(TAG, "replaceListener return, new one is " + privateListener);
        } else {
            // Removal and addition share one lock hold, so a concurrent snapshot sees either the
            // old listener or the new one, never a mix of the two states.
            synchronized (sListeners) {
                removeListener(oldPrivateListener);
                // A new wrapper starts with empty MAC and SSID histories and zero timestamps, so
                // its first BLE report for any device goes to the found callbacks.
                sListeners.add(new ListenerWrapper(privateListener));
                LogUtil.d(TAG, "add listener : " + privateListener);
            }
        }
    }

    /**
     * Matches on reference identity of the wrapped listener and drops every wrapper holding it; a
     * null listener changes nothing. It takes no lock itself; replaceListener calls it inside
     * synchronized (sListeners).
     */
    public static void removeListener(FoundDeviceApi.ScanResultListener listener) {
        LogUtil.d(TAG, "remove listener : " + listener);
        if (listener != null) {
            // Iterator.remove lets entries be deleted during the walk without a
            // ConcurrentModificationException.
            for (Iterator iterator = sListeners.iterator(); iterator.hasNext(); ) {
                ListenerWrapper wrapper = (ListenerWrapper) iterator.next();
                if (wrapper.getBase() == listener) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Read under the same lock that registerCallback() uses to write, so a caller sees the latest binder
     * set by the service.
     */
    public IClientRequest getClientRequest() {
        synchronized (sListeners) {
            return sClientRequest;
        }
    }

    /**
     * Carries every event kind from the service, not only scans; a null Bundle is dropped. The
     * Message comes from the pool and is queued on mMainHandler, so this returns at once and
     * parsing happens later on the main thread.
     */
    public void startScan(Bundle info) {
        if (info == null) {
            return;
        }
        Message.obtain(mMainHandler, MSG_DEVICE, info).sendToTarget();
    }


    /**
     * Forwards with no callback, so reported events and registrations go through the same event
     * switch.
     */
    public void reportEvent(String event, Bundle data) {
        registerCallback(event, data, null);
    }


    /**
     * Handles only "server_request_stub". A null event, any other event name or a null Bundle does
     * nothing, and cb is never used.
     */
    public void registerCallback(String event, Bundle msg, IMessageCallback cb) {
        if (event == null) {
            return;
        }

        switch (event) {
            case "server_request_stub": {
                if (msg == null) {
                    return;
                }

                synchronized (sListeners) {
                    IBinder binder = msg.getBinder("k_client_request");
                    // If the Bundle lacks the binder, the previously stored sClientRequest stays
                    // in place.
                    if (binder != null) {
                        // asInterface wraps the remote binder in a proxy, or returns the local
                        // object when the binder lives in this process.
                        sClientRequest = IClientRequest.Stub.asInterface(binder);
                    }
                }
                break;
            }
        }
    }


    /**
     * Returns null for every event and Bundle.
     */
    public Bundle queryDevice(String event, Bundle info) {
        return null;
    }

    /**
     * Returns a fixed value that does not depend on registered listeners or found devices.
     */
    public int getDeviceCount() {
        return 16;
    }

    /**
     * Adapter around one listener. It keeps per-batch de-duplication state for BLE and Wi-Fi, and
     * its connection, NFC, service and generic callbacks catch and log any Exception so one
     * failing listener does not stop delivery to the others.
     */
    private static class ListenerWrapper {

        private FoundDeviceApi.ScanResultListener mBase;
        /**
         * MAC addresses already reported in the current BLE batch; cleared whenever a report
         * arrives with a different timestamp.
         */
        private List<String> mMacs = new ArrayList<>();
        /**
         * SSIDs seen in the current Wi-Fi batch, reset the same way by mWifiTimeStamp.
         */
        private List<String> mSSIDs = new ArrayList<>();
        /**
         * Key of the current BLE batch. It is 0 until the first report, and reports without a
         * timestamp arrive as -1 from handleMessage.
         */
        private long mBleTimeStamp;
        private long mWifiTimeStamp;


        private ListenerWrapper(FoundDeviceApi.ScanResultListener base) {
            mBase = base;
        }

        /**
         * Routes a device to the found callbacks the first time its MAC appears in a batch and to
         * the update callbacks after that. Example: MAC A at timestamp 100, A at 100 again, then A
         * at 200 gives found, update, found, because the new timestamp clears mMacs.
         */
        private void onBleDevice(BluetoothDevice device, ScanResult result, String scanConfig,
                long timeStamp,
                String bleName, String bleMacAddress) {
            // Any change of timestamp starts a new batch, including a smaller value.
            if (mBleTimeStamp != timeStamp) {
                mBleTimeStamp = timeStamp;
                mMacs.clear();
            }
            // notifyBle has already rejected a null device or an empty address, so this key is
            // always usable.
            String mac = device.getAddress();
            boolean isFirst = !mMacs.contains(mac);

            LogUtil.d(TAG, "invoke function start : " + device + ", config = " + scanConfig);
            if (isFirst) {
                //保证老接口先回调
                mMacs.add(mac);
                mBase.onFoundBleDevice(device, result, scanConfig);
                mBase.onFoundBleDeviceForS(bleName, bleMacAddress, result, scanConfig);
            } else {
                // Updates follow the same order as found reports: first the BluetoothDevice form,
                // then the name-and-MAC form.
                mBase.onBleDeviceUpdate(device, result, scanConfig);
                mBase.onBleDeviceUpdateForS(bleName, bleMacAddress, result, scanConfig);
            }
            LogUtil.d(TAG, "invoke function end :" + device + ", config = " + scanConfig);
        }

        /**
         * Tracks SSIDs per batch like the BLE path, but calls onFoundWifiDevice on every report;
         * isFirst only reaches the log.
         */
        private void onWifiDevice(android.net.wifi.ScanResult deviceMac, String scanConfig,
                long timeStamp) {
            if (mWifiTimeStamp != timeStamp) {
                mWifiTimeStamp = timeStamp;
                mSSIDs.clear();
            }
            String ssid = deviceMac.SSID;
            boolean isFirst = !mSSIDs.contains(ssid);

            LogUtil.d(TAG, "invoke function start");
            mSSIDs.add(ssid);
            mBase.onFoundWifiDevice(deviceMac, scanConfig);
            LogUtil.d(TAG, "invoke function end :  first = " + isFirst + ", mWifiTimeStamp = "
                    + mWifiTimeStamp + ", timestamp = " + timeStamp
                    + ", configJson = " + scanConfig);
        }

        /**
         * Passes the decoded ScanInfo straight through; timeStamp appears only in the log lines.
         */
        private void onService(ScanInfo scanInfo, long timeStamp) {
            try {
                mBase.onFoundService(scanInfo);
                LogUtil.i(TAG, "invoke function onService end " + scanInfo.toString()
                        + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onService error: " + e.toString() + ", "
                        + scanInfo.toString() + ", timeStamp = " + timeStamp);
            }
        }

        /**
         * Delivers the parsed NFC list with the Bluetooth connection state, which defaults to 0
         * when the Bundle lacks it.
         */
        public void onNfcTouched(List<NfcTouchedInfo> infos, long timeStamp,
                int bluetoothConnectState) {
            try {
                mBase.onNfcTouched(infos, bluetoothConnectState);
                LogUtil.i(TAG,
                        "invoke onNfcTouched function end " + infos + ", timeStamp = "
                                + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "invoke function onNfcTouched error:" + e.toString());
            }
        }

        /**
         * Passes the raw string, which is null when the Bundle had no "conn_state_change_info"
         * key.
         */
        public void onConnectionStateChange(String connStateChangeInfo) {
            try {
                mBase.onConnectionStateChange(connStateChangeInfo);
                LogUtil.i(TAG,
                        "ionConnectionStateChange ");
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "invoke function onNfcTouched error:" + e.toString());
            }
        }

        /**
         * Same contract as onNfcTouched, but for events flagged as the second NFC callback.
         */
        public void onNfcTouchedSecondCallback(List<NfcTouchedInfo> infos, long timeStamp,
                int bluetoothConnectState) {
            try {
                mBase.onNfcTouchedSecondCallback(infos, bluetoothConnectState);
                LogUtil.i(TAG,
                        "invoke onNfcTouched" + " SecondCallback function end " + infos
                                + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "invoke function " + "onNfcTouchedSecondCallback" + " error:" + e
                                .toString());
            }
        }

        /**
         * The device id comes from the decoded ConnectionInfo itself, not from a separate Bundle
         * field.
         */
        private void onServiceConnectionInitiated(String deviceId, ConnectionInfo connectionInfo,
                long timeStamp) {
            try {
                mBase.onConnectionInitiated(deviceId, connectionInfo);
                LogUtil.i(TAG, "invoke function onServiceConnectionInitiated end, d=" + deviceId
                        + ", connectionInfo=" + connectionInfo + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "invoke function onServiceConnectionInitiated error:" + e.toString());
            }
        }

        private void onServiceConnectionResult(String deviceId, ConnectionResult connectionResult,
                long timeStamp) {
            try {
                mBase.onConnectionResult(deviceId, connectionResult);
                LogUtil.i(TAG, "invoke function onServiceConnectionResult end, d=" + deviceId
                        + ", connectionResult=" + connectionResult + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.i(TAG, "invoke function onServiceConnectionResult error:" + e.toString());
            }
        }

        /**
         * JsonUtils serialises the result only for the log, and any failure there is caught along
         * with listener errors.
         */
        private void onServiceTransferLayerSwitched(String deviceId, SwitchLayerResult switchResult,
                long timeStamp) {
            try {
                mBase.onTransferLayerSwitched(deviceId, switchResult);
                LogUtil.i(TAG, "invoke function onServiceTransferLayerSwitched end, d=" + deviceId
                        + ", switchResult=" + JsonUtils.getJsonStrint(switchResult)
                        + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "invoke function onServiceTransferLayerSwitched end, error:" + e.toString());
            }
        }

        /**
         * dataAmount is -1 when the Bundle carried no "data_amount".
         */
        private void onServiceDisconnected(String deviceId, int dataAmount, long timeStamp) {
            try {
                mBase.onDisconnected(deviceId, dataAmount);
                LogUtil.i(TAG, "invoke function onServiceDisconnected end, d=" + deviceId
                        + ", dataAmount=" + dataAmount + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onServiceDisconnected error:" + e.toString());
            }
        }

        /**
         * Receives the whole incoming Bundle, including its "type" entry.
         */
        private void onConnectCenterEvent(Bundle bundleData) {
            try {
                mBase.onConnectCenterEvent(bundleData);
                LogUtil.i(TAG, "invoke function onConnectCenterEvent end");
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onConnectCenterEvent error:" + e.toString());
            }
        }

        /**
         * Gets the full generic-event JSON text unchanged, for events whose action is 1.
         */
        private void onReceive(String data) {
            try {
                LogUtil.i(TAG, "notifyGenericEvent:" + data);
                mBase.onReceive(data);
                LogUtil.i(TAG, "invoke function notifyGenericEvent end");
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function notifyGenericEvent error:" + e.toString());
            }
        }

        /**
         * Used for action 2 generic events, with the id and payload taken from the nested "extra"
         * object.
         */
        private void onReceivePayload(String deviceId, Payload payload) {
            try {
                LogUtil.i(TAG, "onReceivePayload:" + deviceId);
                mBase.onReceivePayload(deviceId, payload);
                LogUtil.i(TAG, "invoke function onReceivePayload end");
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onReceivePayload error:" + e.toString());
            }
        }

        /**
         * Lets removeListener compare wrapped listeners by identity.
         */
        private FoundDeviceApi.ScanResultListener getBase() {
            return mBase;
        }
    }

    /**
     * Drops reports with no device or an empty address, because the MAC is the de-duplication key
     * in onBleDevice. scanResult, scanName and scanMac may still be null.
     */
    private void notifyBle(BluetoothDevice device, ScanResult scanResult, String scanConfig,
            long timeStamp, String scanName, String scanMac) {
        if (device == null) {
            LogUtil.e(TAG, "notifyBle: device is null");
            return;
        }

        if (TextUtils.isEmpty(device.getAddress())) {
            LogUtil.e(TAG, "notifyBle: mac is empty");
            return;
        }

        for (ListenerWrapper wrapper : copyListeners()) {
            wrapper.onBleDevice(device, scanResult, scanConfig, timeStamp, scanName, scanMac);
        }
    }


    /**
     * Requires a non-empty SSID, since that string is what onWifiDevice records per batch.
     */
    private void notifyWifi(android.net.wifi.ScanResult deviceMac, String scanConfig,
            long timeStamp) {
        if (deviceMac == null) {
            LogUtil.d(TAG, "result is null");
            return;
        }

        if (TextUtils.isEmpty(deviceMac.SSID)) {
            LogUtil.e(TAG, "notifyWifi: mac is empty");
            return;
        }

        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + listeners.size());
        for (ListenerWrapper wrapper : listeners) {
            wrapper.onWifiDevice(deviceMac, scanConfig, timeStamp);
        }
    }


    /**
     * Decodes the JSON into a ScanInfo; if Gson yields null, no listener is called.
     */
    private void notifyService(String scanConfig, long timeStamp) {
        if (TextUtils.isEmpty(scanConfig)) {
            LogUtil.d(TAG, "result is null");
            return;
        }

        ScanInfo scanInfo = new Gson().fromJson(scanConfig, ScanInfo.class);
        LogUtil.d(TAG, "scanInfo  is null :" + (scanInfo == null));
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + listeners.size());

        if (scanInfo != null) {
            for (ListenerWrapper wrapper : listeners) {
                wrapper.onService(scanInfo, timeStamp);
            }
        }

    }

    /**
     * Skips delivery when the string is empty or decodes to null.
     */
    private void notifyServiceConnectionInitiated(String connectionInfo, long timeStamp) {
        if (TextUtils.isEmpty(connectionInfo)) {
            LogUtil.d(TAG, "result is null");
            return;
        }

        ConnectionInfo info = new Gson().fromJson(connectionInfo, ConnectionInfo.class);
        LogUtil.d(TAG, "connectionInfo  is null :" + (info == null));

        if (info != null) {
            List<ListenerWrapper> listeners = copyListeners();
            LogUtil.d(TAG, "listener size = " + listeners.size());
            for (ListenerWrapper wrapper : listeners) {
                wrapper.onServiceConnectionInitiated(info.getDeviceId(), info, timeStamp);
            }
        }
    }

    /**
     * Mirrors notifyServiceConnectionInitiated, taking the device id from the decoded
     * ConnectionResult.
     */
    private void notifyServiceConnectionResult(String connectionResult, long timeStamp) {
        if (TextUtils.isEmpty(connectionResult)) {
            LogUtil.d(TAG, "result is null");
            return;
        }

        ConnectionResult result = new Gson().fromJson(connectionResult, ConnectionResult.class);
        LogUtil.d(TAG, "connectionResult  is null :" + (result == null));

        if (result != null) {
            List<ListenerWrapper> listeners = copyListeners();
            LogUtil.d(TAG, "listener size = " + listeners.size());
            for (ListenerWrapper wrapper : listeners) {
                wrapper.onServiceConnectionResult(result.getDeviceId(), result, timeStamp);
            }
        }
    }

    /**
     * Performs no emptiness check; whatever JsonUtils returns for the string, and a possibly null
     * deviceId, go to every listener.
     */
    private void notifyServiceTransferLayerSwitched(String deviceId, String switchResultJson,
            long timeStamp) {
        SwitchLayerResult switchResult = JsonUtils.toSwitchLayerResult(switchResultJson);
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + listeners.size());

        for (ListenerWrapper wrapper : listeners) {
            wrapper.onServiceTransferLayerSwitched(deviceId, switchResult, timeStamp);
        }
    }

    /**
     * Performs no parsing and no checks; the defaults from handleMessage (null id, -1 amount and
     * timestamp) pass through unchanged.
     */
    private void notifyServiceDisconnected(String deviceId, int dataAmount, long timeStamp) {
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + listeners.size());
        for (ListenerWrapper wrapper : listeners) {
            wrapper.onServiceDisconnected(deviceId, dataAmount, timeStamp);
        }
    }

    /**
     * The isSecondCallback flag selects which wrapper method receives the parsed list.
     */
    private void notifyNfcTouched(String infos, long timeStamp,
            int bluetoothConnectState, boolean isSecondCallback) {
        if (TextUtils.isEmpty(infos)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        // The anonymous TypeToken keeps the generic element type, so Gson builds NfcTouchedInfo
        // objects instead of maps.
        List<NfcTouchedInfo> nfcInfos = new Gson().fromJson(infos,
                new TypeToken<List<NfcTouchedInfo>>() {
                }.getType());
        LogUtil.d(TAG, "scanInfo  is null :" + (nfcInfos == null));
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + listeners.size());
        if (nfcInfos != null) {
            for (ListenerWrapper wrapper : listeners) {
                if (isSecondCallback) {
                    wrapper.onNfcTouchedSecondCallback(nfcInfos, timeStamp, bluetoothConnectState);
                } else {
                    wrapper.onNfcTouched(nfcInfos, timeStamp, bluetoothConnectState);
                }
            }
        }
    }

    /**
     * Forwards the string as-is, even when it is null.
     */
    private void notifyOnConnectionStateChange(String connStateChangeInfo) {
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + listeners.size());
        for (ListenerWrapper wrapper : listeners) {
            wrapper.onConnectionStateChange(connStateChangeInfo);
        }
    }

    /**
     * Sends the whole Bundle, so listeners read their own keys from it.
     */
    private void notifyConnectCenterEvent(Bundle bundleData) {
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "notifyConnectCenterEvent listener size = " + listeners.size());
        for (ListenerWrapper wrapper : listeners) {
            wrapper.onConnectCenterEvent(bundleData);
        }
    }

    private void notifyGenericEvent(String data) {
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "notifyGenericEvent listener size = " + listeners.size());
        for (ListenerWrapper wrapper : listeners) {
            wrapper.onReceive(data);
        }
    }

    /**
     * payload is whatever JsonUtils.toPayload produced from the nested "payload" string.
     */
    private void notifyReceivePayload(String deviceId, Payload payload) {
        List<ListenerWrapper> listeners = copyListeners();
        LogUtil.d(TAG, "notifyReceivePayload listener size = " + listeners.size());
        for (ListenerWrapper wrapper : listeners) {
            wrapper.onReceivePayload(deviceId, payload);
        }
    }

    /**
     * Non-static so it can call this stub's notify methods; its constructor pins it to the main
     * looper.
     */
    private class MainHandler extends Handler {

        private MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_DEVICE: {
                    // A message whose obj is not a Bundle is ignored.
                    if (msg.obj instanceof Bundle) {
                        Bundle data = (Bundle) msg.obj;
                        // Sets the class loader before any getParcelable, so Parcelables such as
                        // BluetoothDevice and ScanResult are unmarshalled with this app's classes.
                        data.setClassLoader(getClass().getClassLoader());
                        // A missing type reads as 0, matches no branch, and the message is
                        // dropped.
                        int type = data.getInt("type");
                        LogUtil.d(TAG, "handle coming device info, type = " + type);
                        if (type == 1) {
                            BluetoothDevice device = data.getParcelable("device");
                            ScanResult scanResult = data
                                    .getParcelable("scan_result");

                            String scanConfig = data.getString("config_json", null);
                            // -1 marks a missing timestamp. It still acts as a batch key in the
                            // wrappers, so consecutive reports without one share a batch.
                            long timestamp = data.getLong("timestamp", -1);
                            String scanName = data.getString("ble_name", null);
                            String scanMac = data
                                    .getString("mac_address", null);
                            notifyBle(device, scanResult, scanConfig, timestamp, scanName, scanMac);
                        } else if ((type == 2)) {
                            android.net.wifi.ScanResult deviceMac = data
                                    .getParcelable("scan_result");
                            String scanConfig = data.getString("config_json", null);
                            long timestamp = data.getLong("timestamp", -1);
                            notifyWifi(deviceMac, scanConfig, timestamp);
                        } else if (type == 3) {
                            String scanConfig = data.getString("config_json", null);
                            long timestamp = data.getLong("timestamp", -1);
                            notifyService(scanConfig, timestamp);
                        } else if (type == 4) {
                            String connectionInfo = data.getString("config_json", null);
                            long timestamp = data.getLong("timestamp", -1);
                            notifyServiceConnectionInitiated(connectionInfo, timestamp);
                        } else if (type == 5) {
                            String connectionResult = data
                                    .getString("config_json", null);
                            long timestamp = data.getLong("timestamp", -1);
                            notifyServiceConnectionResult(connectionResult, timestamp);
                        } else if (type == 6) {
                            String deviceId = data.getString("device_id", null);

                            // Read without a default, so a missing key gives null.
                            String switchResultJson = data
                                    .getString("switch_result");
                            long timestamp = data.getLong("timestamp", -1);
                            notifyServiceTransferLayerSwitched(deviceId, switchResultJson,
                                    timestamp);
                        } else if (type == 7) {
                            String deviceId = data.getString("device_id", null);
                            int dataAmount = data.getInt("data_amount", -1);
                            long timestamp = data.getLong("timestamp", -1);
                            notifyServiceDisconnected(deviceId, dataAmount, timestamp);
                        } else if (type == 8) {
                            String scanConfig = data.getString("config_json", null);
                            long timestamp = data.getLong("timestamp", -1);
                            int bluetoothConnectState = data
                                    .getInt("bluetooth_connect_state", 0);
                            // False unless the sender sets it, so NFC events normally go to
                            // onNfcTouched.
                            boolean isSecondCallback = data.getBoolean(
                                    "bluetooth_connect_state_second_callback", false);
                            notifyNfcTouched(scanConfig, timestamp, bluetoothConnectState,
                                    isSecondCallback);
                        } else if (type == 9) {
                            String connStateChangeInfo = data
                                    .getString("conn_state_change_info",
                                            null);
                            notifyOnConnectionStateChange(connStateChangeInfo);
                        } else if (type == 10) {
                            // Forwards the whole Bundle with no parsing.
                            notifyConnectCenterEvent(data);
                        } else if (type == 11) {
                            // Holds JSON with an "action" field. Action 1 forwards the text as a
                            // generic event. Action 2 parses "extra" as a nested JSON string whose
                            // "targetId" and "payload" give the payload delivery. Any other action
                            // is ignored.
                            String eventStr = data.getString("k_generic_event");
                            try {
                                JSONObject json = new JSONObject(eventStr);
                                // optInt returns 0 when "action" is absent, which matches neither
                                // branch.
                                int eventAction = json.optInt("action");
                                if (1 == eventAction) {
                                    notifyGenericEvent(eventStr);
                                } else if (2 == eventAction) {
                                    String extraStr = json
                                            .optString("extra");
                                    // A missing "extra" yields an empty string, which fails to
                                    // parse and ends in the catch below, so nothing is delivered.
                                    JSONObject extraObj = new JSONObject(extraStr);
                                    String targetId = extraObj
                                            .optString("targetId");
                                    Payload payload = JsonUtils
                                            .toPayload(extraObj
                                                    .optString("payload"));
                                    notifyReceivePayload(targetId, payload);
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, "handleMessage:" + e);
                            }
                        }
                        // Only MSG_DEVICE has a case; messages with any other what value pass
                        // through the switch untouched.
                        break;
                    }


                }
            }
        }
    }

}
