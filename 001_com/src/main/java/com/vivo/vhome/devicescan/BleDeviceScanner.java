/*
 * Runs timed Bluetooth LE scans and turns the advertisements it sees into DeviceInfo objects,
 * which it posts on RxBus as DevScanEvent. Raw ScanResults from the callback are queued to a
 * Handler on the scan looper. That Handler runs parseAdData, which matches the advertised name
 * against configured BleScanRuleBean regexes and fills in product data from DbUtils. Names that
 * match no rule go into a shared ignore list, guarded by lock, so the callback can drop them
 * early. Halfway through a scan, a queued message reports bonded devices that are already
 * connected, and a broadcast receiver stops the scan when the adapter changes state.
 */
package com.vivo.vhome.devicescan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.aiefinddevice.AieFoundDeviceManager;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.devicescan.bean.BleItem;
import com.vivo.vhome.devicescan.bean.BleScanRuleBean;
import com.vivo.vhome.utils.ByteUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scanner用于扫描当前蓝牙设备.
 *
 */
public class BleDeviceScanner {
    private static final String TAG = "BleDeviceScanner";
    /**
     * Read once, when the class loads; debugMode is true only when this system property equals
     * "test", and it only turns on extra debug logging.
     */
    private static final String scanProperty = ReflectHelper.SystemPropertiesHelper.get("vivo.vhome.ble.scan");
    private static final boolean debugMode = TextUtils.equals(scanProperty, "test");
    /**
     * When this system property is non-empty, resolveDeviceName returns it in place of every
     * advertised or bonded device name, so rule matching and extraction run on this value.
     */
    private static final  String debugDeviceName = ReflectHelper.SystemPropertiesHelper.get("vhome.debug.ble.name");
    /**
     * Guards ignoredNames, which the scan callback reads and the handler thread clears and fills.
     */
    private Object lock = new Object();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Taken from the adapter each time a scan starts and again on STATE_ON; stopScanning and the
     * state receiver set it to null.
     */
    private BluetoothLeScanner leScanner;
    private BroadcastReceiver stateReceiver;
    private Handler handler;
    /**
     * Set by startScanning and cleared by stopScanning, so a second startScanning call extends the
     * running scan instead of starting another one.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);
    private ScanResultCallback scanCallback;
    /**
     * Field initializers run before the constructor body, so the constructor can already test this
     * for null.
     */
    private BluetoothManager bluetoothManager = (BluetoothManager)
            AppContextHolder.context.getSystemService(Context.BLUETOOTH_SERVICE);
    /**
     * Device names that matched no rule, or unmatched bonded names; onScanResult drops results
     * whose name is in this list before they reach the handler.
     */
    private List<String> ignoredNames;

    /**
     * Runs on the scan looper from DeviceScanExecutor, so all parsing, reporting and the delayed
     * stop happen on that one thread, in the order the messages were queued.
     */
    private class ScanHandler extends Handler {
        public ScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Queued by startScanning at half the scan duration. It empties the ignore list,
                // then reports connected bonded devices, which puts their unmatched names back on
                // the list.
                case 5: {
                    // 清理黑名单，并上报已连接的设备
                    synchronized (lock) {
                        ignoredNames.clear();
                    }
                    // getConnectedDevices never returns null; it returns an empty list when the
                    // adapter is not connected or a reflective call fails.
                    ArrayList<BluetoothDevice> devices = getConnectedDevices();
                    if (devices == null || devices.isEmpty()) {
                        return;
                    }
                    reportBondedDevices(devices);
                    devices.clear();
                    break;
                }
                // Messages 2 and 3 are accepted and do nothing.
                case 2:
                case 3:
                    break;

                // Queued once for each result that passes the callback filter. Because the list is
                // emptied before every parse, it holds only names added since the last result was
                // processed: this parse's unmatched name, plus any added by message 5.
                case 4: {
                    synchronized (lock) {
                        // 有新的扫描结果, 清理黑名单
                        ignoredNames.clear();
                    }
                    // Passed with checkDev false, so a name that matches no rule is added to the
                    // ignore list; scanType 2 is passed through to the plugin connection path.
                    ScanResult result = (ScanResult) msg.obj;
                    parseAdData(result, false, 2);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Private; callers go through getInstance. When no BluetoothManager is available, the adapter
     * and state receiver stay null, while the handler, callback and ignore list are always
     * created.
     */
    private BleDeviceScanner() {
        // Init bluetoothAdapter.
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            stateReceiver = new BluetoothStateReceiver();
        }
        // The handler is bound to the shared scan looper rather than to the caller's thread.
        handler = new ScanHandler(DeviceScanExecutor.getInstance().getScanLooper());
        scanCallback = new ScanResultCallback();
        ignoredNames = new ArrayList<>();
    }

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * scanner.
     */
    private static volatile BleDeviceScanner instance;

    /**
     * The first check skips the lock on later calls; the second check, made under the class lock,
     * stops two threads that both saw null from each building a scanner.
     */
    public static BleDeviceScanner getInstance() {
        if (instance == null) {
            synchronized (BleDeviceScanner.class) {
                if (instance == null) {
                    instance = new BleDeviceScanner();
                }
            }
        }
        return instance;
    }

    /**
     * If the bluetooth is enabled and supported
     *
     * @return True if the bluetooth is enabled
     */
    public boolean isBluetoothEnabled() {
        // Read straight from the adapter; startScanning and stopScanning use it as a gate.
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙.
     */
    public boolean enableBluetooth() {
        // Returns false when there is no adapter or when enable() throws; otherwise it returns the
        // adapter's own result.
        if (bluetoothAdapter != null) {
            try {
                return bluetoothAdapter.enable();
            } catch (Exception e) {
                VHomeLog.logErrorWithTag(TAG, "[enableBluetooth] ex:" + e);
            }
        }
        return false;
    }

    /**
     * 开始扫描.
     *
     * @param durationMillis 扫描时间
     */
    public synchronized void startScanning(final int durationMillis) {
        // Zero is accepted, and then the stop runnable and message 5 are both posted with no
        // delay. Negative values are ignored.
        if (durationMillis < 0) {
            return;
        }
        // 蓝牙未开启则返回
        if (!isBluetoothEnabled()) {
            return;
        }
        VHomeLog.logDebug(TAG, "startScanning Scanning");
        // getAndSet lets only the first caller start a scan. For example, calling with 10000 while
        // idle posts a stop at 10 s and message 5 at 5 s; calling with 10000 again at 4 s restarts
        // both timers from that moment.
        if (!scanning.getAndSet(true)) {
            // 没有扫描，开始扫描
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            // Copied into a final local so the posted runnable keeps this scanner even if
            // leScanner is later set to null.
            final BluetoothLeScanner scanner = leScanner;
            if (scanner != null) {
                // The state receiver is registered only when a scan actually starts; stopScanning
                // unregisters it only if scanning was still true.
                registerStateReceiver();
                // 清理上一次的辅助连接结果
                AieFoundDeviceManager.getInstance(VHomeApplication.getInstance()).clearResults();
                // startScan runs on the scan looper thread. A null filter list means every
                // advertisement is delivered, and filtering happens later through the ignore list
                // and rule regexes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ScanSettings settings = buildScanSettings();
                            // Exceptions from starting the scan are only logged; the scanning flag
                            // stays set until the delayed stop runs.
                            scanner.startScan(null, settings, scanCallback);
                        } catch (Exception e) {
                            VHomeLog.logErrorWithTag(TAG, "[startScanning] ex:" + e);
                        }
                    }
                });
                // 扫描一定时间后停止扫描
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posts a DevScanEvent with codes 1 and 1 before stopScanning posts its
                        // own event with codes 1 and 2.
                        RxBus.getInstance().post(new DevScanEvent(null, 1, 1));
                        stopScanning();
                    }
                }, durationMillis);
                // 一半时间后，结束当前的黑名单机制
                handler.sendEmptyMessageDelayed(5, durationMillis / 2);
            } else {
                // No LE scanner was available, so the flag is reset and later calls can try again.
                scanning.set(false);
            }
        } else {
            // 正在扫描，延长扫描时间
            // 清理已有的任务
            handler.removeCallbacksAndMessages(null);
            // 发起新的任务
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxBus.getInstance().post(new DevScanEvent(null, 1, 1));
                    stopScanning();
                }
            }, durationMillis);
            // As on the first start, reporting of connected devices is rescheduled for half of the
            // new duration, for example 3000 ms when durationMillis is 6000.
            handler.sendEmptyMessageDelayed(5, durationMillis / 2);
        }
    }

    /**
     * 构造扫描用的设置信息
     *
     * @return ScanSettings
     */
    private ScanSettings buildScanSettings() {
        // Only the scan mode is set; every other setting keeps the builder's default.
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        // Low-latency mode scans continuously, which suits the short, timed scans started here.
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return settingsBuilder.build();
    }

    /**
     * 停止扫描.
     */
    public synchronized void stopScanning() {
        // Callable from any thread: from callers, from the delayed runnable on the scan looper,
        // and from the state receiver. Pending handler work is removed first, so a later delayed
        // stop or message 5 cannot fire after this call.
        VHomeLog.logDebug(TAG, "Stopping Scanning");
        // 清理后续的任务
        handler.removeCallbacksAndMessages(null);
        // 临时标记停止
        if (scanning.get()) {
            // Only a running scan is torn down, but a DevScanEvent with codes 1 and 2 is posted at
            // the end of every call, even when nothing was scanning.
            scanning.set(false);
            unregisterStateReceiver();
            try {
                // stopScan is skipped when Bluetooth is already off or no scanner is held. Any
                // exception from it is logged, and the scanner reference is dropped either way.
                if (isBluetoothEnabled() && leScanner != null) {
                    leScanner.stopScan(scanCallback);
                }
            } catch (Exception e) {
                VHomeLog.logDebug(TAG, "bluetooth is close by other" + e);
            }
            leScanner = null;
        }
        // 通知蓝牙扫描已停止
        RxBus.getInstance().post(new DevScanEvent(null, 1, 2));
    }

    /**
     * Feeds results from the platform into the handler; the callback thread does no parsing
     * itself.
     */
    private class ScanResultCallback extends ScanCallback {
        public ScanResultCallback() {

        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results without a scan record or an advertised name are dropped here, before they
            // take a handler message.
            if (result != null && result.getScanRecord() != null
                    && result.getScanRecord().getDeviceName() != null) {
                // 名字为null值表示异常数据，直接忽略
                String name = result.getScanRecord().getDeviceName();
                // The check runs under lock because the handler thread clears and adds to the same
                // list at the same time.
                synchronized (lock) {
                    // 存在名单中的设备，不进行解析处理
                    if (ignoredNames.contains(name)) {
                        if (debugMode) {
                            VHomeLog.logDebug(TAG, " onScanResult not match return name: " + name);
                        }
                        return;
                    }
                }
                // The ScanResult travels as msg.obj and is cast back in case 4 of ScanHandler.
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are not forwarded; only onScanResult reaches the handler.
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Scan failures are not logged or reported; the scanning flag stays set until the
            // timed stop.
            super.onScanFailed(errorCode);
        }
    }

    /**
     * Returns the debug override name when that property is set, otherwise the name passed in
     * unchanged, which may be null.
     */
    private String resolveDeviceName(final String scanName) {
        if (!TextUtils.isEmpty(debugDeviceName)) {
            return debugDeviceName;
        }
        return scanName;
    }

    /**
     * 解析BLE设备对应的数据
     * @param result 扫描结果
     * @param checkDev 为true时未匹配的设备不加入黑名单
     * @param scanType 扫描类型
     * @return 解析出的设备信息，未解析出则为null
     */
    public DeviceInfo parseAdData(final ScanResult result, final boolean checkDev, final int scanType) {
        // Returns a DeviceInfo only when the name-based path finds a product code. The
        // manufacturer-data path posts its own event and this method still returns null.
        if (result == null) {
            return null;
        }
        VHomeLog.logDebug(TAG, "[parseAdData] result:" + result);
        boolean isMatch = false;
        // With no rules configured, nothing can match, and the name is not added to the ignore
        // list either.
        List<BleScanRuleBean> bleRegexList = ScanConfigManager.getInstance().getBleScanRules();
        if (CollectionUtils.isCollectionEmpty(bleRegexList)) {
            VHomeLog.logVerbose(TAG, "[parseAdData] bleRegexList null." + (bleRegexList == null));
            return null;
        }
        // Results without a name are skipped entirely and return null without touching the ignore
        // list.
        if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
            // 过滤无效数据
            if (debugMode) {
                VHomeLog.logDebug(TAG, "[parseAdData] device:" + result.getScanRecord().toString());
            }
            String scanName = result.getScanRecord().getDeviceName();
            String name = resolveDeviceName(scanName);
            // Rules are tried in list order and the first whose regex matches the whole name wins,
            // because the loop breaks after it. Rules with an empty main regex are skipped.
            for (BleScanRuleBean regex : bleRegexList) {
                String mainRegex = regex.getMainRegex();
                if (TextUtils.isEmpty(mainRegex)) {
                    continue;
                }
                String vendorCode = regex.getVivoManufacturerCode();
                // String.matches needs the regex to match the whole name. For example, "ABC.*"
                // matches "ABC123" but not "XABC123".
                if (name.matches(mainRegex)) {
                    if (debugMode) {
                        VHomeLog.logDebug(TAG, " match device name: " + name);
                    }
                    // The raw advertisement bytes are only read when a rule uses manufacturer-data
                    // parsing.
                    byte[] record = result.getScanRecord().getBytes();

                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setName(name);
                    deviceInfo.setLocal(true);
                    // The MAC address comes from the BluetoothDevice, while the name, and the SSID
                    // field too, come from the scan record or the debug override.
                    String mac = result.getDevice().getAddress();
                    deviceInfo.setDeviceMac(mac);
                    deviceInfo.setDeviceSSID(name);
                    deviceInfo.setManufacturerCode(vendorCode);
                    deviceInfo.setCallFrom("BLE_SCAN");
                    // A rule whose ads item has a positive dfInt reads type and serial from
                    // manufacturer-specific data. Any other rule reads them from fixed character
                    // positions in the device name.
                    BleItem adInt = regex.getAds();
                    if (adInt != null && adInt.getDfInt() > 0) {
                        // parseAdStructures posts the event itself, once for each
                        // manufacturer-specific structure it finds.
                        parseAdStructures(deviceInfo, regex, record);
                    } else {
                        BleItem type = regex.getType();
                        BleItem mode = regex.getMode();
                        BleItem sn = regex.getSn();
                        // The serial starts out empty rather than null, so the name concatenation
                        // below adds nothing when no serial is found.
                        String deviceSn = "";
                        String deviceType = null;
                        String subType = null;

                        // 未配置mode时，配网模式默认传5
                        if (mode != null) {
                            // The rule's mode dfInt is used as the network configuration mode;
                            // when no mode item is configured, 5 is used.
                            deviceInfo.setNetworkConfigMode(mode.getDfInt());
                        } else {
                            deviceInfo.setNetworkConfigMode(5);
                        }

                        // Holds the resolved name as a StringBuffer; the serial, type and subtype
                        // are all cut from this same buffer.
                        StringBuffer nameBuffer = new StringBuffer(name);
                        if (sn != null) {
                            // A negative position skips extraction, so only the rule's default
                            // string can supply the value.
                            int pos = sn.getPosition();
                            if (pos >= 0) {
                                // With name "ABCD1234", position 4 and length 2, the serial is
                                // "12". If the length is 0 or the name is too short, it runs from
                                // position 4 to the end, giving "1234".
                                if (sn.getLen() > 0 && nameBuffer.length() >= sn.getLen() + pos) {
                                    deviceSn = nameBuffer.substring(pos, sn.getLen() + pos);
                                } else {
                                    deviceSn = nameBuffer.substring(pos);
                                }
                            }
                            // An empty cut, such as a position equal to the name length, falls
                            // back to the rule's default string.
                            if (TextUtils.isEmpty(deviceSn)) {
                                deviceSn = sn.getDfStr();
                            }
                        }
                        if (type != null) {
                            int pos = type.getPosition();
                            if (pos >= 0) {
                                // The type is cut the same way as the serial. For example,
                                // position 0 and length 4 on "ABCD1234" gives "ABCD".
                                if (type.getLen() > 0 && nameBuffer.length() >= type.getLen() + pos) {
                                    deviceType = nameBuffer.substring(pos, type.getLen() + pos);
                                } else {
                                    deviceType = nameBuffer.substring(pos);
                                }
                            }
                            if (TextUtils.isEmpty(deviceType)) {
                                deviceType = type.getDfStr();
                            }

                            // 额外获取subType
                            BleItem subTypeBleItem = regex.getSubtype();
                            // The subtype is read only when a type item is configured; otherwise
                            // subType stays null for the database lookup.
                            if (subTypeBleItem != null) {
                                int subTypePos = subTypeBleItem.getPosition();
                                if (subTypePos >= 0) {
                                    if (subTypeBleItem.getLen() > 0
                                            && nameBuffer.length() >= subTypeBleItem.getLen() + subTypePos) {
                                        subType = nameBuffer.substring(subTypePos, subTypeBleItem.getLen() + subTypePos);
                                    } else {
                                        subType = nameBuffer.substring(subTypePos);
                                    }
                                }
                                if (TextUtils.isEmpty(subType)) {
                                    subType = subTypeBleItem.getDfStr();
                                }
                            }
                        }

                        if (debugMode) {
                            VHomeLog.logDebug(TAG, "[parseAdData], vendorCode = " + vendorCode
                                    + ", type = " + deviceType + ", subType = " + subType);
                        }

                        // BLE设备type不存在则舍弃数据
                        if (!TextUtils.isEmpty(deviceType)) {
                            // The lookup key is the rule's manufacturer code plus the type and
                            // subtype cut from the name. When nothing is found, the result is
                            // neither posted nor returned.
                            ProductCodeInfo productCodeInfo = DbUtils.queryProductCodeInfo(vendorCode, deviceType, subType);
                            if (productCodeInfo != null) {
                                String manName = productCodeInfo.getVendorName();
                                deviceInfo.setManufacturerName(manName);
                                deviceInfo.setClassId(productCodeInfo.getMainCode());
                                if (!TextUtils.isEmpty(productCodeInfo.getSubName())) {
                                    // The display name is vendor name + sub name + serial, or
                                    // vendor name + main name + serial when sub name is empty. For
                                    // example, "VendorA" + "Fan" + "0042" gives "VendorAFan0042".
                                    deviceInfo.setName(manName + productCodeInfo.getSubName() + deviceSn);
                                    deviceInfo.setCategory(productCodeInfo.getmCategory());
                                } else if (!TextUtils.isEmpty(productCodeInfo.getMainName())) {
                                    deviceInfo.setName(manName + productCodeInfo.getMainName() + deviceSn);
                                    deviceInfo.setCategory(productCodeInfo.getmCategory());
                                }
                                if (debugMode) {
                                    VHomeLog.logDebug(TAG, " device productCodeInfo: " + productCodeInfo);
                                }
                                // The posted event carries this same object. The custom product
                                // name and English name set below are applied to it before posting.
                                DeviceInfo aieDeviceInfo = DbUtils.queryDeviceWithCategory(productCodeInfo.getVendorId(), productCodeInfo.getMainProductCode());
                                if (aieDeviceInfo != null) {
                                    // 没有自定义设备名称时展示该设备默认名称
                                    if (TextUtils.isEmpty(aieDeviceInfo.getCustomProductName())) {
                                        deviceInfo.setCustomProductName(aieDeviceInfo.getName());
                                    } else {
                                        deviceInfo.setCustomProductName(aieDeviceInfo.getCustomProductName());
                                    }
                                    deviceInfo.setNameEn(aieDeviceInfo.getNameEn());
                                } else {
                                    // When no stored device exists for this vendor and product
                                    // code, the product's main name becomes the custom product
                                    // name.
                                    deviceInfo.setCustomProductName(productCodeInfo.getMainName());
                                }
                                // Names matching "U-AC(.*)" are handed to AieFoundDeviceManager
                                // together with the raw ScanResult and scanType. All other matched
                                // names are posted through showFoundDevice.
                                if (!name.matches("U-AC(.*)")) {
                                    VHomeLog.logInfo(TAG, "not haier");
                                    showFoundDevice(deviceInfo);
                                } else {
                                    // 匹配到的设备交由插件连接处理
                                    VHomeLog.logInfo(TAG, "haier");
                                    AieFoundDeviceManager.getInstance(VHomeApplication.getInstance()).startPluginConn(result, "haier", deviceInfo, scanType);
                                }
                                // Returning here skips the ignore-list update below, so a
                                // recognized name is never added to the ignore list.
                                return deviceInfo;
                            } else {
                                VHomeLog.logErrorWithTag(TAG, "[parseAdData] ble scan device product code is not exist ");
                            }
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "ble scan device type is null ");
                        }
                    }
                    // A matched rule counts as a match even when the type or product code is
                    // missing, so such a name stays off the ignore list and is parsed again on
                    // each later result.
                    isMatch = true;
                    break;
                }
            }
            bleRegexList.clear();
            // Only names that no rule matched are added to the ignore list; callers passing
            // checkDev true never add to it.
            if (!isMatch && !checkDev) {
                synchronized (lock) {
                    ignoredNames.add(name);
                }
            }
        }
        return null;
    }

    // 按AD结构解析BLE广播数据
    private void parseAdStructures(DeviceInfo deviceInfo, BleScanRuleBean ruleBean, byte[] data) {
        // The record is read as the standard BLE advertising structures: a length byte, a type
        // byte, then length minus one data bytes. Little-endian order is used for the multi-byte
        // UUID reads.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // At least three bytes must remain for a length, a type and one data byte, so trailing
        // padding of one or two bytes ends the loop.
        while (buffer.remaining() > 2) {
            // Masking with 0xFF reads the length as 0 to 255 instead of a signed byte.
            int length = buffer.get() & 0xFF;
            // A zero length marks the end of the advertisement. A length longer than the bytes
            // left means a truncated record, so parsing stops rather than reading past the end.
            if (length == 0 || length > buffer.remaining()) {
                break;
            }

            // The type byte is counted in the length, so one is subtracted to get the data size.
            // For example, length 5 with type 0xFF leaves 4 data bytes.
            byte type = buffer.get();
            length -= 1;
            switch (type) {
                case 0x01: // Flags
                    if (length > 0) {
                        byte flags = buffer.get();
                        VHomeLog.logDebug(TAG, " Bluetooth flags: " + flags);
                        length--;
                    }
                    break;
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                case 0x14: // List of 16-bit Service Solicitation UUIDs
                    // Each read advances the buffer, and length counts down, so after the loop
                    // only the leftover odd bytes remain to be skipped.
                    while (length >= 2) {
                        // The 16-bit value is placed into the Bluetooth base UUID pattern to form
                        // a full UUID string.
                        String uuid = String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort());
                        ParcelUuid.fromString(uuid);
                        length -= 2;
                    }
                    break;

                case 0x04: // Partial list of 32 bit service UUIDs
                case 0x05: // Complete list of 32 bit service UUIDs
                    while (length >= 4) {
                        String uuid = String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getInt());
                        VHomeLog.logDebug(TAG, "UUID: " + ParcelUuid.fromString(uuid));
                        length -= 4;
                    }
                    break;

                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                case 0x15: // List of 128-bit Service Solicitation UUIDs
                    // Loop through the advertised 128-bit UUID's.
                    while (length >= 16) {
                        // Each 128-bit UUID takes two little-endian longs, low half first; the
                        // reads consume the 16 bytes and length counts down to match.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        length -= 16;
                    }
                    break;
                case 0x08: // Short local device name
                case 0x09: // Complete local device name
                    // The name uses all the remaining data bytes and is decoded with the platform
                    // default charset.
                    byte buff[] = new byte[length];
                    buffer.get(buff, 0, length);
                    String deviceName = new String(buff);
                    VHomeLog.logDebug(TAG, " local name:" + deviceName.trim());
                    length = 0;
                    break;
                case (byte) 0xFF: // Manufacturer Specific data
                    // All data bytes of a manufacturer-specific structure are copied and passed
                    // on. Each such structure in one advertisement causes its own parse and event.
                    byte mBuff[] = new byte[length];
                    VHomeLog.logDebug(TAG, " MANUFATURER LENGTH " + length);
                    buffer.get(mBuff, 0, length);
                    parseManufacturerData(deviceInfo, ruleBean, mBuff);
                    length = 0;
                    break;
                default: // Skip (ignore) any not listed here
                    break;
            }

            /*
             * some times has some additional information in some type and length mismatch to
             * standard. So we must make sure the buffer is the same as the length value
             */
            if (length > 0) {
                // Skips whatever part of the structure the case above did not consume, so the next
                // read starts on the next length byte. An out-of-range position is caught and
                // printed.
                try {
                    buffer.position(buffer.position() + length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 厂商数据解析 parseManufacturerData
    private void parseManufacturerData(DeviceInfo deviceInfo, BleScanRuleBean ruleBean, byte[] buff) {
        // Returns without posting anything when there is no target, no rule, or no data.
        if (deviceInfo == null || ruleBean == null) {
            return;
        }
        int pos;
        String deviceSn = null;
        if (buff == null || buff.length <= 0) {
            return;
        }

        BleItem type = ruleBean.getType();
        if (type != null) {
            String deviceType = null;
            pos = type.getPosition();
            byte[] content = null;
            // Bytes are taken only when position plus length fits inside the data. For example, 6
            // bytes with position 2 and length 4 fits, but position 3 and length 4 does not, and
            // then the default string is used.
            if (pos >= 0 && type.getLen() > 0
                    && buff != null && buff.length > 0 && buff.length >= type.getPosition() + type.getLen()) {
                content = new byte[type.getLen()];
                // An order of 1 copies the bytes reversed, and 0 copies them as they are. For data
                // {0x10, 0x20, 0x30}, position 1 and length 2 give {0x30, 0x20} for order 1 and
                // {0x20, 0x30} for order 0.
                if (type.getOder() == 1) {
                    for (int i = 0; i < type.getLen(); i++) {
                        content[i] = buff[type.getPosition() + type.getLen() - 1 - i];
                    }
                } else if (type.getOder() == 0) {
                    for (int i = 0; i < type.getLen(); i++) {
                        content[i] = buff[type.getPosition() + i];
                    }
                }
                // The chosen bytes are turned into a string by ByteUtils; that string is the type
                // key for the product lookup.
                deviceType = ByteUtils.bytesToString(content);
            }

            if (TextUtils.isEmpty(deviceType)) {
                deviceType = type.getDfStr();
            }

            if (!TextUtils.isEmpty(deviceType)) {
                // Unlike the name-based path, this lookup passes no subtype, and the display name
                // set below has no serial added.
                ProductCodeInfo productCodeInfo = DbUtils.queryProductCodeInfo(ruleBean.getVivoManufacturerCode(), deviceType);
                if (productCodeInfo != null) {
                    String manName = productCodeInfo.getVendorName();
                    deviceInfo.setManufacturerName(manName);
                    deviceInfo.setClassId(productCodeInfo.getMainCode());
                    if (!TextUtils.isEmpty(productCodeInfo.getSubName())) {
                        deviceInfo.setName(manName + productCodeInfo.getSubName());
                        deviceInfo.setCategory(productCodeInfo.getmCategory());
                    } else if (!TextUtils.isEmpty(productCodeInfo.getMainName())) {
                        deviceInfo.setName(manName + productCodeInfo.getMainName());
                        deviceInfo.setCategory(productCodeInfo.getmCategory());
                    }
                    DeviceInfo aieDeviceInfo = DbUtils.queryDeviceWithCategory(productCodeInfo.getVendorId(), productCodeInfo.getMainProductCode());
                    if (aieDeviceInfo != null) {
                        // 没有自定义设备名称时展示该设备默认名称
                        if (TextUtils.isEmpty(aieDeviceInfo.getCustomProductName())) {
                            deviceInfo.setCustomProductName(aieDeviceInfo.getName());
                        } else {
                            deviceInfo.setCustomProductName(aieDeviceInfo.getCustomProductName());
                        }
                        deviceInfo.setNameEn(aieDeviceInfo.getNameEn());
                    } else {
                        deviceInfo.setCustomProductName(productCodeInfo.getMainName());
                    }
                }
            }
        }

        // The serial is read from the manufacturer data with the same position, length and order
        // rules as the type, and is stored with setDeviceSn rather than added to the name.
        BleItem sn = ruleBean.getSn();
        if (sn != null) {
            pos = sn.getPosition();
            byte[] snArray = null;
            if (pos >= 0 && sn.getLen() > 0
                    && buff != null && buff.length > 0 && buff.length >= sn.getPosition() + sn.getLen()) {
                snArray = new byte[sn.getLen()];
                if (sn.getOder() == 1) {
                    for (int i = 0; i < sn.getLen(); i++) {
                        snArray[i] = buff[sn.getPosition() + sn.getLen() - 1 - i];
                    }
                } else if (sn.getOder() == 0) {
                    for (int i = 0; i < sn.getLen(); i++) {
                        snArray[i] = buff[sn.getPosition() + i];
                    }
                }
                // The serial bytes are turned into a string the same way as the type bytes.
                deviceSn = ByteUtils.bytesToString(snArray);
            }

            if (TextUtils.isEmpty(deviceSn)) {
                deviceSn = sn.getDfStr();
            }
            if (!TextUtils.isEmpty(deviceSn)) {
                // An empty serial, after falling back to the default string, leaves the device's
                // serial unset.
                deviceInfo.setDeviceSn(deviceSn);
            }
        }
        VHomeLog.logDebug(TAG, " onScanResult deviceInfo:" + deviceInfo);
        // The event is posted even when no product code was found, so listeners may get a
        // DeviceInfo holding only the fields set in parseAdData.
        if (deviceInfo != null) {
            RxBus.getInstance().post(new DevScanEvent(deviceInfo, 1, 0));
        }
    }

    /**
     * Turns an adapter state into a label for logging; any other value shows up as its number
     * inside the marker text.
     */
    private static String bluetoothStateName(int bluetoothState) {
        switch (bluetoothState) {
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            default:
                return "?!?!? (" + bluetoothState + ")";
        }
    }

    /**
     * Registered only while a scan is running. Any state other than STATE_ON stops the scan and
     * drops the scanner.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                return;
            }
            // When the extra is missing, BluetoothAdapter.ERROR is used, which falls to the
            // default branch and stops the scan.
            final int bluetoothState = IntentUtils2.getIntExtraSafe(intent,
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            final String stateName = bluetoothStateName(bluetoothState);
            switch (bluetoothState) {
                case BluetoothAdapter.STATE_ON:
                    VHomeLog.logDebug(TAG, "STATE_ON");
                    // Only the scanner reference is refreshed; no new scan is started here.
                    leScanner = bluetoothAdapter.getBluetoothLeScanner();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                // stopScanning unregisters this receiver while scanning is true, so later state
                // changes are not received until the next scan starts.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    VHomeLog.logDebug(TAG, "STATE_OTHER : " + stateName);
                    stopScanning();
                    leScanner = null;
                    break;
                case BluetoothAdapter.STATE_OFF:
                    // 蓝牙被关闭额外发送一个停止搜索的消息
                    RxBus.getInstance().post(new DevScanEvent(null, 1, 2));
                    // stopScanning posts the same stop event again, so listeners receive it twice
                    // when Bluetooth turns off.
                    VHomeLog.logDebug(TAG, "STATE_OTHER : " + stateName);
                    stopScanning();
                    leScanner = null;
                    break;
                // Covers ERROR and any state not listed above.
                default:
                    VHomeLog.logDebug(TAG, "STATE default");
                    stopScanning();
                    leScanner = null;
                    break;
            }
        }
    }

    /**
     * Register to receive Bluetooth state change events.
     */
    private void registerStateReceiver() {
        // Only ACTION_STATE_CHANGED broadcasts reach the receiver.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        VHomeApplication.getInstance().registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        // Called only from stopScanning when a scan was running, which pairs it with the
        // registration in startScanning.
        VHomeApplication.getInstance().unregisterReceiver(stateReceiver);
    }

    /**
     * Holds the result of parseDevices: names that matched no rule, to be ignored, and devices
     * whose product code was found.
     */
    private static class ParsedDevices {
        public List<String> names = new ArrayList<>();
        public List<DeviceInfo> devices = new ArrayList<>();
    }

    /**
     * 上报已经连接的设备，并且添加到黑名单
     *
     * @param bondedDevices 已经连接的设备
     */
    private void reportBondedDevices(List<BluetoothDevice> bondedDevices) {
        // A null result means no devices or no rules, so nothing is posted and the ignore list
        // stays as it is.
        ParsedDevices result = parseDevices(bondedDevices);
        if (result == null) {
            return;
        }

        // Each recognized bonded device is posted as a found device with the same event codes as
        // scanned devices.
        for (DeviceInfo info : result.devices) {
            RxBus.getInstance().post(new DevScanEvent(info, 1, 0));
        }
        // Unmatched bonded names go on the ignore list so their advertisements are dropped in
        // onScanResult until the next result message clears the list.
        synchronized (lock) {
            ignoredNames.addAll(result.names);
        }
    }

    // 返回当前的绑定蓝牙设备
    public List<DeviceInfo> getBondedDeviceInfos() {
        // Returns null when bonded devices cannot be read because of a SecurityException.
        Set<BluetoothDevice> bondedDevices = getBondedDevicesSafely();
        if (bondedDevices == null) {
            return null;
        }
        // Returns null when there are no bonded devices or no rules; otherwise the recognized
        // devices, which may be an empty list.
        ParsedDevices result = parseDevices(bondedDevices);
        return result == null ? null : result.devices;
    }

    /**
     * 解析设备列表信息
     * @param bondedDevices 连接设备信息
     * @return 解析出来的设备信息
     */
    private ParsedDevices parseDevices(Collection<BluetoothDevice> bondedDevices) {
        // Returns null for null or empty input and when no rules are configured. Every other case
        // returns a result, possibly with both lists empty.
        if (bondedDevices == null || bondedDevices.size() == 0) {
            return null;
        }
        List<BleScanRuleBean> bleRegexList = ScanConfigManager.getInstance().getBleScanRules();
        if (bleRegexList == null || bleRegexList.size() == 0) {
            VHomeLog.logVerbose(TAG, "[parseDevices] bleRegexList null." + (bleRegexList == null));
            return null;
        }

        // 局部定义
        DeviceInfo deviceInfo;
        StringBuffer nameBuffer;

        ParsedDevices result = new ParsedDevices();
        // Serial, type and subtype come from the bonded device name by the same position rules as
        // in parseAdData; manufacturer data is never used here.
        for (BluetoothDevice device : bondedDevices) {
            boolean isMatch = false;
            String deviceSn = "";
            String scanName = device.getName();
            String name = resolveDeviceName(scanName);
            String mac = device.getAddress();

            // Devices without a MAC address or a name are skipped, and are added to neither list.
            if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(name)) {
                continue;
            }
            for (BleScanRuleBean regex : bleRegexList) {
                String mainRegex = regex.getMainRegex();
                if (TextUtils.isEmpty(mainRegex)) {
                    continue;
                }
                // Rules whose manufacturer code equals "RELUEX" are not applied to bonded devices,
                // even when their regex matches.
                if (name.matches(mainRegex) && !TextUtils.equals(regex.getVivoManufacturerCode(), "RELUEX")) {
                    if (debugMode) {
                        VHomeLog.logDebug(TAG, "[parseConnetionDevice] match device name: " + name);
                    }
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setName(name);
                    deviceInfo.setLocal(true);
                    deviceInfo.setDeviceMac(mac);
                    deviceInfo.setDeviceSSID(name);
                    deviceInfo.setManufacturerCode(regex.getVivoManufacturerCode());
                    deviceInfo.setCallFrom("BLE_SCAN");
                    BleItem type = regex.getType();
                    BleItem mode = regex.getMode();
                    BleItem sn = regex.getSn();
                    String deviceType = null;
                    String subType = null;

                    // 未配置mode时，配网模式默认传5
                    if (mode != null) {
                        deviceInfo.setNetworkConfigMode(mode.getDfInt());
                    } else {
                        deviceInfo.setNetworkConfigMode(5);
                    }

                    // The name buffer is rebuilt for each matching device so the cuts below read
                    // this device's name.
                    nameBuffer = new StringBuffer(name);
                    if (sn != null) {
                        int pos = sn.getPosition();
                        if (pos >= 0) {
                            if (sn.getLen() > 0 && nameBuffer.length() >= pos + sn.getLen()) {
                                deviceSn = nameBuffer.substring(pos, sn.getLen() + pos);
                            } else {
                                deviceSn = nameBuffer.substring(pos);
                            }
                        }
                        if (TextUtils.isEmpty(deviceSn)) {
                            deviceSn = sn.getDfStr();
                        }
                    }

                    if (type != null) {
                        int pos = type.getPosition();
                        if (pos >= 0) {
                            if (type.getLen() > 0 && nameBuffer.length() >= type.getLen() + pos) {
                                deviceType = nameBuffer.substring(pos, type.getLen() + pos);
                            } else {
                                deviceType = nameBuffer.substring(pos);
                            }
                        }
                        if (TextUtils.isEmpty(deviceType)) {
                            deviceType = type.getDfStr();
                        }

                        // 额外获取subType
                        BleItem subTypeBleItem = regex.getSubtype();
                        if (subTypeBleItem != null) {
                            int subTypePos = subTypeBleItem.getPosition();
                            if (subTypePos >= 0) {
                                if (subTypeBleItem.getLen() > 0
                                        && nameBuffer.length() >= subTypePos + subTypeBleItem.getLen()) {
                                    subType = nameBuffer.substring(subTypePos, subTypeBleItem.getLen() + subTypePos);
                                } else {
                                    subType = nameBuffer.substring(subTypePos);
                                }
                            }
                            if (TextUtils.isEmpty(subType)) {
                                subType = subTypeBleItem.getDfStr();
                            }
                        }
                    }

                    if (debugMode) {
                        VHomeLog.logDebug(TAG, "[parseDevices], type = "
                                + deviceType + ", subType = " + subType);
                    }
                    // A name whose rule matched but whose type or product code is missing goes
                    // into neither list.
                    if (!TextUtils.isEmpty(deviceType)) {
                        ProductCodeInfo productCodeInfo = DbUtils.queryProductCodeInfo(regex.getVivoManufacturerCode(), deviceType, subType);
                        if (productCodeInfo != null) {
                            String manName = productCodeInfo.getVendorName();
                            deviceInfo.setManufacturerName(manName);
                            deviceInfo.setClassId(productCodeInfo.getMainCode());
                            if (!TextUtils.isEmpty(productCodeInfo.getSubName())) {
                                deviceInfo.setName(manName + productCodeInfo.getSubName() + deviceSn);
                                deviceInfo.setCategory(productCodeInfo.getmCategory());
                            } else if (!TextUtils.isEmpty(productCodeInfo.getMainName())) {
                                deviceInfo.setName(manName + productCodeInfo.getMainName() + deviceSn);
                                deviceInfo.setCategory(productCodeInfo.getmCategory());
                            }
                            DeviceInfo aieDeviceInfo = DbUtils.queryDeviceWithCategory(productCodeInfo.getVendorId(), productCodeInfo.getMainProductCode());
                            if (aieDeviceInfo != null) {
                                // 没有自定义设备名称时展示该设备默认名称
                                if (TextUtils.isEmpty(aieDeviceInfo.getCustomProductName())) {
                                    deviceInfo.setCustomProductName(aieDeviceInfo.getName());
                                } else {
                                    deviceInfo.setCustomProductName(aieDeviceInfo.getCustomProductName());
                                }
                                deviceInfo.setNameEn(aieDeviceInfo.getNameEn());
                            } else {
                                deviceInfo.setCustomProductName(productCodeInfo.getMainName());
                            }
                            if (debugMode) {
                                VHomeLog.logDebug(TAG, " device productCodeInfo: " + productCodeInfo);
                            }
                            // Only devices with a product code are returned; nothing is posted
                            // here, callers decide what to do with them.
                            result.devices.add(deviceInfo);
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "[parseDevices] ble scan device product code is not exist ");
                        }
                    } else {
                        VHomeLog.logErrorWithTag(TAG, "ble scan device type is null ");
                    }
                    isMatch = true;
                    break;
                }
            }

            // Only names that no rule matched are collected for the ignore list.
            if (!isMatch) {
                result.names.add(name);
            }
        }
        bleRegexList.clear();
        return result;
    }

    /**
     * Returns bonded devices that report themselves connected, found through hidden methods called
     * by reflection. The result is never null and is empty when the adapter is not in the
     * connected state.
     */
    public ArrayList<BluetoothDevice> getConnectedDevices() {
        ArrayList<BluetoothDevice> deviceList = new ArrayList<>();
        try {
            // getConnectionState is not public API, so it is looked up by reflection and made
            // accessible before it is invoked on the adapter.
            Method methodGetConnection = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            methodGetConnection.setAccessible(true);
            int state = (int) methodGetConnection.invoke(bluetoothAdapter, (Object[]) null);
            // The bonded list is checked only when the adapter reports STATE_CONNECTED for at
            // least one profile connection.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                VHomeLog.logInfo(TAG, "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                if (devices == null) {
                    return deviceList;
                }
                VHomeLog.logInfo(TAG, "devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    // isConnected is looked up again for each device, and any device reporting
                    // true is kept.
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    isConnectedMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        VHomeLog.logInfo(TAG, "connected:" + device.getName());
                        deviceList.add(device);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or security exception ends the search, and the devices already
            // collected are returned.
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Only SecurityException is caught; it becomes null so callers treat missing permission like
     * having no bonded devices.
     */
    private Set<BluetoothDevice> getBondedDevicesSafely() {
        try {
            return bluetoothAdapter.getBondedDevices();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 显示扫描到的设备信息
     */
    public void showFoundDevice(DeviceInfo deviceInfo) {
        // Posts the device with the same event codes that the manufacturer-data and bonded-device
        // paths use.
        VHomeLog.logDebug(TAG, "[showFoundWindowByBleScan]" + deviceInfo);
        RxBus.getInstance().post(new DevScanEvent(deviceInfo, 1, 0));
    }
}
