/*
 * Sends HTTP requests through one shared OkHttp client. URLs and POST parameters are encrypted
 * through SecuritySdkManager, and response bodies are decrypted before a DataParser turns them
 * into a LoadResult. loadData adds device and platform parameters and then runs the asynchronous
 * path, whose callback onResult delivers on the main thread. loadDataSync adds the general
 * parameters and blocks the calling thread. It also reports failures through
 * ReportFailMessageHelper. A Boolean request tag decides whether the client's interceptor retries
 * I/O failures.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.vivo.hybrid.common.GlobalHolder;
import com.vivo.hybrid.common.analytics.ReportFailMessageHelper;
import com.vivo.hybrid.common.constant.ModelInfo;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.common.utils.FileUtils;
import com.vivo.hybrid.common.utils.UrlUtils;
import com.vivo.hybrid.sdk.HybridPlatformInfo;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class NetDataLoader<T> extends DataLoader<T> {

    /**
     * This is the total number of attempts, not the number of extra retries: with 3, proceed is
     * called at most three times.
     */
    private static final int MAX_RETRY_TIMES = 3;
    private static final String TAG = "NetDataLoader";
    private static final String COOKIES_NO = "0";
    /**
     * Key for OkHttp's typed request tag: requests built here set it to true only when retry is
     * set, and otherwise pass null, which leaves no tag.
     */
    private static final Class<Boolean> BOOLEAN_TYPE_RETRY_TAG = Boolean.class;
    private static final String KEY_NETWORK_REPORT_SOURCE = "NetDataLoader";
    /**
     * One static client serves every instance and subclass, so they share the connection pool and
     * the interceptor. An untagged request, or one whose tag is not true, is sent once; a request
     * tagged true gets up to MAX_RETRY_TIMES attempts.
     */
    protected static final OkHttpClient sNormalOkHttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                Object retryTag = request.tag(BOOLEAN_TYPE_RETRY_TAG);
                if (retryTag == null || !retryTag.equals(true)) {
                    // do not support retry.
                    LogUtils.d(TAG, "do not retry for url=" + request.url().toString());
                    return chain.proceed(request);
                } else {
                    LogUtils.d(TAG, "retry for url=" + request.url().toString());
                }

                // Trace with 3: attempts 0 and 1 fail, log and loop; attempt 2 fails with
                // retryTimes == 2 == MAX_RETRY_TIMES - 1 and rethrows, so the caller sees the last
                // IOException. Any exception other than IOException leaves at once, without retry.
                for (int retryTimes = 0; retryTimes < MAX_RETRY_TIMES; retryTimes++) {
                    try {
                        return chain.proceed(request);
                    } catch (IOException e1) {
                        LogUtils.d(TAG, "call catch io exception. retryTimes=" + retryTimes
                                + " errMsg=" + e1.getMessage());
                        if (retryTimes == MAX_RETRY_TIMES - 1) {
                            LogUtils.d(TAG, "call last time , throw io exception. url=" + request.url());
                            throw e1;
                        }
                        LogUtils.d(TAG, "call try " + retryTimes + " times , url=" + request.url());
                    }
                }
                // The last attempt either returns or throws, so this line is reached only when
                // MAX_RETRY_TIMES is 0 and the loop never runs.
                return null;
            }).build();
    private Handler mHandler;

    public NetDataLoader(Context context) {
        super(context);
        // Bound to the main looper, so onResult delivers callbacks on the main thread even though
        // OkHttp calls back on its own worker thread.
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * 加载数据
     *
     * @param url        the url
     * @param paramMap   请求的参数
     * @param parser     数据转换
     * @param callback   加载结果回调
     * @param httpMethod 请求方式
     */
    @Override
    public void loadData(String url, Map<String, String> paramMap, DataParser<T> parser,
                         DataLoadedCallback<T> callback, int httpMethod) {
        // A null map is replaced because appendParams writes into it. A map passed in is changed
        // in place, so the caller sees the added keys and loses REQUEST_TYPE.
        Map<String, String> params = paramMap;
        if (params == null) {
            params = new HashMap<>();
        }
        appendParams(mContext, params);
        loadNetData(url, params, parser, callback, httpMethod, false);
    }

    @Override
    public LoadResult<T> loadDataSync(String url, Map<String, String> paramMap, DataParser<T> parser) {
        Map<String, String> params = paramMap;
        if (params == null) {
            params = new HashMap<>();
        }
        // Unlike loadData, this always adds the general set; a REQUEST_TYPE entry is neither acted
        // on nor removed, and it stays in the map.
        appendGreneralParams(mContext, params);
        return loadNetDataSync(url, params, parser, false);
    }

    public static void appendParams(Context context, Map<String, String> params) {
        // REQUEST_TYPE is a control key, not a request parameter. GLOBAL_SEARCH selects the global
        // search set, any other value adds nothing, and the key is removed in both cases. Without
        // the key, the general set is added.
        String requestType = params.containsKey("REQUEST_TYPE") ? params.get("REQUEST_TYPE") : "";
        if (params.containsKey("REQUEST_TYPE")) {
            switch (requestType) {
                case "GLOBAL_SEARCH":
                    appendGlobalSearchParams(context, params);
                    break;
                default:
                    break;
            }
            params.remove("REQUEST_TYPE");
        } else {
            appendGreneralParams(context, params);
        }
    }

    public static void appendGlobalSearchParams(Context context, Map<String, String> params) {
        if (params == null) {
            return;
        }
        final String model = ModelInfo.MODEL;
        final long elapsedTime = SystemClock.elapsedRealtime();
        params.put("imei", DeviceUtils.getAppImei(context));
        // On API levels above 28, the imei value just written is overwritten with the VAID, and
        // OAID, VAID and AAID are added. On 28 or lower, only the getAppImei value is sent.
        if (Build.VERSION.SDK_INT > 28) {
            params.put("imei", DeviceUtils.getVAID(context));
            params.put("oaid", DeviceUtils.getOAID(context));
            params.put("vaid", DeviceUtils.getVAID(context));
            params.put("aaid", DeviceUtils.getAAID(context));
        }
        // Unlike the general set, this one sends a wall-clock timestamp, the SDK level as
        // adrVersion, and the platform package version as rpkAppVersion, with no screen or network
        // fields.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("model", model);
        params.put("adrVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("sysVersion", DeviceUtils.getBuildNumber());
        params.put("elapsedtime", String.valueOf(elapsedTime));
        params.put("rpkAppVersion", String.valueOf(GlobalHolder.getHybridInfo(context).getPkgVersionCode()));
    }

    /**
     * Uses the same identifier rule as the global search set, plus OS version, platform package
     * and version details, screen size and connection type. Keys already in the map with these
     * names are overwritten.
     */
    public static void appendGreneralParams(Context context, Map<String, String> params) {
        if (params == null) {
            return;
        }
        final String model = ModelInfo.MODEL;
        final long elapsedTime = SystemClock.elapsedRealtime();
        params.put("imei", DeviceUtils.getAppImei(context));
        if (Build.VERSION.SDK_INT > 28) {
            params.put("imei", DeviceUtils.getVAID(context));
            params.put("oaid", DeviceUtils.getOAID(context));
            params.put("vaid", DeviceUtils.getVAID(context));
            params.put("aaid", DeviceUtils.getAAID(context));
        }
        params.put("model", model);
        params.put("build_number", DeviceUtils.getBuildNumber());
        params.put("elapsedtime", String.valueOf(elapsedTime));
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("an", Build.VERSION.RELEASE);
        params.put("platPkgName", context.getPackageName());
        HybridPlatformInfo hybridPlatformInfo = GlobalHolder.getHybridInfo(context);
        params.put("platApkVer", String.valueOf(hybridPlatformInfo.getPkgVersionCode()));
        params.put("platApkVerName", hybridPlatformInfo.getPkgVersionName());
        params.put("plateformVersion", String.valueOf(hybridPlatformInfo.getPlatformVersionCode()));
        params.put("plateformVersionName", hybridPlatformInfo.getPlatformVersionName());
        // Sent as width_height; a 1080 by 2400 screen gives "1080_2400".
        params.put("screensize", DeviceUtils.getScreenWidth(context) + "_" + DeviceUtils.getScreenHeight(context));
        params.put("nt", DeviceUtils.getConnectionType(context));
    }

    /**
     * 负责请求网络的方法
     *
     * @param url        the url
     * @param paramMap   请求的参数
     * @param parser     the data parser
     * @param callback   加载数据的回调
     * @param httpMethod 请求方式
     */
    protected void loadNetData(final String url, Map<String, String> paramMap, final DataParser<T> parser,
                               final DataLoadedCallback<T> callback, final int httpMethod, boolean retry) {
        String finalUrl = null;
        long networkTx = 0;

        // Each load is reported to the registered listener with the unencrypted url and request
        // type 1 before the request is built; with no listener this does nothing.
        NetworkReportListenerManager.getInstance().networkReport(KEY_NETWORK_REPORT_SOURCE, url, 1);
        Request request;

        // 1 is a POST request, anything else is sent as GET
        if (httpMethod == 1) {
            // For POST only the bare URL is encrypted; the parameters are encrypted separately and
            // sent in the form body.
            finalUrl = SecuritySdkManager.aesEncryptUrl(url);
            Map<String, String> postParams = SecuritySdkManager.aesEncryptPostParams(paramMap);
            FormBody.Builder formBody = new FormBody.Builder();
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                // addEncoded adds the pairs without percent-encoding them again; null values are
                // sent as empty strings.
                formBody.addEncoded(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request = new Request.Builder()
                    .url(finalUrl)
                    .tag(BOOLEAN_TYPE_RETRY_TAG, retry ? true : null)
                    .post(formBody.build())
                    .build();
            try {
                // Bytes sent are the form body's length; if reading it throws, the count stays 0.
                networkTx = request.body().contentLength();
            } catch (IOException e) {
                LogUtils.e(TAG, "Failed to get request content length.", e);
            }
        } else {
            // For GET the parameters are appended first and then the whole URL is encrypted, so
            // the query travels inside the encrypted URL.
            String requestUrl = UrlUtils.addParams(url, paramMap);
            finalUrl = SecuritySdkManager.aesEncryptUrl(requestUrl);
            request = new Request.Builder()
                    .url(finalUrl)
                    .tag(BOOLEAN_TYPE_RETRY_TAG, retry ? true : null)
                    .get()
                    .build();
            // For GET the bytes sent are taken as the final URL's length in the default charset;
            // headers are not counted.
            networkTx = request.url().toString().getBytes().length;
        }

        final String finalUrlTemp = finalUrl;
        final long finalNetworkTx = networkTx;
        sNormalOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LoadResult<T> loadResult = new LoadResult<>();
                loadResult.setRequestUrl(finalUrlTemp);
                loadResult.setResultCode(LoadResult.ERR_NETWORK);
                loadResult.setException(e);
                onResult(url, finalUrlTemp, callback, loadResult);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int responseCode = response.code();
                LoadResult<T> loadResult = new LoadResult<>();
                loadResult.setRequestUrl(finalUrlTemp);
                // At first this holds the HTTP status; for 200 it is later replaced by SUCCESS or
                // by an ERR_ code.
                loadResult.setResultCode(responseCode);

                // A status such as 404 stays as the result code, which is not SUCCESS (0), so the
                // callback's onFailure gets it with no body read and no exception.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    onResult(url, finalUrlTemp, callback, loadResult);
                    FileUtils.closeQuietly(response);
                    return;
                }

                boolean needToReport = false;
                try {
                    ResponseBody body = response.body();
                    String data = body.string();
                    long responseBytes = 0;
                    try {
                        // Measured on the raw body before decryption, so it counts the bytes
                        // actually received.
                        responseBytes = data.getBytes().length;
                        data = SecuritySdkManager.aesDecryptResponse(data);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "decrypt data failed. " + e);
                        needToReport = true;
                    }
                    loadResult.setNetworkTx(finalNetworkTx);
                    loadResult.setNetworkRx(responseBytes);

                    loadResult.setOriginData(data);

                    // With a null parser only the raw body is kept, and the result is still
                    // SUCCESS.
                    if (null != parser) {
                        T t = parser.parseData(data);
                        loadResult.setData(t);
                        // Read after parseData, which is where the parser sets its paging fields.
                        loadResult.setHasNextPage(parser.hasNextPage());
                        loadResult.setCurrentPageIndex(parser.getCurrentPage());
                    }
                    loadResult.setResultCode(LoadResult.SUCCESS);
                } catch (IOException e) {
                    loadResult.setException(e);
                    loadResult.setResultCode(LoadResult.ERR_IO);
                } catch (JSONException e) {
                    loadResult.setException(e);
                    if (!needToReport) {
                        loadResult.setResultCode(LoadResult.ERR_PARSE);
                    } else {
                        loadResult.setResultCode(LoadResult.ERR_DECRYPT);
                    }
                } catch (ServerException e) {
                    loadResult.setException(e);
                    loadResult.setResultCode(LoadResult.ERR_SERVER);
                } finally {
                    // Closes the response on every path through the try, including the caught
                    // exceptions.
                    FileUtils.closeQuietly(response);
                }
                onResult(url, finalUrlTemp, callback, loadResult);
            }
        });
    }


    /**
     * Logs the outcome, posts the callback to the main thread, and returns the same result at
     * once. The synchronous path relies on this return and passes a null callback, so for it only
     * the logging has an effect.
     */
    protected LoadResult<T> onResult(String sourceUrl, final String url, final DataLoadedCallback<T> callback,
                                     final LoadResult<T> loadResult) {

        final int resultCode = loadResult.getResultCode();
        final Exception exception = loadResult.getException();

        if (null == exception) {
            // The encrypted final URL is logged only when debug logging is on; otherwise the
            // original source URL is logged.
            LogUtils.i(TAG, "onResult, resultCode = " + resultCode + ", url = "
                    + (LogUtils.isDebug() ? url : sourceUrl));
        } else {
            LogUtils.e(TAG, "onResult, resultCode = " + resultCode + ", url = "
                    + (LogUtils.isDebug() ? url : sourceUrl), exception);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    // Any code other than SUCCESS, whether an HTTP status or an ERR_ value, goes
                    // to onFailure.
                    if (resultCode != LoadResult.SUCCESS) {
                        callback.onFailure(loadResult);
                    } else {
                        callback.onSuccess(loadResult);
                    }
                }
            }
        });
        return loadResult;
    }


    /**
     * Always sends GET and blocks the calling thread. Unlike the asynchronous path, it does not
     * fill in the paging or traffic fields.
     */
    protected LoadResult<T> loadNetDataSync(String url, Map<String, String> map, DataParser<T> parser, boolean retry) {

        NetworkReportListenerManager.getInstance().networkReport(KEY_NETWORK_REPORT_SOURCE, url, 1);

        String requestUrl = UrlUtils.addParams(url, map);
        String finalUrl = SecuritySdkManager.aesEncryptUrl(requestUrl);
        Request request = new Request.Builder()
                .url(finalUrl)
                .tag(BOOLEAN_TYPE_RETRY_TAG, retry ? true : null)
                .get()
                .build();

        Call call = sNormalOkHttpClient.newCall(request);

        LoadResult<T> loadResult = new LoadResult<>();
        loadResult.setRequestUrl(finalUrl);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            loadResult.setException(e);
            loadResult.setResultCode(LoadResult.ERR_NETWORK);
        }

        // Failures before a response are reported with ERR_NETWORK, an empty token and a null
        // exception argument. rpkPkg comes from the request parameters and is null when absent.
        if (response == null || loadResult.getResultCode() == LoadResult.ERR_NETWORK) {
            String rpkPkg = map.get("rpkPkg");
            String token = "";
            final int TOKEN_FAIL = LoadResult.ERR_NETWORK;
            ReportFailMessageHelper.reportLoadRpkInfoFailed(mContext, TOKEN_FAIL, rpkPkg, token, loadResult, null);
            return onResult(url, finalUrl, null, loadResult);
        }

        int responseCode = response.code();
        loadResult.setResultCode(responseCode);

        // Returns before the report further down, so non-200 HTTP statuses are not reported by
        // this method.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            if (response != null) {
                response.close();
            }
            return onResult(url, finalUrl, null, loadResult);
        }

        boolean needToReport = false;
        try {
            String originData = response.body().string();
            try {
                // The same decryption rule as the asynchronous path: on failure the raw text is
                // parsed, and a JSONException becomes ERR_DECRYPT.
                originData = SecuritySdkManager.aesDecryptResponse(originData);
            } catch (Exception e) {
                LogUtils.e(TAG, "decrypt data failed. " + e);
                needToReport = true;
            }
            loadResult.setOriginData(originData);

            if (null != parser) {
                T data = parser.parseData(originData);
                loadResult.setData(data);
            }
            loadResult.setResultCode(LoadResult.SUCCESS);
        } catch (IOException e) {
            loadResult.setException(e);
            loadResult.setResultCode(LoadResult.ERR_IO);
        } catch (JSONException e) {
            loadResult.setException(e);
            if (!needToReport) {
                loadResult.setResultCode(LoadResult.ERR_PARSE);
            } else {
                loadResult.setResultCode(LoadResult.ERR_DECRYPT);
            }
        } catch (ServerException e) {
            loadResult.setException(e);
            loadResult.setResultCode(LoadResult.ERR_SERVER);
        } finally {
            if (response != null) {
                response.close();
            }
        }

        // Reached only after a 200 response; every outcome except SUCCESS is reported.
        boolean loadRpkFailed = true;
        if (loadResult.getResultCode() == 0) {
            loadRpkFailed = false;
        }

        if (loadRpkFailed) {
            String rpkPkg = map.get("rpkPkg");
            String token = "";
            // failures after a response are reported with an offset of 100000000
            final int errorCode = loadResult.getResultCode() + 100000000;
            ReportFailMessageHelper.reportLoadRpkInfoFailed(
                    mContext, errorCode, rpkPkg, token, loadResult, loadResult.getException());
        }
        return onResult(url, finalUrl, null, loadResult);
    }
}
