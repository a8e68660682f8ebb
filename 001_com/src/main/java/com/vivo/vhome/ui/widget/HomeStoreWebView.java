/*
 * Adapts StoreWebView for the home page. Back presses step back inside the page only for
 * "secondPage" URLs and otherwise go to the host's back callback. The three jump-back hooks are
 * all forced to true, and a login flag is exposed through setLogin and initTitleBar.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class HomeStoreWebView extends StoreWebView {

    public HomeStoreWebView(Context context) {
        this(context, null);
    }

    public HomeStoreWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeStoreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeStoreWebView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds nothing. It only reports the inherited loggedIn flag last written by setLogin.
     */
    public boolean initTitleBar() {
        return loggedIn;
    }

    @Override
    protected void handleBack() {
        // If the current URL contains "secondPage", one history step is taken inside the web view.
        // Any other URL, a null view or an empty URL falls through to notifyBackCallback, so the
        // host handles the back press.
        if (null != webView && !TextUtils.isEmpty(webView.getUrl())
                && webView.getUrl().contains("secondPage")) {
            webView.goBack();
            return;
        }
        notifyBackCallback();
    }

    public void setLogin(boolean login) {
        loggedIn = login;
    }

    @Override
    protected boolean isTargetJumpBack() {
        return true;
    }

    @Override
    protected boolean isCurrentJumpBack() {
        return true;
    }

    @Override
    protected boolean isUrlCurrent() {
        return true;
    }
}
