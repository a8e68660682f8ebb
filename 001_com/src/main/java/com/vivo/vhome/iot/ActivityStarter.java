/*
 * Implements IotOperation by opening a plugin page: each of the three start methods fills a string
 * map from the device record, and startActivity resolves the plugin description, stops any process
 * running for its rpk package, loads the plugin, then sends the action and the map as JSON through
 * QuickAppServer.quickAppInput. startConfig and startControl call applyDebugInfo first. While
 * UnionDebug is debugging, it overwrites fields of the PluginInfo and DeviceInfo passed in, so the
 * values read into the map afterwards come from the debug info. Results reach the caller through
 * the IOperationCallback when one is given.
 */
package com.vivo.vhome.iot;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.iot.sdk.service.IPCConstants;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.DebugPluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.devicescan.upnp.RouterInfo;
import com.vivo.vhome.devicescan.upnp.RouterInfoJson;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接启动activity类型
 */
public class ActivityStarter implements IotOperation {
    @Override
    public void startConfig(Activity activity, DeviceInfo info, PluginInfo pluginInfo, IOperationCallback callback, String deviceId, int networkType) {
        // applyDebugInfo must run before the map is filled, because it rewrites the DeviceInfo
        // fields read below.
        applyDebugInfo(pluginInfo, info);
        Map<String, String> params = new HashMap<>();
        // Most values are wrapped in IotController.nullToEmpty. The exceptions are rsType,
        // deviceConfigType and nfcTagId, which come from String.valueOf, and authCp, which is put
        // exactly as returned.
        params.put("iotCallFrom", IotController.nullToEmpty(info.getCallFrom()));// 调起来源
        params.put("iotWifiSsid", IotController.nullToEmpty(info.getWifiRouterSsid()));
        params.put("iotWifiBssid", IotController.nullToEmpty(info.getWifiRouterBssid()));
        params.put("iotWifiPassword", IotController.nullToEmpty(info.getWifiRouterPwd()));
        params.put("iotWifiSecretType", IotController.nullToEmpty(info.getWifiRouterCapabilities()));
        params.put("iotUrl", IotController.nullToEmpty(info.getQRCode()));
        params.put("deviceCategory", IotController.nullToEmpty(info.getCategory()));
        params.put("deviceSeries", IotController.nullToEmpty(info.getSeries()));
        params.put("deviceId", IotController.nullToEmpty(info.getDeviceMac()));
        params.put("device_name", IotController.nullToEmpty(info.getName()));
        params.put("deviceVendorId", IotController.nullToEmpty(info.getManufacturerId()));
        params.put("productId", IotController.nullToEmpty(info.getProductId()));
        // rsType carries networkType as decimal text, so 2 becomes "2". startControl sends the
        // same number under the key "from".
        params.put("rsType", String.valueOf(networkType));
        params.put("deviceSsid", IotController.nullToEmpty(info.getDeviceSSID()));
        params.put("deviceConfigType", String.valueOf(info.getNetworkConfigMode()));
        params.put("nfcTagId", String.valueOf(info.getNfcTagId()));
        params.put("authCp", info.getAuthCp());

        // The iot_debug key is added only when ApiUrls reports the test environment; otherwise the
        // key is absent rather than set to "false".
        if (ApiUrls.isTestEnvironment()) {
            params.put("iot_debug", "true");
        }
        // The start is reported before the plugin is loaded. Config passes true here, while
        // startControl and startAuth pass false.
        DataReportHelper.reportRpkStart(true, pluginInfo.getSdkPackageName(), info, deviceId);
        // The action string ends up as activity_action in the JSON built by startActivity.
        startActivity(info, pluginInfo, callback, "action.iot.config", params);
    }

    @Override
    public void startControl(DeviceInfo info, PluginInfo pluginInfo, IOperationCallback callback, String deviceId, boolean masterMuted, int networkType) {
        applyDebugInfo(pluginInfo, info);
        // Unlike startConfig, this map comes from buildDeviceParams, so deviceId here is the cp
        // device id rather than the MAC.
        Map<String, String> params = buildDeviceParams(info);
        params.put("from", Integer.toString(networkType));
        // appFrom carries the deviceId argument, which is also passed to the report below.
        params.put("appFrom", deviceId);
        DataReportHelper.reportRpkStart(false, pluginInfo.getSdkPackageName(), info, deviceId);
        startActivity(info, pluginInfo, callback, "action.iot.control", params);
    }

    @Override
    public void startAuth(DeviceInfo info, PluginInfo pluginInfo, IOperationCallback callback, int operateType, String deviceId) {
        // startAuth does not call applyDebugInfo, so its five keys are read from the DeviceInfo as
        // given.
        Map<String, String> params = new HashMap<>();
        params.put("deviceCategory", IotController.nullToEmpty(info.getCategory()));
        params.put("deviceSeries", IotController.nullToEmpty(info.getSeries()));
        params.put("deviceId", IotController.nullToEmpty(info.getDeviceMac()));
        params.put("device_name", IotController.nullToEmpty(info.getName()));
        params.put("deviceVendorId", IotController.nullToEmpty(info.getManufacturerId()));
        DataReportHelper.reportRpkStart(false, pluginInfo.getSdkPackageName(), info, deviceId);
        startActivity(info, pluginInfo, callback, "action.iot.auth", params);
    }

    /**
     * Static and needs no instance. deviceCategory prefers the cp device type and falls back to
     * the category only when that type is null or empty. For example, a cp type of "" with
     * category "light" gives "light".
     */
    public static Map<String, String> buildDeviceParams(DeviceInfo info) {
        Map<String, String> params = new HashMap<>();

        params.put("openid", IotController.nullToEmpty(info.getCpOpenId()));
        if (!TextUtils.isEmpty(info.getCpDeviceType())) {
            params.put("deviceCategory", IotController.nullToEmpty(info.getCpDeviceType()));
        } else {
            params.put("deviceCategory", IotController.nullToEmpty(info.getCategory()));
        }
        params.put("deviceSeries", IotController.nullToEmpty(info.getSeries()));
        params.put("deviceId", IotController.nullToEmpty(info.getCpDeviceId()));
        params.put("vivoDeviceId", IotController.nullToEmpty(info.getDeviceUid()));
        params.put("device_name", IotController.nullToEmpty(info.getName()));
        params.put("deviceVendorId", IotController.nullToEmpty(info.getManufacturerId()));

        params.put("extraJson", info.getExtraJson());
        params.put("productId", IotController.nullToEmpty(info.getProductId()));
        // isShared is "1" when the device is shared and "-1" otherwise, never "0".
        params.put("isShared", info.isShared() ? "1" : "-1");

        return params;
    }

    public void startActivity(DeviceInfo deviceInfo, PluginInfo pluginInfo, IOperationCallback callback, String action, Map<String, String> datas) {
        SdkPluginInfo sdkInfo = null;
        // In debug mode the SdkPluginInfo comes from UnionDebug instead of being built from the
        // device and plugin records. A null result ends the call with onError(-1) and nothing is
        // loaded.
        if (UnionDebug.isDebugging()) {
            DebugPluginInfo debugInfo = UnionDebug.getDebugInfo();
            sdkInfo = debugInfo.getPluginInfo();
        } else {
            sdkInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
        }
        if (sdkInfo == null) {
            if (callback != null) {
                callback.onError(-1, "sdkPluginInfo null.");
            }
            return;
        }

        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug("ActivityStarter", "[start], datas = " + datas);
        }
        // This runs before the load, so a process already running for the same rpk package is
        // stopped first.
        PluginManager.getInstance().getProcessManager().killProcessByRPK(sdkInfo.getSdkVendorInfo().getRpkPackageName(), "start");

        IotController.lockPluginVersion(sdkInfo);
        // sdkInfo is assigned in two branches above, so this effectively final copy is what lets
        // the anonymous callback read it.
        SdkPluginInfo finalSdkInfo = sdkInfo;
        // The outcome arrives through the IPluginLoadCallback methods rather than as a return
        // value of startActivity.
        PluginManager.getInstance().loadPlugin(sdkInfo, new IPluginLoadCallback() {
            @Override
            public void onSuccess() {
                VHomeLog.logNotify("ActivityStarter", "*load plugin success");
                if (callback != null) {
                    // The success callback fires as soon as the plugin loads, before the message
                    // below is built or sent. An exception after that point is also reported,
                    // through onError.
                    callback.onSccuess(0, "plugin load success");
                }
                try {
                    JSONObject extraObject = new JSONObject();
                    // A JSONException here is only printed. extraObject is still sent, holding
                    // whatever keys were put before the failure.
                    try {
                        extraObject.put("action", "startActivity");
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("activity_action", action);
                        // 0: default（默认）、car（车机）
                        dataObject.put("launch_display_id", deviceInfo.getDisplayOnCar() ? IPCConstants.VALUE_CAR_LAUNCH_DISPLAY_ID : 0);
                        // Entries of datas are copied after the two fixed keys, so a datas key
                        // named activity_action or launch_display_id would replace them. Putting a
                        // null value removes the key in JSONObject, so a null authCp or extraJson
                        // leaves that key out.
                        for (Map.Entry<String, String> entry : datas.entrySet()) {
                            dataObject.put(entry.getKey(), entry.getValue());
                        }
                        // data is nested as a JSON string, not as an object, for example
                        // {"action":"startActivity","data":"{\"activity_action\":\"action.iot.config\",...}"}.
                        extraObject.put("data", dataObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The message goes to the loaded plugin's rpk package, with "ActivityStarter"
                    // as the first argument. Any exception from building or sending it becomes
                    // onError(-1, message).
                    QuickAppServer.quickAppInput("ActivityStarter", extraObject.toString(), finalSdkInfo.getSdkVendorInfo().getRpkPackageName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // On a load failure, the loader's own code and message are passed through
                    // unchanged.
                    callback.onError(code, message);
                }
            }
        }, false, 0);
    }

    /**
     * 修改设备信息
     * @param deviceInfo
     */
    private void applyDebugInfo(PluginInfo pluginInfo, DeviceInfo deviceInfo) {
        // Does nothing unless UnionDebug is debugging. Both arguments are changed in place, so the
        // caller's PluginInfo and DeviceInfo keep the debug values after this returns.
        if (UnionDebug.isDebugging()) {
            VHomeLog.logDebug("ActivityStarter", "[modifyInfoForDebug] before " + deviceInfo);
            DebugPluginInfo debugInfo = UnionDebug.getDebugInfo();
            // The plugin's manufacturer id is copied from the device before the device's id is
            // replaced further down, so the plugin keeps the value the device had on entry.
            pluginInfo.setManufacturerId(deviceInfo.getManufacturerId());
            // rpk pkg
            pluginInfo.setRpkPackageName(debugInfo.getPackageName());
            // 签名
            pluginInfo.setSignDigest(debugInfo.getPluginInfo().getmVerifyKey());
            pluginInfo.setSignature(debugInfo.getPluginInfo().getSignature());
            pluginInfo.setVersionCode(String.valueOf(debugInfo.getPluginInfo().getVersionCode()));
            pluginInfo.setSdkPackageName(debugInfo.getPluginInfo().getPkgName());
            pluginInfo.setPath(debugInfo.getPluginInfo().getApkDownloadPath());

            // Each device field takes the debug getter written beside it; for example, the name
            // comes from getDeviceType and the QR code from getIconPath. Keep both sides of this
            // mapping in step when changing either one.
            deviceInfo.setCpDeviceId(debugInfo.getAppName());
            deviceInfo.setCpOpenId(debugInfo.getVersionName());
            deviceInfo.setManufacturerId(debugInfo.getVendorId());
            deviceInfo.setFeatureSupport(debugInfo.getSize());
            deviceInfo.setSeries(debugInfo.getPluginType());
            deviceInfo.setCategory(debugInfo.getPluginVersion());
            deviceInfo.setCallFrom(debugInfo.getInstallPath());
            deviceInfo.setName(debugInfo.getDeviceType());
            deviceInfo.setQRCode(debugInfo.getIconPath());
            deviceInfo.setNetworkConfigMode(debugInfo.getPluginVersionCode());

            // Only wifiIp is set on a new RouterInfo, taken from getTitle. Its JSON replaces
            // extraJson, which buildDeviceParams later sends.
            RouterInfo routerInfo = new RouterInfo();
            routerInfo.wifiIp = debugInfo.getTitle();
            deviceInfo.setExtraJson(RouterInfoJson.toJson(routerInfo));
            VHomeLog.logDebug("ActivityStarter", "[modifyInfoForDebug] end " + deviceInfo);
        }
    }

}
