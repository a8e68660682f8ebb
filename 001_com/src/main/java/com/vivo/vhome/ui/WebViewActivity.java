/*
 * Opens a URL from the intent in a StoreWebView, but only when UrlDomainChecker accepts its
 * domain; otherwise the activity finishes without setting a layout. The layout's own title view
 * replaces the base one. Lifecycle, activity-result and orientation events are forwarded to the
 * web view, and the lifecycle and result methods check webView for null because it stays unset
 * after a rejected URL.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.StoreWebView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.UrlDomainChecker;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 内部统一的webView加载页面
 */

public class WebViewActivity extends BaseActivity {
    /**
     * Empty until read from the intent, and checked by UrlDomainChecker before anything loads.
     */
    private String url = "";
    /**
     * Stays empty unless the intent supplies a non-empty title.
     */
    private String title = "";
    /**
     * Defaults to true when the extra is absent, and is passed to the web view as its store-tab
     * flag.
     */
    private boolean fromStore = true;
    private StoreWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation bar color is set before parsing, so it also applies on the path that
        // finishes at once.
        ScreenUtils2.setNavigationBarColor2(this, getBgColorResId());
        //解析Intent数据
        if (parseIntentParams()) {
            initWebView();
            setupBlurFeature();
            mTitleView.setViewBlurEnabled(false);
            int statusBarHeight = ScreenUtils2.getStatusBarHeight();
            // Replaces only the title view's top padding with the status bar height and keeps its
            // other paddings.
            mTitleView.setPadding(mTitleView.getPaddingStart(), statusBarHeight, mTitleView.getPaddingEnd(), mTitleView.getPaddingBottom());
        } else {
            finish();
        }
    }

    private boolean parseIntentParams() {
        //不需要账号信息
        mCheckAccountPermission = false;
        url = IntentUtils2.getStringExtraSafe(getIntent(), "url");
        String mTitle = IntentUtils2.getStringExtraSafe(getIntent(), "title");
        if (!TextUtils.isEmpty(mTitle)) {
            title = mTitle;
        }
        fromStore = IntentUtils2.getBooleanExtraSafe(getIntent(), "fromStore", true);
        VHomeLog.logInfo("WebViewActivity", " url = " + url);
        // onCreate uses this result to choose between building the page and finishing; the URL is
        // logged before the check.
        return UrlDomainChecker.isAllowedDomain(url);
    }

    private void initWebView() {
        setContentView(R.layout.store_web_view);
        // mTitleView is taken from this layout, which holds its own title view; showTitleView
        // below returns false.
        mTitleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.store_webview);
        webView.setIsFromStoreTab(fromStore);
        webView.setActivity(this);
        // The store flag and the activity are given to the web view before the URL and title load.
        webView.loadStoreUrl(url, title);
        webView.refreshBackground();
        webView.setCallback(new StoreWebView.BackCallback() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // The web view resumes before the base onResume, and pauses before the base onPause.
        if (webView != null) {
            webView.resumeStore();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.pauseStore();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the web view before the base teardown.
            webView.releaseWebView();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the web view's title and portrait shows it; any other orientation
        // changes nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                webView.setTitleViewVisible(false);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                webView.setTitleViewVisible(true);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    public View getCalcBlurView() {
        // All three blur views are the inner web view obtained from StoreWebView.
        return webView.getWebView();
    }

    @Override
    public View getExtendedView() {
        return webView.getWebView();
    }

    @Override
    public View getObservedView() {
        return webView.getWebView();
    }

    @Override
    public int applyScrollType() {
        return 6;
    }

    // WebView 高斯底部间距需要为0
    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    protected boolean isImmersionNavigationBar() {
        return false;
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }
}
