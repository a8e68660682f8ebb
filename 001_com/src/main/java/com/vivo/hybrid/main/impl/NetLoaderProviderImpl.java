/*
 * Loads data over HTTP for the menubar request through one shared OkHttpClient and reports the
 * outcome asynchronously. loadData builds either an encrypted form POST or a GET whose parameters
 * are appended to the URL before the whole URL is encrypted. The OkHttp callback maps the response
 * to a NetLoadResult code, and onResult hands it to the DataLoadedCallback on the UI thread.
 * getMenubarUrl, getMenubarParams and getMenubarPostType supply the address, the parameters and
 * the request type for the menubar call. A static helper builds query strings.
 */
package com.vivo.hybrid.main.impl;

import android.text.TextUtils;

import com.vivo.hybrid.common.loader.SecuritySdkManager;
import com.vivo.hybrid.common.utils.UrlUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.brivirel.common.net.NetworkReportManager;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.net.NetLoadResult;
import org.brivirel.net.NetLoaderProvider;

public class NetLoaderProviderImpl<T> implements NetLoaderProvider<T> {
    private static final String TAG = "RpkInfoDataLoader";

    private static final String RPK_INFO_URL_PRODUCT =
            "https://quickapp.example/interfaces/rpk/simple-info";

    private static final String RPK_INFO_URL_COMMON_PRODUCT =
            "https://quickapp.example/interfaces/rpk/simple-info";

    private static final String RPK_INFO_URL_COMMON_TEST =
            "https://quickapp.example/interfaces/rpk/simple-info";

    private static final String RPK_INFO_URL_TEST =
            "https://quickapp.example/interfaces/rpk/simple-info";

    private static final String VIVO_MENUBAR_PRODUCT = "vivopro";
    private static final String VIVO_MENUBAR_TEST = "vivotest";
    private static final String COMMON_MENUBAR_PRODUCT = "commonpro";
    private static final String COMMON_MENUBAR_TEST = "commontest";

    /**
     * Read once when the class loads, so changing the property afterwards needs a process restart
     * to take effect. The default selects the product address.
     */
    private static final String menubarDebugStr = LogUtils.getSystemProperties("persist.sys.menubar.ctrl", VIVO_MENUBAR_PRODUCT);

    private static final String PARAM_CHANNEL = "channel";
    private static final String KEY_NETWORK_REPORT_SOURCE = "NetLoaderProviderImpl";
    /**
     * Static map shared by all instances.
     */
    private static Map<String, String> mLocalParams = new HashMap<String, String>();

    @Override
    public void initPrepareParams(Map<String, String> params) {

    }

    /**
     * Copies rpkPackage into a new map as rpkPkg. A null map, a missing key or an empty value all
     * give rpkPkg="". For example, {rpkPackage: "com.a"} gives {rpkPkg: "com.a"}.
     */
    @Override
    public Map<String, String> getMenubarParams(Map<String, String> params) {
        String url = "";
        if (null != params && params.containsKey("rpkPackage")) {
            url = params.get("rpkPackage");
        }

        Map<String, String> requestParams = new HashMap<String, String>();

        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        requestParams.put("rpkPkg", url);

        return requestParams;
    }

    /**
     * The returned 0 is not 1, so loadNetData takes its GET branch for this value.
     */
    @Override
    public int getMenubarPostType() {
        // postType:
        // 1:post请求
        // 2:get请求
        return 0;
    }

    /**
     * Any property value other than the three listed, including the default, selects the product
     * constant.
     */
    @Override
    public String getMenubarUrl() {
        if (VIVO_MENUBAR_TEST.equals(menubarDebugStr)){
            return RPK_INFO_URL_TEST;
        } else if (COMMON_MENUBAR_TEST.equals(menubarDebugStr)){
            return RPK_INFO_URL_COMMON_TEST;
        } else if (COMMON_MENUBAR_PRODUCT.equals(menubarDebugStr)){
            return RPK_INFO_URL_COMMON_PRODUCT;
        } else {
            return RPK_INFO_URL_PRODUCT;
        }
    }

    private OkHttpClient getOkHttpClient() {
        return OkHttpClientHolder.sInstance;
    }

    /**
     * Holder class, so the client is created on the first getOkHttpClient call and then shared by
     * every instance and request.
     */
    private static class OkHttpClientHolder {
        static OkHttpClient sInstance = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                        Request original = chain.request();
                        // customize headers
                        Request.Builder requestBuilder = original.newBuilder();
                        Headers.Builder headersBuilder = original.headers().newBuilder();
                        requestBuilder.headers(headersBuilder.build());
                        if (headers.size() > 0) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                headersBuilder.add(entry.getKey(), entry.getValue());
                            }
                            requestBuilder.headers(headersBuilder.build());
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();
    }

    @Override
    public NetLoadResult<T> loadDataSync(String url, Map<String, String> requestParams) {
        return null;
    }

    @Override
    public void loadData(String url, Map<String, String> requestParams, DataLoadedCallback<T> callback, int postType) {
        loadNetData(url, requestParams, callback, postType);
    }

    /**
     * A null parameter map becomes empty so both branches can iterate it. The network report and
     * all logs use the final URL, which is encrypted in both branches.
     */
    protected void loadNetData(final String baseUrl, Map<String, String> requestParams,
                               final DataLoadedCallback<T> callback,
                               final int postType) {

        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }

        String url = baseUrl;

        Request request;
        // POST path: the URL and the parameter map are encrypted separately. addEncoded sends keys
        // and values as given without further percent-encoding, and null values are sent as empty
        // strings.
        if (postType == 1) {
            url = SecuritySdkManager.aesEncryptUrl(url);
            Map<String, String> encryptRequestParams
                    = SecuritySdkManager.aesEncryptPostParams(requestParams);
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : encryptRequestParams.entrySet()) {
                builder.addEncoded(entry.getKey(), (entry.getValue() == null) ? "" : entry.getValue());
            }
            request = new Request.Builder().url(url).post(builder.build()).build();
        } else {
            // GET path: the parameters are appended first and then the complete URL is encrypted,
            // so they travel inside the encrypted URL.
            url = UrlUtils.addParams(url, requestParams);
            url = SecuritySdkManager.aesEncryptUrl(url);
            request = new Request.Builder().url(url).get().build();
        }

        NetworkReportManager.getInstance().reportNetwork(KEY_NETWORK_REPORT_SOURCE, url);

        final String tempUrl = url;
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetLoadResult<T> result = new NetLoadResult<T>();
                result.setResultCode(-2);
                result.setException(e);
                onResult(baseUrl, tempUrl, callback, result);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();

                NetLoadResult<T> result = null;

                result = new NetLoadResult<T>();
                result.setResultCode(code);
                // Any HTTP status other than 200 becomes the result code unchanged, for example
                // 404, and is non-zero, so the callback gets onFailure. The response is closed
                // because its body is never read.
                if (code != 200) {
                    response.close();
                    onResult(baseUrl, tempUrl, callback, result);
                    return;
                }
                try {
                    String responseData = response.body().string();

                    // If decryption throws, the raw body is kept as the origin data and the result
                    // still counts as success.
                    try {
                        responseData = SecuritySdkManager.aesDecryptResponse(responseData);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "decrypt data failed. " + e);
                    }
                    result.setOriginData(responseData);

                    // 0 is the only code onResult treats as success.
                    result.setResultCode(0);
                } catch (IOException e) {
                    result.setException(e);
                    result.setResultCode(-5);
                } catch (Exception e) {
                    result.setException(e);
                    result.setResultCode(-3);
                }

                onResult(baseUrl, tempUrl, callback, result);
            }
        });
    }

    /**
     * Logs at info level or, when the result has an exception, at error level, then hands the
     * result to the UI thread. It returns immediately, before the callback has run. A null
     * callback makes the post a no-op.
     */
    protected NetLoadResult<T> onResult(final String baseUrl, final String tempUrl, final DataLoadedCallback<T> callback,
                                        final NetLoadResult<T> loadResult) {
        final int resultCode = loadResult.getResultCode();
        Exception e = loadResult.getException();
        if (e == null) {
            LogUtils.i(TAG, "onResult, resultCode = " + resultCode + ", url = " + baseUrl);
        } else {
            LogUtils.e(TAG, "onResult, resultCode = " + resultCode + ", url = "
                    + baseUrl + "  message : " + e.getMessage());
        }
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != callback) {
                    if (resultCode != 0) {
                        callback.onFailure(loadResult);
                    } else {
                        callback.onSuccess(loadResult);
                    }
                }
            }

        });
        return loadResult;
    }

    public static String addParams(String url, Map<String, String> params) {
        if (url == null || params == null) {

            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null) {
                continue;
            }
            try {
                key = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (value != null) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            sb.append("&" + key + "=" + value);
        }
        String requestUrl = sb.toString();
        if (!requestUrl.contains("?")) {
            requestUrl = requestUrl.replaceFirst("&", "?");
        }
        return requestUrl;
    }
}
