package com.vivo.vcode.interf;

import android.webkit.WebView;

/**
 * Attaches the tracker's JavaScript bridge to a WebView.
 */
public interface WebViewHook {
    void hookWebView(WebView webView);
}
