/*
 * Shows the privacy terms page in a JavaScript-enabled WebView. By default it loads one of three
 * bundled HTML assets, picked by device-vendor checks; a non-empty "PrivacyUrl" extra replaces it.
 * The activity is exposed to the page as the "android" object. Through it the page can read a JSON
 * block of display parameters and open the third-party SDK information page. Tapping the title
 * asks the page to scroll itself to the top and also scrolls the WebView natively. A ReboundLayout
 * around the WebView provides overscroll bounce, and the WebView is torn down in onDestroy.
 */
package com.vivo.vhome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.db.AppToH5PramsInfo;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

/**
 *隐私协议页面
 */
public class UserInstructionsActivity extends BaseActivity {

    private static final String TAG = "UserInstructionsActivity";
    private ReboundLayout mWebViewLayout;
    private LinearLayout mContentLayout;
    private CommonWebView mWebView;
    // WebView加载的地址，默认为assets中的隐私协议
    private String mLoadUrl = null;

    /**
     * Read once in onCreate, so getParamsFromApp reports the mode the page was created with, not
     * later changes.
     */
    private boolean mIsDarkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_new);
        mIsDarkMode = mContext.getResources().getBoolean(R.bool.isDarkMode);
        init();
        // setupViews must run before enableBothRebound and setupBlurFeature, because both use the
        // views it looks up.
        setupViews();
        enableBothRebound();
        setupBlurFeature();
        // The toolbar blur starts fully transparent, after the blur feature has been set up.
        mTitleView.setVToolbarBlureAlpha(0f);
        DataReportHelper.reportGuideBtnClick(false, 3);
    }

    @Override
    protected void scrollToTop() {
        if (mWebView != null) {
            // Calls a backToTop function defined by the loaded page, then also scrolls the WebView
            // itself.
            mWebView.loadUrl("javascript:backToTop()");
            mWebView.smoothscrollToTop();
        }
    }

    private void init() {
        // Clears the inherited account-permission check flag for this page.
        mCheckAccountPermission = false;
    }

    @SuppressLint("JavascriptInterface")
    private void setupViews() {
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

        String fromAssertsRelativePath;
        // The vendor checks are tried in order, the first match wins, and the generic third-party
        // file covers every other device.
        if (OsUtils2.isVivoDevice()) {
            fromAssertsRelativePath = "privacy_terms_version.html";
        } else if (OsUtils2.isHuaweiDevice()) {
            fromAssertsRelativePath = "privacy_terms_version_thirdApp_huawei.html";
        } else {
            fromAssertsRelativePath = "privacy_terms_version_thirdApp.html";
        }

        mLoadUrl = "file:///android_asset/" + FileUtils2.getAssetPath(getApplicationContext(), fromAssertsRelativePath);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("PrivacyUrl");
            // A null or empty extra keeps the asset default; anything else is loaded as given.
            if (!TextUtils.isEmpty(url)) {
                mLoadUrl = url;
            }
        }
        mWebViewLayout = findViewById(R.id.webview_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mWebView = findViewById(R.id.privacy_webview);
        mWebView.setBackgroundColor(getResources().getColor(R.color.web_page_load_bg));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The whole user-agent string is replaced by the device query built by ReportHelper2.
        webSettings.setUserAgentString(ReportHelper2.buildDeviceQuery());
        // setForceDark exists only from Android Q, so older releases skip forcing and render the
        // page as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mContext.getResources().getBoolean(R.bool.isDarkMode)) {
                webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        mWebView.loadUrl(mLoadUrl);
        mWebView.addJavascriptInterface(this, "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @JavascriptInterface
    public String getParamsFromApp() {
        // JavaScript-interface methods are called on the WebView's own thread, not the UI thread;
        // this one only reads state and builds a value.
        boolean isExpand = ScreenUtils2.isCompactLayout((Context) this);
        AppToH5PramsInfo appToH5PramsInfo = new AppToH5PramsInfo();
        appToH5PramsInfo.setIsExpand(isExpand);
        appToH5PramsInfo.setDarkMode(mIsDarkMode);
        appToH5PramsInfo.setSystemColor(BackgroundThemeUtils.getResolvedThemeColor());
        // Serialized with Gson so the page receives the expand flag, dark mode and theme color as
        // one JSON string.
        String info = new Gson().toJson(appToH5PramsInfo);
        VHomeLog.logInfo(TAG, "UserInstructionsActivity getParamsFromApp: info = " + info);
        return info;
    }

    @JavascriptInterface
    public void clickTripartiteShareList() {
        VHomeLog.logDebug(TAG, "[clickTripartiteShareList]");
        // Lets the page open the native third-party SDK information screen.
        IntentUtils2.gotoAboutThreeSdkInformation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loading is stopped and the children and both clients are detached before destroy, so
            // no callback reaches the closing activity.
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
    }

    @Override
    public View getCalcBlurView() {
        return mWebViewLayout;
    }

    @Override
    public View getExtendedView() {
        return mWebViewLayout;
    }

    @Override
    public View getObservedView() {
        return mWebView;
    }

    private void enableRebound(int reboundMode) {
        // Native overscroll is turned off so that only the ReboundLayout's bounce is visible.
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebViewLayout.setReboundView(mWebView);
        mWebViewLayout.setReboundMode(reboundMode);
    }

    public void enableBothRebound() {
        // Passes rebound mode 3 to the layout.
        enableRebound(3);
    }

    @Override
    public int applyScrollType() {
        return 6;
    }

    @Override
    protected int getBlurBottomInterval() {
        // No gap is kept below the blur area on this page.
        return 0;
    }
}
