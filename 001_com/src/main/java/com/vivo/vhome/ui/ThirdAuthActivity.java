/*
 * Hosts a manufacturer's account-linking web page in a CommonWebView and closes once the page
 * reports a bind or unbind result. parseIntent takes the AuthItemInfo extra, reads the page URL
 * and title from it, and fills any {multiportflag} placeholder. initViews then loads that URL
 * through loadAuthPage, or, for accountSharedType 4, first fetches a signed URL from the server in
 * requestSignUrl. The page calls back through the JavaScript bridge named android into
 * callbackAuth, which forwards the user info to the server, posts a refresh event on success and
 * finishes the activity. The flags urlLoaded and needSignAuth decide what the offline view's
 * refresh button retries.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AuthSignResponse;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.Md5Utils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.ViewTransitions;

import java.lang.ref.WeakReference;

/**
 * 第三方厂商接入web页面
 *
 */
public class ThirdAuthActivity extends BaseActivity {
    private static final String TAG ="ThirdAuthActivity";

    /**
     * Starts as the item's account page URL and is replaced by the signed URL once requestSignUrl
     * succeeds.
     */
    protected String url;
    private CommonWebView webView;
    private ProgressBar progressBar = null;
    private VBlankView blankView;
    private LinearLayout contentLayout;
    private String title;

    /**
     * True only after loadAuthPage has issued a load while a network was present; the refresh
     * button then reloads instead of loading from scratch.
     */
    private boolean urlLoaded = false;
    private AuthItemInfo authItemInfo;

    private Handler handler = new Handler();

    /**
     * Set for accountSharedType 4 until a signed URL arrives, so a refresh retries the sign
     * request rather than loading the unsigned URL.
     */
    private boolean needSignAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_auth);

        // When parseIntent fails nothing is built, so webView and the other views stay null and
        // the activity just finishes.
        if (parseIntent()) {
            initViews();
            initTitleBar();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            VHomeLog.logInfo(TAG, "intent is null");
            return false;
        }

        authItemInfo = (AuthItemInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "authItemInfo");
        VHomeLog.logInfo(TAG, "mAuthItemInfo:" + authItemInfo);
        // A missing or unreadable extra ends the page, because onCreate then calls finish.
        if (authItemInfo == null) {
            VHomeLog.logInfo(TAG, "mAuthItemInfo is null");
            return false;
        }

        url = authItemInfo.accountHtmlUrl;
        title = authItemInfo.manufacturerShortName;

        // Only the URL is checked; title may still be empty or null at this point.
        if (TextUtils.isEmpty(url)) {
            VHomeLog.logErrorWithTag(TAG, "mUrl or mTitle is null or empty");
            finish();
            return false;
        }

        //鉴权信息，MD5（openId + appSecret）
        if (url.contains("{multiportflag}")) {
            String openId = AccountManager2.getInstance().getOpenId();
            String fingerPrint = "";
            // Both parts must be non-empty; otherwise the placeholder is removed from the URL
            // instead of being filled with a hash.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(authItemInfo.vivoAppSecret)) {
                fingerPrint = Md5Utils2.getMd5ByString(openId + authItemInfo.vivoAppSecret);
            }
            url = url.replace("{multiportflag}", fingerPrint);
        }
        VHomeLog.logDebug(TAG, "mUrl = " + url);

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced; parseIntent runs just from onCreate, so a new intent
        // does not change the page already loaded.
        setIntent(intent);
    }

    private void initViews() {
        // Assigned before initWebView, which attaches ProgressWebChromeClient only when
        // progressBar is non-null.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        ReportHelper2.setProgressStyle(this, progressBar);

        blankView = (VBlankView) findViewById(R.id.blank_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        initWebView();

        BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
            @Override
            public void clickRefresh() {
                // Refresh picks one of three paths: reload a page already requested, retry the
                // sign request while no signed URL has arrived, or load the URL for the first time
                // after an offline start.
                if (urlLoaded) {
                    webView.reload();
                } else if (needSignAuth) {
                    requestSignUrl();
                } else {
                    webView.loadUrl(url);
                }
            }
        });

        VHomeLog.logDebug(TAG, "mAuthItemInfo.accountSharedType = " + authItemInfo.accountSharedType);

        // For type 4 the URL from parseIntent is not loaded; requestSignUrl fetches a signed one
        // and calls loadAuthPage itself on success.
        if (authItemInfo.accountSharedType == 4) {
            //鉴权页面需先请求签名地址
            needSignAuth = true;
            requestSignUrl();
        } else {
            loadAuthPage();
        }
    }

    private void initTitleBar() {
        mTitleView = (VivoTitleView) findViewById(R.id.titleview);
        // mTitleView is a base class field; the left button shares goBackOrFinish with the back
        // key.
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                goBackOrFinish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mTitleView.setTitle(title);
    }

    private void goBackOrFinish() {
        // Steps back through web history first; the activity closes only when the WebView has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            ViewTransitions.overridePendingCloseTransition(this);
        }
    }

    /**
     * 根据厂商id请求签名后的鉴权地址
     *
     */
    private void requestSignUrl() {

        // Offline, no request is sent and needSignAuth stays true, so the refresh button set up in
        // initViews calls this method again.
        if (NetworkUtils2.isNetworkConnected()) {
            RequestHelper.postUrl(authItemInfo.manufacturerId, new RequestHelper.ResultCallback2() {
                @Override
                public void onResponse(Object response) {
                    // The response is cast to AuthSignResponse. The callback's thread is not fixed
                    // here, so every view change below goes through runOnUiThread.
                    handleSignResponse((AuthSignResponse) response);
                }

                public void handleSignResponse(AuthSignResponse signResponse) {
                    // A null response ends here silently: no page, blank view or toast is shown.
                    if (signResponse == null) {
                        return;
                    }

                    // Code 200 swaps url for the signed one and clears needSignAuth, so later
                    // refreshes load or reload that URL instead of signing again. Any other code
                    // shows the offline view and a toast.
                    if (signResponse.getCode() == 200) {
                        url = signResponse.getData().getAuthUrl();
                        VHomeLog.logDebug(TAG, "signAuthUrl = " + url);
                        needSignAuth = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAuthPage();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blankView.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(ThirdAuthActivity.this, R.string.network_error_tips);
                            }
                        });
                    }
                }
            });
        } else {
            blankView.setVisibility(View.VISIBLE);
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    private void initWebView() {
        // Built on the application instance rather than the activity, and added to the layout by
        // hand further down.
        webView = new CommonWebView(VHomeApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        RelativeLayout parentRelative = (RelativeLayout) findViewById(R.id.parent_relativeLayout);

        NestedScrollUtils.setupNestedScroll(this, parentRelative, true);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        if (progressBar != null) {
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        WebSettings webSetting = webView.getSettings();

        // If the settings are null the method stops here. That skips the download listener, the
        // JavaScript bridge, the callbacks and the addView into parentRelative.
        if (null == webSetting) {
            return;
        }

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Replaces the whole user agent string with the device query built by ReportHelper2.
        webSetting.setUserAgentString(ReportHelper2.buildDeviceQuery());
        configWebSettings(webSetting);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                VHomeLog.logDebug(TAG, "onDownloadStart = " + url);
                // Only APK links are handled, and only when the item carries an app package. Such
                // a download is redirected to that package's app store page and never performed in
                // the WebView; all other downloads are ignored.
                if (isApkUrl(url) && authItemInfo != null && authItemInfo.appInfo != null) {
                    if (!TextUtils.isEmpty(authItemInfo.appInfo.pkg)) {
                        VHomeLog.logDebug(TAG, "pkg = " + authItemInfo.appInfo.pkg);
                        IntentUtils2.gotoAppStoreDetailWithParam(ThirdAuthActivity.this, authItemInfo.appInfo.pkg);
                    }
                }
            }
        });
        // Exposes this activity's @JavascriptInterface methods, here callbackAuth, to page scripts
        // under the name android.
        webView.addJavascriptInterface(this, "android");

        parentRelative.addView(webView);

        webView.setWebCallBack(new WebCallBack() {
            @Override
            public boolean onVideoStart(String url) {
                return false;
            }

            @Override
            public void onProgressChanged(int percent) {

            }

            @Override
            public void onPageStarted(String url) {
                // Each page start reverses onReceiverdError: the WebView is shown and focused
                // again, the progress bar appears and the blank view animation stops.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    if (!webView.isFocused()) {
                        webView.requestFocus();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                blankView.stopAnimation();
            }

            @Override
            public void onPageFinished(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onReceiverdError(String errorMsg) {
                // A load error hides the WebView and progress bar and animates the blank view in
                // their place.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                blankView.startAnimation();
            }

            @Override
            public void onGoBack() {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldHandleUrl(String url) {
                return false;
            }

            @Override
            public void onBackToLastEmptyPage() {

            }
        });
    }

    private void loadAuthPage() {
        // urlLoaded becomes true whenever a network is present, even if webView is null. Offline
        // it is false, and the blank view and a toast replace the page, so clickRefresh later uses
        // loadUrl rather than reload.
        if (NetworkUtils2.isNetworkConnected()) {
            if (webView != null) {
                webView.loadUrl(url);
            }

            urlLoaded = true;
        } else {
            urlLoaded = false;

            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            blankView.setVisibility(View.VISIBLE);

            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    private void configWebSettings(WebSettings webSetting) {
        // DOM storage, database storage and the app cache are off by default in WebSettings and
        // are switched on here.
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
    }

    //点击回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here only when there is web history; otherwise it falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackOrFinish();
    }

    public void releaseWebView() {
        if (webView != null) {
            // The WebView is detached from its parent before stopLoading and destroy. destroy is
            // guarded so a failure is only logged.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Exception e) {
                VHomeLog.logErrorWithTag(TAG, "destroy ex" + e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VHomeLog.logDebug(TAG, "[onActivityResult] requestCode=" + requestCode);
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            // pauseTimers and resumeTimers act on every WebView in the process, not just this one,
            // so they are paired across onResume and onPause.
            webView.resumeTimers();
            webView.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }

        super.onPause();
    }

    private class ProgressWebChromeClient extends HtmlWebChromeClient {
        /**
         * A weak reference: this client does not keep the progress bar reachable, and a cleared
         * reference just stops the updates.
         */
        private WeakReference<ProgressBar> progressRef = null;

        public ProgressWebChromeClient(ProgressBar progressBar) {
            super(progressBar.getContext());
            progressRef = new WeakReference<ProgressBar>(progressBar);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (progressRef == null) {
                return;
            }

            ProgressBar tempBar = progressRef.get();
            if (tempBar == null) {
                return;
            }

            if (tempBar != null) {
                // Example: 45 shows the bar at 45, while 100 hides it, as would a negative value.
                // The value is passed to setProgress in every case.
                if (newProgress > -1 && newProgress < 100) {
                    tempBar.setVisibility(View.VISIBLE);
                } else {
                    tempBar.setVisibility(View.GONE);
                }

                tempBar.setProgress(newProgress);
            }

        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                                        JsResult result) {
            if (result != null) {
                // Confirms every beforeunload prompt, so pages leave without asking the user.
                result.confirm();
                return true;
            }

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            VHomeLog.logDebug(TAG, "[onConsoleMessage]: " +  consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }


    /**
     * 解绑、绑定通知
     */
    @JavascriptInterface
    public void callbackAuth(String userInfo) {
        // Called from page script on a thread other than the main one, so every outcome closes
        // through finishOnUiThread. A non-zero errorCode shows bodyResult as the message and
        // closes. Otherwise bodyResult is parsed as a BaseResponse JSON string.
        RequestHelper.queryAccountLinked(authItemInfo.manufacturerId, "user/account/bind", userInfo, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int errorCode, Object bodyResult) {
                if (errorCode != 0) {
                    VHomeLog.logErrorWithTag(TAG, "callbackAuth = " + bodyResult);
                    ToastUtils.showToast(ThirdAuthActivity.this, (String) bodyResult);
                    finishOnUiThread();
                    return;
                }
                if (bodyResult != null) {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson((String) bodyResult, BaseResponse.class);
                    if (baseResponse.getCode() == 200) {
                        //通知刷新列表
                        RxBus.getInstance().post(new NormalEvent(4152));
                        DataReportHelper.reportFinishAuthPage(2, authItemInfo.manufacturerShortName, true);
                    } else {
                        DataReportHelper.reportFinishAuthPage(2, authItemInfo.manufacturerShortName, false);
                        ToastUtils.showToast(ThirdAuthActivity.this, baseResponse.getMsg());
                    }
                }
                finishOnUiThread();
            }
        });
    }

    private boolean isApkUrl(String url) {
        // Case-insensitive suffix check: a URL ending in .APK matches, and so does any URL whose
        // last three letters are apk, dot or not. A URL with a query string after .apk does not
        // match.
        return url.toLowerCase().endsWith("apk");
    }

    /**
     * 在主线程执行finish
     *
     */
    private void finishOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        //不做处理
    }

    /**
     * These blur hooks return webView and contentLayout, which stay null when parseIntent fails
     * because initViews never runs.
     */
    @Override
    public View getCalcBlurView() {
        return webView;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return webView;
    }

    @Override
    public int applyScrollType() {
        return 6;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }
}
