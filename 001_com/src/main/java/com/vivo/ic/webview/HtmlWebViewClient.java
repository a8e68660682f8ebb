package com.vivo.ic.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The page client of {@link CommonWebView}: it reports loading to the view's {@link WebCallBack},
 * opens the schemes of {@link #getSchemeMaps} in other apps, writes the account cookies of each page
 * it starts, and exposes the app functions of {@link CommonJsBridge} to the page as
 * {@link #JS_NAME}.
 */
public class HtmlWebViewClient extends WebViewClient implements CommonJsBridge {

    /** The name under which pages reach login, share and webViewFull. */
    public static final String JS_NAME = "AppWebClient";

    protected final Context mContext;
    protected final IBridge mBridge;
    protected CommonWebView mCommonWebView;
    private final CommonJsBridge mJsBridge;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this(context, bridge, webView, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        mContext = context;
        mBridge = bridge;
        mCommonWebView = webView;
        mJsBridge = jsBridge != null ? jsBridge : buildJsInterface();
        if (webView != null) {
            webView.addJavascriptInterface(new JsFunctions(mJsBridge), JS_NAME);
        }
    }

    /** The app functions the page reaches; this client's own by default. */
    protected CommonJsBridge buildJsInterface() {
        return this;
    }

    private WebCallBack callBack(WebView view) {
        return view instanceof CommonWebView ? ((CommonWebView) view).getWebCallBack() : null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        setBaseCookies(url);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onReceiverdError(failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    /**
     * The screen decides first; then a scheme of {@link #getSchemeMaps} opens in the app that takes
     * its action; web links stay in the view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebCallBack callBack = callBack(view);
        if (callBack != null && (callBack.shouldOverrideUrlLoading(view, url) || callBack.shouldHandleUrl(url))) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String action = uri.getScheme() == null ? null : getSchemeMaps().get(uri.getScheme());
        if (action == null) {
            return false;
        }
        try {
            Intent intent = new Intent(action, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("HtmlWebViewClient", "no app for " + uri.getScheme());
        }
        return true;
    }

    /** The schemes opened outside the view, each with the action of its intent. */
    protected HashMap<String, String> getSchemeMaps() {
        HashMap<String, String> schemes = new HashMap<>();
        schemes.put("tel", Intent.ACTION_DIAL);
        schemes.put("mailto", Intent.ACTION_SENDTO);
        schemes.put("sms", Intent.ACTION_SENDTO);
        return schemes;
    }

    /** Writes the account cookies for the page's url. */
    public void setBaseCookies(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        HashMap<String, String> cookies = new HashMap<>();
        if (isLogin()) {
            cookies.put("openid", getOpenId());
            cookies.put("token", getToken());
            cookies.put("username", getUserName());
            cookies.put("ufsid", getUfsid());
        }
        cookies.put("imei", getImei());
        cookies.put("oaid", getOaid());
        cookies.put("vaid", getVaid());
        cookies.put("aaid", getAaid());
        cookies.put("elapsedtime", getElapsedtime());
        Map<String, String> extra = getExtraCookies();
        if (extra != null) {
            cookies.putAll(extra);
        }
        String value = getValueForCookies(cookies);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : value.split("; ")) {
            cookieManager.setCookie(url, cookie);
        }
    }

    public String getValueForCookies(HashMap<String, String> cookies) {
        return buildCookies(cookies);
    }

    /** "name=value" pairs joined by "; ", leaving out empty values. */
    protected String buildCookies(HashMap<String, String> cookies) {
        StringBuilder sb = new StringBuilder();
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    protected Map<String, String> getExtraCookies() {
        return null;
    }

    public boolean isLogin() {
        return false;
    }

    public String getOpenId() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUfsid() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getVaid() {
        return "";
    }

    public String getAaid() {
        return "";
    }

    public String getElapsedtime() {
        return String.valueOf(android.os.SystemClock.elapsedRealtime());
    }

    @Override
    public void login(String jsonString, String callBackFuncID) {
    }

    @Override
    public void share(String jsonString, String callBackFuncID) {
    }

    @Override
    public void webViewFull(String jsonString, String callBackFuncID) {
    }

    /** The page's side of {@link CommonJsBridge}; calls run on the main thread. */
    private final class JsFunctions {
        private final CommonJsBridge target;

        JsFunctions(CommonJsBridge target) {
            this.target = target;
        }

        @JavascriptInterface
        public void login(String jsonString, String callBackFuncID) {
            post(() -> target.login(jsonString, callBackFuncID));
        }

        @JavascriptInterface
        public void share(String jsonString, String callBackFuncID) {
            post(() -> target.share(jsonString, callBackFuncID));
        }

        @JavascriptInterface
        public void webViewFull(String jsonString, String callBackFuncID) {
            post(() -> target.webViewFull(jsonString, callBackFuncID));
        }

        private void post(Runnable r) {
            if (mCommonWebView != null) {
                mCommonWebView.post(r);
            } else {
                r.run();
            }
        }
    }
}
