/*
 * Shows a single web page inside an activity. The title and address come from the launch intent,
 * and the address must pass UrlDomainChecker before any view is built. The page loads in a
 * CommonWebView that is created in code and added to the layout. A progress bar is fed by
 * ProgressWebChromeClient, and a blank no-network view takes over when loading fails or there is
 * no network. Page script sees the activity as "android": h5Request either runs a local action or
 * forwards a request through RequestHelper, and the answer goes back through the page's h5Response
 * function.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;

import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DeviceIdHelper;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.UrlDomainChecker;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.ViewTransitions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 通用的webview页面
 */
public class CommonWebActivity extends BasePermissionActivity {

    /**
     * Text for the title bar, read from the "title" extra; it must be non-empty or the activity
     * does not stay open.
     */
    private String title;
    /**
     * Address loaded first, from the "path" extra. The blank view's refresh also loads it when the
     * first load never started.
     */
    protected String url;
    /**
     * Built in code in initWebView rather than inflated, then added to webViewLayout; it also acts
     * as the IBridge receiver for BridgeWebViewClient.
     */
    private CommonWebView webView;
    private ProgressBar progressBar = null;
    private VBlankView blankView;
    /**
     * True only when the initial load was issued with a network present; a refresh tap uses it to
     * choose between reloading and loading url for the first time.
     */
    private boolean loadStarted = false;
    /**
     * Address of the page most recently started. onPageStarted writes it on the UI thread and
     * h5Request reads it on the script bridge thread, hence volatile.
     */
    private volatile String pageUrl;
    /**
     * Created as the activity is constructed, so it is bound to the main looper; respondToJs uses
     * it to reach the web view from request callbacks.
     */
    private Handler handler = new Handler();
    private LinearLayout contentLayout;
    private RelativeLayout webViewLayout;

    /**
     * Permission dialog currently shown, if any. dismissDialog cancels it, and each storage denial
     * that shows a dialog replaces it.
     */
    protected Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the navigation bar colour before super.onCreate, using the same background colour
        // resource that is later painted behind the web view.
        ScreenUtils2.setNavigationBarColor2(this,getBgColorResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // Views are built only after the extras are validated, because initWebView starts loading
        // url at once.
        boolean validIntent = parseIntent();
        if (validIntent) {
            initViews();
            initTitleBar();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    protected void updateLayoutWithTaskBar() {

    }

    /**
     * Returns true only when both extras are non-empty and url is on an allowed domain. On false,
     * onCreate finishes the activity and builds no views.
     */
    private boolean parseIntent() {
        if(null == getIntent()){
            return false;
        }
        title = IntentUtils2.getStringExtraSafe(getIntent(), "title");
        url = IntentUtils2.getStringExtraSafe(getIntent(), "path");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            VHomeLog.logErrorWithTag("CommonWebActivity","mUrl or mTitle is null or empty");
            finish();
            return false;
        } else if(!UrlDomainChecker.isAllowedDomain(url)) {
            VHomeLog.logErrorWithTag("CommonWebActivity","mUrl is invalidate" + url);
            return false;
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the intent that getIntent returns; the page already showing is not
        // reloaded here.
        setIntent(intent);
    }

    /**
     * Subclasses can return one cookie string built from the page's cookie map here. This default
     * empty string makes getValueForCookies return an empty value.
     */
    protected String buildCookies(HashMap<String, String> cookies) {
        return "";
    }

    private void initViews() {

        progressBar = findViewById(R.id.progressbar);
        ReportHelper2.setProgressStyle(this, progressBar);

        blankView = findViewById(R.id.blank_view);
        contentLayout = findViewById(R.id.content_layout);
        // A refresh tap retries only when online: it reloads if the first load was issued,
        // otherwise it loads url for the first time. Offline it only shows a toast.
        BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                    @Override
                    public void clickRefresh() {
                        if (NetworkUtils2.isNetworkConnected()) {
                            if (loadStarted) {
                                webView.reload();
                            } else {
                                webView.loadUrl(url);
                            }
                        } else {
                            ToastUtils.showToast(CommonWebActivity.this, R.string.network_error_tips);
                        }
                    }
                });
        initWebView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any permission dialog still showing once the window detaches.
        dismissDialog();
    }

    private void initTitleBar() {
        mTitleView = findViewById(R.id.titleview);
        // The left title button acts like back: one step in web history, or close with the close
        // transition.
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                goBackOrExit();
            }

            @Override
            public void onRightClick() {
            }
        });
        mTitleView.setTitle(title);
    }

    private void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            ViewTransitions.overridePendingCloseTransition(CommonWebActivity.this);
        }
    }

    private void initWebView() {

        // Uses the application context, so the web view's context is not this activity.
        webView = new CommonWebView(VHomeApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackground(DrawableUtils.createRoundedDrawable(webView,0.0F,null,0,
                getResources().getColorStateList(getBgColorResId(), null)));

        RelativeLayout.LayoutParams layoutParams = null;
        webViewLayout = findViewById(R.id.webview_layout);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setWebViewClient(new BridgeWebViewClient(this, webView, webView));

        if (progressBar != null) {
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        }

        WebSettings settings = webView.getSettings();

        // If no settings are returned, setup stops here: no script interface, no layout
        // attachment, no callbacks and no initial load.
        if(null == settings){
            return;
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Replaces the whole user agent with the device query string built by ReportHelper2.
        settings.setUserAgentString(ReportHelper2.buildDeviceQuery());
        // setForceDark needs API 29; dark rendering follows the app's isDarkMode resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 开启自动深色模式
            if (mContext.getResources().getBoolean(R.bool.isDarkMode)) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        configureWebSettings(settings);

        // Exposes this activity's @JavascriptInterface methods, here only h5Request, to page
        // script under the name "android".
        webView.addJavascriptInterface(CommonWebActivity.this, "android");
        webViewLayout.addView(webView);

        // Page events switch the visible view. A started page shows the web view and progress bar
        // and stops the blank view's animation; an error hides both and starts it.
        webView.setWebCallBack(new WebCallBack() {

            @Override
            public void onPageStarted(String url) {
                // Recorded so h5Request can check the domain of the page that calls it.
                pageUrl = url;
                if(null != webView){
                    webView.setVisibility(View.VISIBLE);

                    if(!webView.isFocused()) {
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
                // do nothing
            }

            @Override
            public void onReceiverdError(String url) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                blankView.startAnimation();
            }

            @Override
            public void onBackToLastEmptyPage() {

            }

            @Override
            public void onGoBack() {

            }

            @Override
            public boolean onVideoStart(String url) {
                return false;
            }

            @Override
            public boolean shouldHandleUrl(String url) {
                return false;
            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // Offline at creation, the page is not loaded at all. The blank view shows, and
        // loadStarted stays false so a later refresh calls loadUrl.
        if (NetworkUtils2.isNetworkConnected()) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            loadStarted = true;
        } else {
            loadStarted = false;
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            blankView.startAnimation();
            ToastUtils.showToast(CommonWebActivity.this, R.string.network_error_tips);
        }
        // 将加载没有完成的webview置为透明状态
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
    }

    /**
     * Turns on DOM storage, database and app cache so pages can keep local data, and asks for high
     * render priority.
     */
    private void configureWebSettings(WebSettings webSettings) {
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }

    @Override
    public int applyScrollType() {
     return 6;
    }

    /**
     * These hand views to the base activity: the content layout as the extended view, and the web
     * view for blur calculation and observation.
     */
    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getCalcBlurView(){
        return webView;
    }

    @Override
    public View getObservedView() {
        return webView;
    }

    /**
     * Empty here; it is protected so a subclass can act on a granted storage permission.
     */
    protected void onPermissionGranted() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press with web history is consumed here. A press with no history falls
        // through to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            goBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, goBackOrExit steps back in it. Otherwise the superclass
        // back handling runs first, and goBackOrExit then finishes with the close transition.
        if (!webView.canGoBack()) {
            super.onBackPressed();
        }
        goBackOrExit();
    }

    /**
     * 定义WebViewClient，用于接收各种通知、请求等事件
     */
    private class BridgeWebViewClient extends HtmlWebViewClient {

        private WeakReference<CommonWebActivity> activityRef = null;

        public BridgeWebViewClient(CommonWebActivity activityContext, IBridge receiver, CommonWebView webView) {
            super(activityContext, receiver, webView);
            activityRef = new WeakReference<>(activityContext);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
        }

        @Override
        public String getValueForCookies(HashMap<String, String> cookies) {
            if (null == cookies) {
                return "";
            }
            String combineCookie = buildCookies(cookies);
            return TextUtils.isEmpty(combineCookie) == false ? combineCookie : "";
        }

        @Override
        protected HashMap<String, String> getSchemeMaps() {
            return super.getSchemeMaps();
        }

        /**
         * 获取Imei号
         */
        @Override
        public String getImei() {
            return DeviceIdHelper.getImei();
        }

        /**
         * 获取UFSID
         */
        @Override
        public String getUfsid() {
            return DeviceIdHelper.getEmmcId();
        }

        /**
         * 获取openId
         */
        @Override
        public String getOpenId() {
            return AccountManager2.getInstance().getOpenId();
        }

        /**
         * Current account access token from AccountManager2, supplied to the base client.
         */
        @Override
        public String getToken() {
            return AccountManager2.getInstance().getAccessToken();
        }

        /**
         * 获取Elapsedtime（设备自开机以来经过的时间: ms）
         */
        @Override
        public String getElapsedtime() {
            // Decimal text; for example, 90061000 ms after boot gives "90061000". elapsedRealtime
            // keeps counting through deep sleep.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        /**
         * 获取用户名
         */
        @Override
        public String getUserName() {
            return AccountManager2.getInstance().getNickname();
        }

        /**
         * 是否登录
         */
        @Override
        public boolean isLogin() {
            return AccountManager2.getInstance().isLoggedIn();
        }

        @Override
        public void setBaseCookies(String url) {
            super.setBaseCookies(url);
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            return super.getExtraCookies();
        }
    }

    /**
     * 网页进度条展示
     */
    private class ProgressWebChromeClient extends HtmlWebChromeClient {

        /**
         * Weak reference, so this client does not by itself keep the progress bar alive.
         */
        private WeakReference<ProgressBar> barRef = null;

        public ProgressWebChromeClient(ProgressBar barContext) {
            // The bar must be non-null here, since its context is read before the reference is
            // stored.
            super(barContext.getContext());
            barRef = new WeakReference<>(barContext);
        }

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {

            if (barRef == null) {
                return;
            }

            ProgressBar bar = barRef.get();


            if (bar == null) {
                return;
            }

            if (bar != null) {
                // Values 0 to 99 show the bar and 100 hides it. For example, 40 shows it at 40;
                // 100 then hides it and still sets it full.
                if (newProgress > -1 && newProgress < 100) {
                    bar.setVisibility(View.VISIBLE);
                } else {
                    bar.setVisibility(View.GONE);
                }
                bar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (result != null) {
                result.confirm();
                return true;
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output is written to the debug log before the base class handles it.
            VHomeLog.logDebug("CommonWebActivity","[onConsoleMessage]: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Detaches the web view from its parent first, since WebView.destroy expects a view already
     * out of the view tree. It then stops loading, unhooks both clients, turns off script and
     * clears history. An exception from destroy is printed and swallowed, so onDestroy still
     * reaches super.
     */
    public void destroyWebView() {
        if (webView != null) {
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
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VHomeLog.logDebug("CommonWebActivity","[onActivityResult] requestCode=" + requestCode);
    }

    @Override
    protected void onResume() {
        // Timers resume before super.onResume. resumeTimers and pauseTimers act on every WebView
        // in the process, not only this one.
        if (webView != null) {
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

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Callable from any thread. isFinishing is checked before posting and again on the UI thread,
     * since the activity may begin finishing between the two.
     */
    protected void dismissDialogOnUiThread() {

        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dismissDialog();
                }
            }
        });
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean neverAskAgain) {
        // Only storage permissions are handled here. A grant runs onPermissionGranted; a denial
        // may show a dialog that leads to app settings.
        super.onPermissionResult(permission, granted, neverAskAgain);
        if (PermissionManager.isStoragePermission(permission)) {
            if (granted) {
                onPermissionGranted();
            } else {
                // Goes on only when markShownOnce returns true for the "permission_storage" key;
                // on false no dialog appears.
                if (!DialogHelper2.markShownOnce("permission_storage")) {
                    return;
                }

                // Cancels any earlier dialog before the new one replaces the dialog field.
                dismissDialog();
                dialog = DialogHelper2.createPermissionDialog(CommonWebActivity.this,
                        permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialog();
                                // First button: reports click type 2 with the permission's request
                                // code, then opens this app's detail settings.
                                DataReportHelper.reportPermissionDialogClick(PermissionManager.getPermissionRequestCode(permission), 2);
                                IntentUtils2.gotoAppDetailSettings(CommonWebActivity.this);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialog();
                                // Second button: reports click type 1 and only closes the dialog.
                                DataReportHelper.reportPermissionDialogClick(PermissionManager.getPermissionRequestCode(permission), 1);
                            }
                        });
            }
        }
    }

    /**
     * Runs on the WebView's script bridge thread, not the UI thread. A request is dropped when url
     * is empty, or when the page last started is empty or fails the domain check. A url starting
     * with "*LocalMethod*" is handled in the app; any other goes to RequestHelper.queryH5 with
     * params.
     */
    @JavascriptInterface
    public void h5Request(String url, String params) {
        if(TextUtils.isEmpty(url)) return;

        String currentPage = pageUrl;
        if (TextUtils.isEmpty(currentPage) || !UrlDomainChecker.isAllowedDomain(currentPage)) {
            VHomeLog.logErrorWithTag("CommonWebActivity","h5Request from invalidate page " + currentPage);
            return;
        }

        if(url.startsWith("*LocalMethod*")){
            handleLocalMethod(url,params);
        } else {
            RequestHelper.queryH5(url, params, new RequestHelper.ResultCallback2() {
                @Override
                public void onResponse(Object o) {
                    // The response is treated as a String and passed back to the page through
                    // respondToJs.
                    respond((String) o);
                }

                public void respond(String data) {
                    respondToJs(data);
                }
            });
        }

    }

    /**
     * Only "*LocalMethod*back" does anything. It runs onBackPressed on the UI thread, because this
     * method is reached from the bridge thread; any other name is ignored.
     */
    public void handleLocalMethod(String url, String params) {
        switch (url){
            case "*LocalMethod*back":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
                break;
            default:break;
        }
    }

    /**
     * Posts through handler so loadUrl runs on the main thread. data is inserted unquoted as the
     * argument, so it must already be a JavaScript expression; for example, data {"code":0} runs
     * h5Response({"code":0});.
     */
    public void respondToJs(String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:h5Response(" + data + ");");
            }
        });
    }
}
