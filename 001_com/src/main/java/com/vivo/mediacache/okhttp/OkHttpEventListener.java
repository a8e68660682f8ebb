package com.vivo.mediacache.okhttp;

import com.vivo.mediacache.ProxyCacheConstants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Passes the stages of a request for url to its IHttpListener (if any) as network message codes.
 */
public final class OkHttpEventListener extends EventListener {
    private final String url;
    private final IHttpListener listener;

    public OkHttpEventListener(String url, IHttpListener listener) {
        this.url = url;
        this.listener = listener;
    }

    private void notify(int what) {
        if (listener != null) {
            listener.onHttpEvent(url, what);
        }
    }

    @Override
    public void callStart(Call call) {
        notify(ProxyCacheConstants.MSG_NETWORK_REQUEST_START);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        notify(ProxyCacheConstants.MSG_NETWORK_DNS_START);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        notify(ProxyCacheConstants.MSG_NETWORK_DNS_END);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        notify(ProxyCacheConstants.MSG_NETWORK_CONNECT_START);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        notify(ProxyCacheConstants.MSG_NETWORK_CONNECT_END);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        notify(ProxyCacheConstants.MSG_NETWORK_CONNECT_FAILED);
    }

    @Override
    public void responseHeadersStart(Call call) {
        notify(ProxyCacheConstants.MSG_NETWORK_RESPONSE_HEADER_START);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        notify(ProxyCacheConstants.MSG_NETWORK_RESPONSE_HEADER_END);
    }

    @Override
    public void responseBodyStart(Call call) {
        notify(ProxyCacheConstants.MSG_NETWORK_RESPONSE_BODY_START);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        notify(ProxyCacheConstants.MSG_NETWORK_RESPONSE_BODY_END);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        notify(ProxyCacheConstants.MSG_NETWORK_FAILED);
    }
}
