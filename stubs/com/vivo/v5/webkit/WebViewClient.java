package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's WebViewClient (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView p0, String p1) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView p0, WebResourceRequest p1) {
        return false;
    }

    public void onPageStarted(WebView p0, String p1, android.graphics.Bitmap p2) {
    }

    public void onPageFinished(WebView p0, String p1) {
    }

    public void onLoadResource(WebView p0, String p1) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView p0, String p1) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView p0, WebResourceRequest p1) {
        return null;
    }

    public void onTooManyRedirects(WebView p0, android.os.Message p1, android.os.Message p2) {
    }

    public void onReceivedError(WebView p0, int p1, String p2, String p3) {
    }

    public void onReceivedError(WebView p0, WebResourceRequest p1, WebResourceError p2) {
    }

    public void onReceivedHttpError(WebView p0, WebResourceRequest p1, WebResourceResponse p2) {
    }

    public void onFormResubmission(WebView p0, android.os.Message p1, android.os.Message p2) {
    }

    public void doUpdateVisitedHistory(WebView p0, String p1, boolean p2) {
    }

    public void onReceivedSslError(WebView p0, SslErrorHandler p1, android.net.http.SslError p2) {
    }

    public void onReceivedClientCertRequest(WebView p0, ClientCertRequest p1) {
    }

    public void onReceivedHttpAuthRequest(WebView p0, HttpAuthHandler p1, String p2, String p3) {
    }

    public boolean shouldOverrideKeyEvent(WebView p0, android.view.KeyEvent p1) {
        return false;
    }

    public void onUnhandledKeyEvent(WebView p0, android.view.KeyEvent p1) {
    }

    public void onScaleChanged(WebView p0, float p1, float p2) {
    }

    public void onReceivedLoginRequest(WebView p0, String p1, String p2, String p3) {
    }

    public boolean onRenderProcessGone(WebView p0, RenderProcessGoneDetail p1) {
        return false;
    }
}
