/*
 * Sets up a web view with locked-down settings, a JS bridge, a page client and a chrome client,
 * and replaces failing top-level loads with bundled local error pages. initWebView runs from the
 * constructor and must build the bridge before the page client, which requires it. HTTP and SSL
 * errors on the main frame load an asset page. That page calls back through SslErrorJsBridge to
 * whitelist a host and retry, go back past error entries in history, or open the FAQ.
 * Render-process crashes are reported to the statistics provider and recovered from unless they
 * repeat too quickly. Subclasses customize behaviour through protected hooks such as
 * isAllowedHost, filterBaseCookies, onExitRequested and onInitFinished.
 */
package com.vivo.widget.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.vivo.hybrid.common.constant.Constants;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.ic.multiwebview.BuildInfo;
import com.vivo.ic.multiwebview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.webkit.GeolocationPermissions;
import com.vivo.ic.webkit.RenderProcessGoneDetail;
import com.vivo.ic.webkit.SslErrorHandler;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebHistoryItem;
import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebResourceResponse;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.brivirel.vcard.common.net.UserAgentHelper;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.component.view.webview.BaseWebViewClient;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.statistics.StatisticsProvider;

public class BaseWebview extends CommonWebView {

    private static final String TAG = "BaseWebview";

    /**
     * Local SSL error page; the query adds type, lang and showFaqBtn, and any history entry whose
     * original URL contains this string counts as an SSL error page.
     */
    private static final String SSL_ERROR_PAGE_URL = "file:///android_asset/hap/web/ssl/error/index.html";
    /**
     * The HTTP status code is appended directly after this prefix, followed by lang and
     * showFaqBtn; history matching uses contains on this prefix.
     */
    private static final String HTTP_ERROR_PAGE_URL_PREFIX =
            "file:///android_asset/hap/web/http/error/index.html?errorCode=";

    /**
     * Sent as the showFaqBtn query parameter to both error pages so the page can hide or show its
     * FAQ button.
     */
    protected boolean showFaqBtn = true;

    /**
     * 白名单列表，白名单内的https链接直接允许访问
     */
    protected static List<String> sslWhiteList;

    /**
     * URL of the last main-frame SSL error; ignoreSslError whitelists its host and reloads it, so
     * it must be set before the error page can be acted on.
     */
    private String lastSslErrorUrl;
    /**
     * URL handed to FAQ navigation; set when an HTTP or SSL error page replaces a page, and
     * cleared to an empty string on back navigation.
     */
    private String lastPageUrl;
    /**
     * crashCount and lastCrashTime hold the state that shouldRecoverFromCrash uses to limit
     * repeated recovery.
     */
    private int crashCount = 0;
    private long lastCrashTime = 0L;
    protected String pkgName;
    protected String rpkName;
    protected String rpkVersion;
    /**
     * Reported as broken_type and written to render-crash logs; no setter exists here, so it stays
     * UNKNOWN unless a subclass assigns it.
     */
    protected BaseWebViewClient.WebSourceType sourceType = BaseWebViewClient.WebSourceType.UNKNOWN;
    protected Constants.EngineType engineType = Constants.EngineType.QUICK_APP;
    protected String openSource;
    protected String openExtraInfo;
    protected CommonJsBridge jsBridge;
    protected HtmlWebViewClient webViewClient;
    protected HtmlWebChromeClient chromeClient;

    /**
     * initWebView runs inside this constructor, so hooks overridden by a subclass execute before
     * that subclass's own field initializers have run.
     */
    public BaseWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public BaseWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: initJsBridge must come before initWebViewClient, which throws if
     * jsBridge is null. The clients read mWebCallBack only when an event fires, so initCallBack
     * may run after them.
     */
    protected void initWebView() {
        setBackgroundColor(Color.WHITE);
        BuildInfo.setDebug(LogUtils.isDebug());
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            // JavaScript is enabled while password saving and all file-URL access are disabled, so
            // pages cannot read local files through file: URLs.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            try {
                // Removes these interface names from the page; a failure is only logged and setup
                // continues.
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                LogUtils.e(TAG, "initWebView: ", e);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content blocking is only set on API 21 and later, where this setting
                // exists.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Replaces the default user agent with the full string built by UserAgentHelper.
            webSettings.setUserAgentString(UserAgentHelper.getFullWebkitUserAgent());
        } else {
            LogUtils.i(TAG, "webSettings is null");
        }

        // 初始化 jsBridge
        initJsBridge();

        // 初始化 webViewClient 和 chromeClient
        initWebViewClient();
        initChromeClient();

        // 初始化 webView回调
        initCallBack();

        registerJsInterfaces();

        onInitFinished();
    }

    /**
     * 初始化webview的 回调事件
     */
    protected void initCallBack() {
        // Only shouldHandleUrl does work; every other callback is an empty default. For the three
        // deep-link checks it hands the URL to the system as a browsable VIEW intent.
        mWebCallBack = new WebCallBack() {
            @Override
            public boolean shouldHandleUrl(String url) {
                if (isWeixinPayUrl(url) || isAlipayUrl(url)
                        || isWtloginUrl(url)) {
                    try {
                        Intent deepLinkIntent = new Intent();
                        deepLinkIntent.setAction(Intent.ACTION_VIEW);
                        deepLinkIntent.setData(Uri.parse(url));
                        deepLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mContext.startActivity(deepLinkIntent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.i(TAG, "Fail to launch deeplink", e);
                    }
                    // Returns true even when no activity accepted the intent, so the web view
                    // never tries to load these schemes itself.
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public boolean onVideoStart(String s) {
                return false;
            }

            @Override
            public void onReceiverdError(String errorCode) {
            }

            @Override
            public void onBackToLastEmptyPage() {
            }

            @Override
            public void onGoBack() {
            }
        };
        setWebCallBack(mWebCallBack);
    }

    /**
     * WebChromeClient 初始化
     */
    protected void initChromeClient() {
        // Each override forwards to mWebCallBack when it implements WebViewEventListener and
        // otherwise uses the base behaviour; the instanceof check runs per event, so a listener
        // installed later through setWebCallBack still takes effect.
        chromeClient = new HtmlWebChromeClient(mContext) {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (mWebCallBack instanceof WebViewEventListener) {
                    ((WebViewEventListener) mWebCallBack).onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (mWebCallBack instanceof WebViewEventListener) {
                    return ((WebViewEventListener) mWebCallBack).onShowFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    builder.detectFileUriExposure();
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                super.onShowCustomView(view, requestedOrientation, callback);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mWebCallBack instanceof WebViewEventListener) {
                    ((WebViewEventListener) mWebCallBack).onShowCustomView(view, callback);
                } else {
                    super.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                // 退出全屏时
                if (mWebCallBack instanceof WebViewEventListener) {
                    ((WebViewEventListener) mWebCallBack).onHideCustomView();
                } else {
                    super.onHideCustomView();
                }
            }

        };
        setWebChromeClient(chromeClient);
    }

    /**
     * WebViewClient 初始化
     */
    protected void initWebViewClient() {
        if (jsBridge == null) {
            // Precondition: initJsBridge must already have run, because the page client is built
            // around this bridge.
            throw new RuntimeException("base webview init error: common jsBridge is null");
        }
        // Device identifier getters read from DeviceUtils on each call, while the account getters
        // return null and isLogin returns false, so no login data reaches pages.
        webViewClient = new HtmlWebViewClient(mContext, this, this, jsBridge) {
            @Override
            public String getElapsedtime() {
                return String.valueOf(SystemClock.elapsedRealtime());
            }

            @Override
            public String getImei() {
                return DeviceUtils.getAppImei(mContext);
            }

            @Override
            public String getUfsid() {
                return DeviceUtils.getUfsid(mContext);
            }

            @Override
            public String getOaid() {
                return DeviceUtils.getOAID(mContext);
            }

            @Override
            public String getAaid() {
                return DeviceUtils.getAAID(mContext);
            }

            @Override
            public String getVaid() {
                return DeviceUtils.getVAID(mContext);
            }

            @Override
            public void setBaseCookies(String url) {
                // Base cookies are only written for URLs whose host passes isFaqUrl; every other
                // URL gets none.
                if (isFaqUrl(url)) {
                    super.setBaseCookies(url);
                }
            }

            @Override
            public String getValueForCookies(HashMap<String, String> baseCookies) {
                return null;
            }

            @Override
            public String getUserName() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public String getOpenId() {
                return null;
            }

            @Override
            protected HashMap<String, String> getBaseCookies() {
                HashMap<String, String> cookies = super.getBaseCookies();
                // With the default filterBaseCookies, the result is an empty map, so no base
                // cookies are produced unless a subclass overrides the filter.
                return filterBaseCookies(cookies);
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    LogUtils.e(TAG, "onReceived http error not support");
                    return;
                }
                // Only main-frame failures are handled: the request URL must equal the view's
                // current URL exactly, so a failing image or script on the page is ignored.
                if (TextUtils.isEmpty(view.getUrl()) || request.getUrl() == null || !view.getUrl().equals(request.getUrl().toString())) {
                    LogUtils.e(TAG, "ignore received http error");
                    return;
                }
                if (mWebCallBack instanceof WebViewEventListener) {
                    ((WebViewEventListener) mWebCallBack).onReceivedHttpError(view, request, errorResponse);
                }
                // Saves the failing URL for FAQ navigation before the error page replaces it in
                // the view.
                lastPageUrl = view.getUrl();
                // 这里拼接路径
                view.loadUrl(HTTP_ERROR_PAGE_URL_PREFIX + errorResponse.getStatusCode() + "&" + "lang="
                        + Locale.getDefault().getLanguage() + "&showFaqBtn=" + showFaqBtn);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String url = error.getUrl();
                // A mismatch with the view's current URL means a subframe or resource failed, so
                // handling goes to the base client and no error page is shown.
                if (TextUtils.isEmpty(view.getUrl()) || !view.getUrl().equals(url)) {
                    LogUtils.e(TAG, "onReceivedSslError in subframe, error url:" + url);
                    super.onReceivedSslError(view, handler, error);
                    return;
                }

                if (mWebCallBack instanceof WebViewEventListener) {
                    ((WebViewEventListener) mWebCallBack).onReceivedSslError(view, handler, error);
                }

                // getDomain returns null for an empty or malformed URL, and isInSslWhiteList then
                // returns false.
                String domain = getDomain(url);
                boolean isInWhiteList = isInSslWhiteList(domain);
                // 更新记录值
                lastSslErrorUrl = url;
                lastPageUrl = url;

                // 对url进行过滤，当传入的url不在允许范围时，一律不允许访问
                if (isAllowedHost(domain)) {
                    if (isInWhiteList) {
                        handler.proceed();
                    } else {
                        view.loadUrl(SSL_ERROR_PAGE_URL + "?type=inWhiteList&lang=" + Locale.getDefault().getLanguage()
                                + "&showFaqBtn=" + showFaqBtn);
                    }
                } else {
                    view.loadUrl(SSL_ERROR_PAGE_URL + "?type=other&lang=" + Locale.getDefault().getLanguage()
                            + "&showFaqBtn=" + showFaqBtn);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (view == null) {
                    LogUtils.e(TAG, "onRenderProcessGone view is null");
                    return false;
                }
                // Below Android O, the crash is reported as LOW_API_COLLAPSE and no recovery is
                // attempted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    LogUtils.e(TAG, "onRenderProcessGone low api, mSourceType:" + sourceType.name());
                    reportRenderCrash(view.getUrl(), String.valueOf(Constants.WebCrashType.LOW_API_COLLAPSE.getValue()));
                    // 版本低于8.0 不做处理
                    return false;
                }
                // A renderer that crashed itself is reported as ACTIVE_COLLAPSE; one that was
                // killed is reported as PASSIVE_COLLAPSE.
                reportRenderCrash(view.getUrl(), detail.didCrash()
                        ? String.valueOf(Constants.WebCrashType.ACTIVE_COLLAPSE.getValue())
                        : String.valueOf(Constants.WebCrashType.PASSIVE_COLLAPSE.getValue()));
                // During recovery the underlying view is detached from a ViewGroup parent and the
                // wrapper is destroyed. True is returned even when there was no such parent and
                // nothing was destroyed.
                if (shouldRecoverFromCrash()) {
                    View webView = view.getWebView();
                    if (webView != null) {
                        ViewParent viewParent = webView.getParent();
                        if (viewParent != null) {
                            if (viewParent instanceof ViewGroup) {
                                ((ViewGroup) viewParent).removeView(webView);
                                // destroy
                                view.destroy();
                            }
                        }
                    }
                    LogUtils.e(TAG, "onRenderProcessGone detail did crash is false, mSourceType:"
                            + sourceType.name());
                    return true;
                }
                LogUtils.e(TAG, "onRenderProcessGone detail did crash is true, mSourceType:" + sourceType.name());
                return false;
            }
        };
        setWebViewClient(webViewClient);
    }

    /**
     * 判断域名是否在白名单列表内
     */
    private boolean isInSslWhiteList(String domain) {
        // An empty domain, or a whitelist that no SSL error has created yet, always counts as not
        // whitelisted.
        if (!TextUtils.isEmpty(domain) && sslWhiteList != null) {
            return sslWhiteList.contains(domain);
        }
        return false;
    }

    // 10秒内连续崩溃达到3次后不再恢复
    private boolean shouldRecoverFromCrash() {
        // Trace for crashes at 0s, 2s, 4s and 6s: the first only stamps the time and returns true;
        // then crashCount becomes 1 (true), 2 (true) and 3 (false). Any gap over 10000 ms resets
        // the count to 0. It uses wall-clock time.
        long now = System.currentTimeMillis();
        if (lastCrashTime == 0) {
            lastCrashTime = now;
            return true;
        }
        if (now - lastCrashTime > 10000) {
            crashCount = 0;
        } else {
            crashCount += 1;
        }
        lastCrashTime = now;
        return crashCount < 3;
    }

    private void initJsBridge() {
        // share and login only log, exit forwards to onExitRequested, and full-screen requests are
        // only honoured when the context is a RuntimeActivity.
        jsBridge = new CommonJsBridge() {
            @Override
            public void share(String data, String callbackName) {
                LogUtils.e(TAG, "not support share");
            }

            @Override
            public void login(String data, String callbackName) {
                LogUtils.e(TAG, "not support login");
            }

            @Override
            public void exit(String resultJson, String cb) {
                onExitRequested();
            }

            @Override
            public void webBackPress(String resultJson, String cb) {
                // With no page-registered back callbacks, native back navigation runs. Otherwise
                // each registered callback name is invoked in order as a javascript: URL, and the
                // view does not navigate.
                if (mCallBackList.size() <= 0) {
                    BaseWebview.this.goBack();
                } else {
                    for (int i = 0; i < mCallBackList.size(); i++) {
                        String callbackName = mCallBackList.get(i);
                        mWebView.loadUrl("javascript:" + callbackName + "()");
                    }
                }
            }

            @Override
            public void webViewFull(String resultJson, String cb) {
                if (mContext instanceof RuntimeActivity) {
                    super.webViewFull(resultJson, cb);
                } else {
                    LogUtils.i(TAG, "webview full screen data:" + resultJson);
                }
            }

        };
    }

    protected void registerJsInterfaces() {
        // Exposes the error-page bridge so the bundled SSL and HTTP error pages can call back into
        // this view.
        addJsInterface(new SslErrorJsBridge());
    }

    /**
     * The same object is registered under two names; nothing is added once the view is destroyed.
     */
    protected void addJsInterface(Object jsBridge) {
        if (!isDestroyed()) {
            addJavascriptInterface(jsBridge, "miui");
            addJavascriptInterface(jsBridge, "system");
        }
    }

    /**
     * 获取域名
     */
    private String getDomain(String url) {
        // Returns only the host part, without port or path; a null or empty URL and a malformed
        // URL both give null.
        if (!TextUtils.isEmpty(url)) {
            try {
                URL parseUrl = new URL(url);
                return parseUrl.getHost();
            } catch (MalformedURLException e) {
                LogUtils.e(TAG, "get Domain Error:" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    protected void onInitFinished() {
    }

    /**
     * 请求退出时调用，可在子类中重写该方法
     */
    protected void onExitRequested() {
    }

    /**
     * Default drops every base cookie by returning a new empty map; subclasses decide what to
     * keep.
     */
    protected HashMap<String, String> filterBaseCookies(HashMap<String, String> baseCookies) {
        return new HashMap<>(0);
    }

    /**
     * Default rejects every host, so an SSL error can never proceed in the base class.
     */
    protected boolean isAllowedHost(String domain) {
        return false;
    }

    protected boolean isFaqUrl(String url) {
        return !TextUtils.isEmpty(url) && "faq.example".equals(Uri.parse(url).getHost());
    }

    protected boolean isWeixinPayUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("weixin://wap/pay") || url.startsWith("weixin://dl/business/"));
    }

    protected boolean isAlipayUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("alipays:") || url.startsWith("alipay"));
    }

    protected boolean isWtloginUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("wtloginmqq:");
    }

    /**
     * 判断跳过错误页面后是否还能后退
     */
    private boolean canGoBackInHistory() {
        // Trace: for history [A, B, httpErr] with current index 2, the result is true; for [B,
        // httpErr] with current index 1, it is false, because skipping the error page and its
        // failing page would leave nothing. It is also false when the previous entry is an SSL
        // error page at index 0.
        boolean canGoBack = super.canGoBack();
        if (!canGoBack) {
            return canGoBack;
        }
        WebBackForwardList list = copyBackForwardList();
        int curIndex = list.getCurrentIndex();
        WebHistoryItem currentItem = list.getCurrentItem();
        int lastIndex = curIndex - 1;
        if (lastIndex < 0) {
            return false;
        }
        WebHistoryItem lastItem = list.getItemAtIndex(lastIndex);
        if (isHttpErrorItem(currentItem) && curIndex <= 1) {
            canGoBack = false;
        }
        if (isSslErrorItem(lastItem) && lastIndex < 1) {
            canGoBack = false;
        }
        return canGoBack;

    }

    private boolean isHttpErrorItem(WebHistoryItem item) {
        if (item == null) {
            return false;
        }

        String origUrl = item.getOriginalUrl();
        if (origUrl == null) {
            return false;
        }

        return origUrl.contains(HTTP_ERROR_PAGE_URL_PREFIX);
    }

    private boolean isSslErrorItem(WebHistoryItem item) {
        if (item == null) {
            return false;
        }

        String origUrl = item.getOriginalUrl();
        if (origUrl == null) {
            return false;
        }

        return origUrl.contains(SSL_ERROR_PAGE_URL);
    }

    @Override
    public void goBack() {
        // lastPageUrl is cleared only when there is history to go back to.
        if (canGoBack()) {
            lastPageUrl = "";
        }
        super.goBack();
    }

    /**
     * When the current entry is an HTTP error page, or the previous entry is an SSL error page,
     * this goes back two entries so the failing page is skipped. Otherwise it goes back one entry.
     * With nothing usable behind it, it asks to exit through onExitRequested.
     */
    private void goBackSkippingErrorPages() {
        if (canGoBackInHistory()) {
            lastPageUrl = "";
            WebBackForwardList list = copyBackForwardList();
            int currentIndex = list.getCurrentIndex();
            WebHistoryItem current = list.getCurrentItem();
            int lastIndex = currentIndex - 1;
            WebHistoryItem last = list.getItemAtIndex(lastIndex);
            if (isHttpErrorItem(current)) {
                if (currentIndex > 1) {
                    goBackOrForward(-2);
                } else {
                    onExitRequested();
                }
            } else if (isSslErrorItem(last)) { // 如果上一页是错误页面
                if (lastIndex >= 1) {
                    goBackOrForward(-2);
                } else {
                    onExitRequested();
                }
            } else {
                super.goBack();
            }
        } else {
            onExitRequested();
        }
    }

    /**
     * Each JavaScript entry point posts its work to the view's message queue, so history, loading
     * and whitelist changes happen on the UI thread.
     */
    public class SslErrorJsBridge {

        @JavascriptInterface
        public void ignoreSslError() {
            post(this::ignoreLastSslError);
        }

        private void ignoreLastSslError() {
            // Requires an earlier main-frame SSL error; without one there is nothing to whitelist
            // or reload.
            if (TextUtils.isEmpty(lastSslErrorUrl)) {
                LogUtils.e(TAG, "error: ignoreSslError mLastSslErrorUrl is null");
                return;
            }

            String currentUrl = BaseWebview.this.getUrl();
            // Only the bundled SSL error page may trigger whitelisting; any other page calling the
            // same bridge method is refused.
            if (currentUrl == null || !currentUrl.startsWith(SSL_ERROR_PAGE_URL)) {
                LogUtils.e(TAG, "error: ignoreSslError is not called from ssl error page");
                return;
            }

            // The list is static, so a host whitelisted here is shared by every instance for the
            // life of the process. add does not check for an existing entry, so the same host can
            // appear more than once.
            if (sslWhiteList == null) {
                // 默认只存储少量白名单列表
                sslWhiteList = new ArrayList<>(2);
            }

            String domain = getDomain(lastSslErrorUrl);
            if (!TextUtils.isEmpty(domain)) {
                sslWhiteList.add(domain);
            }

            reloadLastSslUrl();
        }

        private void reloadLastSslUrl() {
            // The reload fires onReceivedSslError again, and the host is now whitelisted, so it
            // proceeds, but only if isAllowedHost also accepts it.
            loadUrl(lastSslErrorUrl);
        }

        @JavascriptInterface
        public void exitSslError() {
            post(this::exitSslErrorPage);
        }

        private void exitSslErrorPage() {
            goBackSkippingErrorPages();
        }

        @JavascriptInterface
        public void webGoBack() {
            post(this::goBackFromWeb);
        }

        private void goBackFromWeb() {
            goBackSkippingErrorPages();
        }

        @JavascriptInterface
        public void webGoFaq() {
            post(this::navigateToFaq);
        }

        private void navigateToFaq() {
            if (mContext != null) {
                // lastPageUrl may be an empty string here if the user has gone back since the last
                // error page.
                NavigationUtils.navigationToAppFaq(mContext, "3", lastPageUrl);
            }
        }
    }

    public void setShowFaqBtn(boolean showFaqBtn) {
        this.showFaqBtn = showFaqBtn;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setRpkVersion(String rpkVersion) {
        this.rpkVersion = rpkVersion;
    }

    public void setEngineType(Constants.EngineType engineType) {
        this.engineType = engineType;
    }

    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    public void setOpenExtraInfo(String openExtraInfo) {
        this.openExtraInfo = openExtraInfo;
    }

    protected void reportRenderCrash(String url, String crashType) {
        // Nothing is reported without a package name, and nothing is reported when the statistics
        // provider is missing.
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.e(TAG, "reportWebViewRenderCrash error app package is null");
            return;
        }
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        if (provider == null) {
            LogUtils.e(TAG, "reportWebViewRenderCrash error provider is null");
            return;
        }
        Map<String, String> extra = new HashMap<>(8);
        extra.put("package", rpkName);
        if (TextUtils.isEmpty(rpkVersion)) {
            // A missing version is reported as "-1" so the field is always present.
            extra.put("rpk_version", "-1");
        } else {
            extra.put("rpk_version", rpkVersion); // Quick App version
        }
        extra.put("engine_type", String.valueOf(engineType.getValue()));
        extra.put("broken_type", String.valueOf(sourceType.getValue())); // the difference of load webpage from local or remote
        extra.put("web_url", url); // url
        extra.put("crash_type", crashType);

        // Records one count event under the package name, with the map of fields above attached as
        // extra data.
        provider.recordCountEvent(pkgName, "app", "web_render_event", extra);
    }
}
