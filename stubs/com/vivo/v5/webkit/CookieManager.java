package com.vivo.v5.webkit;

import android.webkit.ValueCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the V5 WebView engine's cookie store (com.vivo.v5.webkit; no registry serves the
 * engine); only the members the library's CookieManager calls. Cookies are kept in memory by URL,
 * with no expiry and no session tracking.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    private final Map<String, String> mCookies = new LinkedHashMap<>();
    private boolean mAcceptCookie = true;
    private boolean mAcceptFileSchemeCookies;

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAcceptCookie(boolean accept) {
        mAcceptCookie = accept;
    }

    public synchronized boolean acceptCookie() {
        return mAcceptCookie;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
    }

    public boolean acceptThirdPartyCookies(WebView webView) {
        return false;
    }

    public synchronized void setAcceptFileSchemeCookies(boolean accept) {
        mAcceptFileSchemeCookies = accept;
    }

    public synchronized void setCookie(String url, String value) {
        if (!mAcceptCookie || url == null || value == null) {
            return;
        }
        String old = mCookies.get(url);
        mCookies.put(url, old == null ? value : old + "; " + value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        setCookie(url, value);
        if (callback != null) {
            callback.onReceiveValue(mAcceptCookie);
        }
    }

    public synchronized String getCookie(String url) {
        return mCookies.get(url);
    }

    public synchronized boolean hasCookies() {
        return !mCookies.isEmpty();
    }

    public synchronized void removeAllCookie() {
        mCookies.clear();
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        boolean had = hasCookies();
        removeAllCookie();
        if (callback != null) {
            callback.onReceiveValue(had);
        }
    }

    public void removeSessionCookie() {
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    public void removeExpiredCookie() {
    }

    public void flush() {
    }
}
