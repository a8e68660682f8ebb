/*
 * Tracks the connection state and battery level of Bluetooth devices that a DeviceMatcher accepts.
 * It writes connected or disconnected status text onto DeviceInfo objects and posts a change event
 * on the RxBus. updateDevices filters and stores the device list, registers a broadcast receiver,
 * and asks the input-device profile proxy for its bonded connected devices; if the proxy is not
 * bound yet, the request waits in pendingCallbacks until onServiceConnected delivers it. Status
 * changes from ACL, bond, input-profile and adapter broadcasts go through updateDeviceStatus,
 * which requests battery for connected devices while monitoring is started. Battery reads use a
 * 30-second per-address cache in entryCache, then a BleBatteryReader or a plugin status query, and
 * concurrent callers for one address share a single read.
 */
package com.vivo.vhome.controller.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.PluginReader;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * BLE连接状态监听
 *
 */
public class BleDeviceStatusManager implements BluetoothProfile.ServiceListener {

    private static final String TAG = "BleDeviceStatusManager";

    /**
     * Receives an untyped result: producers here pass either a List of BluetoothDevice (possibly
     * null) or an Integer battery level, and each consumer casts to what its producer sends.
     */
    public interface ResultCallback {
        public void onResult(Object object);
    }

    // 设备判断
    public interface DeviceMatcher {
        /**
         * Decides whether a DeviceInfo is kept by updateDevices, and which matcher requestBattery
         * consults for that device.
         */
        public boolean matches(DeviceInfo deviceInfo);
        /**
         * Must return true for requestBattery to go on; otherwise the request returns without
         * calling back.
         */
        public boolean isAvailable();
    }

    // 查询缓存队列
    private static class CacheEntry {
        // 连接器（BleBatteryReader）
        public BleBatteryReader connector;
        // 电池电量[0-100]
        public int battery = -1;
        // 更新时间
        private long timestampMillis = -1;
        // 是否查询中
        public boolean requesting = false;
        // 回调队列
        public List<ResultCallback> callbacks = new ArrayList<ResultCallback>();

        /**
         * Returns a snapshot so the callbacks can run outside the entryCache lock after the live
         * list has been cleared.
         */
        public List<ResultCallback> copyCallbacks() {
            return new ArrayList<ResultCallback>(callbacks);
        }
    }

    /**
     * Receives BleBatteryReader results: a success caches the level and fans it out to every
     * queued caller, and a failure hands the same queued callers to the plugin query.
     */
    private class BatteryReportListener implements BleBatteryReader.BatteryCallback {

        @Override
        public void onBatteryLevel(String address, int battery) {
            // takePendingCallbacks works under the cache lock and returns a copy, so the callbacks
            // run here without holding entryCache.
            List<ResultCallback> callbacks = takePendingCallbacks(address, battery);
            for (ResultCallback callback : callbacks) {
                callback.onResult(battery);
            }
        }

        @Override
        public void onFailure(String address) {
            List<ResultCallback> callbacks = null;
            synchronized (entryCache) {
                CacheEntry cacheEntry = entryCache.get(address);
                if (cacheEntry != null) {
                    cacheEntry.requesting = false;
                    cacheEntry.connector = null;

                    // Callbacks are moved out and the requesting flag is dropped, so
                    // readBatteryFromPlugin can re-add them and start its own query instead of
                    // returning early on the in-flight flag.
                    callbacks = cacheEntry.copyCallbacks();
                    cacheEntry.callbacks.clear();
                }
            }

            // If the address is no longer in the managed list, or nobody was waiting, this failure
            // produces no result for anyone.
            DeviceInfo deviceInfo = findDeviceByAddress(address);
            if (deviceInfo != null && callbacks != null && !callbacks.isEmpty()) {
                readBatteryFromPlugin(deviceInfo, callbacks);
            }
        }
    }

    /**
     * Handles the plugin status reply for one address, fixed at construction, so the reply is
     * matched to that address's entryCache entry.
     */
    private class BatteryQueryCallback extends IVOptCallback.Stub {

        private String address;

        public BatteryQueryCallback(String address) {
            this.address = address;
        }

        @Override
        public void onSccuess(int code, String data) {
            int battery = -1;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply without a "battery" key yields -1, as does unparsable or empty data.
                    battery = jsonObject.optInt("battery", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A -1 is still delivered to callers, but takePendingCallbacks stores only levels in
            // 0..100, so a failed parse leaves the cache as it was, and updateBatteryStatus
            // ignores the value.
            List<ResultCallback> callbacks = takePendingCallbacks(address, battery);
            for (ResultCallback callback : callbacks) {
                callback.onResult(battery);
            }
        }

        @Override
        public void onError(int code, String data) {
            // Error and timeout end the in-flight state so a later request can start again; the
            // queued callbacks are discarded without being invoked.
            takePendingCallbacks(address, -1);
        }

        @Override
        public void onTimeout(int code, String data) {
            takePendingCallbacks(address, -1);
        }
    }

    /**
     * Handled by re-reading the state from the profile proxy, not from the intent's extras.
     */
    private static final String INPUT_STATE_ACTION = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";

    private static BleDeviceStatusManager instance;

    /**
     * Gates broadcast handling and battery reads; set by startMonitoring and cleared by
     * stopMonitoring.
     */
    private boolean started;

    /**
     * Per-address battery cache and request coalescing, keyed by the device's CpDeviceId; every
     * access synchronizes on the map itself.
     */
    private Map<String, CacheEntry> entryCache = new HashMap<>();

    /**
     * profile stays null until onServiceConnected; profileRequested keeps at most one
     * getProfileProxy call outstanding; pendingCallbacks holds requestConnectedDevices callers
     * waiting for the proxy.
     */
    private Object profileLock = new Object();
    private BluetoothProfile profile;
    private AtomicBoolean profileRequested = new AtomicBoolean(false);
    private List<ResultCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Holds only devices accepted by a matcher, and is guarded by synchronizing on the list
     * itself.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    private boolean receiverRegistered;
    /**
     * The constructor registers GamepadHelper as the only matcher.
     */
    private List<DeviceMatcher> matchers = new ArrayList<DeviceMatcher>();

    /**
     * The class-level lock makes concurrent first calls share one instance.
     */
    public static BleDeviceStatusManager getInstance() {
        synchronized (BleDeviceStatusManager.class) {
            if (instance == null) {
                instance = new BleDeviceStatusManager();
            }
        }
        return instance;
    }

    public BleDeviceStatusManager() {
        started = false;
        receiverRegistered = false;

        matchers.add(GamepadHelper.getInstance());

        // Asks for the profile proxy early; if Bluetooth is off this does nothing, and
        // requestConnectedDevices asks again later through ensureProfile.
        ensureProfile();
    }

    @Override
    public void onServiceConnected(int profileCode, BluetoothProfile proxy) {
        VHomeLog.logDebug(TAG, "onServiceConnected Profile:" + profileCode + ", " + proxy);
        synchronized (profileLock) {
            // The first proxy is stored and the request flag reset; a later call keeps the stored
            // proxy but still flushes the waiting callers.
            if (profile == null) {
                profileRequested.set(false);
                profile = proxy;
            }
            if (profile != null) {
                // Each caller parked by requestConnectedDevices receives the same bonded
                // connected-device list, then the queue is emptied so none is called twice.
                if (!pendingCallbacks.isEmpty()) {
                    List<BluetoothDevice> devices = getConnectedDevices();
                    for (ResultCallback callback : pendingCallbacks) {
                        callback.onResult(devices);
                    }

                    pendingCallbacks.clear();
                }
            }
        }

        // A scan is scheduled on every bind, whether or not callers were waiting.
        GamepadHelper.getInstance().scheduleScan();
    }

    /**
     * Returns the stored proxy or null; when null and the adapter is on, it issues at most one
     * asynchronous proxy request whose answer arrives in onServiceConnected, so a null return
     * means the caller must wait.
     */
    public BluetoothProfile ensureProfile() {
        synchronized (this) {
            if (profile == null) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    if (!profileRequested.getAndSet(true)) {
                        // 4: INPUT_DEVICE profile
                        adapter.getProfileProxy(AppContext.context, this, 4);
                    }
                }
            }
            return profile;
        }
    }

    @Override
    public void onServiceDisconnected(int profileCode) {
        VHomeLog.logDebug(TAG, "onServiceDisconnected Profile:" + profileCode);
    }

    /**
     * Turns on broadcast handling and battery reads, then re-checks every known device so status
     * catches up with changes missed while stopped.
     */
    public void startMonitoring() {
        started = true;

        if (!devices.isEmpty()) {
            refreshAll();
        }
    }

    public void stopMonitoring() {
        started = false;

        // Readers are collected under the lock and released after it, so release() runs outside
        // the synchronized block; cached levels and queued callbacks stay in place.
        List<BleBatteryReader> connectors = new ArrayList<BleBatteryReader>();
        synchronized (entryCache) {
            Collection<CacheEntry> entries = entryCache.values();
            for (CacheEntry entry : entries) {
                if (entry != null && entry.connector != null) {
                    connectors.add(entry.connector);
                    entry.connector = null;
                    entry.requesting = false;
                }
            }
        }

        for (BleBatteryReader connector : connectors) {
            connector.release();
        }
    }

    /**
     * Calling it again has no effect: the receiverRegistered flag, checked under the receiver's
     * monitor, prevents a double registration. updateDevices calls it on every non-empty update.
     */
    public void registerReceiver() {
        synchronized (stateReceiver) {
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(INPUT_STATE_ACTION);
                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                AppContext.context.registerReceiver(stateReceiver, filter);

                receiverRegistered = true;
            }
        }
    }

    /**
     * Unregisters only when the flag is set, since Android throws IllegalArgumentException when
     * asked to unregister a receiver it does not hold.
     */
    private void unregisterReceiver() {
        synchronized (stateReceiver) {
            if (receiverRegistered) {
                AppContext.context.unregisterReceiver(stateReceiver);
                receiverRegistered = false;
            }
        }
    }

    /**
     * Maps broadcasts to notifyConnected or notifyDisconnected for addresses in the managed list;
     * other addresses are ignored, except a new input-profile connection, which schedules a scan.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // Broadcasts that arrive while monitoring is stopped are dropped, not queued;
            // startMonitoring's refreshAll brings status back in step.
            if (!started) {
                return;
            }

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    DeviceInfo deviceInfo = findDeviceByAddress(device.getAddress());
                    if (deviceInfo != null) {
                        VHomeLog.logDebug(TAG, "device connect");
                        notifyConnected(deviceInfo, device);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    DeviceInfo deviceInfo = findDeviceByAddress(device.getAddress());
                    if (deviceInfo != null) {
                        VHomeLog.logDebug(TAG, "device disconnect");
                        notifyDisconnected(deviceInfo);
                    }
                }
            } else if (INPUT_STATE_ACTION.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // This branch does nothing until the proxy is bound, because the connection state
                // is read from the proxy.
                if (device != null && profile != null) {
                    int state = profile.getConnectionState(device);
                    boolean connected = (state == BluetoothProfile.STATE_CONNECTED);

                    DeviceInfo deviceInfo = findDeviceByAddress(device.getAddress());
                    if (deviceInfo != null) {
                        if (connected) {
                            VHomeLog.logDebug(TAG, "input device connect");
                            notifyConnected(deviceInfo, device);
                        } else {
                            VHomeLog.logDebug(TAG, "input device disconnect");
                            notifyDisconnected(deviceInfo);
                        }
                    } else if (connected) {
                        // 蓝牙连接，新设备，尝试扫描
                        GamepadHelper.getInstance().scheduleScan();
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    // A bond counts as connected and a lost bond as disconnected; BOND_BONDING is
                    // ignored.
                    switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDED:
                        DeviceInfo boundDevice = findDeviceByAddress(device.getAddress());
                        if (boundDevice != null) {
                            VHomeLog.logDebug(TAG, "device bounded");
                            notifyConnected(boundDevice, device);
                        }
                        break;
                    case BluetoothDevice.BOND_NONE:
                        DeviceInfo unboundDevice = findDeviceByAddress(device.getAddress());
                        if (unboundDevice != null) {
                            VHomeLog.logDebug(TAG, "device unbound");
                            notifyDisconnected(unboundDevice);
                        }
                        break;
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Both off and on trigger a full refresh: with the adapter off,
                // requestConnectedDevices answers null and every device becomes disconnected.
                // Intermediate turning states are ignored.
                int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (adapterState) {
                case BluetoothAdapter.STATE_OFF:
                    VHomeLog.logDebug(TAG, "============BLE CLOSE===========");
                    refreshAll();
                    break;
                case BluetoothAdapter.STATE_ON:
                    VHomeLog.logDebug(TAG, "=========BLE OPEN=========");
                    refreshAll();
                    break;
                }
            }
        }
    };

    /**
     * True if any registered matcher accepts the device; used to filter incoming lists in
     * updateDevices.
     */
    private boolean isManagedDevice(DeviceInfo deviceInfo) {
        for (DeviceMatcher matcher : matchers) {
            if (matcher.matches(deviceInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first accepting matcher in registration order, or null.
     */
    private DeviceMatcher findMatcher(DeviceInfo deviceInfo) {
        for (DeviceMatcher matcher : matchers) {
            if (matcher.matches(deviceInfo)) {
                return matcher;
            }
        }
        return null;
    }

    /**
     * Matches on getCpDeviceId, which this class compares with BluetoothDevice addresses
     * throughout; an empty or null address returns null without locking.
     */
    public DeviceInfo findDeviceByAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        synchronized(devices) {
            for (DeviceInfo d : devices) {
                if (TextUtils.equals(d.getCpDeviceId(), address)) {
                    return d;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup, keyed on getDeviceUid.
     */
    public DeviceInfo findDeviceById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        synchronized(devices) {
            for (DeviceInfo d : devices) {
                if (TextUtils.equals(d.getDeviceUid(), id)) {
                    return d;
                }
            }
        }

        return null;
    }

    /**
     * Appends only devices whose CpDeviceId is not yet stored and returns whether any were added;
     * stored entries keep their status. Example: stored [A, B], incoming [B, C] adds C and returns
     * true; incoming [A] returns false.
     */
    private boolean mergeDevices(List<DeviceInfo> newList) {
        boolean changed = false;

        synchronized (devices) {
            for (DeviceInfo newDevice : newList) {
                boolean found = false;
                for (DeviceInfo device : devices) {
                    if (TextUtils.equals(device.getCpDeviceId(), newDevice.getCpDeviceId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    devices.add(newDevice);
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * Replaces the whole list, but a new entry whose CpDeviceId was already stored takes over the
     * old status text and status code, keeping its last known state until updateDeviceStatus runs;
     * devices missing from newList are dropped.
     */
    private void replaceDevices(List<DeviceInfo> newList) {
        synchronized (devices) {
            for (DeviceInfo device : devices) {
                for (DeviceInfo newDevice : newList) {
                    if (TextUtils.equals(device.getCpDeviceId(), newDevice.getCpDeviceId())) {
                        newDevice.setStatusText(device.getStatusText());
                        newDevice.setStatus(device.getStatus());
                        break;
                    }
                }
            }

            devices.clear();
            devices.addAll(newList);
        }
    }

    /**
     * The copy is taken under the lock so later iteration does not race with replaceDevices or
     * mergeDevices.
     */
    private List<DeviceInfo> copyDevices() {
        List<DeviceInfo> list = new ArrayList<>();
        synchronized(devices) {
            list.addAll(devices);
        }
        return list;
    }

    /**
     * A null list takes the copy branch in updateDevices and re-checks all stored devices; the
     * replace value is not read on that path.
     */
    public void refreshAll() {
        updateDevices((List<DeviceInfo>) null, 0);
    }

    /**
     * replace == 0 replaces the stored list, and any other value merges into it. When merging, the
     * flow continues only if something was added, and the snapshot is then the whole filtered
     * incoming list, not just the added devices. An empty snapshot stops before the receiver or
     * the profile is touched.
     */
    public void updateDevices(List<DeviceInfo> deviceList, final int replace) {
        final List<DeviceInfo> snapshot;
        if (deviceList != null) {
            List<DeviceInfo> newList = new ArrayList<>();
            for (DeviceInfo d : deviceList) {
                if (isManagedDevice(d)) {
                    newList.add(d);
                }
            }

            if (replace == 0) {
                replaceDevices(newList);
            } else {
                boolean changed = mergeDevices(newList);
                if (changed == false) {
                    return;
                }
            }

            snapshot = newList;
        } else {
            snapshot = copyDevices();
        }

        if (snapshot.isEmpty()) {
            return;
        }

        registerReceiver();
        // Status is applied right away when the proxy is bound or Bluetooth is off (a null list
        // marks all disconnected), otherwise after onServiceConnected.
        requestConnectedDevices(new ResultCallback() {
            @Override
            public void onResult(Object object) {
                updateDeviceStatus(snapshot, (List<BluetoothDevice>) object);
            }
        });
    }

    /**
     * Wraps one device so updateDeviceStatus treats it as connected, which also starts a battery
     * request while started.
     */
    private void notifyConnected(DeviceInfo deviceInfo, BluetoothDevice bluetoothDevice) {
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        devices.add(deviceInfo);

        List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
        bluetoothDevices.add(bluetoothDevice);

        updateDeviceStatus(devices, bluetoothDevices);
    }

    /**
     * A null Bluetooth list makes findBluetoothDevice return null, so the device is marked
     * disconnected.
     */
    private void notifyDisconnected(DeviceInfo deviceInfo) {
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        devices.add(deviceInfo);
        updateDeviceStatus(devices, null);
    }

    /**
     * Linear search by address; a null list or null entries yield null.
     */
    private static BluetoothDevice findBluetoothDevice(List<BluetoothDevice> bluetoothDevices, String address) {
        if (bluetoothDevices != null) {
            for (BluetoothDevice d : bluetoothDevices) {
                if (d != null && TextUtils.equals(d.getAddress(), address)) {
                    return d;
                }
            }
        }

        return null;
    }

    /**
     * A device counts as connected when its CpDeviceId appears in the Bluetooth list; one RxBus
     * event is posted after the loop if any text or status changed.
     */
    private void updateDeviceStatus(List<DeviceInfo> deviceList, List<BluetoothDevice> bluetoothDevices) {
        String connectedText = AppContext.context.getString(R.string.status_connected);
        String disconnectedText = AppContext.context.getString(R.string.status_disconnected);

        boolean updated = false;

        for (DeviceInfo info : deviceList) {
            final DeviceInfo device = info;

            BluetoothDevice btDevice = findBluetoothDevice(bluetoothDevices, device.getCpDeviceId());
            boolean connected = (btDevice != null);

            String statusText = connected ? connectedText : disconnectedText;
            String oldStatusText = device.getStatusText();
            int oldStatus = device.getStatus();

            // Comparing by prefix keeps the battery text from updateBatteryStatus, which starts
            // with the connected text, so it is not reset on each connected check. Example:
            // connected text plus " | " plus the battery part still starts with the connected text
            // and stays; a disconnect replaces it.
            if (TextUtils.isEmpty(oldStatusText) || !oldStatusText.startsWith(statusText)) {
                VHomeLog.logDebug(TAG, "[setDeviceStatus] " + connected);
                device.setStatusText(statusText);
                updated = true;
            }

            // Status code 1 means connected and 0 means disconnected.
            int newStatus = connected ? 1 : 0;
            if (newStatus != oldStatus) {
                device.setStatus(newStatus);
                updated = true;
            }

            // The level returned is written into this same DeviceInfo.
            if (connected && started) {
                requestBattery(device, btDevice, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        int batteryLevel = (Integer) object;
                        updateBatteryStatus(device, batteryLevel);
                    }
                });
            }
        }

        if (updated) {
            // 设备状态变化事件
            RxBus.getInstance().post(new NormalEvent(4113));
        }
    }

    /**
     * Returns the cached level only if it was stored less than 30 000 ms ago and not ahead of the
     * clock, otherwise -1. Example: stored at t=1000, read at t=25000 gives the level; at t=31001
     * the age is 30001 ms and -1 is returned. The initial timestamp of -1 always fails the age
     * check.
     */
    private int getCachedBattery(String address) {
        synchronized (entryCache) {
            CacheEntry cacheEntry = entryCache.get(address);
            if (cacheEntry != null) {
                long now = System.currentTimeMillis();
                if (now > cacheEntry.timestampMillis && now - cacheEntry.timestampMillis < 30 * 1000) {
                    return cacheEntry.battery;
                }
            }
        }

        return -1;
    }

    /**
     * Accepts 0 to 100 inclusive; -1 is the unknown marker used throughout.
     */
    private static boolean isValidBattery(int battery) {
        return (battery >= 0 && battery <= 100);
    }

    /**
     * Returns without calling back when the callback, Bluetooth device or address is missing, or
     * no available matcher claims the device. A fresh cache hit answers on the caller's thread.
     * One fixed manufacturer id goes straight to the plugin; others use a BleBatteryReader, which
     * falls back to the plugin on failure.
     */
    public void requestBattery(DeviceInfo deviceInfo, BluetoothDevice bluetoothDevice, ResultCallback callback) {
        if (callback == null) {
            return;
        }

        if (bluetoothDevice == null) {
            return;
        }

        String address = deviceInfo.getCpDeviceId();
        if (TextUtils.isEmpty(address)) {
            return;
        }

        DeviceMatcher matcher = findMatcher(deviceInfo);
        if (matcher == null || !matcher.isAvailable()) {
            return;
        }

        int battery = getCachedBattery(address);
        if (isValidBattery(battery)) {
            callback.onResult(battery);
            return;
        }

        if (TextUtils.equals("flydigi", deviceInfo.getManufacturerId())) {
            queueBatteryRequest(deviceInfo, callback);
            return;
        }

        // The callback is queued before the requesting check, so a caller arriving during a read
        // just waits and receives that read's result.
        synchronized (entryCache) {
            CacheEntry cacheEntry = entryCache.get(address);
            if (cacheEntry == null) {
                cacheEntry = new CacheEntry();
                entryCache.put(address, cacheEntry);
            }

            cacheEntry.callbacks.add(callback);
            if (cacheEntry.requesting) {
                return;
            }
            cacheEntry.requesting = true;
        }

        // The reader is attached to the entry before readBattery, so stopMonitoring can find and
        // release a read that is in progress.
        BleBatteryReader reader = new BleBatteryReader(bluetoothDevice, new BatteryReportListener());
        synchronized (entryCache) {
            CacheEntry cacheEntry = entryCache.get(address);
            if (cacheEntry != null) {
                cacheEntry.connector = reader;
            }
        }
        reader.readBattery();
    }

    /**
     * Ends the in-flight read for an address: it stores a valid level with a fresh timestamp,
     * clears requesting and connector, and hands back the queued callbacks. An invalid level
     * leaves the old cached value and timestamp untouched; a missing entry is created.
     */
    private List<ResultCallback> takePendingCallbacks(String address, int battery) {
        List<ResultCallback> list;

        synchronized (entryCache) {
            CacheEntry cacheEntry = entryCache.get(address);
            if (cacheEntry == null) {
                cacheEntry = new CacheEntry();
                entryCache.put(address, cacheEntry);
            }

            if (isValidBattery(battery)) {
                cacheEntry.battery = battery;
                cacheEntry.timestampMillis = System.currentTimeMillis();
            }

            cacheEntry.requesting = false;
            cacheEntry.connector = null;

            list = cacheEntry.copyCallbacks();
            cacheEntry.callbacks.clear();
        }

        return list;
    }

    /**
     * Wraps a single callback in a list for readBatteryFromPlugin.
     */
    private void queueBatteryRequest(DeviceInfo deviceInfo, ResultCallback callback) {
        if (callback != null) {
            List<ResultCallback> callbacks = new ArrayList<ResultCallback>();
            callbacks.add(callback);
            readBatteryFromPlugin(deviceInfo, callbacks);
        }
    }

    /**
     * Works like the BLE path: callbacks are appended, and only a caller that finds no read in
     * flight starts a PluginReader query, whose BatteryQueryCallback later drains the queue
     * through takePendingCallbacks.
     */
    private void readBatteryFromPlugin(DeviceInfo deviceInfo, List<ResultCallback> callbacks) {
        if (callbacks == null) {
            return;
        }

        String address = deviceInfo.getCpDeviceId();
        VHomeLog.logDebug(TAG, "readBatteryFromPlugin");

        synchronized (entryCache) {
            CacheEntry cacheEntry = entryCache.get(address);
            if (cacheEntry == null) {
                cacheEntry = new CacheEntry();
                entryCache.put(address, cacheEntry);
            }

            cacheEntry.callbacks.addAll(callbacks);
            if (cacheEntry.requesting) {
                return;
            }
            cacheEntry.requesting = true;
        }

        BatteryQueryCallback callback = new BatteryQueryCallback(address);
        PluginReader.getInstance().readStatus(deviceInfo, callback);
    }

    /**
     * Invalid levels leave the text from updateDeviceStatus unchanged.
     */
    private void updateBatteryStatus(DeviceInfo deviceInfo, int battery) {
        if (!isValidBattery(battery)) {
            return;
        }

        String batteryText = AppContext.context.getString(R.string.battery) + " " + battery + "%";
        String statusText = AppContext.context.getString(R.string.status_connected) + " | " + batteryText;
        // Example: level 80 gives the connected text, " | ", the battery label and " 80%"; the
        // event fires only when the text changes, so repeating a level posts nothing.
        if (!TextUtils.equals(deviceInfo.getStatusText(), statusText)) {
            deviceInfo.setStatusText(statusText);
            RxBus.getInstance().post(new NormalEvent(4113));
        }
    }

    /**
     * Three outcomes: with the adapter missing or off the callback gets null at once; with the
     * proxy bound it gets the bonded connected list at once; otherwise it is parked once, by
     * equality, until onServiceConnected.
     */
    private void requestConnectedDevices(final ResultCallback callback) {
        if (callback == null) {
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            try {
                BluetoothProfile profile = ensureProfile();
                if (profile == null) {
                    if (!pendingCallbacks.contains(callback)) {
                        pendingCallbacks.add(callback);
                    }
                } else {
                    callback.onResult(getConnectedDevices());
                }
            } catch (Exception exc) {
                VHomeLog.logError(TAG, "adapter.getProfileProxy error!");
            }
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Returns an empty list, never null, when there is no proxy, and keeps only bonded devices
     * from the proxy's connected list.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (profile != null) {
            List<BluetoothDevice> connectedDevices = profile.getConnectedDevices();
            if (connectedDevices != null) {
                for (BluetoothDevice device : connectedDevices) {
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        devices.add(device);
                    }
                }
            }
        }

        return devices;
    }
}
