package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vg.reflect.TypeToken;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.vhome.atomic.bean.Properties;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.server.response.AtomicDeviceRes;
import com.vivo.vhome.server.response.AtomicDeviceStatusRes;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request Helper
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    /**
     * This is read once when the class loads, so a change to the system property takes effect only
     * after the process restarts.
     */
    private static final String requestDebugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(requestDebugProperty, "test");
    /**
     * When this is true, the response handlers log the decrypted json and the request parameters.
     * Otherwise they log only the elapsed time and the result code.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;
    private static OkHttpClient httpClient;
    private static long lastRequestTime = 0;

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface CodeCallback {
        void onResponse(int code);
    }

    /**
     * The result can be the parsed response object, the string "onFailure" after a network
     * failure, a short message string, or null. Which of these arrives depends on the request and
     * the path taken.
     */
    public interface ResultCallback {
        void onResponse(int code, Object result);
    }

    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    /**
     * 取消收藏
     */
    public static void cancelCollects(List<Integer> collectIds, final DataCallback<Object> callback) {
        // Unlike the device requests below, this request has no login check and the callback may
        // be null. collectIds must not be null, because it is turned into an array before posting.
        VHomeLog.logInfo(TAG, "[cancelCollects]");
        final Map<String, Object> params = buildFullParams();
        params.put("collectIds", collectIds.toArray());
        // This is taken just before posting, so every elapsed time below covers the full round
        // trip. elapsedRealtime is monotonic, so changes to the wall clock do not distort it.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(94), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[onFailure] time:" + time + ", e:", e);
                if (null != callback) {
                    // The code reported on failure depends on how long the call ran before it
                    // failed.
                    BaseDataResponse<Object> dataResponse = new BaseDataResponse<>(errorCodeForElapsed(time));
                    callback.onResponse(dataResponse);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // This default is delivered when there is no response or no body. It is also kept
                // when decryption throws, or when parsing throws before the parse result is
                // assigned. A successful parse replaces it with the server's object.
                BaseDataResponse<Object> dataResponse = new BaseDataResponse<>(9999);
                if (null == response) {
                    VHomeLog.logVerbose(TAG, "[onResponse] response null, time:" + time);
                    if (null != callback) {
                        callback.onResponse(dataResponse);
                    }
                    return;
                }
                ResponseBody responseBody2 = response.body();
                if (null == responseBody2) {
                    VHomeLog.logVerbose(TAG, "body null, time:" + time);
                    if (null != callback) {
                        callback.onResponse(dataResponse);
                    }
                    return;
                }
                try {
                    // string() reads the whole body in one pass, and the body cannot be read a
                    // second time.
                    String result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                    dataResponse = GsonProvider.getGson().fromJson(result,
                            new TypeToken<BaseDataResponse<Object>>() {}.getType());
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "json:" + result + ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "time:" + time + ", code:" + dataResponse.getCode());
                    }
                } catch (Exception e) {
                    VHomeLog.logVerbose(TAG, "ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response even when decryption or parsing
                    // throws. It also runs before the callback does.
                    response.close();
                }
                if (null != callback) {
                    callback.onResponse(dataResponse);
                }
            }
        });
    }

    /**
     * 查询原子设备数据
     */
    public static void queryAtomicDeviceList(long widgetId, final ResultCallback callback) {
        // The device requests send the account's open id and token. Without a login the callback
        // gets 9999 and a null result at once, and no network call is made.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[queryAtomicDeviceList] not login vivo account");
            if (null != callback) {
                callback.onResponse(9999, null);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("widgetId", widgetId);
        final long startTime = SystemClock.elapsedRealtime();
        // The callback is called without a null check from here on. It must therefore be non-null
        // whenever the user is logged in.
        postJson(ApiUrls.getApiUrl(82), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryAtomicDeviceList-onFailure] time:" + time + ", e:", e);
                int code = errorCodeForElapsed(time);
                callback.onResponse(code, "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                AtomicDeviceRes atomicDeviceRes = null;
                ResponseBody responseBody2 = response.body();
                if (null != responseBody2) {
                    String result = null;
                    try {
                        // If reading or decrypting fails, result stays null. Gson returns null for
                        // a null string, so both parses below yield null and code stays 9999.
                        result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryAtomicDeviceList] IOException :" + e.toString());
                    }
                    BaseResponse baseResponse = null;
                    // The code is read first from the generic BaseResponse, so it is still
                    // reported when the body does not fit AtomicDeviceRes. A successful full parse
                    // below overrides it.
                    try {
                        baseResponse = new Gson().fromJson(result, BaseResponse.class);
                    } catch (JsonSyntaxException exception) {
                        VHomeLog.logErrorWithTag(TAG, "[queryAtomicDeviceList] baseResponse JsonSyntaxException :" + exception);
                    }
                    if (null != baseResponse) {
                        code = baseResponse.getCode();
                    }
                    try {
                        atomicDeviceRes = new Gson().fromJson(result, AtomicDeviceRes.class);
                    } catch (JsonSyntaxException exception) {
                        VHomeLog.logErrorWithTag(TAG, "[queryAtomicDeviceList] JsonSyntaxException :" + exception.toString());
                    }
                    if (null != atomicDeviceRes) {
                        code = atomicDeviceRes.getCode();
                    }
                    if (debugLogging) {
                        // the account token is masked before the parameters are logged
                        Map<String, Object> loggedParams = new HashMap<>(params);
                        loggedParams.put("vivoToken", "***");
                        VHomeLog.logVerbose(TAG, "[queryAtomicDeviceList], json:" + result + ", paramsJson:" + loggedParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryAtomicDeviceList], time:" + time + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryAtomicDeviceList] body null time:" + time);
                }
                // Every path through onResponse ends here, so the caller gets exactly one callback
                // for each request that gets a response.
                callback.onResponse(code, atomicDeviceRes);
            }
        });

    }


    /**
     * 获取原子设备状态
     */
    public static void queryAtomicDeviceStatus(long widgetId, final ResultCallback callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[queryAtomicDeviceStatus] not login vivo account");
            if (null != callback) {
                callback.onResponse(9999, null);
            }
            return;
        }
        // The parameters are the same as in queryAtomicDeviceList; only the endpoint differs.
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("widgetId", widgetId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(83), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryAtomicDeviceStatus-onFailure] time:" + time + ", e:", e);
                int code = errorCodeForElapsed(time);
                callback.onResponse(code, "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                AtomicDeviceStatusRes atomicDeviceStatusRes = null;
                int code = 9999;
                ResponseBody responseBody2 = response.body();
                if (null != responseBody2) {
                    String result = null;
                    try {
                        result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryAtomicDeviceStatus] IOException :" + e.toString());
                    }

                    try {
                        // There is no BaseResponse fallback here. If this parse fails, code stays
                        // 9999 even when the server sent a code.
                        atomicDeviceStatusRes = new Gson().fromJson(result, AtomicDeviceStatusRes.class);
                    } catch (JsonSyntaxException exception) {
                        VHomeLog.logErrorWithTag(TAG, "[queryAtomicDeviceStatus] JsonSyntaxException :" + exception.toString());
                    }
                    if (null != atomicDeviceStatusRes) {
                        code = atomicDeviceStatusRes.getCode();
                    }
                    if (debugLogging) {
                        // the account token is masked before the parameters are logged
                        Map<String, Object> loggedParams = new HashMap<>(params);
                        loggedParams.put("vivoToken", "***");
                        VHomeLog.logVerbose(TAG, "[queryAtomicDeviceStatus], json:" + result + ", paramsJson:" + loggedParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryAtomicDeviceStatus], time:" + time + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryAtomicDeviceStatus] body null time:" + time);
                }
                callback.onResponse(code, atomicDeviceStatusRes);
            }
        });
    }


    /**
     * 针对单个设备控制指令
     */
    public static void atomicDevicePowerControl(long widgetId, String deviceId, boolean isOn, final ResultCallback callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[atomicDevicePowerControl] not login vivo account");
            if (null != callback) {
                callback.onResponse(9999, null);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("deviceId", deviceId);
        params.put("widgetId", widgetId);
        // The power state goes in a Properties object under "properties", as "on" when isOn is
        // true and "off" when it is false.
        Properties properties = new Properties();
        if (isOn) {
            properties.setPower("on");
        } else {
            properties.setPower("off");
        }
        params.put("properties", properties);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(84), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[atomicDevicePowerControl-onFailure] time:" + time + ", e:", e);
                int code = errorCodeForElapsed(time);
                callback.onResponse(code, "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // The control reply is parsed with the same class as the status query, so the
                // callback receives an AtomicDeviceStatusRes.
                AtomicDeviceStatusRes atomicDeviceStatusRes = null;
                int code = 9999;
                ResponseBody responseBody2 = response.body();
                if (null != responseBody2) {
                    String result = null;
                    try {
                        result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[atomicDevicePowerControl] IOException :" + e.toString());
                    }
                    try {
                        atomicDeviceStatusRes = new Gson().fromJson(result, AtomicDeviceStatusRes.class);
                    } catch (JsonSyntaxException exception) {
                        VHomeLog.logErrorWithTag(TAG, "[atomicDevicePowerControl] JsonSyntaxException :" + exception.toString());
                    }
                    if (null != atomicDeviceStatusRes) {
                        code = atomicDeviceStatusRes.getCode();
                    }
                    if (debugLogging) {
                        // the account token is masked before the parameters are logged
                        Map<String, Object> loggedParams = new HashMap<>(params);
                        loggedParams.put("vivoToken", "***");
                        VHomeLog.logVerbose(TAG, "[atomicDevicePowerControl], json:" + result + ", paramsJson:" + loggedParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[atomicDevicePowerControl], time:" + time + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[atomicDevicePowerControl] body null time:" + time);
                }
                callback.onResponse(code, atomicDeviceStatusRes);
            }
        });
    }


    /**
     * 新增原子设备
     */
    public static void addAtomicDevice(List<Long> deviceIds, long widgetId, final CodeCallback callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[addAtomicDevice] not login vivo account");
            if (null != callback) {
                callback.onResponse(9999);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        // deviceIds is sent as given. An empty list is not rejected here.
        params.put("deviceIds", deviceIds);
        params.put("widgetId", widgetId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(85), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[addAtomicDevice-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                String result = null;
                int code = 9999;
                ResponseBody responseBody2 = response.body();
                if (null != responseBody2) {
                    try {
                        result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[addAtomicDevice] IOException :" + e.toString());
                    }
                    // Only the code is kept, and the callback receives no response data.
                    code = JsonParser2.getRespondCode(result);
                    if (debugLogging) {
                        // the account token is masked before the parameters are logged
                        Map<String, Object> loggedParams = new HashMap<>(params);
                        loggedParams.put("vivoToken", "***");
                        VHomeLog.logVerbose(TAG, "[addAtomicDevice], json:" + result + ", paramsJson:" + loggedParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[addAtomicDevice], time:" + time + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[addAtomicDevice] body null time:" + time);
                }
                callback.onResponse(code);
            }
        });
    }


    /**
     * 删除原子设备组件
     */
    public static void deleteAtomicDeviceWidget(long widgetId, final CodeCallback callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[deleteAtomicDeviceWidget] not login vivo account");
            if (null != callback) {
                callback.onResponse(9999);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("widgetId", widgetId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(86), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[deleteAtomicDeviceWidget-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                String result = null;
                int code = 9999;
                ResponseBody responseBody2 = response.body();
                if (null != responseBody2) {
                    try {
                        result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[deleteAtomicDeviceWidget] IOException :" + e.toString());
                    }
                    code = JsonParser2.getRespondCode(result);
                    if (debugLogging) {
                        // the account token is masked before the parameters are logged
                        Map<String, Object> loggedParams = new HashMap<>(params);
                        loggedParams.put("vivoToken", "***");
                        VHomeLog.logVerbose(TAG, "[deleteAtomicDeviceWidget], json:" + result + ", paramsJson:" + loggedParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[deleteAtomicDeviceWidget], time:" + time + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[deleteAtomicDeviceWidget] body null time:" + time);
                }
                callback.onResponse(code);
            }
        });
    }


    /**
     * 查询服务组件内设备的状态
     */
    public static void queryWidgetDeviceListStatus(List<String> deviceIdList, final ResultCallback callback) {
        // With a null callback or an empty id list, the method returns without any callback and no
        // request is sent.
        if (null == callback || CollectionUtils.isCollectionEmpty(deviceIdList)) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceListStatus] callback is null, or deviceIdList is empty");
            return;
        }
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceListStatus] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        String openId = AccountManager2.getInstance().getOpenId();
        // An empty open id also ends the call with no callback. This differs from the
        // not-logged-in case above, which reports 9999.
        if (TextUtils.isEmpty(openId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceListStatus] openId is empty");
            return;
        }
        // No account fields are added to these parameters, unlike in the atomic device requests.
        final Map<String, Object> params = buildFullParams();
        ArrayList<Object> list = new ArrayList<>();
        // Each id becomes its own entry that asks for the switchList setting. For ids ["a", "b"],
        // statuses is [{deviceId: a, userSetting: switchList}, {deviceId: b, userSetting:
        // switchList}]. A duplicate id is sent twice.
        for (String deviceId : deviceIdList) {
            HashMap<String, String> tmp = new HashMap<>();
            tmp.put("deviceId", deviceId);
            tmp.put("userSetting", "switchList");
            list.add(tmp);
        }
        params.put("statuses", list);
        params.put("parallelStatus", Boolean.valueOf(true));

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(141), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logWarn(TAG, String.format("[queryWidgetDeviceListStatus-onFailure], time:%s, e:%s", time, e));
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody responseBody2 = response.body();
                DeviceStatusResponse deviceStatusResponse = null;
                int code = 9999;
                if (null != responseBody2) {
                    String result = null;
                    try {
                        result = SecurityKeyManager.getInstance().decryptResponse(responseBody2.string());
                        // If Gson returns null, getCode throws and the exception is caught. Code
                        // then stays 9999 and the callback gets a null response. A failure at any
                        // step skips the steps after it in this block.
                        deviceStatusResponse = new Gson().fromJson(result, DeviceStatusResponse.class);
                        code = deviceStatusResponse.getCode();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, String.format("[queryWidgetDeviceListStatus] ex : %s", e));
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, String.format("[queryWidgetDeviceListStatus] json:%s, paramsJson:%s, time:%s", result, params, time));
                    } else {
                        VHomeLog.logVerbose(TAG, String.format("[queryWidgetDeviceListStatus] time:%s, code:%s", time, code));
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, String.format("[queryWidgetDeviceListStatus] body null time:%s", time));
                }
                callback.onResponse(code, deviceStatusResponse);
            }
        });
    }

    /**
     * 获取设备型号数据
     */
    public static void requestDeviceModelData(String deviceId, String manufacturerId, final ResultCallback callback) {
        // All three values are required. If any is missing, the method returns without calling
        // back.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(manufacturerId) || null == callback) {
            VHomeLog.logErrorWithTag(TAG, "[requestDeviceModelData] deviceId is empty, or manufacturerId is empty, or callback is null");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[requestDeviceModelData] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        final Map<String, Object> params = buildFullParams();
        params.put("deviceId", deviceId);
        params.put("action", "device/model/get");
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(140);
        // quickPost also receives the manufacturer id and the start time. The manufacturer id is
        // not put in params.
        quickPost(url, manufacturerId, startTime, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[requestDeviceModelData-onFailure] time:" + time + ", e:", e);
                if (null != callback) {
                    callback.onResponse(errorCodeForElapsed(time), "network call error");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final long time = SystemClock.elapsedRealtime() - startTime;
                if (null == response) {
                    VHomeLog.logVerbose(TAG, "[requestDeviceModelData-onResponse] response null, time:" + time);
                    if (null != callback) {
                        callback.onResponse(9999, "no response");
                    }
                    return;
                }
                ResponseBody resB = response.body();
                if (null == resB) {
                    VHomeLog.logVerbose(TAG, "[requestDeviceModelData-onResponse] body null, time:" + time);
                    if (null != callback) {
                        callback.onResponse(9999, "no body");
                    }
                    return;
                }
                // json stays null when reading or decryption fails. The finally block closes the
                // response either way.
                String json = null;
                try {
                    json = SecurityKeyManager.getInstance().decryptResponse(resB.string());
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[requestDeviceModelData] ex:" + ex);
                } finally {
                    response.close();
                }
                if (debugLogging) {
                    VHomeLog.logVerbose(TAG, "[requestDeviceModelData] result:" + json
                            + ", params:" + params + ",time:" + time);
                } else {
                    VHomeLog.logVerbose(TAG, "[requestDeviceModelData] time:" + time);
                }
                // The code is 9999 on every path of this handler, including success. The caller
                // must read the result instead, which holds the decrypted json, null, or a short
                // message string.
                if (null != callback) {
                    callback.onResponse(9999, json);
                }
            }
        });

    }


}
