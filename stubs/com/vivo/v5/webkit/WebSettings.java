package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's settings; only the member the data-report SDK calls.
 */
public class WebSettings {
    private boolean javaScriptEnabled;

    public void setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
    }
}
