package com.vivo.ic.multiwebview.multi;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.multiwebview.multi.qd.WebViewQdAdapter;
import com.vivo.ic.multiwebview.multi.sys.WebViewAndroidAdapter;
import com.vivo.ic.webkit.WebView;

/**
 * Picks the kernel of a new web view: the V5 kernel once WebChecker has enabled it, else the
 * platform's.
 */
public class WebViewCreator {

    public static WebView createAbsWebView(Context context, AttributeSet attrs, int defStyle) {
        if (WebChecker.isSingularityEnabled()) {
            return new WebViewQdAdapter(context, attrs, defStyle);
        }
        return new WebViewAndroidAdapter(context, attrs, defStyle);
    }
}
