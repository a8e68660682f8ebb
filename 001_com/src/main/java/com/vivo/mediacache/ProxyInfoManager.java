package com.vivo.mediacache;

import android.text.TextUtils;

import java.net.Proxy;

/**
 * The proxy the cache's requests go through, when one is set: its Proxy and the value sent as
 * Proxy-Authorization.
 */
public final class ProxyInfoManager {
    private static final ProxyInfoManager INSTANCE = new ProxyInfoManager();
    private volatile Proxy mProxy;
    private volatile String mProxyAuthInfo;

    public static ProxyInfoManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldUseProxy(String url) {
        return mProxy != null && mProxy.type() != Proxy.Type.DIRECT && !TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public String getProxyAuthInfo(String url) {
        return mProxyAuthInfo == null ? "" : mProxyAuthInfo;
    }
}
