/*
 * Wraps one OkHttp request to a URL. The constructor stores the options and at once builds this
 * connection's client and request builder. The getters then read length and type metadata from the
 * response field once it holds a reply. Each getter returns -1 or null when there is no response
 * or when its status is neither 200 nor 206.
 */
package com.vivo.mediacache.okhttp;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.ProxyInfoManager;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * 封装okhttp客户端
 *
 */
public final class OkHttpConnection {
    private final HashMap<String, String> headers;
    private final int readTimeout;
    private final int connTimeout;
    private final boolean ignoreCert;
    private final boolean useHead;
    private final boolean supportHttp2;
    private final boolean supportProxy;
    private IHttpListener listener;
    String url;
    Response response;

    Request.Builder requestBuilder;
    int retryCount = 0;
    private OkHttpClient.Builder clientBuilder;
    OkHttpClient client;

    public OkHttpConnection(String url, HashMap<String, String> headerMap, int readOutTime,
            int connTimeOut, boolean ignoreCert, boolean useHead, boolean supportHttp2,
            boolean supportProxy, IHttpListener listener) {
        this.url = url;
        this.headers = headerMap;
        this.readTimeout = readOutTime;
        this.connTimeout = connTimeOut;
        this.ignoreCert = ignoreCert;
        this.useHead = useHead;
        this.supportHttp2 = supportHttp2;
        this.supportProxy = supportProxy;
        this.listener = listener;
        buildClient();
    }

    /**
     * 构建客户端和请求
     *
     */
    final void buildClient() {
        // newBuilder starts from the shared singleton client's configuration, so the settings
        // below apply only to this connection's client.
        clientBuilder = OkHttpClientHolder.SingletonHolder.INSTANCE.okHttpClient.newBuilder();

        clientBuilder.eventListener(new OkHttpEventListener(url, listener));

        // Both timeouts are interpreted in seconds.
        clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(connTimeout, TimeUnit.SECONDS);

        // HTTP2
        List<Protocol> protocols = supportHttp2 ? Util.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1) : Util.immutableList(Protocol.HTTP_1_1);
        clientBuilder.protocols(protocols);

        // Without proxy support the system proxy is bypassed, but the ProxyInfoManager branch
        // below can still set a proxy, and the later call wins.
        if (!supportProxy) {
            clientBuilder.proxy(Proxy.NO_PROXY);
        }

        // With useHead the request uses HEAD, which fetches the headers without a body.
        requestBuilder = useHead ? new Request.Builder().url(url).head() : new Request.Builder().url(url);

        // 代理处理
        if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            clientBuilder.proxy(ProxyInfoManager.getInstance().getProxy());
            requestBuilder.addHeader("Proxy-Authorization",
                    ProxyInfoManager.getInstance().getProxyAuthInfo(url));
        }

        // addHeader appends rather than replaces, so a name that was already added is sent twice.
        if (headers != null) {
            for (Map.Entry<String, String> next : headers.entrySet()) {
                requestBuilder.addHeader(next.getKey(), next.getValue());
            }
        }

        // 证书验证处理
        if (HttpUrl.parse(url).isHttps() && ignoreCert) {
            TrustAllCertificatesManager trustManager = new TrustAllCertificatesManager();
            SSLSocketFactory factory = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] { trustManager }, null);
                factory = sslContext.getSocketFactory();
            } catch (Exception e) {
                LogEx.w("OkHttpControl", "Create SSLSocketFactory failed");
            }
            if (factory != null) {
                clientBuilder.sslSocketFactory(factory, trustManager);
            }
            clientBuilder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
        }
        client = clientBuilder.build();
    }

    public final long getContentLength() {
        if (response == null) {
            return -1;
        }
        if ((response.code() != HttpURLConnection.HTTP_OK) && (response.code() != HttpURLConnection.HTTP_PARTIAL)) {
            return -1;
        }
        String contentLength = response.header("content-length");
        if (TextUtils.isEmpty(contentLength)) {
            return -1;
        }
        // Parses the header as a decimal count; for example, content-length: 1024 yields 1024.
        return Long.parseLong(contentLength);
    }

    /**
     * 下载内容类型
     *
     */
    public final String getContentType() {
        if (response == null) {
            return null;
        }
        if ((response.code() != HttpURLConnection.HTTP_OK) && (response.code() != HttpURLConnection.HTTP_PARTIAL)) {
            return null;
        }
        return response.header("content-type");
    }

    /**
     * 解析Content-Range得到数据总长度
     *
     */
    public final long getRangeTotalLength() {
        if (response == null) {
            return -1;
        }
        if ((response.code() != HttpURLConnection.HTTP_OK) && (response.code() != HttpURLConnection.HTTP_PARTIAL)) {
            return -1;
        }
        String rangeLength = response.header("Content-Range");
        if (TextUtils.isEmpty(rangeLength)) {
            return -1;
        }
        // The total is the text after the last slash: bytes 0-99/1000 yields 1000. A trailing
        // slash yields -1, and an asterisk fails to parse and also yields -1.
        int lastPos = rangeLength.lastIndexOf("/");
        if (lastPos == -1 || (lastPos + 1 >= rangeLength.length())) {
            return -1;
        }
        String totalStr = rangeLength.substring(lastPos + 1).trim();
        try {
            return Long.parseLong(totalStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
