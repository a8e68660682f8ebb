/*
 * Tracks whether each known Bluetooth device is connected and how much battery it has left,
 * writing status text and a status flag onto its DeviceInfo and posting an RxBus event when these
 * change. Status checks come from refreshStatus or from system Bluetooth broadcasts and run
 * through updateStatus, which matches each device's cpDeviceId against the addresses of connected
 * bonded devices. The input-device profile proxy arrives asynchronously, so ensureProfile requests
 * made before it exists wait in pendingCallbacks until onServiceConnected runs them. For connected
 * devices while started, battery reads are shared per device through entries: the first request
 * starts a BLE read, or a plugin read for one manufacturer id, later requests wait for it, and
 * valid results are cached for 30 seconds. A failed BLE read hands its waiters to the plugin
 * reader.
 */
package com.vivo.vhome.controller.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.PluginReader;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 蓝牙设备状态管理
 */
public class BleDeviceStatusManager implements BluetoothProfile.ServiceListener {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static BleDeviceStatusManager instance;

    /**
     * Set by start and cleared by stop; while false, broadcasts are ignored and updateStatus
     * starts no battery reads.
     */
    private boolean started = false;

    /**
     * onResult receives a List of BluetoothDevice on the profile path or an Integer battery level
     * on the battery path; only ensureProfile calls onUnavailable, when the adapter is missing or
     * disabled.
     */
    public interface Callback2 {
        void onResult(Object obj);
        void onUnavailable();
    }

    /**
     * supports decides which devices refreshStatus keeps and which handler findConnector picks;
     * isReady must be true before requestBattery starts any read.
     */
    public interface DeviceSupportHandler {
        boolean supports(DeviceInfo device);
        boolean isReady();
    }

    /**
     * Per-device battery state, keyed by cpDeviceId in entries; every field is read and written
     * only while holding the entries lock.
     */
    private static class BatteryEntry {
        /**
         * Stays -1 until a reading in 0..100 arrives; invalid readings never overwrite it.
         */
        public int battery = -1;

        /**
         * With -1, now minus cachedAt is far above 30000 ms, so a new entry never counts as fresh.
         */
        private long cachedAt = -1;

        /**
         * True while a BLE or plugin read is in flight; further requests only join waiters instead
         * of starting another read.
         */
        public boolean reading = false;

        /**
         * Set only for BLE reads so stop can release them; plugin reads leave it null.
         */
        public BleBatteryReader connection;

        /**
         * Callbacks waiting for the current read; takeCallbacks and onFailure copy and clear them.
         */
        public List<Callback2> waiters = new ArrayList<>();

        /**
         * The copy lets callers clear the list under the lock and invoke the callbacks after
         * releasing it.
         */
        public List<Callback2> copyWaiters() {
            return new ArrayList<>(waiters);
        }
    }

    /**
     * Keyed by cpDeviceId; the map object itself serves as the lock for all entry access.
     */
    private Map<String, BatteryEntry> entries = new HashMap<>();

    /**
     * Stays null until onServiceConnected delivers the proxy; the input-state broadcast branch
     * skips its work while it is null.
     */
    private BluetoothProfile profile;

    /**
     * Guards assignment of profile and the flush of pendingCallbacks in onServiceConnected.
     */
    private Object profileLock = new Object();

    /**
     * Ensures getProfileProxy is called once per pending request; reset to false when the first
     * proxy is stored.
     */
    private AtomicBoolean profileRequested = new AtomicBoolean(false);

    /**
     * Each queued callback is run once with the connected-device list when the proxy arrives, then
     * the list is cleared.
     */
    private List<Callback2> pendingCallbacks = new ArrayList<>();

    /**
     * Devices currently tracked, guarded by synchronizing on the list; refreshStatus replaces or
     * extends it and broadcasts look devices up in it by address.
     */
    private List<DeviceInfo> devices = new ArrayList<>();

    /**
     * Lets registerReceiver register the receiver once, however many refreshes call it.
     */
    private boolean receiverRegistered = false;

    // 判断设备是否受支持的处理器
    private List<DeviceSupportHandler> connectors = new ArrayList<>();

    /**
     * Built in the constructor; also used as the lock in registerReceiver.
     */
    private BroadcastReceiver stateReceiver;

    /**
     * 获取实例
     */
    public static BleDeviceStatusManager getInstance() {
        // The class lock makes concurrent first calls share one instance.
        synchronized (BleDeviceStatusManager.class) {
            if (instance == null) {
                instance = new BleDeviceStatusManager();
            }
        }
        return instance;
    }

    /**
     * Because GamepadHelper is the only handler added, only devices it supports are tracked;
     * calling getProfile here starts the proxy request early so it may be ready by the first
     * refresh.
     */
    public BleDeviceStatusManager() {
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();

                // Checked after reading the action, so no status or battery work happens between
                // stop and start.
                if (!started) {
                    return;
                }

                // A device is matched when its Bluetooth address equals a tracked cpDeviceId;
                // unknown devices are ignored.
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) IntentUtils2.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        DeviceInfo info = findDeviceByCpId(device.getAddress());
                        if (info != null) {
                            VHomeLog.logDebug("BleDeviceStatusManager", "device connect");
                            onDeviceConnected(info, device);
                        }
                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) IntentUtils2.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        DeviceInfo info = findDeviceByCpId(device.getAddress());
                        if (info != null) {
                            VHomeLog.logDebug("BleDeviceStatusManager", "device disconnect");
                            onDeviceDisconnected(info);
                        }
                    }
                } else if ("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                    boolean connected = false;
                    BluetoothDevice device = (BluetoothDevice) IntentUtils2.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE);
                    if (device != null && profile != null) {
                        int state = profile.getConnectionState(device);
                        connected = state == BluetoothProfile.STATE_CONNECTED;

                        DeviceInfo info = findDeviceByCpId(device.getAddress());
                        if (info != null) {
                            if (connected) {
                                VHomeLog.logDebug("BleDeviceStatusManager", "input device connect");
                                onDeviceConnected(info, device);
                            } else {
                                VHomeLog.logDebug("BleDeviceStatusManager", "input device disconnect");
                                onDeviceDisconnected(info);
                            }
                        } else {
                            if (connected) {
                                GamepadHelper.getInstance().scheduleAutoAdd();
                            }
                        }
                    }
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) IntentUtils2.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        int bondState = device.getBondState();
                        // Bonded is handled like a connect and unbonded like a disconnect; the
                        // bonding-in-progress state falls through and is ignored.
                        switch (bondState) {
                            case BluetoothDevice.BOND_BONDED:
                                DeviceInfo info = findDeviceByCpId(device.getAddress());
                                if (info != null) {
                                    VHomeLog.logDebug("BleDeviceStatusManager", "device bounded");
                                    onDeviceConnected(info, device);
                                }
                                break;
                            case BluetoothDevice.BOND_NONE:
                                DeviceInfo info1 = findDeviceByCpId(device.getAddress());
                                if (info1 != null) {
                                    VHomeLog.logDebug("BleDeviceStatusManager", "device unbound");
                                    onDeviceDisconnected(info1);
                                }
                                break;
                        }
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // Missing extra gives 0, which matches neither case; when the adapter turns
                    // off, refreshAll reaches ensureProfile's onUnavailable path and every tracked
                    // device is marked disconnected.
                    int state = IntentUtils2.getIntExtraSafe(intent, BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            VHomeLog.logDebug("BleDeviceStatusManager", "=========BLE OPEN=========");
                            refreshAll();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            VHomeLog.logDebug("BleDeviceStatusManager", "============BLE CLOSE===========");
                            refreshAll();
                            break;
                    }
                }
            }
        };

        connectors.add(GamepadHelper.getInstance());

        getProfile();
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        VHomeLog.logDebug("BleDeviceStatusManager", "onServiceConnected Profile:" + profile + ", " + proxy);

        synchronized (profileLock) {
            // Only the first proxy is kept; later deliveries still flush the queue but leave
            // profile unchanged.
            if (this.profile == null) {
                profileRequested.set(false);
                this.profile = proxy;
            }

            if (this.profile != null && !pendingCallbacks.isEmpty()) {
                List<BluetoothDevice> devices = getConnectedDevices();
                for (Callback2 cb : pendingCallbacks) {
                    cb.onResult(devices);
                }
                pendingCallbacks.clear();
            }
        }

        GamepadHelper.getInstance().scheduleAutoAdd();
    }

    /**
     * Returns the proxy or null; when null with the adapter on, it requests the proxy once, and
     * the result arrives later through onServiceConnected, so the first call usually returns null.
     */
    public BluetoothProfile getProfile() {
        synchronized (this) {
            if (profile == null) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    if (!profileRequested.getAndSet(true)) {
                        // 4 为输入设备（HID Host）profile
                        adapter.getProfileProxy(AppContextHolder.appContext, this, 4);
                    }
                }
            }
            return profile;
        }
    }

    @Override
    public void onServiceDisconnected(int profileValue) {
        VHomeLog.logDebug("BleDeviceStatusManager", "onServiceDisconnected Profile:" + profileValue);
    }

    /**
     * The refresh is skipped with no tracked devices, since refreshStatus would return on an empty
     * snapshot anyway.
     */
    public void start() {
        started = true;

        if (devices.isEmpty() == false) {
            refreshAll();
        }
    }

    public void stop() {
        started = false;

        // Readers are collected under the lock and released after it, so release runs without
        // holding entries; reading is reset so a later request can start a fresh read.
        List<BleBatteryReader> readers = new ArrayList<>();

        synchronized (entries) {
            for (BatteryEntry entry : entries.values()) {
                if (entry != null && entry.connection != null) {
                    readers.add(entry.connection);
                    entry.connection = null;
                    entry.reading = false;
                }
            }
        }

        for (BleBatteryReader reader : readers) {
            reader.release();
        }
    }

    /**
     * Registered on the application context, so the receiver outlives any single screen.
     */
    public void registerReceiver() {
        synchronized (stateReceiver) {
            if (!receiverRegistered) {
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
                iFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                iFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                iFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                AppContextHolder.appContext.registerReceiver(stateReceiver, iFilter);
                receiverRegistered = true;
            }
        }
    }

    /**
     * Returns true when any handler in connectors accepts the device.
     */
    private boolean hasConnector(DeviceInfo device) {
        for (DeviceSupportHandler connector : connectors) {
            if (connector.supports(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first accepting handler wins, so the order of connectors decides which isReady is
     * checked.
     */
    private DeviceSupportHandler findConnector(DeviceInfo device) {
        for (DeviceSupportHandler connector : connectors) {
            if (connector.supports(device)) {
                return connector;
            }
        }
        return null;
    }

    /**
     * cpDeviceId holds the Bluetooth address, which is how broadcasts find their device; empty
     * input returns null without scanning.
     */
    public DeviceInfo findDeviceByCpId(String cpDeviceId) {
        if (TextUtils.isEmpty(cpDeviceId)) {
            return null;
        }
        synchronized (devices) {
            for (DeviceInfo device : devices) {
                if (TextUtils.equals(device.getCpDeviceId(), cpDeviceId)) {
                    return device;
                }
            }
            return null;
        }
    }

    public DeviceInfo findDeviceByUid(String deviceUid) {
        if (TextUtils.isEmpty(deviceUid)) {
            return null;
        }
        synchronized (devices) {
            for (DeviceInfo device : devices) {
                if (TextUtils.equals(device.getDeviceUid(), deviceUid)) {
                    return device;
                }
            }
            return null;
        }
    }

    /**
     * Appends only devices whose cpDeviceId is not already tracked and reports whether any were
     * added. Example: tracked [A, B], input [B, C] gives [A, B, C] and true; input [A] gives
     * false.
     */
    private boolean mergeDevices(List<DeviceInfo> newDevices) {
        boolean added = false;
        synchronized (devices) {
            for (DeviceInfo nd : newDevices) {
                boolean exists = false;
                for (DeviceInfo d : devices) {
                    if (TextUtils.equals(d.getCpDeviceId(), nd.getCpDeviceId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    devices.add(nd);
                    added = true;
                }
            }
        }
        return added;
    }

    // 用传入列表覆盖现有设备列表
    private void replaceDevices(List<DeviceInfo> newDevices) {
        // Devices missing from the new list are dropped; carrying the old status over means
        // updateStatus sees no change for unchanged devices and posts no event for them.
        synchronized (devices) {
            // 在替换前，将已有设备的状态保留到新列表
            for (DeviceInfo existing : devices) {
                for (DeviceInfo newDevice : newDevices) {
                    if (TextUtils.equals(existing.getCpDeviceId(), newDevice.getCpDeviceId())) {
                        newDevice.setStatusText(existing.getStatusText());
                        newDevice.setStatus(existing.getStatus());
                        break;
                    }
                }
            }

            devices.clear();
            devices.addAll(newDevices);
        }
    }

    /**
     * The copy lets refreshStatus work on devices after the lock is released.
     */
    private List<DeviceInfo> snapshotDevices() {
        List<DeviceInfo> copy = new ArrayList<>();
        synchronized (devices) {
            copy.addAll(devices);
        }
        return copy;
    }

    /**
     * Rechecks the tracked devices without changing the list.
     */
    public void refreshAll() {
        refreshStatus((List<DeviceInfo>) null, 0);
    }

    /**
     * type 0 replaces the tracked list with the supported targets, any other type merges them and
     * stops when nothing new was added, and null targets recheck everything tracked. Example: type
     * 0 with no supported targets clears the tracked list and returns at the empty check.
     */
    public void refreshStatus(List<DeviceInfo> targets, int type) {
        final List<DeviceInfo> snapshot;
        if (targets != null) {
            List<DeviceInfo> filtered = new ArrayList<>();
            for (DeviceInfo d : targets) {
                if (hasConnector(d)) {
                    filtered.add(d);
                }
            }

            if (type == 0) {
                replaceDevices(filtered);
                snapshot = filtered;
            } else {
                boolean changed = mergeDevices(filtered);
                if (!changed) {
                    return;
                }
                snapshot = filtered;
            }
        } else {
            snapshot = snapshotDevices();
        }

        // Returning here means the receiver is only registered once there is something to track.
        if (snapshot.isEmpty()) {
            return;
        }
        registerReceiver();

        // 获取已连接设备后更新状态
        ensureProfile(new Callback2() {
            @Override
            public void onResult(Object obj) {
                List<BluetoothDevice> connected = (List<BluetoothDevice>) obj;
                updateStatus(snapshot, connected);
            }

            @Override
            public void onUnavailable() {
                // Treating a disabled adapter as "nothing connected" marks every device in the
                // snapshot disconnected.
                updateStatus(snapshot, (List<BluetoothDevice>) null);
            }
        });
    }

    /**
     * Checking the device against a one-element list containing its own BluetoothDevice marks it
     * connected without querying the adapter.
     */
    private void onDeviceConnected(DeviceInfo device, BluetoothDevice connectedDevice) {
        List<DeviceInfo> deviceList = new ArrayList<>();
        deviceList.add(device);

        List<BluetoothDevice> connectedDevices = new ArrayList<>();
        connectedDevices.add(connectedDevice);

        updateStatus(deviceList, connectedDevices);
    }

    /**
     * A null connected list makes findBluetoothDevice return null, so the device is marked
     * disconnected.
     */
    private void onDeviceDisconnected(DeviceInfo device) {
        List<DeviceInfo> deviceList = new ArrayList<>();
        deviceList.add(device);
        updateStatus(deviceList, (List<BluetoothDevice>) null);
    }

    /**
     * Null list or no address match gives null, which updateStatus reads as disconnected.
     */
    private static BluetoothDevice findBluetoothDevice(List<BluetoothDevice> connectedDevices, String cpDeviceId) {
        if (connectedDevices != null) {
            for (BluetoothDevice device : connectedDevices) {
                if (device != null && TextUtils.equals(device.getAddress(), cpDeviceId)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Sets each device's status to 1 or 0 and its text to the connected or disconnected string,
     * posts one event at the end if anything changed, and asks for battery levels of connected
     * devices while started.
     */
    private void updateStatus(List<DeviceInfo> devices, List<BluetoothDevice> connectedBluetoothDeviceList) {
        boolean refresh = false;

        // 缓存字符串，避免重复获取
        final String statusConnected = AppContextHolder.appContext.getString(R.string.status_connected);
        final String statusDisconnected = AppContextHolder.appContext.getString(R.string.status_disconnected);

        for (DeviceInfo device : devices) {
            BluetoothDevice connectedDevice = findBluetoothDevice(connectedBluetoothDeviceList,
                    device.getCpDeviceId());
            boolean isConnected = (connectedDevice != null);

            String newStatusText = isConnected ? statusConnected : statusDisconnected;
            String statusText = device.getStatusText();
            int deviceStatus = device.getStatus();

            // 只在必要时更新状态文本
            if (TextUtils.isEmpty(statusText) || !statusText.startsWith(newStatusText)) {
                VHomeLog.logDebug("BleDeviceStatusManager", "[setDeviceStatus] " + isConnected);
                device.setStatusText(newStatusText);
                refresh = true;
            }

            // 只在状态变化时更新
            if ((isConnected ? 1 : 0) != deviceStatus) {
                device.setStatus(isConnected ? 1 : 0);
                refresh = true;
            }

            // connectedDevice is non-null here, which requestBattery requires before it will read.
            if (isConnected && this.started) {
                requestBattery(device, connectedDevice, new Callback2() {
                    @Override
                    public void onResult(Object obj) {
                        int battery = (int) obj;
                        updateBatteryText(device, battery);
                    }

                    @Override
                    public void onUnavailable() {
                    }
                });
            }
        }

        if (refresh) {
            // One event covers all devices changed in this call.
            RxBus.getInstance().post(new NormalEvent(4113));
        }
    }

    /**
     * 0 to 100 inclusive; -1 marks "no reading".
     */
    private static boolean isValidBattery(int battery) {
        return battery >= 0 && battery <= 100;
    }

    /**
     * Returns the cached level only when it is younger than 30000 ms. Example: cachedAt 1000 and
     * now 25000 gives an age of 24000, so the level is returned; at now 32000 it gives -1. now >
     * cachedAt also rejects timestamps later than the clock.
     */
    private int getCachedBattery(String deviceId) {
        synchronized (entries) {
            BatteryEntry entry = entries.get(deviceId);
            if (entry != null) {
                long now = System.currentTimeMillis();
                if (now > entry.cachedAt && (now - entry.cachedAt) < 30000) {
                    return entry.battery;
                }
            }
            return -1;
        }
    }

    /**
     * Returns without calling the callback when the callback, Bluetooth device, id or a ready
     * handler is missing; a cache hit answers synchronously, otherwise the callback joins the
     * device's waiters.
     */
    public void requestBattery(DeviceInfo device, BluetoothDevice btDevice, Callback2 callback) {
        if (callback == null) {
            return;
        }

        if (btDevice == null) {
            return;
        }

        String deviceId = device.getCpDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        DeviceSupportHandler connector = findConnector(device);
        if (connector == null || !connector.isReady()) {
            return;
        }

        int cachedBattery = getCachedBattery(deviceId);
        if (isValidBattery(cachedBattery)) {
            callback.onResult(cachedBattery);
            return;
        }

        // Devices with this manufacturer id skip the BLE reader and go straight to the plugin
        // reader.
        if (TextUtils.equals("flydigi", device.getManufacturerId())) {
            readBattery(device, callback);
        } else {
            boolean newlyQueued = false;

            synchronized (entries) {
                BatteryEntry entry = entries.get(deviceId);
                if (entry == null) {
                    entry = new BatteryEntry();
                    entries.put(deviceId, entry);
                }
                // Only the request that flips reading from false to true starts a reader; others
                // just wait on the same result.
                entry.waiters.add(callback);
                if (entry.reading) {
                    newlyQueued = false;
                } else {
                    entry.reading = true;
                    newlyQueued = true;
                }
            }

            if (newlyQueued) {
                // The reader is built outside the lock and stored afterwards so stop can release
                // it.
                BleBatteryReader reader = new BleBatteryReader(btDevice,this.new PluginCallback());
                synchronized (entries) {
                    BatteryEntry entry = entries.get(deviceId);
                    if (entry != null) {
                        entry.connection = reader;
                    }
                }
                reader.readBattery();
            }
        }

    }

    /**
     * Receives BLE reader results: a level is cached and delivered to all waiters, and a failure
     * hands the waiters to the plugin reader.
     */
    private class PluginCallback implements BleBatteryReader.BatteryCallback {

        @Override
        public void onBatteryLevel(String deviceId, int battery) {
            // Waiters are called outside the lock and receive the level even when it is invalid;
            // updateBatteryText ignores invalid values.
            List<Callback2> w = takeCallbacks(deviceId, battery);
            for (Callback2 l : w) {
                l.onResult(battery);
            }
        }

        @Override
        public void onFailure(String deviceId) {
            // reading is cleared first so readBatteryFromPlugin, which shares this entry, can
            // start its own read; the fallback only happens if the device is still tracked.
            List<Callback2> w = null;
            synchronized (entries) {
                BatteryEntry entry = entries.get(deviceId);
                if (entry != null) {
                    entry.reading = false;
                    entry.connection = null;
                    w = entry.copyWaiters();
                    entry.waiters.clear();
                }
            }

            DeviceInfo deviceInfo = findDeviceByCpId(deviceId);
            if (deviceInfo != null && w != null && !w.isEmpty()) {
                readBatteryFromPlugin(deviceInfo, w);
            }
        }
    }

    /**
     * Creates the entry if needed, caches the level with a timestamp only when valid, clears the
     * in-flight state and returns the waiters it removed.
     */
    private List<Callback2> takeCallbacks(String deviceId, int battery) {
        synchronized (entries) {
            BatteryEntry entry = entries.get(deviceId);
            if (entry == null) {
                entry = new BatteryEntry();
                entries.put(deviceId, entry);
            }
            if (isValidBattery(battery)) {
                entry.battery = battery;
                entry.cachedAt = System.currentTimeMillis();
            }
            entry.reading = false;
            entry.connection = null;

            List<Callback2> w = entry.copyWaiters();
            entry.waiters.clear();

            return w;
        }
    }

    /**
     * Puts a single callback into the list form readBatteryFromPlugin expects.
     */
    private void readBattery(DeviceInfo device, Callback2 callback) {
        if (callback != null) {
            List<Callback2> waiters = new ArrayList<>();
            waiters.add(callback);
            readBatteryFromPlugin(device, waiters);
        }
    }

    /**
     * Uses the same entry and reading flag as the BLE path, so a read in flight on either path
     * makes new requests wait; connection stays null because the plugin read has nothing to
     * release.
     */
    private void readBatteryFromPlugin(DeviceInfo device, List<Callback2> waiters) {
        if (waiters == null) {
            return;
        }

        final String deviceId = device.getCpDeviceId();
        boolean newlyQueued = false;
        VHomeLog.logDebug("BleDeviceStatusManager", "readBatteryFromPlugin");
        synchronized (entries) {
            BatteryEntry entry = entries.get(deviceId);
            if (entry == null) {
                entry = new BatteryEntry();
                entries.put(deviceId, entry);
            }
            entry.waiters.addAll(waiters);
            if (entry.reading) {
                newlyQueued = false;
            } else {
                entry.reading = true;
                newlyQueued = true;
            }
        }

        if (newlyQueued) {
            // The callback keeps the device id so its reply finds the right entry.
            BatteryCallback cb = new BatteryCallback(deviceId);
            PluginReader.getInstance().readStatus(device, cb);
        }

    }

    /**
     * The text combines the connected string with the battery string and level; the event is
     * posted only when the text actually differs.
     */
    private void updateBatteryText(DeviceInfo device, int battery) {
        if (!isValidBattery(battery)) {
            return;
        }
        String newBattery = AppContextHolder.appContext.getString(R.string.battery) + " " + battery + "%";
        String newStatusText = AppContextHolder.appContext.getString(R.string.status_connected) + " | " + newBattery;

        if (!TextUtils.equals(device.getStatusText(), newStatusText)) {
            device.setStatusText(newStatusText);
            RxBus.getInstance().post(new NormalEvent(4113));
        }
    }

    /**
     * Answers synchronously when the adapter is off or the proxy exists; otherwise the callback
     * waits in pendingCallbacks, skipping a duplicate of the same object. If an exception is
     * thrown, it is only logged and the callback is never called.
     */
    private void ensureProfile(Callback2 onProvide) {
        if (onProvide == null) {
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            onProvide.onUnavailable();
            return;
        }

        try {
            BluetoothProfile profile = getProfile();
            if (profile == null) {
                if (!pendingCallbacks.contains(onProvide)) {
                    pendingCallbacks.add(onProvide);
                }
            } else {
                onProvide.onResult(getConnectedDevices());
            }
        } catch (Exception ignore) {
            VHomeLog.logErrorWithTag("BleDeviceStatusManager", "adapter.getProfileProxy error!");
        }
    }

    /**
     * Returns bonded devices whose hidden isConnected method, called by reflection, returns true;
     * an empty list when the adapter is off, and any exception keeps the devices found before it.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> res = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            Set<BluetoothDevice> bonded = null;
            try {
                bonded = adapter.getBondedDevices();
                if (bonded == null) {
                    VHomeLog.logDebug("BleDeviceStatusManager", "[getConnectedBleDevices] getBondedDevices null");
                    return res;
                }
                for (BluetoothDevice d : bonded) {
                    // 此处d.isConnected不可用
                    Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected",(Class[]) null);
                    isConnected.setAccessible(true);
                    if ((boolean) isConnected.invoke(d,(Object[]) null)){
                        res.add(d);
                        VHomeLog.logDebug("BleDeviceStatusManager", "getBondedDevices, device = " + d.getName());
                    }
                }
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable("BleDeviceStatusManager", "[getConnectedBleDevices], e = ", e);
            }
        }
        return res;
    }


    /**
     * Receives the plugin's reply, a JSON text whose "battery" integer is the level.
     */
    private class BatteryCallback extends IVOptCallback.Stub {

        private String deviceId;

        public BatteryCallback(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onSccuess(int code, String result) throws RemoteException {
            int battery = -1;
            // An empty result leaves -1. Example: a result with "battery" set to 75 caches 75 and
            // passes it to every waiter.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "battery" key or a parse failure leaves -1.
                    battery = json.optInt("battery", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Waiters are called even with -1; updateBatteryText ignores that value.
            List<Callback2> w = takeCallbacks(deviceId, battery);
            for (Callback2 l : w) {
                l.onResult(battery);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) throws RemoteException {
            // Clears the in-flight state so a later request can read again; the removed waiters
            // are discarded without being called.
            takeCallbacks(deviceId, -1);
        }

        @Override
        public void onTimeout(int code, String tip) throws RemoteException {
            takeCallbacks(deviceId, -1);
        }
    }

}
