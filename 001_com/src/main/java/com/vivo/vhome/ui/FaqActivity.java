/*
 * Shows a help web page inside a CommonWebView hosted in a ReboundLayout, choosing the page
 * address from the device type and the faq_channel intent extra. onCreate builds everything in a
 * fixed order, and only when the launch intent passes IntentUtils2.hasShareExtra: intent
 * parameters, views, the keyboard inset listener, blur setup, then the web clients and the first
 * load. The web callbacks switch between the web view, progress bar and error view, and record the
 * last finished URL. onKeyDown compares that URL with the entry page to decide whether Back steps
 * through web history. File-chooser results reach the chrome client through onActivityResult.
 */
package com.vivo.vhome.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Faq页面
 */
public class FaqActivity extends BaseActivity {
    /**
     * Entry page for launches without a channel override; the static block sets it once according
     * to OsUtils2.isVivoDevice(), with a different appCode for other devices.
     */
    private static String faqUrl = "";
    /**
     * The same page with a trailing "#/" fragment, kept so onKeyDown can treat this form, as well
     * as the plain one, as the entry page.
     */
    private static String faqUrlWithFragment = "";

    static {
        if (OsUtils2.isVivoDevice()) {
            faqUrl = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=vhome&commonImmersive=1";
        } else {
            faqUrl = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=IoTexc&commonImmersive=1";
        }

        if (OsUtils2.isVivoDevice()) {
            faqUrlWithFragment = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=vhome&commonImmersive=1#/";
        } else {
            faqUrlWithFragment = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=IoTexc&commonImmersive=1#/";
        }
    }
    private final String tag = "FaqActivity";
    private Context activity = null;

    private ProgressBar progressBar = null;
    private ReboundLayout reboundLayout = null;
    private CommonWebView webView = null;
    private TextView errorView = null;
    /**
     * Created in readIntentParams before any view exists, and shared by the web view and
     * onActivityResult so chooser results return to the same instance.
     */
    private FileChooserChromeClient chromeClient = null;

    /**
     * URL from the most recent onPageFinished. It stays empty until the first page finishes, and
     * because an empty value never matches the entry URLs, Back steps through history from the
     * start.
     */
    private String lastLoadedUrl = "";
    /**
     * Both start from the defaults and may be replaced per channel in readIntentParams; channels 2
     * and 4 change only currentUrl, so currentUrlWithFragment keeps its default for them.
     */
    private String currentUrl = faqUrl;
    private String currentUrlWithFragment =  faqUrlWithFragment;
    /**
     * Value of the FAQ_data_type extra, handed to pages as the vvc_custom_params cookie when
     * non-empty.
     */
    private String customParams = "";
    /**
     * Value of faq_channel, 0 when absent; values 1 to 4 pick a different page and only 4 shows
     * the title bar.
     */
    private int channel;
    /**
     * Keyboard inset in pixels currently applied as the bottom margin of reboundLayout; 0 when no
     * keyboard is detected.
     */
    private int bottomInset;

    @Override
    protected boolean showTitleView() {
        // channel is still 0 until readIntentParams runs, so this returns false before then.
        return (channel == 4);
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    @Override
    protected boolean isImmersionNavigationBar() {
        return false;
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        if (reboundLayout != null && DeviceUtils.isFoldableDevice()) {
            reboundLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isTaskListBarShow = ScreenUtils2.isTaskBarShown(FaqActivity.this);
                    VHomeLog.logInfo(tag, "taskbar: show = " + isTaskListBarShow);
                    FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) reboundLayout.getLayoutParams();
                    if (isTaskListBarShow && !ScreenUtils2.isGestureNavigation()) {
                        mLayoutParams.bottomMargin = ScreenUtils2.getTaskBarHeight(FaqActivity.this);
                    } else {
                        mLayoutParams.bottomMargin = 0;
                    }
                    reboundLayout.setLayoutParams(mLayoutParams);
                }
            }, 50);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils2.setNavigationBarColor2(this, getBgColorResId());
        // When the intent fails this check, onCreate returns after setting the navigation bar
        // color and builds no views, so webView and reboundLayout stay null; the lifecycle methods
        // below check for that.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        // Order matters: readIntentParams sets channel and the URLs before initWebView loads
        // currentUrl, and initView creates reboundLayout and webView before addKeyboardListener
        // and initWebView use them.
        readIntentParams();
        initView();
        addKeyboardListener();
        setupBlurFeature();
        initWebView();
        updateLayoutWithTaskBar();
    }

    private void readIntentParams() {
        mCheckAccountPermission = false;
        activity = this;
        chromeClient = new FileChooserChromeClient(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("FAQ_data_type")) {
                customParams = IntentUtils2.getStringExtraSafe(getIntent(), "FAQ_data_type");
            }

            channel = IntentUtils2.getIntExtraSafe(getIntent(), "faq_channel", 0);

            if (channel == 1) {
                currentUrl = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=vhome-hongwai&commonImmersive=1";
                currentUrlWithFragment = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=vhome-hongwai&commonImmersive=1#/";
            } else if (channel == 2) { // FAQ反馈
                currentUrl = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=vhome&commonImmersive=1&directFeedback=true";
            } else if (channel == 3) {
                currentUrl = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=IoTNFC&commonImmersive=1";
                currentUrlWithFragment = "https://faq.vivo.com.cn/faqstatic/index.html?appCode=IoTNFC&commonImmersive=1#/";
            } else if (channel == 4) {
                currentUrl = "https://iot.vivo.com.cn/h5/201/";
                mTitleView.setTitle(getString(R.string.ir_support_devices));
                if (!showTitleView()) {
                    mTitleView.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                }
            }

            // In dark mode a night-skin parameter is appended to currentUrl after the channel
            // choice. For example, channel 4's address has no "?" and so gains "?skin=night",
            // while the addresses that already have a query gain "&&skin=night".
            if (getResources().getBoolean(R.bool.isDarkMode)) {
                if (!currentUrl.contains("?")) {
                    currentUrl += "?skin=night";
                } else {
                    currentUrl += "&&skin=night";
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Timers are resumed before onResume. pauseTimers in onPause acts on every WebView in the
        // process, so this call resumes them all as well.
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        super.onResume();
    }

    private void addKeyboardListener() {
        // The listener edits this LayoutParams object of reboundLayout in place and then asks
        // webView to lay out again, which is how the new bottom margin takes effect.
        final FrameLayout.LayoutParams finalLayoutParams = (FrameLayout.LayoutParams) reboundLayout.getLayoutParams();
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Compares a reference height with the visible window frame: with the navigation
                // bar shown it uses the display height and the frame height, otherwise the decor
                // view height and the frame bottom.
                int navBarHeight = ScreenUtils2.isNavigationBarShow(FaqActivity.this)
                        ? getResources().getDisplayMetrics().heightPixels : decorView.getHeight();
                int navBarBottom = ScreenUtils2.isNavigationBarShow(FaqActivity.this)
                        ? rect.height() : rect.bottom;
                int keyboardThreshold = ScreenUtils2.dpToPxFloat(100f);
                final int bottom = navBarHeight - navBarBottom;

                // Example: a reference of 2400 px and a visible 1500 px give bottom = 900; with a
                // 300 px threshold that counts as a keyboard and becomes the margin. When the
                // keyboard closes, bottom drops below the threshold and the margin resets to 0. An
                // unchanged value, or one exactly equal to the threshold, leaves the layout
                // untouched.
                if (bottomInset != bottom && bottom > keyboardThreshold) {
                    bottomInset = bottom;
                    finalLayoutParams.bottomMargin = bottomInset;
                    webView.requestLayout();
                } else if (bottomInset != bottom && bottom < keyboardThreshold) {
                    bottomInset = 0;
                    finalLayoutParams.bottomMargin = bottomInset;
                    webView.requestLayout();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Mirror of onResume: pause the page first, then stop JavaScript timers process-wide.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clients are cleared before destroy so no web callback reaches this activity while the
        // view is torn down; afterwards the layout drops its reference to the destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }

        if (reboundLayout != null) {
            reboundLayout.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards every result to the chrome client, which handles file-chooser returns; super is
        // not called.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_feedback);

        progressBar = findViewById(R.id.progressbar);
        ReportHelper2.setProgressStyle(this, progressBar);
        errorView = findViewById(R.id.error_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view reloads only when a network connection is reported;
                // otherwise it shows a toast and the error view stays.
                if (NetworkUtils2.isNetworkConnected()) {
                    webView.reload();
                } else {
                    ToastUtils.showToast(FaqActivity.this, R.string.network_error_tips);
                }
            }
        });

        // Failures while creating or attaching the web view are logged and not rethrown.
        try {
            reboundLayout = findViewById(R.id.webview_layout);
            // The web view is built with the application context rather than this activity, and
            // becomes the child of reboundLayout.
            webView = new CommonWebView(AppContextHolder.appContext);
            reboundLayout.addView(webView);
            webView.setBackgroundColor(getResources().getColor(R.color.web_page_load_bg));
        } catch (Exception e) {
            VHomeLog.logDebug(tag, "[initView], e = " + e);
        }
    }

    private void initWebView() {
        // The model cookie is set before the loadUrl at the end of this method, so the first page
        // request already carries it.
        CookieManager.getInstance().setCookie(".vivo.com.cn", "model=" + OsUtils2.getModel());

        // Values this client hands to the page come from ImeiUtils and AccountManager2 at call
        // time; getImei and getValueForCookies always return an empty string.
        webView.setWebViewClient(new HtmlWebViewClient(this, webView, webView) {
            @Override
            public String getVaid() {
                return ImeiUtils.getImei();
            }
            @Override
            public String getUfsid() {
                return ImeiUtils.getEmmcId();
            }
            @Override
            public String getImei() {
                return "";
            }
            @Override
            public String getOpenId() {
                return AccountManager2.getInstance().getOpenId();
            }
            @Override
            public String getToken() {
                return AccountManager2.getInstance().getAccessToken();
            }
            @Override
            public String getElapsedtime() {
                return String.valueOf(SystemClock.elapsedRealtime());
            }
            @Override
            public String getUserName() {
                return AccountManager2.getInstance().getNickname();
            }
            @Override
            public boolean isLogin() {
                return AccountManager2.getInstance().isLoggedIn();
            }
            @Override
            public String getValueForCookies(HashMap<String, String> key) {
                return "";
            }
            @Override
            protected Map<String, String> getExtraCookies() {
                // Reports the version codes of two widget packages as cookies, and adds
                // customParams only when it is non-empty.
                long versionCodeGame = PackageUtils2.getPackageVersionCode(mContext, "com.vivo.widget.vhome");
                long walterSquareGame = PackageUtils2.getPackageVersionCode(mContext, "com.vivo.widget.iot");

                Map<String, String> cookie = new HashMap<>();
                cookie.put("vvc_game", String.valueOf(versionCodeGame));
                cookie.put("vvc_game_version", String.valueOf(walterSquareGame));
                if (!TextUtils.isEmpty(customParams)) {
                    cookie.put("vvc_custom_params", customParams);
                }
                return cookie;
            }
            @Override
            protected CommonJsBridge buildJsInterface() {
                // login, share and webViewFull do nothing, so page calls to these bridge methods
                // have no effect.
                return new CommonJsBridge() {
                    @Override
                    public void login(String paramString1, String paramString2) {
                    }
                    @Override
                    public void share(String imageUrl, String url) {
                    }
                    @Override
                    public void webViewFull(String isFull, String startX) {
                    }
                };
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                VHomeLog.logDebug(tag, "onReceivedSslError, error = " + error);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.ssl_error));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }
                });
               AlertDialog alterdDialog = builder.create();
               alterdDialog.show();
               // Dialog buttons exist only after show(), which is why the color is set after it;
               // getButton called earlier returns null.
               alterdDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getColor(R.color.app_default_theme_color));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // super keeps the base client's error handling, and this override only adds
                // logging.
                super.onReceivedError(view, request, error);
                VHomeLog.logDebug(tag, "onReceivedError, error = " + error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                VHomeLog.logDebug(tag, "onReceivedHttpError, errorResponse = " + errorResponse);
            }
        });

        webView.setWebChromeClient(chromeClient);

        webView.setWebCallBack(new WebCallBack() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onGoBack() {
            }

            @Override
            public boolean shouldHandleUrl(String url) {
                return false;
            }

            @Override
            public void onPageStarted(String url) {
                // A new load makes the web view visible and focused again, shows the progress bar
                // and hides any error view left from an earlier failure.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    if (!webView.isFocused()) {
                        webView.requestFocus();
                    }
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Recorded for the entry-page check in onKeyDown.
                lastLoadedUrl = url;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public boolean onVideoStart(String url) {
                return false;
            }

            @Override
            public void onReceiverdError(String url) {
                // On a load error the web view and progress bar are hidden and the error view,
                // which reloads on tap, is shown.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBackToLastEmptyPage() {
            }

            @Override
            public void onProgressChanged(int progress) {
            }
        });

        // LOAD_NO_CACHE makes each load fetch from the network rather than from the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(currentUrl);
    }

    /**
     * Chrome client that adds file-URI and camera-permission handling for the page's file chooser;
     * its results come back through the activity's onActivityResult.
     */
    private class FileChooserChromeClient extends HtmlWebChromeClient {
        public FileChooserChromeClient(Context context) {
            super(context);
        }

        @Override
        protected Uri generateFileUri(File file) {
            Uri fileUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(mContext, "com.example.webviewdemo.fileprovider", file);
            }
            return fileUri;
        }

        @Override
        protected boolean checkCameraPermission() {
            // Returns false when the camera permission is already granted; otherwise it requests
            // the permission with request code 1 and returns true. Before Android M the base class
            // decides. The cast to Activity holds because the client is constructed with this
            // activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 1);
                return true;
            }
            return super.checkCameraPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history only while history exists and the last finished page is
        // neither the entry URL nor its "#/" form. At the entry page, or with no history, default
        // key handling runs. For example, after opening an article from the entry page, Back
        // returns to the list and a second Back reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            if (!TextUtils.equals(lastLoadedUrl, currentUrl) && !TextUtils.equals(lastLoadedUrl, currentUrlWithFragment)) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.smoothscrollToTop();
        }
    }

    /**
     * The rebound layout serves as both the blur calculation view and the extended view, while the
     * web view is the observed one.
     */
    @Override
    public View getCalcBlurView() {
        return reboundLayout;
    }

    @Override
    public View getExtendedView() {
        return reboundLayout;
    }

    @Override
    public View getObservedView() {
        return webView;
    }

    @Override
    public void setupTopAndBottomInterval() {
        // Pads the extended view's top by the title bar height when the title bar is shown
        // (channel 4) and its bottom by 0, keeping the start and end padding. The fallback runs
        // only when there is no extended view, that is before initView sets reboundLayout.
        View extendedView = getExtendedView();
        if (extendedView != null) {
            extendedView.setPadding(extendedView.getPaddingStart(), getBlurTopInterval(),
                    extendedView.getPaddingEnd(), getBlurBottomInterval());
        } else {
            setupExtraExtendedInterval();
        }
    }

    @Override
    protected int getBlurTopInterval() {
        if (showTitleView()) {
            // Uses the measured height, which is 0 until the title view has been measured.
            return mTitleView.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int applyScrollType() {
        return 6;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }
}
