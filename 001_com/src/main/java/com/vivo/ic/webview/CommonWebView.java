package com.vivo.ic.webview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view: a page calls the Java handlers registered with {@link #addJavaHandler}
 * through the JavaScript object {@link #BRIDGE_NAME}, and the app calls page functions with
 * {@link #callJs}. Loading events go to the {@link WebCallBack}.
 */
public class CommonWebView extends WebView implements IBridge {

    /** The name under which pages reach the bridge: {@code CommonJsBridge.callHandler(name, data, id)}. */
    public static final String BRIDGE_NAME = "CommonJsBridge";

    private final Map<String, CallBack> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebCallBack mWebCallBack;
    private WebChromeClient mChromeClient;

    /** Hears changes of the navigation bar that the page is laid out against. */
    public interface NavigationBarChangeListener {
        void onAttributeChange();
    }

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The activity the view was created with, or null when its context is not one.
     */
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsHandlers(), BRIDGE_NAME);
    }

    public void setWebCallBack(WebCallBack callBack) {
        mWebCallBack = callBack;
    }

    public WebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    public IBridge getBridge() {
        return this;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void addJavaHandler(String handlerName, CallBack callBack) {
        synchronized (mHandlers) {
            mHandlers.put(handlerName, callBack);
        }
    }

    /** Calls the page function with the params; its result goes to the callBack, if any. */
    @Override
    public void callJs(final String handlerName, final CallBack callBack, String params) {
        String script = handlerName + "(" + JSONObject.quote(params == null ? "" : params) + ")";
        evaluateJavascript(script, callBack == null ? null : value -> callBack.onCallBack(value, handlerName));
    }

    /** Lets the page keep cookies, its own and third-party ones. */
    public void enableCookie(boolean enable) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(enable);
        cookieManager.setAcceptThirdPartyCookies(this, enable);
    }

    /** The view that shows the page: this web view itself. */
    public View getWebView() {
        return this;
    }

    public void smoothscrollToTop() {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(300).start();
    }

    /** Hands the result of a file choice started by the page to the chrome client. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChromeClient instanceof HtmlWebChromeClient) {
            ((HtmlWebChromeClient) mChromeClient).onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Runs a registered handler on the main thread; unknown names are dropped. */
    void dispatch(String handlerName, final String data, final String callBackFuncID) {
        final CallBack callBack;
        synchronized (mHandlers) {
            callBack = mHandlers.get(handlerName);
        }
        if (callBack != null) {
            mMainHandler.post(() -> callBack.onCallBack(data, callBackFuncID));
        }
    }

    private class JsHandlers {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callBackFuncID) {
            dispatch(handlerName, data, callBackFuncID);
        }
    }
}
