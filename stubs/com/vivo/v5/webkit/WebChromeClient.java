package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's WebChromeClient (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public class WebChromeClient {
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public abstract static class FileChooserParams {
        public abstract int getMode();
        public abstract String[] getAcceptTypes();
        public abstract boolean isCaptureEnabled();
        public abstract CharSequence getTitle();
        public abstract String getFilenameHint();
        public abstract android.content.Intent createIntent();
    }

    public void onProgressChanged(WebView p0, int p1) {
    }

    public void onReceivedTitle(WebView p0, String p1) {
    }

    public void onReceivedIcon(WebView p0, android.graphics.Bitmap p1) {
    }

    public void onReceivedTouchIconUrl(WebView p0, String p1, boolean p2) {
    }

    public void onShowCustomView(android.view.View p0, WebChromeClient.CustomViewCallback p1) {
    }

    public void onShowCustomView(android.view.View p0, int p1, WebChromeClient.CustomViewCallback p2) {
    }

    public void onHideCustomView() {
    }

    public boolean onCreateWindow(WebView p0, boolean p1, boolean p2, android.os.Message p3) {
        return false;
    }

    public void onRequestFocus(WebView p0) {
    }

    public void onCloseWindow(WebView p0) {
    }

    public boolean onJsAlert(WebView p0, String p1, String p2, JsResult p3) {
        return false;
    }

    public boolean onJsConfirm(WebView p0, String p1, String p2, JsResult p3) {
        return false;
    }

    public boolean onJsPrompt(WebView p0, String p1, String p2, String p3, JsPromptResult p4) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView p0, String p1, String p2, JsResult p3) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String p0, GeolocationPermissions.Callback p1) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onPermissionRequest(PermissionRequest p0) {
    }

    public void onPermissionRequestCanceled(PermissionRequest p0) {
    }

    public boolean onJsTimeout() {
        return false;
    }

    public void onConsoleMessage(String p0, int p1, String p2) {
    }

    public boolean onConsoleMessage(ConsoleMessage p0) {
        return false;
    }

    public android.graphics.Bitmap getDefaultVideoPoster() {
        return null;
    }

    public android.view.View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(android.webkit.ValueCallback<String[]> p0) {
    }

    public boolean onShowFileChooser(WebView p0, android.webkit.ValueCallback<android.net.Uri[]> p1, WebChromeClient.FileChooserParams p2) {
        return false;
    }
}
