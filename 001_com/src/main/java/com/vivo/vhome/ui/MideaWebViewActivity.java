/*
 * Shows a web page in a CommonWebView and lets its scripts talk back to the app. The launching
 * intent supplies a URL, a parameter string and an origin flag, and the activity finishes at once
 * unless the URL passes UrlDomainChecker. Page scripts reach three methods registered under the
 * name "android": one reads the parameter string, one reports a result that is posted on RxBus as
 * a ConfirmEvent, and one closes the page. Connectivity at start-up decides whether the URL loads
 * or the blank view is shown. Lifecycle callbacks pause, resume and tear down the WebView.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ConfirmEvent;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.UrlDomainChecker;
import com.vivo.vhome.utils.DeviceIdHelper;
import com.vivo.vhome.utils.IntentUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MideaWebViewActivity extends BaseActivity {

    private ReboundLayout reboundLayout;
    private LinearLayout contentLayout;
    private ProgressBar progressBar = null;
    private CommonWebView webView;
    private String url = "";
    private String params = "";
    private int fromType;//1:返回时直接关闭本页面，非1则先回到首页
    /**
     * Set once in initWebView and not updated afterwards; the blank view's refresh handler reads
     * it to choose between reload and a first load.
     */
    private boolean hasNetwork = false;
    private VBlankView blankView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midea_web_view);
        // readIntentArgs returns false when there is no intent or the domain is not allowed; views
        // are then never bound and webView stays null.
        if (readIntentArgs()) {
            // Bundle 数据读取成功 则正常进行初始化操作
            initViews();
            initTitle();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    private boolean readIntentArgs() {
        if (getIntent() == null) {
            return false;
        }
        // Both strings come from the intent extras; the check below uses only url, so params is
        // passed on to the page as given.
        url = IntentUtils2.getStringExtraSafe(getIntent(),"url");
        params = IntentUtils2.getStringExtraSafe(getIntent(),"params");
        fromType = IntentUtils2.getIntExtraSafe(getIntent(),"from",0);
        VHomeLog.logInfo("MideaWebViewActivity", "mUrl = " + url);
        // 校验domain是否合法
        return UrlDomainChecker.isAllowedDomain(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced; readIntentArgs runs from onCreate alone, so url,
        // params and fromType keep the values read there.
        setIntent(intent);
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressbar);
        ReportHelper2.setProgressStyle(this, progressBar);
        blankView = findViewById(R.id.blank_view);
        // If the network was up at start the page was already requested, so refresh reloads it;
        // otherwise loadUrl makes the first request, e.g. launched offline, then tapped once
        // connected.
        BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
            @Override
            public void clickRefresh() {
                if (hasNetwork) {
                    webView.reload();
                } else {
                    webView.loadUrl(url);
                }
            }
        });
        // Runs last because initWebView uses progressBar and blankView found above, and its
        // offline branch starts the blank view animation.
        initWebView();
    }

    private void initTitle() {
        mTitleView = findViewById(R.id.titleview);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                handleBack();
            }
        });
    }

    /**
     * Page history is used first; only when the WebView has no page to go back to does fromType
     * decide between finishing and opening the home screen before finishing.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (fromType == 1) {
                finish();
            } else {
                IntentUtils2.gotoHomeMain(getApplicationContext());
                finish();
            }
        }
    }

    private void initWebView() {
        reboundLayout = findViewById(R.id.webview_layout);
        contentLayout = findViewById(R.id.content_layout);
        webView = findViewById(R.id.web_view);
        enableRebound();
        // The same CommonWebView is passed both as the bridge and as the web view the client works
        // on.
        webView.setWebViewClient(new MideaWebViewActivity.JsWebViewClient(this, webView, webView));
        if (progressBar != null) {
            webView.setWebChromeClient(new MideaWebViewActivity.ProgressWebChromeClient(progressBar));
        }
        final WebSettings webSettings = webView.getSettings();
        // With no settings object the method returns before the JavaScript interface, the
        // callbacks and the first load are set up, so nothing is loaded.
        if (webSettings == null) return;
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android.
        webView.addJavascriptInterface(this, "android");
        webView.setWebCallBack(new WebCallBack() {
            @Override
            public boolean shouldHandleUrl(String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onBackToLastEmptyPage() {

            }

            @Override
            public boolean onVideoStart(String url) {
                return false;
            }

            @Override
            public void onPageStarted(String url) {
                // Undoes the error state left by onReceiverdError: the WebView becomes visible
                // again and takes focus, and the blank view animation stops.
                if (MideaWebViewActivity.this.webView != null) {
                    MideaWebViewActivity.this.webView.setVisibility(View.VISIBLE);
                    if (!MideaWebViewActivity.this.webView.isFocused()) {
                        MideaWebViewActivity.this.webView.requestFocus();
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
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onReceiverdError(String url) {
                // Same state as the offline branch at start-up: page and progress hidden, blank
                // view animating, so its refresh button can retry.
                if (MideaWebViewActivity.this.webView != null) {
                    MideaWebViewActivity.this.webView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                blankView.startAnimation();
            }

            @Override
            public void onGoBack() {

            }
        });
        // Example: offline at launch hides the WebView and shows a toast, and nothing is loaded
        // until the refresh button calls loadUrl.
        hasNetwork = NetworkUtils2.isNetworkConnected();
        if (hasNetwork) {
            if (null != webView) {
                webView.loadUrl(url);
            }
        } else {
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            blankView.startAnimation();
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    @Override
    public View getCalcBlurView() {
        return webView;
    }

    @Override
    public int applyScrollType() {
        return 6;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public View getObservedView() {
        return webView;
    }

    public void enableRebound() {
        applyRebound(3);
    }

    private void applyRebound(int mode) {
        // The WebView's own overscroll effect is turned off and the WebView is handed to the
        // ReboundLayout, which applies the given mode.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        reboundLayout.setReboundView(webView);
        reboundLayout.setReboundMode(mode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is taken here only when page history exists; otherwise the superclass
        // handles the key, while onBackPressed below also routes to handleBack.
        if ((keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public void destroyWebView() {
        if (webView != null) {
            // Teardown order: detach from the parent, stop loading, drop both clients, disable
            // JavaScript, clear history and child views, and only then destroy. An exception from
            // destroy is logged rather than rethrown.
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
            } catch (Exception ex) {
                VHomeLog.logInfo("MideaWebViewActivity", "ex =" + ex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the superclass finishes destroying the activity.
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            // resumeTimers and pauseTimers act on JavaScript timers for every WebView in the
            // process, not only this one, so they are kept paired with onResume and onPause.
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

    /**
     * h5 页面js告知按钮点击结果
     */
    @JavascriptInterface
    public void callback(String data) {
        // Called from page script, which WebView runs off the main thread. The raw string is
        // forwarded unchanged to RxBus subscribers. With fromType 1 the page closes; otherwise the
        // home screen is opened and this activity stays alive.
        VHomeLog.logInfo("MideaWebViewActivity", "callback = " + data);
        RxBus.getInstance().post(new ConfirmEvent(data));
        if (fromType == 1) {
            finish();
        } else {
            IntentUtils2.gotoHomeMain(getApplicationContext());
        }
    }

    /**
     * h5 页面js通知关闭当前页面
     */
    @JavascriptInterface
    public void back() {
        // Closes the page regardless of fromType or web history.
        VHomeLog.logInfo("MideaWebViewActivity", "back ");
        finish();
    }

    /**
     * h5 页面js获取需要参数
     */
    @JavascriptInterface
    public String callParams() {
        VHomeLog.logInfo("MideaWebViewActivity", "callParams ");
        // Returns the params extra exactly as read in readIntentArgs.
        return params;
    }

    private class ProgressWebChromeClient extends HtmlWebChromeClient {
        /**
         * Held weakly so the chrome client does not keep the progress bar alive; each callback
         * returns early once it has been cleared.
         */
        private WeakReference<ProgressBar> barRef = null;

        public ProgressWebChromeClient(ProgressBar progressBar) {
            super(progressBar.getContext());
            barRef = new WeakReference<>(progressBar);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (barRef == null) {
                return;
            }
            ProgressBar weakBar = barRef.get();
            if (weakBar == null) {
                return;
            }
            if (weakBar != null) {
                // Progress from 0 to 99 shows the bar, and 100 hides it; e.g. 45 shows the bar at
                // 45, and 100 hides it with the value set to 100.
                if (newProgress > -1 && newProgress < 100) {
                    weakBar.setVisibility(View.VISIBLE);
                } else {
                    weakBar.setVisibility(View.GONE);
                }
                weakBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            // Confirms any beforeunload prompt at once, so leaving or closing the page is never
            // blocked by a dialog; only a null result falls through to the superclass.
            if (result != null) {
                result.confirm();
                return true;
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to the debug log before the default handling.
            VHomeLog.logDebug("MideaWebViewActivity", "[onConsoleMessage]: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

    }

    private class JsWebViewClient extends HtmlWebViewClient {
        private WeakReference<MideaWebViewActivity> activityRef = null;

        public JsWebViewClient(MideaWebViewActivity activity, IBridge iBridge, CommonWebView commonWebView) {
            super(activity, iBridge, commonWebView);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VHomeLog.logDebug("MideaWebViewActivity", "[shouldOverrideUrlLoading] url: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        protected HashMap<String, String> getSchemeMaps() {
            return super.getSchemeMaps();
        }

        @Override
        public String getImei() {
            // These getters supply device and account values to the bridge. The account values are
            // read from AccountManager2 on each request, not stored in this client.
            return DeviceIdHelper.getImei();
        }

        @Override
        public String getUfsid() {
            return DeviceIdHelper.getEmmcId();
        }

        @Override
        public String getOpenId() {
            return AccountManager2.getInstance().getOpenId();
        }

        @Override
        public String getToken() {
            return AccountManager2.getInstance().getAccessToken();
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot as a decimal string, e.g. 123456 becomes "123456".
            return SystemClock.elapsedRealtime() + "";
        }

        @Override
        public String getUserName() {
            return AccountManager2.getInstance().getNickname();
        }

        @Override
        public boolean isLogin() {
            return AccountManager2.getInstance().isLoggedIn();
        }

        @Override
        public void setBaseCookies(String domain) {
            super.setBaseCookies(domain);
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            return super.getExtraCookies();
        }

        @Override
        public String getValueForCookies(HashMap<String, String> headersMap) {
            // Returns null instead of building a cookie value from the header map.
            return null;
        }
    }
}
