/*
 * Extends the web page callback interface with hooks for showing and hiding a custom view, SSL and
 * HTTP errors, geolocation permission prompts and file choosing, so one listener receives both
 * sets of events. It only declares methods; the code that invokes them decides when each one runs.
 */
package com.vivo.widget.view.webview;

import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ValueCallback;

import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.webkit.GeolocationPermissions;
import com.vivo.ic.webkit.SslErrorHandler;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebResourceResponse;
import com.vivo.ic.webkit.WebView;

public interface WebViewEventListener extends WebCallBack {
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params);
}
