/*
 * Sends one HTTP DNS query as a GET and returns the response body as a string for the provider
 * subclasses to parse. All providers share one lazily built static OkHttpClient. That client
 * accepts a TLS peer only if its hostname is one of the configured DNS server IPs. Each call adds
 * a second check that the certificate also matches the host passed in.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * httpdns请求实现
 */
public class HttpDnsRequest {
    private static OkHttpClient sClient;

    protected String doSendRequest(String url, String host, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) throws IOException {
        // The first call fixes the 3-second connect and read timeouts for every later request.
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    // 设置连接超时
                    .connectTimeout(3L, TimeUnit.SECONDS)
                    // 设置读取数据超时
                    .readTimeout(3L, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return verifyHttpDnsDomain(s);
                        }
                    }).build();
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                    .addHeader("Host", host)
                    .get().build();
            // The certificate must also name the host the lookup is sent for (its Host header).
            final HostnameVerifier domainVerifier = sClient.hostnameVerifier();
            // newBuilder derives a client that keeps the shared client's settings and adds the
            // per-call check. OkHostnameVerifier matches the certificate against host, not against
            // the URL's IP.
            Response response = sClient.newBuilder().hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return domainVerifier.verify(s, sslSession) && OkHostnameVerifier.INSTANCE.verify(host, sslSession);
                }
            }).build().newCall(request).execute();
            // The response code is recorded before the body is read. Non-2xx bodies are still
            // returned to the parser.
            dnsMonitorDataInfoManager.setHttpDnsResponseCode(response.code());
            return response.body().string();
        } catch (Exception e) {
            // Every failure, including a malformed URL, reaches the providers as an IOException.
            throw new IOException(e);
        }
    }

    /**
     * When the server list is null or empty this returns false, so every HTTPS handshake is
     * rejected.
     */
    private boolean verifyHttpDnsDomain(String domain) {
        ArrayList<String> serverIpList = HttpDnsConfig.getInstance().getServerIpList();
        if (serverIpList != null && serverIpList.size() > 0) {
            return serverIpList.contains(domain);
        }
        return false;
    }
}
