package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.ha.BindResult;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.Bridge;
import com.vivo.vhome.matter.bean.MatterDclProduct;
import com.vivo.vhome.matter.model.server.RegisteredDeviceId;
import com.vivo.vhome.matter.model.server.SubDeviceInfo;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {

    private static final String TAG = "RequestHelper";
    /**
     * Read once when the class loads, so changing the property takes effect only after a process
     * restart.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    /**
     * Setting the property to "test" turns on detailed logging even outside the test environment.
     */
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * When true, logs include decrypted response bodies and the request params, which carry the
     * account token.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;
    private static long lastRequestTime = 0;
    private static w_2 httpClient;

    public interface DataCallback<T>{
        void onResponse(BaseDataResponse<T> response);
    }

    public interface ListCallback<T>{
        void onListResponse(BaseListResponse<T> response);
    }

    public static void queryMatterModel(int productId, int productVersion, DataCallback<MatterDclProduct> inCallback){
        Map<String, Object> paramsMap = buildFullParams();
        String url = ApiUrls.getApiUrl(150) + "/" + productId + "/" + productVersion;
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not affect
        // the measured time.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(url, paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                MatterLog.e(TAG, "[queryMatterModel-onFailure] time:" + elapsedRealtime + ", e:", e);
                inCallback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response2) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                // A response that fails this check is reported as null, not as a BaseDataResponse
                // with a code. inCallback must accept null on every failure path in this method.
                if (!response2.c()) {
                    MatterLog.w(TAG, "[queryMatterModel-onResponse] response null,time:" + elapsedRealtime);
                    inCallback.onResponse(null);
                    return;
                }
                try {
                    ResponseBody body2 = response2.body();
                    if (body2 != null) {
                        String jsonData = body2.string();
                        String decryptData = SecurityKeyManager.getInstance().decryptResponse(jsonData);
                        String dataJson = JsonParser2.parseRespondData(decryptData);
                        MatterDclProduct product = new Gson().fromJson(dataJson, MatterDclProduct.class);
                        if (debugLogging) {
                            MatterLog.d(TAG, "[queryMatterModel-success], uri is " + url + "\njson:" + decryptData + "," +
                                    "\n paramsJson:" + paramsMap + "," +
                                    "\ntime:" + elapsedRealtime);
                        } else {
                            MatterLog.d(TAG, "[queryMatterModel-success] time " + elapsedRealtime);
                        }
                        // A body that parses to no product becomes a local 404. The server's own
                        // code is not consulted here.
                        if (product == null) {
                            inCallback.onResponse(new BaseDataResponse<>(404, "product not exist", null));
                        } else {
                            inCallback.onResponse(new BaseDataResponse<>(200, "success", product));
                        }
                    } else {
                        MatterLog.v(TAG, "[queryMatterModel] body null time:" + elapsedRealtime);
                        inCallback.onResponse(null);
                    }
                } catch (IOException ex) {
                    MatterLog.e(TAG, "[queryMatterModel] ioex:" + ex);
                    inCallback.onResponse(null);
                } catch (JsonSyntaxException jsex) {
                    MatterLog.e(TAG, "[queryMatterModel] jsex:" + jsex);
                    inCallback.onResponse(null);
                } catch (Exception err) {
                    MatterLog.e(TAG, "[queryMatterModel] ex:" + err);
                    inCallback.onResponse(null);
                } finally {
                    // Closed in finally so the response is released on every path through the try.
                    response2.close();
                }
            }
        });
    }

    public static void registerSubDevices(String openId, String accessToken, Bridge bridge, List<SubDeviceInfo> deviceInfos,
                                          DataCallback<List<RegisteredDeviceId>> dataDataCallback) {
        // Checked before any params are built, so no request is sent without an account. 9999 is
        // the code this class uses for failures detected on the client.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose(TAG, "[registerSubDevices] account null");
            dataDataCallback.onResponse(new BaseDataResponse<>(9999, "account null", null));
            return;
        }
        Map<String, Object> paramsMap = buildDeviceParams();
        paramsMap.put("vivoOpenId", openId);
        paramsMap.put("vivoToken", accessToken);
        paramsMap.put("caller", "app");
        paramsMap.put("callerModule", "home");
        // bridge is dereferenced without a check, so it must not be null.
        paramsMap.put("parentManufacturerId", bridge.getManufacturerId());
        paramsMap.put("parentDeviceUuid", bridge.getDeviceUuid());
        paramsMap.put("subDevices", deviceInfos);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(157), paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                // The code depends on the elapsed time; see errorCodeForElapsed.
                dataDataCallback.onResponse(new BaseDataResponse<>(
                        errorCodeForElapsed(elapsedRealtime), "error:" + e.getMessage(), null));
                MatterLog.v(TAG, "[register-sub-onFailure] time:" + elapsedRealtime + ", e:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response2) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                if (response2 == null) {
                    MatterLog.v(TAG, "[register-sub-onResponse] response null time:" + elapsedRealtime);
                    dataDataCallback.onResponse(new BaseDataResponse<>(9999, "response null", null));
                    return;
                }
                ResponseBody body2 = response2.body();
                if (body2 == null) {
                    MatterLog.v(TAG, "[register-sub-onResponse] body null time:" + elapsedRealtime);
                    dataDataCallback.onResponse(new BaseDataResponse<>(9999, "body null", null));
                    return;
                }
                try {
                    String data = body2.string();
                    String json = SecurityKeyManager.getInstance().decryptResponse(data);
                    List<RegisteredDeviceId> resultDeviceIds = new ArrayList<>();
                    int code = JsonParser2.parseSubDevice(json, resultDeviceIds);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[register-sub] json:" + json + ", params:" + paramsMap + ","
                                + "time:" + elapsedRealtime);
                    } else {
                        MatterLog.v(TAG, "[register-sub] time:" + elapsedRealtime + ", code:" + code);
                    }
                    // Success is reported whenever the parser found any ids, even if its code was
                    // not 200. The parser's code is passed through only when the list is empty and
                    // the code is not 200. When the code was 200 the success response can carry an
                    // empty list.
                    if (CollectionUtils.isCollectionEmpty(resultDeviceIds) && code != 200) {
                        dataDataCallback.onResponse(new BaseDataResponse<>(code, "parse no data", null));
                    } else {
                        dataDataCallback.onResponse(new BaseDataResponse<>(200, "success", resultDeviceIds));
                    }
                } catch (IOException ex) {
                    MatterLog.e(TAG, "[register-sub]  ex:" + ex.getMessage());
                    dataDataCallback.onResponse(new BaseDataResponse<>(9999, "ex" + ex.getMessage(), null));
                } finally {
                    response2.close();
                }
            }
        });
    }

    public static void queryDevices(String openId, String accessToken, List<Integer> deviceIds,
                                    DataCallback<List<DeviceInfo>> dataDataCallback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            MatterLog.v(TAG, "[queryDevices] account null");
            dataDataCallback.onResponse(new BaseDataResponse<>(9999, "account null", null));
            return;
        }
        Map<String, Object> paramsMap = buildDeviceParams();
        paramsMap.put("vivoOpenId", openId);
        paramsMap.put("vivoToken", accessToken);
        List<Long> deviceIds2 = new ArrayList<Long>();
        // Each id is unboxed and widened to long. A null entry throws NullPointerException before
        // any request is sent, and so does a null list.
        for (Integer deviceId : deviceIds){
            deviceIds2.add((long)deviceId);
        }
        paramsMap.put("devices", deviceIds2);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(3), paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                MatterLog.v(TAG, "[queryDevices-onFailure] time:" + elapsedRealtime + ", e:" + e.getMessage());
                dataDataCallback.onResponse(new BaseDataResponse<>(
                        errorCodeForElapsed(elapsedRealtime), "error:" + e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response2) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                if (response2 == null) {
                    MatterLog.v(TAG, "[queryDevices-onResponse] response null time:" + elapsedRealtime);
                    dataDataCallback.onResponse(new BaseDataResponse<>(9999, "response null", null));
                    return;
                }
                ResponseBody body2 = response2.body();
                if (body2 == null) {
                    MatterLog.v(TAG, "[queryDevices-onResponse] body null time:" + elapsedRealtime);
                    dataDataCallback.onResponse(new BaseDataResponse<>(9999, "body null", null));
                    return;
                }
                try {
                    String data = body2.string();
                    String json = SecurityKeyManager.getInstance().decryptResponse(data);
                    ArrayList<DeviceInfo> newDevices = new ArrayList<>();
                    int code = JsonParser2.parseAddedDevicesQuery(openId, json, newDevices);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDevices] json:" + json + ","
                                + "params:" + paramsMap + "," + "time:" + elapsedRealtime);
                    } else {
                        MatterLog.v(TAG, "[queryDevices] time:" + elapsedRealtime + ", code:" + code);
                    }
                    // Same rule as in sub-device registration: a non-empty device list wins over a
                    // non-200 code and is reported as 200.
                    if (CollectionUtils.isCollectionEmpty(newDevices) && code != 200) {
                        dataDataCallback.onResponse(new BaseDataResponse<>(code, "parse no data", null));
                    } else {
                        dataDataCallback.onResponse(new BaseDataResponse<>(200, "success", newDevices));
                    }
                } catch (IOException ex) {
                    MatterLog.w(TAG, "[queryDevices] ex:" + ex.getMessage());
                    dataDataCallback.onResponse(new BaseDataResponse<>(9999, "ex" + ex.getMessage(), null));
                } finally {
                    response2.close();
                }
            }
        });
    }

    public static void saveIrSmartRemoteSortInfo(String openId, String accessToken,
                                                 Map<String, Object> configMap, ResultCallback callback) {
        // Without a callback there is no one to report to, so no request is sent at all.
        if (callback == null){
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose(TAG, "[saveIrSmartRemoteSortInfo] account null");
            if (callback != null) {
                // On this path msg is the Boolean false, while the other paths pass a String.
                callback.onResponse(9999, false);
            }
            return;
        }
        Map<String, Object> paramsMap = buildDeviceParams();
        paramsMap.put("vivoOpenId", openId);
        paramsMap.put("vivoToken", accessToken);
        paramsMap.put("config", configMap);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(158), paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[saveIrSmartRemoteSortInfo-onFailure] time:" + elapsedRealtime + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsedRealtime), "");
                }
            }

            @Override
            public void onResponse(Call call, Response response2) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                // Stays 9999 unless parsing returns a code, so a failure while reading or
                // decrypting the body reports 9999.
                int resultCode = 9999;
                String errorMessage = "";
                if (response2 == null) {
                    VHomeLog.logVerbose(TAG, "[saveIrSmartRemoteSortInfo-onResponse] response null time:" + elapsedRealtime);
                    if (callback != null) {
                        callback.onResponse(9999, "");
                    }
                    return;
                }
                ResponseBody body2 = response2.body();
                if (body2 == null) {
                    VHomeLog.logVerbose(TAG, "[saveIrSmartRemoteSortInfo-onResponse] body null time:" + elapsedRealtime);
                    if (callback != null) {
                        callback.onResponse(9999, "");
                    }
                    return;
                }
                try {
                    String data = body2.string();
                    String json = SecurityKeyManager.getInstance().decryptResponse(data);
                    resultCode = JsonParser2.parseSaveCommonTabSortInfo(openId, json);
                    // The message is read only on code 200. If "msg" is missing, getString throws
                    // and the catch below swallows it. The callback still receives 200, with an
                    // empty message, because resultCode was already assigned.
                    if (resultCode == 200) {
                        JSONObject jsonObject = new JSONObject(json);
                        errorMessage = jsonObject.getString("msg");
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[saveIrSmartRemoteSortInfo] json:" + json + "," +
                                "paramsMap:" + configMap + "," + "time:" + elapsedRealtime);
                    } else {
                        VHomeLog.logVerbose(TAG, "[saveIrSmartRemoteSortInfo] time:" + elapsedRealtime + ", code:" + resultCode);
                    }
                    response2.close();
                } catch (Exception ex) {
                    VHomeLog.logNotify(TAG, "[saveIrSmartRemoteSortInfo] ex:" + ex);
                }
                if (callback != null) {
                    callback.onResponse(resultCode, errorMessage);
                }
            }
        });
    }

    public static void getIrSmartRemoteSortInfo(String openId, String accessToken,
                                                String[] configKeys, ResultCallback callback) {
        if (callback == null){
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose(TAG, "[getIrSmartRemoteSortInfo] account null");
            if (callback != null) {
                callback.onResponse(9999, null);
            }
            return;
        }
        Map<String, Object> paramsMap = buildDeviceParams();
        paramsMap.put("vivoOpenId", openId);
        paramsMap.put("vivoToken", accessToken);
        paramsMap.put("configKeys", configKeys);
        final long startTime = SystemClock.elapsedRealtime();
        Gson gson = new Gson();
        // Serialized once before sending and reused in the response log.
        String paramsJson = gson.toJson(paramsMap);
        // the params hold the account token, so they are only logged in debug builds
        if (debugLogging) {
            VHomeLog.logVerbose(TAG, "[getIrSmartRemoteSortInfo] paramsJson:" + paramsJson);
        }
        postJson(ApiUrls.getApiUrl(159), paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[getIrSmartRemoteSortInfo-onFailure] time:" + elapsedRealtime + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsedRealtime), "");
                }
            }

            @Override
            public void onResponse(Call call, Response response2) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                int resultCode = 9999;
                if (response2 == null) {
                    VHomeLog.logVerbose(TAG, "[getIrSmartRemoteSortInfo-onResponse] response null time:" + elapsedRealtime);
                    if (callback != null) {
                        callback.onResponse(9999, "");
                    }
                    return;
                }
                ResponseBody body2 = response2.body();
                if (body2 == null) {
                    VHomeLog.logVerbose(TAG, "[getIrSmartRemoteSortInfo-onResponse] body null time:" + elapsedRealtime);
                    if (callback != null) {
                        callback.onResponse(9999, "");
                    }
                    return;
                }
                // Created outside the try so it can still be serialized for the callback when
                // parsing throws.
                ArrayList<SortInfo> responseList = new ArrayList<>();
                try {
                    String data = body2.string();
                    String json = SecurityKeyManager.getInstance().decryptResponse(data);
                    // Only the first config key is passed to the parser, so configKeys must hold
                    // at least one entry. An empty array throws here, the catch below handles it,
                    // and the callback receives 9999 with "[]".
                    resultCode = JsonParser2.parseCommonTabSortInfoByKey(openId, configKeys[0], json, responseList);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[getIrSmartRemoteSortInfo] json:" + json + "," +
                                "params:" + paramsJson + "," + "time:" + elapsedRealtime);
                    } else {
                        VHomeLog.logVerbose(TAG, "[getIrSmartRemoteSortInfo] time:" + elapsedRealtime + ", code:" + resultCode);
                    }
                    response2.close();
                } catch (Exception ex) {
                    VHomeLog.logNotify(TAG, "[getIrSmartRemoteSortInfo] ex:" + ex);
                }
                if (callback != null) {
                    // The list is always serialized, so on any failure the message is "[]" rather
                    // than null. This Gson keeps null fields inside entries.
                    callback.onResponse(resultCode,
                            GsonProvider.getSerializeNullsGson().toJson(responseList));
                }
            }
        });
    }

    public static void queryDLAuth(ResultCallback callback) {
        Map<String, Object> params = buildFullParams();
        params.put("manufacturerId", "joviIotPlat");
        if (debugLogging) {
            VHomeLog.logVerbose(TAG, "[queryDLAuth] paramsJson:" + params);
        }
        postJson(ApiUrls.getApiUrl(162), params, new CallbackWrapper(callback,
                162));
    }

    public static void registerHaBindCode(String bindCode, ResultCallback callback) {
        Map<String, Object> paramsMap = buildFullParams();
        paramsMap.put("bindCode", bindCode);
        if (debugLogging) {
            VHomeLog.logVerbose(TAG, "[registerHaBindCode] paramsJson:" + paramsMap);
        }
        postJson(ApiUrls.getApiUrl(160), paramsMap,
                new CallbackWrapper(callback, 160));
    }

    public static void queryBindResult(String bindCode, ResultCallback2<BindResult> callback) {
        Map<String, Object> paramsMap = buildFullParams();
        paramsMap.put("bindCode", bindCode);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(161), paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryBindResult-onFailure] time:" + elapsedRealtime + ", e:", e);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response2) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
                if(response2 == null) {
                    VHomeLog.logVerbose(TAG, "[queryBindResult-onResponse] response null,time:" + elapsedRealtime);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                try {
                    ResponseBody body2 = response2.body();
                    if (body2 != null) {
                        String jsonData = body2.string();
                        String decryptData = SecurityKeyManager.getInstance().decryptResponse(jsonData);
                        int code  = JsonParser2.parseManagerTags(decryptData);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryBindResult] json:" + decryptData + ","
                                    + " params = " + paramsMap + "," + " time:" + elapsedRealtime
                                    + ", code is " + code);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryBindResult] time:" + elapsedRealtime + ", code is " + code);
                        }
                        // Only code 200 leads to parsing the data part. Every other outcome,
                        // including network failure, gives the callback null, so callers cannot
                        // tell causes apart from the argument.
                        if (code == 200){
                            String dataJson = JsonParser2.parseRespondData(decryptData);
                            // Gson returns null for empty or null input, so a 200 response can
                            // still deliver null.
                            BindResult bindResult = new Gson().fromJson(dataJson, BindResult.class);
                            callback.onResponse(bindResult);
                        } else {
                            callback.onResponse(null);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryBindResult] body null time:" + elapsedRealtime);
                        callback.onResponse(null);
                    }
                } catch (IOException ex) {
                    VHomeLog.logErrorWithThrowable(TAG, "[queryBindResult] ioex:", ex);
                    callback.onResponse(null);
                } catch (JsonSyntaxException jsex) {
                    VHomeLog.logErrorWithThrowable(TAG, "[queryBindResult] jsex:", jsex);
                    callback.onResponse(null);
                }catch (Exception err) {
                    VHomeLog.logErrorWithThrowable(TAG, "[queryBindResult] ex:",err);
                    callback.onResponse(null);
                }finally {
                    response2.close();
                }
            }
        });
    }

    /**
     * Only 200 counts as success. Every other code used in this class, such as 9999, 404, 408 and
     * 500, is a failure.
     */
    public static boolean isSuccessCode(int resultCode) {
        return resultCode == 200;
    }

    /**
     * Turns the time a failed call ran into a result code so callers can tell a slow failure from
     * a quick one. Under 10 000 ms gives 500, and 10 000 ms or more gives 408. For example, 3 200
     * ms yields 500 and 12 000 ms yields 408.
     */
    private static int errorCodeForElapsed(long timeSpent) {
        int errorCode;
        if (timeSpent < 10*1000) {
            errorCode = 500;
        } else {
            errorCode = 408;
        }
        return errorCode;
    }

    /**
     * resultCode stays 9999 until a caller sets it. data is final, so results are added to the
     * list rather than replacing it.
     */
    public static class RequestResult<Data> {
        public int resultCode = 9999;
        public final ArrayList<Data> data = new ArrayList<>();

        @Override
        public String toString() {
            return "RequestResult{" +
                    "resultCode=" + resultCode +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Shared callback for endpoints whose callers need only a result code and the data string. The
     * int passed in is the index given to ApiUrls.getApiUrl.
     */
    private static class CallbackWrapper implements Callback {

        final String url;
        final long startTime;
        final int code;
        private ResultCallback callback;

        public CallbackWrapper(ResultCallback callback, int code) {
            this.callback = callback;
            // The start time is taken when the wrapper is built, and that happens before postJson
            // runs, so the measured time covers the whole request.
            this.startTime = SystemClock.elapsedRealtime();
            this.code = code;
            // The same number selects the endpoint in the caller and is resolved again here only
            // for logging, so the two must match.
            this.url = ApiUrls.getApiUrl(code);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
            VHomeLog.logErrorWithThrowable(TAG, "[CommonCallback-onFailure] url " + url + ", time:" + elapsedRealtime + ", e:", e);
            if (callback != null) {
                // This path derives the code through resolveTimeout with the URL, not through
                // errorCodeForElapsed.
                callback.onResponse(resolveTimeout(elapsedRealtime, url), "");
            }
        }

        @Override
        public void onResponse(Call call, Response response2) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
            int resultCode = 9999;
            String errorMessage = "";
            if (response2 == null) {
                VHomeLog.logVerbose(TAG, "[CommonCallback-onResponse] response null time:" + elapsedRealtime);
                if (callback != null) {
                    callback.onResponse(9999, "");
                }
                return;
            }
            ResponseBody body2 = response2.body();
            if (body2 == null) {
                VHomeLog.logError(TAG, "[CommonCallback-onResponse] body null time:" + elapsedRealtime);
                if (callback != null) {
                    callback.onResponse(9999, "");
                }
                return;
            }
            try {
                String jsonResult = body2.string();
                String decryptData = SecurityKeyManager.getInstance().decryptResponse(jsonResult);
                resultCode = JsonParser2.getRespondCode(decryptData);
                if (debugLogging) {
                    VHomeLog.logVerbose(TAG, "[CommonCallback] url " + url + ", json:" + decryptData);
                } else {
                    VHomeLog.logVerbose(TAG, "[CommonCallback] url " + url + ", code:" + resultCode);
                }
                response2.close();
                // The message handed to the callback is the parsed data part of the response, not
                // a separate error text.
                errorMessage = JsonParser2.parseRespondData(decryptData);
            } catch (IOException ex) {
                VHomeLog.logNotify(TAG, "[CommonCallback] ex:" + ex.getMessage());
            } finally {
                // This runs on every path through the try, so the callback fires once per
                // response. When reading the body throws IOException, it receives 9999 and an
                // empty message. A RuntimeException from decryption or parsing still reaches this
                // block and the callback, and then propagates.
                if (callback != null) {
                    callback.onResponse(resultCode, errorMessage);
                }
            }
        }
    }

    public interface ResultCallback2<T> {
        void onResponse(T result);

    }

    public interface ResultCallback3<Data> {
        void onResult(RequestResult<Data> result);
    }

    public interface CodeCallback  {
        void onResponse(int code);
    }

    public interface ResultCallback {
        /**
         * resultCode is 200 on success, 9999 for failures detected on the client, or a server or
         * time-derived code. Depending on the caller, msg may be a String, a Boolean or null, so
         * receivers should check its type.
         */
        void onResponse(int resultCode, Object msg);
    }
}
