/*
 * Drives the Wi-Fi, BLE, LAN, DLNA and plugin scanners, keeps a state for each, and turns the
 * discovery and stop events they post on RxBus into callbacks. Events are handled on a worker
 * thread. There, stop events mark a scanner finished and report completion once none is scanning.
 * Results are filtered against bound devices, completed from local database templates and given a
 * logo, locally or through a product-type request, before reaching the callback. Callers construct
 * it (which registers on the bus), call startScan, use stopScan or reset to halt, and call
 * release.
 */
package com.vivo.vhome.controller;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.LanDeviceScanner;
import com.vivo.vhome.devicescan.PluginDeviceScanner;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceScanHelper {

    private static final String TAG = "DeviceScanHelper";
    /**
     * Read once at class load from a system property; only the exact string "true" turns on
     * logging of every scanned device.
     */
    private static final String KEY_SCAN_DEVICE =
            ReflectHelper.SystemPropertiesHelper.get("vhome.scan.device", "false");
    private static final boolean SCAN_DEVICE_DEBUG =
            TextUtils.equals(KEY_SCAN_DEVICE, "true");

    // 扫描状态：1 空闲，2 扫描中，3 扫描结束
    private int mWifiScanState;
    private int mBleScanState;
    private int mLanScanState;
    private int mDlnaScanState;
    private int mPluginScanState;

    private ScanCallback2 mCallback;

    /**
     * Passed unchanged to every scanner's start method.
     */
    private static final int DEVICE_SCAN_TIMEOUT = 40000;

    /**
     * Keyed by manufacturer id concatenated with class id, e.g. "abc" and 12 give "abc12". The
     * value is true while a product-type request for that pair is outstanding; results that arrive
     * during the wait are dropped, not queued.
     */
    private HashMap<String, Boolean> mRequestList = new HashMap<>();

    /**
     * When true, events are handled even with no logged-in account, and the bound-device filter is
     * then skipped because it needs an open id.
     */
    private boolean mIsAIENotice;

    /**
     * Every scanner starts in state 1; the RxBus registration made here lasts until release.
     */
    public DeviceScanHelper(ScanCallback2 callback, boolean isGlobalNotice) {
        mWifiScanState = 1;
        mBleScanState = 1;
        mLanScanState = 1;
        mDlnaScanState = 1;
        mPluginScanState = 1;

        mCallback = callback;
        mIsAIENotice = isGlobalNotice;
        RxBus.getInstance().register(this);
    }

    /**
     * 开启设备扫描
     */
    public void startScan() {
        //非vivo机型，直接返回
        if (!OsUtils2.isVivoDevice()) {
            return;
        }

        VHomeLog.logVerbose(TAG, "[startScan]");
        // Only scanners still in state 1 are started, so one that is running (2) or has finished
        // (3) is not restarted until reset.
        if (mWifiScanState == 1) {
            scanWifiDevice();
        }

        if (mBleScanState == 1) {
            scanBleDevice();
        }

        if (mLanScanState == 1) {
            scanLanDevice();
        }

        if (mDlnaScanState == 1) {
            scanDlnaDevice();
        }

        if (mPluginScanState == 1) {
            scanPluginDevice();
        }
    }

    /**
     * 停止设备扫描（如果停止后，以后无法再继续扫描，
     * 建议使用reset方法）
     */
    public void stopScan() {
        VHomeLog.logVerbose(TAG, "[stopScan]");
        // Only running scanners are stopped, and no state field is changed here; a scanner reaches
        // 3 only when its stop event is handled.
        if (mWifiScanState == 2) {
            WifiDeviceScanner.getInstance().stopScanning();
        }

        if (mBleScanState == 2) {
            BleDeviceScanner.getInstance().stopScanning();
        }

        if (mLanScanState == 2) {
            LanDeviceScanner.getInstance().stopScan();
        }

        if (mDlnaScanState == 2) {
            DlnaDeviceScanner.getInstance().stopScan();
        }

        if (mPluginScanState == 2) {
            PluginDeviceScanner.getInstance().stopScan();
        }
    }

    public int getWifiScanState() {
        return mWifiScanState;
    }

    public int getBleScanState() {
        return mBleScanState;
    }

    public int getLanScanState() {
        return mLanScanState;
    }

    public int getDlnaScanState() {
        return mDlnaScanState;
    }

    public int getPluginScanState() {
        return mPluginScanState;
    }

    /**
     * Stops running scanners, then sets all five to 1 so the next startScan launches each one
     * again, including those that had finished.
     */
    public void reset() {
        VHomeLog.logVerbose(TAG, "[reset]");
        stopScan();
        mWifiScanState = 1;
        mBleScanState = 1;
        mLanScanState = 1;
        mDlnaScanState = 1;
        mPluginScanState = 1;
    }

    /**
     * True while any scanner is in state 2; its stop event later moves it to 3.
     */
    public boolean isScaning() {
        return mWifiScanState == 2
                || mBleScanState == 2
                || mLanScanState == 2
                || mDlnaScanState == 2
                || mPluginScanState == 2;

    }

    /**
     * The callback is cleared first, so events still queued on the worker thread reach no one, and
     * unregistering ends further bus delivery before the scanners are halted.
     */
    public void release() {
        VHomeLog.logVerbose(TAG, "[release]");
        mCallback = null;
        RxBus.getInstance().unregister(this);
        stopScan();
    }

    public void scanWifiDevice() {
        VHomeLog.logVerbose(TAG, "[scanWifiDevice]  location granted = " + PermissionManager.hasLocationPermission(AppContextHolder.appContext));
        // With Wi-Fi off or no location permission the state is left as it was, so a scanner that
        // never ran still counts as done in the completion check.
        if (WifiDeviceScanner.getInstance().isWifiEnabled()
                && PermissionManager.hasLocationPermission(AppContextHolder.appContext)) {
            mWifiScanState = 2;
            WifiDeviceScanner.getInstance().startScanning(DEVICE_SCAN_TIMEOUT);
        }
    }

    public void scanBleDevice() {
        VHomeLog.logVerbose(TAG, "[scanBleDevice]");
        BleDeviceScanner bleScanner = BleDeviceScanner.getInstance();
        // Same rule as Wi-Fi: with Bluetooth off the state is left unchanged.
        if (bleScanner.isBluetoothEnabled()) {
            mBleScanState = 2;
            bleScanner.startScanning(DEVICE_SCAN_TIMEOUT);
        }
    }

    public void scanLanDevice() {
        // LAN and plugin scans start without any precondition check.
        mLanScanState = 2;
        LanDeviceScanner.getInstance().startScan(DEVICE_SCAN_TIMEOUT);
    }

    public void scanDlnaDevice() {
        VHomeLog.logVerbose(TAG, "[scanDlnaDevice]");
        // DLNA scanning runs only when isLegacyUpnp returns true.
        if (DlnaDeviceScanner.getInstance().isLegacyUpnp()) {
            mDlnaScanState = 2;
            DlnaDeviceScanner.getInstance().startDlnaScan(DEVICE_SCAN_TIMEOUT);
        }
    }

    public void scanPluginDevice() {
        VHomeLog.logVerbose(TAG, "[scanPluginDevice]");
        mPluginScanState = 2;
        PluginDeviceScanner.getInstance().startScan(DEVICE_SCAN_TIMEOUT);
    }

    /**
     * 设备发现事件处理
     */
    @RxBus.Subscribe
    public void deviceScanEvent(final DevScanEvent event) {
        // Handling, including its database queries, runs on HeavyWorkerThread, so the state fields
        // and mRequestList are written from that thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                deviceScanEventInner(event);
            }
        });
    }

    private void deviceScanEventInner(final DevScanEvent event) {
        if (event == null) {
            return;
        }

        VHomeLog.logDebug(TAG, "event status = " + event.getScanStatus()
                + ", scanType = " + event.getScanType());
        String openId = AccountManager2.getInstance().getOpenId();
        // 未登录账号
        if (!mIsAIENotice && TextUtils.isEmpty(openId)) {
            VHomeLog.logVerbose(TAG, "[deviceScanEvent] open null, return.");
            return;
        }

        // 设备停止扫描事件
        if (event.getScanStatus() == 2) {
            // Scan types 0 to 4 map to Wi-Fi, BLE, LAN, DLNA and plugin. An unknown type changes
            // no state but still runs the completion check below.
            switch (event.getScanType()) {
                case 0:
                    mWifiScanState = 3;
                    break;
                case 1:
                    mBleScanState = 3;
                    break;
                case 2:
                    mLanScanState = 3;
                    break;
                case 3:
                    mDlnaScanState = 3;
                    break;
                case 4:
                    mPluginScanState = 3;
                    break;
            }

            // 所有设备扫描结束
            if (mWifiScanState != 2
                    && mBleScanState != 2
                    && mLanScanState != 2
                    && mDlnaScanState != 2
                    && mPluginScanState != 2) {
                // Fires whenever no scanner is in state 2, even if results were reported, and
                // again on each later stop event; e.g. Wi-Fi 1, BLE 3, LAN 3, DLNA 1 and plugin 3
                // fire it. The field is copied first so a concurrent release cannot null it
                // between check and call.
                ScanCallback2 callback = mCallback;
                if (callback != null) {
                    callback.onDeviceNotFound();
                }
            }
            return;
        }

        // 设备扫描结果事件
        DeviceInfo deviceInfo = event.getDeviceInfo();
        if (SCAN_DEVICE_DEBUG) {
            VHomeLog.logDebug(TAG, "[deviceScanEvent] deviceInfo "+deviceInfo);
        }
        if (deviceInfo == null) {
            VHomeLog.logDebug(TAG, "[deviceScanEvent] deviceInfo null.");
            return;
        }
        // Every reported result carries item type 2. Plugin results (type 4) then go straight to
        // the callback, skipping the bound filter and all completion below.
        deviceInfo.setItemType(2);
        if (event.getScanType() == 4) {
            ScanCallback2 callback = mCallback;
            if (callback != null) {
                callback.onDeviceScanResult(deviceInfo);
            }
            return;
        }
        // 已绑定的设备过滤掉
        String deviceMac = deviceInfo.getDeviceMac();
        // The bound filter runs only when both an open id and a MAC are present. DLNA results
        // (type 3) that pass it are reported without completion.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(deviceMac)) {
            DeviceInfo deviceWithMac = DbUtils.queryDeviceWithDeviceMac(openId, deviceMac);
            if (deviceWithMac != null) {
                VHomeLog.logDebug(TAG, "[deviceScanEvent] has bind.");
                return;
            }
        }
        if (event.getScanType() == 3) {
            ScanCallback2 callback = mCallback;
            if (callback != null) {
                callback.onDeviceScanResult(deviceInfo);
            }
            return;
        }

        String code = deviceInfo.getManufacturerCode();
        // Results from the other scanners need a manufacturer known to the database by code and a
        // non-empty manufacturer id, or they are dropped.
        ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithCode(code);
        if (manufacturerInfo == null) {
            VHomeLog.logDebug(TAG, "[deviceScanEvent] manufacturerInfo null."+code);
            return;
        }
        final String manufacturerId = manufacturerInfo.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.logDebug(TAG, "[deviceScanEvent] manufacturerInfo manufacturerId:" + manufacturerId);
            return;
        }

        final long classId = deviceInfo.getClassId();
        deviceInfo.setManufacturerId(manufacturerId);
        // 本地获取设备信息
        ArrayList<DeviceInfo> deviceList = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
        // Local templates for this manufacturer and class decide support; with none, the result is
        // dropped.
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            VHomeLog.logVerbose(TAG, "[deviceScanEvent] local not support:" + deviceInfo);
            return;
        }

        //设备信息补全
        final DeviceInfo deviceInfoFromList = deviceList.get(0);
        // The first template supplies kind, class name and manufacturer name; feature support is
        // copied only when the scanned value is 0.
        if (deviceInfoFromList != null) {
            deviceInfo.setKind(deviceInfoFromList.getKind());
            if (deviceInfo.getFeatureSupport() == 0) {
                deviceInfo.setFeatureSupport(deviceInfoFromList
                        .getFeatureSupport());
            }
            deviceInfo.setClassName(deviceInfoFromList.getClassName());
            deviceInfo.setManufacturerName(deviceInfoFromList
                    .getManufacturerName());
        }

        //发现设备信息
        for (DeviceInfo deviceInfoItem : deviceList) {
            // Found info comes from the first template whose found info has type 1; otherwise the
            // scanned value stays.
            if (deviceInfoItem != null && deviceInfoItem.getDeviceFoundInfo() != null) {
                if (1 == deviceInfoItem.getDeviceFoundInfo().getType()) {
                    deviceInfo.setDeviceFoundInfo(deviceInfoItem.getDeviceFoundInfo());
                    break;
                }
            }
        }

        //获取产品类型信息
        if (!TextUtils.isEmpty(deviceInfo.getCategory())) {
            // For the one manufacturer id compared literally below, the loop stops at the first
            // template whose product id differs from the scanned one, so only a leading run of
            // same-product templates can match by category. A category match copies the product,
            // path and mode fields, and reports at once when the template has a logo; otherwise it
            // falls through to the image lookup.
            for (DeviceInfo deviceInfoItem : deviceList) {
                if (deviceInfoItem != null) {
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "haier")) {
                        if (!TextUtils.equals(deviceInfo.getProductId(), deviceInfoItem.getProductId())) {
                            break;
                        }
                    }
                }
                if (deviceInfoItem != null && TextUtils.equals(deviceInfoItem.getCategory(),
                        deviceInfo.getCategory())) {
                    deviceInfo.setProductId(deviceInfoItem.getProductId());
                    deviceInfo.setRpkFromType(deviceInfoItem.getRpkFromType());
                    deviceInfo.setControlPath(deviceInfoItem.getControlPath());
                    deviceInfo.setNetConfigPath(deviceInfoItem.getNetConfigPath());
                    deviceInfo.setNetworkConfigMode(deviceInfoItem.getNetworkConfigMode());
                    if (!TextUtils.isEmpty(deviceInfoItem.getLogoUrl())) {
                        deviceInfo.setLogoUrl(deviceInfoItem.getLogoUrl());
                        sendDeviceScanResult(manufacturerId, deviceInfo);
                        return;
                    }
                    break;
                }
            }
        }

        // 本地获取图片信息
        final DeviceCategoryInfo productType = DbUtils.queryDeviceCategoryInfo(manufacturerId, classId);
        // With no stored category for this manufacturer and class, that same literal manufacturer
        // reports directly if a logo is already set. All others request the product type from the
        // server.
        if (productType == null) {
            // 海尔设备已有图片，可以直接展示
            if (TextUtils.equals(deviceInfo.getManufacturerId(), "haier")
                    && !TextUtils.isEmpty(deviceInfo.getLogoUrl())) {
                sendDeviceScanResult(manufacturerId, deviceInfo);
                return;
            }

            final String key = manufacturerId + classId;
            if (mRequestList.containsKey(key) && mRequestList.get(key)) {
                return;
            }
            mRequestList.put(key, true);

            // 本地图片缺失，去服务器拉数据
            RequestHelper.queryProductType(manufacturerId, classId, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    String logoUrl = "";
                    if (code == 200) {
                        DeviceCategoryInfo productType = DbUtils.queryDeviceCategoryInfo(manufacturerId, classId);
                        if (productType != null) {
                            logoUrl = productType.getUrl();
                        }
                    }

                    // 当前厂商库没有classid对应的信息，通过vhome库查询
                    if (TextUtils.isEmpty(logoUrl)) {
                        DeviceCategoryInfo dcInfo = DbUtils.queryDeviceCategoryInfo(classId);
                        if (dcInfo != null) {
                            logoUrl = dcInfo.getUrl();
                        }
                    }

                    deviceInfo.setLogoUrl(logoUrl);
                    sendDeviceScanResult(manufacturerId, deviceInfo);
                    mRequestList.put(key, false);
                }
            });
        } else {
            deviceInfo.setLogoUrl(productType.getUrl());
            sendDeviceScanResult(manufacturerId, deviceInfo);
        }
    }

    /**
     * On every call, registers a plugin entry named after the manufacturer id with its SDK path,
     * then hands the result to the callback if one is still set.
     */
    private void sendDeviceScanResult(String manufacturerId, DeviceInfo deviceInfo) {
        PluginInfo plugin = new PluginInfo();
        plugin.setManufacturerId(manufacturerId);
        plugin.setFileName(manufacturerId);
        plugin.setPath(SdkHelper.getSdkPath(manufacturerId));
        PluginInfoManager.getInstance().addPlugin(plugin);

        ScanCallback2 callback = mCallback;
        if (callback != null) {
            callback.onDeviceScanResult(deviceInfo);
        }
    }

    /**
     * 位置权限和定位服务是否开启
     */
    public boolean isLocateOpen(Context aContext) {
        boolean hasLocationPermission = PermissionManager.hasLocationPermission(aContext);
        boolean isLocationServiceEnabled = PermissionManager.isLocationServiceEnabled();
        return (hasLocationPermission && isLocationServiceEnabled);
    }

    /**
     * 设备发现回调
     */
    public interface ScanCallback2 {

        /**
         * Called from the worker thread or from the product-type request callback, so not
         * necessarily on the main thread.
         */
        void onDeviceScanResult(DeviceInfo deviceInfo);

        /**
         * 扫描周边设备完成
         */
        void onDeviceNotFound();
    }
}
