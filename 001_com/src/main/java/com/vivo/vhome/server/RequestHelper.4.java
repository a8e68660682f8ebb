package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.ConfigFileInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.devicescan.bean.JsonConfigBean;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.IrDeviceSaveResult;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vg.reflect.TypeReference2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端请求辅助类
 *
 */
public class RequestHelper {

    /**
     * Read once at class load. Changing the property needs a process restart to take effect.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * Full request and response JSON is logged only in the test environment or when the property
     * equals "test". Otherwise only time and code are logged.
     */
    private static final boolean debugLogging = (ApiUrls.isTestEnvironment() || isTestEnv);

    private static long lastRequestTime = 0;
    private static w_2 httpClient;

    // 请求回调接口
    public interface CodeCallback {
        void onResponse(int code);
    }

    /**
     * Locally rejected requests report 9999 with an empty string as the result.
     */
    public interface ResultCallback {
        void onResponse(int code, Object result);
    }

    // 根据返回结果的类型
    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    // 根据返回结果的类型
    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }
    /**
     * Receives null when no result could be obtained.
     */
    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    // 日志中隐藏令牌
    private static Map<String, Object> maskToken(Map<String, Object> params) {
        Map<String, Object> masked = new HashMap<>(params);
        if (masked.containsKey("vivoToken")) {
            masked.put("vivoToken", "***");
        }
        return masked;
    }

    public static void queryDeviceStatus(final String openId, final String token, final ArrayList<DeviceInfo> devices,
                                         final CodeCallback callback) {
        // Empty credentials are rejected with 9999 synchronously on the caller's thread, and no
        // request is made.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatus] account null");
            callback.onResponse(9999);
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);

        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(23), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryDeviceStatus-onFailure] time:" + time + ", e:", e);
                // On a transport failure the code reported depends on how long the request took,
                // not on the exception.
                callback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // The code stays 9999 when the response or body is null. It also stays 9999 when
                // decrypting throws before parsing. Otherwise the parser's return value is
                // reported.
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatus-onResponse] response null time:" + time);
                    callback.onResponse(code);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatus-onResponse] body null time:" + time);
                    callback.onResponse(code);
                    return;
                }

                try {
                    // The body is decrypted before parsing. The parser sees plain JSON, and so
                    // does the debug log.
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.g());
                    code = JsonParser2.parseDeviceStatus(openId, json, devices);

                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatus] json:" + json + ",params:" + maskToken(params) + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatus] time:" + time + ", code:" + code);
                    }

                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryDeviceStatus]  ex:" + e.getMessage());
                }

                callback.onResponse(code);
            }
        });
    }

    public static void queryDeviceStatusByDevices(final ArrayList<DeviceInfo> modifiedDevices,
                                                  final ArrayList<String> deviceIdsList, final CodeCallback callback) {
        // Credentials come from the logged-in account instead of from parameters, so a logged-out
        // state is rejected with 9999 before any request.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatusByDevicesList] not login");
            callback.onResponse(9999);
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("devices", deviceIdsList);

        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(23), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryDeviceStatusByDevicesList-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call2, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatusByDevicesList-onResponse] response null time:" + time);
                    callback.onResponse(code);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatusByDevicesList-onResponse] body null time:" + time);
                    callback.onResponse(code);
                    return;
                }

                try {
                    final String responseStr = SecurityKeyManager.getInstance().decryptResponse(responseBody.g());
                    // The openId is read from the account manager when the response arrives, not
                    // captured when the request was sent.
                    code = JsonParser2.parseDeviceStatus(AccountManager2.getInstance().getOpenId(), responseStr, modifiedDevices);

                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatusByDevicesList] json:" + responseStr + ","
                            + "params:" + maskToken(params) + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryDeviceStatusByDevicesList] time:" + time + ", code:" + code);
                    }

                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryDeviceStatusByDevicesList] ex:" + e.getMessage());
                }

                callback.onResponse(code);
            }
        });
    }


    /**
     * The callback may be null. On empty credentials, transport failure, a missing body or an
     * exception while decrypting or parsing, it receives null.
     */
    public static void querySceneSupport(String openId, String accessToken, final ResultCallback2<ResponseSceneSupport>
        callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            if (callback != null) {
                callback.onResponse(null);
            }
            VHomeLog.logVerbose("RequestHelper", "[querySceneSupport] account null  ");
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);
        // The value 2 is sent as given for isVirtual.
        params.put("isVirtual", 2);

        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(25), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[querySceneSupport-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                final ResponseBody responseBody = response.body();
                ResponseSceneSupport data = null;
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[querySceneSupport-onResponse] body null time:" + time);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }

                // This catches Exception, not just IOException, so JSON parse errors also end in
                // the callback rather than escaping the network thread.
                try {
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.g());
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[querySceneSupport] json:" + json + ", params:" + maskToken(params) +
                            ",time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[querySceneSupport] time:" + time);
                    }
                    // data is assigned before the DB save. If the save throws, the callback still
                    // gets the parsed object. If decrypting or parsing throws, it gets null.
                    data = new Gson().fromJson(json, ResponseSceneSupport.class);
                    response.close();
                    //保存支持场景的列表到本地
                    DbUtils.saveSceneDevicesSupport(data);
                } catch (Exception e) {
                    VHomeLog.logErrorWithThrowable("RequestHelper", "[querySceneSupport]  ex:", e);
                    VHomeLog.logNotify("RequestHelper", "[querySceneSupport] ex:" + e.getMessage());
                }
                if (callback != null) {
                    callback.onResponse(data);
                }
            }
        });
    }
    /**
     * Only device parameters and the type are sent, with no account fields. The same number, 64,
     * is given to the URL lookup and the wrapper, as every CallbackWrapper call here does.
     */
    public static void queryByType(int type, final ResultCallback callback) {
        final Map<String, Object> params = buildDeviceParams();
        params.put("type", type);
        postJson(ApiUrls.getApiUrl(64), params, new CallbackWrapper(callback, 64));
    }
    /**
     * 删除场景
     */
    public static void removeScene(String openId, String accessToken, Long[] sceneIds,
        final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("RequestHelper", "[removeScene] account null  ");
            // 返回状态码
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }

        // A null or empty id array is rejected with code 9999 and an empty result, so no request
        // is made for zero scenes.
        if (sceneIds == null || sceneIds.length < 1) {
            VHomeLog.logVerbose("RequestHelper", "[removeScene] sceneIds null");
            // 返回状态码
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);
        params.put("sceneIds", sceneIds);

        postJson(ApiUrls.getApiUrl(13), params, new CallbackWrapper(callback, 13));
    }

    /**
     * 新增/修改场景
     */
    public static void saveScene(String openId, String accessToken, SceneData sceneData, final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("RequestHelper", "[managerScene] account null  ");
            // 返回状态码
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }
        if (sceneData == null) {
            return;
        }
        // A sceneId of 0 marks a new scene and is sent with type 1. A positive id is sent with
        // type 0. New scenes are enabled unless their scene type is 4.
        if (sceneData.getSceneId() == 0) {
            if (sceneData.getSceneType() != 4) {
                sceneData.setEnable(1);
            }
            sendSceneRequest(openId, accessToken, sceneData, callback, 1);
        }else if (sceneData.getSceneId() > 0){
            sendSceneRequest(openId, accessToken, sceneData, callback, 0);
        }
    }

    /**
     * 修改场景
     */
    public static void updateScene(String openId, String accessToken, SceneData sceneData, final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("RequestHelper", "[managerScene] account null  ");
            // 返回状态码
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }
        // No sceneId or null check is made here. Every call is sent as a change with type 0.
        sendSceneRequest(openId, accessToken, sceneData, callback, 0);
    }

    /**
     * type is 1 for a new scene and 0 for a change to an existing one, as chosen by saveScene and
     * updateScene.
     */
    private static void sendSceneRequest(String openId, String accessToken, SceneData sceneData, final ResultCallback callback,int type) {
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);
        params.put("type", type);
        params.put("sceneData",sceneData);

        if(debugLogging){
            VHomeLog.logInfo("RequestHelper", "manageScene params = " + maskToken(params));
        }

        postJson(ApiUrls.getApiUrl(63), params, new CallbackWrapper(callback , 63));
    }


    /**
     * 触发场景
     */
    public static void triggerScene(String openId, String accessToken, long sceneId, final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("RequestHelper", "[triggerScene] account null  ");
            // 返回状态码
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);
        params.put("sceneId", sceneId);

        if(debugLogging){
            VHomeLog.logInfo("RequestHelper", "triggerScene params = " + maskToken(params));
        }

        postJson(ApiUrls.getApiUrl(24), params, new CallbackWrapper(callback , 24));
    }

    /**
     * Same as updateScene, with the same credential check and type 0.
     */
    public static void modifyScene(String openId, String accessToken, SceneData sceneData,
        ResultCallback callback) {
        updateScene(openId, accessToken, sceneData, callback);
    }

    /**
     * 根据场景Id，获取场景信息
     */
    public static void queryScenesById(String openId, String accessToken, long sceneId, final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("RequestHelper", "[queryScenes] account null ");
            // 返回状态码
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);
        // A sceneId of 0 or less is left out of the request entirely rather than sent as 0.
        if(sceneId > 0){
            params.put("sceneId", sceneId);
        }

        if (debugLogging) {
            VHomeLog.logVerbose("RequestHelper", "[queryScenes] paramsJson:" + maskToken(params));
        }

        postJson(ApiUrls.getApiUrl(62), params, new CallbackWrapper(callback , 62));

    }

    /**
     * Unlike queryScenesById, empty credentials are not checked here and are sent as given.
     */
    public static void queryAllScenes(String openId, String accessToken, final ResultCallback callback) {

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);

        if (debugLogging) {
            VHomeLog.logVerbose("RequestHelper", "[queryScenes] paramsJson:" + maskToken(params));
        }

        postJson(ApiUrls.getApiUrl(61), params, new CallbackWrapper(callback , 61));

    }

    /**
     * 查询所有和这个网关相关的红外设备
     */
    public static void queryIrDevices(String deviceId, final ResultCallback callback) {
        final Map<String, Object> params = buildFullParams();
        params.put("deviceId", deviceId);
        if (debugLogging) {
            VHomeLog.logVerbose("RequestHelper", "[queryIrDevices] paramsJson:" + params);
        }

        postJson(ApiUrls.getApiUrl(69), params, new CallbackWrapper(callback , 69));
    }

    public static void batchAddIrDevices(List<IrDeviceInfo> irDeviceInfos, final DataCallback<IrDeviceSaveResult> callback) {
        final Map<String, Object> params = buildFullParams();
        params.put("devices", irDeviceInfos);

        if (debugLogging) {
            VHomeLog.logVerbose("RequestHelper", "[batchAddIrDevices] paramsJson:" + params);
        }
        // The anonymous subclass keeps IrDeviceSaveResult in its generic superclass. A class
        // literal cannot express that type for the wrapper.
        TypeReference2<IrDeviceSaveResult> resultTypeReference2 = new TypeReference2<IrDeviceSaveResult>(){};
        postJson(ApiUrls.getApiUrl(118), params, wrapDataCallback(callback ,resultTypeReference2.getType() , 118));
    }

    public static void updateIrDevices(List<IrDeviceInfo> irDeviceInfos, final ResultCallback callback) {
        // A null or empty list sends no request.
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            return;
        }
        final Map<String, Object> params = buildFullParams();
        params.put("devices", irDeviceInfos);
        if (debugLogging) {
            VHomeLog.logVerbose("RequestHelper", "[updateIrDevices] paramsJson:" + params);
        }

        postJson(ApiUrls.getApiUrl(72), params, new CallbackWrapper(callback , 72));
    }

    public static void deleteIrDevices( String[] deviceIds, final ResultCallback callback) {
        final Map<String, Object> params = buildFullParams();
        // Here the "deviceId" key carries an array of ids, not a single id as in queryIrDevices.
        params.put("deviceId", deviceIds);
        if (debugLogging) {
            VHomeLog.logVerbose("RequestHelper", "[deleteIrDevices] paramsJson:" + params);
        }
        postJson(ApiUrls.getApiUrl(68), params, new CallbackWrapper(callback , 68));
    }

    /**
     * 查询插件相关信息
     */
    public static void querySdkInfo(final PluginInfo pluginInfo, final int pluginVersionCode, final CodeCallback callback) {
        // With no callback there is nothing to report to, so no request is sent at all.
        if (callback == null) {
            return;
        }
        if (pluginInfo == null) {
            VHomeLog.logVerbose("RequestHelper", "[querySdkInfo] pluginInfo null.");
            callback.onResponse(9999);
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        // Only the openId is sent here, not the token. For this reason the debug log below prints
        // params without masking.
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vendorId", pluginInfo.getManufacturerId());
        params.put("curPlatformVerCode", pluginVersionCode);

        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(16), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[querySdkInfo-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call2, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[querySdkInfo-onResponse] response null time:" + time);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[querySdkInfo-onResponse] body null time:" + time);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }

                try {
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.g());
                    code = JsonParser2.parseSdkInfo(json, pluginInfo);

                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[querySdkInfo] json:" + json + ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[querySdkInfo] time:" + time + ", code:" + code);
                    }

                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[querySdkInfo] ex:" + e.getMessage());
                }

                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * 查询配网配置信息的更新数据
     */
    public static void queryScanConfigs(String openId, String token, int version, String configType) {
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("version", version);
        int configValue = -1;
        // A null configType throws NullPointerException here, because switching on a String calls
        // hashCode. An unknown name leaves configValue at -1.
        switch (configType) {
            case "ble":
                configValue = 2;
                break;
            case "wifi":
                configValue = 3;
                break;
            case "products":
                configValue = 1;
                break;
            case "qrcode":
                configValue = 0;
                break;
            case "lan":
                configValue = 4;
                break;
            default:
                break;
        }

        // This maps the number back to the same name it came from, e.g. "ble" gives 2 and then
        // "ble". The net effect is that only the five listed names are sent. Anything else is
        // logged and no request is made.
        switch (configValue) {
            case 0:
                params.put("type", "qrcode");
                break;
            case 1:
                params.put("type", "products");
                break;
            case 2:
                params.put("type", "ble");
                break;
            case 3:
                params.put("type", "wifi");
                break;
            case 4:
                params.put("type", "lan");
                break;
            default:
                VHomeLog.logErrorWithTag("RequestHelper", "params is not correct !");
                return;
        }
        final long startTime = SystemClock.elapsedRealtime();

        // No callback exists for this request. Failures and empty responses are only logged or
        // ignored.
        postJson(ApiUrls.getApiUrl(18), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryScanConfigs-onFailure] time:" + time + ", e:", e);
            }

            @Override
            public void onResponse(Call call2, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryScanConfigs-onResponse] null time:" + time);
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }

                try {
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.g());
                    final JsonConfigBean configBean = JsonParser2.parseConfigs(json);
                    if (configBean == null) {
                        return;
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryScanConfigs] json:" + json + ",params:" + maskToken(params) + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryScanConfigs] time:" + time);
                    }
                    // Only beans with a non-empty type that report themselves valid are stored or
                    // downloaded. Others are dropped after logging.
                    if (!TextUtils.isEmpty(configBean.getType()) && configBean.isValid()) {

                        ConfigFileInfo configFileInfo = DbUtils.queryConfigFileInfo(configBean.getType());
                        if (configFileInfo != null) {
                            // An unchanged version skips both the download and the DB write, so a
                            // repeated query for the same version costs only the request.
                            if (configFileInfo.getVersion() == configBean.getVersion()) {
                                VHomeLog.logVerbose("RequestHelper", "[queryScanConfigs-onResponse] ver no change.");
                                return;
                            }
                            configFileInfo.setDownloadUrl(configBean.getUrl());
                            // The stored file name is the configs directory followed by the
                            // server's file name, e.g. configs path + "ble.json".
                            configFileInfo.setFileName(StorageManagerUtils.getConfigsPath() + configBean.getFileName());
                            configFileInfo.setVersion(configBean.getVersion());
                            configFileInfo.setMd5(configBean.getMd5());
                            // elapsedRealtime counts milliseconds since boot, so this time
                            // restarts from zero after a reboot and cannot be compared across
                            // boots.
                            configFileInfo.setUpdateTime(SystemClock.elapsedRealtime());
                            // The row is written and the config reloaded only when the download
                            // reports 200. On any other code the stored version stays old, so the
                            // next query sees a version change again and downloads again.
                            downloadConfigFile(configBean, new CodeCallback() {
                                @Override
                                public void onResponse(int code) {
                                    if (code == 200) {
                                        DbUtils.updateConfigFileInfo(configFileInfo);
                                        ScanConfigManager.getInstance().loadConfig(configBean.getType());
                                    }
                                }
                            });
                        } else {
                            // No local row exists for this type yet. A new row is added only after
                            // the download succeeds.
                            final ConfigFileInfo configFileInfo2 = new ConfigFileInfo();
                            configFileInfo2.setType(configBean.getType());
                            configFileInfo2.setDownloadUrl(configBean.getUrl());
                            configFileInfo2.setFileName(StorageManagerUtils.getConfigsPath() + configBean.getFileName());
                            configFileInfo2.setVersion(configBean.getVersion());
                            configFileInfo2.setMd5(configBean.getMd5());
                            configFileInfo2.setUpdateTime(SystemClock.elapsedRealtime());
                            downloadConfigFile(configBean, new CodeCallback() {
                                @Override
                                public void onResponse(int code) {
                                    if (code == 200) {
                                        DbUtils.addConfigFileInfo(configFileInfo2);
                                        ScanConfigManager.getInstance().loadConfig(configBean.getType());
                                    }
                                }
                            });
                        }
                    }

                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryScanConfigs] ex:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 1 and 4 are the same values queryScanConfigs uses for "products" and "lan".
     */
    public static void queryProductConfigs(String openId, String token, CodeCallback callback) {
        queryNewMsgs(1, openId, token, callback);
    }

    public static void queryLanConfigs(String openId, String token, CodeCallback callback) {
        queryNewMsgs(4, openId, token, callback);
    }

}
