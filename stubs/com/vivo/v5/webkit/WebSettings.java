package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's settings (com.vivo.v5.webkit; no registry serves the
 * engine); only the members the data-report SDK and the library's settings adapter call. The
 * values are kept, with no engine to act on them.
 */
public class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    private boolean javaScriptEnabled;
    private String userAgent = "";

    public void setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
    }

    public void setDomStorageEnabled(boolean flag) {
    }

    public void setAllowFileAccess(boolean allow) {
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
    }

    public void setSupportZoom(boolean support) {
    }

    public void setBuiltInZoomControls(boolean enabled) {
    }

    public void setDisplayZoomControls(boolean enabled) {
    }

    public void setUseWideViewPort(boolean use) {
    }

    public void setLoadWithOverviewMode(boolean overview) {
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
    }

    public void setMixedContentMode(int mode) {
    }

    public void setSavePassword(boolean save) {
    }

    public void setUserAgentString(String ua) {
        userAgent = ua;
    }

    public String getUserAgentString() {
        return userAgent;
    }
}
