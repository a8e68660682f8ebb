package com.vivo.ic.webview;

import android.webkit.WebView;

/**
 * What a screen hears of its page: loading, title, progress, errors and the links it may take.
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
