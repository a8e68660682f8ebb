/*
 * Runs an OAuth authorization page inside a WebView and reports the outcome to the caller.
 * onCreate rejects intents whose extras cannot be unpacked, then builds the layout, configures the
 * WebView, seeds cookies and loads the URL passed in the intent. AuthWebViewClient checks each
 * navigation: a redirect-prefixed URL carrying code, access_token or error becomes a Bundle for
 * setAuthResult, which sets the activity result, informs the callback's authStub and the report
 * manager, clears cookies and finishes. callback is the shared state: a non-null value means no
 * outcome has been delivered yet, so onDestroy still sends an abort. mIsWebLoadFinished limits
 * JsBridge to one timing or error report per page load.
 */
package com.evmerel.account.oauth.activity;

import app.auth.oauth.WebviewAuthFlow;
import app.auth.report.AccountReportManager;
import app.ui.AppUtils2;
import app.ui.BackClickListener;
import app.ui.StatusBarActivity;
import account.dialog.AccountAlertDialog2;
import account.util.AccountLog;
import account.util.AppContextInfo;
import account.util.DeviceInfo2;
import oauth.aidl.IWebviewOauthResponse;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.oauth.OauthResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Activity that shows the authorize page and turns its redirect into a result; it must be launched
 * with the intent extras read in onCreate.
 */
public class AuthorizeActivity extends StatusBarActivity {

    /**
     * Static and non-final, so a change applies to every instance; setAuthResult compares against
     * RESULT_CANCELED itself, not against cancelResultCode.
     */
    public static int successResultCode = RESULT_OK;
    public static int cancelResultCode = RESULT_CANCELED;

    private static final String TAG = "AuthorizeActivity";
    public static final Pattern URL_PATTERN = Pattern
            .compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    /**
     * Non-null until an outcome has been sent; each path that delivers a result sets it to null,
     * so onDestroy does not report a second abort.
     */
    public WebviewAuthFlow.CallbackParcel callback;
    /**
     * When true, clearCookies does nothing, so cookies survive across sessions.
     */
    public boolean keepCookie = false;
    public WebView mWebView;
    public RelativeLayout mWebviewLayout;
    public WebProgressBar mProgressBar;
    public AppContextInfo mContextInfo;
    /**
     * Set to false by onPageStarted and to true once timing is injected, a load error occurs or an
     * SSL error is cancelled. This gates reporting to once per load.
     */
    public AtomicBoolean mIsWebLoadFinished = new AtomicBoolean(false);
    public JsBridge mJsBridge;
    public HeaderView mTitlteBar;
    public RelativeLayout mErrorLayout;
    public TextView mRetryBtn;
    /**
     * Read from the "auth_from" extra with a default of 1. It selects the report code: 3 or 4 on
     * failure, 3 or 1 on success.
     */
    public int mAuthFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before any extra is read, so an intent whose extras fail to unpack
        // finishes the activity without touching the UI.
        if (!checkIntent()) {
            finish();
            return;
        }
        mContextInfo = new AppContextInfo(this);
        // Layout, views and drawables are resolved by name through mContextInfo instead of R
        // constants.
        setContentView(mContextInfo.resources.getIdentifier("oauth_authorizelayout", "layout", mContextInfo.packageName));

        // The WebView is created in code and added to fill webview_layout; onDestroy detaches it
        // from this parent before destroying it.
        mWebView = new WebView(this);
        mWebviewLayout = (RelativeLayout) findViewById(mContextInfo.resources.getIdentifier("webview_layout", "id", mContextInfo.packageName));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mWebviewLayout.addView(mWebView, lp);
        mProgressBar = (WebProgressBar) findViewById(mContextInfo.resources.getIdentifier("web_progress", "id", mContextInfo.packageName));
        mErrorLayout = findViewById(mContextInfo.resources.getIdentifier("layout_error_page", "id", mContextInfo.packageName));
        mErrorLayout.setVisibility(View.GONE);
        mRetryBtn = findViewById(mContextInfo.resources.getIdentifier("comm_retry_btn", "id", mContextInfo.packageName));
        // Retry acts only when an active network exists; without one the error page stays up.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (networkInfo != null) {
                    mErrorLayout.setVisibility(View.GONE);
                    mWebView.reload();
                    // The WebView stays hidden during the reload until onPageFinished makes it
                    // visible again.
                    mWebView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // setStatusBarColor is called through reflection and every exception is swallowed, so a
        // failure leaves the default bar colors without crashing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window mWindow = AuthorizeActivity.this.getWindow();
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);

                Class<?> clazz = Class.forName("android.view.Window");
                final Method addFlags = clazz.getDeclaredMethod("setStatusBarColor", int.class);

                addFlags.setAccessible(true);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                addFlags.invoke(mWindow, Color.TRANSPARENT);
            } catch (Exception e) {
            }
        }
        StatusBarActivity.setStatusBarViewLayout(findViewById(mContextInfo.resources.getIdentifier("top_layout", "id", mContextInfo.packageName)));

        // This block runs after the transparent one above and overrides it with a light gray
        // status bar. On M and later it also asks for dark status bar icons.
        int backColor = Color.parseColor("#f6f6f6");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window mWindow = AuthorizeActivity.this.getWindow();
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                Class<?> clazz = Class.forName("android.view.Window");
                final Method addFlags = clazz.getDeclaredMethod("setStatusBarColor", int.class);

                addFlags.setAccessible(true);
                addFlags.invoke(mWindow, backColor);
            } catch (Exception e) {
            }
        }

        mTitlteBar = (HeaderView) findViewById(mContextInfo.resources.getIdentifier("title_bar", "id", mContextInfo.packageName));
        mTitlteBar.setBackgroundResource(android.R.color.transparent);
        mTitlteBar.setTitleColor(Color.BLACK);
        mTitlteBar.setLeftButtonBackground(mContextInfo.resources.getIdentifier("back_btn_drawable", "drawable", mContextInfo.packageName));
        mTitlteBar.setLeftButtonVisibility(View.VISIBLE);
        mTitlteBar.getLeftButton().setOnClickListener(new BackClickListener(this));

        Intent intent = getIntent();
        // url is loaded as is. redirect_uri may be absent; if it is null, every navigation is
        // treated as a possible redirect.
        String url = intent.getStringExtra("url");
        String vvcOpenId = intent.getStringExtra("vvc_openid");
        String vvcKey = intent.getStringExtra("vvc_r");
        callback = intent
                .getParcelableExtra("webview_oauth_callback");
        // Defaults to false when the extra is missing, which means cookies are cleared.
        keepCookie = intent.getBooleanExtra("keepcookie", false);
        mAuthFrom = intent.getIntExtra("auth_from", 1);
        AccountReportManager.getInstance(getApplicationContext()).reportShowAuthPage(false);
        // Cookies are wiped only on a fresh start, not when the activity is recreated from saved
        // state; clearCookies still honors keepCookie.
        if (savedInstanceState == null) {
            clearCookies();
        }

        String redirectUri = intent.getStringExtra("redirect_uri");
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Looked up reflectively so that platforms without the method skip it silently.
        // NEVER_ALLOW stops an https page from loading http subresources.
        try {
            Method setMixedContentMode = settings.getClass().getMethod(
                    "setMixedContentMode", int.class);
            setMixedContentMode.invoke(settings, WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
        }
        mWebView.setWebViewClient(new AuthWebViewClient(redirectUri));
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AccountLog.info(TAG, "----onProgressChanged(), newProgress:" + newProgress);

                // Progress is clamped to 0..100 and scaled to a fraction, so 45 becomes 0.45.
                if (mProgressBar != null) {
                    if (newProgress < 0) {
                        newProgress = 0;
                    } else if (newProgress > 100) {
                        newProgress = 100;
                    }

                    float progress = (float) newProgress * 0.01F;
                    // completing is cleared by any report short of full, so a new load interrupts
                    // a finishing animation.
                    if (mProgressBar.completing && progress != 1.0F) {
                        mProgressBar.completing = false;
                    }
                    if (progress == 0.0F) {
                        // A new load starts: reset the bar and show it
                        mProgressBar.progress = 0.02F;
                        // A start restarts the bar at 0.02 with a fresh frame clock.
                        mProgressBar.slowThreshold = 0.0F;
                        mProgressBar.lastFrameTime = System.currentTimeMillis();
                        mProgressBar.elapsed = 0.0F;
                        if (mProgressBar.getVisibility() != View.VISIBLE) {
                            mProgressBar.tailDrawable.setAlpha(255);
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.completing = false;
                    } else if (progress == 1.0F) {
                        mProgressBar.progress = 1.0F;
                        mProgressBar.slowThreshold = 0.0F;
                        mProgressBar.lastFrameTime = 0L;
                        mProgressBar.elapsed = 0.0F;
                        // At full progress the highlight is moved far off-screen and the frame
                        // clock is zeroed.
                        mProgressBar.highlightX = -10000;
                        if (mProgressBar.getVisibility() != View.VISIBLE) {
                            mProgressBar.tailDrawable.setAlpha(255);
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The threshold only rises when the new value beats both the bar and the
                        // threshold. With the bar at 0.3 and the threshold at 0.4, a report of 0.5
                        // sets it to 0.5, while 0.35 leaves it unchanged.
                        if (progress > mProgressBar.progress && progress > mProgressBar.slowThreshold) {
                            mProgressBar.slowThreshold = progress;
                        }
                        if (mProgressBar.getVisibility() != View.VISIBLE) {
                            mProgressBar.lastFrameTime = System.currentTimeMillis();
                            mProgressBar.elapsed = 0.0F;
                            mProgressBar.tailDrawable.setAlpha(255);
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that start with "http" are skipped so a raw URL does not replace the
                // header text.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTitlteBar.setTitle(title);
                }
            }
        });
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookies = new HashMap<String, String>();
        // The openid and key cookies are sent only when both extras are non-empty; the other
        // cookies are always set.
        if (!TextUtils.isEmpty(vvcOpenId) && !TextUtils.isEmpty(vvcKey)) {
            cookies.put("vvc_openid", vvcOpenId);
            cookies.put("vvc_r", vvcKey);
        }
        cookies.put("model", DeviceInfo2.getModel());
        // getCallingPackage is null when the activity was not started for a result, so the value
        // can be "null".
        cookies.put("vvc_pn", getCallingPackage());
        PackageManager packageManager = getPackageManager();
        String appVersion;
        try {
            // If the package lookup fails, appVersion is null and the cookie becomes
            // "sysapk_null".
            appVersion = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            AccountLog.error("AppInfoUtils", "", e);
            appVersion = null;
        }
        cookies.put("vvc_app_version", "sysapk_" + appVersion);
        // Each pair is set separately for the authorize URL with path=/, giving one cookie per
        // entry.
        for(Map.Entry<String,String> entry : cookies.entrySet()) {
            cookieManager.setCookie("https://passport.account.example/oauth/2.0/authorize",
                    entry.getKey() + "=" + entry.getValue() + ";path=/;");
        }
        // Syncing before loadUrl puts the seeded cookies in place for the first request.
        CookieSyncManager.getInstance().sync();
        mWebView.loadUrl(url);
        mJsBridge = new JsBridge(this);
        // The name "android" must match the object name in the timing script that onPageFinished
        // injects.
        mWebView.addJavascriptInterface(mJsBridge, "android");
        AccountLog.debug(TAG, "webview loadurl: " + url);
    }

    /**
     * Sends status 12 to authStub, first through onCancelled and then through onResult. Each call
     * has its own try, so a failure in one still lets the other run. It does not clear callback;
     * its callers do.
     */
    public final void notifyAuthAborted() {
        if (callback != null) {
            OauthResult  result =new OauthResult();
            result.setStatusCode(12);
            result.setStatusMsg("Error: Oauth abort by user");
            IWebviewOauthResponse  authStub= callback.authStub;
            if (authStub != null) {
                try {
                    authStub.onCancelled();
                } catch (Exception e) {
                    e.printStackTrace();
                    AccountLog.error("VivoOauthResponse", "", e);
                }
            }
            authStub= callback.authStub;
            if (authStub != null) {
                try {
                    authStub.onResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    AccountLog.error("VivoOauthResponse", "", e);
                }
            }
            AccountLog.debug(TAG, "onFailedCallback result: " + result);
        } else {
            AccountLog.error(TAG, "call back is null");
        }
    }
    /**
     * The given bundle becomes the extras of the activity result. The callback is notified only
     * once, because callback is set to null afterwards. Cookies are cleared and the activity
     * finishes whether or not a callback exists.
     */
    public void setAuthResult(int resultCode, Bundle intent) {
        Intent in = new Intent();
        if (intent != null) {
            in.putExtras(intent);
        }
        setResult(resultCode, in);
        if (callback != null) {
            try {
                // On cancel, failure is reported with code 3 when mAuthFrom is 1 and 4 otherwise.
                if (resultCode == RESULT_CANCELED) {
                    notifyAuthAborted();
                    if (mAuthFrom == 1) {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(3, false);
                    } else {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(4, false);
                    }

                } else {
                    if(callback.authStub != null) {
                        try {
                            // On the non-cancel path authStub receives onCancelled before the
                            // onResult call below.
                            callback.authStub.onCancelled();
                        } catch(Exception e) {
                            e.printStackTrace();
                            AccountLog.error("VivoOauthResponse", "", e);
                        }
                    }
                    OauthResult  result =new OauthResult();
                    String access_token = intent.getString("access_token");
                    String code = intent.getString("code");
                    int expires_in = 0;
                    result.setAccesstoken(access_token);
                    try {
                        // A missing or non-numeric expires_in leaves the value at 0.
                        expires_in = Integer.parseInt(intent.getString("expires_in"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result.setExpireIn(expires_in);
                    result.setScope(intent.getString("scope"));
                    result.setCode(code);
                    String message = null;
                    // The status is 14 only when both token and code are empty, with the page's
                    // "error" value as the message. For example, a bundle holding only code=abc
                    // gives 200.
                    if (TextUtils.isEmpty(access_token) && TextUtils.isEmpty(code)) {
                        result.setStatusCode(14);
                        message = intent.getString("error");
                    } else {
                        result.setStatusCode(200);
                        message = "Success: oauth success";
                    }
                    result.setStatusMsg(message);
                    if(callback.authStub != null) {
                        try {
                            callback.authStub.onResult(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AccountLog.error("VivoOauthResponse", "", e);
                        }
                    }
                    AccountLog.debug(TAG, "oncallback success");
                    if (mAuthFrom == 1) {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(3, false);
                    } else {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(1, false);
                    }
                }
            } catch (Exception e) {
                // Any exception here is only logged; the code below still clears callback, clears
                // cookies and finishes.
                AccountLog.error(TAG, "", e);
            }
            callback = null;
        }
        clearCookies();
        finish();
    }

    public final void clearCookies() {
        if (!keepCookie) {
            // createInstance comes before the cookie removal; nothing is cleared when keepCookie
            // is true.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and cancels authorization only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setAuthResult(this.cancelResultCode, null);
        }
    }

    /**
     * Returns false when copying the intent and reading an extra fails to unpack it. The cases are
     * a BadParcelableException, or a RuntimeException caused by ClassNotFoundException. Other
     * RuntimeExceptions are swallowed and the check passes, and a null intent also passes.
     */
    private boolean checkIntent() {
        boolean checkRet = true;
        Intent intent = this.getIntent();
        if (intent != null) {
            try {
                Intent tmpIntent = this.getIntent();
                Intent newIntent = new Intent(tmpIntent);
                String key = "";
                // The value read is discarded; only the unpacking that the read forces matters.
                key = newIntent.getStringExtra(key);
            } catch (BadParcelableException e) {
                AccountLog.warn("c", "fail checking ParcelableAttack for Activity " + AuthorizeActivity.class.getName());
                checkRet = false;
            }catch (RuntimeException e) {
                if (e.getCause() instanceof ClassNotFoundException) {
                    AccountLog.warn("c", "fail checking SerializableAttack for Activity " + AuthorizeActivity.class.getName());
                    checkRet = false;
                }
            }
        }
        return checkRet;
    }

    /**
     * Resolves a string resource by name. It needs mContextInfo, so it works only after onCreate
     * has set it.
     */
    public static int getStringResId(AuthorizeActivity context,
            String stringresname) {
        AppContextInfo contextInfo = context.mContextInfo;
        return contextInfo.resources.getIdentifier(stringresname, "string", contextInfo.packageName);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // The WebView is detached from its parent before removeAllViews and destroy.
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // If no outcome was delivered before destruction, the caller still gets an abort notice.
        if(callback != null) {
            notifyAuthAborted();
        }
        AccountLog.debug(TAG, "onDestory");
        callback = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AccountLog.debug(TAG, "on newIntent");
    }

    /**
     * Decides for each navigation whether the WebView loads it, whether it becomes the auth
     * result, or whether another app handles it.
     */
    public class AuthWebViewClient extends WebViewClient {

        /**
         * Matched as a case-insensitive prefix; null makes every URL a redirect candidate.
         */
        public String redirectUrl;

        public AuthWebViewClient(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The query and fragment may carry the authorization code or access token
            Uri loggedUri = Uri.parse(url);
            AccountLog.debug(TAG, "start shouldOverrideUrlLoading: "
                    + loggedUri.buildUpon().clearQuery().fragment(null).build());
            // tel: links go to the dialer and are always consumed, even when no app can take them.
            if (url.toLowerCase().startsWith("tel:")) {
                AccountLog.debug(TAG, "tel in");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AccountLog.error(TAG, "", e);
                }
                return true;
            } else if (redirectUrl == null || url.toLowerCase().startsWith(redirectUrl.toLowerCase())) {
                if (redirectUrl != null && (redirectUrl + "/").equalsIgnoreCase(url)) {
                    AuthorizeActivity activity = AuthorizeActivity.this;
                    activity.setResult(cancelResultCode);
                    activity.notifyAuthAborted();
                    activity.callback = null;
                    activity.clearCookies();
                    activity.finish();
                    return true;
                }
                Bundle bundle = null;
                String result = new String(url);
                if ((result.indexOf("?")) > 0) {
                    String query = result.substring(result.indexOf("?") + 1);
                    if (query.startsWith("code=") || query.contains("&code=")
                            || query.startsWith("error=")
                            || query.contains("&error=")) {
                        bundle = AppUtils2.parseQueryToBundle(result);
                    }
                } else if (result.indexOf("#") > 0) {
                    String query = result.substring(result.indexOf("#") + 1);
                    if (query.startsWith("access_token=")
                            || query.contains("&access_token=")
                            || query.startsWith("error=")
                            || query.contains("&error=")) {
                        // The "#" is swapped for "?" so the same query parser reads fragment
                        // parameters. For example "#access_token=t&expires_in=3600" yields both
                        // keys.
                        result = result.replace("#", "?");
                        bundle = AppUtils2.parseQueryToBundle(result);
                    }
                }

                if (bundle != null) {
                    AccountLog.debug(TAG, "it's redirect url");
                    setAuthResult(successResultCode, bundle);
                    return true;
                }
                // A redirect-prefixed URL without auth parameters is handled like any other link.
                return launchExternalUrl(url);
            } else {
                AccountLog.debug(TAG, "not redirect url");
                return launchExternalUrl(url);
            }
        }

        /**
         * Returns false to let the WebView load the URL itself and true when the URL has been
         * handled here. URIs that fail intent parsing, and those that match URL_PATTERN, return
         * false.
         */
        public final boolean launchExternalUrl(String uri) {
            Intent intent;
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                AccountLog
                        .error("shouldOverrideUrl", "Bad URI " + uri + ": " + e.getMessage());
                return false;
            }

            if (URL_PATTERN.matcher(uri).matches()) {
                // WebView loads these schemes itself
                return false;
            }

            // A URI that no activity resolves returns true, so the WebView neither loads it nor
            // launches anything.
            if (getPackageManager().resolveActivity(intent, 0) == null) {
                // No activity handles this URI: block it and log a warning
                AccountLog.warn(TAG, "this is strange url: " + uri);
                return true;
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AccountLog.error(TAG, "", e);
            }
            // Returns true even when startActivity throws, so the WebView never loads an intent
            // URI itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view == null) {
                return;
            }
            AccountLog.debug(
                    TAG,
                    "---onPageFinished---view.getProgress()=" + view.getProgress() + "\tmIsWebLoadFinished="
                            + mIsWebLoadFinished.get() + "\turl=" + url);
            // This reverses the INVISIBLE set by the retry button.
            if(mWebView.getVisibility()!= View.VISIBLE){
                mWebView.setVisibility(View.VISIBLE);
            }
            // Timing is injected once per load, and only at full progress. The page URL is stored
            // first so that sendResource reports against it.
            if (view.getProgress() == 100 && !mIsWebLoadFinished.get()) {
                AccountLog.debug(TAG, "---------page finished, inject timing js--------------");
                mIsWebLoadFinished.set(true);
                mJsBridge.mPageUrl = url;
                view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));",
                        "android"));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AccountLog.debug(TAG, "---onPageStarted---");
            // Re-arms the reporting for the next load.
            mIsWebLoadFinished.set(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // While finishing, the error page and report are skipped. Setting the flag blocks a
            // later timing injection for this load.
            if (!isFinishing()) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mIsWebLoadFinished.set(true);
                mJsBridge.mPageUrl = failingUrl;
                mJsBridge.sendError(description);
            }
            AccountLog.error(TAG, " error : " + description + "\t url: " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                SslError error) {
            AccountLog.debug(TAG, "---------onReceivedSslError----------");
            // English defaults stay in place if any resource lookup throws.
            String continueMsg = "Continue", exitMsg = "Back", securityWarningMsg = "Warning", certificateExpire = "There are problems with the security certificate for this site.";
            try {
                securityWarningMsg = getString(getStringResId(AuthorizeActivity.this, "vivo_account_web_ssl_error_title"));
                certificateExpire = getString(getStringResId(AuthorizeActivity.this, "vivo_account_web_ssl_error_content"));
                continueMsg = getString(getStringResId(AuthorizeActivity.this, "vivo_account_web_ssl_error_continue"));
                exitMsg = getString(getStringResId(AuthorizeActivity.this, "vivo_account_web_ssl_error_exit"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AccountAlertDialog2 dialog=new AccountAlertDialog2(AuthorizeActivity.this);
            dialog.title = securityWarningMsg;
            dialog.message = certificateExpire;
            dialog.positiveText = continueMsg;
            dialog.positiveListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // An untrusted certificate is never accepted, even on continue.
                    cancelSslError(AuthorizeActivity.this, handler, view);
                }
            };
            dialog.negativeText = exitMsg;
            dialog.negativeListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelSslError(AuthorizeActivity.this, handler, view);
                }
            };
            // Back on the warning must answer the handler too, or the load waits forever.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelSslError(AuthorizeActivity.this, handler, view);
                }
            });
            dialog.show();
        }
    }

    /**
     * The handler is always cancelled. SSLError is reported only if the load is not already marked
     * finished, and the load is then marked finished, so at most one error report is sent per
     * load.
     */
    public static void cancelSslError(AuthorizeActivity activity, SslErrorHandler handler, WebView view) {
        if (handler != null) {
            handler.cancel();
        }
        if (view != null && activity.mJsBridge != null && !activity.mIsWebLoadFinished.get()) {
            activity.mJsBridge.mPageUrl = view.getUrl();
            activity.mJsBridge.sendError("SSLError");
        }
        activity.mIsWebLoadFinished.set(true);
    }

    /**
     * Exposed to page JavaScript. Every report uses mPageUrl, which the client sets before it
     * calls or injects anything.
     */
    public class JsBridge {
        public Context mContext;
        public String mPageUrl;

        public JsBridge(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void sendError(String msg) {
            AccountLog.debug(TAG, "sendError(),msg=" + msg);
            // The literal string "null" fills the timing slot of an error report.
            AccountReportManager.getInstance(mContext.getApplicationContext()).reportWebAuthPageLoadResult2(false,"null",mPageUrl,msg);
        }

        @JavascriptInterface
        public void sendResource(String jsonStr) {
            AccountLog.debug(TAG, "handleResource(),jsonStr=" + jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                long navigationStart = jsonObject.optLong("navigationStart");
                long loadEventEnd = jsonObject.optLong("loadEventEnd");
                // Missing fields read as 0. For example, navigationStart 1000 and loadEventEnd
                // 2350 give 1350 ms; abs keeps the value non-negative when loadEventEnd is 0.
                int pageLoadTotalTime = (int)Math.abs((loadEventEnd - navigationStart));
                AccountLog.debug(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                AccountReportManager.getInstance(mContext.getApplicationContext()).reportWebAuthPageLoadResult2(true, String.valueOf(pageLoadTotalTime),mPageUrl,"null");
            } catch (Exception e) {
                AccountLog.error(TAG, "handleResource()", e);
            }
        }
    }


}
