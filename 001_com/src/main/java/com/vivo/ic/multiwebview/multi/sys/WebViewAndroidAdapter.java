/*
 * Wraps a platform web view (a WebViewAndroid instance) so callers can use it through the
 * library's own com.vivo.ic.webkit.WebView interface. Most methods forward straight to the wrapped
 * view. Callbacks and results that cross between the two APIs are wrapped in anonymous classes
 * that translate platform types into library types and back. Calls that need a newer API level
 * check Build.VERSION.SDK_INT and, on older devices, do nothing or return null or an empty string.
 * Scroll metrics are read reflectively and fall back to -1, and client objects are kept in fields
 * so their getters return the caller's own instance.
 */
package com.vivo.ic.multiwebview.multi.sys;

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

public class WebViewAndroidAdapter implements WebView{

    /**
     * The one wrapped view. Every constructor creates it and nothing reassigns it, so each adapter
     * owns exactly one view for its whole life.
     */
    private WebViewAndroid mWebView;
    /**
     * Holds the client exactly as the caller passed it. The platform view only ever sees a
     * WebViewClientAndroid wrapper around it, so getWebViewClient must answer from this field.
     */
    private WebViewClient mWebViewClient;
    /**
     * Caller's chrome client, kept for the same reason as mWebViewClient: the platform holds a
     * WebChromeClientAndroid wrapper, not this object.
     */
    private WebChromeClient mWebChromeClient;

    /**
     * The three constructors mirror the usual View constructor forms and pass their arguments
     * through unchanged to build the wrapped view.
     */
    public WebViewAndroidAdapter(Context context) {
        mWebView = new WebViewAndroid(context);
    }

    public WebViewAndroidAdapter(Context context, AttributeSet attrs) {
        mWebView = new WebViewAndroid(context, attrs);
    }

    public WebViewAndroidAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        mWebView = new WebViewAndroid(context, attrs, defStyleAttr);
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

    /**
     * Only destroys the wrapped view. The adapter keeps its reference, so any later call is still
     * forwarded to the destroyed view.
     */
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
        // The platform list is wrapped by absWebBackForwardList, which passes a null result
        // through as null.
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
        // evaluateJavascript exists only from API 19. Below that the script is not run and
        // resultCallback is never invoked, so callers waiting on it get no answer.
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

    /**
     * Takes a signed step count: for example -2 asks about two entries back and 1 about one entry
     * forward.
     */
    @Override
    public boolean canGoBackOrForward(int i) {
        return mWebView.canGoBackOrForward(i);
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
    public void postVisualStateCallback(long requestId, final VisualStateCallback callback) {
        // The visual state callback needs API 23 and is silently dropped below it. The null check
        // sits inside the wrapper, so the platform always receives a non-null callback and a null
        // library callback just ignores the completion.
        if (Build.VERSION.SDK_INT >= 23) {
            mWebView.postVisualStateCallback(requestId, new android.webkit.WebView.VisualStateCallback() {
                @Override
                public void onComplete(long requestId) {
                    if (callback != null) {
                        callback.onComplete(requestId);
                    }
                }
            });
        }
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }

    @Override
    public Picture capturePicture() {
        return mWebView.capturePicture();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        // Printing support starts at API 19, so callers must handle a null adapter on older
        // devices.
        if (Build.VERSION.SDK_INT >= 19) {
            return mWebView.createPrintDocumentAdapter();
        } else {
            return null;
        }
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String s) {
        // The overload taking a document name needs API 21, one level higher than the no-argument
        // form, and returns null below that.
        if (Build.VERSION.SDK_INT >= 21) {
            return mWebView.createPrintDocumentAdapter(s);
        } else {
            return null;
        }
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
        // A null platform result (nothing under the touch point) is passed through as null.
        // Otherwise the anonymous result reads type and extra from the captured platform object on
        // each call.
        final android.webkit.WebView.HitTestResult htr = mWebView.getHitTestResult();

        if (htr == null) {
            return null;
        }

        return new HitTestResult() {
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
        // Below API 16 the listener is dropped without notice. A platform listener is installed
        // even when listener is null, so passing null leaves find results being received and
        // discarded rather than unregistering.
        if (Build.VERSION.SDK_INT >= 16) {
            android.webkit.WebView.FindListener androidListener = new android.webkit.WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    if (listener != null) {
                        listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                    }
                }
            };
            mWebView.setFindListener(androidListener);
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
        // The async search is ignored below API 16, while findAll above forwards on every version.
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
        mWebView.clearMatches();;
    }

    @Override
    public void documentHasImages(Message response) {
        mWebView.documentHasImages(response);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        // A null client is passed as null so the platform view drops its client. Otherwise a fresh
        // WebViewClientAndroid wraps the caller's client on each call.
        mWebView.setWebViewClient(client == null ? null : new WebViewClientAndroid(client));
    }

    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Override
    public void setDownloadListener(final DownloadListener listener) {
        // Always installs a platform listener. With a null listener, download-start events are
        // received and discarded, which differs from passing null to the platform directly.
        android.webkit.DownloadListener  androidListener = new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        };
        mWebView.setDownloadListener(androidListener);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        // Same pattern as setWebViewClient: null clears the platform client, and a non-null client
        // gets a new WebChromeClientAndroid wrapper.
        mWebView.setWebChromeClient(client == null ? null : new WebChromeClientAndroid(client));
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    @Override
    public void setPictureListener(final PictureListener listener) {
        // The platform reports its own view, not this adapter, so getWebView maps it back to a
        // library WebView. The picture is delivered only when that mapping succeeds.
        android.webkit.WebView.PictureListener l = new android.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(android.webkit.WebView webView, Picture picture) {
                if (listener != null) {
                    WebView adapter = getWebView(webView);
                    if (adapter != null) {
                        listener.onNewPicture(adapter, picture);
                    }
                }
            }
        };
        mWebView.setPictureListener(l);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        mWebView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public WebSettings getSettings() {
        // Builds a new WebSettingsAndroidAdapter on every call, so two calls give two distinct
        // wrapper objects even though both forward to the platform settings.
        return new WebSettingsAndroidAdapter(mWebView.getSettings());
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
        // zoomBy is available from API 21 and is a no-op below it. zoomIn and zoomOut forward on
        // every version.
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
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mWebView.setLayoutParams(layoutParams);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        mWebView.setOverScrollMode(overScrollMode);
    }

    @Override
    public void setScrollBarStyle(int scrollBarStyle) {
        mWebView.setScrollBarStyle(scrollBarStyle);
    }

    @Override
    public int computeHorizontalScrollRange() {
        // Two-step reflective read. The first ignored() check covers the method lookup on the
        // wrapped view and the second covers the invocation itself. If either fails, -1 is
        // returned, so callers must treat -1 as "not available" rather than as a measurement.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeHorizontalScrollRange");
        if (!reflector.ignored()) {
            Integer scrollRange = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return scrollRange;
            }
        }
        return -1;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        // Same lookup-then-invoke pattern as computeHorizontalScrollRange, with -1 when either
        // step fails.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeHorizontalScrollOffset");
        if (!reflector.ignored()) {
            Integer scrollOffset = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return scrollOffset;
            }
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollRange() {
        // Vertical counterpart of the horizontal range read, returning -1 when the reflective
        // lookup or call fails.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeVerticalScrollRange");
        if (!reflector.ignored()) {
            Integer scrollRange = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return scrollRange;
            }
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollOffset() {
        // Reads the vertical offset the same reflective way, with -1 as the failure value.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeVerticalScrollOffset");
        if (!reflector.ignored()) {
            Integer scrollOffset = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return scrollOffset;
            }
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollExtent() {
        // Reflective read of the vertical extent. This is the only extent metric exposed here, and
        // it also falls back to -1.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeVerticalScrollExtent");
        if (!reflector.ignored()) {
            Integer scrollExtent = (Integer) reflector.callByCaller(mWebView);
            if (!reflector.ignored()) {
                return scrollExtent;
            }
        }
        return -1;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        // Returns null below API 16, matching the platform's lack of node providers there.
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
        // Below API 23 this returns an empty string rather than null, so callers can use the
        // result without a null check.
        if (Build.VERSION.SDK_INT >= 23) {
            return mWebView.getAccessibilityClassName();
        } else {
            return "";
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mWebView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return mWebView.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mWebView.setBackgroundColor(backgroundColor);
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
        return mWebView.getScrollY();
    }

    @Override
    public int getScrollX() {
        return mWebView.getScrollX();
    }

    @Override
    public View getView() {
        // Both view getters return the same wrapped view. The adapter is not itself a View, so
        // callers add this object to their layouts.
        return mWebView;
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        mWebView.setEventInterceptor(interceptor);
    }

    /**
     * Maps a platform view back to the library interface by checking its direct parent. The result
     * is non-null only when that parent implements WebView. A deeper ancestor is not searched, and
     * a view with no parent gives null.
     */
    private WebView getWebView(android.webkit.WebView webView) {
        ViewParent parent = webView.getParent();
        return (parent instanceof WebView) ? (WebView) parent : null;
    }

    /**
     * Turns a platform back/forward list into the library type by reading through to the captured
     * list on every call instead of copying entries. A null list yields null rather than an empty
     * wrapper, so callers of saveState, restoreState and copyBackForwardList must check for null.
     */
    private WebBackForwardList absWebBackForwardList(final android.webkit.WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        return new WebBackForwardList() {
            @Override
            public WebHistoryItem getCurrentItem() {
                if (list != null) {
                    // Each call builds a new item wrapper. It returns null when the platform has
                    // no current item, for example when the history is empty.
                    final android.webkit.WebHistoryItem item = list.getCurrentItem();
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
                // Passes the platform index through. With three entries and the middle one
                // showing, this gives 1.
                return list != null ? list.getCurrentIndex() : -1;
            }

            @Override
            public WebHistoryItem getItemAtIndex(int index) {
                if (list != null) {
                    // The index goes to the platform unchanged, so the platform decides what
                    // happens for out-of-range values. Like getCurrentItem, each call wraps the
                    // item anew, so repeated calls return distinct objects for the same entry.
                    final android.webkit.WebHistoryItem item = list.getItemAtIndex(index);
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
                // Reports the platform entry count directly, for example 3 after visiting three
                // pages without going back.
                return list != null ? list.getSize() : 0;
            }
        };
    }
}
