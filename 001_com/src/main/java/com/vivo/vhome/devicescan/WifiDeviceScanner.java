/*
 * Discovers devices by scanning nearby Wi-Fi access points and matching their SSIDs against
 * configured regex rules. A singleton registers a broadcast receiver, and each scan-result list it
 * sees is sent as a message to a handler on the looper supplied by DeviceScanExecutor. The handler
 * parses the list, builds a DeviceInfo from SSID substrings and product database lookups, and
 * posts it on the RxBus. While scanning is on, each processed batch queues another scan 10 seconds
 * later. A delayed stop message ends the session, unregisters the receiver and posts a
 * DevScanEvent with no device. parseWifiData runs the same matching for one result and returns the
 * device instead of posting it.
 */
package com.vivo.vhome.devicescan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.devicescan.bean.WifiItem;
import com.vivo.vhome.devicescan.bean.WifiScanRuleBean;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.WifiScanHelper;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.PatternSyntaxException;

public class WifiDeviceScanner {

    private static final String TAG = "WifiDeviceScanner";

    /**
     * Message codes for ScanHandler: parse a result list, end the session, trigger a new system
     * scan.
     */
    private static final int MSG_PROCESSING_RESULT = 1;
    private static final int MSG_STOP_SEARCH = 2;
    private static final int MSG_START_SCAN = 3;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WifiDeviceScanner instance;

    private WifiManager wifiManager;

    /**
     * True from the first startScanning call until stopScanning. It gates parsing and rescheduling
     * in the handler, so batches that arrive after a stop are dropped.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    private BroadcastReceiver scanReceiver;
    private Handler handler;

    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * SSIDs that matched no rule. Nothing in this class clears it, so an SSID stays ignored for
     * the life of the singleton, even if the scan rules change later.
     */
    private List<String> ignoredSsids = new ArrayList<>();
    private List<String> matchedSsids = new ArrayList<>();

    /**
     * Held by the handler while it parses a batch and queues the next scan.
     */
    private final Object lock = new Object();

    private WifiDeviceScanner() {
        wifiManager = (WifiManager) AppContextHolder.appContext.getSystemService(Context.WIFI_SERVICE);
        // All parsing, scan triggers and stops run as messages on this looper, so they are handled
        // one at a time in queue order.
        handler = new ScanHandler(DeviceScanExecutor.getInstance().getScanLooper());
    }

    /**
     * Double-checked locking: the unsynchronized null check avoids locking once the instance
     * exists, and the check inside the lock stops two threads from both constructing it.
     */
    public static WifiDeviceScanner getInstance() {
        if (instance == null) {
            synchronized (WifiDeviceScanner.class) {
                if (instance == null) {
                    instance = new WifiDeviceScanner();
                }
            }
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Starts a session, or extends one already running. With Wi-Fi not enabled it returns only
     * when delayMill > 0; delayMill 0 still goes ahead. The first call registers the receiver,
     * triggers a scan, processes the cached results and schedules a stop after delayMill. A call
     * during a session processes the cached results again and moves the stop deadline:
     * startScanning(30000) at 0 s and again at 20 s stops at 50 s.
     */
    public synchronized void startScanning(final int delayMill) {
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && delayMill > 0) {
            return;
        }
        // getAndSet lets only the caller that flips the flag from false perform the one-time
        // setup.
        if (!scanning.getAndSet(true)) {
            registerScanReceiver();
            scanResults.clear();
            Message start = handler.obtainMessage(MSG_START_SCAN);
            // Queues another scan trigger 10 seconds out, whether or not a results broadcast
            // arrives in the meantime.
            handler.sendMessageDelayed(start, 10000);
            WifiScanHelper.startWifiScan(wifiManager);
            DeviceScanExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Reads the results the system already holds, so known devices are reported
                    // before the fresh scan completes.
                    List<ScanResult> list = wifiManager.getScanResults();
                    if(list != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_PROCESSING_RESULT;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }
                    VHomeLog.logDebug(TAG, " startScanning ");
                    // The results message was sent first, so even with delayMill 0 the cached
                    // batch is handled before the stop.
                    Message message = handler.obtainMessage(MSG_STOP_SEARCH);
                    handler.sendMessageDelayed(message, delayMill);
                }
            });
        } else {
            DeviceScanExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    List<ScanResult> list = wifiManager.getScanResults();
                    if(list != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_PROCESSING_RESULT;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }
                    // Removing the earlier stop keeps only one deadline pending, so the session
                    // ends delayMill after the latest call.
                    handler.removeMessages(MSG_STOP_SEARCH);
                    Message message = handler.obtainMessage(MSG_STOP_SEARCH);
                    handler.sendMessageDelayed(message, delayMill);
                }
            });
        }
    }

    /**
     * Unregisters the receiver if one is held. Only while scanning, it clears the handler queue
     * and resets the flag. The finished event is posted on every call, even when no session was
     * running.
     */
    public synchronized void stopScanning() {
        VHomeLog.logDebug(TAG, " stopScanning ");
        if (scanReceiver != null) {
            AppContextHolder.appContext.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
        if (scanning.get()) {
            // Passing null removes every pending message, including queued scan triggers and
            // result batches not yet parsed.
            handler.removeCallbacksAndMessages(null);
            scanning.set(false);
        }

        RxBus.getInstance().post(new DevScanEvent(null, 0, 2));
    }

    /**
     * Reports each access point whose SSID fully matches a rule. It skips empty SSIDs, ad-hoc
     * networks, the 5 GHz band and ignored SSIDs. The first matching rule wins. Matched SSIDs are
     * not recorded as seen, so the same device is posted again in every batch that contains it. A
     * rule with an invalid regex throws PatternSyntaxException, which ends the rest of the batch.
     */
    private void parseWifiAccessPoints(List<ScanResult> list) {
        if (list == null || list.size() == 0) {
            VHomeLog.logVerbose(TAG, "[parseWifiAccessPoints] list null." + (list == null));
            return;
        }
        List<WifiScanRuleBean> wifiScanRules = ScanConfigManager.getInstance().getWifiScanRules();
        if (CollectionUtils.isCollectionEmpty(wifiScanRules)) {
            VHomeLog.logVerbose(TAG, "[parseWifiAccessPoints] wifiRegexList null." + (wifiScanRules == null));
            return;
        }

        try {
            for (ScanResult scanResult : list) {
                // Both bounds are exclusive: a channel at 5180 MHz is skipped, 2437 MHz is kept,
                // and exactly 4900 or 5900 MHz is not treated as 5 GHz.
                boolean is5Ghz = scanResult.frequency > 4900
                        && scanResult.frequency < 5900;
                if (scanResult.SSID == null || scanResult.SSID.length() == 0
                        || scanResult.capabilities.contains("[IBSS]")
                        || is5Ghz || ignoredSsids.contains(scanResult.SSID)) {
                    continue;
                }
                boolean matched = false;
                for (WifiScanRuleBean wifiInfoBean : wifiScanRules) {
                    final String SSID = scanResult.SSID;
                    String mainRegex = wifiInfoBean.getMainRegex();
                    // String.matches needs the whole SSID to match, so the pattern "abc" does not
                    // match "abc_1". Empty patterns are skipped rather than tried.
                    if (!TextUtils.isEmpty(mainRegex) && SSID.matches(mainRegex)) {
                        if (!CollectionUtils.isCollectionEmpty(matchedSsids)) {
                            if (!matchedSsids.contains(scanResult.SSID)) {
                                matchedSsids.add(scanResult.SSID);
                            }
                        }
                        String manufacturerCode = wifiInfoBean.getVivoManufacturerCode();
                        VHomeLog.logDebug(TAG, " wifiScanRuleBean " + wifiInfoBean + " SSID: " + scanResult.SSID);
                        matched = true;

                        // Fields that come straight from the scan result. The network config mode
                        // starts at 0, and fillDeviceInfo overwrites it only when the SSID yields
                        // a numeric mode.
                        final DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setLocal(true);
                        deviceInfo.setNetworkConfigMode(0);
                        deviceInfo.setDeviceSSID(scanResult.SSID);
                        deviceInfo.setManufacturerCode(manufacturerCode);
                        deviceInfo.setDeviceMac(scanResult.BSSID);
                        deviceInfo.setCallFrom("AP_SCAN");

                        fillDeviceInfo(scanResult, wifiInfoBean, deviceInfo, manufacturerCode);

                        RxBus.getInstance().post(new DevScanEvent(deviceInfo, 0, 0));
                        break;
                    }
                }

                // SSIDs that match no rule are skipped on later scans
                if (!matched) {
                    if (!ignoredSsids.contains(scanResult.SSID)) {
                        ignoredSsids.add(scanResult.SSID);
                    }
                }
            }
        } catch (PatternSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, " parseWifiAccessPoints PatternSyntaxException e" + e);
        }
    }

    /**
     * Cuts type, subtype, SN and mode fields out of the SSID at the positions the rule gives. A
     * field is read only when position > 0 and position <= SSID length. It takes len characters
     * when len > 0 and they fit, otherwise the rest of the SSID. For "ABC-12X9", position 4 and
     * len 2 give "12", and len 10 gives "12X9".
     */
    private void fillDeviceInfo(ScanResult scanResult, WifiScanRuleBean wifiInfoBean, DeviceInfo deviceInfo, String manufacturerCode) {
        StringBuffer sb = new StringBuffer(scanResult.SSID);

        String typeValue = null;
        WifiItem type = wifiInfoBean.getType();
        if (type != null) {
            int itemPosition = type.getPosition();
            // A position equal to the SSID length yields an empty string, which then falls back to
            // the rule's default string.
            if (itemPosition > 0 && itemPosition <= sb.length()) {
                if (type.getLen() > 0 && sb.length() >= itemPosition + type.getLen()) {
                    typeValue = sb.substring(itemPosition, itemPosition + type.getLen());
                } else {
                    typeValue = sb.substring(itemPosition);
                }
            }
            if (TextUtils.isEmpty(typeValue)) {
                typeValue = type.getDfStr();
            }

            // Subtype is read only inside the type branch. With no subtype item, modelValue stays
            // null and is passed to the query as null.
            String modelValue = null;
            WifiItem subtype = wifiInfoBean.getSubtype();
            if (subtype != null) {
                int modelPosition = subtype.getPosition();
                if (modelPosition > 0 && modelPosition <= sb.length()) {
                    if (subtype.getLen() > 0 && sb.length() >= modelPosition + subtype.getLen()) {
                        modelValue = sb.substring(modelPosition, modelPosition + subtype.getLen());
                    } else {
                        modelValue = sb.substring(modelPosition);
                    }
                }
                if (TextUtils.isEmpty(modelValue)) {
                    modelValue = subtype.getDfStr();
                }
            }

            if (!TextUtils.isEmpty(typeValue)) {
                // Looks up the product by manufacturer code, type and model. A hit fills vendor,
                // class, category and a display name.
                ProductCodeInfo productCodeinfo = DbUtils.queryProductCodeInfo(manufacturerCode, typeValue, modelValue);
                if (productCodeinfo != null) {
                    String vendor = productCodeinfo.getVendorName();
                    deviceInfo.setManufacturerName(vendor);
                    deviceInfo.setClassId(productCodeinfo.getMainCode());
                    deviceInfo.setCategory(productCodeinfo.getmCategory());
                    if (!TextUtils.isEmpty(productCodeinfo.getSubName())) {
                        // The vendor name and product name are joined with no separator. The
                        // sub-product name is preferred over the main name.
                        deviceInfo.setName(vendor + productCodeinfo.getSubName());
                    } else if (!TextUtils.isEmpty(productCodeinfo.getMainName())) {
                        deviceInfo.setName(vendor + productCodeinfo.getMainName());
                    }
                    // Looks for a stored device with the product's vendor id and main product
                    // code. Its custom name, or else its plain name, becomes the custom product
                    // name. With no such device, the product's main name is used.
                    DeviceInfo visualDevice = DbUtils.queryDeviceWithCategory(productCodeinfo.getVendorId(), productCodeinfo.getMainProductCode());
                    if (visualDevice != null) {
                        if (TextUtils.isEmpty(visualDevice.getCustomProductName())) {
                            deviceInfo.setCustomProductName(visualDevice.getName());
                        } else {
                            deviceInfo.setCustomProductName(visualDevice.getCustomProductName());
                        }
                        deviceInfo.setNameEn(visualDevice.getNameEn());
                    } else {
                        deviceInfo.setCustomProductName(productCodeinfo.getMainName());
                    }
                    VHomeLog.logDebug(TAG, "productCodeInfo : " + productCodeinfo.toString());
                } else {
                    VHomeLog.logErrorWithTag(TAG, "Wifi device not in procut configs");
                }
            } else {
                VHomeLog.logErrorWithTag(TAG, "Wifi device type is null");
                typeValue = "";
            }
        }

        // With no SN text in the SSID, this falls back to the type item's default string. No SN is
        // set when the type value is empty or the rule has no type.
        WifiItem sn = wifiInfoBean.getSn();
        if (sn != null) {
            int itemPosition = sn.getPosition();
            String snValue = null;
            if (itemPosition > 0 && itemPosition <= sb.length()) {
                if (sn.getLen() > 0 && sb.length() >= itemPosition + sn.getLen()) {
                    snValue = sb.substring(itemPosition, itemPosition + sn.getLen());
                } else {
                    snValue = sb.substring(itemPosition);
                }
            }
            if (TextUtils.isEmpty(snValue)) {
                if (type != null) {
                    snValue = type.getDfStr();
                }
            }
            if (!TextUtils.isEmpty(snValue) && !TextUtils.isEmpty(typeValue)) {
                // The SN is the upper-cased type plus the SN text: type "ab" and SN "1234" give
                // "AB1234".
                deviceInfo.setDeviceSn(typeValue.toUpperCase() + snValue);
            }
        }

        // The mode substring must parse as an integer. An empty or non-numeric substring, or a
        // position out of range, leaves the mode at the 0 set by the caller.
        WifiItem mode = wifiInfoBean.getMode();
        if (mode != null) {
            int itemPosition = mode.getPosition();
            String modeValue = null;
            int modeinterValue = -1;
            if (itemPosition > 0 && itemPosition <= sb.length()) {
                if (mode.getLen() > 0 && sb.length() >= itemPosition + mode.getLen()) {
                    modeValue = sb.substring(itemPosition, itemPosition + mode.getLen());
                } else {
                    modeValue = sb.substring(itemPosition);
                }
                try {
                    // Integer.valueOf throws NumberFormatException on an empty string as well as
                    // on non-digits, so both cases clear modeValue.
                    modeinterValue = Integer.valueOf(modeValue);
                } catch (NumberFormatException e) {
                    VHomeLog.logErrorWithTag(TAG, "Wifi device mode invalid: " + modeValue);
                    modeValue = null;
                }
            }
            if (TextUtils.isEmpty(modeValue)) {
                if (type != null) {
                    modeinterValue = type.getDfInt();
                }
            }
            if (!TextUtils.isEmpty(modeValue)) {
                deviceInfo.setNetworkConfigMode(modeinterValue);
            }
        }
    }

    private void onWifiStateChanged(int state) {
    }

    /**
     * Applies the same filters and first-match rule to a single result. It returns null for a null
     * input, when there are no rules, when the result is filtered out, when nothing matches, or on
     * a bad regex. Unlike the batch path, it never adds to ignoredSsids and posts nothing.
     */
    public DeviceInfo parseWifiData(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }
        DeviceInfo deviceInfo = null;

        List<WifiScanRuleBean> wifiScanRules = ScanConfigManager.getInstance().getWifiScanRules();
        if (wifiScanRules == null || wifiScanRules.size() == 0) {
            VHomeLog.logVerbose(TAG, "[parseWifiData] wifiRegexList null." + (wifiScanRules == null));
            return null;
        }

        try {
            boolean is5Ghz = scanResult.frequency > 4900
                    && scanResult.frequency < 5900;
            if (scanResult.SSID == null || scanResult.SSID.length() == 0
                    || scanResult.capabilities.contains("[IBSS]")
                    || is5Ghz || ignoredSsids.contains(scanResult.SSID)) {
                VHomeLog.logVerbose(TAG, "[parseWifiData] scanResult.SSID null");
                return null;
            }
            for (WifiScanRuleBean wifiInfoBean : wifiScanRules) {
                String mainRegex = wifiInfoBean.getMainRegex();
                if (!TextUtils.isEmpty(mainRegex) && scanResult.SSID.matches(mainRegex)) {
                    if (!CollectionUtils.isCollectionEmpty(matchedSsids)) {
                        if (!matchedSsids.contains(scanResult.SSID)) {
                            matchedSsids.add(scanResult.SSID);
                        }
                    }

                    String manufacturerCode = wifiInfoBean.getVivoManufacturerCode();
                    VHomeLog.logDebug(TAG, " wifiScanRuleBean " + wifiInfoBean + " SSID: " + scanResult.SSID);
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setLocal(true);
                    deviceInfo.setNetworkConfigMode(0);
                    deviceInfo.setDeviceSSID(scanResult.SSID);
                    deviceInfo.setManufacturerCode(manufacturerCode);
                    deviceInfo.setDeviceMac(scanResult.BSSID);
                    deviceInfo.setCallFrom("AP_SCAN");
                    fillDeviceInfo(scanResult, wifiInfoBean, deviceInfo, manufacturerCode);
                    break;
                }
            }
        } catch (PatternSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, " parseWifiAccessPoints PatternSyntaxException e" + e);
            return null;
        }
        return deviceInfo;
    }

    /**
     * Creates a new receiver on each call and keeps it in scanReceiver, which stopScanning
     * unregisters. startScanning calls this once per session.
     */
    public void registerScanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleWifiIntent(intent);
            }
        };
        AppContextHolder.appContext.registerReceiver(scanReceiver, filter);
    }

    /**
     * Runs on the thread that delivers broadcasts. Results are passed to the handler as a message,
     * so parsing happens on the scan looper.
     */
    private void handleWifiIntent(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int wifiState = IntentUtils2.getIntExtraSafe(intent, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            onWifiStateChanged(wifiState);
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            if (handler != null) {
                // The list may be null. The handler ignores messages whose obj is null, and does
                // not queue another scan for them.
                List<ScanResult> list = wifiManager.getScanResults();
                Message msg = handler.obtainMessage();
                msg.obj = list;
                msg.what = MSG_PROCESSING_RESULT;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Drives the scan loop: a scan runs, its results arrive through the broadcast, this handler
     * parses them and queues the next scan 10 seconds later. The loop repeats until a stop message
     * or stopScanning clears the queue.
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
                case MSG_PROCESSING_RESULT:
                    synchronized (lock) {
                        if (msg.obj != null) {
                            // Raw cast: senders in this class put only a List of ScanResult or
                            // null in obj.
                            List scanResults = (List) msg.obj;
                            if (scanning.get()) {
                                parseWifiAccessPoints(scanResults);
                            }

                            // Checked again after parsing, so no further scan is queued once the
                            // flag is false.
                            if (scanning.get()) {
                                Message message = handler.obtainMessage(MSG_START_SCAN);
                                handler.sendMessageDelayed(message, 10000);
                            }
                        }
                    }
                    break;
                case MSG_START_SCAN:
                    WifiScanHelper.startWifiScan(wifiManager);
                    break;
                case MSG_STOP_SEARCH:
                    // Runs on this looper, so the stop clears every message still queued behind
                    // it.
                    stopScanning();
                    break;
                default:
                    break;
            }
        }
    }
}
