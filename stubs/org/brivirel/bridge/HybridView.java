package org.brivirel.bridge;

import android.view.View;

/**
 * Stand-in for the quick-app engine's HybridView (the engine is not in the tree and no registry
 * serves it): the view a quick app runs in, with the bridge of that app.
 */
public class HybridView {
    private final View mWebView;
    private final HybridManager mHybridManager;

    public HybridView(View webView, HybridManager hybridManager) {
        mWebView = webView;
        mHybridManager = hybridManager;
    }

    public View getWebView() {
        return mWebView;
    }

    public HybridManager getHybridManager() {
        return mHybridManager;
    }
}
