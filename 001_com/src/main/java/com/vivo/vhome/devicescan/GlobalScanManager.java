/*
 * Holds the scan rules used for Wi-Fi, BLE, QR code and UPnP discovery, and writes product codes
 * to the database. Each rule set is read from a downloaded config file when its database record
 * and MD5 check out, and from a bundled asset otherwise. The singleton's constructor queues
 * loading on HeavyWorkerThread, and the getters hand out cloned copies under one lock per type, or
 * null before loading. checkAllConfigs asks the server for new configs when the local copy is
 * missing, invalid or over twelve hours old. loadRules(type) reparses one type on demand.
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
import com.vivo.vhome.server.JsonParser;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.ScanRuleXmlParser;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Global static rule processing
 */
public class GlobalScanManager {
    private static final String LOG_TAG = "GlobalScanManager";

    /**
     * Created lazily by getInstance; the constructor's load is queued, not finished, when
     * getInstance returns.
     */
    private static GlobalScanManager instance;

    /**
     * Each list is swapped whole under its matching lock and stays null until its first load,
     * which getters pass on to callers as null.
     */
    private List<WifiScanRuleBean> wifiRules;
    private List<BleScanRuleBean> bleRules;
    private List<QrcodeScanRule> qrcodeRules;
    private List<UPnPScanRuleBean> upnpRules;
    /**
     * Guarded by synchronizing on the list itself; only loadBleRules notifies these listeners.
     */
    private List<RuleUpdateListener> listeners = new ArrayList<>();

    /**
     * One static lock per rule type, so reading one type never waits on a load of another.
     */
    private static final Object wifiLock = new Object();
    private static final Object bleLock = new Object();
    private static final Object qrcodeLock = new Object();
    private static final Object upnpLock = new Object();

    public interface RuleUpdateListener {
        void onRulesUpdated();
    }

    /**
     * Loading runs asynchronously, so getters called right after construction may still return
     * null.
     */
    private GlobalScanManager() {
        loadAllRules();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two racing
     * threads from each constructing an instance.
     */
    public static GlobalScanManager getInstance() {
        if (instance == null) {
            synchronized (GlobalScanManager.class) {
                if (instance == null) {
                    instance = new GlobalScanManager();
                }
            }
        }
        return instance;
    }

    // Load all rules on the child thread.
    public void loadAllRules() {
        // Runs on HeavyWorkerThread. UPnP rules are not loaded here; they load only through
        // loadRules("lan"), so getUpnpRules returns null until then.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadProductRules();
                loadBleRules();
                loadWifiRules();
                loadQrcodeRules();
            }
        });
    }

    public void addListener(RuleUpdateListener listener) {
        synchronized (listeners) {
            // Duplicate registrations are ignored, by equals, so a listener is called once per
            // update.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(RuleUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public List<BleScanRuleBean> getBleRules() {
        synchronized (bleLock) {
            // Copies each bean into a new list so callers can change the result without touching
            // the shared rules.
            if (bleRules!=null) {
                List<BleScanRuleBean> rules = new ArrayList<>();
                for (BleScanRuleBean bean: bleRules) {
                    rules.add(bean.clone());
                }
                return rules;
            }
            return null;
        }
    }

    public List<WifiScanRuleBean> getWifiRules() {
        synchronized (wifiLock) {
            if (wifiRules!=null) {
                List<WifiScanRuleBean> rules = new ArrayList<>();
                for (WifiScanRuleBean bean: wifiRules) {
                    rules.add(bean.clone());
                }
                return rules;
            }
            return null;
        }
    }

    public List<QrcodeScanRule> getQrcodeRules() {
        synchronized (qrcodeLock) {
            if (qrcodeRules!=null) {
                List<QrcodeScanRule> rules = new ArrayList<>();
                for (QrcodeScanRule bean: qrcodeRules) {
                    rules.add(bean.copy());
                }
                return rules;
            }
            return null;
        }
    }

    public List<UPnPScanRuleBean> getUpnpRules() {
        synchronized (upnpLock) {
            if (upnpRules!=null) {
                List<UPnPScanRuleBean> rules = new ArrayList<>();
                for (UPnPScanRuleBean bean: upnpRules) {
                    rules.add(bean.clone());
                }
                return rules;
            }
            return null;
        }
    }

    public void checkAllConfigs(final String openId, final String accessToken) {
        // Empty credentials skip the whole check without logging, and the "lan" type is never
        // checked here.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            return;
        }
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                checkConfig(openId, accessToken, "qrcode");
                checkConfig(openId, accessToken, "wifi");
                checkConfig(openId, accessToken, "ble");
                checkConfig(openId, accessToken, "products");
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike loadAllRules; an unrecognized type does nothing.
     */
    public void loadRules(String type) {
        if (TextUtils.equals(type, "qrcode")) {
            loadQrcodeRules();
        } else if (TextUtils.equals(type, "lan")) {
            loadUpnpRules();
        } else if (TextUtils.equals(type, "wifi")) {
            loadWifiRules();
        } else if (TextUtils.equals(type, "ble")) {
            loadBleRules();
        } else if (TextUtils.equals(type, "products")) {
            loadProductRules();
        }
    }

    private void loadProductRules() {
        // Product codes go to the database rather than a field, and no listeners are told.
        String productContent = resolveRuleFile("products", "product_codes.json");
        ArrayList<ProductCodeInfo> productCodeList = new ArrayList<>();
        JsonParser.parseProductCodes(productContent, productCodeList);
        // Update the product rules table
        DbUtils.addProductCodeInfos(productCodeList);
    }

    private void loadBleRules() {
        String bleRuleContent = resolveRuleFile("ble", "ble_scan_rule.xml");
        List<BleScanRuleBean> bleScanRules = ScanRuleXmlParser.parseBleScanRules(bleRuleContent);
        // Parsing happens outside the lock, so readers wait only for the reference swap.
        synchronized (bleLock) {
            this.bleRules = bleScanRules;
        }
        // Listeners run while the list lock is held, so onRulesUpdated must not add or remove
        // listeners; changing the list during the loop would throw
        // ConcurrentModificationException.
        synchronized (listeners) {
            for (RuleUpdateListener listener: listeners) {
                listener.onRulesUpdated();
            }
        }
    }

    private void loadWifiRules() {
        String wifiRuleContent = resolveRuleFile("wifi", "wifi_scan_rule.xml");
        List<WifiScanRuleBean>  wifiScanRules= ScanRuleXmlParser.parseWifiScanRules(wifiRuleContent);
        synchronized (wifiLock) {
            this.wifiRules = wifiScanRules;
        }
    }

    private void loadUpnpRules() {
        String upnpRuleContent = resolveRuleFile("lan", "upnp_scan_rule.xml");
        List<UPnPScanRuleBean> upnpScanRules= ScanRuleXmlParser.parseUPnPScanRules(upnpRuleContent);
        synchronized (upnpLock) {
            this.upnpRules = upnpScanRules;
        }
    }

    private void loadQrcodeRules() {
        String qrcodeRuleContent = resolveRuleFile("qrcode", "qrcode_scan_rule.xml");
        List<QrcodeScanRule> qrcodeScanRules= ScanRuleXmlParser.parseQrCodeScanRules(qrcodeRuleContent);
        synchronized (qrcodeLock) {
            this.qrcodeRules = qrcodeScanRules;
        }
    }

    // Parsing rule files
    private String resolveRuleFile(String type, String assetFile) {
        // Uses the downloaded file only when a record exists, the file is present and its MD5
        // equals the stored one. For example, if the "ble" file was deleted, content stays empty
        // and ble_scan_rule.xml is read from assets.
        ConfigFileInfo localCFInfo = DbUtils.queryConfigFileInfo(type);
        String content = "";
        if (localCFInfo != null) {
            String fileName = localCFInfo.getFileName();
            File configFile = new File(fileName);
            if (configFile.exists() && TextUtils.equals(Md5Utils2.getMd5ByFile(configFile), localCFInfo.getMd5())) {
                content = IoUtils.readFileToString(fileName);
            }
        }
        // Also covers a valid file that reads back empty, which likewise falls back to the asset.
        if (TextUtils.isEmpty(content)) {
            content = IoUtils.readAssetToString(assetFile);
        }
        return content;
    }

    // Check for file updates
    private void checkConfig(String openId, String accessToken, String type) {
        // The same check as in checkAllConfigs, kept here with logging so each type records why it
        // was skipped.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logInfo(LOG_TAG, "[checkConfig] account empty, openId:"+openId+", type:"+type);
            return;
        }
        ConfigFileInfo localCFInfo = DbUtils.queryConfigFileInfo(type);
        // elapsedRealtime counts from boot, so the stored update time is compared on that clock;
        // after a reboot the difference can come out negative.
        long nowTime = SystemClock.elapsedRealtime();
        if (localCFInfo != null) {
            long diffTime = nowTime - localCFInfo.getUpdateTime();
            String fileName = localCFInfo.getFileName();
            if (!TextUtils.isEmpty(fileName)) {
                File configFile = new File(fileName);
                if (configFile.exists() && TextUtils.equals(Md5Utils2.getMd5ByFile(configFile), localCFInfo.getMd5())) {
                    // 43200000 ms is twelve hours. With an update time of 1,000,000 and a current
                    // time of 50,000,000, the difference of 49,000,000 exceeds the limit, so the
                    // server is queried with the stored version. A negative difference is also
                    // treated as stale.
                    if (diffTime <= 43200000L && diffTime >= 0) {
                        VHomeLog.logInfo(LOG_TAG, "[checkConfig] latest update, diffTime:"+diffTime+", type:"+type);
                    } else {
                        VHomeLog.logInfo(LOG_TAG, "[checkConfig] time longer, update:"+diffTime+", type:"+type);
                        // Check for updates once the update period is exceeded
                        RequestHelper.queryScanConfigs(openId, accessToken, localCFInfo.getVersion(), type);
                    }
                } else {
                    VHomeLog.logInfo(LOG_TAG, "[checkConfig] file not exist or md5 invalid type:" + type);
                    // The local copy is unusable, so version 0 is sent instead of the stored
                    // version.
                    RequestHelper.queryScanConfigs(openId, accessToken, 0, type);
                }
            } else {
                // A record without a file path is handled the same way as a missing record.
                VHomeLog.logInfo(LOG_TAG, "[checkConfig] path empty." + localCFInfo.toString() + ", type:"+type);
                RequestHelper.queryScanConfigs(openId, accessToken, 0, type);
            }
        } else {
            VHomeLog.logInfo(LOG_TAG, "[checkConfig] db query not exist, type:"+type);
            RequestHelper.queryScanConfigs(openId, accessToken, 0, type);
        }
    }
}
