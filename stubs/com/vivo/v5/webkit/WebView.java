package com.vivo.v5.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

/**
 * Stand-in for the phone maker's V5 WebView engine (com.vivo.v5.webkit; no registry serves the
 * engine); only the members the data-report SDK and the library's V5 kernel adapter call. It loads
 * nothing: page calls do nothing and queries answer empty. The *Compat methods run the plain
 * view's own handling, and getWebView() is this view.
 */
public class WebView extends FrameLayout {
    private final WebSettings settings = new WebSettings();

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void loadUrl(String url) {
    }

    public View getWebView() {
        return this;
    }

    public int getScrollXCompat() {
        return getScrollX();
    }

    public int getScrollYCompat() {
        return getScrollY();
    }

    protected void onAttachedToWindowCompat() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindowCompat() {
        super.onDetachedFromWindow();
    }

    public void computeScrollCompat() {
        super.computeScroll();
    }

    public boolean onTouchEventCompat(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void onDrawCompat(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onConfigurationChangedCompat(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public InputConnection onCreateInputConnectionCompat(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    protected void onVisibilityChangedCompat(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    protected void onFocusChangedCompat(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    protected void onSizeChangedCompat(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean dispatchKeyEventCompat(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    protected void dispatchDrawCompat(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    protected boolean onInterceptTouchEventCompat(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    public interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    public interface PictureListener {
        void onNewPicture(WebView view, android.graphics.Picture picture);
    }

    public static abstract class HitTestResult {
        public abstract int getType();

        public abstract String getExtra();
    }

    public void setHorizontalScrollbarOverlay(boolean p0) {
    }

    public void setVerticalScrollbarOverlay(boolean p0) {
    }

    public boolean overlayHorizontalScrollbar() {
        return false;
    }

    public boolean overlayVerticalScrollbar() {
        return false;
    }

    public android.net.http.SslCertificate getCertificate() {
        return null;
    }

    public void setCertificate(android.net.http.SslCertificate p0) {
    }

    public void savePassword(String p0, String p1, String p2) {
    }

    public void setHttpAuthUsernamePassword(String p0, String p1, String p2, String p3) {
    }

    public String[] getHttpAuthUsernamePassword(String p0, String p1) {
        return null;
    }

    public void destroy() {
    }

    public void setNetworkAvailable(boolean p0) {
    }

    public WebBackForwardList saveState(android.os.Bundle p0) {
        return null;
    }

    public WebBackForwardList restoreState(android.os.Bundle p0) {
        return null;
    }

    public void loadUrl(String p0, java.util.Map<String, String> p1) {
    }

    public void postUrl(String p0, byte[] p1) {
    }

    public void loadData(String p0, String p1, String p2) {
    }

    public void loadDataWithBaseURL(String p0, String p1, String p2, String p3, String p4) {
    }

    public void evaluateJavascript(String p0, android.webkit.ValueCallback<String> p1) {
    }

    public void saveWebArchive(String p0) {
    }

    public void saveWebArchive(String p0, boolean p1, android.webkit.ValueCallback<String> p2) {
    }

    public void stopLoading() {
    }

    public void reload() {
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }

    public boolean canGoForward() {
        return false;
    }

    public void goForward() {
    }

    public boolean canGoBackOrForward(int p0) {
        return false;
    }

    public void goBackOrForward(int p0) {
    }

    public boolean isPrivateBrowsingEnabled() {
        return false;
    }

    public boolean pageUp(boolean p0) {
        return false;
    }

    public boolean pageDown(boolean p0) {
        return false;
    }

    public void clearView() {
    }

    public android.graphics.Picture capturePicture() {
        return null;
    }

    public android.print.PrintDocumentAdapter createPrintDocumentAdapter() {
        return null;
    }

    public android.print.PrintDocumentAdapter createPrintDocumentAdapter(String p0) {
        return null;
    }

    public float getScale() {
        return 0;
    }

    public void setInitialScale(int p0) {
    }

    public void invokeZoomPicker() {
    }

    public WebView.HitTestResult getHitTestResult() {
        return null;
    }

    public void requestFocusNodeHref(android.os.Message p0) {
    }

    public void requestImageRef(android.os.Message p0) {
    }

    public String getUrl() {
        return null;
    }

    public String getOriginalUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public android.graphics.Bitmap getFavicon() {
        return null;
    }

    public int getProgress() {
        return 0;
    }

    public int getContentHeight() {
        return 0;
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void freeMemory() {
    }

    public void clearCache(boolean p0) {
    }

    public void clearFormData() {
    }

    public void clearHistory() {
    }

    public void clearSslPreferences() {
    }

    public WebBackForwardList copyBackForwardList() {
        return null;
    }

    public void setFindListener(WebView.FindListener p0) {
    }

    public void findNext(boolean p0) {
    }

    public int findAll(String p0) {
        return 0;
    }

    public void findAllAsync(String p0) {
    }

    public boolean showFindDialog(String p0, boolean p1) {
        return false;
    }

    public void clearMatches() {
    }

    public void documentHasImages(android.os.Message p0) {
    }

    public void setWebViewClient(WebViewClient p0) {
    }

    public WebViewClient getWebViewClient() {
        return null;
    }

    public void setDownloadListener(DownloadListener p0) {
    }

    public void setWebChromeClient(WebChromeClient p0) {
    }

    public WebChromeClient getWebChromeClient() {
        return null;
    }

    public void setPictureListener(WebView.PictureListener p0) {
    }

    public void removeJavascriptInterface(String p0) {
    }

    public void flingScroll(int p0, int p1) {
    }

    public boolean canZoomIn() {
        return false;
    }

    public boolean canZoomOut() {
        return false;
    }

    public void zoomBy(float p0) {
    }

    public boolean zoomIn() {
        return false;
    }

    public boolean zoomOut() {
        return false;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }

    public static void clearClientCertPreferences(Runnable onCleared) {
        if (onCleared != null) {
            onCleared.run();
        }
    }

    public static String findAddress(String addr) {
        return null;
    }

    public static void enableSlowWholeDocumentDraw() {
    }
}
