/*
 * Keeps the device-scan rule sets (BLE, Wi-Fi, QR code, UPnP) and product codes loaded, and
 * decides when to ask the server for newer ones. Each loader reads a downloaded config file only
 * if the database record's MD5 still matches it, otherwise it reads the bundled asset. It then
 * parses the text and swaps the whole rule list in under that type's lock. Getters hand out
 * per-element copies of the current list. checkAllConfigs runs on a worker thread and, for each
 * config type, requests a server update when the local file is missing, corrupt or older than 12
 * hours.
 */
package com.vivo.vhome.devicescan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.vhome.db.ConfigFileInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.devicescan.bean.BleScanRuleBean;
import com.vivo.vhome.devicescan.bean.UPnPScanRuleBean;
import com.vivo.vhome.devicescan.bean.WifiScanRuleBean;
import com.vivo.vhome.qrcode.QrcodeScanRule;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.ScanRuleXmlParser;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanConfigManager {
    private List<ScanConfigListener> listeners = new ArrayList<>();

    private static volatile ScanConfigManager instance = null;
    /**
     * Loading starts on the first getInstance call but runs asynchronously, so the getters can
     * still return null right after construction.
     */
    private ScanConfigManager() {
        init();
    }
    public static ScanConfigManager getInstance() {
        if (instance == null) {
            synchronized (ScanConfigManager.class) {
                if (instance == null) {
                    instance = new ScanConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * onConfigLoaded is only called after BLE rules are reloaded, on the thread that reloaded
     * them, while the listener list is locked.
     */
    public interface  ScanConfigListener{
        void onConfigLoaded();
    }

    /**
     * Loads products, BLE, Wi-Fi and QR rules in that order. UPnP rules are only loaded through
     * loadConfig("lan").
     */
    public void init() {
        HeavyWorkerThread.INSTANCE.a(new Runnable(){

            @Override
            public void run() {
                loadProductCodes();
                loadBleRules();
                loadWifiRules();
                loadQrcodeRules();
            }
        });
    }
    public void addListener(ScanConfigListener scanConfigListener) {
        synchronized (listeners) {
            // Adding the same listener twice leaves a single entry, so it is notified once per
            // load.
            if (!listeners.contains(scanConfigListener)) {
                listeners.add(scanConfigListener);
            }
        }
    }

    public void removeListener(ScanConfigListener scanConfigListener) {
        synchronized (listeners) {
            listeners.remove(scanConfigListener);
        }
    }
    /**
     * Each list stays null until its first load. Loaders replace the reference under the matching
     * lock instead of editing the list, so getters see either the old or the new set.
     */
    private List<UPnPScanRuleBean> upnpRules = null;
    private final static Object upnpLock = new Object();
    private List<BleScanRuleBean> bleRules = null;
    private final static Object bleLock = new Object();
    private List<WifiScanRuleBean> wifiRules = null;
    private final static Object wifiLock = new Object();
    private List<QrcodeScanRule> qrcodeRules = null;
    private final static Object qrcodeLock = new Object();
    /**
     * Returns null before the first load. Otherwise it returns a new list holding a clone of each
     * rule, so callers can change the result without touching the shared set.
     */
    public List<BleScanRuleBean> getBleScanRules() {
        List<BleScanRuleBean> rules = null;
        synchronized (bleLock) {
            if (bleRules != null) {
                rules = new ArrayList<>();
                for(BleScanRuleBean ruleBean : bleRules) {
                    rules.add(ruleBean.clone());
                }
            }
        }
        return rules;
    }
    public List<WifiScanRuleBean> getWifiScanRules() {
        List<WifiScanRuleBean> rules = null;
        synchronized (wifiLock) {
            if (wifiRules != null) {
                rules = new ArrayList<>();
                for(WifiScanRuleBean ruleBean : wifiRules) {
                    rules.add(ruleBean.clone());
                }
            }
        }
        return rules;
    }
    /**
     * Same pattern as the other getters, but QR rules are duplicated with copy() rather than
     * clone().
     */
    public List<QrcodeScanRule> getQrcodeScanRules() {
        List<QrcodeScanRule> rules = null;
        synchronized (qrcodeLock) {
            if (qrcodeRules != null) {
                rules = new ArrayList<>();
                for(QrcodeScanRule ruleBean : qrcodeRules) {
                    rules.add(ruleBean.copy());
                }
            }
        }
        return rules;
    }

    /**
     * Empty ids skip the whole check. Otherwise the four types are checked one after another on
     * the worker thread; "lan" is not among them.
     */
    public void checkAllConfigs(String openId, String uid) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(uid)) {
            return;
        }
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                checkConfig(openId, uid, "qrcode");
                checkConfig(openId, uid, "wifi");
                checkConfig(openId, uid, "ble");
                checkConfig(openId, uid, "products");
            }
        });
    }

    /**
     * Runs on the caller's thread, including the database query and file reads. An unknown type
     * does nothing.
     */
    public void loadConfig(String configType) {
        if (TextUtils.equals(configType, "qrcode")) {
            loadQrcodeRules();
        } else if (TextUtils.equals(configType, "lan")) {
            loadUpnpRules();
        }else if (TextUtils.equals(configType, "wifi")) {
            loadWifiRules();
        }else if (TextUtils.equals(configType, "ble")) {
            loadBleRules();
        }else if (TextUtils.equals(configType, "products")) {
            loadProductCodes();
        }
    }

    /**
     * Product codes are written to the database rather than kept in memory, and no listener is
     * told.
     */
    private void loadProductCodes() {
        String jsonString = loadConfigFile("products", "product_codes.json");
        ArrayList<ProductCodeInfo> list = new ArrayList<>();
        JsonParser2.parseProductCodes(jsonString, list);
        DbUtils.addProductCodeInfos(list);
    }

    private void loadBleRules() {
        String ruleXml = loadConfigFile("ble", "ble_scan_rule.xml");
        List<BleScanRuleBean> newRules = ScanRuleXmlParser.parseBleScanRules(ruleXml);
        synchronized (bleLock) {
            bleRules = newRules;
        }
        // Listeners must not add or remove listeners from inside onConfigLoaded, because the list
        // is being iterated.
        synchronized (listeners) {
            for(ScanConfigListener listener : listeners) {
                listener.onConfigLoaded();
            }
        }
    }
    private void loadWifiRules() {
        String ruleXml = loadConfigFile("wifi", "wifi_scan_rule.xml");
        List<WifiScanRuleBean> newRules = ScanRuleXmlParser.parseWifiScanRules(ruleXml);
        synchronized (wifiLock) {
            wifiRules = newRules;
        }
    }
    private void loadUpnpRules() {
        String ruleXml = loadConfigFile("lan", "upnp_scan_rule.xml");
        List<UPnPScanRuleBean> newRules = ScanRuleXmlParser.parseUPnPScanRules(ruleXml);
        synchronized (upnpLock) {
            upnpRules = newRules;
        }
    }
    private void loadQrcodeRules() {
        String ruleXml = loadConfigFile("qrcode", "qrcode_scan_rule.xml");
        List<QrcodeScanRule> newRules = ScanRuleXmlParser.parseQrCodeScanRules(ruleXml);
        synchronized (qrcodeLock) {
            qrcodeRules = newRules;
        }
    }

    /**
     * Prefers the downloaded file named in the database record for this type, but only if it
     * exists and its MD5 equals the recorded one. For example, a ble record whose file hash
     * differs falls back to the asset ble_scan_rule.xml. An empty file read also falls back to the
     * asset.
     */
    private String loadConfigFile(String type, String assetFile) {
        String configString = "";
        ConfigFileInfo localInfo = DbUtils.queryConfigFileInfo(type);
        if (localInfo != null) {
            String path = localInfo.getFileName();
            final File file = new File(path);
            if (file.exists() && TextUtils.equals(Md5Utils2.getMd5ByFile(file), localInfo.getMd5())) {
                configString = IoUtils.readFileToString(path);
            }
        }

        if (TextUtils.isEmpty(configString)) {
            configString = IoUtils.readAssetToString(assetFile);
        }
        return configString;
    }

    private void checkConfig(String openId, String uid, String configType) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(uid)) {
            VHomeLog.logVerbose("GlobalScanManager", "[checkConfig] account empty, openId:"+openId+", type:"+configType);
            return;
        }
        ConfigFileInfo localInfo = DbUtils.queryConfigFileInfo(configType);
        // updateTime is compared with elapsedRealtime, so it must have been stored from the same
        // boot-relative clock. After a reboot the difference can be negative, and that case also
        // triggers a request.
        long curTime = SystemClock.elapsedRealtime();
        boolean requestLatest = false;
        // Stays 0 in every case except a valid but stale file, which is requested with its stored
        // version.
        int currentVersion = 0;
        if (localInfo != null) {
            long diffTime = curTime - localInfo.getUpdateTime();
            String path = localInfo.getFileName();
            if (TextUtils.isEmpty(path)) {
                VHomeLog.logVerbose("GlobalScanManager", "[checkConfig] path empty." + localInfo.toString() + ", type:"+configType);
                requestLatest = true;
            } else {
                final File file = new File(path);
                if (!file.exists() || !TextUtils.equals(Md5Utils2.getMd5ByFile(file), localInfo.getMd5())) {
                    VHomeLog.logVerbose("GlobalScanManager", "[checkConfig] file not exist or md5 invalid type:" + configType);
                    requestLatest = true;
                } else if (diffTime > 43200000L || diffTime < 0) {
                    // older than 12 hours: request an update for the current version
                    VHomeLog.logVerbose("GlobalScanManager", "[checkConfig] time longer, update:" + diffTime+", type:" + configType);
                    requestLatest = true;
                    currentVersion = localInfo.getVersion();
                } else  {
                    VHomeLog.logVerbose("GlobalScanManager", "[checkConfig] latest update, diffTime:" + diffTime + ", type:"+configType);
                }
            }
        } else {
            VHomeLog.logVerbose("GlobalScanManager", "[checkConfig] db query not exist, type:"+configType);
            requestLatest = true;
        }


        // Nothing is requested when the file is valid and under 12 hours old.
        if (requestLatest) {
            RequestHelper.queryScanConfigs(openId, uid, currentVersion, configType);
        }
    }
}
