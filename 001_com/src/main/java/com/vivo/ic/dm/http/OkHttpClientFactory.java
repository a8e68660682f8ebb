/*
 * Lazily builds and caches two shared OkHttp clients, one plain and one set up through SslHelper,
 * both using the read and connect timeouts from HttpDownloadBase. The getters are synchronized, so
 * concurrent first calls build only one client of each kind.
 */
package com.vivo.ic.dm.http;

import okhttp3.OkHttpClient;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class OkHttpClientFactory {

    private static OkHttpClient plainClient;

    /**
     * The proxy argument only matters on the first call; later calls return the cached client
     * whatever proxy they pass.
     */
    public synchronized static OkHttpClient getClient(Proxy proxy) {
        if (plainClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().
                    readTimeout(HttpDownloadBase.READ_TIMEOUT, TimeUnit.MILLISECONDS).
                    connectTimeout(HttpDownloadBase.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
            if(proxy != null) {
                // When a proxy is set, automatic redirects are turned off, so redirects come back
                // to the caller as ordinary 3xx responses.
                builder.proxy(proxy).followRedirects(false).followSslRedirects(false);
            }
            plainClient = builder.build();
        }
        return plainClient;
    }

    private static OkHttpClient sslClient;

    public synchronized static OkHttpClient getSslClient(Proxy proxy) {
        if (sslClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().
                    hostnameVerifier(SslHelper.hostnameVerifier).
                    readTimeout(HttpDownloadBase.READ_TIMEOUT, TimeUnit.MILLISECONDS).
                    connectTimeout(HttpDownloadBase.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);

            SSLSocketFactory sslFactory = SslHelper.createSslSocketFactory();
            // If SslHelper returns no factory, the builder keeps OkHttp's default socket factory.
            if (sslFactory != null) {
                builder.sslSocketFactory(sslFactory);
            }
            if(proxy != null) {
                builder.proxy(proxy).followRedirects(false).followSslRedirects(false);
            }
            sslClient = builder.build();
        }
        return sslClient;
    }
}
