/*
 * Hosts a web page inside an activity and connects it to the app. onActivityCreate inflates the
 * layout, and init builds a CommonWebView and the error page. onCreateEnd then configures the
 * view, installs a CommonWebClient, loads the URL from getLoadUrl and registers the JavaScript
 * handlers. The nested client supplies account values, extra cookies and a value computed over the
 * signature parameters, and it passes SSL errors back to the activity through a weak reference. A
 * static count of live instances decides when all WebView cookies are wiped, and the page
 * callbacks drive the progress bar, the web view's visibility and the error page.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.WebProgressBar;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.md5.Wave;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseWebActivity extends BaseWhiteActivity implements WebCallBack {
    public static final String TAG = "BaseWebActivity";
    /**
     * Cookie names that getValueForCookies feeds into its computed value and that getExtraCookies
     * strips out; this list is used when PassportUtils.isAboveAndroidP() is false.
     */
    public static final String[] SIGNATURE_PARAMS =
            new String[] {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r"};
    /**
     * Nine-name variant, the six names above plus vvc_oaid, vvc_aaid and vvc_vaid, chosen when
     * PassportUtils.isAboveAndroidP() is true.
     */
    public static final String[] SIGNATURE_PARAMS_Q = new String[] {"vvc_model", "vvc_elapsedtime", "vvc_imei",
            "vvc_u", "vvc_openid", "vvc_r", "vvc_oaid", "vvc_aaid", "vvc_vaid"};
    public static final String BLANK_URL = "about:blank";
    public RelativeLayout mWebviewLayout;
    /**
     * Created in code by init rather than inflated; refreshView and onPageFinished use it without
     * a null check, so init must have run first.
     */
    public CommonWebView mWebView;
    public WebProgressBar mWebProgressBar;
    public RelativeLayout mLayoutErrorPage;
    public TextView mRetryBtn;

    public CommonWebClient mCommonWebClient;
    /**
     * Number of instances between onActivityCreate and onDestroy, shared by every subclass; when
     * it drops to zero, onDestroy clears every WebView cookie.
     */
    public static int sWebActivityCount = 0;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Counted before any view is built; balanced by the decrement in onDestroy.
        sWebActivityCount++;
        setContentView(R.layout.accountsdk_activity_common_web);
        init();
    }

    /**
     * Builds the views but loads nothing; refreshView, called from onCreateEnd, configures the web
     * view and starts the load.
     */
    public void init() {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens instead of panning the
        // content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebviewLayout = (RelativeLayout) findViewById(R.id.webview_layout);
        // The web view is made here and added to webview_layout at full width and height, not
        // declared in the layout file.
        mWebView = new CommonWebView(this);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebviewLayout.addView(mWebView, params);
        mWebProgressBar = (WebProgressBar) findViewById(R.id.web_progress);

        mLayoutErrorPage = (RelativeLayout) findViewById(R.id.layout_error_page);
        mRetryBtn = (TextView) findViewById(R.id.comm_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only acts while a network is connected; otherwise the tap does nothing and
                // the error page stays up.
                if (NetUtil.isNetConnected(AccountBaseLib.getContext())) {
                    mLayoutErrorPage.setVisibility(View.GONE);
                    mWebView.reload();
                    // Stays invisible during the reload until onPageFinished sets it back to
                    // VISIBLE.
                    mWebView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * URL loaded once by refreshView; each subclass supplies it.
     */
    public abstract String getLoadUrl();

    @Override
    public void onStop() {
        super.onStop();
        hideInputMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the web view; super is not called, so the base classes never see
        // activity results.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page history first; the activity closes only when no earlier page
        // is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // refreshView needs the views made by init; the handlers below are registered after its
        // loadUrl call.
        refreshView();
        // Each name lets the page call into Java; the callback runs the matching method on this
        // activity.
        addJavaHandler("operationBeforeFinish", new CallBack() {
            @Override
            public void onCallBack(String callBackFuncID, String s) {
                // Delegates to an overridable hook that only logs in this class.
                BaseWebActivity.this.operationBeforeFinishByH5(callBackFuncID, s);
            }
        });

        addJavaHandler("finishActivity", new CallBack() {
            @Override
            public void onCallBack(String callBackFuncID, String jsonParams) {
                // Ignores both arguments and closes the activity.
                BaseWebActivity.this.finish();
            }
        });

        addJavaHandler("openNewLink", new CallBack() {
            @Override
            public void onCallBack(String callBackFuncID, String result) {
                // The JSON comes in the first argument, not the second: a JSON object with a
                // non-empty newLink field starts OpenNewWebActivity with that URL, while an empty
                // argument, a missing or empty newLink or malformed JSON opens nothing, and only
                // the malformed case logs an error.
                if (!TextUtils.isEmpty(callBackFuncID)) {
                    try {
                        JSONObject json = new JSONObject(callBackFuncID);
                        String url = JsonParser.getString(json, "newLink");
                        VPLog.d(TAG, "new link url is: " + url);
                        if (!TextUtils.isEmpty(url)) {
                            OpenNewWebActivity.startActivity(BaseWebActivity.this, url);
                        }
                    } catch (Exception e) {
                        VPLog.e(TAG, "", e);
                    }
                }
            }
        });
        addJavaHandler("refreshToken", new CallBack() {
            @Override
            public void onCallBack(String callBackFuncID, String result) {
                // Passes the first argument on; refreshToken does nothing here unless a subclass
                // overrides it.
                BaseWebActivity.this.refreshToken(callBackFuncID);
            }
        });
    }

    /**
     * Empty hook for subclasses; it receives the first argument of the page's refreshToken call.
     */
    public void refreshToken(String result) {
    }

    /**
     * Hook for the page's operationBeforeFinish call; only logs in this class.
     */
    public void operationBeforeFinishByH5(String callBackFuncID, String jsonString) {
        VPLog.i(TAG, "---------operationBeforeFinishByH5()-------------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sWebActivityCount--;
        if (sWebActivityCount <= 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // Reset to zero so an extra decrement cannot leave a negative count for later
            // instances.
            sWebActivityCount = 0;
        }
        if (mWebView != null) {
            // The web view is detached from its parent before it is emptied and destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(mWebView);
            }
            mWebView.removeAllViews();
            // Below API level M the view is detached and emptied, but destroy is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mWebView.destroy();
            }
        }
    }

    @Override
    public void onBackToLastEmptyPage() {
    }

    /**
     * Collects detail params from appendFromDetailParams and common params from UrlHelpers, adds
     * fromSdk, then prefixes and encodes every key; CommonWebClient.getExtraCookies builds its map
     * from this result.
     */
    public Map<String, String> addExtraCookies() {
        HashMap<String, String> cookieParams = new HashMap<String, String>();
        appendFromDetailParams(cookieParams);
        UrlHelpers.appendCommonParams(cookieParams);
        // Put last, so it replaces any fromSdk value added by the two calls above.
        cookieParams.put("fromSdk", "1");
        return convertVVCParamsCookies(cookieParams);
    }

    /**
     * Prefixes each key and then encodes the map, so {fromSdk=1} becomes {vvc_fromSdk=1} before
     * UrlHelpers.getEncodedParams runs; a null input returns null.
     */
    private HashMap<String, String> convertVVCParamsCookies(HashMap<String, String> cookieParams) {
        if (cookieParams == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        String key;
        String value;
        for (Map.Entry<String, String> entry : cookieParams.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();

            params.put("vvc_" + key, value);
        }
        return UrlHelpers.getEncodedParams(params);
    }

    /**
     * Does nothing while mWebView is null, so a handler registered before init is dropped without
     * notice.
     */
    public void addJavaHandler(String handlerName, CallBack callBack) {
        if (mWebView != null) {
            mWebView.addJavaHandler(handlerName, callBack);
        }
    }

    /**
     * Like addJavaHandler, this is a no-op until init has created the web view.
     */
    public void callJs(String handlerName, CallBack callBack, String params) {
        if (mWebView != null) {
            mWebView.callJs(handlerName, callBack, params);
        }
    }

    public Boolean canAddExtraCookies() {
        return true;
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
        // Makes the page visible again after the retry button hid the view during the reload.
        if (mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiverdError(String description) {
        // Skipped while the activity is finishing; the error page is hidden again only by retry or
        // refreshView.
        if (!isFinishing()) {
            mLayoutErrorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Passes the page's load progress straight to the progress bar, which may be absent.
        if (mWebProgressBar != null) {
            mWebProgressBar.startProgress(newProgress);
        }
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load every URL itself.
        return false;
    }

    /**
     * Hides the error page, turns on cookies, wide viewport and overview mode, installs the client
     * and this activity as the callback, and then loads getLoadUrl(). The client and callback are
     * set before loadUrl, so the first load already goes through them.
     */
    private void refreshView() {
        mLayoutErrorPage.setVisibility(View.GONE);
        mWebView.enableCookie(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mCommonWebClient = new CommonWebClient(this, mWebView, mWebView);
        mWebView.setWebViewClient(mCommonWebClient);
        mWebView.setWebCallBack(this);
        mWebView.loadUrl(getLoadUrl());
        mWebView.requestFocus();
        mWebView.forceLayout();
    }

    /**
     * Cancelling tells the WebView not to go on with the connection that failed; a null handler is
     * skipped.
     */
    private void handleSSLErrorCancel(SslErrorHandler handler, WebView view) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * Every exit from the dialog cancels the handler. The negative button and a cancel, such as
     * the back key, also finish the activity, while the positive button only dismisses the dialog.
     */
    private void onReceivedSslError(final SslErrorHandler handler, final WebView view) {
        AccountAlertDialog dialog = new AccountAlertDialog(this);
        dialog.setTitle(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_title));
        dialog.setMessage(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_content));
        dialog.setPositiveButton(
                getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VPLog.d(TAG, "PositiveButton");
                        handleSSLErrorCancel(handler, view);
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(
                getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VPLog.d(TAG, "NegativeButton");
                        handleSSLErrorCancel(handler, view);
                        dialog.dismiss();
                        BaseWebActivity.this.finish();
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VPLog.d(TAG, "onCancel");
                handleSSLErrorCancel(handler, view);
                BaseWebActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Client that gives the page bridge its account values and cookies and sends SSL errors to the
     * activity.
     */
    public static class CommonWebClient extends HtmlWebViewClient {
        /**
         * Weak, so the client held by the web view does not keep a destroyed activity in memory;
         * null when the context passed in is not a BaseWebActivity.
         */
        public WeakReference<BaseWebActivity> mActivityWeakReference;
        public CommonWebView mWebView;

        public CommonWebClient(Context context, IBridge bridge, CommonWebView webView) {
            // The share, login and webViewFull bridge calls are accepted but do nothing.
            super(context, bridge, webView, new CommonJsBridge() {
                @Override
                public void share(String jsonString, String callBackFuncID) {
                    // not use
                }

                @Override
                public void login(String jsonString, String callBackFuncID) {
                    // not use
                }

                @Override
                public void webViewFull(String jsonString, String callBackFuncID) {
                    // not use
                }
            });
            if (context instanceof BaseWebActivity) {
                mActivityWeakReference = new WeakReference<BaseWebActivity>((BaseWebActivity) context);
            }
            mWebView = webView;
        }

        /**
         * Returns null when there is no activity reference. Otherwise it starts from
         * addExtraCookies, or from an empty map if the activity is gone or finishing, and removes
         * every name in the active signature list; with the nine-name list, for example, vvc_oaid
         * goes along with the other eight.
         */
        @Override
        public Map<String, String> getExtraCookies() {
            if (mActivityWeakReference == null) {
                return null;
            }
            BaseWebActivity baseWebActivity = mActivityWeakReference.get();

            Map<String, String> cookies = null;
            if ((baseWebActivity != null) && !baseWebActivity.isFinishing()) {
                cookies = baseWebActivity.addExtraCookies();
            }

            if (cookies == null) {
                cookies = new HashMap<String, String>();
            }

            String[] params = SIGNATURE_PARAMS;
            if (PassportUtils.isAboveAndroidP()) {
                params = SIGNATURE_PARAMS_Q;
            }

            int size = params.length;
            for (int i = 0; i < size; i++) {
                cookies.remove(params[i]);
            }

            return cookies;
        }

        /**
         * Builds a map that holds every name in the active signature list, using the caller's
         * value when it is present and non-empty and "" otherwise; for example, params without
         * vvc_openid yields vvc_openid="". FunctionUtils.getParamsList turns the map into a list,
         * which is passed with the app context to Wave.getM2ForPost. Any Throwable, including one
         * from a null params map, makes the result null.
         */
        @Override
        public String getValueForCookies(HashMap<String, String> params) {
            String value = null;
            try {
                HashMap<String, String> sortParams = new HashMap<String, String>();

                String[] signatureParams = SIGNATURE_PARAMS;
                if (PassportUtils.isAboveAndroidP()) {
                    signatureParams = SIGNATURE_PARAMS_Q;
                }
                int size = signatureParams.length;
                for (int i = 0; i < size; i++) {
                    String currentParam = signatureParams[i];
                    if (params.containsKey(currentParam) && !TextUtils.isEmpty(params.get(currentParam))) {
                        sortParams.put(currentParam, params.get(currentParam));
                    } else {
                        sortParams.put(currentParam, "");
                    }
                }

                value = Wave.getM2ForPost(AccountBaseLib.getContext(),
                        FunctionUtils.getParamsList(sortParams));
            } catch (Throwable e) {
                e.printStackTrace();
                value = null;
            }

            return value;
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, deep sleep included, as a decimal string.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        public String getToken() {
            return PassportInfoPresenter.getInstance().getvivoToken();
        }

        @Override
        public String getOpenId() {
            return PassportInfoPresenter.getInstance().getOpenid();
        }

        @Override
        public String getUserName() {
            return PassportInfoPresenter.getInstance().getUserName(true);
        }

        @Override
        public String getImei() {
            return PassportUtils.getImei();
        }

        @Override
        public boolean isLogin() {
            // Reports a logged-in user regardless of state.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // When there is no live, non-finishing activity, no dialog is shown and the handler is
            // left untouched.
            if (mActivityWeakReference == null) {
                return;
            }
            BaseWebActivity baseWebActivity = mActivityWeakReference.get();
            if ((baseWebActivity != null) && !baseWebActivity.isFinishing()) {
                baseWebActivity.onReceivedSslError(handler, view);
            }
        }

        @Override
        public String getOaid() {
            return "";
        }

        @Override
        public String getAaid() {
            return "";
        }

        @Override
        public String getVaid() {
            return "";
        }

        @Override
        public String getUfsid() {
            return "";
        }
    }
}
