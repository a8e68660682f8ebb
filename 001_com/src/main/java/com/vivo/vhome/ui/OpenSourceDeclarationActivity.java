/*
 * Shows the open source license page in a web view. The page address is built from the device type
 * (phone or pad) and from whether the locale is Chinese. The page loads with a custom user agent
 * and with forced dark rendering that follows the app's dark mode resource. Page script can read
 * the cached darkMode and layout state through getParamsFromApp, which is registered under the
 * name "android". onDestroy tears the web view down, and the blur and rebound hooks point the base
 * class at the web view and its container.
 */
package com.vivo.vhome.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.db.AppToH5PramsInfo;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

/**
 * 开源声明窗口
 */
public class OpenSourceDeclarationActivity extends BaseActivity {


    private CommonWebView webView;
    private ReboundLayout reboundLayout;
    private LinearLayout contentLayout;
    private boolean darkMode;

    private String loadUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source);
        // Read once here and cached; getParamsFromApp reports this cached value, while
        // setupWebView reads the same resource again to choose force dark.
        darkMode = mContext.getResources().getBoolean(R.bool.isDarkMode);
        // Turns off the inherited mCheckAccountPermission flag before any other setup in this
        // activity.
        clearAccountPermission();
        setupWebView();
        enableRebound();
        setupBlurFeature();

        // Runs after setupWebView, so the divider ends up visible here even though setupWebView
        // hid it; after that the scroll listener switches it.
        mTitleView.setVToolbarBlureAlpha(0);
        mTitleView.setTitleDividerVisibility(true);
        VHomeLog.logInfo("OpenSourceDeclarationActivity", "OpenSourceDeclarationActivity onCreate");
    }

    @Override
    protected void scrollToTop() {
        if (webView != null) {
            // Calls the page's own backToTop function first, then scrolls the native view, so the
            // page returns to its top whether it scrolls inside its content or through the web
            // view.
            webView.loadUrl("javascript:backToTop()");
            webView.smoothscrollToTop();
        }
    }

    private void clearAccountPermission() {
        mCheckAccountPermission = false;
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        mTitleView.setTitle("");
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
        String client = "phone";
        if (DeviceUtils.isTabletDevice()) {
            client = "pad";
        }
        // Builds the query for the license page; for example a tablet with a non-Chinese locale
        // gives platform=pad and language=en.
        String lang = "name=com.vivo.vhome&version=5.1.2.0&platform=" + client + "&type=inner" + "&language=" + (VHomeUtils.isChineseLocale() ? "zh" : "en");
        loadUrl = "https://ospo.example/outer/license/detail?" + lang;
        VHomeLog.logInfo("OpenSourceDeclarationActivity", "mLoadUrl = " + loadUrl);

        reboundLayout = findViewById(R.id.webview_layout);
        contentLayout = findViewById(R.id.content_layout);
        webView = (CommonWebView) findViewById(R.id.privacy_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.web_page_load_bg));
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setSupportZoom(false);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String userAgent = ReportHelper2.buildDeviceQuery();
        mWebSettings.setUserAgentString(userAgent);
        // setForceDark exists only from Android Q, so older devices keep the page's own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mContext.getResources().getBoolean(R.bool.isDarkMode)) {
                mWebSettings.setForceDark(WebSettings.FORCE_DARK_ON);

            } else {
                mWebSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        webView.loadUrl(loadUrl);
        // Exposes this activity to page script as window.android; page script can call only
        // methods annotated with @JavascriptInterface, here getParamsFromApp.
        webView.addJavascriptInterface(this, "android");
        mTitleView.setTitleDividerVisibility(false);

        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Shows the divider only while the page is scrolled away from the top, that is
                // while scrollY is greater than 0.
                mTitleView.setTitleDividerVisibility(scrollY > 0);
            }
        });
        WebViewClient webViewClient = new WebViewClient();
        webViewClient.onLoadResource(webView, loadUrl);
        webView.setWebViewClient(webViewClient);
    }

    @JavascriptInterface
    public String getParamsFromApp() {
        boolean isExpand = ScreenUtils2.isCompactLayout(this);
        AppToH5PramsInfo appToH5PramsInfo = new AppToH5PramsInfo();
        appToH5PramsInfo.setIsExpand(isExpand);
        appToH5PramsInfo.setDarkMode(darkMode);
        appToH5PramsInfo.setSystemColor(BackgroundThemeUtils.getResolvedThemeColor());
        String info = new Gson().toJson(appToH5PramsInfo);
        VHomeLog.logInfo("OpenSourceDeclarationActivity", "OpenSourceDeclarationActivity getParamsFromApp: info = " + info);
        return info;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Stops loading and detaches both clients before destroy, so no web callbacks reach
            // this activity once it is gone.
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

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

    private void applyRebound(int mode) {
        // Turns off the platform overscroll effect, so only the ReboundLayout's bounce shows when
        // the web view hits an edge.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        reboundLayout.setReboundView(webView);
        reboundLayout.setReboundMode(mode);
    }

    public void enableRebound() {
        applyRebound(3);
    }

    @Override
    public int applyScrollType() {
        return 6;
    }
}
