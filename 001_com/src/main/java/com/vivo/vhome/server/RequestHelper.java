package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.hybrid.common.utils.DeviceUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Timeout;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.server.response.AccountInfoResponse;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.utils.AppLogger;
import com.vivo.vhome.utils.DeviceIdHelper;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ReflectHelper;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.HomeSettings;
import com.vivo.vhome.utils.PackageUtils2;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.db.UserInfo;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import java.util.ArrayList;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.db.ConfigFileInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.devicescan.bean.JsonConfigBean;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.IrDeviceSaveResult;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.db.MsgOverview;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.share.response.ShareGenCodeResponse;
import com.vivo.vhome.share.response.shareaccept.ShareAcceptResponse;
import com.vivo.vhome.share.response.shareaccept.SuccessInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.iot.sdk.utils.VivoIoUtils;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.share.response.AuthorizeCodeResponse;
import com.vivo.vhome.share.response.ShareBaseResponse;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.ShareManagerResponse;
import com.vivo.vhome.utils.ImeiUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.vivo.vhome.server.response.OperationCardCategoryRes;
import com.vivo.vhome.server.response.AuthResponse;
import com.vivo.vhome.server.response.TaskIsCompleteRes;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.db.StarCardInfo;
import com.vivo.vhome.diet.bean.UserActionData;
import com.vivo.vhome.server.response.AuthSignResponse;
import com.vivo.vhome.server.response.SupportDeviceRes;
import com.vivo.vhome.server.response.UserAccountBindRecordData;
import com.vivo.vhome.server.response.UserActionAndContentStatistics;
import com.vivo.vhome.utils.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.atomic.bean.Properties;
import com.vivo.vhome.server.response.AtomicDeviceRes;
import com.vivo.vhome.server.response.AtomicDeviceStatusRes;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.model.Camera;
import com.vivo.vhome.smartWidget.model.CameraResponse;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;
import com.google.gson.JsonIOException;
import com.vivo.vhome.db.RecipeRecommendTagsInfo;
import com.vivo.vhome.server.response.BaseResponseResult;
import com.vivo.vhome.server.response.H5Response;
import com.vivo.vhome.server.response.ServiceOperatingContent;
import com.vivo.vhome.utils.BaseListResponseCallbacks;
import java.util.Iterator;
import com.vivo.vhome.server.response.AssociateSearchResponse;
import com.vivo.vhome.server.response.HotSearchResponse;
import com.vivo.vhome.server.response.MallUrlBean;
import com.vivo.vhome.server.response.RecipeTagBean;
import com.vivo.vhome.server.response.SceneDeviceStateRes;
import com.vivo.vhome.server.response.SignInfo;
import com.vivo.vhome.server.response.SplashBean;
import com.vivo.vhome.server.response.StoreSearchResponse;
import com.vivo.vhome.config.DynamicConfigManager;
import com.vivo.vhome.config.bean.DynamicConfigInfo;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.UnReadWarnInfo;
import com.vivo.vhome.db.WeatherSearchInfo;
import com.vivo.vhome.ir.model.IrRecordInfo;
import com.vivo.vhome.server.response.CitySearchResponse;
import com.vivo.vhome.server.response.DeviceTagResponse;
import com.vivo.vhome.server.response.OtaCheckVersionResult;
import com.vivo.vhome.server.response.OtaUpgradeVersionResult;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.healthkit.HealthKitHelper;
import com.vivo.vhome.healthkit.bean.CurveData;
import com.vivo.vhome.healthkit.bean.PermissionEntity;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.manager.CertManager;
import com.vivo.vhome.matter.server.MatterAttentionResponse;
import com.vivo.vhome.matter.server.MatterCertificatesRequest;
import com.vivo.vhome.matter.server.MatterCertificatesResponse;
import com.vivo.vhome.utils.StreamUtils;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import com.vivo.vhome.ha.BindResult;
import com.vivo.vhome.matter.bean.Bridge;
import com.vivo.vhome.matter.bean.MatterDclProduct;
import com.vivo.vhome.matter.model.server.RegisteredDeviceId;
import com.vivo.vhome.matter.model.server.SubDeviceInfo;

/*
 * Class Introduction:
 * Http request Util class, use OkHttp3 request network.
 *
 */
public class RequestHelper {
    /**
     * Read once when the class loads, so changing the system property takes effect only after the
     * process restarts.
     */
    private static final String DEBUG_PROPERTY = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean IS_TEST_ENV = TextUtils.equals(DEBUG_PROPERTY, "test");
    /**
     * Verbose logging of URLs, request parameters and response bodies is on in the test
     * environment, or when the property above is exactly "test".
     */
    private static final boolean ENABLE_LOG = ApiUrls.isTestEnvironment() || IS_TEST_ENV;

    private static OkHttpClient sClient;

    /**
     * One shared generator for every quickPost nonce.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    public static boolean isDebugEnabled() {
        return ENABLE_LOG;
    }

    /**
     * Receives the parsed result, or null when the request failed or could not be parsed.
     */
    public interface ResultCallback2<T> {
        void onResponse(T result);
    }

    public interface ResultCallback3<Data> {
        void onResult(RequestResult<Data> result);
    }

    private static long lastRequestTime = 0L;

    /**
     * Logs the request that timed out, then probes two public hosts in three ways: the shared
     * client, a freshly built client and a plain HttpURLConnection. The results are only logged.
     * The token is removed from the caller's own map, not from a copy, so the caller sees the
     * change.
     */
    public static void sendTestRequest(String url, Map<String, Object> data) {
        if (data != null) {
            data.remove("vivoToken");
            AppLogger.logVerbose("RequestHelper_test", "sendTestRequest timeout: url= " + url + ", params=" + new Gson().toJson(data));
        }
        probeOriginClient("https://www.baidu.com");
        probeOriginClient("https://www.qq.com");
        probeNewClient("https://www.baidu.com");
        probeNewClient("https://www.qq.com");
        probeHttpUrlConnection("https://www.baidu.com");
        probeHttpUrlConnection("https://www.qq.com");
    }

    /**
     * Built lazily on first use and then reused for every later call.
     */
    public static OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient()
                    .newBuilder()
                    .proxySelector(new ProxySelector() {
                        @Override
                        public List<Proxy> select(URI p1) {
                            // Outside the test environment every request bypasses any configured
                            // proxy and connects directly.
                            return ApiUrls.isTestEnvironment() ? null : Collections.singletonList(Proxy.NO_PROXY);
                        }

                        @Override
                        public void connectFailed(URI p1, SocketAddress p2, IOException p3) {
                        }
                    })
                    .followSslRedirects(true)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return sClient;
    }

    /**
     * Timestamp is SystemClock.elapsedRealtime(), which is milliseconds since boot rather than
     * wall-clock time. The server therefore cannot compare it across reboots.
     */
    private static Map<String, Object> buildAccountParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        map.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        map.put("imei", DeviceIdHelper.getImei());
        map.put("timestamp", SystemClock.elapsedRealtime());
        map.put("versionCode", PackageUtils2.getAppVersionCode(AppContextHolder.context));
        return map;
    }

    /**
     * Same device fields as buildFullParams, but without openId and token, for requests that do
     * not need an account.
     */
    private static Map<String, Object> buildDeviceParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", DeviceIdHelper.getImei());
        map.put("timestamp", SystemClock.elapsedRealtime());
        map.put("versionCode", PackageUtils2.getAppVersionCode(AppContextHolder.context));
        map.put("acceptLanguage", VHomeUtils.getLocaleTag());
        map.put("phoneModel", OsUtils2.getModel());
        map.put("terminal", DeviceUtils.getDeviceType().value());
        return map;
    }

    /**
     * Union of buildAccountParams and buildDeviceParams. Callers may overwrite entries afterwards,
     * as queryAccount does with userid and vivoToken.
     */
    private static Map<String, Object> buildFullParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        map.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        map.put("imei", DeviceIdHelper.getImei());
        map.put("timestamp", SystemClock.elapsedRealtime());
        map.put("versionCode", PackageUtils2.getAppVersionCode(AppContextHolder.context));
        map.put("acceptLanguage", VHomeUtils.getLocaleTag());
        map.put("phoneModel", OsUtils2.getModel());
        map.put("terminal", DeviceUtils.getDeviceType().value());
        return map;
    }

    /**
     * Sends no parameters and no extra headers.
     */
    private static void postUrl(String url, Callback callback2) {
        postWithParams(url, (Map<String, Object>) null, null, callback2);
    }

    private static void postWithParams(String url, Map<String, Object> params,
                                                     Map<String, Object> headerParams, Callback callback2) {
        HttpUrl.Builder httpUrlBuilder = HttpUrl.get(url).newBuilder();
        if (headerParams != null && !headerParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
                // Each value must be non-null, because toString() is called on it.
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(httpUrlBuilder.build());
        requestBuilder.header("versionCode", String.valueOf(PackageUtils2.getAppVersionCode(AppContextHolder.context)));

        Request request2 = requestBuilder.build();
        // The caller's callback is always wrapped, so the caller only sees the outcome that
        // RetryCallback passes on.
        callback2 = new RetryCallback(callback2);
        getClient().newCall(request2).enqueue(callback2);
    }

    /**
     * Builds a separate client on every call, with the same settings as getClient, instead of
     * using the shared sClient.
     */
    private static void queryMacSupportClass(String url, Callback callback) {
        Request request2 = new Request.Builder().url(url).header("versionCode", String.valueOf(PackageUtils2.getAppVersionCode(AppContextHolder.context))).build();
        new OkHttpClient()
                .newBuilder()
                .proxySelector(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI p1) {
                        return ApiUrls.isTestEnvironment() ? null : Collections.singletonList(Proxy.NO_PROXY);
                    }

                    @Override
                    public void connectFailed(URI p1, SocketAddress p2, IOException p3) {
                    }
                })
                .followSslRedirects(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build().newCall(request2).enqueue(callback);
    }

    /**
     * Sends no extra headers.
     */
    private static void postJson(String url, Map<String, Object> params, Callback callback2) {
        postJsonAsync(url, null, params, callback2);
    }

    /**
     * Callback contract: when network access is not allowed, callback2 is invoked at once on the
     * calling thread. Otherwise the request is built and sent on the thread pool. callback2 must
     * be non-null in the not-allowed case.
     */
    private static void postJsonAsync(final String url, final Map<String, Object> headerParams,
                                      final Map<String, Object> params, final Callback callback2) {
        // 不允许联网时直接回调失败
        if (HomeSettings.isShowUserInstructions()) {
            // A stand-alone Call whose methods do nothing and return null, false or 0. The
            // callback must not rely on it to read the request or to retry.
            callback2.onFailure(new Call() {
                @Override
                public Call clone() {
                    return null;
                }

                @Override
                public Request request() {
                    return null;
                }

                @Override
                public Response execute() throws IOException {
                    return null;
                }

                @Override
                public void enqueue(Callback responseCallback) {
                }

                @Override
                public void cancel() {
                }

                @Override
                public boolean isExecuted() {
                    return false;
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public Timeout timeout() {
                    return null;
                }
            }, new IOException("Unauthorized, not allowed to connect to the Internet"));
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wrapper keeps url and params in addition to the callback.
                    RetryCallback callback = new RetryCallback(callback2, url, params);
                    Call call = buildPostCall(url, headerParams, params);
                    call.enqueue(callback);
                } catch (Exception e) {
                    AppLogger.logErrorWithTag("RequestHelper", "doPost error:" + e);
                }
            }
        }, 0);
    }

    /**
     * Code starts at 9999 and is replaced only once a response body has been read. So 9999 means
     * one of: blocked, exception, null response or null body.
     */
    private static <T> BaseDataResponse<T> postJsonSync(String url, Map<String, Object> headerParams, Map<String, Object> params, Type type) {
        BaseDataResponse<T> baseDataResponse = new BaseDataResponse<>();
        baseDataResponse.setCode(9999);
        if (HomeSettings.isShowUserInstructions()) {
            // Only this path and code 500 set a message. Every other failure leaves msg unset.
            baseDataResponse.setMsg("Unauthorized, not allowed to connect to the Internet");
            return baseDataResponse;
        }
        long start = SystemClock.elapsedRealtime();
        Response response = null;
        try {
            response = buildPostCall(url, headerParams, params).execute();
            long time = SystemClock.elapsedRealtime() - start;
            if (response != null) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String json = responseBody.string();
                    // The body is decrypted before the code and data are extracted. Both are read
                    // from the decrypted text.
                    json = SecurityKeyManager.getInstance().decryptResponse(json);
                    int code = JsonParser2.getRespondCode(json);
                    if (ENABLE_LOG) {
                        AppLogger.logVerbose("RequestHelper", "[doPostSync] url " + url + ", json:" + json);
                    } else {
                        AppLogger.logVerbose("RequestHelper", "[doPostSync] url " + url + ", code:" + code);
                    }
                    String data = JsonParser2.parseRespondData(json);
                    baseDataResponse.setCode(code);
                    // Data is set only for a success code with a non-empty data field. If Gson
                    // cannot parse it, the code stays successful and the data is null.
                    if (isSuccessCode(code) && !TextUtils.isEmpty(data)) {
                        T t = null;
                        try {
                            t = new Gson().fromJson(data, type);
                        } catch (JsonSyntaxException e) {
                            AppLogger.logErrorWithTag("RequestHelper", "[doPostSync]json parse ex: " + e);
                        }
                        baseDataResponse.setData(t);
                    } else if (code == 500) {
                        baseDataResponse.setMsg(NetworkUtils2.getNetworkErrorTip(code));
                    }
                } else {
                    AppLogger.logErrorWithTag("RequestHelper", "[doPostSync] body null time:" + time);
                }
            } else {
                AppLogger.logVerbose("RequestHelper", "[doPostSync] response null time:" + time);
            }
        } catch (Exception e) {
            AppLogger.logErrorWithTag("RequestHelper", "[doPostSync]error e: " + e);
        } finally {
            // Closed on every path that obtained a response, including when parsing throws.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    AppLogger.logErrorWithTag("RequestHelper", "[doPostSync]response close error e: " + e);
                }
            }
        }

        return baseDataResponse;
    }

    /**
     * Params are serialized with Gson, so a null map becomes the JSON literal "null" before
     * encryption.
     */
    private static Call buildPostCall(String url, Map<String, Object> headerParams, Map<String, Object> params) {
        String mediaType = "application/json;charset=utf-8";
        String json = new Gson().toJson(params);
        if (ENABLE_LOG) {
            // 日志中不输出 token
            Map<String, Object> logParams = params == null ? null : new HashMap<>(params);
            if (logParams != null) {
                logParams.remove("vivoToken");
            }
            AppLogger.logVerbose("RequestHelper", "[buildCall] url " + url + ", params:" + new Gson().toJson(logParams));
        }
        // Encryption happens after logging, so logs show plaintext parameters and the server
        // receives the encrypted body.
        json = SecurityKeyManager.getInstance().encryptJson(json);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), json);
        Request.Builder requestBuilder = new Request.Builder().url(url).header("versionCode", String.valueOf(PackageUtils2.getAppVersionCode(AppContextHolder.context))).post(requestBody);
        if (headerParams != null && !headerParams.isEmpty()) {
            Set<String> headerSet = headerParams.keySet();
            for (String key : headerSet) {
                // Header values must be non-null, because toString() is called on each one.
                requestBuilder.addHeader(key, headerParams.get(key).toString());
            }
        }
        Request request = requestBuilder.build();
        Call call = getClient().newCall(request);
        return call;
    }

    /**
     * Same blocking behaviour as postJsonAsync. Here the body is the encrypted JSON of data, and
     * manufacturerId, timestamp and nonce are also sent. The timestamp is taken from the caller as
     * given.
     */
    private static void quickPost(final String url,final String manufacturerId,final long timestamp,final Map<String, Object> data, final Callback callback2) {
        // 不允许联网时直接回调失败
        if (HomeSettings.isShowUserInstructions()) {
            // An inert Call, identical to the one in postJsonAsync.
            callback2.onFailure(new Call() {
                @Override
                public Call clone() {
                    return null;
                }

                @Override
                public Request request() {
                    return null;
                }

                @Override
                public Response execute() throws IOException {
                    return null;
                }

                @Override
                public void enqueue(Callback responseCallback) {
                }

                @Override
                public void cancel() {
                }

                @Override
                public boolean isExecuted() {
                    return false;
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public Timeout timeout() {
                    return null;
                }
            }, new IOException("Unauthorized, not allowed to connect to the Internet"));
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = new Gson().toJson(data);
                    json = SecurityKeyManager.getInstance().encryptJson(json);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
                    Request request = new Request.Builder()
                            .url(url).header("versionCode", String.valueOf(PackageUtils2.getAppVersionCode(AppContextHolder.context)))
                            .header("manufacturerId",manufacturerId)
                            .header("timestamp",String.valueOf(timestamp))
                            .header("nonce",String.valueOf(NONCE_RANDOM.nextInt(Integer.MAX_VALUE)))
                            .post(requestBody).build();

                    Callback callback = new RetryCallback(callback2);
                    getClient().newCall(request).enqueue(callback);
                } catch (Exception e) {
                    // Failures are only logged, and callback2 is not called.
                    AppLogger.logErrorWithThrowable("RequestHelper", "doQuickPost",e);
                }
            }
        }, 0);
    }

    /**
     * Goes through postUrl, so it uses the shared client and the RetryCallback wrapper.
     */
    private static void probeOriginClient(String url) {
        postUrl(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.logVerbose("RequestHelper_test", "[doOriginClientRequest-onFailure] " + url + " ioex: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        AppLogger.logVerbose("RequestHelper_test", "doOriginClientRequest is failed, request url=" + url);
                    }
                    AppLogger.logVerbose("RequestHelper_test", "doOriginClientRequest, response code = " + response.code() + ", request url=" + url);
                } catch (Exception e) {
                    AppLogger.logVerbose("RequestHelper_test", "[doOriginClientRequest] " + url + "  ex:" + e);
                }
            }
        });
    }

    /**
     * Goes through queryMacSupportClass, so it uses a newly built client without the retry
     * wrapper.
     */
    private static void probeNewClient(String url) {
        queryMacSupportClass(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.logVerbose("RequestHelper_test", "[doNewClientRequest-onFailure] " + url + " ioex: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        AppLogger.logVerbose("RequestHelper_test", "doNewClientRequest is failed, request url=" + url);
                    }
                    AppLogger.logVerbose("RequestHelper_test", "doNewClientRequest, response code = " + response.code() + ", request url=" + url);
                } catch (Exception e) {
                    AppLogger.logVerbose("RequestHelper_test", "[doNewClientRequest] " + url + "  ex:" + e);
                }
            }
        });
    }

    /**
     * Uses the platform's HttpURLConnection on the thread pool, bypassing OkHttp entirely.
     */
    private static void probeHttpUrlConnection(String url) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                        AppLogger.logVerbose("RequestHelper_test", "doHttpURLConnectionRequest is failed, request url=" + url);
                    }
                    AppLogger.logVerbose("RequestHelper_test", "doHttpURLConnectionRequest, response code = " + conn.getResponseCode() + ", request url=" + url);
                } catch (Exception e) {
                    AppLogger.logVerbose("RequestHelper_test", "[doHttpURLConnectionRequest] " + url + "  ex:" + e);
                }
            }
        }, 0);
    }

    /**
     * A time under 10000 maps to 1500 for API url 24 and to 500 for any other url. Anything from
     * 10000 up maps to 408. For example, 9999 with another url gives 500, and 10000 gives 408.
     */
    private static int resolveTimeout(long time, String url) {
        return time < 10000 ? TextUtils.equals(url, ApiUrls.getApiUrl(24)) ? 1500 : 500
                : 408;
    }

    /**
     * 查询帐号信息，并刷新用户头像和昵称
     */
    public static void queryAccount(final String openId, final String token, final ResultCallback2<AccountInfoResponse> callback2) {
        // Account params with userid and vivoToken replaced by the supplied values, which may
        // differ from the stored account.
        Map<String, Object> params = buildFullParams();
        params.put("userid", openId);
        params.put("vivoToken", token);
        final long start = SystemClock.elapsedRealtime();
        // The callback receives null on network failure, on a null response, on a null body, or
        // when an exception hits before Gson returns. Otherwise it receives the parsed object.
        postJson(ApiUrls.getApiUrl(1), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - start;
                AppLogger.logVerboseWithThrowable("RequestHelper", "[queryAccount-onFailure] time:" + time + ", e:", e);
                if (callback2 != null) {
                    callback2.onResponse(null);
                }
           }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - start;
                AccountInfoResponse accountInfo = null;
                if (response == null) {
                    AppLogger.logVerbose("RequestHelper", "[queryAccount-onResponse] response null,time:" + time);
                    if (callback2 != null) {
                        callback2.onResponse(null);
                    }
                    return;
                }

                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String json = responseBody.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        Gson gson = new Gson();
                        // The whole decrypted body is parsed as AccountInfoResponse, not just its
                        // data field.
                        accountInfo = gson.fromJson(json, AccountInfoResponse.class);
                        if (accountInfo != null) {
                            // Avatar and nickname are stored before the callback runs, so the
                            // callback already sees the updated values.
                            AccountManager2.getInstance().setAvatarUrl(accountInfo.data.smallAvatar);
                            AccountManager2.getInstance().setNickname(accountInfo.data.nickName);
                        }
                        if (ENABLE_LOG) {
                            // 日志中不输出 token
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            AppLogger.logVerbose("RequestHelper", "[queryAccount] json:" + json + ", params = " + logParams + ", time:" + time);
                        } else {
                            AppLogger.logVerbose("RequestHelper", "[queryAccount] time:" + time);
                        }
                        // The response is closed only on this path. It is not closed when the body
                        // is null or when an earlier step throws.
                        response.close();
                    } else {
                        AppLogger.logVerbose("RequestHelper", "[queryAccount] body null time:" + time);
                    }
                } catch (Exception e) {
                    AppLogger.logVerbose("RequestHelper", "[queryAccount] ex:" + e);
                }
                // Runs even after an exception. If parsing succeeded but a later step threw, the
                // parsed object is still delivered.
                if (callback2 != null) {
                    callback2.onResponse(accountInfo);
                }
            }
        });
    }

    public interface ListCallback<T> {
        void onListResponse(BaseListResponse<T> response);
    }

    /*
     * Static wrappers around server endpoints. Each one builds a parameter map, posts it through
     * postJson, decrypts the reply via SecurityKeyManager, parses it with JsonParser2 and reports a
     * result code to the caller's callback.
     */
    private static final String debugProperty = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    private static final boolean isTestEnv = TextUtils.equals(debugProperty, "test");
    /**
     * Fixed once at class load. It is true when ApiUrls reports a test environment or the
     * persist.vhome.request.debug property equals "test". When true, the logs include the
     * decrypted reply and the request params, which carry vivoOpenId and vivoToken.
     */
    private static final boolean debugLogging = ApiUrls.isTestEnvironment() || isTestEnv;

    /**
     * Receives only a result code. Transport failures, empty replies and parse errors all arrive
     * here as codes.
     */
    public interface CodeCallback {
        /**
         * Callers implement either form; each hands the code to the other.
         */
        default void onResponse(int code) {
            onCode(code);
        }

        default void onCode(int code) {
            onResponse(code);
        }
    }

    /**
     * The type of object depends on the method and on which path produced the code, so receivers
     * must check it.
     */
    /**
     * A result callback under the name the plugin proxy and ServerApi callers use.
     */
    public interface ResponseCallback extends ResultCallback {
    }

    public interface ResultCallback {
        void onResponse(int code, Object object);
    }

    public interface DataCallback<T> {
        void onResponse(BaseDataResponse<T> response);
    }

    /**
     * Unlike the other methods, a null callback does not stop the request. The reply is still
     * parsed and the manufacturer list still stored.
     */
    public static void queryManufacturers(String openId, String token, final CodeCallback callback) {
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("curPlatformVerCode", PluginManager.getPlatformLevel());
        // elapsedRealtime is monotonic, so elapsed is unaffected by wall-clock changes. It is
        // taken before the post, so elapsed spans the full round trip.
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(17);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                // On transport failure the reported code is derived from how long the call took,
                // via errorCodeForElapsed.
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryManufacturers-onFailure] time:" + elapsed + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsed = SystemClock.elapsedRealtime() - startTime;
                // Reported unchanged when the body is missing or reading it throws.
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryManufacturers-onResponse] response null,time:" + elapsed);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        ArrayList<ManufacturerInfo> manufacturerInfoList = new ArrayList<>();
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        code = JsonParser2.parseManufacturers(manufacturerInfoList, json);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryManufacturers]json:" + json + "," + params + ",time:" + elapsed);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryManufacturers] time:" + elapsed + ",code:" + code);
                        }
                        // The list is written whenever the body was decrypted and parsed without
                        // throwing. This happens even if code reports an error and the list is
                        // empty.
                        DbUtils.replaceManufacturers(manufacturerInfoList);
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryManufacturers] body null time:" + elapsed);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryManufacturers] ex:" + e.getMessage());
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * 获取自定义设备类型
     */
    public static void queryProducts(final ArrayList<DeviceInfo> deviceList,
            final CodeCallback responseCallback) {
        // With no callback the request is never sent, so the call has no effect.
        if (responseCallback == null) {
            return;
        }
        final Map<String, Object> params = buildFullParams();
        // The stored productVersion is sent, or 0 when none has been saved.
        params.put("productVersion", SharedPreferencesUtils.getLong3("productVersion", 0L));
        String url = ApiUrls.getApiUrl(2);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryProducts-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryProducts-onResponse] response null,time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        // The parser fills the caller's deviceList, so callers should read it only
                        // after the callback fires.
                        code = JsonParser2.parseProducts(deviceList, json);
                        VHomeUtils.setLogEnabled(true);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryProducts] time:" + elapsed + ", json:" + json + ", paramsJson:" + params);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryProducts] time:" + elapsed + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryProducts] body null time:" + elapsed + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[queryProducts] " + code + " ex:" + e.getMessage());
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * 获取厂商自定义设备类型
     */
    public static void queryProductType(final String manufacturerId, final long classId,
            final CodeCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        // Both checks answer 9999 on the calling thread and send nothing. manufacturerId is
        // checked before classId.
        if (TextUtils.isEmpty(manufacturerId)) {
            VHomeLog.logVerbose("RequestHelper", "[queryProductType] manufacturerId null, manufacturerId:" + manufacturerId);
            responseCallback.onResponse(9999);
            return;
        }
        if (classId <= 0L) {
            VHomeLog.logVerbose("RequestHelper", "[queryProductType] classId invalid, classId:" + classId);
            responseCallback.onResponse(9999);
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("typeId", classId);
        params.put("manufacturerId", manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(26);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryProductType-onFailure] time:" + elapsed + ", e:", e);
                responseCallback.onResponse(errorCodeForElapsed(elapsed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryProductType-onResponse] response null,time:" + elapsed);
                    responseCallback.onResponse(code);
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // Seed the record with the requested classId and manufacturerId before the
                        // parser fills it and it is written to the database.
                        DeviceCategoryInfo info = new DeviceCategoryInfo();
                        info.setClassId(classId);
                        info.setManufacturerId(manufacturerId);
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        code = JsonParser2.parseProductType(json, info);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryProductType] json:" + json + "," + params + ",time:" + elapsed);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryProductType] time:" + elapsed + ", code:" + code);
                        }
                        // Runs whenever a body was decrypted and parsed without throwing, whatever
                        // code the parser returned.
                        DbUtils.updateDeviceCategory(info);
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryProductType] body null time:" + elapsed);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryProductType] ex:" + e);
                }
                responseCallback.onResponse(code);
            }
        });
    }

    public static void manageRoom(String openId, String token, RoomInfo room,
            ArrayList<DeviceInfo> deviceList, CodeCallback responseCallback) {
        // A room id of 0 is sent as type 1, which omits roomId and devices. Any other id is sent
        // as type 0 with the checked devices. room must be non-null, because it is dereferenced
        // before any check.
        int type = room.getRoomId() == 0 ? 1 : 0;
        manageRoomDevices(openId, token, type, room, deviceList, responseCallback);
    }

    /**
     * 新建/删除/编辑房间，房间设备管理
     *
     * @param type             操作类型
     * @param room             RoomInfo中包含了操作的房间信息
     */
    public static void manageRoomDevices(String openId, String token, final int type,
            final RoomInfo room, ArrayList<DeviceInfo> deviceList, final CodeCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[managerRoom] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // room is read without a null check, unlike in deleteRoom, so callers must pass a non-null
        // room.
        params.put("roomName", room.getRoomName());
        // type and roomId go out as strings here, while deleteRoom sends roomId as returned by
        // getRoomId.
        params.put("type", String.valueOf(type));
        if (type == 0) {
            params.put("roomId", String.valueOf(room.getRoomId()));
            List<Map<String, Object>> list = new ArrayList<>();
            if (deviceList != null && deviceList.size() > 0) {
                for (DeviceInfo deviceInfo : deviceList) {
                    // Only devices marked checked are sent, each as deviceId (taken from
                    // getDeviceUid) plus productId.
                    if (deviceInfo.isChecked()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("deviceId", deviceInfo.getDeviceUid());
                        map.put("productId", deviceInfo.getProductId());
                        list.add(map);
                    }
                }
            }
            // Put even when nothing is checked or deviceList is null, so a type 0 request always
            // carries a devices array, possibly [].
            params.put("devices", list);
        }
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(9);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[managerRoom-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[managerRoom-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                // The body check sits outside the try, so a null body returns before decryption is
                // attempted.
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[managerRoom-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    code = JsonParser2.parseRoomManager(type, json, room);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[managerRoom] json:" + json + ",params:" + params + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[managerRoom] time:" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logErrorWithThrowable("RequestHelper", "[managerRoom] ex:", e);
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * Unlike manageRoomDevices, a null room is rejected here with 9999 before anything is sent.
     */
    public static void deleteRoom(String openId, String token, final RoomInfo room, final CodeCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || room == null) {
            VHomeLog.logVerbose("RequestHelper", "[deleteRoom] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999);
            }
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("roomId", room.getRoomId());
        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(10);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[deleteRoom-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[deleteRoom-onResponse] null,time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[deleteRoom-onResponse] body,time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(code);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    code = JsonParser2.parseRoomDel(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[deleteRoom] json:" + json + ",params:" + params + ",time" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[deleteRoom] time" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify("RequestHelper", "[deleteRoom] ex:" + e.getMessage());
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(code);
                }
            }
        });
    }

    public static void queryUserInfo(final String openId, final String token,
                                     final ResultCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[queryUserInfo] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999, false);
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        final long startTime = SystemClock.elapsedRealtime();
        // Serialized once before posting, and used only by the debug log line.
        final String paramsJson = new Gson().toJson(params);
        String url = ApiUrls.getApiUrl(130);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryUserInfo-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryUserInfo-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryUserInfo-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }

                // Replaced by the parser's result. It survives only when decryption or parsing
                // throws.
                UserInfo userInfo = new UserInfo();
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    userInfo = JsonParser2.parseUserIsOldOrNew(openId, json);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryUserInfo] json:" + json + ",params:" + paramsJson + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryUserInfo] time:" + elapsed + ", code:" + userInfo.getCode());
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryUserInfo] ex:" + e);
                } finally {
                    // Closing in finally releases the response on every path once a body has been
                    // obtained.
                    response.close();
                }

                // If the parser returns null, the callback is never invoked. If decryption or
                // parsing throws, the blank UserInfo created above is delivered with whatever code
                // it holds by default.
                if (responseCallback != null && userInfo != null) {
                    responseCallback.onResponse(userInfo.getCode(), userInfo);
                }
            }
        });
    }

    public static void saveCommonTabSortInfo(String openId, String token, String displayInfo, final ResultCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999, false);
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("displayInfo", displayInfo);

        final long startTime = SystemClock.elapsedRealtime();
        final String paramsJson = new Gson().toJson(params);
        String url = ApiUrls.getApiUrl(131);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[saveCommonTabSortInfo-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, false);
                    }
                    return;
                }

                // Callers get Boolean false on the early failure paths but a String here. The
                // String is empty unless the reply was 200 with a msg, so callers must check the
                // object's type.
                String message = "";
                int code = 9999;
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    code = JsonParser2.parseSaveCommonTabSortInfo(openId, json);
                    // The code is assigned before msg is read. A 200 reply with no "msg" field
                    // throws here, is caught below, and still reports 200 with message left as "".
                    if (code == 200) {
                        JSONObject obj = new JSONObject(json);
                        message = obj.getString("msg");
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo] json:" + json + ",params:" + paramsJson + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[saveCommonTabSortInfo] time:" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[saveCommonTabSortInfo] ex:" + e);
                }

                if (responseCallback != null) {
                    responseCallback.onResponse(code, message);
                }
            }
        });
    }

    public static void getCommonTabSortInfo(String openId, String token, final ResultCallback responseCallback) {
        if (responseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo] account null");
            if (responseCallback != null) {
                responseCallback.onResponse(9999, null);
            }
            return;
        }

        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);

        final long startTime = SystemClock.elapsedRealtime();
        final String paramsJson = new Gson().toJson(params);
        String url = ApiUrls.getApiUrl(132);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[getCommonTabSortInfo-onFailure] time:" + elapsed + ", e:", e);
                if (responseCallback != null) {
                    responseCallback.onResponse(errorCodeForElapsed(elapsed), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo-onResponse] response null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, null);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo-onResponse] body null time:" + elapsed);
                    if (responseCallback != null) {
                        responseCallback.onResponse(9999, null);
                    }
                    return;
                }

                // On success the object passed back is this list. It may be empty, or only partly
                // filled if parsing throws. The early failure paths pass null instead.
                ArrayList<SortInfo> sortList = new ArrayList<SortInfo>();
                int code = 9999;
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    code = JsonParser2.parseCommonTabSortInfo(openId, json, sortList);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo] json:" + json + ",params:" + paramsJson + ",time:" + elapsed);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[getCommonTabSortInfo] time:" + elapsed + ", code:" + code);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[getCommonTabSortInfo] ex:" + e);
                }

                if (responseCallback != null) {
                    responseCallback.onResponse(code, sortList);
                }
            }
        });
    }

    /*
     * 网络请求类
     */

    /**
     * Every request here posts JSON, decrypts the response body, parses it into an int code and
     * reports that code through a callback. 200 is the success code. 9999 is the fallback used
     * when no usable response came back.
     */
    private static final String TAG = "RequestHelper";

    /**
     * 请求房间列表
     * @param openId 唯一id
     * @param token token
     * @param localRoomInfos 本地房间缓存
     * @param codeCallback 请求结果回调
     */
    public static void queryRooms(final String openId,final String token,
                                  final ArrayList<RoomInfo> localRoomInfos,final CodeCallback codeCallback) {
        // With no callback there is nowhere to report a result, so no request is sent at all.
        if (codeCallback == null) {
            return;
        }
        // Without an account no request is made and 9999 is reported at once.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[queryRooms] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);
        // elapsedRealtime is monotonic, so the logged durations are not skewed by wall-clock
        // changes.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(11), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryRooms-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    // The code for a transport failure is chosen from the elapsed time, not from
                    // the exception.
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // Stays 9999 if reading or decrypting the body throws before the parser returns.
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[queryRooms-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[queryRooms-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ArrayList<RoomInfo> roomInfos = new ArrayList<>();
                try {
                    String res = responseBody.string();
                    // The body arrives encrypted; the parser must only ever see the decrypted
                    // text.
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Fills roomInfos from the server response and returns the code.
                    code = JsonParser2.parseRoomsQuery(openId,decryptRes,roomInfos);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryRooms] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryRooms] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryRooms] ex:" + e.getMessage());
                }
                // The callback runs before the local rooms are synced below, so a caller that
                // reads the database inside it may still see the old rooms.
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
                // Local rooms are only reconciled after a successful query; any other code leaves
                // the cache untouched.
                if (code == 200) {
                    // syncRooms compares the cached list with the server list and returns whether
                    // anything changed.
                    boolean roomChanged = DbUtils.syncRooms(localRoomInfos,roomInfos);
                    if (roomChanged) { //房间有改动才通知
                        RxBus.getInstance().post(new NormalEvent(4099));
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether deviceId is being bound for the first time. Replies with the code
     * and a Boolean through ResultCallback.
     */
    public static void queryDeviceIsFirstBind(final String openId,final String token,final String deviceId,final ResultCallback codeCallback){
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[queryDeviceIsFirstBind] account null");
            if (codeCallback != null) {
                // The early exits report false, while the response path below starts from true.
                codeCallback.onResponse(9999, false);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);
        params.put("deviceId",deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(119), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDeviceIsFirstBind-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999, false);
                    }
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999, false);
                    }
                    return;
                }

                // Stays true on a non-200 code or when parsing throws, so those cases report true
                // while the earlier exits report false.
                boolean isFirstBind = true;
                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Only the code is taken from this parser. The boolean is read separately
                    // below once the code is 200.
                    code = JsonParser2.parseRoomsQueryCode(openId,decryptRes);
                    if (code == 200) {
                        JSONObject jsonObject = new JSONObject(decryptRes);
                        // If "data" is missing or not a boolean, getBoolean throws JSONException.
                        // The catch then leaves code at 200 and isFirstBind at true.
                        isFirstBind = jsonObject.getBoolean("data");
                        VHomeLog.logVerbose(TAG, "PointMarket: isFirstBind = " + isFirstBind);
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDeviceIsFirstBind] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryDeviceIsFirstBind] ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code, isFirstBind);
                }
            }
        });
    }
    /**
     * 请求已添加设备列表
     * @param openId 唯一id
     * @param token token
     * @param roomId 房间id
     * @param localDevicesInfoList 本地设备缓存
     * @param codeCallback 请求结果回调
     */
    public static void queryDevices(final String openId,final String token,final int roomId,
                                    final ArrayList<DeviceInfo> localDevicesInfoList,final CodeCallback codeCallback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[queryDevices] account null");
            codeCallback.onResponse(9999);
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);

        // A roomId of zero or below is left out of the request entirely.
        if (roomId > 0) {
            // Sent as a string here, while bindDevice and modifyDevice put the getRoomId value in
            // directly.
            params.put("roomId",String.valueOf(roomId));
        }

        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(3), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDevices-onFailure] time:" + time +
                        ", e:", e);
                codeCallback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[queryDevices-onResponse] response null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[queryDevices-onResponse] body null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                // Marks that the callback has been handed to the scene request, so this method
                // must not report the code a second time.
                boolean isUpdtaeExtend = false;
                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // The same localDevicesInfoList is passed on to the scene request below after
                    // a successful parse.
                    code = JsonParser2.parseAddedDevicesQuery(openId,decryptRes,localDevicesInfoList);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDevices] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDevices] time:" + time +
                                ", code:" + code);
                    }
                    // On success the callback goes to requestScenesSupportIfNeeded instead of
                    // being called here. Callers get their result from that path.
                    if (code == 200) {
                        isUpdtaeExtend = true;
                        // 请求支持的场景
                        SceneSupportManager.getInstance().requestScenesSupportIfNeeded(
                                openId, token, localDevicesInfoList, codeCallback);
                        // 更新分享的设备
                        ShareDeviceManager.getInstance().refreshDevices(null);
                    }
                    response.close();
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryDevices] ex:" + e.getMessage());
                }
                // Only non-200 results, or a throw before the flag was set, are reported directly.
                if (!isUpdtaeExtend) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * 绑定通知
     * @param openId 唯一id
     * @param token token
     * @param manufacturerId 添加的设备厂商id
     * @param localDevicesInfoList 本地设备缓存
     * @param codeCallback 请求结果回调
     */
    public static void bindNotify(final String openId,final String token,String manufacturerId,
                                  final ArrayList<DeviceInfo> localDevicesInfoList,final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[bindNotify] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);

        // manufacturerId is put as given, even if null or empty.
        params.put("manufacturerId",manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(19), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[bindNotify-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[bindNotify-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[bindNotify-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }

                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Uses the same parser as queryDevices, with the same local device cache.
                    code = JsonParser2.parseAddedDevicesQuery(openId,decryptRes,localDevicesInfoList);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[bindNotify] json:" + decryptRes +
                                ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[bindNotify] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[bindNotify] ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });

    }

    /**
     * 解绑设备
     * @param openId 唯一id
     * @param token token
     * @param addedDeviceInfos 要解绑的设备列表
     * @param codeCallback 请求结果回调
     */
    public static void unBindDevices(final String openId ,final String token,final ArrayList<DeviceInfo> addedDeviceInfos,final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[unBindDevices] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        // One uid per device in list order. An empty list sends an empty array, and
        // addedDeviceInfos must not be null.
        String[] deviceId = new String[addedDeviceInfos.size()];
        for (int i = 0;i < addedDeviceInfos.size();i++) {
            deviceId[i] = addedDeviceInfos.get(i).getDeviceUid();
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId",openId);
        params.put("vivoToken",token);
        params.put("devices",deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(6), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                // 日志中不输出token
                Map<String, Object> logParams = new HashMap<>(params);
                logParams.remove("vivoToken");
                VHomeLog.logVerboseWithThrowable(TAG, "[unBindDevices-onFailure] time:" + time +
                        ", params:" + logParams + ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[unBindDevices-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[unBindDevices-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Only the code is parsed; nothing is written back to the device list.
                    code = JsonParser2.parseDevicesUnBind(decryptRes);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[unBindDevices] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[unBindDevices] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[unBindDevices]  ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * 与unBindDevices接口格式不一样
     * @param addedDeviceInfo 要绑定的设备
     */
    public static void bindDevice(final String openId ,final String token, final DeviceInfo addedDeviceInfo, final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[unBindDevices] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        // Unlike unBindDevices, which sends an array of device uids, this sends one device's
        // fields flat in params.
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // The new device is identified by its cp device id, sent under the key deviceUuid.
        params.put("deviceUuid", addedDeviceInfo.getCpDeviceId());
        params.put("deviceName", addedDeviceInfo.getName());
        params.put("roomId", addedDeviceInfo.getRoomId());
        params.put("manufacturerId", addedDeviceInfo.getManufacturerId());
        params.put("productTypeId", addedDeviceInfo.getClassId());
        // productId and deviceSetting are only sent when non-empty, so the server receives no such
        // keys rather than empty values.
        if (!TextUtils.isEmpty(addedDeviceInfo.getProductId())) {
            params.put("productId", addedDeviceInfo.getProductId());
        }
        if (!TextUtils.isEmpty(addedDeviceInfo.getExtraJson())) {
            params.put("deviceSetting", addedDeviceInfo.getExtraJson());
        }
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(7), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[bindDevice-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[bindDevice-onResponse] response null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[bindDevice-onResponse] body null time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // The same DeviceInfo that supplied the request fields is given to the parser.
                    code = JsonParser2.parseDeviceBind(decryptRes, addedDeviceInfo);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[bindDevice] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[bindDevice] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[bindDevice]  ex:" + e.getMessage());
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * Renames or moves one device. It reports the parsed code, or 9999 when no usable response
     * arrived.
     */
    public static void modifyDevice(final String openId,final String token,final DeviceInfo addedDeviceInfo,final CodeCallback codeCallback) {
        if (codeCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG,"[modifyDevice] account null");
            if (codeCallback != null) {
                codeCallback.onResponse(9999);
            }
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken",token);

        params.put("deviceName",addedDeviceInfo.getName());
        params.put("roomId",addedDeviceInfo.getRoomId());
        // Exactly one identifier is sent. The device uid is used when present; otherwise the cp
        // device id is used under deviceUuid.
        if (TextUtils.isEmpty(addedDeviceInfo.getDeviceUid())) {
            params.put("deviceUuid",addedDeviceInfo.getCpDeviceId());
        } else {
            params.put("deviceId",addedDeviceInfo.getDeviceUid());
        }
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(8), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[modifyDevice-onFailure] time:" + time +
                        ", e:", e);
                if (codeCallback != null) {
                    codeCallback.onResponse(errorCodeForElapsed(time));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[modifyDevice-onResponse] response null, time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }

                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[modifyDevice-onResponse] body null, time:" + time);
                    if (codeCallback != null) {
                        codeCallback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // The parser receives the same DeviceInfo whose name and room were sent.
                    code = JsonParser2.parseDeviceModify(decryptRes,addedDeviceInfo);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[modifyDevice] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[modifyDevice] time:" + time +
                                ", code:" + code);
                    }
                } catch (IOException e) {
                    // Unlike the other methods, a read failure here is logged at verbose level.
                    VHomeLog.logVerbose(TAG, "[modifyDevice] ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response even when reading the body throws.
                    response.close();
                }
                if (codeCallback != null) {
                    codeCallback.onResponse(code);
                }
            }
        });
    }

    /**
     * Sends property changes for several devices in one request. The account comes from
     * AccountManager2, not from parameters.
     */
    public static void controlDevice(ArrayList<DeviceInfo> addedDeviceInfos, final CodeCallback codeCallback) {
        // Not being logged in, or passing an empty list, reports 9999 without any request.
        // addedDeviceInfos and codeCallback must not be null.
        if (!AccountManager2.getInstance().isLoggedIn() || addedDeviceInfos.size() == 0) {
            codeCallback.onResponse(9999);
            return;
        }
        Map<String,Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken",AccountManager2.getInstance().getAccessToken());
        List<Map<String, Object>> list = new ArrayList<>();
        // Each device becomes one entry {deviceId, properties}. Two devices give a list of two
        // maps under "devices".
        for (DeviceInfo deviceInfo:addedDeviceInfos) {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceId", deviceInfo.getDeviceUid());
            map.put("properties", deviceInfo.getDeviceStatusMap());
            list.add(map);
        }
        params.put("devices",list);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(5), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[controlDevice-onFailure] time:" + time +
                        ", e:", e);
                codeCallback.onResponse(errorCodeForElapsed(time));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if(response == null){
                    VHomeLog.logVerbose(TAG, "[controlDevice-onResponse] response null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                ResponseBody responseBody = response.body();
                if(responseBody == null){
                    VHomeLog.logVerbose(TAG, "[controlDevice-onResponse] body null time:" + time);
                    codeCallback.onResponse(9999);
                    return;
                }
                try {
                    String res = responseBody.string();
                    String decryptRes = SecurityKeyManager.getInstance().decryptResponse(res);
                    // Only the overall code is parsed, not a result per device.
                    code = JsonParser2.parseDevicesControl(decryptRes);

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[controlDevice] json:" + decryptRes +
                                ", params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[controlDevice] time:" + time +
                                ", code:" + code);
                    }
                    response.close();
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[controlDevice] ex:" + e.getMessage());
                }

                codeCallback.onResponse(code);
            }
        });
    }

    /*
     * 服务端请求辅助类
     *
     */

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
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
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
                    final String responseStr = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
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
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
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
     * Removes the scenes with these uids on the server; the callback gets the code.
     */
    public static void deleteScenes(String openId, String accessToken, List<SceneInfo> scenes,
        final CodeCallback callback) {
        Long[] sceneIds = new Long[scenes.size()];
        for (int i = 0; i < sceneIds.length; i++) {
            sceneIds[i] = Long.valueOf(scenes.get(i).getSceneUid());
        }
        removeScene(openId, accessToken, sceneIds, new ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (callback != null) {
                    callback.onCode(code);
                }
            }
        });
    }

    /**
     * Sends this scene to the server: type 1 when it has no uid yet (new), else 0 (a change).
     */
    public static void managerScene(String openId, String accessToken, SceneInfo scene, final CodeCallback callback) {
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", accessToken);
        params.put("type", TextUtils.isEmpty(scene.getSceneUid()) ? 1 : 0);
        params.put("sceneData", scene);
        postJson(ApiUrls.getApiUrl(63), params, new CallbackWrapper(toResultCallback(callback), 63));
    }

    /**
     * Fetches all the account's scenes and stores them in place of the local ones.
     */
    public static void queryScenes(final String openId, String accessToken, final CodeCallback callback) {
        queryScenesById(openId, accessToken, 0, new ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                List<SceneData> scenes = parseScenes(code, data);
                if (scenes != null) {
                    DbUtils.replaceAllMyScenes(scenes, openId);
                }
                if (callback != null) {
                    callback.onCode(code);
                }
            }
        });
    }

    /**
     * Removes the account's server scenes of this name.
     */
    public static void deleteSceneByName(final String openId, final String accessToken, final String name,
        final CodeCallback callback) {
        queryScenesById(openId, accessToken, 0, new ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                List<SceneData> scenes = parseScenes(code, data);
                if (scenes == null) {
                    if (callback != null) {
                        callback.onCode(code);
                    }
                    return;
                }
                List<Long> ids = new ArrayList<>();
                for (SceneData scene : scenes) {
                    if (TextUtils.equals(name, scene.getSceneName())) {
                        ids.add(scene.getSceneId());
                    }
                }
                if (ids.isEmpty()) {
                    if (callback != null) {
                        callback.onCode(code);
                    }
                    return;
                }
                removeScene(openId, accessToken, ids.toArray(new Long[0]), toResultCallback(callback));
            }
        });
    }

    /**
     * The scene list of a successful reply; null on failure or an unreadable reply.
     */
    private static List<SceneData> parseScenes(int code, Object data) {
        if (!isSuccessCode(code) || !(data instanceof String)) {
            return null;
        }
        try {
            return new Gson().fromJson((String) data, new TypeToken<List<SceneData>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithTag("RequestHelper", "[parseScenes] e " + e);
            return null;
        }
    }

    private static ResultCallback toResultCallback(final CodeCallback callback) {
        return new ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                if (callback != null) {
                    callback.onCode(code);
                }
            }
        };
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
        TypeToken<IrDeviceSaveResult> resultTypeReference2 = new TypeToken<IrDeviceSaveResult>(){};
        postJson(ApiUrls.getApiUrl(118), params, wrapCallback(callback ,resultTypeReference2.getType() , 118));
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
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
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
                    final String json = SecurityKeyManager.getInstance().decryptResponse(responseBody.string());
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

    // Builds and sends requests to the server.

    public interface ObjectCallback<T> {
        void onResponse(T result);
    }

    /**
     * Pulls new message overviews page by page for one account. The callback fires once, after the
     * last page or on a failed request, never once per page.
     */
    public static void queryNewMsgs(final int pageNo, final String openId, final String token, final CodeCallback callback) {
        long lastMsgId = DebugPreferences.getLastMsgId(AppContextHolder.appContext, openId);
        long lastPullTime = DebugPreferences.getLastMsgPullTime(AppContextHolder.appContext, openId);
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        // Zero is a valid last id and is sent, but a pull time must be positive to be sent.
        if (lastMsgId >= 0) {
            params.put("lastMsgId", lastMsgId);
        }
        if (lastPullTime > 0) {
            params.put("lastPullTime", lastPullTime);
        }
        // elapsedRealtime is monotonic, so the measured time is not skewed by wall-clock changes.
        // The failure code is chosen from this duration.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(20), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryNewMsgs-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    int errorCode = errorCodeForElapsed(time);
                    callback.onResponse(errorCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryNewMsgs-onResponse] null time:" + time);
                    return;
                }
                // Stays 9999 when the body is missing or reading it fails, and any code other than
                // 200 also ends paging.
                int val = 9999;
                boolean queryMore = false;
                MsgOverview msgOverview = new MsgOverview();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        // Parsers are always given the decrypted text, never the raw body.
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        val = JsonParser2.parseMsgQuery(openId, json, msgOverview);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryNewMsgs] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryNewMsgs] time:" + time + ", code:" + val);
                        }
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose(TAG, "[queryNewMsgs] ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response even when reading the body throws.
                    response.close();
                }
                // Local messages and stored cursors only move on a 200. Any other code leaves the
                // stored position as it was, so the next call asks for the same range.
                if (val == 200) {
                    // Event 4120 is posted only when the sync reports a change, so listeners are
                    // not woken for pages that add nothing.
                    if (DbUtils.syncNewMsgs(openId, msgOverview)) {
                        RxBus.getInstance().post(new NormalEvent(4120));
                    }
                    long lastMsgId = msgOverview.getLastMsgId();
                    if (lastMsgId >= 0) {
                        DebugPreferences.setLastMsgId(AppContextHolder.appContext, openId, lastMsgId);
                    }
                    long pullTime = msgOverview.mPullTime;
                    if (pullTime > 0) {
                        DebugPreferences.setLastMsgPullTime(AppContextHolder.appContext, openId, pullTime);
                    }
                    // Paging stops at page 4 even when the server says more remain. Starting from
                    // page 1, this caps one sync at four requests, and the callback gets the code
                    // of the last page reached.
                    queryMore = !msgOverview.isPullComplete() && pageNo < 4;
                }
                if (queryMore) {
                    // The recursive call rereads lastMsgId and lastPullTime from preferences, so
                    // both must be saved above before this line or the next page would ask for the
                    // same window again.
                    queryNewMsgs(pageNo + 1, openId, token, callback);
                } else if (callback != null) {
                    callback.onResponse(val);
                }
            }
        });
    }

    /**
     * Fetches full content for the given message ids. Both lists must be non-null and hold no null
     * elements, because their sizes are read and their elements unboxed directly.
     */
    public static void queryMsgContent(final String openId, final String token, final ArrayList<Long> creationList, final ArrayList<Long> accessionList, final CodeCallback callback) {
        int size = creationList.size() + accessionList.size();
        // Nothing to fetch is reported as success without a network call.
        if (size == 0) {
            if (callback != null) {
                callback.onResponse(200);
            }
            return;
        }
        // Ids are packed creation ids first, then accession ids. For example, creation [5, 7] and
        // accession [9] give [5, 7, 9].
        long[] msgIds = new long[size];
        int pos = 0;
        for (Long msgId : creationList) {
            msgIds[pos] = msgId;
            pos++;
        }
        for (Long msgId : accessionList) {
            msgIds[pos] = msgId;
            pos++;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("msgIds", msgIds);
        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(21), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryMsgContent-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    int errorCode = errorCodeForElapsed(time);
                    callback.onResponse(errorCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[queryMsgContent-onResponse] response null time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                ArrayList<MsgInfo> list = new ArrayList<>();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        code = JsonParser2.parseMsgList(openId, json, list);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryMsgContent] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryMsgContent] time:" + time + ", code:" + code);
                        }
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[queryMsgContent] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
                if (code == 200) {
                    DbUtils.syncMsgContents(openId, list, creationList);
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * A null list is passed on as a null array, so deleteMsg rejects it with 9999 just like an
     * empty one.
     */
    public static void deleteMsgs(final String openId, final String token, final ArrayList<Long> msgIds, final CodeCallback callback) {
        long[] netIds = null;
        if (msgIds != null) {
            int len = msgIds.size();
            netIds = new long[len];
            for (int i = 0; i < len; i++) {
                netIds[i] = msgIds.get(i);
            }
        }
        deleteMsg(openId, token, netIds, callback);
    }

    public static void deleteMsg(final String openId, final String token,
                                 final long[] msgIds, final CodeCallback callback) {
        // Missing account data or no ids ends with 9999 before any request is built.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || msgIds == null || msgIds.length == 0) {
            if (callback != null) {
                callback.onResponse(9999);
            }
            VHomeLog.logVerbose(TAG, "[deleteMsg] account null , " + (msgIds == null));
            return;
        }

        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("msgIds", msgIds);
        final long startTime = SystemClock.elapsedRealtime();

        postJson(ApiUrls.getApiUrl(22), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[deleteMsg-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    int errorCode = errorCodeForElapsed(time);
                    callback.onResponse(errorCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[deleteMsg-onResponse] response null time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[deleteMsg-onResponse] body null time:" + time);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                try {
                    String json = body.string();
                    json = SecurityKeyManager.getInstance().decryptResponse(json);
                    code = JsonParser2.parseMsgDel(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[deleteMsg] json:" + json + ",params:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[deleteMsg] time:" + time + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logNotify(TAG, "[deleteMsg] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
                // The callback runs before the local rows are removed, so a listener that reads
                // the database straight away can still see the messages just deleted.
                if (callback != null) {
                    callback.onResponse(code);
                }
                // Local rows are removed only after the server confirms with 200.
                if (code == 200) {
                    DbUtils.deleteMsgByNetId(openId, msgIds, 2);
                }
            }
        });
    }

    public static void pullNewMsgs() {
        // Checked first so that calls made while offline do not use up the 10 s window.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        // The throttle window is inclusive: a call exactly 10000 ms after the last one is skipped,
        // one at 10001 ms goes through.
        if (System.currentTimeMillis() - lastRequestTime <= 10000L) {
            return;
        }
        // Stamped before the sync starts, so a sync that fails still blocks further pulls for the
        // next 10 s.
        lastRequestTime = System.currentTimeMillis();
        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int code, ArrayList<DeviceInfo> devices, boolean rePair) {
                if (code == 200) {
                    // Event 4128 follows only a successful device sync.
                    RxBus.getInstance().post(new NormalEvent(4128));
                }
            }
        });
    }

    /**
     * Holder filled in place by the JsonParser2 card parsers. resultCode stays 9999 and data stays
     * empty unless parsing sets them, which is also what a failed request delivers.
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
     * With a null callback no request is sent at all. Otherwise the callback always receives the
     * result object exactly once, either filled by the parser or in its default state.
     */
    public static void queryOperationCard(final ResultCallback3<OperationCardInfo> callback, int showTab,
                                          final String openId, final String token) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("showTab", showTab);
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        final RequestHelper.RequestResult<OperationCardInfo> result = new RequestHelper.RequestResult<>();
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(27), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryOperationCard-onFailure] time:" + time + ", e:", e);
                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                // A null response throws inside this try and is caught below, and the close in
                // finally has its own guard, so the callback at the end still runs.
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        JsonParser2.parseOperationCards(result, json);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryOperationCard] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryOperationCard] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryOperationCard] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryOperationCard] ex:" + e.getMessage());
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryOperationCard] ex:" + e.getMessage());
                    }
                }
                callback.onResult(result);
            }
        });
    }


    /**
     * The MQTT brokers ("host:port") that push messages come through. Same contract as
     * queryOperationCard.
     */
    public static void queryMqttServer(String openId, String token, ResultCallback3<String> callback) {
        queryStrings(ApiUrls.API_QUERY_MQTT_SERVER, "queryMqttServer", openId, token, callback);
    }

    /**
     * The brokers' public certificates, each as Base64 text. Same contract as queryOperationCard.
     */
    public static void getPublicCrt(String openId, String token, ResultCallback3<String> callback) {
        queryStrings(ApiUrls.API_QUERY_MQTT_PUBLIC_CRT, "getPublicCrt", openId, token, callback);
    }

    private static void queryStrings(int api, final String name, String openId, String token,
                                     final ResultCallback3<String> callback) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        final RequestResult<String> result = new RequestResult<>();
        postJson(ApiUrls.getApiUrl(api), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VHomeLog.logVerboseWithThrowable(TAG, "[" + name + "-onFailure] e:", e);
                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        if (api == ApiUrls.API_QUERY_MQTT_SERVER) {
                            JsonParser.parseMqttBrokers(result, json);
                        } else {
                            JsonParser.parsePublicCrt(result, json);
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[" + name + "] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Same contract as queryOperationCard. showTab is fixed to 2 here, and the paging values and
     * card type are passed through unchanged.
     */
    public static void queryIntelligenceCard(final ResultCallback3<IntelligenceCardInfo> callback,
                                             final String openId, final String token, int pageNo,
                                             int pageSize, String cardType) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = buildDeviceParams();
        params.put("showTab", 2);
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("cardType", cardType);
        final RequestHelper.RequestResult<IntelligenceCardInfo> result = new RequestHelper.RequestResult<>();
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(66), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryIntelligenceCard-onFailure] time:" + time + ", e:", e);
                callback.onResult(result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        JsonParser2.parseIntelligenceCards(result, json);
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[queryIntelligenceCard] json:" + json + ",params:" + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[queryIntelligenceCard] time:" + time);
                        }
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryIntelligenceCard] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[queryIntelligenceCard] ex:" + e.getMessage());
                } finally {
                    try {
                        response.close();
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[queryIntelligenceCard] ex:" + e.getMessage());
                    }
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * callback and deviceList must be non-null, since both are used without a check. An empty
     * device list sends an empty uid array.
     */
    public static void shareGenCode(final String openId, final String token,
                                    final ArrayList<DeviceInfo> deviceList, final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG, "[shareGenCode] account null  ");
            callback.onResponse(9999, "");
            return;
        }

        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        String[] uids = new String[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            uids[i] = deviceList.get(i).getDeviceUid();
        }
        params.put("devices", uids);
        params.put("nickname", AccountManager2.getInstance().getNickname());
        params.put("avatar", AccountManager2.getInstance().getAvatarUrl());
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(28), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[shareGenCode-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                String shareCode = "";
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[shareGenCode-onResponse] response null,time:" + time);
                    callback.onResponse(9999, shareCode);
                    return;
                }
                int code = 9999;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        ShareGenCodeResponse shareGenCodeResponse = new Gson().fromJson(json, ShareGenCodeResponse.class);
                        // If Gson yields null for the body, this throws and is caught below,
                        // leaving code 9999 and an empty share code.
                        code = shareGenCodeResponse.getCode();
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[shareGenCode]json:" + json + "," + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[shareGenCode] time:" + time + ", code:" + code);
                        }
                        shareCode = shareGenCodeResponse.getShareCode();
                        response.close();
                    } else {
                        VHomeLog.logVerbose(TAG, "[shareGenCode] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[shareGenCode] ex:" + e.getMessage());
                }
                callback.onResponse(code, shareCode);
            }
        });
    }

    /**
     * On failure the data argument is null, while the early exits pass an empty string, so callers
     * must handle both.
     */
    public static void shareAccept(final String openId, final String token, final String shareCode,
                                   final ResultCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG, "[shareAccept] account null  ");
            callback.onResponse(9999, "");
            return;
        }

        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("shareCode", shareCode);
        params.put("nickname", AccountManager2.getInstance().getNickname());
        params.put("avatar", AccountManager2.getInstance().getAvatarUrl());

        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(29), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[shareAccept-onFailure] time:" + time + ",, e:", e);
                callback.onResponse(errorCodeForElapsed(time), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[shareAccept-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                ShareAcceptResponse shareAcceptResponse = null;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        shareAcceptResponse = new Gson().fromJson(json, ShareAcceptResponse.class);
                        if (shareAcceptResponse != null) {
                            code = shareAcceptResponse.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose(TAG, "[shareAccept]json:" + json + "," + params + ",time:" + time);
                        } else {
                            VHomeLog.logVerbose(TAG, "[shareAccept] time:" + time + ", code:" + code + ",");
                        }
                        // Callers therefore see 200 only when at least one share in the response
                        // succeeded.
                        if (code == 200) {
                            ArrayList<SuccessInfo> successInfos = shareAcceptResponse.getSuccessInfos();
                            if (successInfos == null || successInfos.size() == 0) {
                                // 没有成功项时，将错误码透出
                                code = shareAcceptResponse.getFirstErrorCode();
                            }
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose(TAG, "[shareAccept] body null time:" + time);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify(TAG, "[shareAccept] ex:" + e.getMessage());
                }
                if (shareAcceptResponse == null) {
                    return;
                }
                callback.onResponse(code, shareAcceptResponse);
            }
        });
    }

    /*
     * 请求帮助类
     */

    public static void removeShare(String vivoOpenId, String vivoToken,
                                   ArrayList<AccepterUserList> list, CodeCallback callback) {
        // Both account values must be non-empty. Otherwise the request is never sent and the
        // callback gets 9999 right away, so callback must not be null.
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[shareRemove] account null  ");
            callback.onResponse(9999);
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        List<Map<String, String>> accepterDevices = new ArrayList<>();
        // A null or empty list still sends the request, with an empty list under "shareDevices".
        if (list != null && list.size() > 0) {
            for (AccepterUserList user : list) {
                Map<String, String> map = new HashMap<>();
                map.put("deviceId", user.getDeviceId());
                map.put("accepterVivoOpenId", user.getAccepterVivoOpenId());
                accepterDevices.add(map);
            }
        }
        params.put("shareDevices", accepterDevices);
        // elapsedRealtime is monotonic, so the elapsed times in the logs are not affected by wall
        // clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(30), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[shareRemove-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                callback.onResponse(errorCode);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[shareRemove-onResponse] response null,time:" + time);
                    callback.onResponse(9999);
                    return;
                }
                // code stays 9999 unless the reply parses, so a missing body or any exception
                // below is reported as 9999.
                int code = 9999;
                try {
                    ResponseBody responseBody2 = response.body();
                    if (responseBody2 != null) {
                        String json = responseBody2.string();
                        // The raw text goes through decodeResponse before Gson sees it. The json
                        // written to the logs is therefore the decoded form.
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        Gson gson = new Gson();
                        ShareBaseResponse shareResponse = gson.fromJson(json, ShareBaseResponse.class);
                        // Gson returns null for empty input. The resulting NullPointerException is
                        // caught below and code keeps 9999.
                        code = shareResponse.getCode();
                        if (debugLogging) {
                            // The request map is copied before the token is removed. This keeps
                            // vivoToken out of the log without changing the map that was sent.
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[shareRemove]json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[shareRemove] time:" + time + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[shareRemove] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[shareRemove] ex:" + ex.getMessage());
                }
                callback.onResponse(code);
            }
        });
    }


    public static void queryShareManager(final String vivoOpenId, final String vivoToken,
                                         final ResultCallback callback) {
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[shareManager] account null  ");
            callback.onResponse(9999, "");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(31), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[shareManager-onFailure] time:" + time + ",, e:", e);
                int errorCode = errorCodeForElapsed(time);
                // This path passes null, while the other early exits pass "". Callers must accept
                // both.
                callback.onResponse(errorCode, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[shareManager-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                int code = 9999;
                ShareManagerResponse shareManager = null;
                try {
                    ResponseBody responseBody2 = response.body();
                    if (responseBody2 != null) {
                        String json = responseBody2.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        Gson gson = new Gson();
                        shareManager = gson.fromJson(json, ShareManagerResponse.class);
                        code = shareManager.getCode();
                        if (debugLogging) {
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[shareManager]json:" + json + ",params:" + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[shareManager] time:" + time + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[shareManager] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[shareManager] ex:" + ex.getMessage());
                }
                // shareManager is passed whenever it was parsed, even if its code is not a success
                // code. It is null when parsing never happened.
                callback.onResponse(code, shareManager);
            }
        });
    }

    public static void queryAuthorizeCode(final String vivoOpenId, final String vivoToken, final String deviceId,
                                         final ResultCallback callback) {
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery] account null  ");
            callback.onResponse(9999, "");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        params.put("deviceId", deviceId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(32), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[authorizeCodeQuery-onFailure] time:" + time + ",, e:", e);

                int errorCode = errorCodeForElapsed(time);
                callback.onResponse(errorCode, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                int code = 9999;
                // The callback receives "" instead of null whenever no code could be read.
                String authorizeCode = "";
                try {
                    ResponseBody responseBody2 = response.body();
                    if (responseBody2 != null) {
                        String json = responseBody2.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        Gson gson = new Gson();
                        AuthorizeCodeResponse authorizeCodeResponse = gson.fromJson(json, AuthorizeCodeResponse.class);
                        code = authorizeCodeResponse.getCode();
                            if (debugLogging) {
                                Map<String, Object> logParams = new HashMap<>(params);
                                logParams.remove("vivoToken");
                                VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery]json:" + json + "," + logParams + ",time:" + time);
                            } else {
                                VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery] time:" + time + ", code:" + code);
                            }
                            // This is read only after getCode succeeded. Any earlier exception
                            // leaves authorizeCode as "".
                            authorizeCode = authorizeCodeResponse.getData();
                            response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[authorizeCodeQuery] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[authorizeCodeQuery] ex:" + ex.getMessage());
                }
                callback.onResponse(code, authorizeCode);
            }
        });
    }

    /**
     * 下载配置文件
     */
    public static void downloadConfigFile(JsonConfigBean configBean, final CodeCallback callback) {
        // With no callback there is nobody to report to, so the method returns without sending
        // anything.
        if (callback == null) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] callback null.");
            return;
        }
        if (configBean == null) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] configBean null.");
            callback.onResponse(9999);
            return;
        }
        String uri = configBean.getUrl();
        final String fullPath = StorageManagerUtils.getConfigsPath() + configBean.getFileName();
        final String md5digest = configBean.getMd5();
        if (TextUtils.isEmpty(uri)) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] uri null.");
            callback.onResponse(9999);
            return;
        }
        if (TextUtils.isEmpty(fullPath)) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] path null.");
            callback.onResponse(9999);
            return;
        }
        // A digest is required because the downloaded file is only installed when its MD5 matches
        // this value.
        if (TextUtils.isEmpty(md5digest)) {
            VHomeLog.logDebug("RequestHelper", "[downloadFile] md5digest null.");
            callback.onResponse(9999);
            return;
        }
        final long startTime = SystemClock.elapsedRealtime();
        postUrl(uri, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[downloadFile-onFailure] time:" + time + ", e:", e);
                if(callback != null) {
                    callback.onResponse(9999);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[downloadFile-onResponse] null time:" + time);
                    if(callback != null) {
                        callback.onResponse(9999);
                    }
                    return;

                }
                if (response.body() == null) {
                    VHomeLog.logDebug("RequestHelper", "[downloadFile-onResponse] body null.");
                    if(callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                // retCode starts as response.b(). It becomes 9999 on an IO error and 200 only
                // after the rename succeeds. Otherwise, for example on an MD5 mismatch, the
                // callback receives this initial value.
                int retCode = response.code();
                byte[] buff = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                long total;
                long current = 0;
                boolean requestSucceed = false;
                try {
                    total = response.body().contentLength();
                    is = response.body().byteStream();
                    // download into a temporary file named with the start time suffix
                    File file = new File(fullPath + startTime);
                    // A leftover file with the same name is deleted and recreated, so writing
                    // starts from an empty file.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    } else {
                        File parent = file.getParentFile();
                        // The parent directories must exist first, because createNewFile throws an
                        // IOException when the directory is missing.
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    int len;
                    // Bytes are copied in 2048-byte chunks, and current counts how many were
                    // written.
                    while ((len = is.read(buff)) != -1) {
                        current += len;
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                    // This is true when the byte count matches total or when any byte was read.
                    // For example, total -1 with 5000 bytes read gives true. The MD5 comparison
                    // below is what decides whether the file is kept.
                    requestSucceed = total == current || current > 0;
                    VHomeLog.logDebug("RequestHelper", "[downloadFile] total:" + total + "  current: " + current);

                } catch (IOException e) {
                    VHomeLog.logErrorWithThrowable("RequestHelper", "[downloadFile]", e);
                    retCode = 9999;
                } finally {
                    // Both streams are closed in finally before hashing and renaming, so the file
                    // content is complete and its handle is released.
                    VivoIoUtils.closeSilently(fos);
                    VivoIoUtils.closeSilently(is);
                }
                if (requestSucceed) {
                    // This must build the same name as the temporary file written above (fullPath
                    // + startTime).
                    File configFile = new File(fullPath + startTime);
                    String md5 = Md5Utils.getMD5ByFile(configFile);
                    // On a mismatch, only the temporary file is removed and any previous file at
                    // fullPath is left as it was.
                    if (!TextUtils.equals(md5, md5digest)) {
                        VHomeLog.logDebug("RequestHelper", "[downloadFile] md5:" + md5 + "  origin md5: " + md5digest);
                        if (configFile.exists()) {
                            configFile.delete();
                        }
                    } else {
                        File f = new File(fullPath);
                        // renameTo signals failure by returning false rather than throwing. In
                        // that case the temporary file is removed and retCode is not set to 200.
                        boolean success = configFile.renameTo(f);
                        if (success) {
                            //200表示返回成功
                            retCode = 200;
                        } else if (configFile.exists()) {
                            VHomeLog.logDebug("RequestHelper", "[downloadFile] rename fail.");
                            configFile.delete();
                        }
                    }
                }
                if(callback != null) {
                    callback.onResponse(retCode);
                }
            }
        });

    }

    public static void uploadErrorLog(final String vivoOpenId, final String vivoToken, final String errorInfo,
                                      final ResultCallback callback) {
        if (TextUtils.isEmpty(vivoOpenId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo] account null  ");
            // Like the other account checks, this reports 9999 without sending anything.
            callback.onResponse(9999, "");
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", vivoOpenId);
        params.put("vivoToken", vivoToken);
        params.put("packageName", VHomeApplication.getInstance().getPackageName());
        params.put("errorMessage", errorInfo);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(36), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[uploadErrorLoginfo-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                // The failure path passes null, while every other path here passes "". No response
                // data is returned to the caller.
                callback.onResponse(errorCode, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "");
                    return;
                }
                int code = 9999;
                try {
                    ResponseBody responseBody2 = response.body();
                    if (responseBody2 != null) {
                        String json = responseBody2.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        code = baseResponse.getCode();
                        if (debugLogging) {
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo]json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo] time:" + time + ", code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[uploadErrorLoginfo] body null time:" + time);
                    }

                } catch (Exception ex) {
                    VHomeLog.logNotify("RequestHelper", "[uploadErrorLoginfo] ex:" + ex.getMessage());
                }
                // Only the code matters to callers. The payload is always "" on this path.
                callback.onResponse(code, "");
            }
        });
    }

    /**
     * Only manufacturer is checked. The open id and token come from AccountManager2 and are sent
     * as they are, without an emptiness check.
     */
    public static void queryDeviceToken(final String manufacturer, final String appId, final String id, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufacturer)) {
            // The callback is called before the log line, and the message is returned as the
            // payload.
            callback.onResponse(9999, "manufacturerId is null");
            VHomeLog.logInfo("RequestHelper", "doQuickPost manufacturerId is null ");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getToken());
        params.put("imei", ImeiUtils.getImei());
        params.put("action", appId);
        params.put("params", id);
        final long startTime = SystemClock.elapsedRealtime();
        quickPost(ApiUrls.getApiUrl(41), manufacturer, startTime, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logDebugWithThrowable("RequestHelper", "[queryDeviceToken-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                // The payload is the exception message prefixed with "General:", which callers can
                // use to tell transport errors apart.
                callback.onResponse(errorCode, "General:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "no response");
                    return;
                }
                // code comes from the parsed reply, but it is only used in the log line. The
                // callback gets 0 regardless of its value.
                int code;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(json);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        code = baseResponse.getCode();
                        if (debugLogging) {
                            Map<String, Object> logParams = new HashMap<>(params);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] time:" + time + ", code:" + code);
                        }
                        if (callback != null) {
                            // 0 here means a body was received and decoded, not that the server
                            // accepted the request. The caller gets the full decoded json and must
                            // read the server code from it.
                            callback.onResponse(0, json);
                        }
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] body null, time:" + time);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryDeviceToken] ex:" + e.getMessage());
                }
            }
        });

    }

    /**
     * manufacturer must be non-empty. All other arguments are placed into the request map as they
     * are, including null values.
     */
    public static void requestQuickData(final String manufacturer, final String cpDeviceId, final String deviceId, final String action, final String params, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufacturer)) {
            callback.onResponse(9999, "manufacturerId is null");
            VHomeLog.logInfo("RequestHelper", "doQuickPost manufacturerId is null ");
            return;
        }
        Map<String, Object> request = new HashMap<>();
        request.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        request.put("vivoToken", AccountManager2.getInstance().getToken());
        request.put("imei", ImeiUtils.getImei());
        request.put("cpDeviceId", cpDeviceId);
        request.put("deviceId", deviceId);
        request.put("action", action);
        request.put("params", params);
        final long startTime = SystemClock.elapsedRealtime();
        quickPost(ApiUrls.getApiUrl(42), manufacturer, startTime, request, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                // The log lines from this method use the "[queryDeviceToken]" tag, so search for
                // that tag when tracing these requests.
                VHomeLog.logDebugWithThrowable("RequestHelper", "[queryDeviceToken-onFailure] time:" + time + ", e:", e);
                int errorCode = errorCodeForElapsed(time);
                callback.onResponse(errorCode, "network call error");
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] response null,time:" + time);
                    callback.onResponse(9999, "no response");
                    return;
                }
                // code is response.b() and is used only in the log line. The callback result does
                // not depend on it.
                int code = response.code();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        // The decoded text is not parsed here, so a server-side error reaches the
                        // caller inside the json with result 0.
                        json = SecurityKeyManager.getInstance().decryptResponse(json);

                        if (debugLogging) {
                            // The request map is copied before the token is removed, so the map
                            // that was sent stays unchanged.
                            Map<String, Object> logParams = new HashMap<>(request);
                            logParams.remove("vivoToken");
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] json:" + json + "," + logParams + ",time:" + time);
                        } else {
                            VHomeLog.logDebug("RequestHelper", "[queryDeviceToken] time:" + time + ", code:" + code);
                        }
                        if (callback != null) {
                            // Whenever a body is present, the callback gets 0 and the decoded
                            // json, whatever the server put in it.
                            callback.onResponse(0, json);
                        }
                    } else {
                        VHomeLog.logDebug("RequestHelper", "[queryDeviceToken-onResponse] body null, time:" + time);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify("RequestHelper", "[queryDeviceToken] ex:" + e.getMessage());
                }
            }
        });

    }

    /*
     * Builds the app's server requests and turns each reply into a callback. Local failures such as an
     * empty manufacturer id, a null response or a null body are reported as 9999. Network failures
     * take their code from errorCodeForElapsed, using the milliseconds since the request started.
     */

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
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                        String jsonStr = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                    String res = SecurityKeyManager.getInstance().decryptResponse(body.string());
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

    /**
     * Reports the outcome as a code: the server's code on success, 9999 when no code could be
     * read, or a value derived from elapsed time on network failure.
     */
    public static void addOperationActivity(final int operationType, String deviceUid, String destination, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();

        // With no openId or token the method returns before any request and never invokes the
        // callback, so a caller waiting on it gets no answer.
        if( TextUtils.isEmpty(AccountManager2.getInstance().getOpenId())
                || TextUtils.isEmpty(AccountManager2.getInstance().getAccessToken())){
            VHomeLog.logInfo("RequestHelper", "[addOperationActivityData] OpenId = null or Token = null");
            return;
        }

        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("type", operationType);
        params.put("deviceId", deviceUid);
        params.put("targetId", destination);
        // elapsedRealtime is monotonic, so the measured duration is not thrown off by wall-clock
        // changes. For example, a start at 10000 ms and a callback at 10350 ms give an elapsedTime
        // of 350.
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(52), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[addOperationActivityData-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    // The failure code is derived from how long the call took, not from the
                    // exception type.
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData-onResponse] response null,time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }
                // 9999 stays the reported code when the body is missing, cannot be decrypted or
                // parsed, or parses to null.
                int code = 9999;
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        if (baseResponse != null) {
                            code = baseResponse.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData]json:" + json + "," + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData] time:" + elapsedTime + ",code:" + code);
                        }
                        // The response is closed here only after the body has been read and parsed
                        // successfully.
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[addOperationActivityData] body null time:" + elapsedTime);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify( "RequestHelper", "[addOperationActivityData] ex:" + e.getMessage());
                }

                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /**
     * On network failure the callback's object is null, while a null response yields an empty
     * TaskIsCompleteRes, so callers must handle both.
     */
    public static void getTaskIsCompleted(String taskId, final ResultCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("taskId", taskId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(53), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[getTaskIsCompleted-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                TaskIsCompleteRes taskIsCompleteRes = new TaskIsCompleteRes();
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted-onResponse] response null,time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(9999,taskIsCompleteRes);
                    }
                    return;
                }
                int code = 9999;
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        Gson gson = new Gson();

                        // If fromJson throws, taskIsCompleteRes keeps the empty instance created
                        // above, so the callback still fires with 9999 and that empty object.
                        taskIsCompleteRes = gson.fromJson(json, TaskIsCompleteRes.class);
                        if (taskIsCompleteRes != null) {
                            code = taskIsCompleteRes.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted]json:" + json + "," + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted] time:" + elapsedTime + ",code:" + code);
                        }
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[getTaskIsCompleted] body null time:" + elapsedTime);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logNotify( "RequestHelper", "[getTaskIsCompleted] ex:" + e.getMessage());
                }

                // If the decrypted JSON parses to null, for example an empty string, no callback
                // is delivered for this request at all.
                if (callback != null && taskIsCompleteRes != null) {
                    callback.onResponse(code,taskIsCompleteRes);
                }
            }
        });
    }

    /**
     * An empty manufacturerId is answered synchronously on the caller's thread with 9999 and a
     * message; the callback must be non-null.
     */
    public static void queryToken(String manufacturerId, String action, String params, final ResultCallback callback) {
        if (TextUtils.isEmpty(manufacturerId)) {
            callback.onResponse(9999, "manufacturerId is null");
            VHomeLog.logInfo("RequestHelper", "doQuickPost manufacturerId is null ");
            return;
        }

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        paramsMap.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        paramsMap.put("imei", ImeiUtils.getImei());
        paramsMap.put("action", action);
        // The params string is placed as one value inside the request map, not merged into it.
        paramsMap.put("params", params);

        final long startTime = SystemClock.elapsedRealtime();
        // Unlike postJson, quickPost also receives the manufacturerId and the start time.
        quickPost(ApiUrls.getApiUrl(57), manufacturerId, startTime, paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryToken-onFailure] time:" + elapsedTime + ", e:", e);
                callback.onResponse(errorCodeForElapsed(elapsedTime), "network call error");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryToken-onResponse] response null,time:" + elapsedTime);
                    callback.onResponse(9999, "no response");
                    return;
                }
                // This is the HTTP status of the reply, not a code taken from the decrypted body.
                final int code = response.code();
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        String json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryToken] json:" + json + "," + paramsMap + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryToken] time:" + elapsedTime + ", code:" + code);
                        }
                        if (callback != null) {
                            // Whenever a body is present the callback gets 0 and the decrypted
                            // JSON, whatever the HTTP status; the status in code is only logged.
                            callback.onResponse(0, json);
                        }
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryToken-onResponse] body null, time:" + elapsedTime);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify( "RequestHelper", "[queryToken] ex:" + e.getMessage());
                }
            }
        });
    }

    //合并已添加的设备获取
    public static void queryMergeDevice(final String manufacturerId, final ArrayList<DeviceInfo> deviceInfos, final CodeCallback callback) {
        VHomeLog.logInfo("RequestHelper", "queryMergeDevice");
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("manufacturerId", manufacturerId);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(55), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryMergeDevice-onFailure] time:" + elapsedTime + ", e:", e);
                final int code = errorCodeForElapsed(elapsedTime);
                callback.onResponse(code);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                // Starts empty so the variable is always assigned, even when the body is missing
                // or reading it throws.
                String json = "";
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice-onResponse] response null,time:" + elapsedTime);
                    callback.onResponse(code);
                    return;
                }
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                        Gson gson = new Gson();

                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                        if (baseResponse != null) {
                            code = baseResponse.getCode();
                        }
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice]json:" + json + ", params:" + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice] time:" + elapsedTime + ", code:" + code);
                        }
                        // The caller's deviceInfos list is passed to the parser with the current
                        // openId, and this happens before the callback below, so the caller is
                        // notified only after parsing has run. The reported code still comes from
                        // BaseResponse, not from this parser.
                        JsonParser2.parseAddedDevicesQuery(AccountManager2.getInstance().getOpenId(), json, deviceInfos);
                        response.close();
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryMergeDevice] body null time:" + elapsedTime);
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify( "RequestHelper", "[queryMergeDevice] ex:" + e.getMessage());
                }

                // Reached on every non-null response, including a missing body or a parse
                // exception, in which case the code is still 9999.
                callback.onResponse(code);
            }
        });
    }

    /**
     * Rejects an empty account, token or device list with 9999 before any request is built, so the
     * callback always fires once when it is non-null.
     */
    public static void batchModifyDevice(String accountId, String token, List<DeviceInfo> deviceInfos, final CodeCallback callback) {
        VHomeLog.logInfo("RequestHelper", "batchModifyDevice");
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] account null  ");
            if (callback != null) {
                callback.onResponse(9999);
            }
            return;
        }
        if (deviceInfos == null || deviceInfos.size() == 0) {
            VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] devices is Null");
            if (callback != null) {
                callback.onResponse(9999);
            }
            return;
        }
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", accountId);
        params.put("vivoToken", token);
        List<Map<String, Object>> devices = new ArrayList<>();
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo deviceInfo = deviceInfos.get(i);
            Map<String, Object> device = new HashMap<>();
            // Each device is sent as four fields; deviceUuid is taken from getCpDeviceId and
            // deviceId from getDeviceUid, so the two must not be swapped.
            device.put("deviceName", deviceInfo.getName());
            device.put("roomId", deviceInfo.getRoomId());
            device.put("deviceUuid", deviceInfo.getCpDeviceId());
            device.put("deviceId", deviceInfo.getDeviceUid());
            devices.add(device);
        }
        params.put("devices", devices);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(56), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[batchModifyDevice-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                String bodyStr = "";
                String json = "";
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice-onResponse] response null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                // A missing body is reported as 9999 before the try block, so the finally close
                // only covers responses that have a body.
                final ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice-onResponse] body null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                try {
                    bodyStr = body.string();
                    json = SecurityKeyManager.getInstance().decryptResponse(bodyStr);
                    // Unlike the other handlers, the result code here is the parser's return
                    // value, and the caller's device list is passed to it through a raw List cast.
                    code = JsonParser2.parseRoomDevicesQuery(accountId, json, (List)deviceInfos);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] json:" + json + ", params:" + params + ",time:" + elapsedTime);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] time:" + elapsedTime + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose("RequestHelper", "[batchModifyDevice] ex:" + e.getMessage());
                } finally {
                    // Runs even when reading fails, so the response is always released once a body
                    // exists.
                    response.close();
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });

    }

    /**
     * The callback receives null on network failure, on an empty body or on a read error, and
     * otherwise the parsed AuthResponse.
     */
    public static void queryAccountRelateList(final ResultCallback2<AuthResponse> callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(70), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[queryAccountRelateList-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                final ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList-onResponse] body null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                // The HTTP status is used only for logging; success is judged by whether the body
                // parses.
                final int code = response.code();
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList] json:" + json + ", params:" + params + ", time:" + elapsedTime);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList] time:" + elapsedTime + ", code:" + code);
                    }
                    try{
                        Gson gson = new Gson();
                        AuthResponse result = gson.fromJson(json, AuthResponse.class);
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }catch (JsonSyntaxException jsonError) {
                        VHomeLog.logErrorWithTag("RequestHelper","[queryAccountRelateList], JsonSyntaxException = " + jsonError);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    VHomeLog.logVerbose("RequestHelper", "[queryAccountRelateList] ex:" + e.getMessage());
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Fire-and-forget: there is no callback and the outcome is only logged. deviceInfo must be
     * non-null because its UID is read before the request is sent.
     */
    public static void postViewDeviceWarning(DeviceInfo deviceInfo) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        List<String> devices = new ArrayList<>();
        // The server takes a list even though only this one device UID is sent.
        devices.add(deviceInfo.getDeviceUid());
        params.put("devices", devices);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(71), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[postViewDeviceWaring-onFailure] time:" + elapsedTime + ", e:", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                try {
                    final ResponseBody body = response.body();
                    if(body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        if (debugLogging) {
                            VHomeLog.logVerbose("RequestHelper", "[postViewDeviceWaring] json:" + json + ", params:" + params + ",time:" + elapsedTime);
                        } else {
                            VHomeLog.logVerbose("RequestHelper", "[postViewDeviceWaring] time:" + elapsedTime);
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logNotify( "RequestHelper", "[postViewDeviceWaring] ex:" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Runs uploadVhomeStart on HeavyWorkerThread so that building the params and reading the
     * account happen off the calling thread.
     */
    public static void uploadVhomeStartAsync(final String action, final CodeCallback callback) {
        VHomeLog.logVerbose("RequestHelper", "uploadVhomeStart " + action);
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                uploadVhomeStart(action, callback);
            }
        });
    }

    /**
     * Sends the action with the current account, and reports the server code or 9999 through the
     * optional callback.
     */
    public static void uploadVhomeStart(String action, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", AccountManager2.getInstance().getOpenId());
        params.put("vivoToken", AccountManager2.getInstance().getAccessToken());
        params.put("action", action);
        final long startTime = SystemClock.elapsedRealtime();
        postJson(ApiUrls.getApiUrl(58), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable("RequestHelper", "[uploadVhomeStart-onFailure] time:" + elapsedTime + ", e:", e);
                if (callback != null) {
                    final int code = errorCodeForElapsed(elapsedTime);
                    callback.onResponse(code);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                // A null response is reported as 9999 right away, without decrypting anything.
                if (response == null) {
                    VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart-onResponse] response null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                final ResponseBody body = response.body();
                if (body == null) {
                    VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart-onResponse] body null, time:" + elapsedTime);
                    if (callback != null) {
                        callback.onResponse(code);
                    }
                    return;
                }
                try {
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    // The code comes from JsonParser2.getRespondCode on the decrypted JSON and
                    // stays 9999 if reading the body fails.
                    code = JsonParser2.getRespondCode(json);
                    if (debugLogging) {
                        VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart] json:" + json + ", params:" + params + ",time:" + elapsedTime);
                    } else {
                        VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart] time:" + elapsedTime + ", code:" + code);
                    }
                } catch (IOException e) {
                    VHomeLog.logVerbose("RequestHelper", "[uploadVhomeStart] ex:" + e.getMessage());
                } finally {
                    // Closing in finally releases the response on both the success and the
                    // read-error paths.
                    response.close();
                }
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        });
    }

    /*
     * 请求帮助类
     */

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
                VHomeLog.logVerboseWithThrowable(TAG, "[signAuthUrl-onFailure] time:" + dur + ", e:", e);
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
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                VHomeLog.logVerboseWithThrowable(TAG, "[queryMacSupportClass-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                VHomeLog.logVerboseWithThrowable(TAG, "[queryRelationRecord-onFailure] time:" + dur + ", e:", e);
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
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        BaseListResponse<UserAccountBindRecordData> baseResponse = null;
                        // A JSON error is caught here so the preset result is still delivered
                        // below. Other exceptions fall through to the outer catch with the same
                        // effect.
                        try {
                            Gson gson = new Gson();
                            baseResponse = gson.fromJson(json, new TypeToken<BaseListResponse<UserAccountBindRecordData>>(){}.getType());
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
                VHomeLog.logVerboseWithThrowable(TAG, "[noticeVendorDevice-onFailure] time:" + time + ", e:", e);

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
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                VHomeLog.logVerboseWithThrowable(TAG, "[unBindCpAccount-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(errorCodeForElapsed(dur));
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                int code = 9999;
                try {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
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
                VHomeLog.logVerboseWithThrowable(TAG, "[queryCollectCard-onFailure] time:" + dur + ", e:", e);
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
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        Gson gson = GsonProvider.getSerializeNullsGson();
                        starCardResponse = gson.fromJson(json, new TypeToken<BaseListResponse<StarCardInfo>>() {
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
        postJson(ApiUrls.getApiUrl(114), params, wrapCallback(callback, new TypeToken<UserActionAndContentStatistics>() {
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
                VHomeLog.logVerboseWithThrowable(TAG, "[onFailure] time:" + dur + ", e:", e);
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
                    String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                    VHomeLog.logVerbose(TAG, "[onFailure] time:" + json);
                    Gson gson = GsonProvider.getSerializeNullsGson();
                    dataResponse = (BaseDataResponse<Object>) gson.fromJson(json, new TypeToken<BaseDataResponse<Object>>() {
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
                VHomeLog.logVerboseWithThrowable(TAG, "[queryYearReportData-onFailure] time:" + dur + ", e:", e);
                callback.onResponse(errorCodeForElapsed(dur),"onFailure");
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                final long dur = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = httpResponse.body();
                String json = null;
                if (body != null) {
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.string());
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

    /*
     * Request Helper
     */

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
                    dataResponse = GsonProvider.getSerializeNullsGson().fromJson(result,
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

    public static void queryDeviceStatus(String deviceId, final ResultCallback callback) {
        if (callback == null || TextUtils.isEmpty(deviceId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] callback is null, or deviceId is empty");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        String openId = AccountManager2.getInstance().getOpenId();
        // This path returns without calling the callback, unlike the login check above, so a
        // caller waiting for a reply gets none.
        if (TextUtils.isEmpty(openId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] openId is empty");
            return;
        }

        Map<String, Object> params = buildFullParams();

        Map<String, Object> params2 = new HashMap<>();

        List<Object> statusList = new ArrayList<>();

        statusList.add(params2);

        params2.put("deviceId", deviceId);

        params.put("statuses", statusList);

        // Elapsed time is measured with elapsedRealtime so wall-clock changes during the request
        // do not distort it.
        final long startTime = SystemClock.elapsedRealtime();
        // Both device status queries post the same statuses body to the same endpoint id.
        String url = ApiUrls.getApiUrl(141);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryDeviceStatus-onFailure] time:" + time + ", e:", e);
                // The failure code is derived from how long the request ran before failing, and
                // the data is a fixed message string rather than a response object.
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.body();
                String json = null;
                DeviceStatusResponse response = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        String encryptedData = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                        response = new Gson().fromJson(json, DeviceStatusResponse.class);
                        // If decryption or parsing yields no object, this throws and is caught
                        // below, leaving the code at 9999 and the response null.
                        resultCode = response.getCode();
                        VHomeLog.logDebug(TAG, "[queryDeviceStatus] code1=" + resultCode);

                        // Only the first entry is read, because exactly one device id was sent in
                        // the statuses list.
                        if (resultCode == 200 && !CollectionUtils.isCollectionEmpty(response.getData())) {
                            DeviceStatus deviceStatus = response.getData().get(0);
                            VHomeLog.logDebug(TAG, String.format("[queryDeviceStatus] code2=%s, did=%s, deviceName=%s",
                                    deviceStatus.getResult(),
                                    deviceStatus.getDeviceId(),
                                    deviceStatus.getDeviceName()));
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] response data is error");
                        }
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryDeviceStatus] ex :" + ex);
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryDeviceStatus], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryDeviceStatus], time:" + time + ", code:" + resultCode);
                    }
                    // The response is only closed when it has a body; the null-body branch leaves
                    // the code at 9999 and passes a null response.
                    response1.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryDeviceStatus] body null time:" + time);
                }

                // The callback is reached on every path that gets a response; data is the parsed
                // response or null.
                callback.onResponse(resultCode, response);
            }
        });

    }

    public static void getAirConditionModelData(DeviceStatus deviceStatus, final ResultCallback callback) {
        if (deviceStatus == null || callback == null) {
            VHomeLog.logDebug(TAG, "[getAirConditionModelData] device is null , or callback is null");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[getAirConditionModelData] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        Map<String, Object> params = buildFullParams();
        params.put("deviceId", deviceStatus.getDeviceId());
        params.put("action", "device/model/get");

        String manufacturerId = deviceStatus.getManufacturerId();

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(140);
        // The manufacturer id and start time are passed to quickPost along with the params, and
        // the manufacturer id may be null.
        quickPost(url, manufacturerId, startTime, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[getAirConditionModelData-onFailure] time:" + time + ", e:", e);
                if (callback != null) {
                    callback.onResponse(errorCodeForElapsed(time), "network call error");
                }
            }

            @Override
            public void onResponse(Call call, Response response1) throws IOException {
                long time = SystemClock.elapsedRealtime() - startTime;
                int resultCode = 9999;
                // Unlike the other handlers, this one checks for a null response and returns a
                // message string as data instead of a list.
                if (response1 == null) {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData-onResponse] response null, time:" + time);
                    if (callback != null) {
                        callback.onResponse(resultCode, "no response");
                    }
                    return;
                }
                String json = null;
                ResponseBody body = response1.body();
                if (body == null) {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData-onResponse] body null, time:" + time);
                    if (callback != null) {
                        callback.onResponse(resultCode, "no body");
                    }
                    return;
                }
                // The list is handed to the callback on every outcome, so on failure it may be
                // empty or hold whatever the parser added before stopping.
                ArrayList<DeviceModelData> list = new ArrayList<>();
                try {
                    String encryptedData = body.string();
                    json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                    resultCode = JsonParser2.parseAirModelPropertyList(json, list);
                    // The cache is written only on code 200, so a failed request keeps the
                    // previous cached model data.
                    if (resultCode == 200) {
                        // The cache key is the device id as a string, despite the variable name.
                        String deviceName = String.valueOf(deviceStatus.getDeviceId());
                        WidgetCacheUtils.setCacheConModelDataJson(deviceName, json, StorageManagerUtils.getWidgetPath());
                        // 设置缓存时间
                        WidgetCacheUtils.setCacheModelDataTime(deviceName, System.currentTimeMillis());
                    }
                } catch (Exception ex) {
                    VHomeLog.logErrorWithTag(TAG, "[getAirConditionModelData] ex:" + ex);
                } finally {
                    // Closed in finally so the body is released even when decryption or parsing
                    // throws.
                    response1.close();
                }
                if (debugLogging) {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData] result:" + json + ", params:" + params + ",time:" + time);
                } else {
                    VHomeLog.logVerbose(TAG, "[getAirConditionModelData] time:" + time);
                }
                if (callback != null) {
                    callback.onResponse(resultCode, list);
                }
            }
        });
    }

    public static void queryWidgetDeviceStatus(final int widgetId, final int widgetClassId, final String deviceId, final ResultCallback callback) {
        // Only widgetId is range-checked; widgetClassId is passed through as given. A widgetId of
        // 0 is accepted.
        if (callback == null || widgetId < 0 || TextUtils.isEmpty(deviceId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] callback is null, or widgetId < 0, or widgetClassId < 0, or deviceId is empty");
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        Map<String, Object> params = buildFullParams();

        Map<String, Object> params2 = new HashMap<>();

        List<Object> statusList = new ArrayList<>();

        statusList.add(params2);

        params2.put("deviceId", deviceId);

        params.put("statuses", statusList);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(141);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryWidgetDeviceStatus-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.body();
                String json = null;
                DeviceStatusResponse response = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        String encryptedData = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                        response = new Gson().fromJson(json, DeviceStatusResponse.class);
                        resultCode = response.getCode();
                        VHomeLog.logDebug(TAG, "[queryWidgetDeviceStatus] code1=" + resultCode);

                        if (resultCode == 200 && !CollectionUtils.isCollectionEmpty(response.getData())) {
                            DeviceStatus deviceStatus = response.getData().get(0);
                            VHomeLog.logDebug(TAG, String.format("[queryWidgetDeviceStatus] code2=%s, did=%s, deviceName=%s",
                                    deviceStatus.getResult(),
                                    deviceStatus.getDeviceId(),
                                    deviceStatus.getDeviceName()));

                            // 设备室内名
                            DeviceInfo info = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId(), deviceId);
                            if (info != null) {
                                deviceStatus.setRoomName(info.getRoomName());
                                deviceStatus.setProductImg(info.getLogoUrl());
                            }
                            DeviceStatusResponse cacheResponse = WidgetCacheUtils.getCacheDeviceStatusResponse(widgetId);
                            // If the widget has no cached list, nothing is written and unbind
                            // detection is skipped, but the callback still receives the server
                            // code and response.
                            if (CollectionUtils.isCollectionEmpty(cacheResponse.getData())) {
                                VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] cache response data is error");
                            } else {
                                // 设置最新的数据
                                List<DeviceStatus> list = cacheResponse.getData();
                                List<DeviceStatus> tmpList = new ArrayList<>();
                                // Rebuilds the cached list in its original order, swapping in the
                                // fresh status only where the device id matches as a string. If
                                // the queried device is not in the cache, the fresh status is
                                // dropped rather than appended.
                                for (DeviceStatus cacheStatus : list) {
                                    if (TextUtils.equals(deviceId, String.valueOf(cacheStatus.getDeviceId()))) {
                                        tmpList.add(deviceStatus);
                                    } else {
                                        tmpList.add(cacheStatus);
                                    }
                                }
                                // 传入最新数据
                                cacheResponse.setData(tmpList);

                                // The merged list is serialized and written under the widget id,
                                // so the next read of this widget's cache sees the fresh status
                                // for this device.
                                String cacheJson = new Gson().toJson(cacheResponse);
                                // 将数据放入本地
                                WidgetCacheUtils.setCacheDeviceListJson(widgetId, cacheJson, StorageManagerUtils.getWidgetPath());

                                VHomeLog.logDebug(TAG, String.format("[queryWidgetDeviceStatus] cacheJson=%s", cacheJson));

                                List<String> cacheDeviceIds = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
                                // 查询哪些设备已经被解绑
                                WidgetDeviceManager.dealServerDeleteDevice(widgetId, widgetClassId, cacheDeviceIds, cacheResponse);

                            }
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] response data is error");
                        }


                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceStatus] ex :" + ex);
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryWidgetDeviceStatus], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryWidgetDeviceStatus], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[queryWidgetDeviceStatus] body null time:" + time);
                }

                callback.onResponse(resultCode, response);
            }
        });
    }

    public static void controlWidgetDevice(String deviceId, Map<String, Object> propsParams, final ResultCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] callback is null");
            return;
        }

        // A null callback is checked first and alone, since every later failure must be reported
        // through it.
        if (TextUtils.isEmpty(deviceId) || propsParams == null) {
            VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] deviceId or propsParams is null");
            callback.onResponse(9999, null);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }

        Map<String, Object> params = buildFullParams();

        List<Object> statusList = new ArrayList<>();

        Map<String, Object> params2 = new HashMap<>();
        statusList.add(params2);

        params2.put("deviceId", deviceId);
        params2.put("props", propsParams);

        params.put("controls", statusList);


        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(142);
        postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[controlWidgetDevice-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.body();
                String json = null;
                DeviceStatusResponse response = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        String encryptedData = body.string();
                        json = SecurityKeyManager.getInstance().decryptResponse(encryptedData);
                        response = new Gson().fromJson(json, DeviceStatusResponse.class);
                        resultCode = response.getCode();
                        VHomeLog.logVerbose(TAG, "[controlWidgetDevice] code1=" + resultCode);

                        // Unlike the query methods, this does not require code 200; the first
                        // returned status is filled from the local database whenever any data
                        // comes back.
                        if (!CollectionUtils.isCollectionEmpty(response.getData())) {
                            DeviceStatus deviceStatus = response.getData().get(0);
                            VHomeLog.logDebug(TAG, String.format("[controlWidgetDevice] code2=%s, did=%s, deviceName=%s",
                                    deviceStatus.getResult(),
                                    deviceStatus.getDeviceId(),
                                    deviceStatus.getDeviceName()));

                            // 设备室内名
                            DeviceInfo info = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId(), deviceId);
                            if (info != null) {
                                deviceStatus.setRoomId(info.getRoomId());
                                // The locally stored device name replaces the name returned by the
                                // server.
                                deviceStatus.setDeviceName(info.getName());
                                deviceStatus.setRoomName(info.getRoomName());
                                deviceStatus.setProductImg(info.getLogoUrl());

                            }

                        }
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[controlWidgetDevice] ex :" + ex);
                    }
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[controlWidgetDevice], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[controlWidgetDevice], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();
                } else {
                    VHomeLog.logVerbose(TAG, "[controlWidgetDevice] body null time:" + time);
                }

                callback.onResponse(resultCode, response);
            }
        });
    }

    public static void queryCameraScreenshotToken(String deviceId, final ResultCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] callback is null");
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] deviceId is null");
            callback.onResponse(9999, null);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        Map<String, Object> fullParams = RequestHelper.buildFullParams();
        List<Object> controlsList = new ArrayList<>();
        Map<String, Object> deviceIdMap = new HashMap<>();
        controlsList.add(deviceIdMap);
        Map<String, Object> propsMap = new HashMap<>();
        // The screenshot is requested as a control command on the device, and the reply is
        // expected to carry a token for the screenshot query.
        propsMap.put("screen_shot_uploadurl", WidgetConstant.P_VALUE_SCREEN_SHOT);
        deviceIdMap.put("deviceId", deviceId);
        deviceIdMap.put("props", propsMap);
        fullParams.put("controls", controlsList);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(143);
        postJson(url, fullParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryCameraScreenshotToken-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.body();
                String json = null;
                String screenshotToken = null;
                int resultCode = 9999;

                if (body != null) {
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.string());

                        CameraResponse response = new Gson().fromJson(json, CameraResponse.class);
                        resultCode = response.getCode();

                        Camera camera = response.getData();
                        // A response with code 200 but no camera data still yields a null token,
                        // so callers must check the token and not only the code.
                        if (camera != null) {
                            screenshotToken = camera.getToken();
                        }

                        // Only whether the token is empty is logged, not its value.
                        VHomeLog.logDebug(TAG, "[queryCameraScreenshotToken] token empty=" + TextUtils.isEmpty(screenshotToken));
                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] ex :" + ex);
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshotToken], json:" + json
                                + ", paramsJson:" + fullParams + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshotToken], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();

                } else {
                    VHomeLog.logVerbose(TAG, "[queryCameraScreenshotToken] body null time:" + time);
                }

                callback.onResponse(resultCode, screenshotToken);
            }
        });
    }

    public static void queryCameraScreenshot(String screenshotToken, final ResultCallback callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] callback is null");
            return;
        }

        if (TextUtils.isEmpty(screenshotToken)) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] screenshotToken is null");
            callback.onResponse(9999, null);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] not login vivo account");
            callback.onResponse(9999, null);
            return;
        }
        Map<String, Object> fullParams = RequestHelper.buildFullParams();
        Map<String, Object> params = new HashMap<>();
        params.put("token", screenshotToken);

        final long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(144);
        // The token goes in a separate params map instead of the common params, and only that map
        // is included in the debug log below.
        postWithParams(url, fullParams, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[queryCameraScreenshot-onFailure] time:" + time + ", e:", e);
                callback.onResponse(errorCodeForElapsed(time), "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response1) {
                long time = SystemClock.elapsedRealtime() - startTime;
                ResponseBody body = response1.body();
                String json = null;
                int resultCode = 9999;
                String screenshotUrl = null;
                if (body != null) {
                    String cameraScreenshotUrl = null;
                    try {
                        json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        CameraResponse response = new Gson().fromJson(json, CameraResponse.class);
                        resultCode = response.getCode();

                        Camera camera = response.getData();
                        // Without camera data the URL stays null while the server code is kept as
                        // is.
                        if (camera != null) {
                            cameraScreenshotUrl = camera.getCameraScreenshotUrl();
                            VHomeLog.logDebug(TAG, "[queryCameraScreenshot] screenshot url = " + cameraScreenshotUrl);
                            // url 长度必须大于5
                            boolean isError = (TextUtils.isEmpty(camera.getCameraScreenshotUrl())
                                    || cameraScreenshotUrl.equals("null")
                                    || cameraScreenshotUrl.length() <= 5);
                            if (isError) {
                                // 如果相机接口返回的url为空，此时状态码需要重置
                                resultCode = 9999;
                            } else {
                                screenshotUrl = cameraScreenshotUrl;
                            }
                        }

                    } catch (Exception ex) {
                        VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshot] ex :" + ex);
                        // If an exception is thrown after the URL was read, that URL is still
                        // returned, unvalidated, together with the code parsed so far.
                        screenshotUrl = cameraScreenshotUrl;
                    }

                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshot], json:" + json
                                + ", paramsJson:" + params + ",time:" + time);
                    } else {
                        VHomeLog.logVerbose(TAG, "[queryCameraScreenshot], time:" + time + ", code:" + resultCode);
                    }
                    response1.close();

                } else {
                    VHomeLog.logVerbose(TAG, "[queryCameraScreenshot] body null time:" + time);
                }

                callback.onResponse(resultCode, screenshotUrl);
            }
        });
    }

    /*
     * Requests for camera screenshots, service lists, recommendation tags, H5 pages, operation
     * cards and tag management; their results go to the callbacks declared here.
     */
    // The property is read once, when the class is loaded. A change at runtime has no effect until
    // the process restarts.
    private static final String requestDebugProp = ReflectHelper.SystemPropertiesHelper.get("persist.vhome.request.debug");
    // TextUtils.equals accepts null, so an unset property simply gives false; only the exact value
    // "test" enables it.
    private static final boolean testMode = TextUtils.equals(requestDebugProp, "test");
    // Verbose request logging (raw json and params) in a debug environment or when the debug property is "test".
    private static final boolean debug = ApiUrls.isDebugEnvironment() || testMode;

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
                        json = SecurityKeyManager.getInstance().decryptResponse(rb.string());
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
                        json = SecurityKeyManager.getInstance().decryptResponse(rb.string());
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
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.string());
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
                    callback.onResult(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long time = SystemClock.elapsedRealtime() - startTime;

                try {
                    ResponseBody rb = response.body();
                    if (rb != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.string());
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
                    callback.onResult(result);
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
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.string());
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
                        String json = SecurityKeyManager.getInstance().decryptResponse(rb.string());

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
                    String json = SecurityKeyManager.getInstance().decryptResponse(rb.string());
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

    /*
     * 网络请求辅助类
     */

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
                                    new TypeToken<BaseListResponse<RecipeTagBean>>() {}.getType());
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
                                    new TypeToken<BaseDataResponse<SignInfo>>() {}.getType());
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
                            new TypeToken<BaseDataResponse<MallUrlBean>>() {}.getType());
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
                                new TypeToken<BaseDataResponse<List<SplashBean>>>() {}.getType());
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
                    byte[] bytes;
                    try {
                        bytes = response2.body().bytes();
                    } catch (IOException e) {
                        VHomeLog.logVerboseWithThrowable("RequestHelper", "[downloadSplashFile-onResponse] read failed, time:"
                                + time + ", ex:", e);
                        listener.onResponse(null);
                        return;
                    }
                    listener.onResponse(bytes);
                } else {
                    VHomeLog.logErrorWithTag("RequestHelper", "response code = " + response2.code());
                    response2.body().close();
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
                    Type type = new TypeToken<BaseDataResponse<OtaCheckVersionResult>>() {
                    }.getType();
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
                    Type type = new TypeToken<BaseDataResponse<List<OtaUpgradeVersionResult>>>() {
                    }.getType();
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
                    Type type = new TypeToken<BaseDataResponse<Object>>() {
                    }.getType();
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
     * Posts extra with the full params to the URL of api and hands the reply, parsed as type, to
     * listener the way wrapCallback does.
     */
    public static <T> void postData(int api, Map<String, Object> extra, Type type, DataCallback<T> listener) {
        Map<String, Object> params = buildFullParams();
        params.putAll(extra);
        postJson(ApiUrls.getApiUrl(api), params, wrapCallback(listener, type, api));
    }

    /**
     * 获取动态配置
     */
    public static void getDynamicConfigs(final DataCallback<DynamicConfigInfo> listener) {
        VHomeLog.logDebug("RequestHelper", "getDynamicConfigs");
        // This endpoint uses device params rather than the full set.
        Map<String, Object> params = buildDeviceParams();
        postJson(ApiUrls.getApiUrl(117), params, wrapCallback(listener,
                new TypeToken<DynamicConfigInfo>() {
                }.getType(), 117));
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
                new TypeToken<List<UnReadWarnInfo>>() {
                }.getType(), 120));
    }

    public static void queryDeviceWarnings(List<Long> deviceList, final DataCallback<Object> listener) {
        // Same request shape as queryUnReadWarnInfo on a different endpoint, with the data left
        // untyped.
        Map<String, Object> params = buildFullParams();
        params.put("devices", deviceList);
        postJson(ApiUrls.getApiUrl(121), params, wrapCallback(listener,
                new TypeToken<Object>() {
                }.getType(), 121));
    }

    public static void queryDeviceTags(int tagVersion, final DataCallback<DeviceTagResponse> listener) {
        String requestUrl = ApiUrls.getApiUrl(125);
        // This endpoint uses account params rather than the full set, and tagVersion is sent as
        // dataVersion.
        Map<String, Object> params = buildAccountParams();
        params.put("dataVersion", tagVersion);
        postJson(requestUrl, params, wrapCallback(listener,
                new TypeToken<DeviceTagResponse>() {
                }.getType(), 125));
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
                new TypeToken<Object>() {
                }.getType(), 127));
    }

     /**
      * Hits the same endpoint 117 as getDynamicConfigs but leaves the data as an untyped Object
      * instead of DynamicConfigInfo.
      */
     public static void queryDynamicConfigs(final DataCallback<Object> listener) {
            VHomeLog.logDebug("RequestHelper", "getDynamicConfigs");
            Map<String, Object> params = buildDeviceParams();
            postJson(ApiUrls.getApiUrl(117), params, wrapCallback(listener,
                new TypeToken<Object>() {
                }.getType(), 117));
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
                new TypeToken<IrRecordInfo>() {
                }.getType(), 134));
    }

    /*
     * Static helpers that post to endpoints looked up by numeric id in ApiUrls, with response bodies
     * decrypted through SecurityKeyManager. Failures reach callers only through callback arguments or
     * return values, never as thrown exceptions from the public methods.
     */
    private static final String TAG_MATTER = "vMatter";
    private static long timestamp = 0L;

    public interface DataResultCallback<Data> {
        void onResult(DataResult<Data> result);
    }

    /**
     * 上传文件接口
     */
    public static void uploadFiles(List<String> filePaths, ResultCallback callback) {
        // A null or empty list is rejected before any network work, and the callback runs
        // synchronously on the caller's thread. The callback is used without a null check here, so
        // it must be non-null.
        if (filePaths == null || filePaths.size() == 0) {
            // 参数错误
            callback.onResponse(1005, "params error");
            return;
        }
        Map<String, Object> params = buildFullParams();
        // 终端信息
        params.put("terminal", "phone");
        // elapsedRealtime is monotonic, so the measured durations are unaffected by wall-clock
        // changes during the request.
        long startTime = SystemClock.elapsedRealtime();
        String url = ApiUrls.getApiUrl(133);
        doFilePost(url, filePaths, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long end = SystemClock.elapsedRealtime() - startTime;
                VHomeLog.logVerboseWithThrowable(TAG, "[uploadFile-onFailure] time:"
                        + end + ", e:", e);
                // The failure code depends on how long the call took rather than being fixed.
                callback.onResponse(errorCodeForElapsed(end), "network call error");
            }

            @Override
            public void onResponse(Call call, Response response) {
                long end = SystemClock.elapsedRealtime() - startTime;
                // The code stays 9999 if decryption or parsing throws before the server code is
                // read. If something throws after it is read, the callback gets the server's code
                // instead.
                int errorCode = 9999;
                if (response == null) {
                    VHomeLog.logVerbose(TAG, "[uploadFile-onResponse] response null,time:" + end);
                    callback.onResponse(9999, "no response");
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        VHomeLog.logVerbose(TAG, "[uploadFile-onResponse] body null, time:"
                                + end);
                        if (callback != null) {
                            callback.onResponse(9999, "no body");
                        }
                        return;
                    }
                    String json = SecurityKeyManager.getInstance()
                            .decryptResponse(body.string());
                    // Gson returns null for empty JSON, which makes the next line throw; the catch
                    // then reports 9999.
                    BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                    errorCode = baseResponse.getCode();
                    if (debugLogging) {
                        VHomeLog.logVerbose(TAG, "[uploadFile] json:" + json + ","
                                + String.valueOf(params) + ",time:" + end + String.valueOf(filePaths));
                    } else {
                        VHomeLog.logVerbose(TAG, "[uploadFile] time:" + end + ", code:"
                                + errorCode);
                    }
                    if (callback != null) {
                        // Success always passes 0 and the raw decrypted JSON, not the parsed
                        // server code. Callers must read the code from the JSON themselves.
                        callback.onResponse(0, json);
                    }
                } catch (Exception ex) {
                    VHomeLog.logNotify(TAG, "[uploadFile] ex:" + ex);
                    if (callback != null) {
                        callback.onResponse(errorCode,  "result " + ex);
                    }
                }
            }
        });
    }

    /**
     * post文件请求
     */
    private static void doFilePost(String url, final List<String> files,
                                   final Map<String, Object> params, final Callback callback) {
        // Without network consent, nothing is sent. The IOException overload of the callback runs
        // synchronously on the caller's thread with a placeholder call whose methods return null,
        // false or 0, so callbacks must not rely on the call argument.
        if (VHomeUtils.isShowUserInstructions()) {
            // 未授权联网时直接以失败回调
            callback.onFailure(new Call() {
                @Override
                public Call clone() {
                    return null;
                }

                @Override
                public Request request() {
                    return null;
                }

                @Override
                public Response execute() throws IOException {
                    return null;
                }

                @Override
                public void enqueue(Callback responseCallback) {
                }

                @Override
                public void cancel() {
                }

                @Override
                public boolean isExecuted() {
                    return false;
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public Timeout timeout() {
                    return null;
                }
            }, new IOException("Unauthorized, not allowed to connect to the Internet"));
            return;
        }

        // The multipart body is built on the pool thread, so file sizes are read and params are
        // encrypted off the caller's thread. An exception while building is only logged, and the
        // callback receives neither overload.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MultipartBody requestBody = null;
                try {
                    // All params travel as one encrypted JSON string in the "dtoStr" part, which
                    // is added after every file part.
                    String paramsStr = new Gson().toJson(params);
                    String dtoStr = SecurityKeyManager.getInstance().encryptJson(paramsStr);
                    MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // Each path becomes its own part named "files". The filename and size come
                    // from File.getName and File.length; a path that does not exist reports size
                    // 0.
                    for (int i = 0; i < files.size(); i++) {
                        File file = new File(files.get(i));
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), file);
                        requestBodyBuilder.addPart(Headers.of("Content-Disposition",
                                "form-data; name=files" + ";filename=" + file.getName() + ";filesize=" + file.length()),
                            fileBody);
                    }
                    requestBodyBuilder.addFormDataPart("dtoStr", dtoStr);
                    requestBody = requestBodyBuilder.build();
                    Request request = new Request.Builder().url(url).post(requestBody).build();

                    final RetryCallback wrapper = new RetryCallback(callback);
                    getClient().newCall(request).enqueue(wrapper);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithThrowable(TAG, "doFilePost", ex);
                }
            }
        }, 0);
    }

    /**
     * 用户反馈接口
     *
     * @param transferId transfer
     */
    public static BaseDataResponse<String> userReport(String transferId) {
        VHomeLog.logDebug(TAG, "userReport");
        Map<String, Object> params = buildFullParams();
        params.put("reportType", 1);
        // transfer字段
        params.put("transfer", transferId);
        String requestUrl = ApiUrls.getApiUrl(135);
        // Blocks until postJsonSync returns. reportType is always 1, and the transfer id is passed
        // through unchanged.
        return postJsonSync(requestUrl, null, params, new TypeToken<String>() {
        }
            .getType());
    }

    /**
     * 查询曲线列表接口
     */
    public static BaseDataResponse<List<CurveData>> queryCurvesList() {
        VHomeLog.logDebug(TAG, "queryCurvesList");
        Map<String, Object> params = buildFullParams();
        String requestUrl = ApiUrls.getApiUrl(139);
        // Only the common params are sent; this endpoint takes no extra fields.
        return postJsonSync(requestUrl, null, params, new TypeToken<List<CurveData>>() {
        }
            .getType());
    }

    /**
     * 获取hk授权列表接口，  已开启设备过滤，
     *
     * @param listener 回调Callback
     */
    public static void getHealthKitDevPermissions(DataCallback<List<PermissionEntity>> listener) {
        VHomeLog.logDebug(TAG, "getHealthKitDevPermissions");
        // Device params form the body, while the common params plus appId go in the headers map.
        // The unfiltered variant instead puts the app id in the body.
        Map<String, Object> params = buildDeviceParams();
        Map<String, Object> headers = buildFullParams();
        headers.put("appId", HealthKitHelper.getHealthKitAppId());
        String url = ApiUrls.getApiUrl(137);
        // The endpoint id 137 is also the id handed to createDataCallback, so the two must change
        // together.
        postJsonAsync(url, headers, params, wrapCallback(listener, new TypeToken<List<PermissionEntity>>() {
        }.getType(), 137));
    }

    /**
     * 获取hk授权列表接口，已开启设备过滤，
     */
    public static BaseDataResponse<List<PermissionEntity>> getHealthKitDevPermissionsSync() {
        VHomeLog.logDebug(TAG, "getHealthKitDevPermissionsSync");
        Map<String, Object> params = buildDeviceParams();
        Map<String, Object> headers = buildFullParams();
        headers.put("appId", HealthKitHelper.getHealthKitAppId());
        String url = ApiUrls.getApiUrl(137);
        // Same request as getHealthKitDevPermissions, but the result is returned instead of
        // delivered to a callback.
        return postJsonSync(url, headers, params, new TypeToken<List<PermissionEntity>>() {
        }.getType());
    }

    /**
     * 获取hk授权列表接口，  未过滤设备
     *
     * @param listener 回调Callback
     */
    public static void getHealthKitUserPermissions(DataCallback<List<PermissionEntity>> listener) {
        VHomeLog.logDebug(TAG, "getHealthKitUserPermissions");
        Map<String, Object> params = buildDeviceParams();
        List<String> appIds = new ArrayList<>();
        appIds.add(HealthKitHelper.getHealthKitAppId());
        // The app id is sent as a one-element list under "appIds" in the body, not as an "appId"
        // header.
        params.put("appIds", appIds);
        Map<String, Object> headers = buildFullParams();
        String url = ApiUrls.getApiUrl(136);
        // The endpoint id 136 is also the id handed to createDataCallback, so the two must change
        // together.
        postJsonAsync(url, headers, params, wrapCallback(listener, new TypeToken<List<PermissionEntity>>() {
        }
            .getType(), 136));
    }

    /**
     * 获取hk授权列表接口，  未过滤设备
     */
    public static BaseDataResponse<List<PermissionEntity>> getHealthKitUserPermissionsSync() {
        VHomeLog.logDebug(TAG, "getHealthKitUserPermissionsSync");
        Map<String, Object> params = buildDeviceParams();
        List<String> appIds = new ArrayList<>();
        appIds.add(HealthKitHelper.getHealthKitAppId());
        params.put("appIds", appIds);
        Map<String, Object> headers = buildFullParams();
        String url = ApiUrls.getApiUrl(136);
        return postJsonSync(url, headers, params, new TypeToken<List<PermissionEntity>>() {
        }.getType());
    }

    /**
     * 查询Matter绑定状态是否已关注接口
     *
     * @param listener 回调Callback
     */
    public static void queryMatterIsAttention(long fabricId, long nodeId, int type, final ResultCallback2<MatterAttentionResponse> listener) {
        final Map<String, Object> params = buildFullParams();
        // The ids are appended as raw path segments: fabricId 5, nodeId 12 and type 1 give base +
        // "/5/12/1/matter". The common params are still sent as the body.
        String path = ApiUrls.getApiUrl(152) + "/" + fabricId + "/" + nodeId + "/" + type + "/matter";
        postJson(path, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MatterLog.e(TAG, "[queryMatterIsAttention-onFailure], e:" + e.getMessage());
                if (listener != null) {
                    listener.onResponse(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every failure path, including a null response, hands the listener null, so null
                // is the only failure signal and the cause is visible only in the log.
                if (response == null || !response.isSuccessful()) {
                    MatterLog.w(TAG, "[queryMatterIsAttention-onResponse] response null");
                    listener.onResponse(null);
                    return;
                }
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                        // The decrypted JSON is unwrapped by parseRespondData before it is mapped
                        // to the response class.
                        String realData = JsonParser2.parseRespondData(json);
                        Gson gson = new Gson();
                        MatterAttentionResponse bdr =
                            gson.fromJson(realData, MatterAttentionResponse.class);

                        if (debugLogging) {
                            MatterLog.d(TAG_MATTER, "[queryMatterIsAttention-success], uri is "
                                + path + "\n" + "json:" + json + ",\n paramsJson:"
                                + String.valueOf(params));
                        } else {
                            MatterLog.d(TAG_MATTER, "[queryMatterIsAttention-success] "
                                + response.code());
                        }
                        listener.onResponse(bdr);
                    } else {
                        MatterLog.v(TAG, "[queryMatterIsAttention] body null");
                        listener.onResponse(null);
                    }
                } catch (IOException ioex) {
                    MatterLog.e(TAG, "[queryMatterIsAttention] ioex:" + ioex);
                    listener.onResponse(null);
                } catch (JsonSyntaxException jsex) {
                    MatterLog.e(TAG, "[queryMatterIsAttention] jsex:" + jsex);
                    listener.onResponse(null);
                } catch (Exception ex) {
                    MatterLog.e(TAG, "[queryMatterIsAttention] ex:" + ex);
                    listener.onResponse(null);
                } finally {
                    // Runs on every path past the null check above, so the response is closed
                    // whether parsing succeeds or fails.
                    response.close();
                }

            }
        });
    }

    /**
     * 查询Matter认证
     */
    public static void queryMatterCertificates(int pageNumber, final int pageSize,
                                               final ResultCallback2<MatterCertificatesResponse> listener) {
        final Map<String, Object> params = buildFullParams();
        // 页码
        params.put("pageNumber", pageNumber);
        // 每页多少数据
        params.put("pageSize", pageSize);
        postJson(ApiUrls.getApiUrl(154),
            params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MatterLog.d(TAG, "[queryMatterCertificates-onFailure] e:" + e.getMessage());
                    listener.onResponse(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response == null) {
                        MatterLog.d(TAG, "[queryMatterCertificates-onResponse] response null");
                        listener.onResponse(null);
                        return;
                    }
                    try {
                        final ResponseBody body = response.body();
                        if (body != null) {
                            String json = SecurityKeyManager.getInstance().decryptResponse(body.string());
                            String realData = JsonParser2.parseRespondData(json);
                            Gson gson = new Gson();
                            MatterCertificatesResponse bdr =
                                gson.fromJson(realData, MatterCertificatesResponse.class);
                            if (debugLogging) {
                                VHomeLog.logInfo("vMatter_RequestHelper",
                                    "[queryMatterCertificates] code="
                                        + response.code()
                                        + " json:" + json + ", paramsJson:"
                                        + String.valueOf(params));
                            } else {
                                VHomeLog.logInfo("vMatter_RequestHelper", "[queryMatterCertificates] code:"
                                    + response.code()
                                    + " json:" + json);
                            }
                            // The listener is called once per page. After page N is delivered,
                            // page N + 1 is requested with the same pageSize while N is below
                            // totalPage. For example, totalPage 3 starting at page 1 gives three
                            // callbacks. A failed page ends the chain with a null result.
                            listener.onResponse(bdr);
                            // Paging follows the page number the server returns, not the one that
                            // was requested.
                            int currentPage = bdr.getPageNumber();
                            int totalPage = bdr.getTotalPage();
                            if (currentPage < totalPage) {
                                queryMatterCertificates(currentPage + 1, pageSize, listener);
                            }
                        } else {
                            MatterLog.d(TAG, "[queryMatterCertificates-onResponse] body null");
                            listener.onResponse(null);
                        }
                    } catch (IOException ioe) {
                        MatterLog.d(TAG, "[queryMatterCertificates-onResponse] ex:" + ioe.getMessage());
                        listener.onResponse(null);
                    } catch (JsonSyntaxException jsex) {
                        MatterLog.e(TAG, "[queryMatterCertificates] jsex:" + jsex);
                        listener.onResponse(null);
                    } catch (Exception ex) {
                        MatterLog.e(TAG, "[queryMatterCertificates] ex:" + ex);
                        listener.onResponse(null);
                    } finally {
                        response.close();
                    }
                }
            });
    }

    /**
     * 获取NOC
     */
    public static void downloadNoc(final MatterCertificatesRequest request,
                                   final DataCallback<byte[]> listener) {
        // The login check runs before any network work. Failures carry 7001 and an empty array
        // rather than null, so listeners can always read the data.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            MatterLog.e(TAG, "[downloadNOC] not login vivo account");
            listener.onResponse(new BaseDataResponse<>(7001, "not login vivo account", new byte[0]));
            return;
        }

        final Map<String, Object> params = buildFullParams();
        params.put("fabricId", request.getFabricId());
        params.put("nodeId", request.getNodeId());
        params.put("pubKey", request.getPubKey());
        params.put("vid", request.getVid());
        params.put("pid", request.getPid());
        params.put("deviceUuid", request.getDeviceUuid());

        // Only the fabric id is logged; the public key and device ids are left out.
        MatterLog.d(TAG, "[downloadNOC] param " + request.getFabricId());
        postJson(ApiUrls.getApiUrl(148), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MatterLog.e(TAG, "[downloadNOC] onFailure " + e.getMessage());
                // Transport failures are reported as 400 with the exception message.
                listener.onResponse(new BaseDataResponse<>(400, "request failure " + e.getMessage(), new byte[0]));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取返回流数据
                if (!response.isSuccessful()) {
                    MatterLog.e(TAG, "[downloadNOC] onFailure " + response.message());
                    // A response that fails this check passes its own code and message through,
                    // with empty data.
                    listener.onResponse(new BaseDataResponse<>(response.code(), "message:" + response.message(), new byte[0]));
                    return;
                }
                final ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    MatterLog.e(TAG, "[downloadNOC] onResponse body is null");
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "response is null ", new byte[0]));
                    return;
                }
                // The body is read as text and decrypted to bytes. Unlike getCert, a failure while
                // reading or decrypting here is thrown out of the callback method rather than
                // turned into a listener response.
                final String stream = StreamUtils.streamToString(responseBody.byteStream());
                if (TextUtils.isEmpty(stream)) {
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "stream is null ", new byte[0]));
                    return;
                }
                final byte[] cert = SecurityKeyManager.getInstance().decryptBytes(stream);
                MatterLog.d(TAG, "[getNOC] code=" + response.code());
                ByteArrayInputStream certBais = null;
                try {
                    final CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    certBais = new ByteArrayInputStream(cert);
                    // The bytes are parsed as X.509 and then re-encoded, so the listener only ever
                    // receives the DER encoding of a certificate that parsed. Anything else
                    // becomes 500 "cert is invalid".
                    final X509Certificate certificate = (X509Certificate) factory.generateCertificate(certBais);
                    final byte[] data = certificate.getEncoded();
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_OK, "success", data));
                } catch (Exception e) {
                    MatterLog.e(TAG, "[downloadNOC] cert exception " + e.getMessage());
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "cert is invalid", new byte[0]));
                } finally {
                    // Both the stream and the response are closed on the success and exception
                    // paths of the parse.
                    VivoIoUtils.closeSilently(certBais);
                    response.close();
                }
            }
        });
    }

    /**
     * Fetches a certificate as DER bytes. Results use the same codes as downloadNoc: 7001 when not
     * logged in, 400 for transport failure, 500 for an empty or invalid body, and 200 on success.
     */
    public static void getCert(CertManager.CERT_TYPE type, final DataCallback<byte[]> listener) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            MatterLog.e(TAG, "[getCert] not login vivo account");
            listener.onResponse(new BaseDataResponse<>(7001, "not login vivo account", new byte[0]));
            return;
        }

        final Map<String, Object> params = buildFullParams();
        MatterLog.d(TAG, "[getCert]");
        // TYPE_ICA uses endpoint 149, and every other type uses 147.
        postJson(ApiUrls.getApiUrl(type == CertManager.CERT_TYPE.TYPE_ICA ? 149 : 147), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MatterLog.e(TAG, "[getCert] onFailure", e);
                listener.onResponse(new BaseDataResponse<>(400, "request failure " + e.getMessage(), new byte[0]));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取返回流数据
                if (!response.isSuccessful()) {
                    listener.onResponse(new BaseDataResponse<>(response.code(), "message:" + response.message(), new byte[0]));
                    return;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    MatterLog.e(TAG, "[getCert] onResponse body is null");
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "response is null ", new byte[0]));
                    return;
                }

                ByteArrayInputStream certBais = null;
                try {
                    // Reading and decrypting sit inside the try here, so their failures become 500
                    // "cert is invalid" instead of escaping the callback.
                    final String stream = StreamUtils.streamToString(responseBody.byteStream());
                    if (TextUtils.isEmpty(stream)) {
                        listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "stream is null ", new byte[0]));
                        return;
                    }
                    final byte[] cert = SecurityKeyManager.getInstance().decryptBytes(stream);
                    final CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    certBais = new ByteArrayInputStream(cert);
                    final X509Certificate certificate = (X509Certificate) factory.generateCertificate(certBais);
                    final byte[] data = certificate.getEncoded();
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_OK, "success", data));
                } catch (Exception e) {
                    MatterLog.e(TAG, "[getCert] cert exception " + e.getMessage());
                    listener.onResponse(new BaseDataResponse<>(HttpURLConnection.HTTP_INTERNAL_ERROR, "cert is invalid", new byte[0]));
                } finally {
                    VivoIoUtils.closeSilently(certBais);
                    response.close();
                }
            }
        });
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
                if (!response2.isSuccessful()) {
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
     * The user info for H5 pages: the data string of the user base info reply.
     */
    public interface UserInfoCallback extends ResultCallback {
    }

    public static void queryUserInfo(final UserInfoCallback callback) {
        postJson(ApiUrls.getApiUrl(1), buildFullParams(), new CallbackWrapper(callback, 1));
    }

    /**
     * Relates the logged-in account with the server once the device catalog has changed.
     */
    public static void reportAccount(String openId, String token, final CodeCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        postJson(ApiUrls.getApiUrl(59), params, new CallbackWrapper(new ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (callback != null) {
                    callback.onResponse(code);
                }
            }
        }, 59));
    }

    /**
     * 健康数据上报, the same report endpoint as userReport with the event data in place of the
     * transfer id.
     */
    public static BaseDataResponse<String> sendHealthKitData(String eventData) {
        Map<String, Object> params = buildFullParams();
        params.put("reportType", 2);
        params.put("data", eventData);
        return postJsonSync(ApiUrls.getApiUrl(135), null, params, new TypeToken<String>() {
        }.getType());
    }

    /**
     * Device status for a quick app: the cp device id of one manufacturer, on the given account.
     */
    public static void queryDeviceStatus(String manufacturerId, String openId, String token, String cpDeviceId,
                                         final ResultCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        Map<String, Object> status = new HashMap<>();
        status.put("manufacturerId", manufacturerId);
        status.put("cpDeviceId", cpDeviceId);
        params.put("statuses", Collections.singletonList(status));
        postJson(ApiUrls.getApiUrl(141), params, new CallbackWrapper(callback, 141));
    }

    /**
     * Device control for a quick app: the properties are sent as the props of one control.
     */
    public static void controlDeviceForQuickApp(String manufacturerId, String openId, String token, String cpDeviceId,
                                                String deviceId, JSONObject properties, final ResultCallback callback) {
        Map<String, Object> params = buildDeviceParams();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        Map<String, Object> control = new HashMap<>();
        control.put("manufacturerId", manufacturerId);
        control.put("cpDeviceId", cpDeviceId);
        control.put("deviceId", deviceId);
        control.put("props", new Gson().fromJson(String.valueOf(properties), Map.class));
        params.put("controls", Collections.singletonList(control));
        postJson(ApiUrls.getApiUrl(142), params, new CallbackWrapper(callback, 142));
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

}
