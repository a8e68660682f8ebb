/*
 * Builds and ranks the Wi-Fi lists that several activities show, and finds saved router
 * credentials to hand to a device being set up. Each list method starts a scan through
 * WifiScanHelper and reads the WifiManager scan results. It merges entries that share an SSID into
 * one WifiBean, judges each bean against the DeviceInfo taken from the activity's intent, sorts
 * with wifiComparator and sets the label and divider flags. Saved passwords come from a string
 * fetched over a bound AIDL service; the first fetch only starts the bind and returns an empty
 * string, and the list is rebuilt and delivered to the stored callback once the service connects.
 * The constructor registers a network-state receiver that stays registered until onDestroy, which
 * also unbinds the service.
 */
package com.vivo.vhome.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.vivo.vhome.R;
import com.vivo.vhome.VhomeAidlInterface;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.RouterDataManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.WifiConnectionActivity;
import com.vivo.vhome.ui.WifiConnectionNewActivity;
import com.vivo.vhome.ui.WifiListActivity;
import com.vivo.vhome.ui.widget.RouterPswDialogLayout;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ReflectUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.WifiScanHelper;
import com.vivo.vhome.utils.WifiUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * WiFi连接管理类，维护当前连接状态
 */

public class WifiConnectPresenter {
    private static final String TAG = "c";
    /**
     * Obtained from the application context in the constructor; getConfiguredWifiList fetches it
     * again if it is ever null.
     */
    private WifiManager wifiManager;
    private Activity activity;
    /**
     * The password dialog currently held; showPasswordDialog cancels it before creating a new one,
     * so at most one dialog is held through this field.
     */
    private Dialog dialog;
    /**
     * Stays null unless the launching intent carried a DeviceInfo. While it is null,
     * checkFrequencySupport does nothing, so scanWifiList and getConfiguredWifiList never set
     * isSupport themselves and never apply the band preference when merging duplicates.
     */
    private DeviceInfo deviceInfo;

    /**
     * Only WifiListActivity hosts react, and only while NetworkUtils2 does not report refreshes as
     * blocked; other hosts and other actions are ignored.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (!NetworkUtils2.isRefreshBlocked()) {
                    if (activity instanceof WifiListActivity) {
                        ((WifiListActivity) activity).refreshWifiList(false, false);
                    }
                }
            }
        }
    };

    /**
     * The receiver is registered on the application context, not the activity, so it keeps
     * receiving broadcasts until onDestroy unregisters it.
     */
    public WifiConnectPresenter(Activity activity) {
        this.activity = activity;
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        loadDeviceFromIntent();
        registerWifiReceiver();

    }

    /**
     * Keeps the "device_item" extra only when it is a DeviceInfo; a missing intent, missing extras
     * or another type leaves the field unchanged (null right after construction).
     */
    public void loadDeviceFromIntent() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Serializable deviceSerializable = bundle.getSerializable("device_item");
                if (deviceSerializable instanceof DeviceInfo) {
                    deviceInfo = (DeviceInfo) deviceSerializable;
                }
            }
        }
    }

    /**
     * Returns a bean with the saved password of the network the phone is on, but only when every
     * check passes: password support is reported, Wi-Fi is on, connection info exists, the SSID is
     * non-empty, the SSID appears in the scan results, the signal level is at least 2 of 0–4, the
     * band suits the device and a saved password is found. The deviceInfo argument must be
     * non-null because is5GSupport is called on it.
     */
    public WifiBean findMatchingWifi(DeviceInfo deviceInfo) {
        if (!VHomeUtils.isWifiPwdSupported(activity.getApplicationContext())) {
            VHomeLog.logInfo(TAG, "system not support wifi pwd ");
            return null;
        }

        if (!wifiManager.isWifiEnabled()) {
            VHomeLog.logInfo(TAG, "wifi disabled ");
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            VHomeLog.logInfo(TAG, "wifiInfo is null ");
            return null;
        }

        // WifiInfo.getSSID usually wraps the name in double quotes, while ScanResult.SSID does
        // not, so the name is stripped before the comparison below.
        String ssid_raw = getCurrentSsid();

        if (TextUtils.isEmpty(ssid_raw)) {
            VHomeLog.logInfo(TAG, "SSID is null ");
            return null;
        }

        String SSID = WifiUtils.stripQuotes(ssid_raw);
        List<ScanResult> list = wifiManager.getScanResults();
        ScanResult scanResult = null;

        if (list == null) {
            VHomeLog.logInfo(TAG, "list is null ");
            return null;
        }

        // The first scan entry with the same name wins; other access points of the same network
        // are not looked at, so the level, band and BSSID all come from that one entry.
        for (ScanResult curScanResult : list) {
            VHomeLog.logInfo(TAG, "scanResult ssid =" + curScanResult.SSID + " ; SSID=" + SSID);
            if (TextUtils.equals(curScanResult.SSID, SSID)) {
                scanResult = curScanResult;
                break;
            }
        }

        if (scanResult == null) {
            VHomeLog.logInfo(TAG, " wifi result is null");
            return null;
        }

        // With 5 levels the result runs from 0 to 4; levels 0 and 1 are treated as too weak and
        // the method returns null.
        int wifiLevel = WifiManager.calculateSignalLevel(scanResult.level, 5);
        if (wifiLevel < 2) {
            VHomeLog.logInfo(TAG, " wifi Level =" + wifiLevel);
            return null;
        }

        // The logs treat frequencies for which isInRangeExclusive is true as 5 GHz; such an entry
        // is refused for a device without 5 GHz support.
        if (!deviceInfo.is5GSupport() && VHomeUtils.isInRangeExclusive(scanResult.frequency)) {
            VHomeLog.logInfo(TAG, "  deviceInfo is not 5GSupport 5G Supported=" + deviceInfo.is5GSupport() +
                    " 5G =" + VHomeUtils.isInRangeExclusive(scanResult.frequency));
            return null;
        }

        // getSavedPassword yields null while the daemon service is still unbound, because the
        // configured-wifi string is empty then, so an early call ends at the log below.
        String password = getSavedPassword(scanResult);
        if (!TextUtils.isEmpty(password)) {
            WifiBean result = new WifiBean();
            result.SSID = scanResult.SSID;
            result.BSSID = scanResult.BSSID;
            result.pwd = WifiUtils.stripQuotes(password);
            result.capabilities = scanResult.capabilities;
            result.frequency = scanResult.frequency;
            return result;
        }

        VHomeLog.logInfo(TAG, "  wifi is not find");
        return null;
    }

    /**
     * Copies SSID, BSSID, password, capabilities and frequency into the device; a null bean leaves
     * the device unchanged, and deviceInfo must be non-null.
     */
    public void applyWifiToDevice(DeviceInfo deviceInfo, WifiBean wifiBean) {
        if (wifiBean == null) {
            VHomeLog.logInfo(TAG, "wifiBean is null ");
            return;
        }

        deviceInfo.setWifiRouterSsid(wifiBean.SSID);
        deviceInfo.setWifiRouterBssid(wifiBean.BSSID);
        deviceInfo.setWifiRouterPwd(wifiBean.pwd);
        deviceInfo.setWifiRouterCapabilities(wifiBean.capabilities);
        deviceInfo.setFrequency(wifiBean.frequency);
    }


    /**
     * Passwords here come from RouterDataManager rather than from the daemon string, and there is
     * no moveSelectedToTop or markConfiguredWifi step. currentSSID is compared as given, so the
     * caller must pass it without quotes. Returns null when Wi-Fi is off.
     */
    public List<WifiBean> scanWifiList(boolean needStartScan, String currentSSID) {
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        // 启动扫描
        if (needStartScan) {
            // startScan works asynchronously, so the results read next may still be those of an
            // earlier scan.
            WifiScanHelper.startWifiScan(wifiManager);
        }
        // 获取扫描结果
        List<ScanResult> results = wifiManager.getScanResults();

        // Wi-Fi is checked again because it can be turned off between the first check and reading
        // the results.
        if (!wifiManager.isWifiEnabled() || results == null) {
            return null;
        }

        // 当前连接的SSID是否存在
        boolean currentConnected = !TextUtils.isEmpty(currentSSID);
        if (!currentConnected) {
            currentSSID = "";
        }

        // 去重，并按信号强度从强到弱排序
        List<WifiBean> uniqueList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = results.get(i);
            if (result == null || TextUtils.isEmpty(result.SSID)) {
                continue;
            }

            // A linear search per result makes the merge quadratic in the number of scan entries,
            // which is fine for typical scan sizes.
            int index = indexOfSsid(uniqueList, result.SSID);
            if (index != -1) {
                WifiBean bean = uniqueList.get(index);
                // 信号强度更强
                if (deviceInfo == null || deviceInfo.is5GSupport() || !VHomeUtils.isInRangeExclusive(bean.frequency)) {
                    if (bean.level < result.level) {
                        bean.level = result.level;
                    }
                } else {
                    //2.4G网络与5G网络都存在时优先保存2.4G网络，避免因为5G网络不支持而自动连接2.4G网络的情况。
                    if (VHomeUtils.isInRangeExclusive(result.frequency)) {
                        if (bean.level < result.level) {
                            bean.level = result.level;
                        }
                    } else {
                        bean.BSSID = result.BSSID;
                        bean.capabilities = result.capabilities;
                        bean.level = result.level;
                        bean.frequency = result.frequency;
                        bean.security = getSecurityType(result.capabilities);
                    }
                }
                // Same SSID as the stored bean, so this gives the same value as when the bean was
                // created.
                if (currentConnected) {
                    bean.isConnected = TextUtils.equals(currentSSID, result.SSID);
                }
                // 检测当前的SSID是否是支持vivo连接服务
                checkFrequencySupport(bean);
            } else {
                WifiBean bean = new WifiBean();
                bean.SSID = result.SSID;
                bean.BSSID = result.BSSID;
                bean.capabilities = result.capabilities;
                bean.level = result.level;
                bean.isConnected = TextUtils.equals(currentSSID, bean.SSID);
                bean.security = getSecurityType(result.capabilities);
                bean.pwd = RouterDataManager.getInstance().getPassword(bean.SSID);
                bean.frequency = result.frequency;

                if (currentConnected) {
                    bean.isConnected = TextUtils.equals(currentSSID, result.SSID);
                }
                // 检测当前的SSID是否是支持vivo连接服务
                checkFrequencySupport(bean);
                uniqueList.add(bean);
            }
        }
        // 按信号强度从强到弱排序
        Collections.sort(uniqueList, wifiComparator);
        // 标识可选项与不可选项标识
        markLabels(uniqueList);
        // 标识可连接与不可连接WiFi分割线
        markDividers(uniqueList);

        return uniqueList;
    }

    /**
     * Unlike scanWifiList, this version marks the current network as selected, fills passwords
     * from the daemon string, lifts the selected supported bean to the top and returns null when
     * Wi-Fi is off or there are no results.
     */
    public List<WifiBean> getConfiguredWifiList() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        String strCurrentSSID = "";
        if (currentWifi != null) {
            strCurrentSSID = WifiUtils.stripQuotes(currentWifi.getSSID());
        }
        if (!wifiManager.isWifiEnabled()) {
            VHomeLog.logInfo(TAG, "WifiEnabled = " + wifiManager.isWifiEnabled());
            return null;
        }
        // On the first call this returns "" and starts the bind; with an empty string, isConnected
        // and isSelected are left unset below and markConfiguredWifi returns early.
        String configuredWifi = getConfiguredWifiFromDaemon();

        if (TextUtils.isEmpty(configuredWifi)) {
            VHomeLog.logInfo(TAG, "configuredWifi is null " + configuredWifi);
        } else {
            VHomeLog.logInfo(TAG, "configuredWifi is not null ");
        }
        VHomeLog.logInfo(TAG, "location = " + PermissionManager.hasLocationPermission(AppContextHolder.context));
        // 启动WiFi扫描
        WifiScanHelper.startWifiScan(wifiManager);
        // 获取扫描结果
        List<ScanResult> results = wifiManager.getScanResults();

        if (!wifiManager.isWifiEnabled() || results == null) {
            VHomeLog.logInfo(TAG, "list is null ");
            return null;
        }
        // 去重，并按信号强度从强到弱排序
        List<WifiBean> uniqueList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = results.get(i);
            if (result == null || TextUtils.isEmpty(result.SSID)) {
                continue;
            }

            int index = indexOfSsid(uniqueList, result.SSID);
            if (index != -1) {
                WifiBean bean = uniqueList.get(index);
                // 信号强度更强
                if (deviceInfo == null || deviceInfo.is5GSupport() || !VHomeUtils.isInRangeExclusive(bean.frequency)) {
                    if (bean.level < result.level) {
                        bean.level = result.level;
                    }
                } else {
                    //2.4G网络与5G网络都存在时优先保存2.4G网络，避免因为5G网络不支持而自动连接2.4G网络的情况。
                    if (VHomeUtils.isInRangeExclusive(result.frequency)) {
                        if (bean.level < result.level) {
                            bean.level = result.level;
                        }
                    } else {
                        // Unlike the other branch, this also rewrites SSID, which already matches
                        // because indexOfSsid found the bean by that name.
                        bean.SSID = result.SSID;
                        bean.BSSID = result.BSSID;
                        bean.capabilities = result.capabilities;
                        bean.level = result.level;
                        bean.frequency = result.frequency;
                        bean.security = getSecurityType(result.capabilities);
                    }
                }
                // Both conditions are needed, so until the daemon answers no bean is marked
                // connected or selected here.
                if (!TextUtils.isEmpty(strCurrentSSID) && !TextUtils.isEmpty(configuredWifi)) {
                    bean.isConnected = TextUtils.equals(strCurrentSSID, result.SSID);
                    bean.isSelected = TextUtils.equals(strCurrentSSID, result.SSID);
                }
                // 检测当前的SSID是否是支持vivo连接服务
                checkFrequencySupport(bean);
            } else {
                WifiBean bean = new WifiBean();
                bean.SSID = result.SSID;
                bean.BSSID = result.BSSID;
                bean.capabilities = result.capabilities;
                bean.level = result.level;
                bean.isSystemPwd = true;
                bean.frequency = result.frequency;
                bean.security = getSecurityType(result.capabilities);
                if (!TextUtils.isEmpty(strCurrentSSID) && !TextUtils.isEmpty(configuredWifi)) {
                    bean.isConnected = TextUtils.equals(strCurrentSSID, result.SSID);
                    bean.isSelected = TextUtils.equals(strCurrentSSID, result.SSID);
                }

                // isConfigured is the comparator's third rule, so networks with a password known
                // to VHomeUtils rank above other supported networks of any signal.
                if (!TextUtils.isEmpty(VHomeUtils.getWifiPwd(bean.SSID))) {
                    bean.isConfigured = true;
                }

                // 检测当前的SSID是否是支持vivo连接服务
                checkFrequencySupport(bean);
                uniqueList.add(bean);
            }
        }
        // 设置已连接WiFi
        markConfiguredWifi(uniqueList, configuredWifi);
        // 按信号强度从强到弱排序

        Collections.sort(uniqueList, wifiComparator);

        // Runs after the sort so the selected network ends first whatever its rank, and before
        // markLabels and markDividers so those flags match the final order.
        moveSelectedToTop(uniqueList);
        // 标识可选项与不可选项标识
        markLabels(uniqueList);
        // 标识可连接与不可连接WiFi分割线
        markDividers(uniqueList);

        return uniqueList;
    }

    /**
     * Moves the bean that is both selected and supported to index 0. Example: [A, B(selected), C]
     * becomes [B, A, C]; an unsupported selected bean stays where it is.
     */
    public void moveSelectedToTop(List<WifiBean> beanList) {
        WifiBean selectedBean = null;
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isSelected && beanList.get(i).isSupport) {
                selectedBean = beanList.get(i);
                beanList.remove(selectedBean);
            }
        }
        if (selectedBean != null) {
            beanList.add(0, selectedBean);
        }
    }

    /**
     * Does nothing when deviceInfo is null. A 5 GHz network on a device without 5 GHz support is
     * marked unsupported with reason type 2; every other network goes on to checkNetworkSupport.
     */
    private void checkFrequencySupport(WifiBean wifiBean) {
        if (deviceInfo != null) {
            boolean curIs5GNet = VHomeUtils.isInRangeExclusive(wifiBean.frequency);
            if (!curIs5GNet) {
                VHomeLog.logInfo(TAG, "current net is not 5GHz, SSID = " + wifiBean.SSID);
                checkNetworkSupport(wifiBean);
            } else {
                if (deviceInfo.is5GSupport()) {
                    VHomeLog.logInfo(TAG, "current net is 5GHz, and the device support 5GHz, SSID = " + wifiBean.SSID);
                    checkNetworkSupport(wifiBean);
                } else {
                    VHomeLog.logInfo(TAG, "current net is 5GHz, but the device not support 5GHz, SSID = " + wifiBean.SSID);
                    wifiBean.isSupport = false;
                    wifiBean.noSupportReason = activity.getString(R.string.connect_internet_no_support_reason_no_support_5ghz);
                    wifiBean.noSupportReasonType = 2;
                }
            }
        }
    }

    /**
     * Checks run in order: EAP networks get reason type 3, networks that isNeedPortal flags get
     * type 1, and the rest are marked supported. Because the last branch sets isSupport to true,
     * running this again can clear an earlier refusal.
     */
    private void checkNetworkSupport(WifiBean wifiBean) {
        if (isEnterpriseNetwork(wifiBean)) {
            wifiBean.isSupport = false;
            wifiBean.noSupportReason = activity.getString(R.string.connect_internet_no_support_reason_no_support_net);
            wifiBean.noSupportReasonType = 3;
            VHomeLog.logInfo(TAG, "current net is EnterpriseNetwork, SSID = " + wifiBean.SSID);
        } else {
            if (isNeedPortal(wifiBean.SSID)) {
                wifiBean.isSupport = false;
                wifiBean.noSupportReason = activity.getString(R.string.connect_internet_no_support_reason_no_support_net);
                wifiBean.noSupportReasonType = 1;
                VHomeLog.logInfo(TAG, "current net needPortal, SSID = " + wifiBean.SSID);
            } else {
                wifiBean.isSupport = true;
                VHomeLog.logInfo(TAG, "current net is normal, SSID = " + wifiBean.SSID);
            }
        }
    }

    /**
     * A substring test on the capabilities string; a null bean or null capabilities counts as not
     * enterprise.
     */
    private boolean isEnterpriseNetwork(WifiBean wifiBean) {
        if (wifiBean == null) {
            return false;
        }
        return null != wifiBean.capabilities && wifiBean.capabilities.contains("EAP");
    }

    @SuppressLint("MissingPermission")
    private boolean isNeedPortal(String curSSID) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            int j = 0;
            while (true) {
                if (j >= configuredNetworks.size()) {
                    break;
                }
                WifiConfiguration wifiConfiguration = configuredNetworks.get(j);
                if (TextUtils.equals(curSSID, WifiUtils.stripQuotes(wifiConfiguration.SSID))) {
                    try {
                        Object vivoWifiConfig = ReflectUtils2.getFieldValue(wifiConfiguration, "vivoWifiConfiguration");
                        // The reflective call returns an Object, and the int cast unboxes it as an
                        // Integer.
                        int portalState = (int) ReflectUtils2.invokeNoArgMethod(vivoWifiConfig, "getVivoAutoLogin");
                        if (portalState == 2) {
                            return false;
                        }
                        return true;
                    } catch (NoSuchFieldException e) {
                        VHomeLog.logErrorWithTag(TAG, "isNeedPortal NoSuchFieldException," + e);
                    } catch (IllegalAccessException e) {
                        VHomeLog.logErrorWithTag(TAG, "isNeedPortal IllegalAccessException," + e);
                    } catch (NoSuchMethodException e) {
                        VHomeLog.logErrorWithTag(TAG, "isNeedPortal NoSuchMethodException," + e);
                    } catch (InvocationTargetException e) {
                        VHomeLog.logErrorWithTag(TAG, "isNeedPortal InvocationTargetException," + e);
                    }
                    // Reached only after a reflection error; the search stops at the first
                    // matching configuration rather than trying later ones.
                    break;
                } else {
                    VHomeLog.logInfo(TAG, "portalState != 1, curSSID = " + curSSID);
                }

                j++;
            }
        }

        return false;
    }

    /**
     * 获取新扫描周围的WiFi列表
     */
    public List<WifiBean> getWifiList() {
        // 启动WiFi扫描
        WifiScanHelper.startWifiScan(wifiManager);
        // 获取扫描结果
        List<ScanResult> results = wifiManager.getScanResults();
        // Wi-Fi is checked only after the scan is started, unlike scanWifiList, which checks
        // first.
        if (!wifiManager.isWifiEnabled() || results == null) {
            VHomeLog.logInfo(TAG, "getWifiList WifiEnabled = " + wifiManager.isWifiEnabled() +
                    " or list is null ");
            return null;
        }

        // The connected SSID is unquoted so it can be compared with ScanResult names; when there
        // is no connection info, the empty string matches no entry.
        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        String strCurrentSSID = "";
        if (currentWifi != null) {
            strCurrentSSID = WifiUtils.stripQuotes(currentWifi.getSSID());
        }

        // 去重，并按信号强度从强到弱排序
        List<WifiBean> uniqueList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = results.get(i);
            if (result == null || TextUtils.isEmpty(result.SSID)) {
                continue;
            }

            int index = indexOfSsid(uniqueList, result.SSID);
            // The merge here keeps only the strongest level; BSSID, band and capabilities stay
            // those of the first entry seen.
            if (index != -1) {
                WifiBean bean = uniqueList.get(index);
                // 信号强度更强
                if (bean.level < result.level) {
                    bean.level = result.level;
                }
            } else {
                WifiBean bean = new WifiBean();
                bean.SSID = result.SSID;
                bean.BSSID = result.BSSID;
                bean.capabilities = result.capabilities;
                bean.level = result.level;
                bean.isSystemPwd = true;
                bean.frequency = result.frequency;
                bean.security = getSecurityType(result.capabilities);
                // Every bean is marked supported, so the sort falls through to connection,
                // configured, saved-in-system and signal rules, and markLabels is not needed.
                bean.isSupport = true;

                // 是否为当前连接的WiFi
                if (TextUtils.equals(bean.SSID, strCurrentSSID)) {
                    bean.isConnected = true;
                } else {
                    bean.isConnected = false;
                }
                if (!TextUtils.isEmpty(VHomeUtils.getWifiPwd(bean.SSID))) {
                    bean.isConfigured = true;
                }
                uniqueList.add(bean);
            }
        }
        // 按信号强度从强到弱排序
        Collections.sort(uniqueList, wifiComparator);
        // 标识可连接与不可连接WiFi分割线
        markDividers(uniqueList);

        return uniqueList;
    }

    /**
     * The callback is stored before the list is built, so a null result from an unbound service is
     * followed by a second delivery from WifiServiceConnection once the bind completes.
     */
    public void requestWifiList(WifiListCallback callback) {
        this.callback = callback;
        List<WifiBean> list = getWifiListWhenConfigured();
        if (this.callback != null) {
            this.callback.onWifiListLoaded(list);
        }
    }

    /**
     * Read by WifiServiceConnection to deliver the list rebuilt after the service connects.
     */
    private WifiListCallback callback;

    /**
     * 获取周围的WiFi列表，在已经配置了wifi、开启了wifi、扫描到指定wifi时获取
     */
    public List<WifiBean> getWifiListWhenConfigured() {
        if (VHomeUtils.isShowUserInstructions()) {
            return null;
        }

        String configuredWifi = getConfiguredWifiFromDaemon();
        if (!wifiManager.isWifiEnabled()) {
            VHomeLog.logInfo(TAG, "WifiEnabled = " + wifiManager.isWifiEnabled());
            return null;
        }

        // 未存入已配置wifi信息
        if (TextUtils.isEmpty(configuredWifi)) {
            VHomeLog.logInfo(TAG, " configuredWifi is null " + configuredWifi);
            return null;
        }
        // 启动WiFi扫描
        WifiScanHelper.startWifiScan(wifiManager);
        // 获取扫描结果
        List<ScanResult> results = wifiManager.getScanResults();
        if (!wifiManager.isWifiEnabled() || results == null) {
            return null;
        }
        // 去重，并按信号强度从强到弱排序
        List<WifiBean> uniqueList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = results.get(i);
            if (result == null || TextUtils.isEmpty(result.SSID)) {
                continue;
            }

            int index = indexOfSsid(uniqueList, result.SSID);
            if (index != -1) {
                WifiBean bean = uniqueList.get(index);
                // 信号强度更强
                if (bean.level < result.level) {
                    bean.level = result.level;
                }
            } else {
                WifiBean bean = new WifiBean();
                bean.SSID = result.SSID;
                bean.BSSID = result.BSSID;
                bean.capabilities = result.capabilities;
                bean.level = result.level;
                bean.isSystemPwd = true;
                bean.frequency = result.frequency;
                bean.security = getSecurityType(result.capabilities);
                // No frequency or network checks run here, so every bean counts as supported
                // whatever its band.
                bean.isSupport = true;
                if (!TextUtils.isEmpty(VHomeUtils.getWifiPwd(bean.SSID))) {
                    bean.isConfigured = true;
                }
                uniqueList.add(bean);
            }
        }
        // 设置已连接WiFi
        markConfiguredWifi(uniqueList, configuredWifi);
        // 按信号强度从强到弱排序
        Collections.sort(uniqueList, wifiComparator);
        // 标识可连接与不可连接WiFi分割线
        markDividers(uniqueList);

        return uniqueList;
    }

    /**
     * Looks up the password for a scan entry in the daemon's configured list, comparing names
     * without quotes. A saved entry with security -1 matches whatever the scan reports; otherwise
     * its security must equal getSecurityType of the scan's capabilities. Example: saved security
     * 2 and capabilities "[WPA2-PSK-CCMP]" give 2 and match. Returns null when Wi-Fi is off, the
     * string is empty or nothing matches.
     */
    public String getSavedPassword(ScanResult curScanResult) {
        String SSID = curScanResult.SSID;
        String configuredWifi = getConfiguredWifiFromDaemon();
        if (!wifiManager.isWifiEnabled() || TextUtils.isEmpty(configuredWifi)) {
            VHomeLog.logInfo(TAG, "getPasswordByWifiSsid WifiEnabled " + wifiManager.isWifiEnabled() +
                    " or configuredWifi is null ");
            return null;
        }

        List<WifiBean> configuredWifiList = WifiUtils.parseWifiJson(configuredWifi);
        if (configuredWifiList != null && configuredWifiList.size() > 0) {
            for (WifiBean wifiBean : configuredWifiList) {
                String curSSID = WifiUtils.stripQuotes(wifiBean.SSID);

                if (TextUtils.equals(curSSID, WifiUtils.stripQuotes(SSID))) {
                    VHomeLog.logInfo(TAG, "securityType is equals:" + (wifiBean.security == getSecurityType(curScanResult.capabilities)));
                }
                if (TextUtils.equals(curSSID, WifiUtils.stripQuotes(SSID))) {
                    if (wifiBean.security == -1) { // 兼容处理
                        return WifiUtils.stripQuotes(wifiBean.pwd);
                    } else if (wifiBean.security == getSecurityType(curScanResult.capabilities)) {
                        return WifiUtils.stripQuotes(wifiBean.pwd);
                    }

                }
            }
        }

        return null;
    }

    /**
     * 标识已连接
     */
    private void markConfiguredWifi(List<WifiBean> list, String configuredWifi) {
        // Copies password fields from each configured entry onto every bean with the same unquoted
        // SSID; a later entry with the same name overwrites an earlier one. An empty string or an
        // empty or unparsable list leaves the list untouched.
        if (TextUtils.isEmpty(configuredWifi)) {
            VHomeLog.logInfo(TAG, "setConfiguredIfNeed configuredWifi is null ");
            return;
        }

        List<WifiBean> configuredWifiList = WifiUtils.parseWifiJson(configuredWifi);

        if (configuredWifiList != null && configuredWifiList.size() > 0) {
            VHomeLog.logInfo(TAG, "configuredWifiList size = " + configuredWifiList.size());
            for (WifiBean config : configuredWifiList) {
                String curSSID = WifiUtils.stripQuotes(config.SSID);
                // 已配置
                for (WifiBean wifiBean : list) {
                    if (TextUtils.equals(curSSID, wifiBean.SSID)) {
                        wifiBean.pwdPreSharedKey = config.pwdPreSharedKey;
                        wifiBean.pwdWepKey = config.pwdWepKey;
                        wifiBean.pwd = config.pwd;
                        VHomeLog.logInfo(TAG, "ssid = " + curSSID + " pwd is " + TextUtils.isEmpty(wifiBean.pwd));
                        if (!TextUtils.isEmpty(wifiBean.pwd)) {
                            // isSavedInSystem is set only for a non-empty password and is never
                            // cleared, so a bean that matched once keeps the flag.
                            wifiBean.isSavedInSystem = true;
                        }
                    }
                }
            }
        } else {
            VHomeLog.logInfo(TAG, "setConfiguredIfNeed configuredWifiList is null ");
            return;
        }

        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        if (currentWifi == null) {
            VHomeLog.logInfo(TAG, "setConfiguredIfNeed wifiInfo is null ");
            return;
        }

        String strCurrentSSID = WifiUtils.stripQuotes(currentWifi.getSSID());

        for (WifiBean bean : list) {
            // A non-zero IP address is required, so a network that is associated but has no
            // address is not marked. Only the first match is set, and isConnected on other beans
            // is not cleared here.
            if (TextUtils.equals(strCurrentSSID, bean.SSID) && currentWifi.getIpAddress() != 0) {
                bean.isConnected = true;
                break;
            }
        }
    }

    /**
     * Exact, case-sensitive name match; targetSsid must be non-null, which callers ensure by
     * skipping empty SSIDs.
     */
    private int indexOfSsid(List<WifiBean> list, String targetSsid) {
        for (int i = 0; i < list.size(); i++) {
            if (targetSsid.equals(list.get(i).SSID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 注册WiFi监听
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        activity.getApplicationContext().registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * 注销WiFi监听
     */
    private void unregisterWifiReceiver() {
        // Setting the field to null makes a second call a no-op, since unregistering the same
        // receiver twice throws IllegalArgumentException.
        if (wifiStateReceiver != null) {
            activity.getApplicationContext().unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
    }

    /**
     * Must be called once the host is finished, or the receiver on the application context and the
     * service binding outlive the activity.
     */
    public void onDestroy() {
        unregisterWifiReceiver();
        unbindDaemonService();
    }

    /**
     * Any of WEP, PSK or EAP in the capabilities counts as encrypted; null counts as open.
     */
    public boolean isEncrypted(String capabilities) {

        return capabilities != null &&
                (capabilities.contains("WEP") ||
                        capabilities.contains("PSK") ||
                        capabilities.contains("EAP"));
    }

    /**
     * 发起连接
     */
    public void connectWifi(WifiBean wifiBean) {
        // An encrypted network without a stored password opens the password dialog; an open
        // network, or one with a password, goes straight to the activity's PasswordCallback,
        // possibly with an empty password.
        if (wifiBean == null) {
            VHomeLog.logDebug(TAG, "connectWifi scanResult null");
            return;
        }

        if (isEncrypted(wifiBean.capabilities) && TextUtils.isEmpty(wifiBean.pwd)) {
            // 输入WIFI密码
            // 弹出输入框
            showPasswordDialog(isEncrypted(wifiBean.capabilities), wifiBean.SSID, "");
            return;
        }
        // 开始连接
        notifyPasswordEntered(wifiBean.SSID, wifiBean.pwd);
    }

    /**
     * The source code sent to DataReportHelper is 1 for WifiConnectionActivity, 2 for
     * WifiListActivity, 3 for WifiConnectionNewActivity, 4 for NfcWriteLabelActivity, and 1 for
     * any other host.
     */
    public void showPasswordDialog(final boolean encrypted, final String ssid, final String warningText) {
        dismissDialog(dialog);
        int source = 1;
        if (activity instanceof WifiConnectionActivity) {
            source = 1;
        } else if (activity instanceof WifiListActivity) {
            source = 2;
        } else if (activity instanceof WifiConnectionNewActivity) {
            source = 3;
        } else if (activity instanceof NfcWriteLabelActivity) {
            source = 4;
        }

        final RouterPswDialogLayout dialogLayout = new RouterPswDialogLayout(activity, true, true, source);
        dialogLayout.setWarningText(warningText);

        final int sourceType = source;
        dialog = DialogHelper2.createRouterPasswordDialog(activity, dialogLayout, ssid, warningText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm path: report, clear FLAG_SECURE from the activity window, close
                        // the dialog, read the typed text, hide the keyboard and pass the SSID and
                        // password on. The text stays readable after dismissal because
                        // dialogLayout is still held.
                        DataReportHelper.reportRouterPswDialogClick(encrypted, sourceType, 1);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        // Uses the presenter's field rather than the listener's parameter, so the
                        // dialog closed is the one held there.
                        dismissDialog(WifiConnectPresenter.this.dialog);
                        String password = dialogLayout.getEditText();
                        hideSoftKeyboard();
                        // 通知输入了密码
                        notifyPasswordEntered(ssid, password);
                        DataReportHelper.reportRouterPswInput();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel path: reports the click with action 0 and closes the dialog
                        // without notifying the activity.
                        DataReportHelper.reportRouterPswDialogClick(encrypted, sourceType, 0);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        dismissDialog(WifiConnectPresenter.this.dialog);
                    }
                }
        );

        DataReportHelper.reportRouterPswDialogShow(encrypted, source);
    }

    /**
     * Only a dialog that is showing is cancelled; null or hidden dialogs are ignored.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * If the host activity does not implement PasswordCallback, the SSID and password are dropped.
     */
    private void notifyPasswordEntered(String ssid, String password) {
        if (activity instanceof PasswordCallback) {
            ((PasswordCallback) activity).onPasswordInput(ssid, password);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // The keyboard is hidden through the focused view's window token; with no focused view
        // nothing happens.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in order WEP, PSK, EAP, so a string with both PSK and EAP gives 2; anything else
     * gives 0. Example: "[WPA2-PSK-CCMP][ESS]" gives 2. capabilities must be non-null.
     */
    private static int getSecurityType(String capabilities) {
        int result = 0;
        if (capabilities.contains("WEP")) {
            result = 1;
        } else if (capabilities.contains("PSK")) {
            result = 2;
        } else if (capabilities.contains("EAP")) {
            result = 3;
        }
        return result;
    }

    /**
     * 判断是否已连接到此SSID
     */
    public boolean isConnectedTo(String ssid) {
        // True only for a matching unquoted SSID with a non-zero IP address, so being associated
        // but still without an address counts as not connected.
        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        if (currentWifi == null) {
            return false;
        }

        String strCurrentSSID = WifiUtils.stripQuotes(currentWifi.getSSID());

        return (TextUtils.equals(strCurrentSSID, ssid) && currentWifi.getIpAddress() != 0);

    }

    /**
     * 删除指定SSID wifi
     */
    public boolean removeWifi(String ssid) {
        // Saved configurations store the SSID in double quotes, so the match wraps the argument in
        // quotes. Only the first match is removed, and false is returned when none is found or
        // removeNetwork fails.
        int netId = -1;

        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration wc : configured) {
                if (wc.SSID.equals("\"" + ssid + "\"")) {
                    netId = wc.networkId;
                    VHomeLog.logDebug(TAG, "[removeWifi] SSID = " + ssid);
                    break;
                }
            }
        }
        boolean result = false;
        if (netId != -1) {
            result = wifiManager.removeNetwork(netId);
            VHomeLog.logDebug(TAG, "[removeWifi] remove " + ssid + "result: " + result);
        }

        return result;
    }

    /**
     * Returns the raw SSID, usually in quotes, or null with no connection info; callers strip the
     * quotes themselves.
     */
    public String getCurrentSsid() {
        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        return currentWifi == null ? null : currentWifi.getSSID();
    }

    /**
     * Sets isLabel on the first bean and on the first unsupported bean, clears it on the supported
     * beans in between, and stops at the first unsupported one. Example: [S, S, U, U] gives true,
     * false, true, unchanged. If the first bean is unsupported, only that bean is set.
     */
    public void markLabels(List<WifiBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                if (!listBeans.get(i).isSupport) {
                    listBeans.get(i).isLabel = true;
                    break;
                }
                if (i == 0) {
                    listBeans.get(i).isLabel = true;
                } else {
                    listBeans.get(i).isLabel = false;
                }
            }
        }
    }

    /**
     * Sets isDivider on the last supported bean before the first unsupported one and clears it on
     * the earlier beans. Example: [S, S, U] gives false, true, with U unchanged. Lists with fewer
     * than two beans, or with no switch from supported to unsupported, get no divider.
     */
    public void markDividers(List<WifiBean> listBeans) {
        if (listBeans == null || listBeans.size() <= 1) {
            return;
        }
        WifiBean currentBean;
        WifiBean nextBean;
        for (int i = 0; i < listBeans.size() - 1; i++) {
            currentBean = listBeans.get(i);
            nextBean = listBeans.get(i + 1);
            if (currentBean.isSupport && !nextBean.isSupport) {
                currentBean.isDivider = true;
                break;
            }
            currentBean.isDivider = false;
        }
    }

    // 按信号强度从强到弱排序
    private Comparator<WifiBean> wifiComparator = new Comparator<WifiBean>() {
        @Override
        public int compare(WifiBean o1, WifiBean o2) {
            // 排序规则：
            // 可选项优于不可选项
            // 按信号强度从强到弱排序

            return compareWifi(o1, o2);
        }

        /**
         * 可连接WiFi先于不可连接WiFi，可选项先于不可选项
         * 已配置WiFi先于未配置WiFi，按信号强度从强到弱排序
         */
        public int compareWifi(WifiBean o1, WifiBean o2) {
            // Rules apply in order: supported before unsupported, connected first, configured
            // before not, saved in system before not, then stronger signal first. Example: equal
            // flags with o1.level -50 and o2.level -70 give -20, so o1 sorts first.
            int wifiSupport = 0;
            int signalStrength = 0;

            if (o2.isSupport != o1.isSupport) {
                // The difference is -1 when only o1 is supported, which puts o1 first, and 1 in
                // the reverse case.
                wifiSupport = (o2.isSupport ? 1 : 0) - (o1.isSupport ? 1 : 0);
            } else if (o2.isConnected) {
                // 已连接的优先于未连接的WiFi
                signalStrength = 1;
            } else if (o1.isConnected) {
                signalStrength = -1;
            } else if (o2.isConfigured ^ o1.isConfigured) {
                // 已配置的优先于未配置的WiFi
                signalStrength = o2.isConfigured ? 1 : -1;
            } else if (o1.isSavedInSystem ^ o2.isSavedInSystem) {
                // 系统已保存密码的优先于未保存的WiFi
                signalStrength = o2.isSavedInSystem ? 1 : -1;
            } else {
                signalStrength = o2.level - o1.level;
            }

            // A non-zero support result always wins; otherwise the first matching later rule
            // decides.
            return wifiSupport == 0 ? signalStrength : wifiSupport;
        }
    };

    /**
     * Implemented by the host activity to receive the SSID and the password, which may be empty.
     */
    public interface PasswordCallback {
        void onPasswordInput(String ssid, String pwd);
    }

    /**
     * The list passed in may be null when Wi-Fi is off, nothing is configured yet or the scan gave
     * no results.
     */
    public interface WifiListCallback {
        void onWifiListLoaded(List<WifiBean> list);
    }

    /**
     * Non-null from the moment a bind is requested until unbind, which stops repeated binds.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set only in onServiceConnected; while it is null, getConfiguredWifiFromDaemon triggers a
     * bind.
     */
    private VhomeAidlInterface daemonBinder;

    /**
     * Binds by explicit component with BIND_AUTO_CREATE; while a connection object exists, later
     * calls do nothing.
     */
    public void bindDaemonService() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.vivo.daemonService", "com.vivo.vhome.VHomeService");
        intent.setComponent(componentName);
        if (serviceConnection == null) {
            serviceConnection = new WifiServiceConnection();
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Does nothing when never bound; clearing the field allows a later bind.
     */
    public void unbindDaemonService() {
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Callers treat the string from getVersion as the configured-wifi JSON that
     * WifiUtils.parseWifiJson reads. It returns "" while unbound, after starting the bind, and ""
     * when the remote call fails.
     */
    public String getConfiguredWifiFromDaemon() {
        String deviceID = "";
        if (daemonBinder == null) {
            VHomeLog.logInfo(TAG, "getWifiPwdFromDaemon mIWifiBinder is null ");
            bindDaemonService();
            return deviceID;
        }

        try {
            deviceID = daemonBinder.getVersion();
        } catch (RemoteException e) {
            VHomeLog.logErrorWithTag(TAG, "getWifiPwdFromDaemon RemoteException exception");
        }

        return deviceID;
    }

    /**
     * Once the binder arrives, the configured-wifi list is rebuilt and sent to the stored
     * callback, then the host's own list is refreshed, because earlier calls got empty daemon
     * data.
     */
    private class WifiServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VHomeLog.logDebug(TAG, "[onServiceConnected]");
            daemonBinder = VhomeAidlInterface.Stub.asInterface(service);
            // ServiceConnection callbacks run on the main thread, so the scan and list building
            // here run on the main thread too.
            List<WifiBean> list = getWifiListWhenConfigured();
            if (callback != null) {
                callback.onWifiListLoaded(list);
            }
            if (activity instanceof WifiConnectionActivity) {
                ((WifiConnectionActivity) activity).loadSavedWifiList();
            } else if (activity instanceof WifiConnectionNewActivity) {
                ((WifiConnectionNewActivity) activity).refreshRouterList(false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; daemonBinder keeps the old proxy, so later remote calls can throw
            // RemoteException, which getConfiguredWifiFromDaemon turns into an empty string.
            VHomeLog.logDebug(TAG, "[onServiceDisconnected]");
        }
    }
}
