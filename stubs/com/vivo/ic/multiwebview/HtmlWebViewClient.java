package com.vivo.ic.multiwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the multi-kernel web view SDK's page client (the SDK is not served by any
 * registry): sets the base cookies of each page it starts, reports loading to the web view's page
 * callback, lets the callback take links, and exposes the page bridge under "AppWebClient".
 */
public class HtmlWebViewClient extends WebViewClient {
    public static final String JS_NAME = "AppWebClient";

    protected final Context mContext;
    protected final CommonWebView mCommonWebView;

    public HtmlWebViewClient(Context context, CommonWebView bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        mContext = context;
        mCommonWebView = webView;
        jsBridge.mWebView = webView;
        webView.addJavascriptInterface(jsBridge, JS_NAME);
    }

    private WebCallBack callBack() {
        return mCommonWebView.getWebCallBack();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        setBaseCookies(url);
        if (callBack() != null) {
            callBack().onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (callBack() != null) {
            callBack().onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (callBack() != null) {
            callBack().onReceiverdError(String.valueOf(errorCode));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebCallBack callBack = callBack();
        if (callBack != null && callBack.shouldHandleUrl(url)) {
            return callBack.shouldOverrideUrlLoading(view, url);
        }
        return false;
    }

    /** Sets each base cookie on the page's url (http and https pages only). */
    public void setBaseCookies(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        HashMap<String, String> cookies = getBaseCookies();
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
            }
        }
        String value = getValueForCookies(cookies);
        if (!TextUtils.isEmpty(value)) {
            cookieManager.setCookie(url, value);
        }
    }

    /** The device and account values pages may read. */
    protected HashMap<String, String> getBaseCookies() {
        HashMap<String, String> cookies = new HashMap<>();
        if (isLogin()) {
            cookies.put("openid", getOpenId());
            cookies.put("token", getToken());
            cookies.put("username", getUserName());
        }
        cookies.put("imei", getImei());
        cookies.put("ufsid", getUfsid());
        cookies.put("oaid", getOaid());
        cookies.put("vaid", getVaid());
        cookies.put("aaid", getAaid());
        cookies.put("elapsedtime", getElapsedtime());
        return cookies;
    }

    /** One more cookie string built from the base cookies; null for none. */
    public String getValueForCookies(HashMap<String, String> baseCookies) {
        return null;
    }

    public boolean isLogin() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getUfsid() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getVaid() {
        return null;
    }

    public String getAaid() {
        return null;
    }

    public String getElapsedtime() {
        return null;
    }
}
