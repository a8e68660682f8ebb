/*
 * Routes device network configuration, device control and account authorization to one of two
 * starters, a quick-app (rpk) starter or a plugin-activity starter, chosen from flags on the
 * DeviceInfo. It also answers string-keyed requests that quick apps send in through an
 * IVOptCallback. registerListeners makes this singleton PluginManager's listener, so the
 * configuration-finished callback and quick-app lifecycle changes come back here. startConfig and
 * startAuth each open a ConfigSession that queues ConfigEvents; onConfigNetworkFinish adds a
 * success event, and a quick-app destroy or activity state 1 reports the queued events, clears
 * them and drops the session. A successful bind is also kept as a pending broadcast Intent, which
 * resendDeviceInfo can send again until clearPendingIntent matches its timestamp. The session
 * field is guarded by the singleton's monitor and the pending intent by the instance's own
 * monitor, which is the same object when reached through getInstance.
 */
package com.vivo.vhome.iot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.vivo.hybrid.HybridDriver;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkDeviceBindData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.iot.sdk.core.iotfaces.IPluginManagerListener;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.appnotify.AppNotifyManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.BindFinishEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.controller.PluginReader;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.HostSimulator;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.health.db.DataManager;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.server.response.OtaCheckVersionResult;
import com.vivo.vhome.server.response.OtaUpgradeVersionResult;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DeviceIdHelper;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Iterator;
import java.util.HashMap;

public class IotController implements IPluginManagerListener, IotOperation {

    /**
     * Created eagerly. getInstance hands out this object, and every session-guarding block
     * synchronizes on it.
     */
    private static IotController sInstance = new IotController();

    public static IotController getInstance() {
        return sInstance;
    }

    /**
     * The one live configuration or authorization session. startConfig and startAuth replace it,
     * and the quick-app listener sets it to null after reporting its events. Read and write it
     * only while holding sInstance.
     */
    private ConfigSession session;

    /**
     * The rpk flag is tested before the plugin flag in every start method, so the rpk starter wins
     * when a device has both flags set.
     */
    private IotOperation pluginStarter = new ActivityStarter();
    private IotOperation rpkStarter = new QuickAppStarter();

    /**
     * Last configuration-finished broadcast, kept so resendDeviceInfo can send it again. It stays
     * until clearPendingIntent is called with its exact "config_time".
     */
    private Intent pendingIntent;
    /**
     * Device from the last startConfig. resendDeviceInfo attaches it under "reSendDeviceInfo", and
     * it is nulled together with the pending intent.
     */
    private DeviceInfo deviceInfo;
    /**
     * Copied into the finish broadcast as "config_from_cls". It stays empty until setConfigClass
     * is called.
     */
    private String configClass = "";
    /**
     * Set false by startConfig and true by onConfigNetworkFinish. Once it is true,
     * sendSportConfigFailed sends nothing.
     */
    private boolean configFinished = false;

    /**
     * Must run before any configuration starts. Without it, neither the finish callback nor
     * quick-app state changes reach this object, so sessions are never reported or cleared.
     */
    public void registerListeners() {
        PluginManager.getInstance().setPluginManagerListener(this);
        PluginManager.getInstance().setQuickStateListner(quickAppListener);
    }

    /**
     * Resolves the SDK path from the plugin's manufacturer id, or from the device's when the
     * plugin's is empty. For example, plugin id "" and device id "m1" give getSdkPath("m1"). The
     * vendor id always comes from the device.
     */
    public static SdkPluginInfo buildSdkPluginInfo(DeviceInfo deviceInfo, PluginInfo pluginInfo) {
        String apkDownloadPath;
        if (!TextUtils.isEmpty(pluginInfo.getManufacturerId())) {
            apkDownloadPath = SdkHelper.getSdkPath(pluginInfo.getManufacturerId());
        } else {
            apkDownloadPath = SdkHelper.getSdkPath(deviceInfo.getManufacturerId());
        }
        SdkVendorInfo vendorInfo = new SdkVendorInfo();
        vendorInfo.setVendorID(deviceInfo.getManufacturerId());
        // In every branch, the package set on the vendor info is the plugin's rpk package name
        // when that is non-empty, and otherwise its SDK package name. The rpk flags in b do not
        // change that outcome.
        boolean b = deviceInfo.configUseRpk() || deviceInfo.controlUseRpk();
        if (b || !TextUtils.isEmpty(pluginInfo.getRpkPackageName())) {
            if (!TextUtils.isEmpty(pluginInfo.getRpkPackageName())) {
                vendorInfo.setRpkPackageName(pluginInfo.getRpkPackageName());
            } else {
                vendorInfo.setRpkPackageName(pluginInfo.getSdkPackageName());
            }
        } else {
            vendorInfo.setRpkPackageName(pluginInfo.getSdkPackageName());
        }

        SdkPluginInfo sdkPluginInfo = new SdkPluginInfo(vendorInfo);
        sdkPluginInfo.setApkDownloadPath(apkDownloadPath);
        sdkPluginInfo.setmVerifyKey(pluginInfo.getSignDigest());
        // When the plugin carries no sign digest, the verify key becomes the MD5 of the file at
        // the resolved SDK path.
        if (TextUtils.isEmpty(sdkPluginInfo.getmVerifyKey())) {
            sdkPluginInfo.setmVerifyKey(Md5Utils2.getMd5ByFile(new File(apkDownloadPath)));
        }
        // A version code that does not parse as an integer falls back to 1: "12" gives 12, "12a"
        // gives 1.
        int versionCode = 1;
        try {
            versionCode = Integer.valueOf(pluginInfo.getVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        sdkPluginInfo.setVersionCode(versionCode);
        sdkPluginInfo.setPkgName(pluginInfo.getSdkPackageName());
        sdkPluginInfo.setSignature(pluginInfo.getSignature());
        return sdkPluginInfo;
    }

    @Override
    public void onConfigNetworkFinish(SdkDeviceInfo sdkDeviceInfo, SdkDeviceBindData bindData) {
        configFinished = true;
        // With either argument null, nothing else happens: no session event, no broadcast, no
        // saved device.
        if (sdkDeviceInfo == null || bindData == null) {
            VHomeLog.logVerbose("IotController", "[onConfigNetworkFinish] null " + (sdkDeviceInfo == null));
            return;
        }

        if (VHomeApplication.getInstance().isDebuggable()) {
            VHomeLog.logNotifyError("IotController", "[快应用回调给物联 onConfigNetworkFinish] bindData:" + bindData+ ", device info = " + sdkDeviceInfo+ ", " + bindData.getResultCode() + ", vendor = " + sdkDeviceInfo.getSdkVendorInfo().getVendorID());
        }

        // Debug builds log the whole bind and device objects. Other builds log only their names,
        // result code and vendor id.
        if (VHomeLog.debugBuild) {
            VHomeLog.logVerbose("IotController", "[onConfigNetworkFinish] bindData:" + bindData + ", device info = " + sdkDeviceInfo + ", " + bindData.getResultCode() + ", vendor = " + sdkDeviceInfo.getSdkVendorInfo().getVendorID());
        } else {
            VHomeLog.logVerbose("IotController", "[onConfigNetworkFinish] bindData:" + bindData.getDeviceName() + ", device info = " + sdkDeviceInfo.getDeivceName() + ", " + bindData.getResultCode() + ", vendor = " + sdkDeviceInfo.getSdkVendorInfo().getVendorID());
        }

        // Only result code 0 counts as a bind. Any other code returns here without a session
        // event, broadcast or save.
        if (bindData.getResultCode() != 0) {
            return;
        }

        ConfigSession currentSession = getCurrentSession();

        if (currentSession != null) {
            // Only queued here. It reaches DataReportHelper later, when the quick-app listener
            // flushes the session, and only if the guide events hold no "config_success".
            currentSession.addEvent(new ConfigEvent("config_success", null));
        }

        // A new local DeviceInfo shadows the field of the same name. It is filled purely from the
        // bind data and the SDK device info.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setCpDeviceId(bindData.getDeviceUuid());
        deviceInfo.setName(bindData.getDeviceName());
        deviceInfo.setCpDeviceType(bindData.getDeviceCategory());
        deviceInfo.setConfigNetworkFrom(sdkDeviceInfo.getFrom());
        deviceInfo.setExtraJson(bindData.getExtraJson());

        // Maps the quick app's rpk package back to a manufacturer id through PluginSdkManager.
        // When no mapping exists, the SDK vendor id is used.
        String vendorID = sdkDeviceInfo.getSdkVendorInfo().getRpkPackageName();
        String manufacturerId = PluginSdkManager.getInstance().getManufacturerIdByPackage(vendorID);
        if (TextUtils.isEmpty(manufacturerId)) {
            manufacturerId = sdkDeviceInfo.getSdkVendorInfo().getVendorID();
        }
        deviceInfo.setManufacturerId(manufacturerId);

        Intent intent = new Intent();
        intent.setAction("com.vivo.vhome.ACTION_CONFIGNETWORK_FINISH");
        intent.putExtra("config_from_cls", configClass);
        intent.putExtra("device_item", deviceInfo);
        // "config_time" identifies this broadcast. clearPendingIntent compares it to decide
        // whether the stored intent is the one a receiver has shown.
        intent.putExtra("config_time", System.currentTimeMillis());

        // In union-debug mode, the configured device is swapped for the debug device and its
        // detail page opens directly. No broadcast is sent and no pending intent is kept.
        if (UnionDebug.isEnabled()) {
            deviceInfo = UnionDebug.getDebugDeviceInfo();
            IntentUtils2.gotoDeviceDetail(VHomeApplication.getInstance(), deviceInfo, 1, "iot", "");
            UnionDebug.finishDebug();
        } else {
            // Stored before the broadcast goes out, so a receiver that calls clearPendingIntent at
            // once finds it.
            synchronized (this) {
                pendingIntent = intent;
            }
            IntentUtils2.sendLocalBroadcast(AppContextHolder.context, intent);
        }

        // Runs in both branches. In debug mode it saves the debug device rather than the one built
        // from bind data.
        DeviceStatusManager.getInstance().saveNewDeviceInfo(deviceInfo);
    }

    @Override
    public void jumpMainPage(String classname) {
        // Brings this app's launch activity to the front with CLEAR_TOP, then posts NormalEvent
        // 4118. A null launch intent or a failed start ends in the catch, and the event is not
        // posted.
        VHomeLog.logVerbose("IotController", "[jumpMainPage] s:" + classname);

        Intent tmpIntent = VHomeApplication.getInstance().getPackageManager().getLaunchIntentForPackage(VHomeApplication.getInstance().getPackageName());
        try {
            tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            VHomeApplication.getInstance().startActivity(tmpIntent);
            RxBus.getInstance().post(new NormalEvent(4118));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request(Bundle bundle, final IVOptCallback callback, String manufacturer, String manufacturerId) {
        // A null bundle is rejected first, since every branch reads from it.
        if (bundle == null) {
            CallbackAdapter.errorCallback(-1, "[request] bundle null", callback);
            return;
        }
        // The caller passes only when it is the special authorization tag (the one
        // callerManufacturerId also tests) or when manufacturer equals a non-null manufacturerId.
        // For example, "x"/"x" passes, while "x"/"y" and null/null are rejected.
        if (!TextUtils.equals(manufacturer, "vivo_auth_cp") && !(TextUtils.equals(manufacturerId, manufacturer) && manufacturer != null)) {
            CallbackAdapter.errorCallback(-1, "[request] bundle FIST CHECK error vendor Error", callback);
            return;
        }
        final String vivoClientIntent = bundle.getString("vivo_client_Intent");
        if (TextUtils.isEmpty(vivoClientIntent)) {
            CallbackAdapter.errorCallback(-1, "[request] vivoClientIntent null", callback);
            return;
        }

        // Bundle contents are logged only in debug builds.
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug("IotController", "[request], bundle = " + bundle);
        }

        switch (vivoClientIntent) {
            // These three token actions send the action with params set to a single space.
            // queryDeviceToken then finds no JSON object under "params" and sends an empty params
            // string to the server.
            case "device/network/token/query":
            case "user/token/get":
            case "user/account/unbind":
                try {
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("action", vivoClientIntent);
                    paramJson.put("params", " ");
                    // For ordinary callers this is their own manufacturerId. Only the
                    // authorization tag may name another manufacturer through the bundle's
                    // "manufacturerId".
                    String mid = callerManufacturerId(bundle, "manufacturerId", manufacturer, manufacturerId);
                    queryDeviceToken(paramJson.toString(), mid, callback);
                } catch (JSONException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[request] queryDeviceToken e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "user/account/bind":
                // Binding needs an openId. When none is cached, checkLogin runs first, and the
                // openId is checked again after a successful login before the same request is
                // built.
                if (TextUtils.isEmpty(AccountManager2.getInstance().getOpenId())) {
                    AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                        @Override
                        public void onIsLogin(boolean b) {
                            if (b) {
                                if (TextUtils.isEmpty(AccountManager2.getInstance().getOpenId())) {
                                    CallbackAdapter.errorCallback(IotErrorMessages.CODE_OPENID_EMPTY, IotErrorMessages.getMessage(IotErrorMessages.CODE_OPENID_EMPTY), callback);
                                } else {
                                    try {
                                        JSONObject paramJson = new JSONObject();
                                        paramJson.put("action", vivoClientIntent);
                                        // The bundle's "code" travels as params {"code": code}. A
                                        // missing code puts null into the JSON object, which
                                        // JSONObject treats as removing the key.
                                        String code = bundle.getString("code");
                                        JSONObject paramData = new JSONObject();
                                        paramData.put("code", code);
                                        paramJson.put("params", paramData);
                                        String mid = callerManufacturerId(bundle, "manufacturerId", manufacturer, manufacturerId);
                                        queryDeviceToken(paramJson.toString(), mid, callback);
                                    } catch (JSONException e) {
                                        VHomeLog.logDebugWithThrowable("IotController", "[request] user/account/bind, e = ", e);
                                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                                    }
                                }
                            } else {
                                CallbackAdapter.errorCallback(IotErrorMessages.CODE_NOT_LOGGED_IN, IotErrorMessages.getMessage(IotErrorMessages.CODE_NOT_LOGGED_IN), callback);
                            }
                        }
                    });
                } else {
                    try {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("action", vivoClientIntent);
                        String code = bundle.getString("code");
                        JSONObject paramData = new JSONObject();
                        paramData.put("code", code);
                        paramJson.put("params", paramData);
                        String mid = callerManufacturerId(bundle, "manufacturerId", manufacturer, manufacturerId);
                        queryDeviceToken(paramJson.toString(), mid, callback);
                    } catch (JSONException e) {
                        VHomeLog.logDebugWithThrowable("IotController", "[request] user/account/bind, e = ", e);
                        CallbackAdapter.errorCallback(-1, e.toString(), callback);
                    }
                }

                break;
            case "device/manufacturer/list":
                try {
                    String inputMid = bundle.getString("manufacturerId");
                    // The count goes back as a decimal string, e.g. 3 devices give "3". It is
                    // answered only when the caller's manufacturer equals its manufacturerId, and
                    // it counts devices of the bundle's "manufacturerId" for the current openId.
                    if (TextUtils.equals(manufacturer, manufacturerId)) {
                        callback.onSccuess(0, countManufacturerDevices(inputMid) + "");
                    }
                } catch (RemoteException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "device/manufacturer/list, e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;

            case "device/info/bind/query":
                try {
                    String cpDeviceId = bundle.getString("cpDeviceId");
                    String deviceId = bundle.getString("deviceId");
                    // The ids are written twice: at top level, where queryDeviceUniversal reads
                    // them back, and inside "params", which is sent as the request body. "tagId"
                    // is added only when the bundle holds that key.
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("action", vivoClientIntent);
                    paramJson.put("cpDeviceId", cpDeviceId);
                    paramJson.put("deviceId", deviceId);
                    JSONObject paramData = new JSONObject();
                    paramData.put("cpDeviceId", cpDeviceId);
                    paramData.put("deviceId", deviceId);
                    if (bundle.containsKey("tagId")) {
                        String tagId = bundle.getString("tagId");
                        paramData.put("tagId", tagId);
                    }
                    paramJson.put("params", paramData);
                    String mid = callerManufacturerId(bundle, "manufacturerId", manufacturer, manufacturerId);
                    queryDeviceUniversal(paramJson.toString(), mid, callback);
                } catch (JSONException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[iotDeviceUniversal], e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "location":
                // The query runs asynchronously. This catch covers only failures thrown while
                // starting it; the location result or error arrives later through the callback.
                try {
                    queryLocation(callback);
                } catch (Exception e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[request] location, e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "getPhoneNumber":
                try {
                    // Returns the account's phone number as given, with status 0.
                    callback.onSccuess(0, AccountManager2.getInstance().getPhoneNumber());
                } catch (RemoteException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[getPhoneNumber], e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "app/notify/list"://获取App列表
                try {
                    // Returns AppNotifyManager's app list string, with status 0.
                    callback.onSccuess(0, AppNotifyManager.getAppList());
                } catch (RemoteException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[app/notify/list], e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "app/notify/list/getBitmap"://获取App图标
                try {
                    // Looks up the icon of the package named by "app_pkg" and returns the string
                    // from AppNotifyManager as given.
                    String appPackage = bundle.getString("app_pkg");
                    String AppBitmapSting = AppNotifyManager.getAppBitmapSting(appPackage);
                    callback.onSccuess(0, AppBitmapSting);
                } catch (RemoteException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[ACTION_APP_NOTIFY_LIST_BITMAP], e = ", e);
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "account/relate":
                String authCode = bundle.getString("auth_code");
                // This action reads "manufacturer_id", unlike the "manufacturerId" key used by the
                // token and device-query actions.
                final String manufacturerCode = callerManufacturerId(bundle, "manufacturer_id", manufacturer, manufacturerId);
                try {
                    JSONObject paramData = new JSONObject();
                    paramData.put("code", authCode);
                    RequestHelper.queryDeviceToken(manufacturerCode, "user/account/bind", paramData.toString(), new RequestHelper.ResultCallback() {
                        @Override
                        public void onResponse(int code, Object obj) {
                            VHomeLog.logDebug("IotController", "onResponse :  code = " + code + ", obj = " + obj);
                            try {
                                // Any nonzero response code gives the caller onError(-1, ""). Code
                                // 0 posts NormalEvent 4152, records the manufacturer as
                                // authorized, and returns the response text.
                                if (code != 0) {
                                    callback.onError(-1, "");
                                } else {
                                    RxBus.getInstance().post(new NormalEvent(4152));
                                    //保存授权成功的厂商
                                    VHomeUtils.addAuthedVendor(manufacturerCode);
                                    //回调给快应用
                                    callback.onSccuess(0, obj.toString());
                                }
                                // The finish-auth report is sent for both outcomes, with "1" for
                                // code 0 and "0" otherwise, but only when AuthManager has an item
                                // for this manufacturer.
                                AuthItemInfo authItemInfo = AuthManager.getInstance().getAuthItem(manufacturerCode);
                                if (authItemInfo != null) {
                                    DataReportHelper.reportFinishAuthPage(2, authItemInfo.manufacturerShortName, code == 0 ? "1" : "0");
                                }
                            } catch (RemoteException e) {
                                VHomeLog.logDebugWithThrowable("IotController", "[account/relate], e = ", e);
                            }
                        }
                    });
                } catch (JSONException e) {
                    VHomeLog.logDebugWithThrowable("IotController", "[bindAccount], e = ", e);
                }
                break;
            case "castscreen": // 快应用投屏
                // Starts casting to the bundle's "ip" and sends no answer to the callback.
                String ip = bundle.getString("ip");
                DlnaDeviceScanner.getInstance().castScreenWithIp(ip);
                break;
            case "dataReport": { //统一的数据上报
                // "reportData" is parsed with Gson into DataReportHelper.ReportData and handed on.
                // No answer goes to the callback.
                String reportData = bundle.getString("reportData");
                Gson gson = new Gson();
                DataReportHelper.ReportData data = gson.fromJson(reportData, DataReportHelper.ReportData.class);
                DataReportHelper.handleReport(data);
                break;
            }
            case "getUserInfo"://获取登录信息
                try {
                    JSONObject data = new JSONObject();
                    String openId = AccountManager2.getInstance().getOpenId();
                    // The stored-preference fallback applies only when the account openId is empty
                    // and the caller is one particular manufacturer tag. In that case, an empty
                    // stored value triggers a login and answers with the account's openId after
                    // it.
                    boolean useVerOpenId = TextUtils.isEmpty(openId) && TextUtils.equals(manufacturer, "haier");
                    if (useVerOpenId) {
                        openId = SharedPreferencesUtils.getString3("o", "", "a");
                        if (TextUtils.isEmpty(openId)) {
                            // no stored openid: log in first, then answer with the account's openid
                            AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                                @Override
                                public void onIsLogin(boolean b) {
                                    if (b) {
                                        JSONObject data = new JSONObject();
                                        String openId = AccountManager2.getInstance().getOpenId();
                                        if (!TextUtils.isEmpty(openId)) {
                                            try {
                                                data.put("iotOpenId", openId);
                                                data.put("iotToken", AccountManager2.getInstance().getAccessToken());
                                                callback.onSccuess(0, data.toString());
                                            } catch (Exception e) {
                                                CallbackAdapter.errorCallback(IotErrorMessages.CODE_JSON_ERROR, e.toString(), callback);
                                            }
                                        } else {
                                            CallbackAdapter.errorCallback(IotErrorMessages.CODE_OPENID_EMPTY, IotErrorMessages.getMessage(IotErrorMessages.CODE_OPENID_EMPTY), callback);
                                        }
                                    } else {
                                        CallbackAdapter.errorCallback(IotErrorMessages.CODE_NOT_LOGGED_IN, IotErrorMessages.getMessage(IotErrorMessages.CODE_NOT_LOGGED_IN), callback);
                                    }
                                }
                            });
                        } else {
                            // The answer for the fallback path is the stored openId together with
                            // the current access token.
                            data.put("iotOpenId", openId);
                            data.put("iotToken", AccountManager2.getInstance().getAccessToken());
                            callback.onSccuess(0, data.toString());
                        }
                    } else {
                        data.put("iotOpenId", openId);
                        data.put("iotToken", AccountManager2.getInstance().getAccessToken());

                        // With an openId present, or for any other caller, the data is returned
                        // only to an allow-list of caller tags: several exact matches plus one
                        // prefix match. Every other caller gets "vendorID is error".
                        if (TextUtils.equals(manufacturer, "haixin") || manufacturer.startsWith("tuya")
                                || TextUtils.equals(manufacturer, "joviIotPlat")
                                || TextUtils.equals(manufacturer, "haier")
                                || TextUtils.equals(manufacturer, "vivo_auth_cp")) {

                            callback.onSccuess(0, data.toString());
                        } else {
                            CallbackAdapter.errorCallback(-1, "vendorID is error :" + manufacturer, callback);
                        }
                        // A plain return, which has the same effect as the break for this case.
                        return;
                    }
                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "iotRequest": {
                String url = bundle.getString("url");
                // The URL must be non-empty and start with one of two path prefixes. Anything else
                // is rejected before a network call is made.
                if (TextUtils.isEmpty(url)
                        || !(url.startsWith("/api/quickApp") || url.startsWith("/iotplat/cloud"))) {
                    CallbackAdapter.errorCallback(-1, "params url invalid", callback);
                    return;
                }
                final String cpDeviceId = bundle.getString("cpDeviceId");
                final String deviceId = bundle.getString("deviceId");
                final String action = bundle.getString("action");
                final String params = bundle.getString("params");
                // Passes the caller's manufacturer tag, URL, ids, action and params straight to
                // RequestHelper.requestQuickData.
                RequestHelper.requestQuickData(manufacturer, url, cpDeviceId, deviceId, action, params, new RequestHelper.ResultCallback() {
                    @Override
                    public void onResponse(int code, Object result) {
                        VHomeLog.logDebug("IotController", "rep : " + action + ", code = " + " quickParams = " + params + code);
                        try {
                            // The result is cast to String and always answered as success with
                            // status 0. The response code appears only in the log.
                            callback.onSccuess(0, (String) result);
                        } catch (RemoteException e) {
                            VHomeLog.logDebugWithThrowable("IotController", "[iotRequest], requestQuickData e = ", e);
                        }
                    }
                });
                break;
            }
            case "iotHealthRequest":
                String cpDeviceId2 = bundle.getString("cpDeviceId");
                String deviceId2 = bundle.getString("deviceId");
                String action2 = bundle.getString("action");
                // "UPLOAD" uploads stored samples for this manufacturer. Any other action saves
                // the bundle's "data" parcelables under the given ids and action. In both cases
                // DataManager answers the callback.
                if (TextUtils.equals(action2, "UPLOAD")) {
                    DataManager.getInstance().uploadSamples(manufacturer, callback);
                } else {
                    Parcelable[] parcelableArray = bundle.getParcelableArray("data");
                    DataManager.getInstance().saveParcelables(manufacturer, cpDeviceId2, deviceId2, action2, parcelableArray, callback);
                }

                break;
            case "wifiChoose":
                String productId = bundle.getString("productId");
                if (TextUtils.isEmpty(productId)) {
                    CallbackAdapter.errorCallback(-1, "[request] productId is null", callback);
                    return;
                }
                // The device is looked up by "productId". A missing id or an unknown product is
                // answered with an error.
                DeviceInfo deviceInfo = DbUtils.loadDeviceListByProductId(productId);
                if (deviceInfo == null) {
                    CallbackAdapter.errorCallback(-1, "[request] deviceInfo is null", callback);
                    return;
                }
                // The callback is parked in CallbackAdapter's single static slot for the Wi-Fi
                // page to answer later. A second request made before then overwrites it.
                CallbackAdapter.sCallback = callback;
                IntentUtils2.gotoWifiConnection(AppContextHolder.context, deviceInfo, 1, "plugin", false);
                break;
            case "gotoFeedBack":
                // Opens the FAQ page and sends no answer to the callback.
                IntentUtils2.gotoFaq(VHomeApplication.getInstance());
                break;
            case "getAccount":
                try {
                    // Only one fixed caller tag may read the account data.
                    if (!TextUtils.equals(manufacturer, "wja_vivo")) {
                        CallbackAdapter.errorCallback(-1, "vendorID is error", callback);
                        return;
                    }
                    JSONObject data = new JSONObject();
                    data.put("iotOpenId", AccountManager2.getInstance().getOpenId());
                    data.put("iotToken", AccountManager2.getInstance().getAccessToken());

                    String deviceId = DeviceIdHelper.getImei();
                    // The same identifier goes into "iotVaid" on Android Q or later and into
                    // "iotImei" before Q. The other field is left as an empty string.
                    String imei = VHomeUtils.isAndroidQOrLater() ? "" : deviceId;
                    String vaid = VHomeUtils.isAndroidQOrLater() ? deviceId : "";
                    data.put("iotUfsid", DeviceIdHelper.getEmmcId());
                    data.put("iotImei", imei);
                    data.put("iotVaid", vaid);
                    // 提供用户名
                    data.put("iotUerName", AccountManager2.getInstance().getNickname());
                    // 提供登录状态
                    int status = AccountManager2.getInstance().isLoggedIn() ? 1 : 0;
                    data.put("iotIsLogin", status);
                    callback.onSccuess(0, data.toString());
                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "getAddedDevice":
                // Devices are selected by the caller's manufacturer tag and the current openId,
                // then serialized with Gson. A null list is an error, while an empty list comes
                // back as "[]".
                ArrayList<DeviceInfo> deviceInfos = DbUtils.loadDevicesWithManufacturerId(manufacturer, AccountManager2.getInstance().getOpenId());
                if (deviceInfos == null) {
                    CallbackAdapter.errorCallback(-1, "data is null", callback);
                    return;
                }
                CallbackAdapter.successCallback(0, new GsonBuilder().create().toJson(deviceInfos), callback);
                break;
            case "ota_check_upgrade": //Ota检查升级
                String upgradeDeviceId = bundle.getString("deviceId");
                // Bundle.getInt returns 0 when "otaCurrentVersionCode" is absent, so the server
                // then receives version 0.
                int currentVersionCode = bundle.getInt("otaCurrentVersionCode");
                RequestHelper.otaCheck(upgradeDeviceId, currentVersionCode, new RequestHelper.DataCallback<OtaCheckVersionResult>() {
                    @Override
                    public void onResponse(BaseDataResponse<OtaCheckVersionResult> result) {
                        // A null response becomes an error. Otherwise only the data part of the
                        // response is serialized back, even when it is null.
                        if (result == null) {
                            CallbackAdapter.errorCallback(-1, "result is null", callback);
                            return;
                        }

                        VHomeLog.logDebug("IotController", "otaCheck onResponse: " + result.toString());

                        Gson gson = new GsonBuilder().create();
                        CallbackAdapter.successCallback(0, gson.toJson(result.getData()), callback);
                    }
                });
                break;
            case "ota_upgrade_version": //Ota固件升级版本查询
                String upgradefirmwareDeviceId = bundle.getString("deviceId");
                int firmCurrentVersionCode = bundle.getInt("otaCurrentVersionCode");
                // Same handling as the OTA check: a null response gives an error, and otherwise
                // the data list is returned as JSON.
                RequestHelper.getOtaUpgradeVersion(upgradefirmwareDeviceId, firmCurrentVersionCode, new RequestHelper.DataCallback<List<OtaUpgradeVersionResult>>() {
                    @Override
                    public void onResponse(BaseDataResponse<List<OtaUpgradeVersionResult>> result) {
                        if (result == null) {
                            CallbackAdapter.errorCallback(-1, "result is null", callback);
                            return;
                        }

                        VHomeLog.logDebug("IotController", "getOtaUpgradeVersion onResponse: " + result.toString());

                        Gson gson = new GsonBuilder().create();
                        CallbackAdapter.successCallback(0, gson.toJson(result.getData()), callback);
                    }
                });
                break;

            case "ota_upgrade_success_report": //上报固件版本升级成功状态
                String upgradeDeviceId2 = bundle.getString("deviceId");
                // "otaUpgradeId" also defaults to 0 when absent.
                int upgradeId = bundle.getInt("otaUpgradeId");

                // The upload id and device id are sent to the server, and the response data comes
                // back as JSON.
                RequestHelper.reportOtaUpgradeSuccess(upgradeDeviceId2, upgradeId, new RequestHelper.DataCallback<Object>() {
                    @Override
                    public void onResponse(BaseDataResponse<Object> result) {
                        if (result == null) {
                            CallbackAdapter.errorCallback(-1, "result is null", callback);
                            return;
                        }

                        VHomeLog.logDebug("IotController", "otaUpgradeSuccessReport onResponse: " + result.toString());

                        Gson gson = new GsonBuilder().create();
                        CallbackAdapter.successCallback(0, gson.toJson(result.getData()), callback);
                    }
                });
                break;

            case "iotFileUpload": //上传文件
                // "files" is the bundle's string list of file paths. The upload result is cast to
                // String and answered as success with status 0.
                final List<String> files = bundle.getStringArrayList("files");
                RequestHelper.uploadFiles(files, new RequestHelper.ResultCallback() {
                    @Override
                    public void onResponse(int code, Object result) {
                        VHomeLog.logDebug("IotController", "rep : " + "quickAction code = " + code + " quickParams = " + files);
                        try {
                            callback.onSccuess(0, (String) result);
                        } catch (RemoteException e) {
                            VHomeLog.logDebugWithThrowable("IotController", "[iotRequest], requestQuickData e = ", e);
                        }
                    }
                });
                break;
            case "cp_auth_stats"://查询授权绑定信息
                // The authorization status is queried for the manufacturer chosen by
                // callerManufacturerId from "manufacturer_id", with an empty params string. The
                // result text is always answered as success.
                RequestHelper.queryAccountLinked(callerManufacturerId(bundle, "manufacturer_id", manufacturer, manufacturerId),
                        "user/auth/status", "", new RequestHelper.ResultCallback() {
                            @Override
                            public void onResponse(int code, Object result) {
                                String json = result.toString();
                                CallbackAdapter.successCallback(0, json, callback);
                            }
                        });
                break;
            default:
                // Any action string not listed above ends here with an error.
                CallbackAdapter.errorCallback(-1, "noValid vivoClientIntent", callback);
                break;
        }
    }

    /**
     * Returns 0 for an empty id, for a null device list, and whenever loading the list throws.
     */
    private int countManufacturerDevices(String mid) {
        int count = 0;
        try {
            if (!TextUtils.isEmpty(mid)) {
                List<DeviceInfo> deviceInfos = DbUtils.loadDeviceListByManufacturerId(AccountManager2.getInstance().getOpenId(), mid);
                count = deviceInfos == null ? 0 : deviceInfos.size();
            }
        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable("IotController", "[queryManufacturerDeviceCount], Exception = ", e);
        }
        return count;
    }

    /**
     * Only the authorization tag may name the manufacturer through the bundle. For example, caller
     * "x" with registered id "m1" always gets "m1", whatever the bundle holds.
     */
    private static String callerManufacturerId(Bundle bundle, String key, String manufacturer, String manufacturerId) {
        if (TextUtils.equals(manufacturer, "vivo_auth_cp")) {
            return bundle.getString(key);
        }
        return manufacturerId;
    }

    /** Report source 1, as the host's other "iot" entries pass. */
    public void startConfig(Activity activity, DeviceInfo deviceInfo, PluginInfo info,
                            IOperationCallback originalCallback, String configFrom) {
        // Delegates with report source 1.
        startConfig(activity, deviceInfo, info, originalCallback, configFrom, 1);
    }

    @Override
    public void startConfig(Activity activity,
                            final DeviceInfo deviceInfo,
                            PluginInfo info,
                            final IOperationCallback originalCallback,
                            String configFrom,
                            int rs) {
        // Resets the finished flag and records the source and device for the sport-failure check
        // and resendDeviceInfo. It then restarts PluginReader's queue before choosing a starter.
        configFinished = false;
        this.configFrom = configFrom;
        this.deviceInfo = deviceInfo;
        PluginReader.getInstance().restartQueue();

        IotOperation starter = null;
        if (deviceInfo.configUseRpk()) {
            starter = rpkStarter;
        } else if (deviceInfo.configUsePlugin()) {
            starter = pluginStarter;
            // This changes the caller's PluginInfo: an empty rpk package name becomes the SDK
            // package name for this and later uses.
            if (TextUtils.isEmpty(info.getRpkPackageName())) {
                info.setRpkPackageName(info.getSdkPackageName());
            }
        }

        // The new session replaces any earlier one without reporting the earlier one's queued
        // events.
        String sessionId = UUID.randomUUID().toString();
        synchronized (sInstance) {
            session = new ConfigSession(sessionId, rs, deviceInfo);
        }

        // Forwards each result to the caller's callback and skips the call when that callback is
        // null.
        final IOperationCallback callback = new IOperationCallback() {

            @Override
            public void onSccuess(int status, String s) {
                if (originalCallback != null) {
                    originalCallback.onSccuess(status, s);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (originalCallback != null) {
                    originalCallback.onError(i, s);
                }
            }

            @Override
            public void onTimeout(int i, String s) {
                if (originalCallback != null) {
                    originalCallback.onTimeout(i, s);
                }
            }
        };

        // The guide-page event is queued only when a starter was found, and before the starter
        // runs, so it is in place for the session's later report.
        if (starter != null) {
            synchronized (sInstance) {
                if (session != null) {
                    session.addEvent(new ConfigEvent("config_guide_page_show", null));
                }
            }
            starter.startConfig(activity, deviceInfo, info, callback, configFrom, rs);
        } else {
            // With neither config flag set, the caller gets onError(-1) with the device text.
            String error = "can not found any starter for device config page : " + deviceInfo.toString();
            VHomeLog.logErrorWithTag("IotController", error);
            callback.onError(-1, error);
        }
    }

    /**
     * Holds one configuration session's id, report source and device, plus two event lists. Events
     * queued with addEvent are reported by reportPendingEvents only for names that the guide list,
     * filled through addGuideEvent, does not already hold.
     */
    public static class ConfigSession {

        public final String sessionId;
        public final DeviceInfo deviceInfo;

        public int rs;
        /**
         * Vector makes each single add, clear or iteration step synchronized. The surrounding
         * session lock still guards the calls from the quick-app listener.
         */
        private Vector<ConfigEvent> guideEvents = new Vector<>();
        private Vector<ConfigEvent> eventQueue = new Vector<>();

        public ConfigSession(String sessionId, int rs, DeviceInfo deviceInfo) {
            this.sessionId = sessionId;
            this.rs = rs;
            this.deviceInfo = deviceInfo;
        }

        /**
         * Matches on name only and ignores the value. A second "config_click" with a different
         * value is therefore treated as a duplicate.
         */
        private boolean containsEvent(Vector<ConfigEvent> events, ConfigEvent event) {
            if (events != null && event != null) {
                for (ConfigEvent e : events) {
                    if (TextUtils.equals(e.name, event.name)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private ConfigEvent findEvent(Vector<ConfigEvent> events, String name) {
            for (ConfigEvent e : events) {
                if (TextUtils.equals(name, e.name)) {
                    return e;
                }
            }
            return null;
        }

        /**
         * Requires both name and value to match, e.g. ("config_click", "103") does not match
         * ("config_click", null).
         */
        private ConfigEvent findEventByValue(Vector<ConfigEvent> events, String name, String value) {
            for (ConfigEvent e : events) {
                if (TextUtils.equals(name, e.name) && TextUtils.equals(value, e.value)) {
                    return e;
                }
            }
            return null;
        }

        public void addGuideEvent(ConfigEvent event) {
            // Adds to the guide list, skipping null events and names already present.
            if (event != null && !containsEvent(guideEvents, event)) {
                guideEvents.add(event);
            }
        }

        public void addEvent(ConfigEvent event) {
            // Keeps only the first event of each name, so its timestamp is the earliest one queued
            // for that name.
            if (eventQueue != null && !containsEvent(eventQueue, event)) {
                eventQueue.add(event);
            }
        }

        public void reportPendingEvents() {
            // Only these five fixed names are ever reported, in this order. For example, a guide
            // list holding "config_start" suppresses the queued "config_start" but not the queued
            // "config_success".
            if (findEvent(guideEvents, "config_guide_page_show") == null) {
                reportEvent(findEvent(eventQueue, "config_guide_page_show"));
            }

            if (findEvent(guideEvents, "config_start") == null) {
                reportEvent(findEvent(eventQueue, "config_start"));
            }

            if (findEvent(guideEvents, "config_success") == null) {
                reportEvent(findEvent(eventQueue, "config_success"));
            }

            if (findEvent(guideEvents, "config_fail") == null) {
                reportEvent(findEvent(eventQueue, "config_fail"));
            }

            if (findEventByValue(guideEvents, "config_click", "103") == null) {
                reportEvent(findEventByValue(eventQueue, "config_click", "103"));
            }
        }

        public void clearEvents() {
            // Empties both lists without reporting. The listener calls this right after
            // reportPendingEvents so nothing is sent twice.
            guideEvents.clear();
            eventQueue.clear();
        }

        private void reportEvent(ConfigEvent event) {
            // A name that was never queued gives a null lookup, and nothing is sent for it.
            if (event == null) {
                return;
            }
            // Each report carries the session id, the event's construction time as a decimal
            // string, its value and the session's report source.
            DataReportHelper.reportConfigNetWork(deviceInfo,
                    sessionId,
                    event.name,
                    String.valueOf(event.timestamp),
                    event.value,
                    rs);
        }
    }

    /**
     * A named event with an optional value, stamped when it is constructed, which is when it is
     * queued rather than when it is reported.
     */
    public static class ConfigEvent {

        public final String name;
        public final String value;
        public final long timestamp;

        public ConfigEvent(String name, String value) {
            this.name = name;
            this.value = value;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * The lock covers only the read. The returned session may be replaced or cleared while the
     * caller is still using it.
     */
    public ConfigSession getCurrentSession() {
        synchronized (sInstance) {
            return session;
        }
    }

    /** No extra data and report source 2, as the host's other "iot" entries pass. */
    public void startControl(DeviceInfo deviceInfo, PluginInfo info,
                             IOperationCallback originalCallback, String controlFrom) {
        // Delegates with buildExtra false and report source 2.
        startControl(deviceInfo, info, originalCallback, controlFrom, false, 2);
    }

    @Override
    public void startControl(DeviceInfo deviceInfo,
                             PluginInfo info,
                             final IOperationCallback originalCallback,
                             String controlFrom,
                             boolean buildExtra,
                             int rs) {
        // For rpk control, the device uid is saved per package, and the package's stored share
        // flag is compared with the device's. When they differ, the quick app's local storage is
        // cleared before the new flag is stored. For example, stored false and device shared true
        // clears the storage.
        PluginReader.getInstance().restartQueue();
        IotOperation starter = null;
        if (deviceInfo.controlUseRpk()) {
            saveShareUid(info.getRpkPackageName(), deviceInfo.getDeviceUid());
            boolean preShareFlag = isSharedRpk(info.getRpkPackageName());
            if (preShareFlag != deviceInfo.isShared()) {
                HybridDriver.getInstance().clearLocalStorage(info.getRpkPackageName());
            }
            setShareFlag(info.getRpkPackageName(), deviceInfo.isShared());
            starter = rpkStarter;
        } else if (deviceInfo.controlUsePlugin()) {
            starter = pluginStarter;
            if (TextUtils.isEmpty(info.getRpkPackageName())) {
                info.setRpkPackageName(info.getSdkPackageName());
            }
        }
        // After forwarding success, an operation-activity record of type 5 is sent for the device,
        // except for the virtual manufacturer id, where the method returns early.
        final IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int s, String s1) {
                if (originalCallback != null) {
                    originalCallback.onSccuess(s, s1);
                }

                if (deviceInfo != null) {
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo-virtual")) {
                        return;
                    }

                    VHomeLog.logDebug("IotController", "toControlPage addOperationActivityData");
                    RequestHelper.addOperationActivity(5, deviceInfo.getDeviceUid(), "", null);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (originalCallback != null) {
                    originalCallback.onError(i, s);
                }
            }

            @Override
            public void onTimeout(int i, String s) {
                if (originalCallback != null) {
                    originalCallback.onTimeout(i, s);
                }
            }
        };

        if (starter != null) {
            starter.startControl(deviceInfo, info, callback, controlFrom, buildExtra, rs);
        } else {
            String error = "can not found any starter for control device page : " + deviceInfo.toString();
            VHomeLog.logErrorWithTag("IotController", error);
            callback.onError(-1, error);
        }
    }

    @Override
    public void startAuth(final DeviceInfo deviceInfo,
                          PluginInfo info,
                          final IOperationCallback originalCallback,
                          int resultType, String from) {
        // Starter choice uses the configuration flags, not the control flags, and the new
        // session's report source is resultType.
        PluginReader.getInstance().restartQueue();
        IotOperation starter = null;
        if (deviceInfo.configUseRpk()) {
            starter = rpkStarter;
        } else if (deviceInfo.configUsePlugin()) {
            starter = pluginStarter;
            if (TextUtils.isEmpty(info.getRpkPackageName())) {
                info.setRpkPackageName(info.getSdkPackageName());
            }
        }
        String sessionId = UUID.randomUUID().toString();
        synchronized (sInstance) {
            session = new ConfigSession(sessionId, resultType, deviceInfo);
        }

        final IOperationCallback callback = new IOperationCallback() {

            @Override
            public void onSccuess(int status, String s) {
                if (originalCallback != null) {
                    originalCallback.onSccuess(status, s);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (originalCallback != null) {
                    originalCallback.onError(i, s);
                }
            }

            @Override
            public void onTimeout(int i, String s) {
                if (originalCallback != null) {
                    originalCallback.onTimeout(i, s);
                }
            }
        };

        // The guide-page event is queued and the open-auth-page report is sent only when a starter
        // was found, both before the starter runs.
        if (starter != null) {
            synchronized (sInstance) {
                if (session != null) {
                    session.addEvent(new ConfigEvent("config_guide_page_show", null));
                }
            }
            DataReportHelper.reportOpenAuthPage(resultType);
            starter.startAuth(deviceInfo, info, callback, resultType, from);
        } else {
            String error = "can not found any starter for device config page : " + deviceInfo.toString();
            VHomeLog.logErrorWithTag("IotController", error);
            callback.onError(-1, error);
        }
    }

    /**
     * Needs a live session, whose device and report source are posted in a BindFinishEvent.
     * Union-debug mode posts source 1 instead and skips the auth sync. The session itself is left
     * in place.
     */
    public void handleAuthFinish(SdkDeviceInfo sdkDeviceInfo) {
        if (sdkDeviceInfo == null) {
            VHomeLog.logVerbose("IotController", "[onAuthFinish] null " + (sdkDeviceInfo == null));
            return;
        }

        if (VHomeApplication.getInstance().isDebuggable()) {
            VHomeLog.logNotifyError("IotController", "[快应用回调给物联 onAuthFinish] , device info = " + sdkDeviceInfo + ", vendor = " + sdkDeviceInfo.getSdkVendorInfo().getVendorID());
        } else {
            VHomeLog.logVerbose("IotController", "[onAuthFinish], device info = " + sdkDeviceInfo + ", vendor = " + sdkDeviceInfo.getSdkVendorInfo().getVendorID());
        }

        ConfigSession currentSession = getCurrentSession();
        if (currentSession == null) {
            VHomeLog.logVerbose("IotController", "[onAuthFinish] session null");
            return;
        }

        if (UnionDebug.isEnabled()) {
            RxBus.getInstance().post(new BindFinishEvent(currentSession.deviceInfo, 1, "iot"));
            UnionDebug.finishDebug();
        } else {
            VHomeLog.logInfo("IotController", "onAuthFinish  rsType=" + currentSession.rs + "; mDeviceInfo=" + currentSession.deviceInfo);
            RxBus.getInstance().post(new BindFinishEvent(currentSession.deviceInfo, currentSession.rs, "iot"));
            AuthManager.getInstance().syncIfLoggedIn(null);
        }
    }

    /**
     * Opens the device's quick app through a hap URI built from the device's call source, router
     * Wi-Fi settings, QR code, vendor id, device SSID, capabilities and config mode.
     */
    public void openHybridApp(final DeviceInfo deviceInfo, PluginInfo info, IOperationCallback callback) {
        PluginReader.getInstance().restartQueue();
        try {
            Intent intent = new Intent();
            Uri data;
            try {
                // Free-text values go through Uri.encode, e.g. SSID "My Net" becomes "My%20Net".
                // Call source, vendor id, capabilities and config mode are appended as they are.
                data = Uri.parse("hap://app/" + info.getRpkPackageName()
                        + "?iot_call_from=" + nullToEmpty(deviceInfo.getCallFrom())
                        + "&iot_wifi_ssid=" + Uri.encode(nullToEmpty(deviceInfo.getWifiRouterSsid()))
                        + "&iot_wifi_password=" + Uri.encode(nullToEmpty(deviceInfo.getWifiRouterPwd()))
                        + "&iot_url=" + Uri.encode(nullToEmpty(deviceInfo.getQRCode()))
                        + "&iot_vendor_id=" + nullToEmpty(deviceInfo.getManufacturerId())
                        + "&iot_device_ssid=" + Uri.encode(nullToEmpty(deviceInfo.getDeviceSSID()))
                        + "&iot_wifi_secretType=" + nullToEmpty(deviceInfo.getWifiRouterCapabilities())
                        + "&iot_config_type=" + deviceInfo.getNetworkConfigMode());
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
                return;
            }
            intent.setData(data);

            intent.putExtra("rpkVersionCode", info.getTargetH5Ver());

            // The intent is limited to this app's own package. NEW_TASK is needed because it is
            // started from the application context, not from an Activity.
            intent.setPackage(VHomeApplication.getInstance().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VHomeApplication.getInstance().startActivity(intent);
            // Success is reported as soon as startActivity returns, not when the quick app has
            // loaded.
            if (callback != null) {
                callback.onSccuess(0, "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * The passed-in info is changed in place, and only when the version lock is on, the argument
     * is non-null and the debug app is installed. Version code and name are then copied from
     * PluginManager's record for the same vendor.
     */
    public static void lockPluginVersion(SdkPluginInfo sdkPluginInfo) {
        if (HostSimulator.isVersionLocked()
                && sdkPluginInfo != null
                && HostSimulator.isIotDebugAppInstalled()) {
            VHomeLog.logErrorWithTag("IotController", "get version lock");
            SdkPluginInfo newSdkPluginInfo = PluginManager.getInstance().querySdkPluginInfo(sdkPluginInfo.getSdkVendorInfo());
            if (newSdkPluginInfo != null) {
                VHomeLog.logErrorWithTag("IotController", "lock version from " + sdkPluginInfo.getVersionCode() + " to " + newSdkPluginInfo.getVersionCode());
                sdkPluginInfo.setVersionCode(newSdkPluginInfo.getVersionCode());
                sdkPluginInfo.setVersionName(newSdkPluginInfo.getVersionName());
            }
        }
    }

    public void loadPluginForRequest(final String action, final DeviceInfo deviceInfo,
                                     final PluginInfo pluginInfo, final IVOptCallback callback) {
        // Same plugin call with no extra parameters.
        loadPluginWithParams(action, deviceInfo, pluginInfo, callback, null);
    }

    /**
     * Sends the action to the device's plugin with each field of data added to the device params.
     */
    public void invokePluginActionWithData(String action, DeviceInfo deviceInfo, PluginInfo pluginInfo,
                                           JSONObject data, IVOptCallback callback) {
        // Every value is flattened with optString, so 5 becomes "5" and a nested object becomes
        // its JSON text. A null data object sends only the device params.
        Map<String, String> extraParams = new HashMap<>();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extraParams.put(key, data.optString(key));
            }
        }
        loadPluginWithParams(action, deviceInfo, pluginInfo, callback, extraParams);
    }

    public void loadPluginWithParams(final String action, final DeviceInfo deviceInfo,
                                     final PluginInfo pluginInfo, final IVOptCallback callback, final Map<String, String> extraParams) {
        SdkPluginInfo sdkPluginInfo;
        // Devices without plugin support, or a null PluginInfo, are answered with onError(-1,
        // null) before any plugin load starts.
        if (!deviceInfo.isPluginSupport() || pluginInfo == null) {
            if (callback != null) {
                try {
                    callback.onError(-1, null);
                } catch (RemoteException ignored) {

                }
            }
            return;
        }

        // Union-debug mode loads the debug plugin descriptor instead of building one from the
        // device and plugin.
        if (UnionDebug.isEnabled()) {
            sdkPluginInfo = UnionDebug.getInstance().getSdkPluginInfo();
        } else {
            sdkPluginInfo = buildSdkPluginInfo(deviceInfo, pluginInfo);
        }
        PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {
            @Override
            public void onSuccess() {
                VHomeLog.logNotify("IotController", "*load plugin success");
                try {
                    JSONObject paramData = new JSONObject();
                    try {
                        paramData.put("action", action);
                        JSONObject params = new JSONObject();
                        // Extra params are applied after the device params, so an extra key
                        // replaces a device param of the same name.
                        Map<String, String> deviceParams = ActivityStarter.buildDeviceParams(deviceInfo);
                        if (extraParams != null) {
                            deviceParams.putAll(extraParams);
                        }
                        for (Map.Entry<String, String> entry : deviceParams.entrySet()) {
                            params.put(entry.getKey(), entry.getValue());
                        }

                        // "data" holds the params as a JSON string inside the payload, not as a
                        // nested object. For example: {"action":"a","data":"{\"k\":\"v\"}"}.
                        paramData.put("data", params.toString());
                    } catch (JSONException e) {
                        // A JSON failure is only printed, and the payload built so far is still
                        // sent.
                        e.printStackTrace();
                    }

                    // The payload goes to the plugin's rpk package, and callback receives the
                    // quick app's answer directly.
                    QuickAppServer.quickAppInput("IotController", paramData.toString(), pluginInfo.getRpkPackageName(), callback);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        try {
                            callback.onError(-1, e.getMessage());
                        } catch (RemoteException e1) {
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    try {
                        callback.onError(i, s);
                    } catch (RemoteException e1) {

                    }
                }
            }
        }, false, 0);
    }

    /**
     * On quick-app "destroy" or activity state 1, a live session is closed. A sport-failure check
     * runs, a "config_click" event with value "103" is queued, pending events are reported, the
     * lists are cleared and the session is dropped. Any non-empty package name triggers this.
     */
    private PluginManager.IQuickAppListener quickAppListener = new PluginManager.IQuickAppListener() {
        @Override
        public void onQuickappStateChange(String type, String pkgName) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(pkgName)) {
                return;
            }
            if (TextUtils.equals("destroy", type)) {
                synchronized (sInstance) {
                    if (session != null) {
                        sendSportConfigFailed(pkgName);

                        // Because addEvent keeps one event per name, this value-"103" click is not
                        // queued when another "config_click" is already in the queue.
                        session.addEvent(new ConfigEvent("config_click", "103"));
                        session.reportPendingEvents();
                        session.clearEvents();
                    } else {
                        return;
                    }
                    // Reached only after the session was reported and cleared, so a later state
                    // change with no new session does nothing.
                    session = null;
                }
            }
        }

        @Override
        public void onActivityStateChange(int state, String pkgName) {
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            if (1 == state) {
                synchronized (sInstance) {
                    if (session != null) {
                        sendSportConfigFailed(pkgName);

                        session.addEvent(new ConfigEvent("config_click", "103"));
                        session.reportPendingEvents();
                        session.clearEvents();
                    } else {
                        return;
                    }
                    session = null;
                }


            }
        }
    };

    /**
     * Source string from the last startConfig. sendSportConfigFailed acts only when it is
     * "health".
     */
    private String configFrom;

    public void setConfigClass(String configClass) {
        this.configClass = configClass;
    }

    /**
     * 是否共享数据 共享数据和非共享数据不能混用
     */
    public static boolean isSharedRpk(String pkgName) {
        // The flag is stored in the "share" preferences under the package name itself. An empty
        // name or a missing entry gives false.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return SharedPreferencesUtils.getBoolean2(pkgName, false, "share");
    }

    public static String getShareUid(String pkgName) {
        // The uid is stored under "uid:" plus the package name. An empty package name, or no uid
        // saved yet, gives "".
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        return SharedPreferencesUtils.getString3("uid:" + pkgName, "", "share");
    }

    public void clearPendingIntent(long time) {
        synchronized (this) {
            if (pendingIntent == null) {
                return;
            }
            // Only an exact timestamp match clears. For example, with pending time 1000, a call
            // with 999 keeps the intent, so a panel for an older broadcast cannot clear a newer
            // one.
            if (IntentUtils2.getLongExtraSafe(pendingIntent, "config_time", 0L) == time) {
                pendingIntent = null;
                deviceInfo = null;
                VHomeLog.logVerbose("IotController", "activity show config panel");
            }
        }
    }

    public void resendDeviceInfo() {
        boolean shouldSend = false;
        Intent i = null;
        // The intent reference is taken under the lock and broadcast outside it. The extra is
        // added to the stored intent itself, so it stays on that intent for any later resend.
        synchronized (this) {
            if (pendingIntent != null) {
                shouldSend = true;
                i = pendingIntent;
            }
        }
        if (shouldSend && i != null) {
            i.putExtra("reSendDeviceInfo", deviceInfo);
            IntentUtils2.sendLocalBroadcast(AppContextHolder.context, i);
        }
    }

    public static String nullToEmpty(String s) {
        // Used so that absent device fields appear as empty query values in the hap URI rather
        // than the text "null".
        if (s == null) {
            return "";
        }
        return s;
    }

    private void setShareFlag(String pkgName, boolean shareFlag) {
        // An empty package name stores nothing.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        SharedPreferencesUtils.putBoolean2(pkgName, shareFlag, "share");
    }

    private void saveShareUid(String pkgName, String uid) {
        // An empty uid is not saved, so the previously saved uid for that package stays in place.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(uid)) {
            return;
        }
        SharedPreferencesUtils.putString2("uid:" + pkgName, uid, "share");
    }

    private void sendSportConfigFailed(String packName) {
        // Three gates must all pass: one fixed quick-app package, a configuration started from
        // "health", and no configuration finish received yet.
        if (!"com.lifesense.quickapp".equals(packName)) {
            return;
        }
        if (!TextUtils.equals(configFrom, "health")) {
            return;
        }
        VHomeLog.logInfo("IotController", "health sport send config failed " + configFinished);
        if (configFinished) {
            return;
        }
        // Unlike the finish broadcast, this one goes through the context's global sendBroadcast.
        // It carries code -1000 and is followed by NormalEvent 4144.
        Intent intent = new Intent();
        intent.setAction("com.vivo.vhome.SPORT_CONFIG_FINISH");
        intent.putExtra("code", -1000);
        AppContextHolder.context.sendBroadcast(intent);
        RxBus.getInstance().post(new NormalEvent(4144));
    }

    private void queryDeviceToken(String paramJson, String mid, final IVOptCallback callback) {
        try {
            // Unpacks the action and the "params" object. A params value that is not a JSON
            // object, such as the single space, is sent as an empty string.
            JSONObject object = new JSONObject(paramJson);
            String action = object.optString("action");
            JSONObject params = object.optJSONObject("params");
            RequestHelper.queryDeviceToken(mid, action, params != null ? params.toString() : "", new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int code, Object obj) {
                    VHomeLog.logDebug("IotController", "[queryDeviceToken], code = " + code + ", obj = " + obj);
                    try {
                        // Code 408 goes to onTimeout and 500 to onError. Every other code,
                        // including other nonzero ones, is passed to onSccuess unchanged, and the
                        // response is cast to String.
                        if (code == 408) {
                            callback.onTimeout(code, (String) obj);
                        } else if (code == 500) {
                            callback.onError(code, (String) obj);
                        } else {
                            callback.onSccuess(code, (String) obj);
                        }
                    } catch (RemoteException e) {
                        VHomeLog.logDebugWithThrowable("IotController", "[queryDeviceToken], e = ", e);
                    }
                }
            });

        } catch (JSONException e) {
            VHomeLog.logDebugWithThrowable("IotController", "[queryDeviceToken], JSONException = ", e);
            CallbackAdapter.errorCallback(-1, e.toString(), callback);
        }
    }

    private void queryLocation(final IVOptCallback callback) {
        // Without location permission the caller gets code -2 at once. Otherwise a fresh
        // LocationManager2 is started for this request.
        boolean hasLocationPermission = PermissionManager.hasLocationPermission(AppContextHolder.context);
        VHomeLog.logInfo("IotController", "queryLocation " + hasLocationPermission);
        if (hasLocationPermission) {
            final LocationManager2 locationManager2 = new LocationManager2();
            locationManager2.setCallback(new LocationManager2.LocateCallback() {
                @Override
                public void onLocateReceive(LocationInfo locationInfo) {
                    // The first location callback answers with address, city, latitude and
                    // longitude, or with an error for a null location. The manager is then stopped
                    // in either case, so one request yields one answer.
                    if (locationInfo != null) {
                        JSONObject data = new JSONObject();
                        try {
                            //读取定位信息
                            data.put("address", locationInfo.getAddress());
                            data.put("city", locationInfo.getCity());
                            data.put("latitude", locationInfo.getLatitude());
                            data.put("longitude", locationInfo.getLongitude());
                            callback.onSccuess(0, data.toString());
                        } catch (JSONException e) {
                            CallbackAdapter.errorCallback(-1, "" + e.toString(), callback);
                        } catch (RemoteException e) {
                            CallbackAdapter.errorCallback(-1, "" + e.toString(), callback);
                        }
                    } else {
                        CallbackAdapter.errorCallback(-1, "location is null", callback);
                    }
                    if (locationManager2 != null) {
                        locationManager2.stop();
                    }
                }
            });
            locationManager2.start();

        } else {
            CallbackAdapter.errorCallback(-2, "location permission not granted", callback);
        }
    }

    private void queryDeviceUniversal(String paramJson, String mid, final IVOptCallback callback) {
        try {
            // Reads the ids and action back from the top level of the JSON built by request. Only
            // the "params" object is sent as the body.
            JSONObject paramJsonObj = new JSONObject(paramJson);
            final String cpDeviceId = paramJsonObj.optString("cpDeviceId");
            final String deviceId = paramJsonObj.optString("deviceId");
            final String action = paramJsonObj.optString("action");
            JSONObject params = paramJsonObj.optJSONObject("params");
            RequestHelper.queryDeviceUniversal(mid, cpDeviceId, deviceId, action, params != null ? params.toString() : "", new RequestHelper.ResultCallback() {

                @Override
                public void onResponse(int code, Object obj) {
                    // A null response is dropped before any parsing or callback.
                    if (obj == null) {
                        return;
                    }
                    BaseResponse result = null;
                    try {
                        // The body is also parsed as a BaseResponse. When parsing fails, result
                        // stays null and the transport code decides the outcome on its own.
                        result = new Gson().fromJson(obj.toString(), BaseResponse.class);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logDebugWithThrowable("IotController", "[queryDeviceUniversal], JsonSyntaxException e = ", e);
                    }
                    // A parsed body whose own code is not 200 turns the result into an error. For
                    // example, transport code 0 with body code 401 becomes 9999 and goes to
                    // onError.
                    if (result != null && result.getCode() != 200) {
                        code = 9999;
                    }
                    VHomeLog.logDebug("IotController", "rep : " + action + ", code = " + code);
                    try {
                        // 408 maps to onTimeout, 500 or 9999 to onError, and anything else to
                        // onSccuess, each with the raw response text.
                        if (code == 408) {
                            callback.onTimeout(code, (String) obj);
                        } else if (code == 500 || code == 9999) {
                            callback.onError(code, (String) obj);
                        } else {
                            callback.onSccuess(code, (String) obj);
                        }
                    } catch (RemoteException e) {
                        VHomeLog.logDebugWithThrowable("IotController", "[queryDeviceUniversal], queryDeviceUniversal e = ", e);
                    }

                }
            });

        } catch (JSONException e) {
            VHomeLog.logDebugWithThrowable("IotController", "[queryDeviceUniversal], JSONException = ", e);
            CallbackAdapter.errorCallback(-1, e.toString(), callback);
        }

    }

}
