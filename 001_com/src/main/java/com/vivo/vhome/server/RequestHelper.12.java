package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vg.JsonIOException;
import com.vg.b.TypeToken;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.w_2;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.RecipeRecommendTagsInfo;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.server.response.BaseResponseResult;
import com.vivo.vhome.server.response.H5Response;
import com.vivo.vhome.server.response.ServiceOperatingContent;
import com.vivo.vhome.utils.BaseListResponseCallbacks;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Requests for camera screenshots, service lists, recommendation tags, H5 pages, operation
 * cards and tag management; their results go to the callbacks declared here.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    private static w_2 httpClient;
    // The property is read once, when the class is loaded. A change at runtime has no effect until
    // the process restarts.
    private static final String requestDebugProp = ReflectHelper.SystemProperties.get("persist.vhome.request.debug");
    // TextUtils.equals accepts null, so an unset property simply gives false; only the exact value
    // "test" enables it.
    private static final boolean testMode = TextUtils.equals(requestDebugProp, "test");
    // Verbose request logging (raw json and params) in a debug environment or when the debug property is "test".
    private static final boolean debug = ApiUrls.isDebugEnvironment() || testMode;

    // deleteCameraScreenshot passes a code with a null payload, or "onFailure" after a network
    // failure.
    public interface ResultCallback {
        void onResponse(int code, Object response);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface ResultCallback2<T> {
        void onResponse(T response);
    }

    public interface CodeCallback {
        void onResponse(int code);
    }

    /**
     * 删除截屏
     */
    public static void deleteCameraScreenshot(String screenshotToken, final ResultCallback callback) {
        // Both precondition failures call back with 9999 on the caller's thread, before any
        // request is sent. callback is invoked without a null check, so it must be non-null.
        if (TextUtils.isEmpty(screenshotToken)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteCameraScreenshot] screenshotToken is null");
            callback.onResponse(9999, null);
            return;
        }
        // There is no request without a logged-in account. queryRecommendTagsList and manageTags
        // read the account fields without this check.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[deleteCameraScreenshot] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        final Map<String, Object> params = RequestHelper.buildFullParams();
        // This key is put after buildFullParams, so a "token" already in that map is replaced.
        params.put("token", screenshotToken);
        // elapsedRealtime is monotonic, so the measured time is unaffected by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        String deleteScreenshotUrl = ApiUrls.getApiUrl(145);
        postJson(deleteScreenshotUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[deleteCameraScreenshot-onFailure] time:" + time + ", e:", e);
                // The payload is the string "onFailure" here and null on the response path.
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;

                // Stays 9999 when the body is null or when decryption or parsing throws.
                int code = 9999;
                ResponseBody rb = response.body();
                if (rb != null) {
                    String json = null;
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(rb.g());
                        // Gson returns null for null or empty JSON. getCode then throws inside the
                        // try, and code stays 9999.
                        BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                        code = baseResponse.getCode();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[deleteCameraScreenshot] ex :" + e);
                    }
                    if (debug) {
                        VHomeLog.logVerbose(TAG, "[deleteCameraScreenshot], json:" + json + ", paramsJson:" + params
                                + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[deleteCameraScreenshot], time:" + time + ", code:" + code);
                    }
                    // Reached even when decryption or parsing fails, because those exceptions are
                    // caught above.
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[deleteCameraScreenshot] body null time:" + time);
                }

                // On this path the second argument is always null; only the code carries the
                // result.
                callback.onResponse(code, null);
            }
        });
    }

    public static void queryOtherServiceList(ResultCallback2<BaseResponseResult<List<ServiceOperatingContent>>> callback) {
        VHomeLog.logDebug(TAG, "[queryOtherServiceList]");
        Map<String, Object> paramsServiceContentList = buildDeviceParams();
        long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(87);
        postJson(url, paramsServiceContentList, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryOtherServiceList] onFailure, time:" + time + ", e:", e);
                // The code comes from errorCodeForElapsed for the elapsed time; the message is
                // "onFailure".
                callback.onResponse(new BaseResponseResult(errorCodeForElapsed(time), "onFailure"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                VHomeLog.logVerbose(TAG, "[queryOtherServiceList] onResponse");
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody rb = response.body();
                BaseResponseResult<List<ServiceOperatingContent>> result = null;
                if (rb != null) {
                    String json = null;
                    try {
                        // Only IOException is caught. json then stays null, Gson yields null, and
                        // the fallback below turns that into a 9999 result.
                        json = SecurityKeyManager.getInstance().decryptResponse(rb.g());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryOtherServiceList] IOException :" + e.toString());
                    }
                    try {
                        result = new Gson().fromJson(json,
                                new TypeToken<BaseResponseResult<List<ServiceOperatingContent>>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryOtherServiceList] JsonSyntaxException :" + e.toString());
                    }
                    if (result == null) {
                        VHomeLog.logErrorWithTag(TAG, "getServiceContentList response data is empty");
                        result = new BaseResponseResult<List<ServiceOperatingContent>>(9999, "response null");
                    }
                    // An absent or empty list turns any server code into 9999, so when the body is
                    // present a success code always comes with at least one item.
                    if (result.getData() == null || result.getData().isEmpty()) {
                        result.setCode(9999);
                    }
                    int code = result.getCode();
                    // 408 and 500 are only logged; the result goes to the callback unchanged.
                    if (code == 408) {
                        VHomeLog.logErrorWithTag(TAG, "getServiceContentList timeout");
                    } else if (code == 500) {
                        VHomeLog.logErrorWithTag(TAG, "getServiceContentList net err");
                    } else if (code == 9999) {
                        VHomeLog.logErrorWithTag(TAG, "getServiceContentList other err");
                    }
                    if (debug) {
                        VHomeLog.logVerbose(TAG, "[queryOtherServiceList], json:" + json + ", paramsJson:" + paramsServiceContentList
                                + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryOtherServiceList], time:" + time + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryOtherServiceList] body null time:" + time);

                }
                // result is still null when the body is null, so the callback can receive null
                // here.
                callback.onResponse(result);
            }
        });
    }

    public static <T> void queryRefresh(int operateId, final BaseListResponseCallbacks.ListResponseCallback<T> parse,
                                        final ListCallback<T> callback, int pageNo, int pageSize, Map<String, Object> defaultParams) {
        // With no callback, no request is sent at all.
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = RequestHelper.buildFullParams();

        // defaultParams go in after pageNo and pageSize, so they override both and any common key.
        // For example, pageSize 20 with defaultParams {"pageSize": 50} sends 50.
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        if (defaultParams != null && !defaultParams.isEmpty()) {
            params.putAll(defaultParams);
        }
        final long startTime = SystemClock.elapsedRealtime();
        final BaseListResponse<T> result = new BaseListResponse<T>();
        // Failure, a null body, a null parser, a parser returning null and a thrown exception all
        // deliver this object as it is, with code 0.
        result.setCode(0);
        String refreshUrl = ApiUrls.getApiUrl(operateId);
        postJson(refreshUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryRefresh-onFailure] time:" + time + ", e:", e);

                if (callback != null) {
                    callback.onListResponse(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;

                try {
                    ResponseBody rb = response.body();
                    if (rb != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.g());
                        if (debug) {
                            VHomeLog.logVerbose(TAG, "[queryRefresh] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryRefresh] time:" + time);
                        }
                        if (parse != null) {
                            // The parser runs on the thread that delivers the network callback,
                            // not the caller's thread.
                            BaseListResponse<T> listResponse = parse.fetchList(json);
                            if (null != listResponse) {
                                result.setCode(listResponse.getCode());
                                result.setData(listResponse.getData());
                            }
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryRefresh] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryRefresh] ex:" + e);
                } finally {
                    // Close has its own catch, so a failure while closing cannot stop the callback
                    // below.
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryRefresh] ex:" + e);
                    }
                }
                if (callback != null) {
                    callback.onListResponse(result);
                }
            }
        });

    }

    // Result holder for queryRecommendTagsList. It starts out in the failure state and the parser
    // fills it in.
    public static class RequestResult<Data> {
        /**
         * resultCode keeps 9999 unless the parser changes it. data is final and is filled in
         * place, never replaced.
         */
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

    public interface ResultCallback3<Data> {
        void onParsed(RequestResult<Data> result);
    }

    public static void queryRecommendTagsList(final ResultCallback3<RecipeRecommendTagsInfo> callback) {
        // With no callback, no request is sent at all.
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = RequestHelper.buildDeviceParams();

        // The open id and token are read when the request is built, not when it is sent.
        params.put("vivoOpenId",AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        // The same instance goes to the callback on failure, still holding 9999 and an empty list.
        final RequestResult<RecipeRecommendTagsInfo> result = new RequestResult<RecipeRecommendTagsInfo>();

        final long startTime = SystemClock.elapsedRealtime();
        String refreshUrl = ApiUrls.getApiUrl(89);
        postJson(refreshUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryRecommendTagsList-onFailure] time:" + time + ", e:", e);

                if (callback != null) {
                    callback.onParsed(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;

                try {
                    ResponseBody rb = response.body();
                    if (rb != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.g());
                        // The parser fills result in place. If it throws, the exception is caught
                        // below and the callback still gets whatever was filled so far.
                        JsonParser2.parseRecommendTags(result, json);
                        if (debug) {
                            // The access token is kept out of the log.
                            Map<String, Object> logParams = new HashMap<>(params);
                            // The key is removed from a copy, so params, which still belongs to
                            // the sent request, keeps the token.
                            logParams.remove("vivoToken");
                            VHomeLog.logVerbose(TAG, "[queryRecommendTagsList] json:" + json + ",params:" + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryRecommendTagsList] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryRecommendTagsList] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryRecommendTagsList] ex:" + e);
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryRecommendTagsList] ex:" + e);
                    }
                }
                VHomeLog.logVerbose(TAG, "[queryRecommendTagsList] result====:" +result );
                if (callback != null) {
                    callback.onParsed(result);
                }
            }
        });
    }

    public static void queryH5(final String method, String json, final ResultCallback2<String> callback) {
        // With no callback, no request is sent at all.
        if (callback == null) {
            return;
        }

        // H5Response holds the method, the params string and the decrypted reply. It is serialized
        // with getMapGson and handed to the callback on both failure and success.
        final H5Response request = new H5Response();
        request.setMethod(method);

        final  Map<String, Object> mapParams = RequestHelper.buildFullParams();

        // Keys from the JSON are merged over the common params and win on a clash. For example,
        // {"pageNo": 2} replaces any pageNo already in mapParams.
        if (!TextUtils.isEmpty(json)) {
            VHomeLog.logVerbose(TAG, "[queryH5-onPre] mapParams:" + json);
            request.setParams(json);
            Map<String, Object> param = null;
            try {
                param = GsonProvider.getMapGson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            } catch (JsonSyntaxException e) {
                // Invalid JSON is still stored as the params string in the H5Response, but nothing
                // from it is merged into the request.
                VHomeLog.logErrorWithTag(TAG, "[queryH5] jsonSyntaxException:" + e);
            }
            if (param != null && !param.isEmpty()) {
                Iterator<Map.Entry<String, Object>> iterator = param.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    mapParams.put(key, entry.getValue());
                }

            }
        }

        final long startTime = SystemClock.elapsedRealtime();
        // The URL is built from the method string rather than from a numeric id.
        String h5Url = ApiUrls.buildApiUrl(method);
        postJson(h5Url, mapParams, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryH5-onFailure] time:" + time + ", e:", e);
                // r stays "" if serialization fails, so the callback gets an empty string, never
                // null.
                String r = "";
                try {
                    r = GsonProvider.getMapGson().toJson(request);
                } catch (JsonIOException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryH5-onFailure] jsonIOException:" + ex);
                }
                if (callback != null) {
                    callback.onResponse(r);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;

                try {
                    ResponseBody rb = response.body();
                    if (rb != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.g());
                        // The reply is stored only when a body is present. On failure or a null
                        // body, the serialized result has no response set.
                        request.setResponse(json);
                        if (debug) {
                            VHomeLog.logVerbose(TAG, "[queryH5] json:" + json + ",params:" + mapParams + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryH5] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryH5] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryH5] ex:" + e);
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryH5] ex:" + e);
                    }
                }
                String result = "";
                try {
                    result = GsonProvider.getMapGson().toJson(request);
                } catch (JsonIOException e) {
                    VHomeLog.logErrorWithTag(TAG, "[queryH5] JsonIOException:" + e);
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    public static void queryWithCode(ResultCallback callback) {
        Map<String, Object> params = RequestHelper.buildFullParams();
        String url = ApiUrls.getApiUrl(90);
        // The same id, 90, selects the URL and is passed to CallbackWrapper.
        postJson(url, params, new CallbackWrapper(callback, 90));
    }

    public static <T> void queryOperationCardList(int showTab, final BaseListResponseCallbacks.ListResponseCallback parse,
                                                  final ListCallback<T> callback) {
        // With no callback, no request is sent at all.
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = RequestHelper.buildFullParams();
        params.put("showTab", showTab);
        final long startTime = SystemClock.elapsedRealtime();
        final BaseListResponse<T> result = new BaseListResponse<T>();
        // Failure, a null body, a null parser or an exception leave this code 0 with no data set.
        result.setCode(0);
        String url = ApiUrls.getApiUrl(27);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryOperationCard-onFailure] time:" + time + ", e:", e);

                if (callback != null) {
                    callback.onListResponse(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;

                try {
                    ResponseBody rb = response.body();
                    if (rb != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.g());

                        // Parsing runs before logging here, so a parse exception also skips the
                        // json log line, unlike queryRefresh.
                        if (parse != null) {
                            BaseListResponse<T> listResponse = parse.fetchList(json);
                            if (null != listResponse) {
                                result.setCode(listResponse.getCode());
                                result.setData(listResponse.getData());
                            }
                        }
                        if (debug) {
                            VHomeLog.logVerbose(TAG, "[queryOperationCard] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryOperationCard] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryOperationCard] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryOperationCard] ex:" + e);
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryOperationCard] ex:" + e);
                    }
                }

                if (callback != null) {
                    callback.onListResponse(result);
                }
            }
        });
    }

    public static void manageTags(List<Integer> tags, final CodeCallback callback) {
        final Map<String, Object> params = RequestHelper.buildDeviceParams();

        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("tags", tags);
        final long startTime = SystemClock.elapsedRealtime();

        String manageTagsUrl = ApiUrls.getApiUrl(91);
        postJson(manageTagsUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[manageTags-onFailure] time:" + time + ", e:", e);

                // callback is invoked without a null check on every path, so it must be non-null.
                callback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                // Stays 9999 for a null response, a null body or a decryption IOException.
                int code = 9999;
                // A null response reports 9999 before body() is touched.
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[manageTags-onResponse] response null time:" + time);
                    callback.onResponse(code);
                    return;
                }
                ResponseBody rb = response.body();
                if (rb == null) {
                    VHomeLog.logVerbose(TAG, "[manageTags-onResponse] body null time:" + time);
                    callback.onResponse(code);
                    return;
                }

                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(rb.g());
                    // The parsed code replaces the 9999 default only when decryption succeeds.
                    code = JsonParser2.parseManagerTags(json);
                    if (debug) {
                        // The access token is kept out of the log.
                        Map<String, Object> logParams = new HashMap<>(params);
                        logParams.remove("vivoToken");
                        VHomeLog.logVerbose(TAG, "[manageTags] json:" + json + ", params:" + logParams + ",time:" + time + ",code:" + code);
                    } else {
                        VHomeLog.logVerbose(TAG, "[manageTags] time:" + time + ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[manageTags] ex:" + e.getMessage());
                }
                callback.onResponse(code);
            }
        });
    }

}
