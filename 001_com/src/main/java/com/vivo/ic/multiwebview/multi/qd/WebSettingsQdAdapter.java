package com.vivo.ic.multiwebview.multi.qd;

import com.vivo.ic.webkit.WebSettings;

/**
 * Maps the library's WebSettings onto the V5 kernel's settings.
 */
public class WebSettingsQdAdapter extends WebSettings {
    private final com.vivo.v5.webkit.WebSettings mSettings;

    public WebSettingsQdAdapter(com.vivo.v5.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        mSettings.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        mSettings.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        mSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    @Override
    public void setMixedContentMode(int mode) {
        mSettings.setMixedContentMode(mode);
    }

    @Override
    public void setSavePassword(boolean save) {
        mSettings.setSavePassword(save);
    }

    @Override
    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }
}
