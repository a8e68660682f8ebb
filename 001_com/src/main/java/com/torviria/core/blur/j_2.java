package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

/**
 * The WebView scroll blur under its short name.
 */
public class j_2 extends WebViewScrollBlur {

    public void a(WebView webView, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(webView, topView, bottomView, callback);
    }
}
