/*
 * Hosts a store web page inside a layout that combines a CommonWebView with a title bar, a
 * progress bar and an error view, and keeps those views in step with page loading. onFinishInflate
 * finds the child views and builds the WebView, and loadStoreUrl sets the entry url and title. The
 * inner WebView client and chrome client respond to page start, finish, progress, errors and link
 * clicks: they toggle views, update the title, and decide whether a URL is blocked, opened
 * elsewhere, turned into a login request or saved for after login. RxBus events trigger reloads
 * after a login change or network recovery, and the page calls back through a JavaScript object
 * named "android" to control the header, show the error view and read layout and theme values.
 * setActivity must run before resumeStore, showNetworkError, the JavaScript callbacks and
 * configuration changes, because each of those dereferences activity.
 */
package com.vivo.vhome.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.AppToH5PramsInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreWebView extends RelativeLayout {

    private ProgressBar progressBar = null;
    private RelativeLayout webViewLayout = null;
    protected CommonWebView webView = null;
    protected RelativeLayout errorView = null;
    protected VBlankView blankView;
    /**
     * Entry URL set by loadStoreUrl. It is compared with currentUrl and with the activity URL to
     * choose navigation and title behavior, and it is reloaded whenever initWebView builds a new
     * WebView. While it is empty, initWebView loads nothing.
     */
    private String url = "";
    /**
     * URL most recently reported by onPageStarted, so it can differ from url after in-page
     * navigation.
     */
    private String currentUrl = "";
    /**
     * Last URL that shouldOverrideUrlLoading let through. The login-change event loads it once and
     * then clears it to empty.
     */
    private String pendingUrl = "";
    /**
     * Title passed to loadStoreUrl. It is shown only while currentUrl equals url; other pages show
     * the document title instead.
     */
    private String title = "";
    private Activity activity;
    private BackCallback callback;
    private Context context;
    private VivoTitleView titleView;
    /**
     * Set when a third-party app scheme is blocked. A second such request on the same page skips
     * the block and goes on to the later rules. onPageStarted clears it.
     */
    private boolean jumpIntercepted;
    /**
     * Defaults to true. When false, the navigation icon is always shown and the share item stays
     * hidden.
     */
    private boolean isFromStoreTab = true;
    /**
     * Snapshot of the account login state. normalEvent compares it with the live state so that
     * only a real change causes a reload. It stays false if user instructions were showing at
     * construction.
     */
    protected boolean loggedIn;
    /**
     * Static, so it is shared by every StoreWebView. setActivity and onConfigurationChanged write
     * it, and onPageFinished reads it.
     */
    private static boolean isFolded;
    /**
     * Static and shared. Only setActivity writes it, so every mode push afterwards reports the
     * value captured at that moment.
     */
    private static boolean isDarkMode;
    /**
     * Reset to false each time initWebView creates a WebView. onPageFinished sets it after it
     * pushes setModeAdaptation once.
     */
    private boolean modeAdapted;


    /**
     * Every other constructor ends here. The login state is read only when user instructions are
     * not being shown.
     */
    public StoreWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        if (!VHomeUtils.isShowUserInstructions()) {
            loggedIn = AccountManager2.getInstance().isLoggedIn();
        }
    }

    public StoreWebView(Context context) {
        this(context, null);
    }

    public StoreWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Refreshes the shared static fold and dark flags from this activity, which also affects other
     * instances.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        isFolded = ScreenUtils2.isCompactLayout(activity);
        isDarkMode = context.getResources().getBoolean(R.bool.isDarkMode);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.progressbar);
        ReportHelper2.setProgressStyle(getContext(), progressBar);
        errorView = findViewById(R.id.error_view_root);
        blankView = findViewById(R.id.blank_view);
        webViewLayout = findViewById(R.id.webview_layout);
        initWebView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.getInstance().register(this);;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Resumes the WebView and its timers, then resets the navigation and menu state. It replaces
     * whatever page title was showing with the store tab label.
     */
    public void resumeStore() {
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        updateNavigationVisibility();
        updateTitleStyle();
        setTitleText(activity.getString(R.string.tab_store));
    }

    /**
     * WebView.pauseTimers pauses JavaScript timers for all WebViews in the process, not only this
     * one, so it is paired with resumeTimers in resumeStore.
     */
    public void pauseStore() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Stops loading and detaches both clients so page callbacks no longer reach this view, then
     * empties the container. The WebView itself is not destroyed here.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
        }
        if (webViewLayout != null) {
            webViewLayout.removeAllViews();
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pads the top of the title bar by the status bar height so its content sits below the status
     * bar. Left click goes back, right click shares the page, and a tap on the title scrolls to
     * the top.
     */
    private void initTitleBar() {
        titleView = findViewById(R.id.title_view);
        titleView.setNavigationIcon(3909);
        titleView.setNavigationViewVisiable(VISIBLE);
        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        titleView.setPadding(titleView.getPaddingStart(), statusBarHeight,
                titleView.getPaddingEnd(), titleView.getPaddingBottom());
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                StoreWebView.this.onNavigationBack();
            }

            @Override
            public void onRightClick() {
                StoreWebView.this.shareStorePage();
            }

            @Override
            public void onTitleClick() {
                StoreWebView.this.scrollToTop();
            }
        });

        // Adds a single menu item, which becomes index 0 for every later setMenuItemViewVisibility
        // call. It starts hidden until updateTitleStyle decides whether to show it.
        ArrayList<MenuItemInfo> menuItemInfoList = new ArrayList<>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setIconRes(3860);
        menuItemInfo.setTalkbackString(getResources().getString(R.string.store_share));
        menuItemInfoList.add(menuItemInfo);
        titleView.setRightMenuItemsWithIcons(menuItemInfoList);
        titleView.setMenuItemViewVisibility(0, false);
    }

    /**
     * titleView is assigned only inside initWebView after webView exists, so the null check on
     * titleView also covers webView.
     */
    public void refreshBackground() {
        if(titleView != null) {
            titleView.setBackgroundColor(activity.getColor(R.color.page_bg));
            webView.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg));
            setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg));
        }
    }

    /**
     * Creates a fresh WebView on every call, both on inflate and after a renderer crash, and
     * inserts it at index 0 beneath the layout's other children. If the settings are null it
     * returns early, which leaves out the clients, the key and scroll listeners and the title bar
     * setup.
     */
    public void initWebView() {
        webView = new CommonWebView(context);
        modeAdapted = false;
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayout.addView(webView, 0, layoutParams);
        WebSettings mWebSetting = webView.getSettings();
        if (mWebSetting == null) {
            return;
        }
        // Prefixes the device query string to the default user agent, so every request carries
        // both.
        String info = ReportHelper2.buildDeviceQuery() + mWebSetting.getUserAgentString();
        mWebSetting.setUserAgentString(info);

        mWebSetting.setAllowFileAccess(false);
        mWebSetting.setAllowFileAccessFromFileURLs(false);
        mWebSetting.setAllowUniversalAccessFromFileURLs(false);
        // 允许 https 页面加载 http 图片等被动资源，不加载 http 脚本
        mWebSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //关闭WebView自适应
        mWebSetting.setUseWideViewPort(false);
        mWebSetting.setLoadWithOverviewMode(false);

        // Force dark is set only on API 29 and above, and it reads the resource directly rather
        // than the static flag.
        if (Build.VERSION.SDK_INT >= 29) {
            boolean isDarkMode = context.getResources().getBoolean(R.bool.isDarkMode);
            if (isDarkMode) {
                mWebSetting.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                mWebSetting.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }

        webView.setWebChromeClient(new StoreWebChromeClient(this));
        // The same WebView is passed both as the JS bridge and as the hosted view.
        webView.setWebViewClient(new StoreWebViewClient(this, webView, webView));

        // 返回键先在网页内后退，无法后退时通知回调
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP triggers a back step, so one press moves back once. Returning
                // true consumes the key, so the activity does not also handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                    return true;
                }
                return false;
            }
        });

        // Exposes this view's @JavascriptInterface methods to the page as window.android.
        webView.addJavascriptInterface(this, "android");
        initTitleBar();
        webView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The divider appears as soon as the content scrolls down from the top and
                // disappears again at scrollY 0.
                titleView.setTitleDividerVisibility(scrollY > 0);
            }
        });

        // On first inflate url is still empty. After a renderer crash it reloads the entry page in
        // the new WebView.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Inner (non-static) class, so it reaches the outer view's blankView and initWebView directly.
     * It also keeps a WeakReference for the fields it reads through storeView.
     */
    private class StoreWebViewClient extends HtmlWebViewClient {
        private WeakReference<StoreWebView> storeViewRef = null;

        public StoreWebViewClient(StoreWebView storeView, IBridge bridge, CommonWebView webView) {
            super(storeView.getContext(), bridge, webView);
            storeViewRef = new WeakReference<StoreWebView>(storeView);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            VHomeLog.logErrorWithTag("StoreWebView", "web content rendering process killed - resetting WebView: " + view.hashCode());
            if (mCommonWebView.equals(view)) {
                ((ViewGroup) mCommonWebView.getParent()).removeView(mCommonWebView);
                mCommonWebView = null;
                view.destroy();
                initWebView();
                VHomeLog.logErrorWithTag("StoreWebView", "The app continues executing");
                return true;
            }
            VHomeLog.logErrorWithTag("StoreWebView", "The app is killed");
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            VHomeLog.logDebug("StoreWebView", "[shouldOverrideUrlLoading] url: " + url);
            if (storeViewRef == null) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            StoreWebView storeView = storeViewRef.get();
            if (storeView == null || !(storeView.getContext() instanceof Activity)) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            Activity activity = (Activity) storeView.getContext();

            //物品兑换详情页面跳第三方应用,不给跳
            if (!storeView.jumpIntercepted && (url.startsWith("openapp.jdmobile://virtual")
                    || url.startsWith("tbopen://m.taobao.com/tbopen/"))) {
                storeView.jumpIntercepted = true;
                VHomeLog.logDebug("StoreWebView", "intercept jump third app!");
                return true;
            }

            // While not logged in, the account manager gets the first chance to treat the URL as a
            // login redirect.
            if (!storeView.loggedIn && AccountManager2.getInstance().handleLoginRedirect(activity, url)) {
                return true;
            }

            // 入口为活动页时，其它链接在新的网页页面打开
            if (storeView.isTargetJumpBack() && !TextUtils.equals("https://act.shop.example/space/wk210730aeadfd57?h5JumpBackFlag=1", url)) {
                IntentUtils2.gotoWebView(activity, url, "");
                return true;
            }

            // For example, with url set to the store home and a tap that leads to the activity
            // URL, isTargetJumpBack is false, shouldInterceptUrl returns true and requestLogin
            // runs instead of loading. With url set to the activity URL this check is always
            // false.
            if (storeView.shouldInterceptUrl(storeView.isTargetJumpBack(), url)) {
                storeView.requestLogin();
                return true;
            }

            // URLs with these two prefixes are consumed without being loaded.
            if (!TextUtils.isEmpty(url) && (url.startsWith("space://app.example/web") || url.startsWith("https://wqs.jd.com/downloadApp/download.html"))) {
                return true;
            }
            // Saved so that a later login change can load this URL instead of reloading the old
            // page.
            storeView.pendingUrl = url;

            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (storeViewRef == null) {
                return;
            }

            final StoreWebView storeView = storeViewRef.get();
            if (storeView == null) {
                return;
            }
            if (storeView.webView.getVisibility() != View.GONE) {
                storeView.webView.setVisibility(View.GONE);
            }

            if (storeView.progressBar.getVisibility() != View.GONE) {
                storeView.progressBar.setVisibility(View.GONE);
            }
            if (storeView.errorView.getVisibility() != View.VISIBLE) {
                int iconRes = R.drawable.ic_network_error;
                String iconDescription = mContext.getString(R.string.network_exception);
                String url = mContext.getString(R.string.error_network_lotties_path);
                if (!NetworkUtils2.isNetworkConnected()) {
                    iconRes = R.drawable.ic_network_no;
                    iconDescription = mContext.getString(R.string.network_not_connected);
                    url = mContext.getString(R.string.no_network_lotties_path);
                }
                BlankViewUtils.showNetworkButtonView(mContext, blankView, iconRes, iconDescription,
                        url, mContext.getString(R.string.connect_network),
                        mContext.getString(R.string.refresh), null);
                blankView.startAnimation();
                storeView.errorView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (storeViewRef == null) {
                return;
            }
            StoreWebView storeView = storeViewRef.get();
            if (storeView == null) {
                return;
            }

            storeView.jumpIntercepted = false;
            storeView.currentUrl = url;
            if (storeView.webView.getVisibility() != View.VISIBLE) {
                storeView.webView.setVisibility(View.VISIBLE);
            }
            if (!storeView.webView.isFocused()) {
                storeView.webView.requestFocus();
            }

            if (storeView.progressBar.getVisibility() != View.VISIBLE) {
                storeView.progressBar.setVisibility(View.VISIBLE);
            }
            storeView.updateNavigationVisibility();
            storeView.updateTitleStyle();
            storeView.setTitleText(storeView.isUrlCurrent() ? storeView.title : "");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (storeViewRef == null || view == null) {
                return;
            }
            final StoreWebView storeView = storeViewRef.get();
            if (storeView == null) {
                return;
            }

            // setModeAdaptation is pushed only after the first page finish of each WebView this
            // view creates. Later changes reach the page only
            // through onConfigurationChanged or getParamsFromApp. isFolded and isDarkMode here are
            // the static values set in setActivity.
            if (storeView.webView != null && !storeView.modeAdapted) {
                AppToH5PramsInfo info = new AppToH5PramsInfo();
                info.setIsExpand(isFolded);
                info.setDarkMode(isDarkMode);
                int systemColor = BackgroundThemeUtils.getResolvedThemeColor();
                info.setSystemColor(systemColor);
                storeView.webView.loadUrl("javascript:setModeAdaptation(" + new Gson().toJson(info) + ");");
                VHomeLog.logInfo("StoreWebView", "StoreWebview onConfigurationChanged: foldState = " + isFolded + ", isDarkMode = "
                        + isDarkMode + ", systemColor = " + systemColor);
                storeView.modeAdapted = true;
            }

            if (storeView.progressBar.getVisibility() != View.GONE) {
                storeView.progressBar.setVisibility(View.GONE);
            }
            if (storeView.errorView.getVisibility() != View.GONE) {
                if (storeView.webView.getVisibility() == View.VISIBLE) {
                    storeView.errorView.setVisibility(View.GONE);
                }
            }
            // On the entry URL the non-empty stored title wins; in every other case the document
            // title from the WebView is shown.
            storeView.setTitleText(storeView.isUrlCurrent()&&!TextUtils.isEmpty(storeView.title) ?
                    storeView.title : view.getTitle());
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (storeViewRef == null) {
                return;
            }
            final StoreWebView storeView = storeViewRef.get();
            if (storeView == null) {
                return;
            }
            DialogHelper2.createSslErrorDialog(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                    storeView.notifyBackCallback();
                }
            });
        }

        @Override
        protected CommonJsBridge buildJsInterface() {
            return new CommonJsBridge() {

                @Override
                public void share(String title, String description) {

                }

                @Override
                public void login(String origin, String action) {

                }

                @Override
                public void webViewFull(String origin, String action) {

                }
            };
        }

        @Override
        protected HashMap<String, String> getSchemeMaps() {
            return super.getSchemeMaps();
        }

        @Override
        public String getValueForCookies(HashMap<String, String> cookies) {
            return null;
        }

        @Override
        public String getImei() {
            return ImeiUtils.getImei();
        }

        @Override
        public String getUfsid() {
            return ImeiUtils.getEmmcId();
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
            return String.valueOf(SystemClock.elapsedRealtime());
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
        public void setBaseCookies(String baseCookies) {
            super.setBaseCookies(baseCookies);
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            return super.getExtraCookies();
        }
    }

    /**
     * With isRobToBuy true it always returns false. Otherwise it matches the activity URL or
     * either scheme of the store home page by exact string equality, so a trailing query string
     * would not match.
     */
    private boolean shouldInterceptUrl(boolean isRobToBuy, String url) {
        // 入口为活动页时不拦截，否则拦截活动页和商城首页
        return !isRobToBuy && (TextUtils.equals("https://act.shop.example/space/wk210730aeadfd57?h5JumpBackFlag=1", url)
                || TextUtils.equals("http://shop.example/wap/index.html", url)
                || TextUtils.equals("https://shop.example/wap/index.html", url));
    }

    /**
     * Steps back in the WebView's history first, and notifies the owner through the callback only
     * when there is no history left.
     */
    protected void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            notifyBackCallback();
        }
    }

    /**
     * Static nested class that reaches the view only through the WeakReference, so it holds no
     * implicit reference to the outer view.
     */
    private static class StoreWebChromeClient extends HtmlWebChromeClient {
        private WeakReference<StoreWebView> viewRef = null;

        public StoreWebChromeClient(StoreWebView storeView) {
            super(storeView.getContext());
            viewRef = new WeakReference<StoreWebView>(storeView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (viewRef == null) {
                return;
            }
            StoreWebView storeView = viewRef.get();
            if (storeView == null) {
                return;
            }
            if (storeView.progressBar != null) {
                // Progress from 0 to 99 shows the bar and 100 hides it. The value is applied to
                // the bar in both cases.
                if (newProgress > -1 && newProgress < 100) {
                    storeView.progressBar.setVisibility(View.VISIBLE);
                } else {
                    storeView.progressBar.setVisibility(View.GONE);
                }
                storeView.progressBar.setProgress(newProgress);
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
    }

    /**
     * Skipped while user instructions are showing, matching the other reload paths.
     */
    public void reloadPage() {
        if (!VHomeUtils.isShowUserInstructions()) {
            webView.reload();
        }
    }

    private void onNavigationBack() {
        handleBack();
    }

    /**
     * When isCurrentJumpBack and isUrlCurrent both hold, url also equals the activity URL, which
     * makes isTargetJumpBack true. So from the store tab the icon is hidden exactly when url is
     * the activity URL, and it is shown in every other case.
     */
    private void updateNavigationVisibility() {
        boolean visibility = !isFromStoreTab || (!isTargetJumpBack() && !(isCurrentJumpBack()&&isUrlCurrent()));
        if (visibility) {
            titleView.setNavigationViewVisiable(View.VISIBLE);
        } else {
            titleView.setNavigationViewVisiable(View.GONE);
        }
    }

    private void updateTitleStyle() {
        if (isTargetJumpBack() || isCurrentJumpBack()) {
            titleView.setMenuItemViewVisibility(0, false);
        } else {
            titleView.setHeadingLevel(2);
            if (isFromStoreTab) {
                boolean isShopUrl = isShopUrl(url);
                titleView.setMenuItemViewVisibility(0, isShopUrl);
            } else {
                titleView.setMenuItemViewVisibility(0, false);
            }
        }
    }

    public void setTitleViewVisible(boolean isVisible) {
        if (titleView != null) {
            titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void setTitleText(String text) {
        titleView.setTitle(text);
    }

    /**
     * Prefix matches for both schemes of the shop host, plus an exact match for the activity URL.
     * Null returns false.
     */
    private static boolean isShopUrl(String srcUrl) {
        if (srcUrl == null){
            return false;
        }
        boolean isShopUrl = srcUrl.startsWith("https://shop.example")
                || srcUrl.startsWith("http://shop.example")
                || srcUrl.equals("https://act.shop.example/space/wk210730aeadfd57?h5JumpBackFlag=1");
        return isShopUrl;
    }

    private void shareStorePage() {
        // Shares the page's current title and URL, with the store tab label as the subject.
        IntentUtils2.shareText(context, context.getString(R.string.tab_store), webView.getTitle(), webView.getUrl());
    }

    /**
     * Asks the page's backToTop function to reset its own scroll state and also scrolls the
     * WebView view itself.
     */
    public void scrollToTop() {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        if (webView != null) {
            webView.loadUrl("javascript:backToTop()");
            webView.smoothscrollToTop();
        }
    }

    /**
     * Current page equals the activity URL, compared exactly.
     */
    protected boolean isCurrentJumpBack() {
        return TextUtils.equals("https://act.shop.example/space/wk210730aeadfd57?h5JumpBackFlag=1", currentUrl);
    }

    /**
     * True while the current page is still the entry page; this decides whether the stored title
     * applies.
     */
    protected boolean isUrlCurrent() {
        return TextUtils.equals(url, currentUrl);
    }

    /**
     * Entry URL equals the activity URL, which changes both link handling and title bar behavior.
     */
    protected boolean isTargetJumpBack() {
        return TextUtils.equals("https://act.shop.example/space/wk210730aeadfd57?h5JumpBackFlag=1", url);
    }

    protected void notifyBackCallback() {
        if (callback != null) {
            callback.onBack();
        }
    }

    /**
     * Requires initWebView to have run. The title bar is updated before loading, so the stored
     * title shows right away; onPageStarted then recomputes these values with the new currentUrl.
     */
    public void loadStoreUrl(String url, String title) {
        this.url = url;
        this.title = title;
        updateNavigationVisibility();
        updateTitleStyle();
        setTitleText(title);
        webView.loadUrl(this.url);
    }

    public VivoTitleView getTitleView() {
        return titleView;
    }

    public void setCallback(BackCallback callback) {
        this.callback = callback;
    }

    public interface BackCallback {
        void onBack();
    }

    /**
     * Handles three event types. The first reacts to a change in login state, the second reloads
     * an errored page once the network is back, and the third either reloads or shows the privacy
     * dialog.
     */
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        if (eventType == 4097) {
            boolean isLoginIn = AccountManager2.getInstance().isLoggedIn();
            // Acts only when the state really changed, so repeated events do not reload the page
            // again.
            if (loggedIn != isLoginIn) {
                loggedIn = isLoginIn;
                if (webView != null) {
                    if (!TextUtils.isEmpty(pendingUrl)) {
                        VHomeLog.logDebug("StoreWebView", "[normalEvent] loadUrl: " + pendingUrl);
                        webView.loadUrl(pendingUrl);
                        pendingUrl = "";
                    } else {
                        VHomeLog.logDebug("StoreWebView", "[normalEvent] reload: " + webView.getUrl());
                        // With no pending URL, reloads the page now showing, so it picks up the
                        // new login state.
                        webView.loadUrl(webView.getUrl());
                    }
                }
            }
        } else if (eventType == 4105) {
            if (webView != null && errorView != null) {
                // Reloads only when the error view is showing and the network is connected, so a
                // normal page is never reloaded by this event.
                if (errorView.getVisibility() == VISIBLE && NetworkUtils2.isNetworkConnected() && !VHomeUtils.isShowUserInstructions()) {
                    webView.reload();
                }
            }
        } else if (eventType == 4121) {
            // Returns without doing anything when the hosting activity is already finishing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (null == activity || activity.isFinishing()) {
                    return;
                }
            }

            if (!VHomeUtils.isShowUserInstructions()) {
                if (NetworkUtils2.isNetworkConnected() && !VHomeUtils.isShowUserInstructions()) {
                    webView.reload();
                }
            } else {
                // The dialog is built on the activity field from setActivity, not on context.
                PrivacyDialogHelper privacyDialogHelper = new PrivacyDialogHelper(activity);
                privacyDialogHelper.show();
            }
        }
    }

    /**
     * Posts a bus event and then opens the app's home screen, which is where the store login flow
     * continues.
     */
    private void requestLogin() {
        RxBus.getInstance().post(new NormalEvent(4119));
        IntentUtils2.gotoHomeMain(context);
    }

    public void setIsFromStoreTab(boolean isFromStoreTab) {
        this.isFromStoreTab = isFromStoreTab;
    }

    /**
     * JavaScript interface calls arrive off the UI thread, so the visibility change is posted to
     * the activity's UI thread. The call is ignored once the activity is finishing.
     */
    @JavascriptInterface
    public void showHeadTitle(final boolean isShow) {
        VHomeLog.logInfo("StoreWebView", "show = " + isShow);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleView.setVisibility(isShow ? VISIBLE : GONE);
                }
            });
        }
    }

    @JavascriptInterface
    public void showErrorView() {
        showNetworkError();
    }

    /**
     * Fold state is computed fresh on each call, while dark mode comes from the static value
     * captured in setActivity. The result is returned to the page as a JSON string.
     */
    @JavascriptInterface
    public String getParamsFromApp() {
        VHomeLog.logInfo("StoreWebView", "[getParamsFromApp] ");
        boolean isFolded = ScreenUtils2.isCompactLayout(activity);
        AppToH5PramsInfo info = new AppToH5PramsInfo();
        info.setIsExpand(isFolded);
        info.setDarkMode(isDarkMode);
        int systemColor = BackgroundThemeUtils.getResolvedThemeColor();
        info.setSystemColor(systemColor);
        String content = new Gson().toJson(info);

        VHomeLog.logInfo("StoreWebView", "StoreWebview getParamsFromApp: info = " + content);

        return content;
    }

    /**
     * Picks the icon, text and animation by connectivity like onReceivedError, but it runs on the
     * UI thread and leaves the WebView and the progress bar as they are.
     */
    public void showNetworkError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorView.getVisibility() != View.VISIBLE) {
                    int iconRes;
                    String iconDescription;
                    String url;
                    if (NetworkUtils2.isNetworkConnected()) {
                        iconRes = R.drawable.ic_network_error;
                        iconDescription = context.getString(R.string.network_exception);
                        url = context.getString(R.string.error_network_lotties_path);
                    } else {
                        iconRes = R.drawable.ic_network_no;
                        iconDescription = context.getString(R.string.network_not_connected);
                        url = context.getString(R.string.no_network_lotties_path);
                    }

                    BlankViewUtils.showNetworkButtonView(context, blankView, iconRes, iconDescription,
                            url, context.getString(R.string.connect_network),
                            context.getString(R.string.refresh), null);
                    blankView.startAnimation();
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isFolded = ScreenUtils2.isCompactLayout(activity);
        AppToH5PramsInfo info = new AppToH5PramsInfo();
        info.setIsExpand(isFolded);
        info.setDarkMode(isDarkMode);
        int systemColor = BackgroundThemeUtils.getResolvedThemeColor();
        info.setSystemColor(systemColor);
        if (webView != null) {
            webView.loadUrl("javascript:setModeAdaptation(" + new Gson().toJson(info) + ");");
            this.isFolded = isFolded;
            VHomeLog.logInfo("StoreWebView", "StoreWebview onConfigurationChanged: foldState = " + isFolded + ", isDarkMode = "
                    + this.isDarkMode + "systemColor = " + systemColor);
        }
    }

    /**
     * A renderer crash replaces this WebView, so callers should fetch it again rather than keep
     * the reference.
     */
    public CommonWebView getWebView() {
        return webView;
    }
}
