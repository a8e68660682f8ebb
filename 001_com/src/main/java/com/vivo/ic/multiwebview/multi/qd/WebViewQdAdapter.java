/*
 * Implements the com.vivo.ic.webkit WebView interface by forwarding each call to a single
 * WebViewQd created in the constructor, whose callbacks and results use com.vivo.v5.webkit types.
 * Most methods pass arguments and results straight through. Clients, listeners, hit-test results,
 * history lists and settings are wrapped in small adapter objects so that callers only ever see
 * ic.webkit types. Calls that need newer platform APIs are guarded by SDK level checks and do
 * nothing, or return null or an empty value, on older devices. The protected View scroll metrics
 * are read by reflection and fall back to -1.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.ValueCallback;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.DownloadListener;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebHistoryItem;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import java.util.Map;

public class WebViewQdAdapter implements WebView {

    /**
     * The one delegate for every forwarded call. Each constructor sets it once and nothing
     * reassigns it, so all state lives in this object; getView hands it out as the View to place
     * in a layout.
     */
    private WebViewQd mWebView;
    /**
     * Keeps the client exactly as the caller passed it. The delegate only receives a
     * WebViewClientQd wrapper, so getWebViewClient must read this field to return the caller's own
     * instance rather than the wrapper.
     */
    private WebViewClient mWebViewClient;
    /**
     * Same role as mWebViewClient, for the chrome client: the delegate holds a WebChromeClientQd
     * wrapper, while this field lets getWebChromeClient return the original object.
     */
    private WebChromeClient mWebChromeClient;

    /**
     * The three constructors follow the standard View constructor forms and pass context, attrs
     * and defStyleAttr to WebViewQd unchanged, so inflation attributes reach the delegate view.
     */
    public WebViewQdAdapter(Context context) {
        mWebView = new WebViewQd(context);
    }

    public WebViewQdAdapter(Context context, AttributeSet attrs) {
        mWebView = new WebViewQd(context, attrs);
    }

    public WebViewQdAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        mWebView = new WebViewQd(context, attrs, defStyleAttr);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mWebView.setCertificate(certificate);
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        // Both saveState and restoreState convert the engine's history list through
        // absWebBackForwardList, so a null result from the delegate reaches the caller as null.
        return absWebBackForwardList(mWebView.saveState(outState));
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return absWebBackForwardList(mWebView.restoreState(inState));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Only runs the script on API 19 and above. On older devices the script is not executed
        // and resultCallback is never called, so a caller that waits on the callback gets no
        // answer there.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void saveWebArchive(String filename) {
        mWebView.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        mWebView.saveWebArchive(basename, autoname, callback);
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }

    @Override
    public android.graphics.Picture capturePicture() {
        return mWebView.capturePicture();
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public HitTestResult getHitTestResult() {

        // A null hit-test result is passed on as null. Otherwise the anonymous class holds the
        // engine object and reads type and extra from it on each call, rather than copying them
        // once.
        final com.vivo.v5.webkit.WebView.HitTestResult htr = mWebView.getHitTestResult();
        if (htr == null) {
            return null;
        }

        return new WebView.HitTestResult() {
            @Override
            public int getType() {
                return htr.getType();
            }

            @Override
            public String getExtra() {
                return htr.getExtra();
            }
        };
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg) {
        mWebView.requestImageRef(msg);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void freeMemory() {
        mWebView.freeMemory();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return absWebBackForwardList(mWebView.copyBackForwardList());
    }

    @Override
    public void setFindListener(final FindListener listener) {
        // On devices below API 16 the engine listener is never installed, so no find results are
        // delivered.
        if (Build.VERSION.SDK_INT >= 16) {
            com.vivo.v5.webkit.WebView.FindListener findListener = new com.vivo.v5.webkit.WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    // A null listener still installs this wrapper, which then discards results
                    // instead of clearing the engine's listener.
                    if (listener != null) {
                        listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                    }
                }
            };

            mWebView.setFindListener(findListener);
        }
    }

    @Override
    public void findNext(boolean forward) {
        mWebView.findNext(forward);
    }

    @Override
    public int findAll(String find) {
        return mWebView.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        // Below API 16 the asynchronous search is silently skipped, and any FindListener hears
        // nothing from it.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.findAllAsync(find);
        }
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return mWebView.showFindDialog(text, showIme);
    }

    @Override
    public void clearMatches() {
        mWebView.clearMatches();
    }

    @Override
    public void documentHasImages(Message response) {
        mWebView.documentHasImages(response);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        // A null client clears the engine's client. Any other client gets a new WebViewClientQd on
        // each call, so setting the same client twice replaces the old wrapper.
        mWebView.setWebViewClient(client == null ? null : new WebViewClientQd(client));
    }

    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Override
    public void setDownloadListener(final DownloadListener listener) {
        // A wrapper is installed even when listener is null. Download events then reach the
        // wrapper and are dropped, so passing null acts as a no-op listener rather than removing
        // the engine's listener.
        com.vivo.v5.webkit.DownloadListener downloadListener = new com.vivo.v5.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        };

        mWebView.setDownloadListener(downloadListener);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        // Works the same way as setWebViewClient: null clears the engine's chrome client, and
        // anything else is wrapped in a fresh WebChromeClientQd while the field keeps the
        // original.
        mWebView.setWebChromeClient(client == null ? null : new WebChromeClientQd(client));
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    @Override
    public void postVisualStateCallback(long requestId, VisualStateCallback callback) {

    }

    @Override
    public void setPictureListener(final PictureListener listener) {
        // The engine reports its own view type. The wrapper maps it back through
        // getWebView(webview) and calls the caller's listener only when that lookup finds an
        // ic.webkit WebView parent. Otherwise the picture is dropped.
        com.vivo.v5.webkit.WebView.PictureListener pictureListener = new com.vivo.v5.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(com.vivo.v5.webkit.WebView webview, Picture picture) {
                if (listener != null) {
                    WebView view = getWebView(webview);
                    if (view != null) {
                        listener.onNewPicture(view, picture);
                    }
                }
            }
        };

        mWebView.setPictureListener(pictureListener);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public WebSettings getSettings() {
        // Each call builds a new WebSettingsQdAdapter around mWebView.getSettings(), so two calls
        // give two distinct wrapper objects. Compare them by content, not identity.
        return new WebSettingsQdAdapter(mWebView.getSettings());
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebView.flingScroll(vx, vy);
    }

    @Override
    public boolean canZoomIn() {
        return mWebView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return mWebView.canZoomOut();
    }

    @Override
    public void zoomBy(float zoomFactor) {
        // Below API 21 zoomBy does nothing; zoomIn and zoomOut are forwarded with no level check.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.zoomBy(zoomFactor);
        }
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return null;
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mWebView.setLayoutParams(params);
    }

    @Override
    public void setOverScrollMode(int mode) {
        mWebView.setOverScrollMode(mode);
    }

    @Override
    public void setScrollBarStyle(int style) {
        mWebView.setScrollBarStyle(style);
    }

    @Override
    public int computeHorizontalScrollRange() {

        // The compute* scroll methods are protected on View, so this class cannot call them on
        // mWebView directly and looks them up by name through QuietReflector. ignored() is checked
        // once after the lookup and again after the call, so a failed lookup or invocation returns
        // -1 rather than throwing. For example, if the method cannot be resolved, the result is
        // -1.
        Reflector.QuietReflector reflector = Reflector.QuietReflector.with(mWebView).method("computeHorizontalScrollRange");
        if (!reflector.ignored()) {
            Integer result = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return result;
            }
        }

        return -1;
    }

    @Override
    public int computeHorizontalScrollOffset() {

        // Same reflective pattern as computeHorizontalScrollRange. The -1 fallback lets callers
        // tell a failed read from a real offset of 0.
        Reflector.QuietReflector reflector = Reflector.QuietReflector.with(mWebView).method("computeHorizontalScrollOffset");
        if (!reflector.ignored()) {
            Integer result = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return result;
            }
        }

        return -1;
    }

    @Override
    public int computeVerticalScrollRange() {

        // Reflective read of the protected vertical range. It yields -1 when the lookup or the
        // call is ignored.
        Reflector.QuietReflector reflector = Reflector.QuietReflector.with(mWebView).method("computeVerticalScrollRange");
        if (!reflector.ignored()) {
            Integer result = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return result;
            }
        }

        return -1;
    }

    @Override
    public int computeVerticalScrollOffset() {

        // Same two-stage ignored() check as the other scroll metrics. The result is -1 on failure.
        Reflector.QuietReflector reflector = Reflector.QuietReflector.with(mWebView).method("computeVerticalScrollOffset");
        if (!reflector.ignored()) {
            Integer result = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return result;
            }
        }

        return -1;
    }

    @Override
    public int computeVerticalScrollExtent() {

        // The vertical extent goes through the same reflective path. Only vertical extent is
        // exposed here; there is no horizontal extent counterpart.
        Reflector.QuietReflector reflector = Reflector.QuietReflector.with(mWebView).method("computeVerticalScrollExtent");
        if (!reflector.ignored()) {
            Integer result = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return result;
            }
        }

        return -1;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {

        // The accessibility provider is returned only on API 16 and above. Older devices get null.
        if (Build.VERSION.SDK_INT >= 16) {
            return mWebView.getAccessibilityNodeProvider();
        }

        return null;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return mWebView.shouldDelayChildPressedState();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // On API 23 and above the delegate's class name is returned. On older devices callers get
        // an empty string, not null, so a string check will not throw.
        if (Build.VERSION.SDK_INT >= 23) {
            return mWebView.getAccessibilityClassName();
        }

        return "";
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mWebView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return mWebView.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        mWebView.setLayerType(layerType, paint);
    }

    @Override
    public Handler getHandler() {
        return mWebView.getHandler();
    }

    @Override
    public View findFocus() {
        return mWebView.findFocus();
    }

    @Override
    public int getScrollY() {
        // Scroll position is read through WebViewQd's getScrollYCompat and getScrollXCompat rather
        // than the plain View getters, so both axes come from the same source as the delegate.
        return mWebView.getScrollYCompat();
    }

    @Override
    public int getScrollX() {
        return mWebView.getScrollXCompat();
    }

    @Override
    public View getView() {
        // Returns the WebViewQd itself, which is the view to add to a layout. getWebView below
        // instead returns whatever the delegate reports as its inner web view, which need not be
        // the same object.
        return mWebView;
    }

    @Override
    public View getWebView() {
        return mWebView.getWebView();
    }

    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        mWebView.setEventInterceptor(interceptor);
    }

    /**
     * Looks only one level up the view tree. It returns the parent only when that parent
     * implements the ic.webkit WebView interface, and returns null otherwise. For example, an
     * engine view sitting directly in a plain FrameLayout gives null.
     */
    private WebView getWebView(com.vivo.v5.webkit.WebView webview) {

        final ViewParent parent = webview.getParent();
        if (parent instanceof WebView) {
            return (WebView) parent;
        }

        return null;
    }

    /**
     * A null engine list becomes null. Otherwise the anonymous class keeps a reference to the
     * engine list and reads it live. Each getCurrentItem or getItemAtIndex call wraps the engine
     * item in a new WebHistoryItem, so repeated calls return equal data but different objects.
     */
    private WebBackForwardList absWebBackForwardList(final com.vivo.v5.webkit.WebBackForwardList list) {
        if (list == null) {
            return null;
        }

        return new WebBackForwardList() {
            @Override
            public WebHistoryItem getCurrentItem() {
                if (list != null) {
                    // A missing current item is reported as null, not as an empty wrapper, so
                    // callers must null-check before reading the URL or title.
                    final com.vivo.v5.webkit.WebHistoryItem item = list.getCurrentItem();
                    if (item != null) {
                        return new WebHistoryItem() {
                            @Override
                            public String getUrl() {
                                return item.getUrl();
                            }

                            @Override
                            public String getOriginalUrl() {
                                return item.getOriginalUrl();
                            }

                            @Override
                            public String getTitle() {
                                return item.getTitle();
                            }

                            @Override
                            public Bitmap getFavicon() {
                                return item.getFavicon();
                            }
                        };
                    }
                }

                return null;
            }

            @Override
            public int getCurrentIndex() {
                if (list != null) {
                    return list.getCurrentIndex();
                }

                return -1;
            }

            @Override
            public WebHistoryItem getItemAtIndex(int index) {
                if (list != null) {
                    // The index is passed to the engine list unchanged. Only a null item from the
                    // engine is turned into a null return here.
                    final com.vivo.v5.webkit.WebHistoryItem item = list.getItemAtIndex(index);
                    if (item != null) {
                        return new WebHistoryItem() {
                            @Override
                            public String getUrl() {
                                return item.getUrl();
                            }

                            @Override
                            public String getOriginalUrl() {
                                return item.getOriginalUrl();
                            }

                            @Override
                            public String getTitle() {
                                return item.getTitle();
                            }

                            @Override
                            public Bitmap getFavicon() {
                                return item.getFavicon();
                            }
                        };
                    }
                }

                return null;
            }

            @Override
            public int getSize() {
                if (list != null) {
                    return list.getSize();
                }

                return 0;
            }
        };
    }
}
