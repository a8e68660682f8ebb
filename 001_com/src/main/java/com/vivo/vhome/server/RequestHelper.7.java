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
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.OperationCardCategoryRes;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the app's server requests and turns each reply into a callback. Local failures such as an
 * empty manufacturer id, a null response or a null body are reported as 9999. Network failures
 * take their code from errorCodeForElapsed, using the milliseconds since the request started.
 */
public class RequestHelper {

    private static final String TAG = "RequestHelper";
    /**
     * debugLogging is on when ApiUrls reports a test environment or when this system property
     * equals exactly "test". It decides whether decrypted response bodies are written to the log.
     * All three values are static final and read once when the class loads, so changing the
     * property has no effect until the process restarts.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    private static w_2 httpClient;
    private static long lastRequestTime = 0;

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> res);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> res);
    }

    public interface ResultCallback2<T> {
        void onResponse(T res);
    }

    /**
     * The payload type depends on the method. It can be decrypted response text, an
     * OperationCardCategoryRes, an error message, or an empty string.
     */
    public interface ResultCallback {
        void onResponse(int code, Object data);
    }

    /**
     * Carries only a result code. 9999 marks a failure detected locally, before any server code
     * was parsed.
     */
    public interface CodeCallback {
        void onResponse(int retCode);
    }

    public static void queryDeviceUniversal(String manufactureId, String cpDeviceId, String deviceModel,
                                            String action, String params, final ResultCallback callback) {
        VHomeLog.logInfo(TAG, "queryDeviceUniversal");
        // TextUtils.isEmpty also treats null as empty. The request is never built, and the
        // callback gets 9999 with a message instead.
        if (TextUtils.isEmpty(manufactureId)) {
            if (callback != null) {
                callback.onResponse(9999,"manufacturerId is null");
            }
            VHomeLog.logInfo(TAG, "doQuickPost manufacturerId is null ");
            return;
        }
        // Unlike the other requests, this map does not start from buildDeviceParams. Only the
        // seven keys below are sent.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params2.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params2.put("imei", ImeiUtils.getImei());
        params2.put("cpDeviceId", cpDeviceId);
        params2.put("deviceId", deviceModel);
        params2.put("action", action);
        params2.put("params", params);

        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes do not distort the elapsed values.
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(34);
        // This same startTime is the base for every elapsed value computed in the callbacks below.
        quickPost(url, manufactureId, startTime, params2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDeviceUniversal-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    // The code is derived from how many milliseconds passed before the failure,
                    // not from the exception type.
                    callback.onResponse(errorCodeForElapsed(elapsed),"network call error");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryDeviceUniversal-onResponse] response null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no response");
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[queryDeviceUniversal-onResponse] body null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no body");
                    }
                    return;
                }
                // If decryption throws IOException, the error is only logged and the callback is
                // not called. The finally block still closes the response.
                try {
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    if (debugLogging) {
                        // Only the key names of the request map are logged, not their values.
                        // vivoToken and imei do not reach the log even in debug mode.
                        VHomeLog.logVerbose(TAG, "[queryDeviceUniversal] result:" + res
                                + ", params:" + params2.keySet() + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDeviceUniversal] time:" + elapsed);
                    }
                    if (callback != null) {
                        // Success is reported as 0 with the raw decrypted text. No server status
                        // is checked here, so the caller has to parse it.
                        callback.onResponse(0, res);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryDeviceUniversal] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Differs from queryDeviceUniversal only in starting from buildDeviceParams and in the
     * endpoint it posts to.
     */
    public static void queryDeviceCustomized(String manufactureId, String cpDeviceId, String deviceModel,
                                            String action, String params, final ResultCallback callback) {
        // The empty-id check runs before the info log, so a rejected call leaves only the
        // doQuickPost message.
        if (TextUtils.isEmpty(manufactureId)) {
            if (callback != null) {
                callback.onResponse(9999,"manufacturerId is null");
            }
            VHomeLog.logInfo(TAG, "doQuickPost manufacturerId is null ");
            return;
        }
        VHomeLog.logInfo(TAG, "queryDeviceCustomized");
        Map<String, Object> params2 = buildDeviceParams();
        params2.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params2.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params2.put("imei", ImeiUtils.getImei());
        params2.put("cpDeviceId", cpDeviceId);
        params2.put("deviceId", deviceModel);
        params2.put("action", action);
        params2.put("params", params);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(33);
        quickPost(url, manufactureId, startTime, params2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDeviceCustomized-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsed), "network call error");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryDeviceCustomized-onResponse] response null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no response");
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[queryDeviceCustomized-onResponse] body null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no body");
                    }
                    return;
                }
                try {
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDeviceCustomized] result:" + res
                                + ", params:" + params2.keySet() + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDeviceCustomized] time:" + elapsed);
                    }
                    if (callback != null) {
                        callback.onResponse(0, res);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryDeviceCustomized] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Reports one result code for the account's devices. callback must be non-null because every
     * path calls it without a check. devices is handed to the parser and then to the scene check.
     */
    public static void queryVirtualDevices(final String openId, final String token, int roomId,
                                           final ArrayList<DeviceInfo> devices, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // A roomId of zero or below leaves the key out of the request entirely.
        if (roomId > 0) {
            params.put("roomId", String.valueOf(roomId));
        }

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(40);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryVirtualDevices-onFailure] time:" + elapsed + ", e:", e);
                callback.onResponse(errorCodeForElapsed(elapsed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryVirtualDevices-onResponse] response null time:" + elapsed);
                    callback.onResponse(9999);
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[queryVirtualDevices-onResponse] body null time:" + elapsed);
                    callback.onResponse(9999);
                    return;
                }
                // Stays 9999 if decryption throws before the parser can set it.
                int retCode = 9999;
                boolean waitForSceneListRes = false;
                try {
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    retCode = JsonParser2.parseAddedDevicesQuery(openId, jsonStr, devices);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryVirtualDevices] json:" + jsonStr + ",params:" + params.keySet()
                                + ",time:" + elapsed+",code:"+retCode);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryVirtualDevices] time:" + elapsed+", code:"+retCode);
                    }
                    // Only code 200 hands the callback on to SceneSupportManager. The devices list
                    // passes through parseAddedDevicesQuery before the scene check receives it.
                    if (retCode == 200) {
                        waitForSceneListRes = true;
                        //设备列表同步后判断场景动态刷新接口是否需要请求，结果由该请求回调
                        SceneSupportManager.getInstance().requestScenesSupportIfNeeded(openId, token, devices, callback);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryVirtualDevices] ex:" + e.getMessage());
                }
                // After a 200, SceneSupportManager reports the final result, so this guard keeps
                // the callback from firing twice. Every other outcome reports retCode here,
                // including a decryption IOException.
                if (!waitForSceneListRes){
                    callback.onResponse(retCode);
                }
            }
        });

    }

    /**
     * 查询用户的运营卡片
     */
    public static void queryCardByCategory(String openId, String token, final ResultCallback callback) {
        // callback must be non-null because it is called on every path without a check.
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(48);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryCardByCategory-onFailure] time:" + elapsed + ",, e:", e);
                // The failure paths pass an empty string as data, not an OperationCardCategoryRes.
                callback.onResponse(errorCodeForElapsed(elapsed),"");
            }
            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryCardByCategory-onResponse] response null time:" + elapsed);
                    callback.onResponse(9999,"");
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[queryCardByCategory-onResponse] body null time:" + elapsed);
                    callback.onResponse(9999,"");
                    return;
                }
                int retCode = 9999;
                OperationCardCategoryRes cardRes = null;
                // Any Exception is caught here, so malformed JSON also ends with 9999. Gson
                // returns null for an empty body, which makes getData throw and leaves cardRes
                // null.
                try {
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    Gson gson = new Gson();
                    cardRes = gson.fromJson(jsonStr, OperationCardCategoryRes.class);

                    // Success is decided locally by a non-null data field, not by a code inside
                    // the JSON. 200 is assigned here.
                    if(cardRes.getData() != null){
                        retCode = 200;
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryCardByCategory] json:" + jsonStr + ",params:" + params.keySet()
                                + ",time:" + elapsed+",code:"+retCode);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryCardByCategory] time:" + elapsed+", code:"+retCode);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryCardByCategory] ex:" + e.getMessage());
                }
                // The data is an OperationCardCategoryRes or null here, while earlier failures
                // pass an empty string. Callers must check the type before casting.
                callback.onResponse(retCode,cardRes);
            }
        });

    }

    /**
     * Sends no cpDeviceId or deviceId. On success the callback gets 0 and the unparsed decrypted
     * text.
     */
    public static void queryAccountLinked(String manufactureId, String action, String params, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufactureId)) {
            if (callback != null) {
                callback.onResponse(9999,"manufacturerId is null");
            }
            VHomeLog.logInfo(TAG, "doQuickPost manufacturerId is null ");
            return;
        }
        VHomeLog.logInfo(TAG, "queryAccountLinked");
        Map<String, Object> params2 = buildDeviceParams();
        params2.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params2.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params2.put("imei", ImeiUtils.getImei());
        params2.put("action", action);
        params2.put("params", params);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(44);
        quickPost(url, manufactureId, startTime, params2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryAccountLinked-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsed), "network call error");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryAccountLinked-onResponse] response null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no response");
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[queryAccountLinked-onResponse] body null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no body");
                    }
                    return;
                }
                try {
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryAccountLinked] result:" + res
                                + ", params:" + params2.keySet() + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryAccountLinked] time:" + elapsed);
                    }
                    if (callback != null) {
                        callback.onResponse(0, res);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryAccountLinked] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The callback runs only after a body has been decrypted and parsed. A network failure, a null
     * response or body, or a decryption IOException produces a log line and no callback.
     */
    public static void queryHouseList(final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(45);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryHouseList-onFailure] time:" + elapsed + ", e:", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryHouseList-onResponse] response null time:" + elapsed);
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[queryHouseList-onResponse] body null time:" + elapsed);
                    return;
                }
                try {
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    int retCode = JsonParser2.parseHouseList(jsonStr);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryHouseList] json:" + jsonStr + ", params:" + params.keySet()
                                + ",time:" + elapsed+",code:"+retCode);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryHouseList] time:" + elapsed+", code:"+retCode);
                    }
                    response.close();
                    if (callback != null) {
                        callback.onResponse(retCode);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryHouseList] ex:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends a single-entry houses list for the house stored under home_id, carrying the given
     * name. callback must be non-null because every path calls it without a check.
     */
    public static void managerHouseList(String houseName, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        ArrayList<HashMap<String, String>> houseArray = new ArrayList<>();
        HashMap<String, String> house = new HashMap<>();
        house.put("oper", "2");
        // If no home_id has been stored, houseId is sent as an empty string rather than being
        // omitted.
        house.put("houseId", SharedPreferencesUtils.getString4("home_id", ""));
        house.put("houseName", houseName);
        houseArray.add(house);
        params.put("houses", houseArray);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(46);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[managerHouseList-onFailure] time:" + elapsed + ", e:", e);
                callback.onResponse(errorCodeForElapsed(elapsed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[managerHouseList-onResponse] response null time:" + elapsed);
                    callback.onResponse(9999);
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[managerHouseList-onResponse] body null time:" + elapsed);
                    callback.onResponse(9999);
                    return;
                }
                // Stays 9999 when decryption throws, and that value still reaches the callback
                // below.
                int retCode = 9999;
                try {
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    retCode = JsonParser2.parseManagerHouseList(jsonStr);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[managerHouseList] json:" + jsonStr + ", params:" + params.keySet()
                                + ",time:" + elapsed+",code:"+retCode);
                    } else {
                        VHomeLog.logVerbose(TAG, "[managerHouseList] time:" + elapsed+", code:"+retCode);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[managerHouseList] ex:" + e.getMessage());
                }
                callback.onResponse(retCode);
            }
        });
    }

    /**
     * With a null callback the request is never sent, because no one could receive the result.
     */
    public static void queryNewSupport(final ArrayList<DeviceInfo> devices, final CodeCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(49);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryNewSupport-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsed));
                }
            }
            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryNewSupport-onResponse] response null,time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                int retCode = 9999;
                try {
                    ResponseBody body = response.body();
                    // A null body is not reported separately. It falls through to the callback
                    // with 9999.
                    if (body != null) {
                        String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        retCode = JsonParser2.parseNewSupportProducts(devices, jsonStr);
                        // In debug mode the decrypted JSON is logged instead of the result code.
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryNewSupport] time:" + elapsed
                                    + ", json:" + jsonStr + ", paramsJson:" + params.keySet());
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryNewSupport] time:" + elapsed + ", code:" + retCode);
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryNewSupport] body null time:" + elapsed);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryNewSupport] ex:" + e.getMessage());
                }
                if (callback != null) {
                    callback.onResponse(retCode);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    public static void requestQuickData(String manufactureId, String url, String cpDeviceId, String deviceModel,
                                            String action, String params, final ResultCallback callback) {
        // url is logged before validation, so it appears even when manufactureId is empty.
        VHomeLog.logInfo(TAG, "requestQuickData url" + url);
        if (TextUtils.isEmpty(manufactureId)) {
            if (callback != null) {
                callback.onResponse(9999,"manufacturerId is null");
            }
            VHomeLog.logInfo(TAG, "doQuickPost manufacturerId is null ");
            return;
        }
        Map<String, Object> params2 = buildDeviceParams();
        params2.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params2.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params2.put("imei", ImeiUtils.getImei());
        params2.put("cpDeviceId", cpDeviceId);
        params2.put("deviceId", deviceModel);
        params2.put("action", action);
        params2.put("params", params);

        final long startTime = SystemClock.elapsedRealtime();
        // The first character of url is dropped before it is appended to the base URL. For
        // example, "/a/b" becomes getBaseUrl() plus "a/b". A null or empty url requests the base
        // URL itself.
        String url_end = !TextUtils.isEmpty(url)?url.substring(1):"";
        String urlCompat = ApiUrls.getBaseUrl()+url_end;
        quickPost(urlCompat, manufactureId, startTime, params2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[requestQuickData-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    // Unlike the other quick posts, the failure text carries the exception message
                    // after "General:".
                    callback.onResponse(errorCodeForElapsed(elapsed), "General:"+e.getMessage());
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[requestQuickData-onResponse] response null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no response");
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[requestQuickData-onResponse] body null, time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(9999, "no body");
                    }
                    return;
                }
                try {
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[requestQuickData] result:" + res
                                + ", params:" + params2.keySet() + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose(TAG, "[requestQuickData] time:" + elapsed);
                    }
                    if (callback != null) {
                        // As with the other quick posts, 0 means only that a body was decrypted.
                        // The server's own status stays inside res.
                        callback.onResponse(0, res);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[requestQuickData] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

}
