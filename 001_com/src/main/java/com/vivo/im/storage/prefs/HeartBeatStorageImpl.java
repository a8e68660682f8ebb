/*
 * Saves and loads per-network heartbeat records (NetworkInfoIdentity) as JSON strings in
 * SmartHeartPreferences, keyed by an id taken from the current connection. save stamps modifyTime
 * and then writes the record. An existing key is overwritten directly; a new key goes through
 * saveCache, which caps the number of entries. load picks the id: the Wi-Fi BSSID when the network
 * type is 1, or the SIM id when it is 0. It then parses the stored JSON for that id, or builds a
 * fresh identity for that id, or uses "other" when no id was found.
 */
package com.vivo.im.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.im.heartbeat.model.HeartbeatStore;
import com.vivo.im.heartbeat.model.NetworkInfoIdentity;
import com.vivo.im.sys.NetworkUtil;
import com.vivo.im.log.RemoteLogger;
import com.vivo.im.sys.SysLog;
import com.vivo.im.sys.SystemInfo;
import com.vivo.im.util.Logger;

import java.util.Set;

public class HeartBeatStorageImpl implements HeartbeatStore {

    private static final String TAG = "HBStorageImpl";

    /**
     * 保存 NetInfo
     */
    @Override
    public int save(NetworkInfoIdentity identity) {
        // Returns -1 for a null identity or when writing throws, and 0 on success.
        int code = -1;
        if (identity != null) {
            // Set before toJson so the stored JSON carries the new time; findOldestKey compares
            // this value when it evicts.
            identity.modifyTime = System.currentTimeMillis();
            SmartHeartPreferences smartHeartPreferences = SmartHeartPreferences.getInstance();
            try {
                SharedPreferences sharedPreferences = smartHeartPreferences.getPrefs();
                // An existing key is overwritten without an eviction check, and it is added to
                // cacheKeys in case the set did not track it yet.
                if (null != sharedPreferences && sharedPreferences.contains(identity.identityId)) {
                    smartHeartPreferences.putString(identity.identityId, identity.toJson());
                    Set<String> cacheKeys = smartHeartPreferences.cacheKeys;
                    if (null != cacheKeys) {
                        cacheKeys.add(identity.identityId);
                    }
                } else {
                    // A new key may first evict the least recently modified record once the store
                    // is over its limit.
                    smartHeartPreferences.saveCache(identity.identityId, identity.toJson());
                }
                code = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * 获取 NetInfo
     */
    @Override
    public NetworkInfoIdentity load() {
        String json = "";
        NetworkInfoIdentity networkInfoIdentity = null;
        String identityId = null;
        // Type 1 is handled through WifiManager and type 0 through the SIM; any other type leaves
        // identityId null, which gives "other".
        int netType = NetworkUtil.getNetworkType(SystemInfo.context);
        if (1 == netType) {
            SystemInfo.WifiData wifiData;
            // Any null in the context, manager and connection-info chain, or any exception, leaves
            // wifiData null, so no Wi-Fi id is set.
            try {
                Context context = SystemInfo.context;
                if (null != context) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (null != wifiManager) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (null != connectionInfo) {
                            wifiData = new SystemInfo.WifiData();
                            wifiData.ssid = connectionInfo.getSSID();
                            wifiData.bssid = connectionInfo.getBSSID();
                        } else {
                            wifiData = null;
                        }
                    } else {
                        wifiData = null;
                    }
                } else {
                    wifiData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                wifiData = null;
            }
            // An empty or null BSSID yields no id, even when the SSID is known.
            if (null != wifiData && !TextUtils.isEmpty(wifiData.bssid)) {
                Logger.log("NetInfoUtil", "ssid = " + wifiData.ssid + "bssid = " + wifiData.bssid);
                // From API 27 the BSSID is used only if every permission in SystemInfo.permissions
                // is granted. A single denial, or a null context, leaves identityId null.
                if (Build.VERSION.SDK_INT >= 27) {
                    // 所需权限全部授予才使用bssid
                    String[] permissions = SystemInfo.permissions;
                    boolean granted = false;
                    Context context = SystemInfo.context;
                    if (null != context) {
                        granted = true;
                        PackageManager packageManager = context.getPackageManager();
                        String packageName = SystemInfo.context.getPackageName();
                        for (String permission : permissions) {
                            if (PackageManager.PERMISSION_DENIED == packageManager.checkPermission(permission, packageName)) {
                                SysLog.info("NetInfoUtil", permission + "权限被拒绝");
                                granted = false;
                                break;
                            }
                        }
                    }
                    identityId = granted ? wifiData.bssid : null;
                } else {
                    identityId = wifiData.bssid;
                }
            }
        } else if (NetworkUtil.getNetworkType(SystemInfo.context) == 0) {
            SystemInfo.SimData simData = null;
            try {
                if (null != SystemInfo.context) {
                    simData = new SystemInfo.SimData();
                    int simId = SystemInfo.getSimId();
                    // A SIM id of 0 counts as no SIM, so simData becomes null and no id is set.
                    if (simId != 0) {
                        simData.id = String.valueOf(simId);
                        TelephonyManager telephonyManager = (TelephonyManager) SystemInfo.context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if (null != telephonyManager) {
                            if (telephonyManager.getSimOperatorName().length() <= 100) {
                                telephonyManager.getSimOperatorName();
                            } else {
                                telephonyManager.getSimOperatorName().substring(0, 100);
                            }
                        }
                    } else {
                        simData = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                simData = null;
            }
            if (null != simData && !TextUtils.isEmpty(simData.id)) {
                identityId = simData.id;
            }
        }
        SysLog.info(TAG, "id = " + identityId);
        RemoteLogger.getInstance().log("获取的网络ID = " + identityId, 0);
        // With no id, every such network shares the single "other" identity, and the preferences
        // are not read.
        if (TextUtils.isEmpty(identityId)) {
            networkInfoIdentity = new NetworkInfoIdentity("other");
        } else {
            SmartHeartPreferences smartHeartPreferences = SmartHeartPreferences.getInstance();
            try {
                // With no preferences context, json stays "" and a fresh identity is built for the
                // id.
                if (null != smartHeartPreferences.context) {
                    // The default is null; TextUtils.isEmpty below treats null and "" alike.
                    json = smartHeartPreferences.getPrefs().getString(identityId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(json)) {
                SysLog.info(TAG, "读取到的json数据为空");
                RemoteLogger.getInstance().log("读取到的json数据为空", 0);
                // The fresh identity is only returned here; it reaches storage once save is called
                // with it.
                networkInfoIdentity = new NetworkInfoIdentity(identityId);
            } else {
                SysLog.info(TAG, "读取到的json数据：" + json);
                RemoteLogger.getInstance().log("读取到的json数据：" + json, 0);
                // 从本地读取
                networkInfoIdentity = NetworkInfoIdentity.fromJson(json);
            }
        }
        return networkInfoIdentity;
    }
}
