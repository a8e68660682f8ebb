package com.vivo.ic.webkit;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * The web view as this library's callers see it, whichever kernel draws it: the outer
 * {@link BaseWebView} and each kernel's adapter implement it. getView() is the view to add to a
 * layout, getWebView() the kernel's own view.
 */
public interface WebView {

    /** What was under the last touch: a link, an image, a phone number and so on. */
    abstract class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        public abstract int getType();

        public abstract String getExtra();
    }

    interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    abstract class VisualStateCallback {
        public abstract void onComplete(long requestId);
    }

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setVerticalScrollbarOverlay(boolean overlay);

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    SslCertificate getCertificate();

    void setCertificate(SslCertificate certificate);

    void savePassword(String host, String username, String password);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    String[] getHttpAuthUsernamePassword(String host, String realm);

    void destroy();

    void setNetworkAvailable(boolean networkUp);

    WebBackForwardList saveState(Bundle outState);

    WebBackForwardList restoreState(Bundle inState);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void loadUrl(String url);

    void postUrl(String url, byte[] postData);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void saveWebArchive(String filename);

    void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback);

    void stopLoading();

    void reload();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    boolean canGoBackOrForward(int i);

    void goBackOrForward(int steps);

    boolean isPrivateBrowsingEnabled();

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    void postVisualStateCallback(long requestId, VisualStateCallback callback);

    void clearView();

    Picture capturePicture();

    PrintDocumentAdapter createPrintDocumentAdapter();

    PrintDocumentAdapter createPrintDocumentAdapter(String s);

    float getScale();

    void setInitialScale(int scaleInPercent);

    void invokeZoomPicker();

    HitTestResult getHitTestResult();

    void requestFocusNodeHref(Message hrefMsg);

    void requestImageRef(Message msg);

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    void pauseTimers();

    void resumeTimers();

    void onPause();

    void onResume();

    void freeMemory();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void clearSslPreferences();

    WebBackForwardList copyBackForwardList();

    void setFindListener(FindListener listener);

    void findNext(boolean forward);

    int findAll(String find);

    void findAllAsync(String find);

    boolean showFindDialog(String text, boolean showIme);

    void clearMatches();

    void documentHasImages(Message response);

    void setWebViewClient(WebViewClient client);

    WebViewClient getWebViewClient();

    void setDownloadListener(DownloadListener listener);

    void setWebChromeClient(WebChromeClient client);

    WebChromeClient getWebChromeClient();

    void setPictureListener(PictureListener listener);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String interfaceName);

    WebSettings getSettings();

    void flingScroll(int vx, int vy);

    boolean canZoomIn();

    boolean canZoomOut();

    void zoomBy(float zoomFactor);

    boolean zoomIn();

    boolean zoomOut();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setOverScrollMode(int overScrollMode);

    void setScrollBarStyle(int scrollBarStyle);

    int computeHorizontalScrollRange();

    int computeHorizontalScrollOffset();

    int computeVerticalScrollRange();

    int computeVerticalScrollOffset();

    int computeVerticalScrollExtent();

    AccessibilityNodeProvider getAccessibilityNodeProvider();

    boolean shouldDelayChildPressedState();

    CharSequence getAccessibilityClassName();

    boolean requestFocus(int direction, Rect previouslyFocusedRect);

    boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate);

    void setBackgroundColor(int backgroundColor);

    void setLayerType(int layerType, Paint paint);

    Handler getHandler();

    View findFocus();

    int getScrollY();

    int getScrollX();

    View getView();

    View getWebView();

    void setEventInterceptor(EventInterceptor interceptor);
}
