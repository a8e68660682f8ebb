package com.vivo.vhome.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.HttpUrl;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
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
import com.vivo.vhome.utils.UrlUtils2;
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
    private static final String DEBUG_PROPERTY = ReflectHelper.SystemPropertyUtils.get("persist.vhome.request.debug");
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
        void onParsed(RequestResult<Data> result);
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
                    .z()
                    .a(new ProxySelector() {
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
                    .a(VHomeApplication.getInstance())
                    .b(true)
                    .a(10, TimeUnit.SECONDS)
                    .b(10, TimeUnit.SECONDS)
                    .a(true)
                    .a();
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
        map.put("versionCode", UrlUtils2.getImageCacheLimit());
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
        map.put("versionCode", UrlUtils2.getImageCacheLimit());
        map.put("acceptLanguage", UrlUtils2.getLocaleTag());
        map.put("phoneModel", UrlUtils2.getDeviceModel());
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
        map.put("versionCode", UrlUtils2.getImageCacheLimit());
        map.put("acceptLanguage", UrlUtils2.getLocaleTag());
        map.put("phoneModel", UrlUtils2.getDeviceModel());
        map.put("terminal", DeviceUtils.getDeviceType().value());
        return map;
    }

    /**
     * A new instance per call. It only logs, and only when ENABLE_LOG is set.
     */
    private static com.vivo.network.okhttp3.vivo.j.e_2 createReportCallback() {
        return new com.vivo.network.okhttp3.vivo.j.e_2() {
            @Override
            public void a(Response response, JSONObject jsonObject) throws Exception {
                if (ENABLE_LOG) {
                    AppLogger.logVerbose("RequestHelper", "onReportData response=" + response + ", data=" + jsonObject);
                }
            }
        };
    }


    /**
     * Sends no parameters and no extra headers.
     */
    private static void postUrl(String url, Callback callback2) {
        postWithParams(url, (Map<String, Object>) null, null, callback2);
    }

    private static void postWithParams(String url, Map<String, Object> params,
                                                     Map<String, Object> headerParams, Callback callback2) {
        HttpUrl.Builder httpUrlBuilder = HttpUrl.e(url).n();
        if (headerParams != null && !headerParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
                // Each value must be non-null, because toString() is called on it.
                httpUrlBuilder.a(entry.getKey(), entry.getValue().toString());
            }
        }

        Request.Builder requestBuilder = new Request.Builder().a(httpUrlBuilder.c());
        requestBuilder.a("versionCode", String.valueOf(UrlUtils2.getImageCacheLimit()));
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                httpUrlBuilder.a(entry.getKey(), entry.getValue().toString());
            }
        }

        Request request2 = requestBuilder.a();
        // The caller's callback is always wrapped, so the caller only sees the outcome that
        // RetryCallback passes on.
        callback2 = new RetryCallback(callback2);
        getClient().a(request2, createReportCallback()).a(callback2, true);
    }

    /**
     * Builds a separate client on every call, with the same settings as getClient, instead of
     * using the shared sClient.
     */
    private static void queryMacSupportClass(String url, Callback callback) {
        Request request2 = new Request.Builder().a(url).a("versionCode", String.valueOf(UrlUtils2.getImageCacheLimit())).a();
        new OkHttpClient()
                .z()
                .a(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI p1) {
                        return ApiUrls.isTestEnvironment() ? null : Collections.singletonList(Proxy.NO_PROXY);
                    }

                    @Override
                    public void connectFailed(URI p1, SocketAddress p2, IOException p3) {
                    }
                })
                .a(VHomeApplication.getInstance())
                .b(true)
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .a(true)
                .a().a(request2, createReportCallback()).a(callback, true);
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
        if (UrlUtils2.shouldShowUserInstructions()) {
            // A stand-alone Call whose methods do nothing and return null, false or 0. The
            // callback must not rely on it to read the request or to retry.
            callback2.a(new Call() {
                @Override
                public Object clone() throws CloneNotSupportedException {
                    return f();
                }

                public Call f() {
                    return null;
                }

                @Override
                public Request a() {
                    return null;
                }

                @Override
                public Response a(boolean isSync) throws IOException {
                    return null;
                }

                @Override
                public void a(Callback responseCallback) {
                }

                @Override
                public void a(Callback f_, boolean z) {

                }

                @Override
                public Response b() throws IOException {
                    return null;
                }

                @Override
                public void c() {
                }

                @Override
                public void a(long sleepMillis) {
                }

                @Override
                public boolean k() {
                    return false;
                }

                @Override
                public boolean l() {
                    return false;
                }

                @Override
                public Map<String, Object> s() {
                    return null;
                }

                @Override
                public boolean r() {
                    return false;
                }

                @Override
                public boolean m() {
                    return false;
                }

                @Override
                public void g(boolean isSingleAccess) {

                }

                @Override
                public boolean n() {
                    return false;
                }

                @Override
                public void d(boolean enable) {

                }

                @Override
                public void b(boolean enable) {
                }


                @Override
                public boolean o() {
                    return false;
                }

                @Override
                public void f(boolean bSupportMuxStream) {
                }


                @Override
                public String v() {
                    return null;
                }

                @Override
                public boolean p() {
                    return false;
                }

                @Override
                public void c(boolean bAsyncQueue) {
                }

                @Override
                public com.vivo.network.okhttp3.vivo.j.e_2 d() {
                    return null;
                }

                @Override
                public com.vivo.network.okhttp3.vivo.j.g_2 e() {
                    return null;
                }

                @Override
                public void e(boolean realPush) {
                }

                @Override
                public long w() {
                    return 0;
                }

                @Override
                public boolean q() {
                    return false;
                }

                @Override
                public boolean t() {
                    return false;
                }

                @Override
                public boolean u() {
                    return false;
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
                    call.a(callback, true);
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
        if (UrlUtils2.isShowUserInstructions()) {
            // Only this path and code 500 set a message. Every other failure leaves msg unset.
            baseDataResponse.setMsg("Unauthorized, not allowed to connect to the Internet");
            return baseDataResponse;
        }
        long start = SystemClock.elapsedRealtime();
        Response response = null;
        try {
            response = buildPostCall(url, headerParams, params).a(true);
            long time = SystemClock.elapsedRealtime() - start;
            if (response != null) {
                ResponseBody responseBody = response.g();
                if (responseBody != null) {
                    String json = responseBody.g();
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
        RequestBody requestBody = RequestBody.a(MediaType.b(mediaType), json);
        Request.Builder requestBuilder = new Request.Builder().a(url).a("versionCode", String.valueOf(UrlUtils2.getImageCacheLimit())).a(requestBody);
        if (headerParams != null && !headerParams.isEmpty()) {
            Set<String> headerSet = headerParams.keySet();
            for (String key : headerSet) {
                // Header values must be non-null, because toString() is called on each one.
                requestBuilder.b(key, headerParams.get(key).toString());
            }
        }
        Request request = requestBuilder.a();
        Call call = getClient().a(request, createReportCallback());
        return call;
    }

    /**
     * Same blocking behaviour as postJsonAsync. Here the body is the encrypted JSON of data, and
     * manufacturerId, timestamp and nonce are also sent. The timestamp is taken from the caller as
     * given.
     */
    private static void quickPost(final String url,final String manufacturerId,final long timestamp,final Map<String, Object> data, final Callback callback2) {
        // 不允许联网时直接回调失败
        if (UrlUtils2.shouldShowUserInstructions()) {
            // An inert Call, identical to the one in postJsonAsync.
            callback2.a(new Call() {
                @Override
                public Object clone() throws CloneNotSupportedException {
                    return f();
                }

                public Call f() {
                    return null;
                }

                @Override
                public Request a() {
                    return null;
                }

                @Override
                public Response a(boolean isSync) throws IOException {
                    return null;
                }

                @Override
                public void a(Callback responseCallback) {
                }

                @Override
                public void a(Callback f_, boolean z) {

                }

                @Override
                public Response b() throws IOException {
                    return null;
                }

                @Override
                public void c() {
                }

                @Override
                public void a(long sleepMillis) {
                }

                @Override
                public boolean k() {
                    return false;
                }

                @Override
                public boolean l() {
                    return false;
                }

                @Override
                public Map<String, Object> s() {
                    return null;
                }

                @Override
                public boolean r() {
                    return false;
                }

                @Override
                public boolean m() {
                    return false;
                }

                @Override
                public void g(boolean isSingleAccess) {

                }

                @Override
                public boolean n() {
                    return false;
                }

                @Override
                public void d(boolean enable) {

                }

                @Override
                public void b(boolean enable) {
                }


                @Override
                public boolean o() {
                    return false;
                }

                @Override
                public void f(boolean bSupportMuxStream) {
                }


                @Override
                public String v() {
                    return null;
                }

                @Override
                public boolean p() {
                    return false;
                }

                @Override
                public void c(boolean bAsyncQueue) {
                }

                @Override
                public com.vivo.network.okhttp3.vivo.j.e_2 d() {
                    return null;
                }

                @Override
                public com.vivo.network.okhttp3.vivo.j.g_2 e() {
                    return null;
                }

                @Override
                public void e(boolean realPush) {
                }

                @Override
                public long w() {
                    return 0;
                }

                @Override
                public boolean q() {
                    return false;
                }

                @Override
                public boolean t() {
                    return false;
                }

                @Override
                public boolean u() {
                    return false;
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
                    RequestBody requestBody = RequestBody.a(MediaType.b("application/json;charset=utf-8"), json);
                    Request request = new Request.Builder()
                            .a(url).a("versionCode", String.valueOf(UrlUtils2.getImageCacheLimit()))
                            .a("manufacturerId",manufacturerId)
                            .a("timestamp",String.valueOf(timestamp))
                            .a("nonce",String.valueOf(NONCE_RANDOM.nextInt(Integer.MAX_VALUE)))
                            .a(requestBody).a();

                    Callback callback = new RetryCallback(callback2);
                    getClient().a(request, createReportCallback()).a(callback, true);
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
            public void a(Call call, IOException e) {
                AppLogger.logVerbose("RequestHelper_test", "[doOriginClientRequest-onFailure] " + url + " ioex: " + e);
            }

            @Override
            public void a(Call call, Response response) throws IOException {
                try {
                    if (!response.c()) {
                        AppLogger.logVerbose("RequestHelper_test", "doOriginClientRequest is failed, request url=" + url);
                    }
                    AppLogger.logVerbose("RequestHelper_test", "doOriginClientRequest, response code = " + response.b() + ", request url=" + url);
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
            public void a(Call call, IOException e) {
                AppLogger.logVerbose("RequestHelper_test", "[doNewClientRequest-onFailure] " + url + " ioex: " + e);
            }

            @Override
            public void a(Call call, Response response) throws IOException {
                try {
                    if (!response.c()) {
                        AppLogger.logVerbose("RequestHelper_test", "doNewClientRequest is failed, request url=" + url);
                    }
                    AppLogger.logVerbose("RequestHelper_test", "doNewClientRequest, response code = " + response.b() + ", request url=" + url);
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
            public void a(Call call, IOException e) {
                long time = SystemClock.elapsedRealtime() - start;
                AppLogger.logVerboseWithThrowable("RequestHelper", "[queryAccount-onFailure] time:" + time + ", e:", e);
                if (callback2 != null) {
                    callback2.onResponse(null);
                }
           }

            @Override
            public void a(Call call, Response response) {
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
                    ResponseBody responseBody = response.g();
                    if (responseBody != null) {
                        String json = responseBody.g();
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

}
