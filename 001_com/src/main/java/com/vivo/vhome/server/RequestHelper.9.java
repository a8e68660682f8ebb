package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vg.reflect.TypeReference2;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.StarCardInfo;
import com.vivo.vhome.diet.bean.UserActionData;
import com.vivo.vhome.server.response.AuthSignResponse;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.server.response.SupportDeviceRes;
import com.vivo.vhome.server.response.UserAccountBindRecordData;
import com.vivo.vhome.server.response.UserActionAndContentStatistics;
import com.vivo.vhome.utils.DeviceIdHelper;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求帮助类
 */
public class RequestHelper {

    /**
     * Set once per process from the system property, so changing the property takes effect only
     * after a restart.
     */
    private static final String TAG = "RequestHelper";
    private static long lastRequestTime = 0;
    private final static String debugProperty = ReflectHelper.SystemPropertyUtils.get("persist.vhome.request.debug");
    private final static boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * When true, the request methods log the full decrypted response and the request params.
     * Otherwise they log only the elapsed time and a code or parsed object.
     */
    private final static boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    /**
     * Callback types used by the requests below. Each request calls its callback from the network
     * callback, not from the thread that started the request.
     */
    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    public interface ResultCallback2<T> {
        void onResponse(T totalInfo);
    }

    public interface CodeCallback {
        void onResponse(int code);
    }

    public interface ResultCallback {
        void onResponse(int code, Object result);
    }

    /**
     * Posts url under the "manufacturerId" key and hands back the parsed AuthSignResponse. If no
     * account is logged in, it returns without invoking the callback. On network, decrypt or JSON
     * failure the callback gets null. If the response has no body, the callback is not invoked.
     */
    public static void postUrl(final String url,
                               final ResultCallback2<AuthSignResponse> callback) {
        if(!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[signAuthUrl] not login vivo account");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("manufacturerId", url);
        // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock changes
        // during the request.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(155), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[signAuthUrl-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        // Gson only ever sees the text that SecurityKeyManager has decrypted,
                        // never the raw body.
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        Gson gson = new Gson();
                        AuthSignResponse baseResponse = gson.fromJson(json, AuthSignResponse.class);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[signAuthUrl], json:" + json + ", paramsJson:" + params + ",time:" + dur);
                        } else {
                            VHomeLog.logVerbose(TAG, "[signAuthUrl], time:" + dur + ", baseResponse:" + baseResponse);
                        }
                        callback.onResponse(baseResponse);
                    } else {
                        VHomeLog.logVerbose(TAG, "[signAuthUrl] body null time:" + dur);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify(TAG, "[signAuthUrl] ex:" + e.getMessage());
                    callback.onResponse(null);
                } finally {
                    // Closing in finally releases the response even when decrypting or parsing
                    // throws.
                    httpResponse.close();
                }
            }
        });
    }

    /**
     * Same flow as postUrl, but against API 156 with macOpenId as "manufacturerId". It yields a
     * SupportDeviceRes, or null on failure.
     */
    public static void queryMacSupportClass(String macOpenId,
                               final ResultCallback2<SupportDeviceRes> callback) {
        if(!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[queryMacSupportClass] not login vivo account");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("manufacturerId", macOpenId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(156), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[queryMacSupportClass-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        Gson gson = new Gson();
                        SupportDeviceRes baseResponse = gson.fromJson(json, SupportDeviceRes.class);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryMacSupportClass], json:" + json + ", paramsJson:" + params + ",time:" + dur);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryMacSupportClass], time:" + dur + ", baseResponse:" + baseResponse);
                        }
                        callback.onResponse(baseResponse);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryMacSupportClass] body null time:" + dur);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify(TAG, "[queryMacSupportClass] ex:" + e.getMessage());
                    callback.onResponse(null);
                } finally {
                    httpResponse.close();
                }
            }
        });
    }

    /**
     * 查询关联关系
     */
    public static void queryRelationRecord(final List<String> ids, final ListCallback<UserAccountBindRecordData> callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[queryRelationRecord] not login vivo account");
            return;
        }

        final Map<String, Object> params = buildFullParams();
        params.put("manufacturerIds", ids);
        final long startTime = SystemClock.elapsedRealtime();
        // The preset code 0 is what the caller sees after a network failure, a missing body or
        // malformed JSON. In those cases data stays unset, so callers should check the data, not
        // just the code.
        final BaseListResponse result = new BaseListResponse();
        result.setCode(0);
        postJson(ApiUrls.getApiUrl(99), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[queryRelationRecord-onFailure] time:" + dur + ", e:", e);
                if (callback != null) {
                    callback.onListResponse(result);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        BaseListResponse<UserAccountBindRecordData> baseResponse = null;
                        // A JSON error is caught here so the preset result is still delivered
                        // below. Other exceptions fall through to the outer catch with the same
                        // effect.
                        try {
                            Gson gson = new Gson();
                            baseResponse = gson.fromJson(json, new TypeReference2<BaseListResponse<UserAccountBindRecordData>>(){}.getType());
                        } catch (JsonSyntaxException e) {
                            VHomeLog.logErrorWithTag(TAG, "queryRelationRecord, e " + e);
                        }
                        if (baseResponse != null) {
                            result.setCode(baseResponse.getCode());
                            result.setMsg(baseResponse.getMsg());
                            result.setData(baseResponse.getData());
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryRelationRecord] json:" + json + ",params:" + params + ",time:" + dur);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryRelationRecord] time:" + dur);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryRelationRecord] body null time:" + dur);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryRelationRecord] ex:" + e);
                } finally {
                    // A failing close is only logged, so it can never stop the callback below from
                    // running.
                    try {
                        httpResponse.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryRelationRecord] ex:" + e);
                    }
                }
                if (callback != null) {
                    callback.onListResponse(result);
                }
            }
        });
    }

    /**
     * 通知厂商拉取设备列表
     * @param callback 回调
     */
    public static void noticeVendorDevice(String vivoOpenId, String manufacturerId, final CodeCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(vivoOpenId)) {
            VHomeLog.logVerbose(TAG, "[noticeVendorDevice] account null  ");
            if (callback != null) {
                callback.onResponse(9999);
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only the vivoOpenId argument is checked for emptiness. The openId that is sent comes
        // from AccountManager2.
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("imei", DeviceIdHelper.getImei());
        //通知设备
        params.put("action", "pull/manufacturer/device/list");
        params.put("params", "");
        final long startTime = SystemClock.elapsedRealtime();

        // quickPost takes manufacturerId and startTime separately from params. The elapsed time is
        // still measured here from the same startTime.
        quickPost(ApiUrls.getApiUrl(73), manufacturerId, startTime, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[noticeVendorDevice-onFailure] time:" + time + ", e:", e);

                if (callback != null) {
                    // On network failure the code comes from errorCodeForElapsed, so it depends on
                    // how long the attempt took.
                    callback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // 9999 stays the result unless the decrypted body parses. A missing response, a
                // missing body or an IOException all report 9999.
                int code = 9999;
                if (httpResponse == null) {
                    VHomeLog.logVerbose(TAG, "[noticeVendorDevice-onResponse] response null, time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody body = httpResponse.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[noticeVendorDevice-onResponse] body null, time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    code = JsonParser2.parseNoticeVendorDevice(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[noticeVendorDevice] json:" + json + ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[noticeVendorDevice] time:" + time + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose(TAG, "[noticeVendorDevice] ex:" + e.getMessage());
                } finally {
                    httpResponse.close();
                }

                if (callback != null) {
                    callback.onResponse(code);
                }

            }
        });
    }

    /**
     * If no account is logged in, this returns without invoking the callback. On a network failure
     * the code comes from errorCodeForElapsed. Otherwise the code is the server code, or 9999 when
     * the body is missing or cannot be read or parsed.
     */
    public static void unBindCpAccount(String manufacturerId, final CodeCallback callback) {
        if(!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[unBindCpAccount] not login vivo account");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("manufacturerId", manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(60), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[unBindCpAccount-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(errorCodeForElapsed(dur));
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        if (baseResponse != null) {
                            code = baseResponse.getCode();
                        }

                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[unBindCpAccount], json:" + json + ", paramsJson:" + params + ",time:" + dur);
                        } else {
                            VHomeLog.logVerbose(TAG, "[unBindCpAccount], time:" + dur + ", code:" + code);
                        }
                        httpResponse.close();
                    } else {
                        VHomeLog.logVerbose(TAG, "[unBindCpAccount] body null time:" + dur);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify(TAG, "[unBindCpAccount] ex:" + e.getMessage());
                }
                callback.onResponse(code);
            }
        });
    }

    /**
     * pageNo and pageSize are sent as given, with no range check. A null callback makes this a
     * no-op. The openId and token come from the caller rather than AccountManager2, so there is no
     * login check here.
     */
    public static void queryCollectCard(final ListCallback<StarCardInfo> callback, String openId, String token, int pageNo, int pageSize) {
        if (callback == null) {
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(81), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[queryCollectCard-onFailure] time:" + dur + ", e:", e);
                BaseListResponse<StarCardInfo> starCardResponse = new BaseListResponse();
                starCardResponse.setCode(9999);
                callback.onListResponse(starCardResponse);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                // Preset to 9999 so that a missing body, or an exception before the assignment
                // below, still hands the caller a response with code 9999.
                BaseListResponse<StarCardInfo> starCardResponse = new BaseListResponse();
                starCardResponse.setCode(9999);
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                        Gson gson = GsonProvider.getSerializeNullsGson();
                        starCardResponse = gson.fromJson(json, new TypeReference2<BaseListResponse<StarCardInfo>>() {
                        }.getType());
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryCollectCard] json:" + json + ",params:" + params + ",time:" + dur);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryCollectCard] time:" + dur);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryCollectCard] body null time:" + dur);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryCollectCard] ex:" + e.getMessage());
                } finally {
                    try {
                        httpResponse.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryCollectCard] ex:" + e.getMessage());
                    }
                }
                callback.onListResponse(starCardResponse);
            }
        });
    }

    /**
     * order is sent as the contentId of the UserActionData. There is no login check, and response
     * handling is delegated to toCallback with request id 114.
     */
    public static void queryUserActionData(int order, int type, final DataCallback<UserActionAndContentStatistics> callback) {
        VHomeLog.logDebug(TAG, "[queryUserActionData]");

        Map<String, Object> params = buildFullParams();
        UserActionData data = new UserActionData();
        data.setContentId(order);
        data.setType(type);
        params.put("userActionData", data);
        postJson(ApiUrls.getApiUrl(114), params, toCallback(callback, new TypeReference2<UserActionAndContentStatistics>() {
        }.getType(), 114));
    }

    /**
     * Same as doUserActionWithText with an empty text.
     */
    public static void doUserAction(int actionType, int contentId, int delta, final DataCallback<Object> callback) {
        doUserActionWithText(actionType, contentId, delta, "", callback);
    }

    /**
     * A failure while building UserActionData is only logged. The request is still posted, just
     * without "userActionData" in params.
     */
    public static void doUserActionWithText(int actionType, int contentId, int delta, String text, final DataCallback<Object> callback) {
        VHomeLog.logVerbose(TAG, "[doUserAction]");

        Map<String, Object> params = buildFullParams();
        try {
            params.put("userActionData", new UserActionData(actionType, contentId, delta, text));
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "ex:" + e);
        }
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(93), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[onFailure] time:" + dur + ", e:", e);
                if (callback != null) {
                    // The failure code depends on the elapsed time through errorCodeForElapsed,
                    // the same as in noticeVendorDevice and unBindCpAccount.
                    BaseDataResponse<Object> dataResponse = new BaseDataResponse<>(errorCodeForElapsed(dur));
                    callback.onResponse(dataResponse);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                // The 9999 default is what the callback receives for a null response, a null body,
                // or an exception before the parsed value is assigned.
                BaseDataResponse<Object> dataResponse = new BaseDataResponse<>(9999);

                if (httpResponse == null) {
                    VHomeLog.logVerbose(TAG, "[onResponse] response null, time:" + dur);
                    if (callback != null) {
                        callback.onResponse(dataResponse);
                    }
                    return;
                }

                ResponseBody body = httpResponse.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[onResponse] body null, time:" + dur);
                    if (callback != null) {
                        callback.onResponse(dataResponse);
                    }
                    return;
                }

                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    VHomeLog.logVerbose(TAG, "[onFailure] time:" + json);
                    Gson gson = GsonProvider.getSerializeNullsGson();
                    dataResponse = (BaseDataResponse<Object>) gson.fromJson(json, new TypeReference2<BaseDataResponse<Object>>() {
                    }.getType());

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "json:" + json + ", params:" + params + ",time:" + dur);
                    } else {
                        VHomeLog.logVerbose(TAG, "time:" + dur + ", code:" + dataResponse.getCode());
                    }
                } catch (Exception e) {
                    VHomeLog.logErrorWithTag(TAG, "ex:" + e);
                } finally {
                    httpResponse.close();
                }

                if (callback != null) {
                    callback.onResponse(dataResponse);
                }
            }
        });
    }

    /**
     * The code passed to the callback is always 9999 on any response, and the caller has to
     * interpret the JSON itself. The result is the decrypted body text, or null when there is no
     * body or decryption fails. On network failure the code comes from errorCodeForElapsed and the
     * result is the string "onFailure". If no account is logged in, the callback gets 9999 and
     * null without any request.
     */
    public static void queryYearReportData(final ResultCallback callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[queryYearReportData] not login vivo account");
            if (null != callback) {
                callback.onResponse(9999, null);
            }
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(146), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerbose(TAG, "[queryYearReportData-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(errorCodeForElapsed(dur),"onFailure");
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = httpResponse.body();
                String json = null;
                if (body != null) {
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.g());
                    } catch (IOException ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryYearReportData] IOException :" + ex.toString());
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryYearReportData], json:" + json + ", paramsJson:" + params + ",time:" + dur);
                    } else {
                        // Fixed at 9999 because this method never parses the body. The logged code
                        // therefore carries no server information.
                        int code = 9999;
                        VHomeLog.logVerbose(TAG, "[queryYearReportData], time:" + dur + ", code:"+code);
                    }
                    httpResponse.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryYearReportData] body null time:" + dur);
                }
                callback.onResponse(9999, json);
            }
        });
    }

    /**
     * id is passed as doUserAction's actionType, 3 as its contentId, and the delta is 1. For
     * example, reportActionType3(7, cb) sends actionType 7, contentId 3, delta 1.
     */
    public static void reportActionType3(int id, final RequestHelper.DataCallback<Object> callback){
        RequestHelper.doUserAction(id, 3, 1, callback);
    }

    /**
     * Same argument order as reportActionType3 with contentId 4. For example, reportActionType4(7,
     * cb) sends actionType 7, contentId 4, delta 1.
     */
    public static void reportActionType4(int id, final RequestHelper.DataCallback<Object> callback){
        RequestHelper.doUserAction(id, 4, 1, callback);
    }

    /**
     * value becomes the delta. For example, reportActionType3WithValue(7, 2, cb) sends actionType
     * 7, contentId 3, delta 2.
     */
    public static void reportActionType3WithValue(int id, int value, final RequestHelper.DataCallback<Object> callback){
        RequestHelper.doUserAction(id, 3, value, callback);
    }

    /**
     * value becomes the delta. For example, reportActionType4WithValue(7, 5, cb) sends actionType
     * 7, contentId 4, delta 5.
     */
    public static void reportActionType4WithValue(int id, int value, final RequestHelper.DataCallback<Object> callback){
        RequestHelper.doUserAction(id, 4, value, callback);
    }
}
