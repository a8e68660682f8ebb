package org.brivirel.vcard.bridge.impl.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import org.brivirel.vcard.bridge.HybridChromeClient;
import org.brivirel.vcard.bridge.HybridManager;
import org.brivirel.vcard.bridge.HybridSettings;
import org.brivirel.vcard.bridge.HybridView;
import org.brivirel.vcard.bridge.HybridViewClient;
import org.brivirel.vcard.render.RootView;

/**
 * Stand-in for the card engine's HybridView on a root view (the engine is not in the tree and no
 * registry serves it): urls go to the root view; its manager is bound to the activity the view
 * was made in.
 */
public class HybridViewImpl implements HybridView {
    private final RootView mRootView;
    private final HybridManager mHybridManager;
    private final HybridSettings mSettings = new HybridSettings();
    private HybridViewClient mViewClient;
    private HybridChromeClient mChromeClient;
    private OnVisibilityChangedListener mVisibilityChangedListener;

    public HybridViewImpl(RootView rootView) {
        mRootView = rootView;
        mHybridManager = new HybridManager(findActivity(rootView.getContext()), this);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        mRootView.load(url);
    }

    @Override
    public void goBack() {
    }

    @Override
    public void setHybridViewClient(HybridViewClient viewClient) {
        mViewClient = viewClient;
    }

    @Override
    public void setHybridChromeClient(HybridChromeClient chromeClient) {
        mChromeClient = chromeClient;
    }

    @Override
    public HybridSettings getSettings() {
        return mSettings;
    }

    @Override
    public View getWebView() {
        return mRootView;
    }

    @Override
    public void destroy() {
        mRootView.destroy(false);
    }

    @Override
    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mVisibilityChangedListener = listener;
    }

    @Override
    public HybridManager getHybridManager() {
        return mHybridManager;
    }

    @Override
    public boolean needRunInBackground() {
        return false;
    }
}
