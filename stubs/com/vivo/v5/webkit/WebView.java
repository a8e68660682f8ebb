package com.vivo.v5.webkit;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the phone maker's V5 WebView engine (com.vivo.v5.webkit); only the members the
 * data-report SDK calls. It loads nothing.
 */
public class WebView extends FrameLayout {
    private final WebSettings settings = new WebSettings();

    public WebView(Context context) {
        super(context);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void loadUrl(String url) {
    }
}
