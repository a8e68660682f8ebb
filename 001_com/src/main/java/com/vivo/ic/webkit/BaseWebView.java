/*
 * Wraps a pluggable web view engine in an AbsoluteLayout, so callers get one WebView interface
 * whichever implementation WebViewCreator returns. The constructor builds the engine, hands it
 * mInterceptor and adds the engine's view as a full-size child. After that, nearly every public
 * call is forwarded to mAbsWebView only while isDestroyed() is false; otherwise it returns a
 * neutral default. Event hooks run the other way: the interceptor's callbacks call the matching
 * Compat methods here, which pass the event on to mInterceptor.getDefault() when that is non-null.
 * The framework overrides with the same names are final and only call super, so subclasses change
 * behaviour by overriding the Compat methods. Static helpers choose between the WebViewQd and
 * WebViewAndroid backends through WebChecker.isSingularityEnabled().
 */
package com.vivo.ic.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.AbsoluteLayout;

import com.vivo.ic.multiwebview.multi.WebChecker;
import com.vivo.ic.multiwebview.multi.WebViewCreator;
import com.vivo.ic.multiwebview.multi.qd.WebViewQd;
import com.vivo.ic.multiwebview.multi.sys.WebViewAndroid;

import java.util.Map;

public class BaseWebView extends AbsoluteLayout implements WebView {

    /**
     * The engine that does the real work. It is set to null by destroy(), and that null is the
     * only state isDestroyed() checks, so every forwarding method guards on it before
     * dereferencing.
     */
    protected WebView mAbsWebView;

    /**
     * Bridge handed to the engine in the constructor. Each callback only calls the Compat method
     * of the same name on this class, so a subclass override of, for example, onTouchEventCompat
     * is what runs when this interceptor gets a touch. The field initializer runs after the
     * superclass constructor and before the constructor body, so the field is already set when
     * setEventInterceptor(mInterceptor) is called.
     */
    protected EventInterceptor mInterceptor = new EventInterceptor() {
        @Override
        public void onAttachedToWindow() {
            onAttachedToWindowCompat();
        }

        @Override
        public void onDetachedFromWindow() {
            onDetachedFromWindowCompat();
        }

        @Override
        public void computeScroll() {
            computeScrollCompat();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return onTouchEventCompat(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return onKeyDownCompat(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return onKeyUpCompat(keyCode, event);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            onOverScrolledCompat(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onDraw(Canvas canvas) {
            onDrawCompat(canvas);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            onConfigurationChangedCompat(newConfig);
        }

        // The Compat method behind this callback differs from most: with no default handler it
        // falls back to AbsoluteLayout's own input connection instead of returning a fixed value.
        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            return onCreateInputConnectionCompat(outAttrs);
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            return onDragEventCompat(event);
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            onVisibilityChangedCompat(changedView, visibility);
        }

        @Override
        public void onFocusChanged(boolean hasWindowFocus, int mode,
                                   Rect previouslyFocusedRect) {
            onFocusChangedCompat(hasWindowFocus, mode, previouslyFocusedRect);
        }

        @Override
        public void onSizeChanged(int w, int h, int ow, int oh) {
            onSizeChangedCompat(w, h, ow, oh);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            onScrollChangedCompat(l, t, oldl, oldt);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return dispatchKeyEventCompat(event);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            dispatchDrawCompat(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return onInterceptTouchEventCompat(ev);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                    int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                    int maxOverScrollY, boolean isTouchEvent) {
            return overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    };

    /**
     * Passes null attributes on, ending in the three-argument constructor that builds the engine.
     */
    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        // use the webViewStyle
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Order matters here: the engine must exist before the interceptor is set on it and before its
     * view can be added as a child.
     */
    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // createAbsWebView is overridable and runs inside this constructor. A subclass override
        // therefore runs before that subclass's own field initializers and must not rely on them.
        mAbsWebView = createAbsWebView(context, attrs, defStyle);
        mAbsWebView.setEventInterceptor(mInterceptor);
        // The engine's view fills this layout. Callers still get this wrapper, not that child,
        // from getView().
        addView(mAbsWebView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
    }

    /**
     * Hook for subclasses to supply a different engine. By default WebViewCreator builds one from
     * the same context, attributes and style.
     */
    protected WebView createAbsWebView(Context context, AttributeSet attrs, int defStyle) {
        return WebViewCreator.createAbsWebView(context, attrs, defStyle);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        // The same guard appears in every forwarding method below. After destroy() the call does
        // nothing instead of dereferencing the nulled engine.
        if (!isDestroyed()) {
            mAbsWebView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (!isDestroyed()) {
            mAbsWebView.setVerticalScrollbarOverlay(overlay);
        }
    }

    /**
     * Once destroyed, this and the other boolean queries report false.
     */
    @Override
    public boolean overlayHorizontalScrollbar() {
        if (!isDestroyed()) {
            return mAbsWebView.overlayHorizontalScrollbar();
        }
        return false;
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        if (!isDestroyed()) {
            return mAbsWebView.overlayVerticalScrollbar();
        }
        return false;
    }

    @Override
    public SslCertificate getCertificate() {
        if (!isDestroyed()) {
            return mAbsWebView.getCertificate();
        }
        return null;
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        if (!isDestroyed()) {
            mAbsWebView.setCertificate(certificate);
        }
    }

    @Override
    public void savePassword(String host, String username, String password) {
        if (!isDestroyed()) {
            mAbsWebView.savePassword(host, username, password);
        }
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (!isDestroyed()) {
            mAbsWebView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    /**
     * While alive, the engine's result is passed through unchanged. After destroy an empty array
     * comes back instead of null.
     */
    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        if (!isDestroyed()) {
            return mAbsWebView.getHttpAuthUsernamePassword(host, realm);
        }
        return new String[0];
    }

    /**
     * Idempotent. The first call destroys the engine and drops the reference, so isDestroyed()
     * turns true and every later call, including a second destroy(), does nothing.
     */
    @Override
    public void destroy() {
        if (!isDestroyed()) {
            // The engine is destroyed before the field is cleared; in the reverse order the
            // reference needed to destroy it would already be gone.
            mAbsWebView.destroy();
            mAbsWebView = null;
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (!isDestroyed()) {
            mAbsWebView.setNetworkAvailable(networkUp);
        }
    }

    /**
     * Returns null once destroyed, like the other getters that return objects.
     */
    @Override
    public WebBackForwardList saveState(Bundle outState) {
        if (!isDestroyed()) {
            return mAbsWebView.saveState(outState);
        }
        return null;
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        if (!isDestroyed()) {
            return mAbsWebView.restoreState(inState);
        }
        return null;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!isDestroyed()) {
            mAbsWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (!isDestroyed()) {
            mAbsWebView.loadUrl(url);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (!isDestroyed()) {
            mAbsWebView.postUrl(url, postData);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (!isDestroyed()) {
            mAbsWebView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!isDestroyed()) {
            mAbsWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * When destroyed, nothing is evaluated and resultCallback is never invoked, so code waiting on
     * it gets no answer after destroy(). The callback overloads of saveWebArchive and
     * postVisualStateCallback behave the same way.
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (!isDestroyed()) {
            mAbsWebView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void saveWebArchive(String filename) {
        if (!isDestroyed()) {
            mAbsWebView.saveWebArchive(filename);
        }
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        if (!isDestroyed()) {
            mAbsWebView.saveWebArchive(basename, autoname, callback);
        }
    }

    @Override
    public void stopLoading() {
        if (!isDestroyed()) {
            mAbsWebView.stopLoading();
        }
    }

    @Override
    public void reload() {
        if (!isDestroyed()) {
            mAbsWebView.reload();
        }
    }

    @Override
    public boolean canGoBack() {
        if (!isDestroyed()) {
            return mAbsWebView.canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        if (!isDestroyed()) {
            mAbsWebView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        if (!isDestroyed()) {
            return mAbsWebView.canGoForward();
        }
        return false;
    }

    @Override
    public void goForward() {
        if (!isDestroyed()) {
            mAbsWebView.goForward();
        }
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        if (!isDestroyed()) {
            return mAbsWebView.canGoBackOrForward(steps);
        }
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {
        if (!isDestroyed()) {
            mAbsWebView.goBackOrForward(steps);
        }
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        if (!isDestroyed()) {
            return mAbsWebView.isPrivateBrowsingEnabled();
        }
        return false;
    }

    @Override
    public boolean pageUp(boolean top) {
        if (!isDestroyed()) {
            return mAbsWebView.pageUp(top);
        }
        return false;
    }

    @Override
    public boolean pageDown(boolean bottom) {
        if (!isDestroyed()) {
            return mAbsWebView.pageDown(bottom);
        }
        return false;
    }

    @Override
    public void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
        if (!isDestroyed()) {
            mAbsWebView.postVisualStateCallback(requestId, callback);
        }
    }

    @Override
    public void clearView() {
        if (!isDestroyed()) {
            mAbsWebView.clearView();
        }
    }

    @Override
    public Picture capturePicture() {
        if (!isDestroyed()) {
            return mAbsWebView.capturePicture();
        }
        return null;
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        if (!isDestroyed()) {
            return mAbsWebView.createPrintDocumentAdapter();
        }
        return null;
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        if (!isDestroyed()) {
            return mAbsWebView.createPrintDocumentAdapter(documentName);
        }
        return null;
    }

    /**
     * Returns 0 after destroy, the same neutral default the int queries use.
     */
    @Override
    public float getScale() {
        if (!isDestroyed()) {
            return mAbsWebView.getScale();
        }
        return 0;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (!isDestroyed()) {
            mAbsWebView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public void invokeZoomPicker() {
        if (!isDestroyed()) {
            mAbsWebView.invokeZoomPicker();
        }
    }

    @Override
    public WebView.HitTestResult getHitTestResult() {
        if (!isDestroyed()) {
            return mAbsWebView.getHitTestResult();
        }
        return null;
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        if (!isDestroyed()) {
            mAbsWebView.requestFocusNodeHref(hrefMsg);
        }
    }

    @Override
    public void requestImageRef(Message msg) {
        if (!isDestroyed()) {
            mAbsWebView.requestImageRef(msg);
        }
    }

    /**
     * After destroy an empty string is returned instead of null; getOriginalUrl and getTitle do
     * the same.
     */
    @Override
    public String getUrl() {
        if (!isDestroyed()) {
            return mAbsWebView.getUrl();
        }
        return "";
    }

    @Override
    public String getOriginalUrl() {
        if (!isDestroyed()) {
            return mAbsWebView.getOriginalUrl();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (!isDestroyed()) {
            return mAbsWebView.getTitle();
        }
        return "";
    }

    @Override
    public Bitmap getFavicon() {
        if (!isDestroyed()) {
            return mAbsWebView.getFavicon();
        }
        return null;
    }

    @Override
    public int getProgress() {
        if (!isDestroyed()) {
            return mAbsWebView.getProgress();
        }
        return 0;
    }

    @Override
    public int getContentHeight() {
        if (!isDestroyed()) {
            return mAbsWebView.getContentHeight();
        }
        return 0;
    }

    @Override
    public void pauseTimers() {
        if (!isDestroyed()) {
            mAbsWebView.pauseTimers();
        }
    }

    @Override
    public void resumeTimers() {
        if (!isDestroyed()) {
            mAbsWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (!isDestroyed()) {
            mAbsWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (!isDestroyed()) {
            mAbsWebView.onResume();
        }
    }

    @Override
    public void freeMemory() {
        if (!isDestroyed()) {
            mAbsWebView.freeMemory();
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        if (!isDestroyed()) {
            mAbsWebView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearFormData() {
        if (!isDestroyed()) {
            mAbsWebView.clearFormData();
        }
    }

    @Override
    public void clearHistory() {
        if (!isDestroyed()) {
            mAbsWebView.clearHistory();
        }
    }

    @Override
    public void clearSslPreferences() {
        if (!isDestroyed()) {
            mAbsWebView.clearSslPreferences();
        }
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        if (!isDestroyed()) {
            return mAbsWebView.copyBackForwardList();
        }
        return null;
    }

    @Override
    public void setFindListener(WebView.FindListener listener) {
        if (!isDestroyed()) {
            mAbsWebView.setFindListener(listener);
        }
    }

    @Override
    public void findNext(boolean forward) {
        if (!isDestroyed()) {
            mAbsWebView.findNext(forward);
        }
    }

    /**
     * Reports 0 matches once destroyed, and findAllAsync then starts no search.
     */
    @Override
    public int findAll(String find) {
        if (!isDestroyed()) {
            return mAbsWebView.findAll(find);
        }
        return 0;
    }

    @Override
    public void findAllAsync(String find) {
        if (!isDestroyed()) {
            mAbsWebView.findAllAsync(find);
        }
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        if (!isDestroyed()) {
            return mAbsWebView.showFindDialog(text, showIme);
        }
        return false;
    }

    @Override
    public void clearMatches() {
        if (!isDestroyed()) {
            mAbsWebView.clearMatches();
        }
    }

    @Override
    public void documentHasImages(Message response) {
        if (!isDestroyed()) {
            mAbsWebView.documentHasImages(response);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (!isDestroyed()) {
            mAbsWebView.setWebViewClient(client);
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        if (!isDestroyed()) {
            return mAbsWebView.getWebViewClient();
        }
        return null;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        if (!isDestroyed()) {
            mAbsWebView.setDownloadListener(listener);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (!isDestroyed()) {
            mAbsWebView.setWebChromeClient(client);
        }
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        if (!isDestroyed()) {
            return mAbsWebView.getWebChromeClient();
        }
        return null;
    }

    @Override
    public void setPictureListener(WebView.PictureListener listener) {
        if (!isDestroyed()) {
            mAbsWebView.setPictureListener(listener);
        }
    }

    /**
     * After destroy the object is not registered and nothing signals that.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (!isDestroyed()) {
            mAbsWebView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (!isDestroyed()) {
            mAbsWebView.removeJavascriptInterface(name);
        }
    }

    /**
     * Returns null after destroy, so chaining a call on the result then throws
     * NullPointerException.
     */
    @Override
    public WebSettings getSettings() {
        if (!isDestroyed()) {
            return mAbsWebView.getSettings();
        }
        return null;
    }

    @Override
    public void flingScroll(int vx, int vy) {
        if (!isDestroyed()) {
            mAbsWebView.flingScroll(vx, vy);
        }
    }

    @Override
    public boolean canZoomIn() {
        if (!isDestroyed()) {
            return mAbsWebView.canZoomIn();
        }
        return false;
    }

    @Override
    public boolean canZoomOut() {
        if (!isDestroyed()) {
            return mAbsWebView.canZoomOut();
        }
        return false;
    }

    @Override
    public void zoomBy(float zoomFactor) {
        if (!isDestroyed()) {
            mAbsWebView.zoomBy(zoomFactor);
        }
    }

    @Override
    public boolean zoomIn() {
        if (!isDestroyed()) {
            return mAbsWebView.zoomIn();
        }
        return false;
    }

    @Override
    public boolean zoomOut() {
        if (!isDestroyed()) {
            return mAbsWebView.zoomOut();
        }
        return false;
    }

    /**
     * Each compute scroll query here returns 0 after destroy, which reports an empty scroll range.
     */
    @Override
    public int computeHorizontalScrollRange() {
        if (!isDestroyed()) {
            return mAbsWebView.computeHorizontalScrollRange();
        }
        return 0;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        if (!isDestroyed()) {
            return mAbsWebView.computeHorizontalScrollOffset();
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        if (!isDestroyed()) {
            return mAbsWebView.computeVerticalScrollRange();
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollOffset() {
        if (!isDestroyed()) {
            return mAbsWebView.computeVerticalScrollOffset();
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        if (!isDestroyed()) {
            return mAbsWebView.computeVerticalScrollExtent();
        }
        return 0;
    }

    /**
     * Returns whatever view the engine reports as its web view, unlike getView(), which returns
     * this wrapper. Returns null after destroy.
     */
    @Override
    public View getWebView() {
        if (!isDestroyed()) {
            return mAbsWebView.getWebView();
        }
        return null;
    }

    /**
     * Forwards straight to the engine, which the constructor already gave mInterceptor through
     * this same method. The interceptor passed here goes to the engine and does not replace
     * mInterceptor.
     */
    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        if (!isDestroyed()) {
            mAbsWebView.setEventInterceptor(interceptor);
        }
    }

    /**
     * True exactly when mAbsWebView is null. This class sets that only in destroy(), though
     * subclasses can also write the protected field.
     */
    public boolean isDestroyed() {
        return mAbsWebView == null;
    }

    /**
     * Focus flags are applied both to this layout and to the engine's web view so the two agree.
     * After destroy only the layout is updated.
     */
    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        if (!isDestroyed()) {
            mAbsWebView.getWebView().setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (!isDestroyed()) {
            mAbsWebView.getWebView().setFocusable(focusable);
        }
    }

    /**
     * The int overload of View.setFocusable exists from API 26 (O) on, so the engine's view is
     * updated only on those versions.
     */
    @Override
    public void setFocusable(int focusable) {
        super.setFocusable(focusable);
        if (!isDestroyed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAbsWebView.getWebView().setFocusable(focusable);
        }
    }

    /**
     * This and the other framework callbacks below are final and only call super, so subclasses
     * cannot override them. Custom handling belongs in the matching Compat method, which the
     * interceptor invokes.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Passes the event to mInterceptor.getDefault() when that returns non-null and otherwise does
     * nothing. Every void Compat method below follows the same pattern.
     */
    protected void onAttachedToWindowCompat() {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onAttachedToWindow();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void onDetachedFromWindowCompat() {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onDetachedFromWindow();
        }
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
    }

    public void computeScrollCompat() {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().computeScroll();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returns the default handler's result, or false (not consumed) when there is none. The key,
     * dispatch, intercept and over-scroll variants return false in the same case.
     */
    public boolean onTouchEventCompat(MotionEvent event) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    protected final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void onOverScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onDrawCompat(Canvas canvas) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onDraw(canvas);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onConfigurationChangedCompat(Configuration newConfig) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    /**
     * With no default handler, this falls back to AbsoluteLayout's implementation rather than a
     * fixed null. onDragEventCompat does the same for drags.
     */
    public InputConnection onCreateInputConnectionCompat(EditorInfo outAttrs) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().onCreateInputConnection(outAttrs);
        }
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public final boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    public boolean onDragEventCompat(DragEvent event) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().onDragEvent(event);
        }
        return super.onDragEvent(event);
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    protected void onVisibilityChangedCompat(View changedView, int visibility) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected final void onFocusChanged(boolean hasWindowFocus, int mode,
                                        Rect previouslyFocusedRect) {
        super.onFocusChanged(hasWindowFocus, mode, previouslyFocusedRect);
    }

    protected void onFocusChangedCompat(boolean hasWindowFocus, int mode,
                                        Rect previouslyFocusedRect) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onFocusChanged(hasWindowFocus, mode, previouslyFocusedRect);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    protected void onSizeChangedCompat(int w, int h, int ow, int oh) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onSizeChanged(w, h, ow, oh);
        }
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    protected void dispatchDrawCompat(Canvas canvas) {
        if (mInterceptor.getDefault() != null) {
            mInterceptor.getDefault().dispatchDraw(canvas);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchKeyEventCompat(KeyEvent event) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * This class has no onInterceptTouchEvent override, so within it this method is reached only
     * through mInterceptor's callback. overScrollByCompat below is likewise reached only through
     * the interceptor.
     */
    public boolean onInterceptTouchEventCompat(MotionEvent event) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().onInterceptTouchEvent(event);
        }
        return false;
    }

    protected boolean overScrollByCompat(int deltaX, int deltaY,
                                         int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mInterceptor.getDefault() != null) {
            return mInterceptor.getDefault().overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return false;
    }

    /**
     * Gives subclasses the engine directly. It returns null after destroy, so callers must check
     * before use.
     */
    protected WebView getAbsWebView() {
        return mAbsWebView;
    }

    /**
     * The backend is chosen by WebChecker.isSingularityEnabled(): WebViewQd when it is true,
     * otherwise the system WebViewAndroid, but only on KitKat (API 19) and later. On older
     * versions with the flag off, the call does nothing.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        if (WebChecker.isSingularityEnabled()) {
            WebViewQd.setWebContentsDebuggingEnabled(enabled);
        } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebViewAndroid.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * Same backend choice. The system path needs Lollipop (API 21), so below it, with the flag
     * off, onCleared is never run.
     */
    public static void clearClientCertPreferences(Runnable onCleared) {
        if (WebChecker.isSingularityEnabled()) {
            WebViewQd.clearClientCertPreferences(onCleared);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewAndroid.clearClientCertPreferences(onCleared);
        }
    }

    /**
     * Unlike the other static helpers, this one has no API-level gate: with the flag off, the
     * system backend is called on every version.
     */
    public static String findAddress(String addr) {
        if (WebChecker.isSingularityEnabled()) {
            return WebViewQd.findAddress(addr);
        } else {
            return WebViewAndroid.findAddress(addr);
        }
    }

    /**
     * The system path is gated at Lollipop (API 21). With the flag off on an older version, the
     * call does nothing.
     */
    public static void enableSlowWholeDocumentDraw() {
        if (WebChecker.isSingularityEnabled()) {
            WebViewQd.enableSlowWholeDocumentDraw();
        } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewAndroid.enableSlowWholeDocumentDraw();
        }
    }

    /**
     * This wrapper itself is the view to place in a layout. That holds even after destroy, since
     * it does not depend on mAbsWebView.
     */
    @Override
    public View getView() {
        return this;
    }
}
