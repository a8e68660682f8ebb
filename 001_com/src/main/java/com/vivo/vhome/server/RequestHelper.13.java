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
import com.vivo.vhome.server.response.AssociateSearchResponse;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.HotSearchResponse;
import com.vivo.vhome.server.response.MallUrlBean;
import com.vivo.vhome.server.response.RecipeTagBean;
import com.vivo.vhome.server.response.SceneDeviceStateRes;
import com.vivo.vhome.server.response.SignInfo;
import com.vivo.vhome.server.response.SplashBean;
import com.vivo.vhome.server.response.StoreSearchResponse;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.VHomeLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求辅助类
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    private static final String debugProp = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    /**
     * TextUtils.equals is null-safe, so an unset property simply leaves this false.
     */
    private static final boolean isTestEnv = TextUtils.equals(debugProp, "test");
    /**
     * When true, the logs below carry the full decrypted reply and the request parameters.
     * Otherwise they carry only the elapsed time and, where available, the code.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    /**
     * 单个数据返回结果回调
     * @param <T> 数据类型
     */
    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> result);
    }

    /**
     * 获取用户标签
     */
    public static void queryUserTags(final ListCallback<RecipeTagBean> callback) {
        Map<String, Object> params = buildFullParams();
        final BaseListResponse<RecipeTagBean> result = new BaseListResponse<RecipeTagBean>();
        // The result starts at code 0 and is only overwritten by a parsed reply. A network
        // failure, an empty body or unparseable JSON therefore all reach the callback as code 0
        // with no data.
        result.setCode(0);
        // elapsedRealtime is monotonic, so the logged durations are unaffected by changes to the
        // wall clock.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(92), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {
                VHomeLog.logVerboseWithThrowable(TAG, "[queryUserTags-onFailure] time:" + (SystemClock.elapsedRealtime() - startTime) + ", e:", ex);
                if (callback != null) {
                    callback.onListResponse(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapseTime = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String strResponse = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        BaseListResponse<RecipeTagBean> response2 = null;
                        try {
                            // The empty anonymous subclass carries the full generic type to Gson.
                            // A plain class literal would lose the RecipeTagBean element type.
                            response2 = new Gson().fromJson(strResponse,
                                    new TypeReference2<BaseListResponse<RecipeTagBean>>() {}.getType());
                        } catch (JsonSyntaxException jsonEx) {
                            VHomeLog.logErrorWithTag(TAG, "queryUserTags, e " + jsonEx);
                        }
                        if (response2 != null) {
                            result.setCode(response2.getCode());
                            result.setMsg(response2.getMsg());
                            result.setData(response2.getData());
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryUserTags] json:" + strResponse + ",params:"
                                    + String.valueOf(params) + ",time:" + elapseTime);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryUserTags] time:" + elapseTime);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryUserTags] body null time:" + elapseTime);
                    }
                } catch (Exception ex) {
                    VHomeLog.logNotify(TAG, "[queryUserTags] ex:" + ex);
                } finally {
                    // Closing is wrapped in its own try, so an error while closing cannot skip the
                    // callback that follows.
                    try {
                        response.close();
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryUserTags] ex:" + ex);
                    }
                }
                // The callback runs after the finally block, so the response is already closed. It
                // fires once whether or not parsing succeeded.
                if (callback != null) {
                    callback.onListResponse(result);
                }
            }
        });
    }

    /**
     * 查询签到信息
     */
    public static void querySignInfo(final DataCallback<SignInfo> callback) {
        Map<String, Object> params = buildFullParams();
        params.put("sysCode", "vhome");
        final BaseDataResponse<SignInfo> result = new BaseDataResponse<SignInfo>();
        // As in queryUserTags, failures reach the callback as code 0 with no data, because only a
        // parsed reply replaces this result.
        result.setCode(0);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(95), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {
                VHomeLog.logVerboseWithThrowable(TAG, "[querySignInfo-onFailure] time:" + (SystemClock.elapsedRealtime() - startTime) + ", e:", ex);
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapseTime = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String strResponse = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        BaseDataResponse<SignInfo> response2 = null;
                        try {
                            // The anonymous subclass keeps the SignInfo type argument for Gson at
                            // runtime.
                            response2 = new Gson().fromJson(strResponse,
                                    new TypeReference2<BaseDataResponse<SignInfo>>() {}.getType());
                        } catch (JsonSyntaxException jsonEx) {
                            VHomeLog.logErrorWithTag(TAG, "querySignInfo, e " + jsonEx);
                        }
                        if (response2 != null) {
                            result.setCode(response2.getCode());
                            result.setMsg(response2.getMsg());
                            result.setData(response2.getData());
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[querySignInfo] json:" + strResponse + ",params:"
                                    + String.valueOf(params) + ",time:" + elapseTime);
                        } else {
                            VHomeLog.logVerbose(TAG, "[querySignInfo] time:" + elapseTime);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[querySignInfo] body null time:" + elapseTime);
                    }
                } catch (Exception ex) {
                    VHomeLog.logNotify(TAG, "[querySignInfo] ex:" + ex);
                } finally {
                    try {
                        response.close();
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[querySignInfo] ex:" + ex);
                    }
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Requests the state of device did and scene sid. Both ids are sent as given, and the callback
     * may be left null only when the user is not logged in.
     */
    public static void getSceneOrDeviceState(long did, long sid,
            final ResultCallback callback) {
        // Without a login no request is sent. The callback gets 9999 at once, on the caller's
        // thread, instead of later from the network callback.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[getSceneOrDeviceState] not login vivo account");
            if (callback != null) {
                callback.onResponse(9999, null);
            }
            return;
        }
        // Login values are added to the device parameters. Only the token is stripped again when
        // the parameters are logged.
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("sceneId", sid);
        params.put("deviceId", did);

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(96), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long now = SystemClock.elapsedRealtime();
                long onFailureTime = (now - startTime);
                VHomeLog.logVerboseWithThrowable(TAG,
                        "[getSceneOrDeviceState-onFailure] time:" + onFailureTime + ", e:", e);
                // The failure code comes from errorCodeForElapsed with the elapsed time, not from
                // the fixed 9999 used for a bad body.
                callback.onResponse(errorCodeForElapsed(onFailureTime), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long now = SystemClock.elapsedRealtime();
                long elapseTime = now - startTime;
                ResponseBody body = response.body();
                // The callback receives 9999 when the body is missing or cannot be parsed. A
                // parsed reply's own code replaces it, and stateRes is passed on even when its
                // code is not a success.
                int code = 9999;
                SceneDeviceStateRes stateRes = null;
                if (body != null) {
                    String json = null;
                    try {
                        // If decryption throws, json stays null. Gson returns null for null input,
                        // so stateRes stays null and the code stays 9999.
                        json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag(TAG, "[getSceneOrDeviceState] IOException :" + e.toString());
                    }
                    try {
                        stateRes = new Gson().fromJson(json, SceneDeviceStateRes.class);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag(TAG, "[getSceneOrDeviceState] JsonSyntaxException :"
                                + e.toString());
                    }
                    if (stateRes != null) {
                        code = stateRes.getCode();
                    }
                    if (debugLogging) {
                        // 日志中不输出账号令牌
                        Map<String, Object> logParams = new HashMap<>(params);
                        logParams.remove("vivoToken");
                        VHomeLog.logVerbose(TAG, "[getSceneOrDeviceState], json:" + json
                                + ", paramsJson:" + logParams + ",time:" + elapseTime);
                    } else {
                        VHomeLog.logVerbose(TAG, "[getSceneOrDeviceState], time:" + elapseTime + ", code:" + code);
                    }
                    response.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[getSceneOrDeviceState] body null time:" + elapseTime);
                }
                callback.onResponse(code, stateRes);
            }
        });
    }

    /**
     * 查询商店搜索结果
     */
    public static void queryStoreSearch(int page, int count, String keyword, final ResultCallback2<StoreSearchResponse> callback) {
        Map<String, Object> params = buildFullParams();
        // The search terms go in a nested searchData object. Page number and page size travel with
        // the keyword, and none of them are checked here.
        Map<String, Object> search = new HashMap<>();
        search.put("searchKeyword", keyword);
        search.put("pageNo", page);
        search.put("pageSize", count);
        params.put("searchData", search);

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(65), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long onFailureTime = (SystemClock.elapsedRealtime() - startTime);
                VHomeLog.logVerboseWithThrowable(TAG, "[queryStoreSearch-onFailure] time:" + onFailureTime + ", e:", e);
                // In the ResultCallback2 methods, null is the only failure signal for both network
                // and parse errors. A non-null reply may still carry a non-success code.
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long now = SystemClock.elapsedRealtime();
                long elapseTime = now - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        // A parse error is caught by the JsonSyntaxException branch below, so the
                        // callback gets null rather than a partial object.
                        StoreSearchResponse r = new Gson().fromJson(json, StoreSearchResponse.class);
                        int code = 9999;
                        if (r != null) {
                            code = r.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryStoreSearch], json:" + json
                                    + ", paramsJson:" + params + ",time:" + elapseTime);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryStoreSearch], time:" + elapseTime + ", code:" + code);
                        }
                        // The response is closed before the callback runs, so callers only ever
                        // see the parsed object, never the open body.
                        response.close();
                        callback.onResponse(r);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryStoreSearch] body null time:" + elapseTime);
                        callback.onResponse(null);
                    }
                } catch (IOException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryStoreSearch] ioex:" + ex);
                    callback.onResponse(null);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryStoreSearch] jsex:" + ex);
                    callback.onResponse(null);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryStoreSearch] ex:" + ex);
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 获取热搜词
     */
    public static void queryHotSearch(final ResultCallback2<HotSearchResponse> callback) {
        Map<String, Object> params = buildFullParams();
        params.put("showTab", 2);

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(98), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long onFailureTime = (SystemClock.elapsedRealtime() - startTime);
                VHomeLog.logVerboseWithThrowable(TAG, "[queryHotSearch-onFailure] time:" + onFailureTime + ", e:", e);
                // Same failure convention as queryStoreSearch: null for every failure path.
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long now = SystemClock.elapsedRealtime();
                long elapseTime = now - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        HotSearchResponse r = new Gson().fromJson(json, HotSearchResponse.class);
                        int code = 9999;
                        if (r != null) {
                            code = r.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryHotSearch], json:" + json
                                    + ", paramsJson:" + params + ",time:" + elapseTime);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryHotSearch], time:" + elapseTime + ", code:" + code);
                        }
                        response.close();
                        callback.onResponse(r);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryHotSearch] body null time:" + elapseTime);
                        callback.onResponse(null);
                    }
                } catch (IOException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryHotSearch] ioex:" + ex);
                    callback.onResponse(null);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryHotSearch] jsex:" + ex);
                    callback.onResponse(null);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryHotSearch] ex:" + ex);
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 搜索查询联想关键词
     */
    public static void queryAssociateSearch(String keyword, final ResultCallback2<AssociateSearchResponse> callback) {
        Map<String, Object> params = buildFullParams();
        Map<String, Object> search = new HashMap<>();
        // Only the keyword is nested here, with no paging fields, unlike queryStoreSearch.
        search.put("searchKeyword", keyword);
        params.put("searchData", search);
        params.put("terminal", "phone");

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(97), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long onFailureTime = (SystemClock.elapsedRealtime() - startTime);
                VHomeLog.logVerboseWithThrowable(TAG, "[queryAssociateSearch-onFailure] time:" + onFailureTime + ", e:", e);
                // Same failure convention as queryStoreSearch: null for every failure path.
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long now = SystemClock.elapsedRealtime();
                long elapseTime = now - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        AssociateSearchResponse r = new Gson().fromJson(json, AssociateSearchResponse.class);
                        int code = 9999;
                        if (r != null) {
                            code = r.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryAssociateSearch], json:" + json
                                    + ", paramsJson:" + params + ",time:" + elapseTime);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryAssociateSearch], time:" + elapseTime + ", code:" + code);
                        }
                        response.close();
                        callback.onResponse(r);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryAssociateearch] body null time:" + elapseTime);
                        callback.onResponse(null);
                    }
                } catch (IOException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryAssociateSearch] ioex:" + ex);
                    callback.onResponse(null);
                } catch (JsonSyntaxException ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryAssociateSearch] jsex:" + ex);
                    callback.onResponse(null);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[queryAssociateSearch] ex:" + ex);
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 获取商城的h5地址
     */
    public static void getMallUrl(final DataCallback<MallUrlBean> callback) {
        Map<String, Object> params = buildFullParams();
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(115), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                long now = SystemClock.elapsedRealtime();
                long elapseTime = now - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[getMallUrl-onFailure] time:" + elapseTime + ", e:", ex);
                if (callback != null) {
                    // The failure code comes from errorCodeForElapsed with the elapsed time, not
                    // from the 9999 used for a bad body.
                    BaseDataResponse<MallUrlBean> result = new BaseDataResponse<>(errorCodeForElapsed(elapseTime));
                    callback.onResponse(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long now = SystemClock.elapsedRealtime();
                long elapseTime = now - startTime;
                // This default is what the callback receives for a null response, a null body or a
                // throw before parsing completes.
                BaseDataResponse<MallUrlBean> result = new BaseDataResponse<>(9999);
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[getMallUrl-onResponse] response null,time:" + elapseTime);
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[getMallUrl-onResponse] body null, time:" + elapseTime);
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                    return;
                }
                try {
                    String strResponse = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    // Gson returns null for empty input, so an empty decrypted reply makes result
                    // null and the callback receives null. In that case the 9999 below applies
                    // only to the log line.
                    result = GsonProvider.getSerializeNullsGson().fromJson(strResponse,
                            new TypeReference2<BaseDataResponse<MallUrlBean>>() {}.getType());
                    int code = 9999;
                    if (result != null) {
                        code = result.getCode();
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[getMallUrl] json:" + strResponse + "," + params + ",time:" + elapseTime);
                    } else {
                        VHomeLog.logVerbose(TAG, "[getMallUrl] time:" + elapseTime + ", code:" + code);
                    }
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[getMallUrl] ex:" + ex);
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    /**
     * 获取开机页素材
     */
    public static void getSplashData(final DataCallback<List<SplashBean>> callback) {
        // A null callback ends the call before any request is made. This is why the network
        // callbacks below call it without a null check.
        if (callback == null) {
            VHomeLog.logVerbose(TAG, "[getSplashData] callback is null");
            return;
        }

        Map<String, Object> params = buildFullParams();
        params.put("showTab", 3);

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(116), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                long elapseTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[getSplashData-onFailure] time:" + elapseTime + ", ex:", ex);
                // No null check is needed because getSplashData returned early when callback was
                // null.
                BaseDataResponse<List<SplashBean>> result = new BaseDataResponse<>(errorCodeForElapsed(elapseTime));
                callback.onResponse(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long elapseTime = SystemClock.elapsedRealtime() - startTime;
                // This stays the reply unless parsing succeeds, so a null response, a null body
                // and a parse error all report 9999.
                BaseDataResponse<List<SplashBean>> result = new BaseDataResponse<>(9999);
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[getSplashData-onResponse] response is null, time:" + elapseTime);
                    callback.onResponse(result);
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        VHomeLog.logVerbose(TAG, "[getSplashData-onResponse] body is null, time:" + elapseTime);
                        callback.onResponse(result);
                        return;
                    }
                    // Starting from an empty string keeps the log in finally from printing null
                    // when decryption throws.
                    String json = "";
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        // On success, result is replaced by the parsed object. On a throw it keeps
                        // the 9999 default.
                        result = GsonProvider.getSerializeNullsGson().fromJson(json,
                                new TypeReference2<BaseDataResponse<List<SplashBean>>>() {}.getType());
                    } catch (JsonSyntaxException jsonEx) {
                        VHomeLog.logErrorWithTag(TAG, "[getSplashData] jsonEx:" + jsonEx);
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[getSplashData] ex:" + ex);
                    } finally {
                        // Logging sits in finally, so the elapsed time is recorded on parse
                        // failures as well as on success.
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[getSplashData] json:" + json
                                    + ", " + params + ", time:" + elapseTime);
                        } else {
                            VHomeLog.logVerbose(TAG, "[getSplashData] time:" + elapseTime + ", code:" + result.getCode());
                        }
                    }
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * resultCode is the server's code, 9999, or the value from errorCodeForElapsed. result is the
     * parsed SceneDeviceStateRes or null.
     */
    public interface ResultCallback {
        void onResponse(int resultCode, Object result);
    }

    /**
     * A single result with no separate code, where null stands for any failure.
     */
    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    /**
     * List counterpart of DataCallback. queryUserTags always passes a non-null wrapper, which is
     * empty on failure.
     */
    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> result);
    }
}
