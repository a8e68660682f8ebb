package com.vivo.ic.multiwebview;

import com.vivo.ic.webkit.WebView;

/**
 * Stand-in for the multi-kernel web view SDK's page callback (the SDK is not served by any
 * registry): what a screen hears of its page.
 */
public interface WebCallBack {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedTitle(String title);

    void onReceiverdError(String url);

    void onBackToLastEmptyPage();

    void onGoBack();

    boolean onVideoStart(String url);

    boolean shouldHandleUrl(String url);

    void onProgressChanged(int newProgress);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
