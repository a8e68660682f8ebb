package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vg.b.a_2;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.config.DynamicConfigManager;
import com.vivo.vhome.config.bean.DynamicConfigInfo;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.UnReadWarnInfo;
import com.vivo.vhome.db.WeatherSearchInfo;
import com.vivo.vhome.ir.model.IrRecordInfo;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.CitySearchResponse;
import com.vivo.vhome.server.response.DeviceTagResponse;
import com.vivo.vhome.server.response.OtaCheckVersionResult;
import com.vivo.vhome.server.response.OtaUpgradeVersionResult;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class RequestHelper {
    private static w_2 okHttpClient;
    private static final String requestDebugProperty = ReflectHelper.SystemPropertiesHelper
            .get("persist.vhome.request.debug");
    /**
     * TextUtils.equals accepts a null property, so an unset property yields false. The value is
     * read once at class load, so changing the property needs a process restart.
     */
    private static final boolean isTestEnv = TextUtils.equals(requestDebugProperty, "test");
    /**
     * When true, the OTA, city and weather handlers log the whole decrypted response and the
     * request params instead of only time and code.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;
    private static long lastTime = 0L;

    /**
     * APP启动页面图片请求
     */
    public static void downloadSplashFile(final String url, final ResultCallback2<byte[]> listener) {
        // elapsedRealtime is monotonic and counts deep sleep, so the logged durations are not
        // skewed by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        postUrl(url, new Callback() {
            @Override
            public void onFailure(Call call2, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[downloadSplashFile-onFailure] time:"
                        + time + ", ex:", e);
                // The listener gets null for a transport failure, and also for a missing response
                // or body below.
                listener.onResponse(null);
            }

            @Override
            public void onResponse(Call call2, Response response2) throws IOException {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response2 == null) {
                    VHomeLog.logVerbose("RequestHelper", "[downloadSplashFile-onResponse] response is null, time:"
                            + time);
                    listener.onResponse(null);
                    return;
                }
                if (response2.body() == null) {
                    VHomeLog.logVerbose("RequestHelper", "[downloadSplashFile-onResponse] body is null, time:"
                            + time);
                    listener.onResponse(null);
                    return;
                }
                // The bytes are the raw body. Unlike the JSON endpoints, they do not go through
                // decryptResponse.
                if (response2.isSuccessful()) {
                    byte[] bytes = response2.body().bytes();
                    listener.onResponse(bytes);
                } else {
                    VHomeLog.logErrorWithTag("RequestHelper", "response code = " + response2.code());
                }

            }
        });
    }

    /**
     * ota发现新版本
     */
    public static void otaCheck(String deviceId, int currentVersionCode, final DataCallback<OtaCheckVersionResult> callback) {
        // With no callback there is nothing to deliver the result to, so no request is sent.
        if (callback == null) {
            VHomeLog.logVerbose("RequestHelper", "[otaCheck] callback is null");
            return;
        }
        Map<String, Object> params = buildFullParams();
        params.put("currentVersionCode", currentVersionCode);
        params.put("deviceId", deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(122), params, new Callback() {
            @Override
            public void onFailure(Call call2, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[otaCheck-onFailure] time:"
                        + time + ", ex:", e);
                // The failure code is derived from the elapsed time, not fixed, and is wrapped so
                // the callback still gets a non-null response.
                BaseDataResponse<OtaCheckVersionResult> response = new BaseDataResponse<>(errorCodeForElapsed(time));
                callback.onResponse(response);
            }

            @Override
            public void onResponse(Call call2, Response response2) throws IOException {
                long time = SystemClock.elapsedRealtime() - startTime;
                // 9999 is delivered when the response or its body is null, or when decrypting or
                // parsing throws. It is replaced only if fromJson returns normally.
                BaseDataResponse<OtaCheckVersionResult> dataResponse = new BaseDataResponse<>(9999);
                String json = "";
                if (response2 == null) {
                    VHomeLog.logVerbose("RequestHelper", "[otaCheck-onResponse] response is null, time:"
                            + time);
                    callback.onResponse(dataResponse);
                    return;
                }
                ResponseBody responseBody = response2.body();
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[otaCheck-onResponse] body is null, time:"
                            + time);
                    callback.onResponse(dataResponse);
                    return;
                }
                try {
                    // The body is read once and decrypted first. The raw body text is never handed
                    // to Gson.
                    json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
                    Type type = new a_2<BaseDataResponse<OtaCheckVersionResult>>() {
                    }.b();
                    // This assignment is the last step in the try. Any exception from reading,
                    // decrypting or parsing leaves the 9999 default in place.
                    dataResponse = GsonProvider.getSerializeNullsGson().fromJson(json, type);

                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[otaCheck] jsonEx:" + ex);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[otaCheck] ex:" + ex);
                } finally {
                    // The finally block logs on every path through the try. Outside debug mode the
                    // decrypted JSON and the params stay out of the log.
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[otaCheck] json:" + json + ", " + params + ", time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[otaCheck] time:" + time + ", code:" + dataResponse.getCode());
                    }
                }
                callback.onResponse(dataResponse);

            }
        });
    }

    /**
     * ota获取升级版本
     */
    public static void getOtaUpgradeVersion(String deviceId, int currentVersionCode, final DataCallback<List<OtaUpgradeVersionResult>> callback) {
        // With no callback there is nothing to deliver the result to, so no request is sent.
        if (callback == null) {
            VHomeLog.logVerbose("RequestHelper", "[getOtaUpgradeVersion] callback is null");
            return;
        }
        Map<String, Object> params = buildFullParams();
        params.put("currentVersionCode", currentVersionCode);
        params.put("deviceId", deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(123), params, new Callback() {
            @Override
            public void onFailure(Call call2, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[getOtaUpgradeVersion-onFailure] time:"
                        + time + ", ex:", e);
                BaseDataResponse<List<OtaUpgradeVersionResult>> response = new BaseDataResponse<>(errorCodeForElapsed(time));
                callback.onResponse(response);
            }

            @Override
            public void onResponse(Call call2, Response response2) throws IOException {
                long time = SystemClock.elapsedRealtime() - startTime;
                // Same default-code, decrypt-then-parse scheme as otaCheck. Only the result type
                // differs.
                BaseDataResponse<List<OtaUpgradeVersionResult>> dataResponse = new BaseDataResponse<>(9999);
                String json = "";
                if (response2 == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getOtaUpgradeVersion-onResponse] response is null, time:"
                            + time);
                    callback.onResponse(dataResponse);
                    return;
                }
                ResponseBody responseBody = response2.body();
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getOtaUpgradeVersion-onResponse] body is null, time:"
                            + time);
                    callback.onResponse(dataResponse);
                    return;
                }
                try {
                    json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
                    Type type = new a_2<BaseDataResponse<List<OtaUpgradeVersionResult>>>() {
                    }.b();
                    dataResponse = GsonProvider.getSerializeNullsGson().fromJson(json, type);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[getOtaUpgradeVersion] jsonEx:" + ex);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[getOtaUpgradeVersion] ex:" + ex);
                } finally {
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[getOtaUpgradeVersion] json:" + json + ", " + params + ", time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[getOtaUpgradeVersion] time:" + time + ", code:" + dataResponse.getCode());
                    }
                }
                callback.onResponse(dataResponse);
            }
        });
    }

    /**
     * ota 升级成功通知
     */
    public static void reportOtaUpgradeSuccess(String deviceId, int otaUpgradeId, final DataCallback<Object> callback) {
        // With no callback there is nothing to deliver the result to, so no request is sent.
        if (callback == null) {
            VHomeLog.logVerbose("RequestHelper", "[otaUpgradeSuccessReport] callback is null");
            return;
        }
        Map<String, Object> params = buildFullParams();
        params.put("otaUpgradeId", otaUpgradeId);
        params.put("deviceId", deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(124), params, new Callback() {
            @Override
            public void onFailure(Call call2, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[otaUpgradeSuccessReport-onFailure] time:"
                        + time + ", ex:", e);
                BaseDataResponse<Object> response = new BaseDataResponse<>(errorCodeForElapsed(time));
                callback.onResponse(response);
            }

            @Override
            public void onResponse(Call call2, Response response2) throws IOException {
                long time = SystemClock.elapsedRealtime() - startTime;
                // Same default-code, decrypt-then-parse scheme as otaCheck, with the data left as
                // an untyped Object.
                BaseDataResponse<Object> dataResponse = new BaseDataResponse<>(9999);
                String json = "";
                if (response2 == null) {
                    VHomeLog.logVerbose("RequestHelper", "[otaUpgradeSuccessReport-onResponse] response is null, time:"
                            + time);
                    callback.onResponse(dataResponse);
                    return;
                }
                ResponseBody responseBody = response2.body();
                if (responseBody == null) {
                    VHomeLog.logVerbose("RequestHelper", "[otaUpgradeSuccessReport-onResponse] body is null, time:"
                            + time);
                    callback.onResponse(dataResponse);
                    return;
                }
                try {
                    json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
                    Type type = new a_2<BaseDataResponse<Object>>() {
                    }.b();
                    dataResponse = GsonProvider.getSerializeNullsGson().fromJson(json, type);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[otaUpgradeSuccessReport] jsonEx:" + ex);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[otaUpgradeSuccessReport] ex:" + ex);
                } finally {
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[otaUpgradeSuccessReport] json:" + json + ", " + params + ", time:" + time);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[otaUpgradeSuccessReport] time:" + time + ", code:" + dataResponse.getCode());
                    }
                }
                callback.onResponse(dataResponse);
            }
        });
    }

    /**
     * Raw code and payload, consumed by wrapCallback, which turns them into a BaseDataResponse.
     */
    public interface ResultCallback {
        void onResponse(int code, Object obj);
    }

    /**
     * In the code here the result passed in is never null, and on failure it carries only a code.
     */
    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> result);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> result);
    }

    /**
     * Receives null on any failure in the methods here, so implementations must handle null.
     */
    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    /**
     * Adapts a raw code and payload into a BaseDataResponse. The code is always copied. Data is
     * parsed only for a success code with a non-empty String payload. In that case the message is
     * "OK" even when parsing fails and data stays null. Code 500 gets the network error tip as its
     * message. Other codes leave message and data unset. The api number is the same id given to
     * ApiUrls.getApiUrl.
     */
    public static <T> CallbackWrapper wrapCallback(final DataCallback<T> listener, final Type type, int api) {
        return new CallbackWrapper(new ResultCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                BaseDataResponse<T> r = new BaseDataResponse<>();
                r.setCode(errorCode);
                if (isSuccessCode(errorCode) && obj instanceof String && !TextUtils.isEmpty((String) obj)) {
                    T rlt = null;
                    r.setMsg("OK");
                    try {
                        // Plain Gson here, not the serialize-nulls instance from GsonProvider that
                        // the OTA handlers use.
                        rlt = new Gson().fromJson((String) obj, type);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag("RequestHelper", "json parse ex: " + e);
                    }
                    r.setData(rlt);
                } else if (errorCode == 500) {
                    r.setMsg(NetworkUtils2.getNetworkErrorTip(errorCode));
                }
                listener.onResponse(r);
            }
        }, api);

    }

    /**
     * 获取动态配置
     */
    public static void getDynamicConfigs(final DataCallback<DynamicConfigInfo> listener) {
        VHomeLog.logDebug("RequestHelper", "getDynamicConfigs");
        // This endpoint uses device params rather than the full set.
        Map<String, Object> params = buildDeviceParams();
        postJson(ApiUrls.getApiUrl(117), params, wrapCallback(listener,
                new a_2<DynamicConfigInfo>() {
                }.b(), 117));
    }

    /**
     * The result is stored whatever its code. On any non-success code, data is null and that null
     * reaches both setters.
     */
    public static void pullDynamicConfigs() {
        VHomeLog.logDebug("RequestHelper","pullDynamicConfigs");
        getDynamicConfigs(new DataCallback<DynamicConfigInfo>() {
            @Override
            public void onResponse(BaseDataResponse<DynamicConfigInfo> result) {
                VHomeLog.logDebug("RequestHelper", "result: " + result);
                DynamicConfigManager.getInstance().setDynamicConfigInfo(result.getData());
                DynamicConfigManager.getInstance().saveSupportHA(AppContextHolder.appContext, result.getData());
            }
        });
    }

    public static void queryUnReadWarnInfo(List<Long> deviceList, final DataCallback<List<UnReadWarnInfo>> listener) {
        // The device ids are sent as the "devices" list together with the full params.
        Map<String, Object> params = buildFullParams();
        params.put("devices", deviceList);
        postJson(ApiUrls.getApiUrl(120), params, wrapCallback(listener,
                new a_2<List<UnReadWarnInfo>>() {
                }.b(), 120));
    }

    public static void queryDeviceWarnings(List<Long> deviceList, final DataCallback<Object> listener) {
        // Same request shape as queryUnReadWarnInfo on a different endpoint, with the data left
        // untyped.
        Map<String, Object> params = buildFullParams();
        params.put("devices", deviceList);
        postJson(ApiUrls.getApiUrl(121), params, wrapCallback(listener,
                new a_2<Object>() {
                }.b(), 121));
    }

    public static void queryDeviceTags(int tagVersion, final DataCallback<DeviceTagResponse> listener) {
        String requestUrl = ApiUrls.getApiUrl(125);
        // This endpoint uses account params rather than the full set, and tagVersion is sent as
        // dataVersion.
        Map<String, Object> params = buildAccountParams();
        params.put("dataVersion", tagVersion);
        postJson(requestUrl, params, wrapCallback(listener,
                new a_2<DeviceTagResponse>() {
                }.b(), 125));
    }


    public static void reportAccountInfo(String clientId,int isUnbinded,final DataCallback<Object> listener){
        // status carries isUnbinded unchanged, and the platform and OS fields come from OsUtils2.
        Map<String, Object> params = buildFullParams();
        params.put("platform", OsUtils2.getBrand());
        params.put("pushDeviceId", clientId);
        params.put("androidVersion", OsUtils2.getOsVersion());
        params.put("osName", OsUtils2.getBlankValue());
        params.put("osVersion", OsUtils2.getBlankName());
        params.put("status", isUnbinded);
        // The params hold the push device id, so they are logged only in debug mode.
        if(debugLogging) VHomeLog.logInfo("RequestHelper", "reportAccountInfo = " + params);
        postJson(ApiUrls.getApiUrl(127), params, wrapCallback(listener,
                new a_2<Object>() {
                }.b(), 127));
    }

     /**
      * Hits the same endpoint 117 as getDynamicConfigs but leaves the data as an untyped Object
      * instead of DynamicConfigInfo.
      */
     public static void queryDynamicConfigs(final DataCallback<Object> listener) {
            VHomeLog.logDebug("RequestHelper", "getDynamicConfigs");
            Map<String, Object> params = buildDeviceParams();
            postJson(ApiUrls.getApiUrl(117), params, wrapCallback(listener,
                new a_2<Object>() {
                }.b(), 117));
     }

    /**
     * 搜索城市
     * @param keyword  搜索关键字
     * @param listener 回调接口
     */
    public static void queryCitySearch(String keyword , final ResultCallback2<CitySearchResponse> listener) {
        // Declared final because the callback reads params for debug logging.
        final Map<String, Object> params = buildFullParams();
        params.put("text", keyword);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(128), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryCitySearch-onFailure] time:"
                        + (SystemClock.elapsedRealtime() - startTime) + ", e:", e);
                listener.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String decrypted = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        CitySearchResponse result = new Gson().fromJson(decrypted, CitySearchResponse.class);
                        // 9999 is used only for the log line, when Gson returns null for empty
                        // decrypted text. The listener then receives null.
                        int code = result != null ? result.getCode() : 9999;
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryCitySearch], json:" + decrypted + ", paramsJson:" + params + ",time:"
                                    + time);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryCitySearch], time:" + time + ", code:" + code);
                        }
                        // The response is closed before the result is handed on.
                        response.close();
                        // Every failure path in this handler also delivers null, so callers cannot
                        // tell network, IO and parse failures apart.
                        listener.onResponse(result);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryCitySearch] body null time:" + time);
                        listener.onResponse(null);
                    }
                } catch (IOException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[queryCitySearch] ioex:" + ex);
                    listener.onResponse(null);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[queryCitySearch] jsex:" + ex);
                    listener.onResponse(null);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[queryCitySearch] ex:" + ex);
                    listener.onResponse(null);
                }
            }
        });
    }

    /**
     * 搜索城市天气
     * @param locationInfo 定位信息
     * @param locationId 城市id
     * @param listener 回调接口
     */
    public static void queryWeatherData(LocationInfo locationInfo, String locationId, final ResultCallback2<WeatherSearchInfo> listener) {
        // Declared final because the callback reads params for debug logging.
        final Map<String, Object> params = buildFullParams();
        // A non-empty locationId takes precedence, and coordinates are sent only when it is empty.
        if (TextUtils.isEmpty(locationId)) {
            if (locationInfo == null) {
                VHomeLog.logInfo("RequestHelper", "locationInfo == null, cancel request");
                // Neither an id nor a location is given here, so no request is made and the
                // listener is never called.
                return;
            }
            params.put("lat", locationInfo.getLatitude());
            params.put("lon", locationInfo.getLongitude());
        } else {
            params.put("locationId", locationId);
        }
        // Sent with every weather request, whichever location form is used.
        params.put("terminal", "phone");
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(129), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryWeatherData-onFailure] time:"
                        + (SystemClock.elapsedRealtime() - startTime) + ", e:", e);
                listener.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String decrypted = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        // Same handling as queryCitySearch. A null result from empty decrypted
                        // text is logged with code 9999 and passed on as null.
                        WeatherSearchInfo result = new Gson().fromJson(decrypted, WeatherSearchInfo.class);
                        int code = result != null ? result.getCode() : 9999;
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryWeatherData], json:" + decrypted + ", paramsJson:" + params + ",time:"
                                    + time);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryWeatherData], time:" + time + ", code:" + code);
                        }
                        // The response is closed before the result is handed on, as in
                        // queryCitySearch.
                        response.close();
                        listener.onResponse(result);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryWeatherData] body null time:" + time);
                        listener.onResponse(null);
                    }
                } catch (IOException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[queryWeatherData] ioex:" + ex);
                    listener.onResponse(null);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[queryWeatherData] jsex:" + ex);
                    listener.onResponse(null);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag("RequestHelper", "[queryWeatherData] ex:" + ex);
                    listener.onResponse(null);
                }
            }
        });
    }

    public static void queryIrRecords(final DataCallback<IrRecordInfo> listener) {
        VHomeLog.logDebug("RequestHelper", "getDynamicConfigs");
        // Full params with no extra fields. The data is parsed as IrRecordInfo by wrapCallback.
        Map<String, Object> params = buildFullParams();
        postJson(ApiUrls.getApiUrl(134), params, wrapCallback(listener,
                new a_2<IrRecordInfo>() {
                }.b(), 134));
    }

}
