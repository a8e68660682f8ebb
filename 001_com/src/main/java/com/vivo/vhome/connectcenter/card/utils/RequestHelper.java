/*
 * Fetches a URL over HTTP GET with a shared OkHttp client and hands the raw response bytes, or
 * null on any failure, to a caller-supplied callback. downloadSplashFile starts a timer and calls
 * doGet, which builds the query string and headers and enqueues the call on the client from
 * getsClient. OkHttp then runs the anonymous Callback on its own thread, which logs elapsed time
 * and reduces every outcome to one onResponse call. The client is a lazily created static shared
 * by all requests.
 */
package com.vivo.vhome.connectcenter.card.utils;

import android.content.Context;
import android.os.SystemClock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 请求封装工具类
 */
public class RequestHelper {

    private static final String TAG = "RequestHelper";
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * Set on the first getsClient call and never cleared, so every request shares one client and
     * its connection pool.
     */
    private static OkHttpClient sClient;

    /**
     * Built once and reused.
     */
    public static OkHttpClient getsClient(Context context) {
        if (sClient == null) {
            // Every URI resolves to NO_PROXY, so requests go direct even when the system has a
            // proxy set; connect and read each time out after 10 seconds, and OkHttp may retry a
            // failed connection.
            sClient = new OkHttpClient().newBuilder()
                    .proxySelector(new ProxySelector() {
                        @Override
                        public List<Proxy> select(URI uri) {
                            return Collections.singletonList(Proxy.NO_PROXY);
                        }

                        @Override
                        public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {

                        }
                    })
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }

        return sClient;
    }

    /**
     * get请求
     * @param url url
     * @param headers 请求头的键值集合
     * @param map 请求的键值集合
     * @param callback 回调
     */
    private static void doGet(final Context context, String url, Map<String, Object> headers, Map<String, Object> map, Callback callback) {
        // url must be a valid http or https URL: HttpUrl.parse returns null otherwise, and
        // newBuilder then throws on the caller's thread before any callback is set up.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Values are sent in their toString form and URL-encoded by the builder, so map
                // values must be non-null.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }

        Request.Builder headerBuilder = new Request.Builder().url(urlBuilder.build());
        // The version code header is set to 100 first; an entry with the same name in headers
        // replaces it, because header() overwrites rather than appends.
        headerBuilder.header(ServerConstants.P_VERCODE, String.valueOf(100));
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                headerBuilder.header(entry.getKey(), entry.getValue().toString());
            }
        }
        Request request = headerBuilder.build();
        Call call = getsClient(context).newCall(request);
        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
        // caller's.
        call.enqueue(callback);
    }


    /**
     * 根据链接下载文件
     * @param context 上下文
     * @param url url
     * @param callBack 回调
     */
    public static void downloadSplashFile(Context context, String url, final IRequestResponseCallback<byte[]> callBack) {
        // elapsedRealtime is monotonic, so the logged durations are not affected by wall-clock
        // changes.
        final long time = SystemClock.elapsedRealtime();
        doGet(context, url, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VPluginLog.v(TAG, "[downloadSplashFile-onFailure] time:" + (SystemClock.elapsedRealtime() - time) + ", ex:", e);
                callBack.onResponse(null);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long elapsed = SystemClock.elapsedRealtime() - time;
                // Each branch calls callBack exactly once, passing null for every failure, so the
                // caller only has to test for null.
                if (response == null) {
                    VPluginLog.v(TAG, "[downloadSplashFile-onResponse] response is null, time:" + elapsed);
                    callBack.onResponse(null);
                } else if (response.body() == null) {
                    VPluginLog.v(TAG, "[downloadSplashFile-onResponse] body is null, time:" + elapsed);
                    callBack.onResponse(null);
                } else if (response.isSuccessful()) {
                    byte[] result;
                    try {
                        // bytes() reads the whole body into memory and closes it.
                        result = response.body().bytes();
                    } catch (IOException e) {
                        VPluginLog.v(TAG, "[downloadSplashFile-onResponse] read failed, time:" + elapsed + ", ex:", e);
                        callBack.onResponse(null);
                        return;
                    }
                    callBack.onResponse(result);
                } else {
                    VPluginLog.e(TAG, "response code = " + response.code());
                    // The unread body is closed here to release its connection.
                    response.body().close();
                    callBack.onResponse(null);
                }
            }
        });
    }


    /**
     * 回调
     * @param <T> 返回类型
     */
    public interface IRequestResponseCallback<T> {
        /**
         * 返回的信息
         * @param t 返回内容
         */
        void onResponse(T t);
    }

}
