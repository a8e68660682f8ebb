package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

/**
 * The WebView scroll blur under another name.
 */
public class WebViewScrollBlurHelper extends WebViewScrollBlur {

    public void calculateBlur(WebView webView, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(webView, topView, bottomView, callback);
    }
}
