package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

/**
 * Stand-in for the multi-kernel web view SDK's page bridge (the SDK is not served by any
 * registry): the app functions a page may call. HtmlWebViewClient hands it its web view.
 */
public abstract class CommonJsBridge {
    protected CommonWebView mWebView;

    @JavascriptInterface
    public abstract void login(String data, String callbackName);

    @JavascriptInterface
    public abstract void share(String data, String callbackName);

    @JavascriptInterface
    public abstract void exit(String resultJson, String cb);

    @JavascriptInterface
    public abstract void webBackPress(String resultJson, String cb);

    /** Lays the page's activity out over the whole screen. */
    @JavascriptInterface
    public void webViewFull(String resultJson, String cb) {
        if (mWebView != null && mWebView.getContext() instanceof Activity) {
            final Activity activity = (Activity) mWebView.getContext();
            activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        }
    }
}
