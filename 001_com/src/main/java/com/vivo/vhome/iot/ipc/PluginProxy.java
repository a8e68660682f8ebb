/*
 * Acts as the host-side IHostServiceManager that routes plugin requests either to handlers inside
 * the app or to separately installed plugin services. When enabled, the singleton's constructor
 * scans the package manager for services that answer "vivo.intent.action.IOT_DEV_SERVICE" and
 * indexes them by vendor ID and by rpk package name in two shared concurrent maps. It rescans
 * whenever a package broadcast arrives. customInvoke first offers each action to
 * handleLocalAction, which covers statistics, cipher, navigation, network configuration, Wi-Fi,
 * MQTT and cloud device calls, and sends only unclaimed actions to a DevicePluginConnection found
 * in those maps. Results reach callers through the IVOptCallback, either directly or via
 * CallbackAdapter.
 */
package com.vivo.vhome.iot.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.task.Task;
import com.vivo.iot.sdk.task.TaskManager;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.entity.SdkDeviceBindData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IHostServiceManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginSecirutyCihper;
import com.vivo.iot.sdk.utils.Hex;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.push.MqttManager;
import com.vivo.vhome.push.MqttParser;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginProxy implements IHostServiceManager {

    private static PluginProxy instance = null;
    private static final String TAG = "pfProxy";
    /**
     * Maps vendor ID to plugin connection. Only loadPluginServices writes it, while customInvoke
     * and checkPluginProxy read it, so it is concurrent to allow rescans from the broadcast
     * receiver while lookups run.
     */
    private final Map<String, DevicePluginConnection> vendorServices = new ConcurrentHashMap<>();
    /**
     * Maps the rpk package name from each plugin's metadata to the same connection object stored
     * under its vendor ID, giving a second lookup key.
     */
    private final Map<String, DevicePluginConnection> packageServices = new ConcurrentHashMap<>();
    /**
     * Time in milliseconds of the last startScan. The value -1 means no scan yet, which makes the
     * first interval computed in scanWifiList large enough to trigger a scan.
     */
    private long lastScanTime = -1l;
    /**
     * Registration, and with it the first plugin scan, happens here, so it runs once, on the first
     * getInstance call.
     */
    private PluginProxy() {
        registerPackageReceiver();
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class object; later
     * calls return the same object.
     */
    public static PluginProxy getInstance() {
        if (instance == null) {
            synchronized (PluginProxy.class) {
                if (instance == null) {
                    instance = new PluginProxy();
                }
            }
        }
        return instance;
    }

    private void registerPackageReceiver() {
        // The receiver and the initial scan are both skipped unless LogConfig.isEnabled returns
        // true. In that case both maps stay empty and every action not handled locally makes
        // customInvoke return false.
        boolean needRegister = LogConfig.isEnabled(VHomeApplication.getInstance(), false);
        if (needRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_CHANGED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            VHomeApplication.getInstance().registerReceiver(packageReceiver, filter);
            loadPluginServices();
        }
    }

    /**
     * Any add, change or removal of any package triggers a full rescan rather than an update for
     * just that package.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            loadPluginServices();
        }
    };

    /**
     * Builds fresh maps from every service that resolves the IOT_DEV_SERVICE intent, reading
     * iotVendorID and iotRpkName from the owning application's metadata; services without a vendor
     * ID are ignored.
     */
    private void loadPluginServices() {
        Map<String, DevicePluginConnection> newVendorServices = new ConcurrentHashMap<>();
        Map<String, DevicePluginConnection> newPackageServices = new ConcurrentHashMap<>();
        PackageManager pm = VHomeApplication.getInstance().getPackageManager();
        Intent intent = new Intent("vivo.intent.action.IOT_DEV_SERVICE");
        List<ResolveInfo> infoList = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        if (infoList != null) {
            for (ResolveInfo info : infoList) {
                try {
                    ApplicationInfo appInfo =
                            pm.getApplicationInfo(info.serviceInfo.packageName, PackageManager.GET_META_DATA);
                    Bundle metaData = appInfo.metaData;
                    // A missing metadata bundle makes this throw; the catch below then skips just
                    // that service and the loop goes on with the rest.
                    String vendorId = metaData.getString("iotVendorID");
                    String rpkPackageName = metaData.getString("iotRpkName");
                    if (vendorId != null) {
                        // When two installed services claim the same vendor ID, a toast and a
                        // warning are issued and the later one in query order overwrites the
                        // earlier.
                        if (newVendorServices.get(vendorId) != null) {
                            String msg = vendorId + "的独立安装插件大于1个，请保持唯一";
                            ToastUtils.show(msg);
                            Logger2.warn(TAG, msg);
                        }
                        DevicePluginConnection connection = new DevicePluginConnection(info.serviceInfo);
                        newVendorServices.put(vendorId, connection);
                        // ConcurrentHashMap rejects null keys, so if iotRpkName is absent this
                        // throws after the vendor entry is already stored; such a service is then
                        // reachable by vendor ID only.
                        newPackageServices.put(rpkPackageName, connection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Adds the new entries first and only then drops keys absent from the new scan, so a
        // concurrent lookup never finds the maps emptied mid-refresh; e.g. old keys {A,B} and new
        // keys {B,C} pass through {A,B,C} to {B,C}.
        vendorServices.putAll(newVendorServices);
        vendorServices.keySet().retainAll(newVendorServices.keySet());
        packageServices.putAll(newPackageServices);
        packageServices.keySet().retainAll(newPackageServices.keySet());
    }

    /**
     * 处理统一的接口，返回ture表示成功处理，false,表示没有处理
     * @param action 动作
     * @param data json数据
     * @param callback 回调
     * @return true 表示成功处理了
     */
    private boolean handleLocalAction(String action, SdkVendorInfo sdkVendorInfo, String data, IVOptCallback callback) {
        // Stays false for an unknown action, and also when an exception reaches the outer catch
        // before a case sets it; customInvoke then falls through to the plugin route.
        boolean ret = false;
        try {
            switch (action) {
                // 两种拼写都接受
                case "statisticReport":
                // Cases that wrap their work in try/catch still set ret to true after reporting an
                // error, so an action they claim is not forwarded to a plugin.
                case "statisticsReport": {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString with a null fallback yields null when the key is absent. Each
                        // field goes to reportEvent unchecked, together with the caller's rpk
                        // package and vendor ID.
                        String category = jsonObject.optString("category", null);
                        String event = jsonObject.optString("event", null);
                        String deviceSeries = jsonObject.optString("series", null);
                        String reportData = jsonObject.optString("data", null);
                        // Caps the payload at 20 characters: a 25-character data string is sent as
                        // its first 20, while shorter or missing data passes unchanged.
                        if (reportData != null && reportData.length() > 20) {
                            reportData = reportData.substring(0, 20);
                        }
                        PluginManager.getPluginExtendTool()
                                .getDataReport()
                                .reportEvent(sdkVendorInfo.getRpkPackageName(), deviceSeries,
                                        category,
                                        sdkVendorInfo.getVendorID(),
                                        event,
                                        reportData);
                        CallbackAdapter.successCallback(0, "success", callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallbackAdapter.errorCallback(-1, "statisticsReport invoke error", callback);
                    }
                    ret = true;
                }
                break;
                case "sysDecodeData": {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Input is a hex string. It is turned into bytes, passed through the
                        // extend tool cipher's decode, and returned as a UTF-8 string under
                        // "result" in a JSON reply.
                        String encodeBytesStr = jsonObject.optString("data", null);
                        IPluginExtendTool extendTool = PluginManager.getPluginExtendTool();
                        if (encodeBytesStr == null) {
                            CallbackAdapter.errorCallback(-1, "sysDecodeData input null", callback);
                        } else {
                            // A missing extend tool or cipher is reported as an init failure
                            // rather than thrown; getSecurityCihper is called twice here, once to
                            // test it and once to use it.
                            if (extendTool != null && extendTool.getSecurityCihper() != null) {
                                IPluginSecirutyCihper securityTool = extendTool.getSecurityCihper();
                                // Any exception from the hex conversion or the cipher ends in the
                                // catch below, reported with code -1 and the exception message.
                                byte[] encodeBytes = Hex.hexToByteArray(encodeBytesStr);
                                byte[] decodeBytes = securityTool.decode(encodeBytes);
                                JSONObject rspObject = new JSONObject();
                                rspObject.put("result", new String(decodeBytes, "UTF-8"));
                                CallbackAdapter.successCallback(0, rspObject.toString(), callback);
                            } else {
                                CallbackAdapter.errorCallback(-1, "sysDecodeData security tool init fail", callback);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
                    }
                    ret = true;
                }
                break;
                case "sysEncodeData": {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Mirrors sysDecodeData: the plain string is encoded as UTF-8 bytes,
                        // passed to the cipher's encode, and returned hex-encoded under "result".
                        String plainStr = jsonObject.optString("data", null);
                        IPluginExtendTool extendTool = PluginManager.getPluginExtendTool();
                        if (plainStr == null) {
                            CallbackAdapter.errorCallback(-1, "sysEncodeData input null", callback);
                        } else {
                            if (extendTool != null && extendTool.getSecurityCihper() != null) {
                                IPluginSecirutyCihper securityTool = extendTool.getSecurityCihper();
                                byte[] plainBytes = plainStr.getBytes("UTF-8");
                                byte[] encodeBytes = securityTool.encode(plainBytes);
                                JSONObject rspObject = new JSONObject();
                                rspObject.put("result", Hex.bytesToHex(encodeBytes));
                                CallbackAdapter.successCallback(0, rspObject.toString(), callback);
                            } else {
                                CallbackAdapter.errorCallback(-1, "sysEncodeData security tool init fail", callback);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
                    }
                    ret = true;
                }
                break;
                case "jumpMainPage": {
                    try {
                        // Asks the plugin manager listener to open the main page for the calling
                        // rpk; any exception, including one from a missing listener, goes to the
                        // error callback.
                        PluginManager.getInstance().getPluginManagerListener().jumpMainPage(sdkVendorInfo.getRpkPackageName());
                        CallbackAdapter.successCallback(0, "done", callback);
                    } catch (Exception e) {
                        CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                        e.printStackTrace();
                    }
                    ret = true;
                }
                break;
                case "configNetworkFinish": {
                    // 配网流程完成
                    handleConfigNetworkFinish(data, sdkVendorInfo, callback);
                    ret = true;
                }
                break;
                case "getWifiList": {
                    // 获取wifi列表
                    try {
                        // Only failures while queuing are caught here; the scan itself runs inside
                        // a Task added to TaskManager, which answers the callback on its own.
                        scanWifiList(sdkVendorInfo, callback);
                    } catch (Exception e) {
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                        e.printStackTrace();
                    }
                    ret = true;
                }
                break;
                case "getVersion": {
                    // The callback is handed to getSDKLevel, which is left to answer it; nothing
                    // is sent from here.
                    PluginManager.getInstance().getSDKLevel(sdkVendorInfo, callback);
                    ret = true;
                }
                break;
                case "mqttSubscribeDevice": {
                    // 订阅
                    MqttManager.getInstance().subscribeDevice(MqttParser.parseDeviceId(data), callback);
                    ret = true;
                }
                break;
                case "mqttUnsubscribeDevice": {
                    // 退订
                    MqttManager.getInstance().unsubscribeDevice(MqttParser.parseDeviceId(data));
                    CallbackAdapter.successCallback(0, "done", callback);
                    ret = true;
                }
                break;
                case "iotDeviceControl": {
                    try {
                        JSONObject dataJsonObject = new JSONObject(data);
                        // getString and getJSONObject throw when deviceId, cpDeviceId or
                        // properties is missing, so such input ends in the error callback and no
                        // request is made.
                        String deviceId = dataJsonObject.getString("deviceId");
                        String cpDeviceId = dataJsonObject.getString("cpDeviceId");
                        JSONObject properties = dataJsonObject.getJSONObject("properties");
                        VHomeLog.logDebug(TAG, "xxxxx action = " + action + ", data = " + data + ", rpk = " + sdkVendorInfo.getRpkPackageName() +
                                ", vendorID = " + sdkVendorInfo.getVendorID());
                        // The request carries the caller's vendor ID plus the account's openId and
                        // access token. In the response handler, code i is only logged, and the
                        // callback always receives success code 0 with the response object cast to
                        // String.
                        RequestHelper.controlDeviceForQuickApp(sdkVendorInfo.getVendorID(),
                                AccountFacade.getInstance().getOpenId(),
                                AccountFacade.getInstance().getAccessToken(), cpDeviceId, deviceId,
                                properties, new RequestHelper.ResponseCallback() {
                                    @Override public void onResponse(int i, Object o) {
                                        VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + i + ", obj = " + o);
                                        try {
                                            callback.onSccuess(0, (String) o);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    ret = true;
                }
                break;

                case "iotDeviceStatusQuery": {
                    // 查询设备状态
                    try {
                        JSONObject dataJsonObject = new JSONObject(data);
                        // Unlike iotDeviceControl, only cpDeviceId is read here, and it is sent as
                        // the device ID of the status query.
                        String deviceId = dataJsonObject.getString("cpDeviceId");
                        VHomeLog.logDebug(TAG, "action = " + action + ", data = " + data + ", rpk = " + sdkVendorInfo.getRpkPackageName() +
                                ", vendorID = " + sdkVendorInfo.getVendorID());
                        // Uses the same response handling as iotDeviceControl: the code is logged
                        // and the object is passed on as a success string with code 0.
                        RequestHelper.queryDeviceStatus(sdkVendorInfo.getVendorID(),
                                AccountFacade.getInstance().getOpenId(),
                                AccountFacade.getInstance().getAccessToken(), deviceId, new RequestHelper.ResponseCallback() {
                                    @Override public void onResponse(int i, Object o) {
                                        VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + i + ", obj = " + o);
                                        try {
                                            callback.onSccuess(0, (String) o);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    ret = true;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean customInvoke(String action, SdkVendorInfo vendorInfo, String data, IVOptCallback callback) {
        Logger2.info(TAG, "custon invoke action = " + action + ", data = " + data + ", vendor " + vendorInfo);
        // A null action is rejected here because the string switch in handleLocalAction would
        // throw on it.
        if (action == null) {
            return false;
        }
        // 优先本地处理.
        if (handleLocalAction(action, vendorInfo, data, callback)) {
            return true;
        } else if (vendorInfo == null) {
            return false;
        } else {
            try {
                DevicePluginConnection connection = null;
                // A null or empty ID skips its lookup; e.g. a vendor with an empty vendor ID but
                // rpk "x" is matched only through packageServices.
                if (!TextUtils.isEmpty(vendorInfo.getVendorID())) {
                    connection = vendorServices.get(vendorInfo.getVendorID());
                }
                if (connection == null && !TextUtils.isEmpty(vendorInfo.getRpkPackageName())) {
                    connection = packageServices.get(vendorInfo.getRpkPackageName());
                }
                Logger2.info(TAG, "find devPluginServiceInfo  for " + vendorInfo+ ", " + connection);
                if (connection != null) {
                    // Returning true means a connection was found and its customInvoke returned
                    // without throwing; the answer goes to the callback from there.
                    connection.customInvoke(action, vendorInfo, data, callback);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public Bundle dispatch(String action, String vendorId, Bundle bundle, IVOptCallback callback) {
        return null;
    }

    @Override
    public boolean checkPluginProxy(String vendorId) {
        DevicePluginConnection connection = vendorServices.get(vendorId);
        if (connection == null) {
            connection = packageServices.get(vendorId);
        }
        boolean ret = connection != null;
        Logger2.info(TAG, vendorId + " find proxy  = " + connection);
        return ret;
    }

    @Override
    public boolean isDebugBuild() {
        return VHomeApplication.getInstance().isDebuggable();
    }

    /**
     * Parses the finish report, using defaults for missing fields (empty strings, resultCode -1),
     * and builds bind data and a device info from it. It hands both to IotController and then
     * reports "done". Any exception, such as data that is not JSON, ends in the error callback.
     */
    public static void handleConfigNetworkFinish(String data, SdkVendorInfo sdkVendorInfo, IVOptCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String deviceName = jsonObject.optString("deviceName", "");
            String deviceUuid = jsonObject.optString("deviceUuid", "");
            int resultCode = jsonObject.optInt("resultCode", -1);
            String quickAppPackage = jsonObject.optString("quickAppPackage", "");
            String deviceCategory = jsonObject.optString("deviceCategory", "");
            String deviceSeries = jsonObject.optString("deviceSeries", "");
            String extraJson = jsonObject.optString("extraJson", "");

            // 插件配网流程完成 回调给iot core
            SdkDeviceBindData.Builder builder = SdkDeviceBindData.newBuilder()
                    .deviceCategory(deviceCategory).deviceName(deviceName)
                    .deviceSeries(deviceSeries).deviceUuid(deviceUuid).resultCode(resultCode)
                    .extraJson(extraJson).quickAppPackage(quickAppPackage);
            // Only UUID, name and the caller's vendor info go into the device info; category,
            // series, result code, extra JSON and quick-app package travel only in the bind data.
            SdkDeviceInfo info = new SdkDeviceInfo();
            info.setDeivceUuid(deviceUuid);
            info.setDeivceName(deviceName);
            info.setSdkVendorInfo(sdkVendorInfo);
            IotController.getInstance().onConfigNetworkFinish(info, builder.build());
            // 延迟1秒再回调
            Thread.sleep(1000);
            CallbackAdapter.successCallback(0, "done", callback);
        } catch (Exception e) {
            CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * Returns right after queuing. The task answers the callback with a JSON object whose
     * "wifiList" array holds one entry per scan result.
     */
    public void scanWifiList(SdkVendorInfo sdkVendorInfo, IVOptCallback callback) {

        TaskManager.getInstance().addTask(new Task() {
            @Override public void execute() {
                super.execute();
                WifiManager wifiManager =
                        (WifiManager) VHomeApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> scanResults;
                JSONObject strJson = new JSONObject();
                JSONArray wifiArray = new JSONArray();
                try {
                    strJson.put("wifiList", wifiArray);
                    // Math.abs turns a negative difference positive. With lastScanTime at -1, the
                    // interval is the current time plus 1, far above either limit, so the first
                    // call scans.
                    long timeInterval = Math.abs(System.currentTimeMillis() - lastScanTime);
                    // 限制主动扫描的频率
                    if (Build.VERSION.SDK_INT >= 28) {
                        // From API 28 a new scan starts only if more than 21000 ms (3*7*1000) have
                        // passed, otherwise more than 2000 ms. For example, calls 10 s apart on
                        // API 30 reuse cached results, while on API 26 each call scans again.
                        if (timeInterval > 3 * 7 * 1000) {
                            wifiManager.startScan();
                            lastScanTime = System.currentTimeMillis();
                        }
                    } else {
                        if (timeInterval > 2 * 1000) {
                            wifiManager.startScan();
                            lastScanTime = System.currentTimeMillis();
                        }
                    }

                    // Results are read right after the asynchronous startScan without waiting for
                    // it, so they may come from an earlier scan; a null list yields an empty
                    // wifiList.
                    scanResults = wifiManager.getScanResults();
                    if (scanResults != null) {
                        Logger2.info(TAG, "list size = " + scanResults.size());
                        for (ScanResult scanResult : scanResults) {
                            JSONObject json = new JSONObject();
                            json.put("ssid", scanResult.SSID);
                            json.put("BSSID", scanResult.BSSID);
                            json.put("capabilities", scanResult.capabilities);
                            // level is sent as a string and frequency as a number, with Is5G
                            // derived from the frequency.
                            json.put("level", String.valueOf(scanResult.level));
                            json.put("frequency", scanResult.frequency);
                            json.put("Is5G", is5GFrequency(scanResult.frequency));
                            wifiArray.put(json);
                        }
                    }
                    // With a null callback the result is dropped; a RemoteException from the
                    // callback is only printed.
                    if (callback != null) {
                        try {
                            callback.onSccuess(0, strJson.toString());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        try {
                            callback.onError(-1, "json error : " + e.getMessage());
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    }
                    Logger2.error(TAG, e.toString());
                }
            }
        });
    }


    /**
     * Checks the open range from 4900 to 5900 MHz: 5180 gives true, 2437 gives false, and the
     * exact bounds 4900 and 5900 also give false.
     */
    public static boolean is5GFrequency(int freq) {
        if (freq > 4900 && freq < 5900) {
            return true;
        }
        return false;
    }
}
