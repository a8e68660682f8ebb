package com.vivo.vhome.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.vhome.controller.RouterDataManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.WifiListActivity;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.wifi.DeviceConfigNetworkPresenter;

import java.util.List;

/**
 * 连接路由器页的 presenter: 读出手机当前连接的 Wi-Fi 交给页面显示, 选择其它 Wi-Fi 时打开 Wi-Fi 列表,
 * 手机连上所选 Wi-Fi 后把路由器名和密码交给配网流程(DeviceConfigNetworkPresenter)继续配置设备.
 */
public class WifiConnectionPresenter {
    private static final String TAG = "WifiConnectionPresenter";

    /**
     * 页面的回调
     */
    public interface WifiConnectionView {
        /**
         * 当前 Wi-Fi 变化: 名称、是否加密、Wi-Fi 开关是否打开
         */
        void onWifiUpdate(String wifiSSID, boolean isWifiSecure, boolean isWifiEnabled);

        /**
         * 手机已连上所选的 Wi-Fi, 可以继续配网
         */
        void onWifiConfigured(String wifiSSID, String password);
    }

    private final Activity activity;
    private final WifiConnectionView view;
    private final WifiManager wifiManager;
    private final DeviceConfigNetworkPresenter configPresenter;
    private final boolean fromPointMarket;
    private final DeviceInfo deviceInfo;
    private BroadcastReceiver wifiStateReceiver = null;
    /**
     * 在 Wi-Fi 列表里选中、等待手机连上的 Wi-Fi
     */
    private String selectedSsid = null;
    private boolean selectedSecure = false;

    public WifiConnectionPresenter(Activity activity, int configType, boolean fromPointMarket) {
        this.activity = activity;
        this.view = (WifiConnectionView) activity;
        this.fromPointMarket = fromPointMarket;
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(activity.getIntent(), "device_item");
        configPresenter = new DeviceConfigNetworkPresenter(activity, 0, configType);
    }

    /**
     * 位置服务关闭时扫描不到 Wi-Fi: 打开系统的位置设置并返回 false
     */
    public boolean checkLocationService() {
        if (PermissionManager.isLocationServiceEnabled()) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return false;
    }

    public void requestLocationPermission() {
        if (PermissionManager.hasLocationPermission(activity)) {
            initWifiState();
        } else {
            PermissionManager.requestLocationPermission(activity, 5);
        }
    }

    public void onPermissionResult(String permission, boolean granted, boolean goToSetting) {
        if (PermissionManager.isLocationPermission(permission)) {
            if (granted) {
                refreshRouter();
            }
            return;
        }
        configPresenter.onPermissionChecked(permission, granted, goToSetting);
    }

    public void onResume() {
        registerWifiStateReceiver();
        configPresenter.onResume();
    }

    public void onDestroy() {
        if (wifiStateReceiver != null) {
            activity.unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
        configPresenter.onDestroy();
    }

    /**
     * 重新扫描并刷新当前 Wi-Fi
     */
    public void refreshRouter() {
        wifiManager.startScan();
        initWifiState();
    }

    /**
     * 把手机当前连接的 Wi-Fi 交给页面
     */
    public void initWifiState() {
        String ssid = getCurrentSsid();
        ScanResult scanResult = findScanResult(ssid);
        boolean secure = scanResult != null && isSecure(scanResult.capabilities);
        view.onWifiUpdate(ssid, secure, wifiManager.isWifiEnabled());
    }

    /**
     * 打开 Wi-Fi 列表选择其它 Wi-Fi, 选择结果由页面的 onActivityResult(requestCode) 收到
     */
    public void selectWifi(int requestCode, String ssid) {
        Intent intent = new Intent(activity, WifiListActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("is_from_point_market", fromPointMarket);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 记下页面选中的 Wi-Fi; 手机连上它后回调 onWifiConfigured
     */
    public void updateSelectedWifi(String ssid, ScanResult scanResult) {
        selectedSsid = ssid;
        selectedSecure = scanResult != null && isSecure(scanResult.capabilities);
        registerWifiStateReceiver();
    }

    /**
     * 带着路由器名和密码继续配网; 加密的 Wi-Fi 没有密码时不能继续
     *
     * @param auto        手机连上所选 Wi-Fi 后自动继续, 否则是点击了下一步
     * @param password    路由器密码
     * @param configured  所选 Wi-Fi 已连上
     */
    public void goNext(boolean auto, String password, boolean configured) {
        String ssid = configured && !TextUtils.isEmpty(selectedSsid) ? selectedSsid : getCurrentSsid();
        VHomeLog.logInfo(TAG, "[goNext] auto = " + auto + ", ssid = " + ssid + ", device = " + deviceInfo);
        if (!isSsidValid(ssid) || deviceInfo == null) {
            return;
        }
        ScanResult scanResult = findScanResult(ssid);
        if (scanResult != null && isSecure(scanResult.capabilities) && TextUtils.isEmpty(password)) {
            return;
        }
        RouterDataManager.getInstance().savePassword(ssid, password);
        deviceInfo.setWifiRouterSsid(ssid);
        deviceInfo.setWifiRouterPwd(password);
        configPresenter.startConfig(deviceInfo, false, "iot");
    }

    public boolean isSsidValid(String ssid) {
        return !TextUtils.isEmpty(ssid) && !TextUtils.equals(ssid, WifiManager.UNKNOWN_SSID)
                && !TextUtils.equals(ssid, "<unknown ssid>");
    }

    public boolean isSecure(String capabilities) {
        return capabilities != null
                && (capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP"));
    }

    public ScanResult findScanResult(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return null;
        }
        for (ScanResult scanResult : scanResults) {
            if (TextUtils.equals(ssid, scanResult.SSID)) {
                return scanResult;
            }
        }
        return null;
    }

    private String getCurrentSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        // The SSID comes quoted, e.g. "\"home\"".
        return wifiInfo.getSSID().replace("\"", "");
    }

    private void registerWifiStateReceiver() {
        if (wifiStateReceiver != null) {
            return;
        }
        wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    String ssid = getCurrentSsid();
                    if (info != null && info.isConnected() && !TextUtils.isEmpty(selectedSsid)
                            && TextUtils.equals(selectedSsid, ssid)) {
                        String password = RouterDataManager.getInstance().getPassword(ssid);
                        if (!selectedSecure || !TextUtils.isEmpty(password)) {
                            selectedSsid = null;
                            view.onWifiConfigured(ssid, password);
                            return;
                        }
                    }
                }
                initWifiState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        activity.registerReceiver(wifiStateReceiver, filter);
    }
}
