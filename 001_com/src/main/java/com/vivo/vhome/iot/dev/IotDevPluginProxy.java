/*
 * Bridges IoT plugins to the host app: customInvoke takes an action name, the calling plugin's
 * vendor info, a JSON parameter string and a remote callback. It first lets invokeAction answer
 * the actions the host implements itself, such as server queries, Wi-Fi lists and passwords,
 * encryption, account data, screen navigation and Matter device requests. Any action invokeAction
 * declines is forwarded to a plugin service looked up by vendor id, then by package name. Those
 * services are found only when DebugUtils.iotDebugAppExist reports true, by reading service
 * metadata, and the lookup maps are rebuilt on package changes. Results return through the
 * IVOptCallback, often later from server or Matter callbacks, and the push and watch-bind
 * callbacks are kept for later sends.
 */
package com.vivo.vhome.iot.dev;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.entity.SdkDeviceBindData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IHostServiceManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginSecirutyCihper;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.task.BaseTask;
import com.vivo.iot.sdk.task.TaskManager;
import com.vivo.iot.sdk.utils.Hex;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevQuickEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.appnotify.NotifyUtils;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.healthkit.HealthKitHelper;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.bean.SimpleMatterDevice;
import com.vivo.vhome.matter.bean.SimpleSubMatterDevice;
import com.vivo.vhome.matter.bean.TerminalNode;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.bean.quick.QuickDevice;
import com.vivo.vhome.matter.bean.quick.QuickSubDevice;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.quick.QuickRequestProxy;
import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.matter.quick.bean.RemoveConnectedApp;
import com.vivo.vhome.matter.quick.listener.QuickCallback;
import com.vivo.vhome.matter.quick.listener.QuickDeviceRequestCallback;
import com.vivo.vhome.matter.quick.listener.QuickPropControlCallback;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.presenter.WifiPasswordHelper;
import com.vivo.vhome.server.ServerApi;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.share.bean.QuickShareBean;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.controller.SecurityKeyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that the plugin SDK calls through IHostServiceManager; its state is the
 * two service maps, the scan timestamp and the stored push and watch callbacks.
 */
public class IotDevPluginProxy implements IHostServiceManager {

    private static final String TAG = "pfProxy";
    /**
     * Maps a vendor id to the service entry that declared it in metadata; the same CacheOwner is
     * also stored in rpkServiceMap under its package name, so either key reaches it.
     */
    private final Map<String, CacheOwner> vendorServiceMap = new ConcurrentHashMap<>();
    /**
     * Second index over the same entries, keyed by the rpk name from metadata; customInvoke and
     * checkPluginProxy fall back to it when no vendor id match exists.
     */
    private final Map<String, CacheOwner> rpkServiceMap = new ConcurrentHashMap<>();
    private static IotDevPluginProxy instance;
    /**
     * Time in milliseconds of the last Wi-Fi scan that startScan accepted; -1 means none yet, so
     * the first getWifiList call always finds the gap large enough to scan.
     */
    private long lastScanTime = -1;
    /**
     * Bound to the main looper so the delayed scan on Android P and later runs on the main thread
     * rather than on the task thread that getWifiList uses.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by openPushFromQuick and cleared by closePushFromQuick; pushDeviceState itself only
     * tests pushCallback, not this flag.
     */
    public boolean pushEnabled = false;
    /**
     * Device id taken from the openPushFromQuick request; it is stored and cleared with the flag
     * but not read anywhere in this class.
     */
    public String pushCpDeviceId;
    /**
     * Callback that pushDeviceState sends each pushed state to; a later openPushFromQuick replaces
     * it and closePushFromQuick drops it.
     */
    public IVOptCallback pushCallback;
    /**
     * Kept by toBindWatch only when the watch scan screen started, then answered once with "1" and
     * cleared by notifyWatchBindState.
     */
    public IVOptCallback watchBindCallback;

    /**
     * Private so only getInstance creates the object; creating it registers the package receiver
     * and may fill the service maps immediately.
     */
    private IotDevPluginProxy() {
        registerPackageReceiver();
    }

    /**
     * Lazily creates the single instance; the null check is repeated inside the class lock so two
     * threads racing past the first check still build only one object.
     */
    public static IotDevPluginProxy getInstance() {
        if (instance == null) {
            synchronized (IotDevPluginProxy.class) {
                if (instance == null) {
                    instance = new IotDevPluginProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Only sets up service discovery when DebugUtils.iotDebugAppExist returns true; otherwise the
     * maps stay empty and customInvoke can only answer actions through invokeAction.
     */
    private void registerPackageReceiver() {
        boolean debug = DebugUtils.iotDebugAppExist(VHomeApplication.getInstance(), false);
        if (debug) {
            // Listens for package add, change and removal so a plugin service installed or removed
            // later is picked up without restarting the app.
            IntentFilter aIntentFilterInstall = new IntentFilter();
            aIntentFilterInstall.addAction(Intent.ACTION_PACKAGE_ADDED);
            aIntentFilterInstall.addAction(Intent.ACTION_PACKAGE_CHANGED);
            aIntentFilterInstall.addAction(Intent.ACTION_PACKAGE_REMOVED);
            VHomeApplication.getInstance().registerReceiver(packageReceiver, aIntentFilterInstall);
            // Fills the maps once at start, since the receiver only fires on later package
            // changes.
            updateData();
        }
    }

    /**
     * Rebuilds both maps on any matching package broadcast, whatever the package was, so each
     * install or removal triggers a full rescan.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateData();
        }
    };

    /**
     * Rebuilds the vendor and rpk maps from every service that handles the IoT service intent
     * action, reading the iotVendorID and iotRpkName entries of its application metadata.
     */
    private void updateData() {
        // Both maps are emptied first, so a lookup that runs during the rescan can find nothing
        // until the loop has put the entries back.
        vendorServiceMap.clear();
        rpkServiceMap.clear();
        PackageManager manager = VHomeApplication.getInstance().getPackageManager();
        Intent searchIntent = new Intent("vivo.intent.action.IOT_DEV_SERVICE");
        // GET_META_DATA is needed here and on getApplicationInfo below, or metaData would not be
        // filled in.
        List<ResolveInfo> result = manager.queryIntentServices(searchIntent, PackageManager.GET_META_DATA);
        if (result != null) {
            for (ResolveInfo resolveInfo : result) {
                try {
                    // The metadata comes from the owning application, not from the service
                    // element, so all services of one package share the same vendor id and rpk
                    // name.
                    ApplicationInfo info = manager.getApplicationInfo(resolveInfo.serviceInfo.packageName, PackageManager.GET_META_DATA);
                    Bundle data = info.metaData;
                    // A package whose application has no metadata bundle makes data null; the
                    // resulting exception is caught below and only that entry is skipped.
                    String vendorId = data.getString("iotVendorID");
                    String rpkName = data.getString("iotRpkName");
                    // Entries without a vendor id are ignored completely, even when they declare
                    // an rpk name.
                    if (vendorId != null) {
                        // A second service with the same vendor id only triggers a toast and log;
                        // the put below still runs, so the one met later in the query result wins.
                        if (vendorServiceMap.get(vendorId) != null) {
                            String errorTips = "can not install more than one debug apk on the phone : " + vendorId ;
                            ToastUtils.showToast(errorTips);
                            LocalLog.e("pfProxy",errorTips);
                        }
                        // One CacheOwner holds the service info with both ids and is shared by
                        // both maps, so the vendor and rpk lookups return the same object.
                        CacheOwner dest = new CacheOwner(resolveInfo.serviceInfo, vendorId, rpkName);
                        vendorServiceMap.put(vendorId, dest);
                        rpkServiceMap.put(rpkName, dest);
                    }
                } catch (Exception e) {
                    // Any failure for one service is logged and the loop continues with the next
                    // one.
                    VHomeLog.logDebugWithThrowable(TAG, "[updateData], e = ", e);
                }
            }

        }
    }

    /**
     * Handles actions the host implements itself; true means the action is consumed here, with the
     * callback answered now, later or by a helper, while false lets customInvoke forward it to a
     * plugin service.
     */
    private boolean invokeAction(String action, SdkVendorInfo info, String params, IVOptCallback callback) {
        try {
            // Each case parses params as its own JSON object; a parse error either goes to that
            // case's catch or, where a case has none, to the outer catch, which returns false.
            switch (action) {
                // Declined so customInvoke forwards it to the plugin service when one is
                // registered.
                case "stopConfigDevice":
                    return false;
                // Records a config_start event on the current configuration session, then still
                // returns false so the plugin service also receives the action.
                case "startConfigDevice":
                    IotController.ConfigSession session = IotController.getInstance().getCurrentSession();
                    if(session != null) {
                        session.addEvent(new IotController.ConfigEvent("config_start", null));
                    }
                    return false;
                // Reads the server action and the optional nested params object, then asks the
                // server for a device token on behalf of the resolved vendor.
                case "iotDeviceToken":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String tempAction = tempObj.optString("action");
                        JSONObject subParams = tempObj.optJSONObject("params");
                        // The nested params are passed on as a JSON string; when absent, an empty
                        // string is sent instead of "null".
                        String subParamsStr = "";
                        if (subParams != null) {
                            subParamsStr = subParams.toString();
                        }
                        // For example, a plugin with vendor id "A" sending manufacturerId "B"
                        // queries as "A"; a plugin with an empty vendor id uses "B".
                        String vendorId = resolveVendorId(tempObj,info);
                        // The server call is asynchronous, so this case returns true before the
                        // reply arrives and the callback is answered later from onResponse.
                        ServerApi.queryDeviceToken(vendorId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                            @Override
                            public void onResponse(int code, Object obj) {
                                VHomeLog.logDebug(TAG, "[queryDeviceToken], code = " + code);
                                try {
                                    // The response object is cast to String and sent with code 0
                                    // whatever the server code was; the plugin reads success or
                                    // failure from the body.
                                    callback.onSccuess(0, (String) obj);
                                } catch (RemoteException e) {
                                    VHomeLog.logDebugWithThrowable(TAG, "[queryDeviceToken], e = ", e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Only a malformed params string reaches here, and the plugin gets the
                        // parse message with code -1.
                        VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceToken], JSONException = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    // Returned even on parse failure, because the callback has already been
                    // answered with an error.
                    return true;

                // Same shape as iotDeviceToken but also carries the third-party device id and the
                // host device id, and uses requestQuickData without an explicit url.
                case "iotDeviceQuery":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String thirdId = tempObj.optString("cpDeviceId");
                        String deviceId = tempObj.optString("deviceId");
                        String tempAction = tempObj.optString("action");
                        JSONObject subParams = tempObj.optJSONObject("params");
                        String subParamsStr = "";
                        if (subParams != null) {
                            subParamsStr = subParams.toString();
                        }
                        String vendorId = resolveVendorId(tempObj,info);
                        // When a key is missing, optString yields an empty string, so the server
                        // receives empty ids rather than nulls.
                        ServerApi.requestQuickData(vendorId, thirdId, deviceId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                            @Override
                            public void onResponse(int code, Object obj) {
                                VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + code + ", obj = " + obj);
                                try {
                                    callback.onSccuess(0, (String) obj);
                                } catch (RemoteException e) {
                                    VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceQuery], queryDeviceBind e = ", e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceQuery], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return true;

                // Forwards a customized device request with the same fields as iotDeviceQuery to
                // queryDeviceCustomized.
                case "iotDeviceCustomized":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String thirdId = tempObj.optString("cpDeviceId");
                        String deviceId = tempObj.optString("deviceId");
                        String tempAction = tempObj.optString("action");
                        JSONObject subParams = tempObj.optJSONObject("params");
                        String subParamsStr = "";
                        if (subParams != null) {
                            subParamsStr = subParams.toString();
                        }
                        String vendorId = resolveVendorId(tempObj,info);
                        ServerApi.queryDeviceCustomized(vendorId, thirdId, deviceId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                            @Override
                            public void onResponse(int code, Object obj) {
                                VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + code + ", obj = " + obj);
                                try {
                                    callback.onSccuess(0, (String) obj);
                                } catch (RemoteException e) {
                                    VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceCustomized], queryDeviceCustomized e = ", e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceCustomized], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return true;

                // Forwards a general device request with the same fields as iotDeviceQuery to
                // queryDeviceUniversal.
                case "iotDeviceUniversal":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String thirdId = tempObj.optString("cpDeviceId");
                        String deviceId = tempObj.optString("deviceId");
                        String tempAction = tempObj.optString("action");
                        JSONObject subParams = tempObj.optJSONObject("params");
                        String subParamsStr = "";
                        if (subParams != null) {
                            subParamsStr = subParams.toString();
                        }
                        String vendorId = resolveVendorId(tempObj,info);
                        ServerApi.queryDeviceUniversal(vendorId, thirdId, deviceId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                            @Override
                            public void onResponse(int code, Object obj) {
                                VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + code + ", obj = " + obj);
                                try {
                                    callback.onSccuess(0, (String) obj);
                                } catch (RemoteException e) {
                                    VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceUniversal], queryDeviceUniversal e = ", e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[iotDeviceUniversal], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return true;

                // Forwards an account-link request to queryAccountLinked; unlike the device
                // queries it carries no device ids.
                case "bindAccount":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String tempAction = tempObj.optString("action");
                        JSONObject subParams = tempObj.optJSONObject("params");
                        String subParamsStr = "";
                        if (subParams != null) {
                            subParamsStr = subParams.toString();
                        }
                        String vendorId = resolveVendorId(tempObj,info);
                        ServerApi.queryAccountLinked(vendorId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                            @Override
                            public void onResponse(int code, Object obj) {
                                VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + code + ", obj = " + obj);
                                try {
                                    callback.onSccuess(0, (String) obj);
                                } catch (RemoteException e) {
                                    VHomeLog.logDebugWithThrowable(TAG, "[bindAccount], queryAccountLinked e = ", e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[bindAccount], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return true;
                // Passes a plugin-chosen url through to the server, but only for paths under one
                // of two fixed prefixes.
                case "iotRequest":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String url = tempObj.optString("url");
                        boolean urlEmpty = TextUtils.isEmpty(url);
                        // For example "/api/quickApp/list" and "/iotplat/cloud/x" pass, while ""
                        // or "/other/api" gets the "params url invalid" error and no request is
                        // sent.
                        if (urlEmpty || (!url.startsWith("/api/quickApp") && !url.startsWith("/iotplat/cloud"))) {
                            CallbackAdapter.errorCallback(-1, "params url invalid", callback);
                        } else {
                            String vendorID = resolveVendorId(tempObj,info);
                            String thirdId = tempObj.optString("cpDeviceId");
                            String deviceId = tempObj.optString("deviceId");
                            String tempAction = tempObj.optString("action");
                            JSONObject subParams = tempObj.optJSONObject("params");
                            String subParamsStr = "";
                            if (subParams != null) {
                                subParamsStr = subParams.toString();
                            }
                            // This overload of requestQuickData takes the url as its second
                            // argument, unlike the call in iotDeviceQuery.
                            ServerApi.requestQuickData(vendorID, url, thirdId, deviceId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                                @Override
                                public void onResponse(int code, Object obj) {
                                    VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + code + ", obj = " + obj);
                                    try {
                                        callback.onSccuess(0, (String) obj);
                                    } catch (RemoteException e) {
                                        VHomeLog.logDebugWithThrowable(TAG, "[iotRequest], requestQuickData e = ", e);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[iotRequest], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return true;
                // Turns the request into an in-app event instead of a server call; the ability
                // type must be a positive integer.
                case "iotForward":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        int abilityType = tempObj.optInt("type");
                        // optInt gives 0 when "type" is missing or not numeric, so such requests
                        // get the "params type invalid" error.
                        if(abilityType <= 0){
                            CallbackAdapter.errorCallback(-1, "params type invalid", callback);
                        }else {
                            String manufacturerId = tempObj.optString("manufacturerId");
                            String thirdId = tempObj.optString("cpDeviceId");
                            // The productId field is read into deviceId here and becomes the last
                            // argument of DevQuickEvent.
                            String deviceId = tempObj.optString("productId");
                            // Posted on RxBus for whichever part of the app subscribes; on this
                            // path the callback is not answered.
                            RxBus.getInstance().post(new DevQuickEvent(abilityType, manufacturerId,thirdId,deviceId));
                        }
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[iotForward], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return  true;
                // Answered by PluginManager with the plugin's info and the callback.
                case "getVersion":
                    PluginManager.getInstance().getSDKLevel(info, callback);
                    return true;
                // Replies with a JSON object holding a "version" key; see getAppVersion for where
                // its value comes from.
                case "getAppVersion":
                    getAppVersion(callback);
                    return true;
                // Runs on a task thread and replies with the current scan results; see getWifiList
                // for the scan throttling.
                case "getWifiList":
                    getWifiList(info, callback);
                    return true;
                // Reports the end of network configuration; finishConfig blocks for one second
                // before it answers.
                case "configNetworkFinish":
                    finishConfig(params, info, callback);
                    return true;
                // Asks the plugin manager listener to open the main page for the plugin's rpk
                // package, then answers "done" at once without waiting for the page.
                case "jumpMainPage":
                    PluginManager.getInstance().getPluginManagerListener().jumpMainPage(info.getRpkPackageName());
                    CallbackAdapter.successCallback(0, "done", callback);
                    return true;
                // Encrypts the "data" string with the plugin extend tool's cipher and returns the
                // cipher bytes as hex in a "result" field.
                case "sysEncodeData":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        // With a null fallback, data is null only when the "data" key is absent,
                        // so an empty string is still encrypted.
                        String data = tempObj.optString("data", null);
                        IPluginExtendTool tool = PluginManager.getPluginExtendTool();
                        // Checked in order: missing input first, then a missing tool or cipher, so
                        // both errors are distinct for the plugin.
                        if (data == null) {
                            CallbackAdapter.errorCallback(-1, "sysEncodeData input null", callback);
                        } else if (tool != null && tool.getSecurityCihper() != null) {
                            // The text is turned into UTF-8 bytes before encoding; the charset
                            // exception that getBytes declares is not caught by this case's
                            // JSONException handler and reaches the outer catch.
                            byte[] result = tool.getSecurityCihper().encode(data.getBytes("UTF-8"));
                            JSONObject resultObj = new JSONObject();
                            // Hex keeps the binary result inside a JSON string; sysDecodeData
                            // expects this same hex form back.
                            resultObj.put("result", Hex.bytesToHex(result));
                            CallbackAdapter.successCallback(0, resultObj.toString(), callback);
                        } else {
                            CallbackAdapter.errorCallback(-1, "sysEncodeData security tool init fail", callback);
                        }
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[sysEncodeData], e = ", e);
                        CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
                    }
                    return true;
                // Reverse of sysEncodeData: hex text to bytes, decoded by the same cipher, then
                // read back as UTF-8.
                case "sysDecodeData":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String data = tempObj.optString("data", null);
                        IPluginExtendTool tool = PluginManager.getPluginExtendTool();
                        if (data == null) {
                            CallbackAdapter.errorCallback(-1, "sysDecodeData input null", callback);
                        } else if (tool != null && tool.getSecurityCihper() != null) {
                            IPluginSecirutyCihper tools = tool.getSecurityCihper();
                            // The input must be the hex produced by sysEncodeData; the bytes are
                            // decoded before any JSON is built.
                            byte[] result = tools.decode(Hex.hexToByteArray(data));
                            JSONObject resultObj = new JSONObject();
                            // The decoded bytes are read as UTF-8, matching the encoding step of
                            // sysEncodeData.
                            resultObj.put("result", new String(result, "UTF-8"));
                            CallbackAdapter.successCallback(0, resultObj.toString(), callback);
                        } else {
                            CallbackAdapter.errorCallback(-1, "sysDecodeData security tool init fail", callback);
                        }
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[sysDecodeData], e = ", e);
                        CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
                    }
                    return true;
                // Three action names share one handler, so plugins may use any of them for the
                // same report.
                case "statisticsReport":
                case "statReport":
                case "statisticReport":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        String event = tempObj.optString("event", null);
                        String data = tempObj.optString("data", null);
                        String parent = tempObj.optString("category", null);
                        String quickType = tempObj.optString("series", null);
                        // Reports the event under the plugin's rpk package and vendor id; keys
                        // missing from params are passed as null because of the null fallbacks.
                        PluginManager.getPluginExtendTool().getDataReport().reportEvent(info.getRpkPackageName(),quickType , parent, info.getVendorID(),event, data);

                        CallbackAdapter.successCallback(0, "success", callback);
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[statReport], e = ", e);
                        CallbackAdapter.errorCallback(-1, "statisticsReport invoke error", callback);
                    }
                    return true;
                // Token lookup allowed for one fixed vendor id only, compared with the plugin's
                // own vendor id before params are parsed.
                case "getToken":
                    try {
                        // Any other vendor gets an error and true is returned, so the request is
                        // not forwarded to a plugin service.
                        if (!TextUtils.equals(info.getVendorID(), "ID2018")) {
                            CallbackAdapter.errorCallback(-1, " not support manufacturerId", callback);
                            return true;
                        }

                        // After the vendor check the request goes through queryToken with the same
                        // action and params handling as iotDeviceToken.
                        JSONObject tempObj = new JSONObject(params);
                        String tempAction = tempObj.optString("action");
                        JSONObject subParams = tempObj.optJSONObject("params");
                        String subParamsStr = "";
                        if (subParams != null) {
                            subParamsStr = subParams.toString();
                        }
                        String vendorId = resolveVendorId(tempObj,info);
                        ServerApi.queryToken(vendorId, tempAction, subParamsStr, new ServerApi.ResponseCallback() {
                            @Override
                            public void onResponse(int code, Object obj) {
                                VHomeLog.logDebug(TAG, "rep : " + action + ", code = " + code);
                                try {
                                    callback.onSccuess(0, (String) obj);
                                } catch (RemoteException e) {
                                    VHomeLog.logDebugWithThrowable(TAG, "[getToken], queryToken e = ", e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[getToken], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    return true;
                // Replies with the host app's label and icon; see getAppInfo.
                case "getAppInfo":
                    getAppInfo(callback);
                    return true;
                // Returns the account phone number only when the resolved vendor id equals one of
                // two fixed ids.
                case "getPhoneNumber": {
                    JSONObject tempObj = new JSONObject(params);
                    // Unlike getToken, the check uses resolveVendorId, so a plugin with an empty
                    // vendor id is judged by the manufacturerId in params.
                    String manufacturerId = resolveVendorId(tempObj, info);

                    if (!TextUtils.equals(manufacturerId, "ID2018")
                            && !TextUtils.equals(manufacturerId, "supor")) {
                        CallbackAdapter.errorCallback(-1, " not support manufacturerId", callback);
                        return true;
                    }
                    JSONObject resultObj = new JSONObject();
                    try {
                        // The reply has the shape
                        // {"data":{"phone":...},"code":200,"msg":"success"}.
                        String phoneNumber  = AccountManager.getInstance().getPhoneNumber();
                        JSONObject data = new JSONObject();
                        data.put("phone", phoneNumber);
                        resultObj.put("data", data);
                        resultObj.put("code", 200);
                        resultObj.put("msg", "success");
                        CallbackAdapter.successCallback(0, resultObj.toString(), callback);
                    } catch (JSONException e) {
                        CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
                    }
                    return true;
                }
                // Hands the SSID, BSSID and password to WifiPasswordHelper in check mode; the
                // helper gets the callback, so this case does not answer it.
                case "checkWifiPassword": {
                    // When the system check fails, the plugin gets "system is not support" and no
                    // helper is created.
                    if (VHomeUtils.isWifiPwdSupported(AppContextHolder.activity)) {
                        JSONObject obj = new JSONObject(params);
                        String ssid = obj.optString("ssid");
                        String bssid = obj.optString("bssid");
                        String password = obj.optString("password");
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.SSID = ssid;
                        wifiBean.BSSID = bssid;
                        wifiBean.pwd = password;
                        // The true flag selects check mode together with the password, unlike
                        // getWifiPassword, which passes false and no password.
                        WifiPasswordHelper helper = new WifiPasswordHelper(wifiBean, true, callback);
                        helper.bindDaemonService();
                    } else {
                        CallbackAdapter.errorCallback(-1, "system is not support", callback);
                    }
                    return true;
                }
                // Same as checkWifiPassword but in lookup mode: only SSID and BSSID are given and
                // the helper answers the callback.
                case "getWifiPassword": {
                    if (VHomeUtils.isWifiPwdSupported(AppContextHolder.activity)) {
                        JSONObject obj = new JSONObject(params);
                        String ssid = obj.optString("ssid");
                        String bssid = obj.optString("bssid");
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.SSID = ssid;
                        wifiBean.BSSID = bssid;
                        WifiPasswordHelper helper = new WifiPasswordHelper(wifiBean, false, callback);
                        helper.bindDaemonService();
                    } else {
                        CallbackAdapter.errorCallback(-1, "system is not support", callback);
                    }
                    return true;
                }

                // Replies with {"supported":true} or {"supported":false} from the same check the
                // two password actions use.
                case "isWifiSystemSupported": {
                    JSONObject obj = new JSONObject();
                    if (VHomeUtils.isWifiPwdSupported(AppContextHolder.activity)) {
                        obj.put("supported", true);
                    } else {
                        obj.put("supported", false);
                    }
                    CallbackAdapter.successCallback(0, obj.toString(), callback);
                    return true;
                }
                // Tells IotController the account link finished; finishAuth answers after a
                // one-second wait.
                case "bindAccountFinish":
                    finishAuth(info, callback);
                    return true;
                // Starts device state pushes: the device id and callback are stored and the flag
                // set, but the callback is not answered now, only by later pushDeviceState calls.
                case "openPushFromQuick":
                    try {
                        VHomeLog.logDebug(TAG, "openPushFromQuick");
                        JSONObject jsonObject = new JSONObject(params);
                        VHomeLog.logDebug(TAG, "jsonObject:" + jsonObject.toString());
                        // A second open simply replaces the earlier device id and callback.
                        this.pushCpDeviceId = jsonObject.optString("cpDeviceId");
                        this.pushCallback = callback;
                        this.pushEnabled = true;
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[openPushFromQuick], e = ", e);
                    }
                    return true;
                // Clears the push state; pushDeviceState then finds no callback and sends nothing,
                // and the close request itself gets no reply.
                case "closePushFromQuick":
                    VHomeLog.logDebug(TAG, "closePushFromQuick");
                    this.pushEnabled = false;
                    this.pushCpDeviceId = null;
                    this.pushCallback = null;
                    return true;
                // Opens the FAQ screen from the application context; the callback is not answered.
                case "gotoFeedBack":
                    IntentUtils2.gotoFaq(VHomeApplication.getInstance());
                    return true;
                // Starts casting to the address given in "ip"; an absent key gives an empty
                // string, and no reply is sent.
                case "castscreen": {
                    JSONObject jsonObject = new JSONObject(params);
                    String ip = jsonObject.optString("ip");
                    DlnaDeviceScanner.getInstance().castScreenWithIp(ip);
                    return true;
                }
                // Encrypts the whole params string as it is, without parsing it as JSON, and
                // returns the result directly as the success message.
                case "encodeIotData":
                    try {
                        String result = SecurityKeyManager.getInstance().encryptString(params);
                        callback.onSccuess(0,result);
                    } catch (RemoteException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[encodeIotData], e = ", e);
                    }
                    return true;
                // Decrypts the whole params string with the same key manager and returns the plain
                // text directly.
                case "decodeIotData":
                    try {
                        String result = SecurityKeyManager.getInstance().decryptString(params);
                        callback.onSccuess(0,result);
                    } catch (RemoteException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[decodeIotData], e = ", e);
                    }
                    return true;
                // Replies with {"data":{"isLogin":...},"code":200,"msg":"success"}.
                case "isVivoAccountLogin": {
                    JSONObject resultObj = new JSONObject();
                    try {
                        boolean isLogin = AccountManager.getInstance().isLoggedIn();
                        JSONObject data = new JSONObject();
                        data.put("isLogin", isLogin);
                        resultObj.put("data", data);
                        resultObj.put("code", 200);
                        resultObj.put("msg", "success");
                        CallbackAdapter.successCallback(0, resultObj.toString(), callback);
                    } catch (JSONException e) {
                        CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
                    }
                    return true;
                }
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity.
                case "toVivoAccount": {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("vhome://www.vivo.com/innerJump?action=3&callingPkg=com.vivo.vhome"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    VHomeApplication.getInstance().startActivity(intent);
                    return true;
                }
                // Forwards an analytics event: the params JSON is mapped onto ReportData, the
                // account open id is added, and the callback is never answered.
                case "dataReport":
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        // The object is printed back to text only to feed Gson, so malformed
                        // params are caught above as a JSONException before Gson runs.
                        Gson gson = new Gson();
                        DataReportHelper.ReportData reportData = gson.fromJson(tempObj.toString(), DataReportHelper.ReportData.class);
                        if (reportData != null) {
                            if (reportData.params == null) {
                                reportData.params = new HashMap<>();
                            }
                            // A missing params map is created first, so the open id can always be
                            // added under "openid1".
                            reportData.params.put("openid1", AccountManager.getInstance().getOpenId());

                            DataReportHelper.handleReport(reportData);
                        }
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[dataReport], e = ", e);
                    }
                    return true;
                // Opens the Wi-Fi connection screen for a device found by product id or, failing
                // that, by series.
                case "wifiChoose":
                    String quickType = "";
                    String thirdProductId = "";
                    try {
                        // Parse errors answer the callback with an error but leave both strings
                        // empty, so the lookup below still runs.
                        JSONObject tempObj = new JSONObject(params);
                        thirdProductId = tempObj.optString("productId");
                        quickType = tempObj.optString("deviceSeries");
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[wifiChoose], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    try {
                        DeviceInfo beanDb;
                        // A product id takes priority; the series is only used when the product id
                        // is empty.
                        if (TextUtils.isEmpty(thirdProductId)) {
                            if (TextUtils.isEmpty(quickType)) {
                                CallbackAdapter.errorCallback(-1, "[request] productId and series is null", callback);
                                return true;
                            }
                            // The series lookup is tied to one fixed vendor name passed as the
                            // first argument.
                            beanDb = DbUtils.loadDeviceListBySeries("haier", quickType);
                        } else {
                            beanDb = DbUtils.loadDeviceListByProductId(thirdProductId);
                        }
                        if (beanDb == null) {
                            CallbackAdapter.errorCallback(-1, "[request] deviceInfo is null", callback);
                            return true;
                        }
                        // The callback is kept in a static field of CallbackAdapter, so the Wi-Fi
                        // screen can answer it after this method returns.
                        CallbackAdapter.sCallback = callback;
                        IntentUtils2.gotoWifiConnection(AppContextHolder.activity, beanDb, 1, "plugin", false);
                        return true;
                    } catch (Exception e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[interceptJoviInvok], e = ", e);
                        return false;
                    }
                // Reads the "shareContent" object, maps it onto QuickShareBean with Gson and opens
                // the share screen.
                case "share":
                    JSONObject shareContent = null;
                    try {
                        JSONObject tempObj = new JSONObject(params);
                        shareContent = tempObj.optJSONObject("shareContent");
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable(TAG, "[share], e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                    // Covers both a parse failure and a missing or non-object "shareContent";
                    // either way an error is sent and true returned.
                    if(shareContent == null){
                        VHomeLog.logDebug(TAG, "[share], shareContent is null ");
                        CallbackAdapter.errorCallback(-1, "shareContent is null", callback);
                        return true;
                    }
                    Gson gson = new Gson();
                    QuickShareBean quickShareBean = null;
                    try {
                        // A JsonSyntaxException means the object did not fit the bean's field
                        // types; the plugin gets a fixed error message.
                        quickShareBean = gson.fromJson(shareContent.toString(), QuickShareBean.class);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logDebug(TAG, "[share], quickShareBean JsonSyntaxException");
                        CallbackAdapter.errorCallback(-1, "quickShareBean JsonSyntaxException", callback);
                        return true;
                    }
                    if(quickShareBean == null){
                        CallbackAdapter.errorCallback(-1, "quickShareBean is null", callback);
                        return true;
                    }
                    // The share screen is opened but the callback is not answered on success.
                    IntentUtils2.gotoShare(VHomeApplication.getInstance(), quickShareBean);
                    return true;
                // Returns the Wi-Fi settings that AppContextHolder currently holds, including the
                // password, inside the usual code 200 envelope.
                case "getConfigWifiInfo":
                    VHomeLog.logVerbose(TAG, "getConfigWifiInfo");
                    JSONObject resultObj = new JSONObject();
                    try {
                        JSONObject data = new JSONObject();
                        data.put("wifiSSID", AppContextHolder.wifiSsid);
                        data.put("wifiPassword", AppContextHolder.wifiPwd);
                        data.put("capabilities", AppContextHolder.wifiCapabilities);
                        data.put("wifiBSSID", AppContextHolder.wifiBssid);
                        data.put("frequency", AppContextHolder.wifiFrequency);
                        resultObj.put("data", data);
                        resultObj.put("code", 200);
                        resultObj.put("msg", "success");
                        // These two flags are fixed, so the extra report text always shows
                        // isInput:false and isSystemPwd:true with the current capabilities.
                        boolean isInput = false;
                        boolean isSysPwd = true;
                        resultObj.put("wifiReportMsg:", "isInput:" + isInput + " isSystemPwd:" + isSysPwd
                                + " Capabilities:" + AppContextHolder.wifiCapabilities);
                        // the result carries the Wi-Fi password, so only the SSID is logged
                        VHomeLog.logVerbose(TAG, "getConfigWifiInfo: ssid = " + AppContextHolder.wifiSsid);
                        CallbackAdapter.successCallback(0, resultObj.toString(), callback);
                    } catch (JSONException e) {
                        CallbackAdapter.errorCallback(-1, "getConfigWifiInfo error:" + e.getMessage(), callback);
                    }
                    return true;
                // An empty params string opens the general FAQ page; any other string is passed on
                // as the FAQ type.
                case "gotoFAQ": {
                    VHomeLog.logVerbose(TAG, "gotoFAQ:" + params);
                    Context context = VHomeApplication.getInstance().getApplicationContext();
                    if (TextUtils.isEmpty(params)) {
                        IntentUtils2.gotoFaq(context);
                    } else {
                        IntentUtils2.gotoFaqWithType(context, params);
                    }
                    return true;
                }
                // The helper receives the raw params and the callback and does its own answering;
                // only an exception it throws is turned into an error here.
                case "healthKitRequest":
                    try{
                        HealthKitHelper.handleHealthKitRequest(params, callback);
                    }catch (Exception e){
                        CallbackAdapter.errorCallback(-1, "healthKitRequest error:" + e, callback);
                    }
                    return true;
                // Replies "1" when a watch is in the device list and "0" otherwise, wrapped by
                // sendStringResponse.
                case "isBindWatch":
                    try{
                        sendStringResponse(DeviceStatusManager.getInstance().hasWatchList()?"1":"0", callback);
                    }catch (Exception e){
                        CallbackAdapter.errorCallback(-1, "isBindWatch error:" + e, callback);
                    }
                    return true;
                // The callback is stored only when the scan screen actually started;
                // notifyWatchBindState answers it later, and if the start fails no reply is sent.
                case "toBindWatch":
                    if(IntentUtils2.startWatchDeviceScan(VHomeApplication.getInstance())){
                        watchBindCallback = callback;
                    }
                    return true;
                // Reads an integer metadata value from another installed package and returns it as
                // a string.
                case "getMetaByPackage":
                    try{
                        JSONObject tempObj = new JSONObject(params);
                        String pkgName = tempObj.optString("packageName");
                        String metaName = tempObj.optString("metaName");
                        // Both names are required; either one empty gives an error without
                        // touching the package manager.
                        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(metaName)) {
                            CallbackAdapter.errorCallback(-1, "pkgName or metaName is empty", callback);
                        }else{
                            // For example a metadata value 3 is returned as data "3" with code
                            // 200.
                            sendStringResponse(String.valueOf(VHomeUtils.getMetaDataInt(VHomeApplication.getInstance(), pkgName, metaName)), callback);
                        }
                    }catch (Exception e){
                        CallbackAdapter.errorCallback(-1, "getMetaByPackage error:" + e, callback);
                    }
                    return true;

                // All Matter requests are routed by "requestType" in handleMatterQuickRequest,
                // which answers the callback.
                case "matter":
                    handleMatterQuickRequest(params,callback);
                    return true;
                // These three actions return account or device identifiers in the code 200
                // envelope from sendStringResponse.
                case "vivoOpenid":
                    sendStringResponse(AccountManager.getInstance().getOpenId(), callback);
                    return true;
                case "vivoToken":
                    sendStringResponse(AccountManager.getInstance().getAccessToken(),callback);
                    return true;
                case "getImei":
                    sendStringResponse(ImeiUtils.getImei(), callback);
                    return true;
                // Opens a file or link given as "uri"; only local paths outside the listed schemes
                // need the storage permission first.
                case "openFile":
                    try{
                        JSONObject tempObj = new JSONObject(params);
                        String uri = tempObj.optString("uri");
                        VHomeLog.logInfo(TAG,"[openFile], uri = " + uri);
                        if (!TextUtils.isEmpty(uri)) {
                            if (!uri.startsWith("internal://") && !uri.startsWith("http://") && !uri.startsWith("https://")) {
                                // Without READ_EXTERNAL_STORAGE the permission screen is opened
                                // with the uri instead.
                                if (ContextCompat.checkSelfPermission(VHomeApplication.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    IntentUtils2.openFile(uri);
                                } else {
                                    IntentUtils2.gotoOpenFilePermission(VHomeApplication.getInstance(), uri);
                                }
                            } else {
                                IntentUtils2.openFile(uri);
                            }
                            return true;
                        }
                        // An empty uri is declined, so customInvoke forwards the request to the
                        // plugin service.
                        return false;
                    }catch (Exception e){
                        CallbackAdapter.errorCallback(-1, "openFile error:" + e, callback);
                    }
                    return true;
                // Unknown actions may still mark a configuration start for certain vendors before
                // being forwarded.
                default:
                    notifyConfigState(action, info);
                    return false;
            }
        } catch (Exception e) {
            // Any uncaught exception in a case, for example a malformed params string in a case
            // without its own catch, ends up here and the action is forwarded.
            VHomeLog.logDebugWithThrowable(TAG, "[interceptJoviInvok], e = ", e);
            return false;
        }
    }

    /**
     * Wraps a single value as code 200 data, for example "1" becomes a BaseDataResponse with code
     * 200 and data "1", and sends it as success code 0.
     */
    private void sendStringResponse(String value, IVOptCallback callback) {
        BaseDataResponse data = new BaseDataResponse();
        data.setCode(200);
        data.setData(value);
        // Serialized with the Gson from getSerializeNullsGson, so this reply path uses different
        // settings from the plain Gson calls elsewhere in this class.
        String resultStr = GsonProvider.getSerializeNullsGson().toJson(data);
        CallbackAdapter.successCallback(0, resultStr, callback);
    }

    /**
     * Entry point from the plugin SDK: host-handled actions first, then a lookup by vendor id and
     * by rpk name; false means no handler was found.
     */
    @Override
    public boolean customInvoke(final String action, final SdkVendorInfo info, final String params, final IVOptCallback callback) {
        LocalLog.d(TAG, "custon invoke action = " + action);
        // A null action is refused before the switch in invokeAction, which would fail on it.
        if (action == null) {
            return false;
        }
        // If the host handled the action, the plugin service is never asked.
        if (invokeAction(action, info, params, callback)) {
            return true;
        }
        // Without vendor info there is no key to look up a service with, so the action is refused.
        if (info == null) {
            return false;
        }
        CacheOwner dest = null;
        try {
            // The vendor id is tried first; the rpk name is used only when that lookup is skipped
            // or finds nothing.
            if (!TextUtils.isEmpty(info.getVendorID())) {
                dest = vendorServiceMap.get(info.getVendorID());
            }
            if (dest == null && !TextUtils.isEmpty(info.getRpkPackageName())) {
                dest = rpkServiceMap.get(info.getRpkPackageName());
            }
            LocalLog.d(TAG, "find devPluginServiceInfo  for " + info + ", " + dest);
            // customInvoke2 gets the original action, info, params and callback, and true is
            // reported once it is handed over.
            if (dest != null) {
                dest.customInvoke2(action, info, params, callback);
                return true;
            }

        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable(TAG, "[customInvoke], e = ", e);
        }
        // Reached when no service matches or the lookup threw; the SDK then knows the action was
        // not handled.
        return false;
    }

    /**
     * Always returns null; no dispatched event is handled by this class.
     */
    @Override
    public Bundle dispatch(String action, String topic, Bundle event, IVOptCallback callback) {
        return null;
    }

    /**
     * Tells the SDK whether a plugin service is registered; the argument is matched first as a
     * vendor id and then as an rpk name.
     */
    @Override
    public boolean checkPluginProxy(String vendorId) {
        CacheOwner cacheOwner = vendorServiceMap.get(vendorId);
        if (cacheOwner == null) {
            cacheOwner = rpkServiceMap.get(vendorId);
        }

        // Always false while the maps are empty, which is the case unless the debug app check
        // passed at construction.
        boolean result = cacheOwner != null;
        LocalLog.d(TAG, vendorId + " find proxy  = " + cacheOwner);
        return result;
    }

    /**
     * Reports whether the host application itself is debuggable.
     */
    @Override
    public boolean isDebugBuild() {
        return VHomeApplication.getInstance().isDebuggable();
    }

    /**
     * Builds the bind result from the plugin's report, passes it with a device record to
     * IotController, waits one second on the calling thread and then answers "done".
     */
    public static void finishConfig(String params, SdkVendorInfo info, IVOptCallback callback) {
        try {
            JSONObject obj = new JSONObject(params);
            String deviceName = obj.optString("deviceName", "");
            String deviceUid = obj.optString("deviceUuid", "");
            // Missing fields fall back to defaults: resultCode -1, "from" 1 and empty strings for
            // the text fields.
            int resultCode = obj.optInt("resultCode", -1);
            String quick = obj.optString("quickAppPackage", "");
            String category = obj.optString("deviceCategory", "");
            String series = obj.optString("deviceSeries", "");
            String extraJson = obj.optString("extraJson", "");
            // "from" is stored on the device info as the plugin type; for example {"from":2} sets
            // 2, while an absent key sets 1.
            int currentPluginType = obj.optInt("from", 1);
            SdkDeviceBindData.Builder configResult = SdkDeviceBindData.newBuilder()
                    .deviceCategory(category)
                    .deviceName(deviceName)
                    .deviceSeries(series)
                    .deviceUuid(deviceUid)
                    .resultCode(resultCode)
                    .extraJson(extraJson)
                    .quickAppPackage(quick);
            // The device record carries only the uuid, name, source type and the caller's vendor
            // info.
            SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
            sdkDeviceInfo.setDeivceUuid(deviceUid);
            sdkDeviceInfo.setDeivceName(deviceName);
            sdkDeviceInfo.setFrom(currentPluginType);
            sdkDeviceInfo.setSdkVendorInfo(info);
            // notify
            IotController.getInstance().onConfigNetworkFinish(sdkDeviceInfo, configResult.build());
            // The sleep blocks the thread that called invokeAction for one second before the
            // reply; an interrupt is caught below and reported as an error.
            Thread.sleep(1000);
            CallbackAdapter.successCallback(0, "done", callback);
        } catch (Exception e) {
            // Every failure, JSON or not, is reported with the prefix "json error:".
            CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
            VHomeLog.logDebugWithThrowable(TAG, "[configFinish], e = ", e);
        }
    }

    /**
     * Replies with the scan results the system already has, on a TaskManager task thread, and may
     * ask for a fresh scan whose results only show up in later calls.
     */
    public void getWifiList(final SdkVendorInfo info, final IVOptCallback callback) {
        // The work runs as a scheduled task, so this method returns at once and the callback is
        // answered from the task.
        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                final WifiManager wifi = (WifiManager) VHomeApplication.getInstance()
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    obj.put("wifiList", array);
                    // The minimum gap between scans is 2 seconds before Android P and 21 seconds
                    // from P on.
                    long limit = 2000l;
                    // Math.abs keeps the gap positive even if the clock moved backwards; with
                    // lastScanTime still -1 the gap is the whole current time, so a scan is due.
                    long diss = Math.abs(System.currentTimeMillis() - lastScanTime);
                    // From Android P on the scan is not started here but posted to the main thread
                    // with a 3-second delay.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        limit = 21000l;
                        if (diss > limit) {
                            // For example, last scan at 10,000 ms and a call at 32,000 ms: the gap
                            // of 22,000 exceeds 21,000, so a scan is posted for about 35,000 ms; a
                            // call at 25,000 ms posts nothing.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The gap is checked again when the task runs, so several
                                    // posts made close together still start only one scan.
                                    if (Math.abs(System.currentTimeMillis() - lastScanTime) <= 21000l) {
                                        return;
                                    }
                                    // lastScanTime moves only when startScan reports success, so a
                                    // refused scan is retried by the next call that finds the gap
                                    // large enough.
                                    boolean ok = wifi.startScan();
                                    if (ok) {
                                        lastScanTime = System.currentTimeMillis();
                                    }
                                }
                            }, 3000l);
                        }
                    } else if (diss > limit) {
                        // Before Android P the scan starts directly on the task thread once the
                        // gap exceeds 2 seconds.
                        boolean ok = wifi.startScan();
                        if (ok) {
                            lastScanTime = System.currentTimeMillis();
                        }
                    }

                    // These are the last known results; a scan started just above has not finished
                    // yet, so its results show up in later calls.
                    List<ScanResult> results = wifi.getScanResults();
                    if (results != null) {
                        LocalLog.d(TAG, "list size = " + results.size());
                        for (ScanResult scanResult : results) {
                            JSONObject o = new JSONObject();
                            o.put("ssid", scanResult.SSID);
                            o.put("BSSID", scanResult.BSSID);
                            o.put("capabilities", scanResult.capabilities);
                            o.put("level", String.valueOf(scanResult.level));
                            o.put("frequency", scanResult.frequency);
                            // Each entry also gets an Is5G flag from isDevicePortRange, for
                            // example true at 5180 MHz and false at 2437 MHz.
                            o.put("Is5G", isDevicePortRange(scanResult.frequency));

                            array.put(o);
                        }
                    }
                    // A null callback is allowed; the scan work still runs but nothing is
                    // reported.
                    if (callback != null) {
                        try {
                            callback.onSccuess(0, obj.toString());
                        } catch (RemoteException e) {
                            VHomeLog.logDebugWithThrowable(TAG, "[getWifiList], onSccuess e = ", e);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error is sent as onError with code -1, and LocalLog.notify is also
                    // called with it.
                    VHomeLog.logDebugWithThrowable(TAG, "[getWifiList], e = ", e);
                    if (callback != null) {
                        try {
                            callback.onError(-1, "json error : " + e.getMessage());
                        } catch (RemoteException e1) {
                            VHomeLog.logDebugWithThrowable(TAG, "[getWifiList], onError e = ", e1);
                        }
                    }
                    LocalLog.notify(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Adds a config_start event to the current configuration session when a known connect action
     * comes from its matching vendor; other actions and vendors change nothing.
     */
    private void notifyConfigState(String action, SdkVendorInfo info) {
        if(action == null || info == null) {
            return;
        }
        // Each of the two action names counts only for one fixed vendor id; the same action from
        // any other vendor leaves start false.
        boolean start = false;
        String eventKey = null;
        switch (action) {
            // The two action names differ in their prefix, one "CustomHandle." and one
            // "CustomHandler.", and each must match exactly.
            case "CustomHandle.connectDevice":
                if(TextUtils.equals(info.getVendorID(),"Oclean-new")){
                    start = true;
                    eventKey = "config_start";
                }
               break;
            case "CustomHandler.startUdp":
                if(TextUtils.equals(info.getVendorID(),"holatek")){
                    start = true;
                    eventKey = "config_start";
                }
                break;
            default:
                break;
        }

        // With no active session the event is dropped silently.
        if(start) {
            if(eventKey != null) {
                IotController.ConfigSession session = IotController.getInstance().getCurrentSession();
                if(session != null) {
                    session.addEvent(new IotController.ConfigEvent(eventKey, null));
                }
            }

        }
    }

    /**
     * Replies with a "version" field whose value is the result of VHomeUtils.getImageCacheLimit.
     */
    private void getAppVersion(IVOptCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("version", VHomeUtils.getImageCacheLimit());
            CallbackAdapter.successCallback(0, obj.toString(), callback);
        } catch (JSONException e) {
            VHomeLog.logDebugWithThrowable(TAG, "[getAppVersion], e = ", e);
            CallbackAdapter.errorCallback(-1, e.toString(), callback);
        }
    }

    /**
     * Reads the app label from its resource id and the launcher icon, and sends the icon as a
     * string made by NotifyUtils.bitmaptoString.
     */
    private void getAppInfo(IVOptCallback callback) {
        JSONObject resultObj = new JSONObject();
        try {
            Context context = VHomeApplication.getInstance();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // The label comes from labelRes, so it resolves through the app's resources and the
            // current locale.
            int labelRes = applicationInfo.labelRes;
            String appName = context.getResources().getString(labelRes);
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            // The cast needs the icon to be a BitmapDrawable; any other drawable type throws, and
            // since only JSONException is caught here, invokeAction's outer catch returns false.
            Bitmap bitmap = ((BitmapDrawable)icon).getBitmap();
            resultObj.put("name", appName);
            resultObj.put("icon", NotifyUtils.bitmaptoString(bitmap));
            CallbackAdapter.successCallback(0, resultObj.toString(), callback);
        } catch (JSONException e) {
            CallbackAdapter.errorCallback(-1, "error:" + e.getMessage(), callback);
        }
    }

    /**
     * Passes the caller's vendor info to IotController as the end of account linking, then waits
     * one second and answers "done".
     */
    private void finishAuth(SdkVendorInfo info, IVOptCallback callback) {
        try {
            // notify
            SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
            sdkDeviceInfo.setSdkVendorInfo(info);
            IotController.getInstance().handleAuthFinish(sdkDeviceInfo);
            // Like finishConfig, this blocks the invoking thread for one second before the success
            // reply.
            Thread.sleep(1000);
            CallbackAdapter.successCallback(0, "done", callback);
        } catch (Exception e) {
            CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
            VHomeLog.logDebugWithThrowable(TAG, "[authFinish], e = ", e);
        }
    }

    /**
     * Picks the vendor id that server requests are sent for; an empty string is returned when
     * neither the plugin nor params supply one.
     */
    private String resolveVendorId(JSONObject params, SdkVendorInfo info) {
        // the vendor id of the plugin wins; the request's manufacturerId is only a fallback
        String manufacturerId = info.getVendorID();
        if (TextUtils.isEmpty(manufacturerId)) {
            manufacturerId = params.optString("manufacturerId");
        }
        return manufacturerId;
    }

    /**
     * Forwards a state string as it is to the callback stored by openPushFromQuick; with no stored
     * callback nothing is sent.
     */
    public void pushDeviceState(final String params) {
        try {
            // Only the stored callback is checked; pushEnabled and pushCpDeviceId are not
            // consulted.
            if (pushCallback != null) {
                CallbackAdapter.successCallback(0, params, pushCallback);
            }
        } catch (Exception e) {
            CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), pushCallback);
            VHomeLog.logDebugWithThrowable(TAG, "[pushDeviceState], e = ", e);
        }
    }

    /**
     * Answers the stored watch bind callback once with "1"; the callback is cleared afterwards, so
     * a second call sends nothing.
     */
    public void notifyWatchBindState() {
        if (watchBindCallback != null) {
            try{
                sendStringResponse("1", watchBindCallback);
            } catch (Exception e) {
                CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), watchBindCallback);
                VHomeLog.logDebugWithThrowable(TAG, "[notifyWatchBindState], e = ", e);
            }
            // Cleared whether or not the send threw, so each toBindWatch request gets at most one
            // reply.
            watchBindCallback = null;
        }
    }


    /**
     * Looks up the device by "deviceId", reads its Matter extra info and routes on "requestType";
     * with no request type, "params" is sent as a property control command.
     */
    private void handleMatterQuickRequest(String params,IVOptCallback callback) {
        try{
            JSONObject tempObj = new JSONObject(params);
            MatterLog.d(TAG,"[handleMatterQuickRequest], params = " + params);
            String deviceId = tempObj.optString("deviceId");
            // Failures in this method are reported through successCallback with the error code
            // inside the JSON body, so the plugin must read that code.
            DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(deviceId);
            // An unknown device id yields code 401 with the offline text rather than an error
            // callback.
            if (deviceInfo == null) {
                MatterLog.e(TAG,"[handleMatterQuickRequest] deviceInfo is null");
                CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(401,
                        VHomeApplication.getInstance().getString(R.string.str_quick_offline)),callback);
                return;
            }
            // The Matter data is parsed from the device's stored extra JSON; a device without it
            // is treated the same as an unknown one.
            VivoMatterExtraInfo  matterExtraInfo = MatterUtils.getMatterInfo(deviceInfo.getExtraJson());
            if(matterExtraInfo == null){
                MatterLog.e(TAG,"[handleMatterQuickRequest] extraInfo null");
                CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(401,
                        VHomeApplication.getInstance().getString(R.string.str_quick_offline)),callback);
                return;
            }
            // An absent "requestType" gives an empty string, which selects the property control
            // branch below.
            String quickPropControl = tempObj.optString("requestType");
            if (!TextUtils.isEmpty(quickPropControl)) {
                switch (quickPropControl) {
                    // Opens the control screen for the device; the callback is not answered on
                    // this path.
                    case "matterControl":
                        MatterUtils.gotoControlActivity(AppContextHolder.activity,deviceInfo);
                        break;
                    // The chip client for the fabric id must be prepared first; the actual device
                    // read only starts from onPrepared.
                    case "quickControl":
                        ChipDeviceControllerManager manager = ChipDeviceControllerManager.getInstance();
                        manager.initChipClient(VHomeApplication.getInstance(), matterExtraInfo.fid, new ChipClient.CertPreparedCallback() {
                            @Override
                            public void onPrepared() {
                                // The request type is passed on as "quickControl" together with
                                // the device row and extra info read above.
                                handleMatterDeviceRequest(callback,deviceId,deviceInfo,matterExtraInfo,quickPropControl);
                            }

                            @Override
                            public void onUnavailable(String msg) {
                                // When the client cannot be prepared the plugin gets code 7004
                                // with the operation failure text.
                                MatterLog.e(TAG,"[quickControl] initChipClient onUnavailable " + msg);
                                CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(7004,
                                        VHomeApplication.getInstance().getString(R.string.str_operation_failure)),callback);
                            }
                        });
                        break;
                    // Opens the share screen with the node id; no reply is sent.
                    case "share":
                        IntentUtils2.gotoShareMatterDevice(AppContextHolder.activity,deviceInfo,matterExtraInfo.nid);
                        break;
                    // Both connected-app branches use the same extra info and answer the callback
                    // themselves.
                    case "connectedApp":
                        queryConnectedApps(callback,matterExtraInfo);
                        break;
                    case "removeConnectedApp":
                        removeConnectedAppList(callback,matterExtraInfo,tempObj);
                        break;
                    // An unknown request type is only logged, and the callback is not answered.
                    default:
                        MatterLog.e(TAG, "unSupport requestType " + quickPropControl);
                }
            }else{
                // The "params" value is passed as a string to the control proxy along with the
                // node id.
                String params1 = tempObj.optString("params");
                QuickRequestProxy.handleMatterQuickControl(AppContextHolder.activity, matterExtraInfo.nid, params1, new QuickPropControlCallback() {
                    @Override
                    public void onSuccess() {
                        // Success replies with code 200 and data "success"; an error passes the
                        // proxy's own code and message in the body.
                        BaseDataResponse<String> response = new BaseDataResponse<>();
                        response.setCode(200);
                        response.setData("success");
                        String resultStr = new Gson().toJson(response);
                        MatterLog.d(TAG,"[handleMatterQuickControl] success " + resultStr);
                        CallbackAdapter.successCallback(0,resultStr,callback);
                    }
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        MatterLog.i(TAG,"[handleMatterQuickControl] " + errorCode + " failure = " + errorMsg);
                        // Errors also go through successCallback, with the proxy's code inside the
                        // body.
                        CallbackAdapter.successCallback(0,BaseDataResponse.buildWithMsg(errorCode,errorMsg),callback);
                    }
                });
            }
        }catch (JSONException e){
            // A malformed params string gives code 7002 with the operation failure text.
            MatterLog.e(TAG,"[handleMatterQuickRequest], e = ", e);
            CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(7002,
                    VHomeApplication.getInstance().getString(R.string.str_operation_failure)),callback);
        }

    }

    /**
     * Deletes connected apps by index from a Matter node; "idList" must be an array of numeric
     * strings, and each failure gives code 7002.
     */
    private void removeConnectedAppList(IVOptCallback callback,VivoMatterExtraInfo matterExtraInfo,JSONObject object){
        MatterUtils.parseEndpointId(matterExtraInfo);
        // optJSONArray gives null when the key is missing or not an array, which falls through to
        // the "idList is null" error at the end.
        JSONArray array = object.optJSONArray("idList");
        if(array != null && array.length() != 0){
            List<Integer> indexList = new ArrayList<>();
            try {
                // For example ["1","","3"] becomes [1,3], since empty entries are skipped, while
                // ["a"] throws on Integer.valueOf and ends with 7002.
                for(int i = 0 ;i < array.length() ;i++){
                    String indexStr = array.optString(i);
                    if(!TextUtils.isEmpty(indexStr)){
                        // Numbers inside the array are read with optString, so [1,3] is accepted
                        // as well as ["1","3"].
                        indexList.add(Integer.valueOf(indexStr));
                    }
                }
            }catch (Exception e){
                // just make sure no crash
                MatterLog.e(TAG,"[removeConnectedAppList] idList format must be String Array");

                CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(7002,
                        VHomeApplication.getInstance().getString(R.string.str_operation_failure)),callback);
                return;
            }
            // An array of only empty strings leaves nothing to delete and is reported as 7002.
            if(CollectionUtils.isCollectionEmpty(indexList)){
                MatterLog.w(TAG,"[removeConnectedAppList] idList element is empty");
                CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(7002,
                        VHomeApplication.getInstance().getString(R.string.str_operation_failure)),callback);
                return ;
            }
            // The proxy is given the node id and the parsed indexes; its result object is cast to
            // RemoveConnectedApp on success.
            QuickRequestProxy.handleMatterQuickDelete(AppContextHolder.activity, matterExtraInfo.nid, indexList, new QuickCallback() {
                @Override
                public void onSuccess(long nodeId, Object arg) {
                    RemoveConnectedApp result = (RemoveConnectedApp)arg;
                    BaseDataResponse<RemoveConnectedApp> response = new BaseDataResponse<>();
                    response.setCode(200);
                    response.setData(result);
                    String resultStr = new Gson().toJson(response);
                    MatterLog.d(TAG,"[removeConnectedAppList] onSuccess " + resultStr);
                    CallbackAdapter.successCallback(0,resultStr,callback);
                }

                @Override
                public void onError(int code, String msg) {
                    MatterLog.w(TAG,"[removeConnectedAppList] onError " + code + ": " + msg);
                    // As in the other Matter paths, a failure code travels inside a
                    // successCallback body.
                    CallbackAdapter.successCallback(0,BaseDataResponse.buildWithMsg(code,msg),callback);
                }
            });
            return;
        }

        // Reached only when "idList" is missing, not an array, or empty.
        MatterLog.e(TAG,"[removeConnectedAppList] idList is null");
        CallbackAdapter.successCallback(0, BaseDataResponse.buildWithMsg(7002,
                VHomeApplication.getInstance().getString(R.string.str_operation_failure)),callback);
    }

    /**
     * Reads the connected apps of a node on the endpoint from parseEndpointId and returns them as
     * a list inside a code 200 body.
     */
    private void queryConnectedApps(IVOptCallback callback, VivoMatterExtraInfo matterExtraInfo) {
        int endpointId = MatterUtils.parseEndpointId(matterExtraInfo);
        QuickRequestProxy.handleMatterClusterQuickQuery(AppContextHolder.activity, matterExtraInfo.nid, endpointId, "connectedApp"
                , new QuickCallback() {
                    @Override
                    public void onSuccess(long nodeId, Object arg) {
                        // The proxy's result is cast to a list of ConnectedApp, matching the
                        // "connectedApp" query type passed above.
                        List<ConnectedApp> result = (List<ConnectedApp>)arg;
                        BaseDataResponse<List<ConnectedApp>> response = new BaseDataResponse<>();
                        response.setCode(200);
                        response.setData(result);
                        String resultStr = new Gson().toJson(response);
                        MatterLog.d(TAG,"[connectedApp] onSuccess " + resultStr);
                        CallbackAdapter.successCallback(0,resultStr,callback);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MatterLog.w(TAG,"[connectedApp] failure " + code + ": " + msg);
                        CallbackAdapter.successCallback(0,BaseDataResponse.buildWithMsg(code,msg),callback);
                    }
                });
    }


    /**
     * Reads the attributes chosen by buildAttributePaths and turns the answer into a QuickDevice
     * in a JSON body, adding sub-devices for device type 14.
     */
    private void handleMatterDeviceRequest(IVOptCallback callback,String deviceId,DeviceInfo deviceInfo,VivoMatterExtraInfo extraInfo,String requestType) {
        List<ChipAttributePath> chipClusterPaths = buildAttributePaths(extraInfo);
        QuickRequestProxy.handleMatterDeviceQuickRequest(AppContextHolder.activity, extraInfo.nid, extraInfo.dt, requestType, chipClusterPaths, new QuickDeviceRequestCallback() {
            @Override
            public void onSuccess(long nodeId, SimpleMatterDevice device) {
                // Device type 14 selects the layout that adds sub-devices; the same value also
                // selects the wildcard paths in buildAttributePaths.
                boolean isBridge = extraInfo.dt == 14;
                BaseDataResponse<QuickDevice> quickDeviceBaseDataResponse = new BaseDataResponse<>();
                quickDeviceBaseDataResponse.setCode(200);
                QuickDevice quickDevice = new QuickDevice();
                quickDevice.setDeviceId(deviceId);
                // A successful read marks the device online; names, icon and ids come from the
                // database row, not from the node.
                quickDevice.setOnline(1);
                quickDevice.setIcon(deviceInfo.getLogoUrl());
                quickDevice.setDeviceName(deviceInfo.getName() );
                quickDevice.setDeviceUuid(deviceInfo.getCpDeviceId());
                quickDevice.setClassName(deviceInfo.getClassName());
                quickDevice.setManufacturerId(deviceInfo.getManufacturerId());
                quickDevice.setCategory(deviceInfo.getCategory());
                quickDevice.setProductId(deviceInfo.getProductId());
                if(isBridge){
                    List<PropertyState> propertyStateList = device.getPropertyStateList();
                    for(PropertyState keys : propertyStateList){
                        quickDevice.addPropItem(keys);
                    }

                    // Sub-devices stored with this device's cpDeviceId as parent are indexed by
                    // their own cpDeviceId to match the node's sub-device uuids.
                    List<DeviceInfo> subDevicesList = DbUtils.querySubDeviceListWithParentCpId(deviceInfo.getCpDeviceId());
                    Map<String,DeviceInfo> subDevicesMap = new HashMap<>();
                    for(DeviceInfo subDevice : subDevicesList){
                        subDevicesMap.put(subDevice.getCpDeviceId(),subDevice);
                    }
                    List<SimpleSubMatterDevice> subMatterDevicesList = device.getDeviceList();
                    // Each sub-device reported by the node is joined with its database row; one
                    // with no row is logged and left out of the reply.
                    for(SimpleSubMatterDevice subDevice : subMatterDevicesList){
                        // get other information from db
                        QuickSubDevice quickSubDevice = new QuickSubDevice();
                        DeviceInfo temp = subDevicesMap.get(subDevice.getDeviceUuid());
                        if(temp == null){
                            VHomeLog.logInfo(TAG,subDevice.getDeviceUuid() + " query form db no data");
                            continue;
                        }
                        quickSubDevice.setCategory(temp.getCategory());
                        quickSubDevice.setDeviceName(temp.getName());
                        quickSubDevice.setDeviceUuid(temp.getCpDeviceId());
                        quickSubDevice.setClassName(temp.getClassName());
                        quickSubDevice.setIcon(temp.getLogoUrl());
                        quickSubDevice.setManufacturerId(temp.getManufacturerId());
                        // Sub-device online state comes from the node's reachability, 1 or 0,
                        // while the parent is always 1 on success.
                        quickSubDevice.setOnline(subDevice.isReachable() ? 1: 0);
                        quickSubDevice.setProductId(temp.getProductId());
                        quickSubDevice.setDeviceId(temp.getDeviceUid());
                        for(PropertyState ps : subDevice.getPropertyStateList()){
                            quickSubDevice.addPropItem(ps);
                        }
                        quickDevice.addSubItem(quickSubDevice);
                    }
                }else{
                    // Any other device type just copies its property states, with no sub-device
                    // list.
                    List<PropertyState> propertyStateList = device.getPropertyStateList();
                    for(PropertyState keys : propertyStateList){
                        quickDevice.addPropItem(keys);
                    }
                }
                quickDeviceBaseDataResponse.setData(quickDevice);
                String result = new Gson().toJson(quickDeviceBaseDataResponse);
                VHomeLog.logDebug(TAG,"[handleMatterQuickRequest] onSuccess = "
                        + result);
                CallbackAdapter.successCallback(0, result,callback);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the reply still carries a minimal device: id, offline state, category
                // and icon, with the error code as the response code.
                BaseDataResponse<QuickDevice> errorResponse = new BaseDataResponse<>();
                QuickDevice quickDevice = new QuickDevice();
                quickDevice.setDeviceId(deviceId);
                quickDevice.setOnline(0);
                quickDevice.setCategory(deviceInfo.getCategory());
                quickDevice.setIcon(deviceInfo.getLogoUrl());

                errorResponse.setCode(errorCode);
                errorResponse.setData(quickDevice);
                String result = new Gson().toJson(errorResponse);
                VHomeLog.logDebug(TAG,"[handleMatterQuickRequest] onError = "
                        + result);
                CallbackAdapter.successCallback(0, result,callback);
            }
        });
    }

    /**
     * Chooses which endpoint and cluster pairs to read, with every attribute of each cluster taken
     * as a wildcard.
     */
    private List<ChipAttributePath> buildAttributePaths(VivoMatterExtraInfo matterExtraInfo) {
        List<ChipAttributePath> chipClusterPaths = new ArrayList<>();
        // Device type 14 reads on any endpoint: the clusters FeatureProfile supports for type 14
        // plus cluster 40.
        if (matterExtraInfo.dt == 14) {
            List<Long> deviceClusterList = FeatureProfile.getInstance().getSupportClusters(14);
            List<Long> listOfClusters = new ArrayList<>(deviceClusterList);
            // The extra cluster is added to a copy, leaving the list FeatureProfile returned as it
            // was.
            listOfClusters.add(40L);
            for (long cluster : listOfClusters) {
                ChipAttributePath chipClusterPath = ChipAttributePath.newInstance(ChipPathId.forWildcard(), MatterPathInterface.getChipPathId(cluster), ChipPathId.forWildcard());
                chipClusterPaths.add(chipClusterPath);
            }
        } else if (MatterUtils.isBridgeDevice(matterExtraInfo)) {
            // A bridged temperature and humidity sensor reads clusters 57 and 47 on its own
            // endpoint, then each terminal node's supported clusters on that node's endpoint.
            if (FeatureProfile.isTempHumiditySensor(matterExtraInfo.dt)) {
                // vaf and its terminal nodes must be present for this branch.
                long eid = matterExtraInfo.vaf.eid;
                chipClusterPaths.add(ChipAttributePath.newInstance(MatterPathInterface.getChipPathId(eid),
                        MatterPathInterface.getChipPathId(57L), ChipPathId.forWildcard()));
                chipClusterPaths.add(ChipAttributePath.newInstance(MatterPathInterface.getChipPathId(eid),
                        MatterPathInterface.getChipPathId(47L), ChipPathId.forWildcard()));
                // For example two terminal nodes on endpoints 3 and 4, each supporting two
                // clusters, add four paths after the first two.
                for (TerminalNode node : matterExtraInfo.vaf.tns) {
                    List<Long> nodeClusterLists = FeatureProfile.getInstance().getSupportClusters(node.dt);
                    for (long clusterId : nodeClusterLists) {
                        chipClusterPaths.add(ChipAttributePath.newInstance(MatterPathInterface.getChipPathId(Long.valueOf(node.eid)),
                                MatterPathInterface.getChipPathId(clusterId), ChipPathId.forWildcard()));
                    }
                }
            } else {
                // Other bridged devices read their supported clusters plus cluster 57, all on the
                // endpoint from parseEndpointId.
                int endpointId = MatterUtils.parseEndpointId(matterExtraInfo);
                List<Long> deviceClusterList = FeatureProfile.getInstance().getSupportClusters(matterExtraInfo.dt);
                List<Long> listOfClusters = new ArrayList<>(deviceClusterList);
                listOfClusters.add(57L);
                for (long cluster : listOfClusters) {
                    chipClusterPaths.add(ChipAttributePath.newInstance(MatterPathInterface.getChipPathId(Long.valueOf(endpointId)),
                            MatterPathInterface.getChipPathId(cluster), ChipPathId.forWildcard()));
                }
            }
        } else {
            // Devices that are not bridged read their supported clusters on endpoint 1; for
            // example supported clusters [6, 8] give two paths, endpoint 1 with cluster 6 and
            // endpoint 1 with cluster 8.
            for (long cluster : FeatureProfile.getInstance().getSupportClusters(matterExtraInfo.dt)) {
                ChipAttributePath chipClusterPath = ChipAttributePath.newInstance(MatterPathInterface.getChipPathId(1L),
                        MatterPathInterface.getChipPathId(cluster), ChipPathId.forWildcard());
                chipClusterPaths.add(chipClusterPath);
            }
        }
        return chipClusterPaths;
    }

    /**
     * Tells whether a Wi-Fi frequency in MHz lies in the 5 GHz band used for the Is5G flag in
     * getWifiList.
     */
    public static boolean isDevicePortRange(int frequency) {
        // Both bounds are exclusive: 5180 gives true, while 4900, 5900 and 2437 give false.
        boolean is5G = (frequency > 4900
                && frequency < 5900);
        return is5G;
    }
}
