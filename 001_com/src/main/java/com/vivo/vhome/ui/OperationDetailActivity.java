/*
 * Shows a remote operation card page in a WebView, built either from deep-link extras or from an
 * OperationCardInfo parcelled into the launch intent. onCreate reads the intent, then initViews
 * builds the WebView, which ends in loadContent: source "6" first queries the user's collect
 * state, and every other source goes straight to showContent. showContent adds collected and
 * bannerid query parameters and loads the URL only when UrlDomainChecker allows its domain. Page
 * scripts call back through methods exposed under the name "android" for collecting, reports,
 * toasts, login state, user info and saving or sharing images. RxBus events resume loading after
 * login or device binding, and onDestroy tears down the WebView, posts the final collect state and
 * reports page timing.
 */
package com.vivo.vhome.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torviria.widget.blank.VBlankView;
import com.tencent.tauth.Tencent;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.report.ReportHelper2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.BindFinishEvent;
import com.vivo.vhome.component.rx.event.CollectEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.rx.event.ObjectEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.H5ResultBean;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.lottery.LotteryState;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.UserActionAndContentStatistics;
import com.vivo.vhome.share.ShareItem;
import com.vivo.vhome.ui.widget.dialogwidget.ShareDialogLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.ImeiUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PointMarketUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.ViewTransitions;
import com.vivo.vhome.utils.UrlDomainChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnItemShareListener so the share sheet built in onShareClick hands the chosen target
 * back through onItemShare.
 */
public class OperationDetailActivity extends BaseActivity implements ShareDialogLayout.OnItemShareListener {
    private static final String TAG = "OperationDetailActivity";
    private LinearLayout contentLayout;
    private ProgressBar progressBar = null;
    /**
     * Set by showContent and cleared when loadContent finds no network; the blank view's refresh
     * uses it to choose between reloading the page and loading it fresh.
     */
    private boolean pageLoaded = false;
    private boolean fromDeeplink;
    private String reportSource;
    private com.torviria.widget.sheet.BottomSheetDialog shareSheet = null;
    /**
     * Current collect state. It is seeded from the card, updated by loadUserActionStatus and by
     * successful collect calls, and posted in a CollectEvent when the WebView is released.
     */
    private boolean collected = false;
    /**
     * Last share target accepted in onItemShare; onStart relaunches this activity while its count
     * is 5.
     */
    private ShareItem shareResult;
    private boolean isFromPointMarket = false;
    /**
     * Last URL seen by the client's shouldOverrideUrlLoading; onResume reloads the page when it
     * contains one of the two listed scheme prefixes.
     */
    private String currentUrl = "";
    /**
     * Full URL last passed to loadUrl by showContent. A rebuilt URL equal to it is not loaded
     * again, so repeated loadContent calls do not reload an unchanged page. It is cleared when the
     * renderer dies so the new WebView loads again.
     */
    private String loadedUrl = "";
    /**
     * True while a non-http link on a WuKong card is being handed off; both the page-start
     * callback and the chrome client keep the progress bar hidden while it is set.
     */
    private boolean isWuKongLoading;
    /**
     * Time of the last accepted WuKong link; handleWukongUrl drops links that arrive within 2000
     * ms of it.
     */
    private long lastClickTime;
    /**
     * Parsed from the jparams query of the last accepted WuKong link; bindEvent reloads only when
     * it exists and its from type is 4.
     */
    private LotteryTaskBean lotteryTask;
    private VBlankView blankView;
    /**
     * Set when a WuKong card opens with no logged-in user and login is started; events 4150 and
     * 4194 act only while it is set.
     */
    private OperationCardInfo pendingWuKongCard;
    private OperationCardInfo cardInfo;
    private CommonWebView webView;
    /**
     * Progress values at or above this hide the bar instead of showing it.
     */
    private static int maxProgress = 100;
    /**
     * Stays -1 until the page calls setPageID; onDestroy reports timing only after that.
     */
    private int pageId = -1;
    private long pageStartTime = 0;
    private long pageEnterTime = 0;

    /**
     * Runs on the main looper. Message 1 runs handleBack, and callJs and getUserInfo also post
     * their script calls through it so that loadUrl runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handleBack();
            }
        }
    };

    /**
     * Registers with RxBus before reading the intent. If initFromIntent fails, the activity
     * finishes without building any views; onDestroy still unregisters. initViews must run before
     * initTitle, and it already starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils2.setNavigationBarColor2(this, getBgColorResId());
        setContentView(R.layout.activity_introduction);
        RxBus.getInstance().register(this);
        if (initFromIntent()) {
            initViews();
            initTitle();
            setupBlurFeature();
            mTitleView.setViewBlurEnabled(false);
        } else {
            finish();
        }
    }

    @Override
    public int applyScrollType() {
        return 8;
    }

    @Override
    protected boolean isImmersionNavigationBar() {
        return false;
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        // 不考虑任务栏有底部额外bar
    }

    /**
     * Asks the server for the card's collect state (queryUserActionData with type 3) and shows the
     * page only after the reply, so the URL carries the server's collected value. The callback
     * checks isFinishing both before and after switching to the UI thread. A reply without user
     * action status shows the error view instead. Example: getCollected() of 1 sets collected to
     * true and the URL gets collected=1; a value of 0 gives false and collected=0.
     */
    private void loadUserActionStatus() {
        // 来源为6时，收藏状态通过查询用户行为数据确定
        RequestHelper.queryUserActionData(cardInfo.getCardId(), 3, new RequestHelper.DataCallback<UserActionAndContentStatistics>() {
            @Override
            public void onResponse(final BaseDataResponse<UserActionAndContentStatistics> result) {
                VHomeLog.logDebug(TAG, "queryUserActionData onResponse: " + result);
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        if (result != null && result.getData() != null && result.getData().getUserActionStatus() != null) {
                            int collectInt = result.getData().getUserActionStatus().getCollected();
                            //1 表示已收藏
                            collected = (collectInt == 1 ? true : false);
                            //给cardInfo进行赋值
                            cardInfo.setCollected(collectInt);
                            showContent();
                        } else {
                            showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds cardInfo from the launch intent and returns false when nothing usable is there. A
     * deep-link launch creates a new card from the redirect_url, title and share extras. Otherwise
     * the serializable extra must be an OperationCardInfo, or the activity finishes. Action type
     * "5" also reports a product page. A WuKong card whose from value is not 5, opened with no
     * logged-in user, is parked in pendingWuKongCard while login starts.
     */
    private boolean initFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        fromDeeplink = IntentUtils2.getBooleanExtraSafe(intent, "from_deeplink", false);
        if (fromDeeplink) {
            cardInfo = new OperationCardInfo();
            cardInfo.setRedirectUrl(IntentUtils2.getStringExtraSafe(intent, "redirect_url"));
            cardInfo.setTitle(IntentUtils2.getStringExtraSafe(intent, "title"));
            cardInfo.setCanShare(IntentUtils2.getBooleanExtraSafe(intent, "share", false));
        } else {
            Parcelable serializableExtra = IntentUtils2.getParcelableExtraSafe(getIntent(), "serializable");
            if (serializableExtra != null && serializableExtra instanceof OperationCardInfo) {
                cardInfo = (OperationCardInfo) serializableExtra;
                LotteryState.setOperationCard(cardInfo);

                if ("5".equals(cardInfo.getActionType())) {
                    DataReportHelper.reportProductPage(cardInfo.getProductId());
                }

                // Any positive collected count counts as collected.
                collected = cardInfo.getCollected() > 0;
                if (cardInfo.isWuKongH5() && cardInfo.getFrom() != 5
                        && !AccountManager2.getInstance().isLoggedIn()) {
                    pendingWuKongCard = cardInfo;
                    AccountManager2.getInstance().loginForResult(this);
                }
            } else {
                VHomeLog.logDebug(TAG, "serializable is not OperationCardInfo");
                finish();
                return false;
            }
        }
        // Both launch paths read these extras. Registering the point task listener here is paired
        // with the unregister in onDestroy, which checks the same flag.
        reportSource = IntentUtils2.getStringExtraSafe(getIntent(), "rs");
        isFromPointMarket = IntentUtils2.getBooleanExtraSafe(intent, "is_from_point_market", false);
        VHomeLog.logInfo(TAG, "OperationDetailActivity mIsFromPointMarket = " + isFromPointMarket);

        // 注册领积分广播
        if(isFromPointMarket) {
            VHomeLog.logInfo(TAG, "OperationDetailActivity registerPointTaskListener");
            PointMarketUtils.registerPointTaskListener();
        }

        DataReportHelper.reportOperationEnter(reportSource, cardInfo);
        return true;
    }

    private boolean isSourceSix() {
        return "6".equals(reportSource);
    }

    /**
     * Type 4195 with an AuthItemInfo payload starts authorization through AuthManager; every other
     * event type, or any other payload, is ignored.
     */
    @RxBus.Subscribe
    public void commonEvent(ObjectEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getEventType()) {
            case 4195: {
                Object object = event.getObj();
                if (object != null && object instanceof AuthItemInfo) {
                    AuthManager.getInstance().doAuth(this, (AuthItemInfo) object, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Resumes a WuKong card that was held for login: event 4150 loads the content and event 4194
     * closes the page, but only while pendingWuKongCard is set. Nothing here clears it, so a later
     * 4150 calls loadContent again, and showContent's loadedUrl check stops an identical URL from
     * loading twice.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getEventType()) {
            case 4150:
                if (pendingWuKongCard != null) {
                    loadContent();
                }
                break;
            case 4194:
                if (pendingWuKongCard != null) {
                    finish();
                }
                break;

        }
    }

    /**
     * Reloads the page after device binding (event 4152) only when a WuKong link with from type 4
     * was handled before. The bind report and the load run on the UI thread.
     */
    @RxBus.Subscribe
    public void bindEvent(BindFinishEvent event) {
        if (lotteryTask == null || cardInfo == null) {
            return;
        }

        if (lotteryTask.getFromType() != 4) {
            return;
        }

        if (event == null) {
            return;
        }

        switch (event.getEventType()) {
            case 4152:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 上报设备绑定
                        DataReportHelper.reportLotteryBind(2, lotteryTask.getManufacturer(), true);
                        loadContent();
                    }
                });

                break;
        }
    }

    /**
     * Stores the new intent but reloads from the existing cardInfo. initFromIntent does not run
     * again, so the new intent's extras are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadContent();
    }

    /**
     * The blank view is set up as the no-network view. Its refresh reloads a page that has already
     * loaded, re-queries the collect state for source "6", or otherwise loads the bare redirect
     * URL when its domain is allowed. That last path leaves out the collected and bannerid
     * parameters that showContent adds.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progressbar);
        ReportHelper2.setProgressStyle(this, progressBar);
        blankView = findViewById(R.id.blank_view);
        contentLayout = findViewById(R.id.content_layout);
        BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
            @Override
            public void clickRefresh() {
                if (pageLoaded) {
                    webView.reload();
                } else if (isSourceSix()) {
                    loadUserActionStatus();
                } else if (UrlDomainChecker.isAllowedDomain(cardInfo.getRedirectUrl())) {
                    webView.loadUrl(cardInfo.getRedirectUrl());
                }
            }
        });
        // Must come after the view lookups: initWebView ends in loadContent, which may call
        // showError on blankView and progressBar.
        initWebView();
    }

    /**
     * A left click runs the same back logic as the back key, a right click opens the share sheet,
     * and a tap on the title scrolls the page to the top. The share icon is added only when
     * canShare allows it.
     */
    private void initTitle() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                handleBack();
            }

            @Override
            public void onRightClick() {
                onShareClick();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        if (canShare()) {
            ArrayList<MenuItemInfo> rightMenuItems = new ArrayList<>();
            MenuItemInfo rightShare = new MenuItemInfo();
            rightShare.setIconRes(3860);
            rightMenuItems.add(rightShare);
            mTitleView.setRightMenuItemsWithIcons(rightMenuItems);
        }
        mTitleView.setTitle(cardInfo.getTitle());
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.smoothscrollToTop();
        }
    }

    /**
     * Steps back in web history when possible. Otherwise it finishes, first opening the home
     * screen for WuKong cards or source "0", unless the card's from value is 2, 3, 4 or 5.
     */
    private void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            VHomeLog.logInfo(TAG, "[onKeyDown] leftBtnClick, mWebView.goBack()");
        } else {
            //悟空页或来源为0时返回首页
            if ((cardInfo.isWuKongH5() || isSourceZero())
                    && cardInfo.getFrom() != 2
                    && cardInfo.getFrom() != 3
                    && cardInfo.getFrom() != 4
                    && cardInfo.getFrom() != 5) {
                IntentUtils2.gotoHomeMain(this);
            }

            finish();
            ViewTransitions.overridePendingCloseTransition(OperationDetailActivity.this);
            VHomeLog.logInfo(TAG, "[onKeyDown] finish()");
        }
    }

    private boolean isSourceZero() {
        return TextUtils.equals("0", reportSource);
    }

    /**
     * Returns early while a sheet is showing, so repeated taps cannot stack sheets. Tag 7
     * dismisses the sheet. Tag 6 copies the redirect URL and shows a toast, unless
     * VHomeUtils.isShowUserInstructions returns true, in which case the sheet stays open. Share
     * targets come back through onItemShare.
     */
    private void onShareClick() {
        if (shareSheet != null && shareSheet.isShowing()) {
            return;
        }

        DataReportHelper.reportShareClick(cardInfo, reportSource);
        DataReportHelper.reportShareEntry(cardInfo.getActionType(), reportSource, cardInfo.getCardSnapShotId());

        shareSheet = DialogHelper2.createShareSheet(reportSource, this, cardInfo, new DialogHelper2.TagClickListener() {
            @Override
            protected void onTagClicked(int tagId) {
                super.onTagClicked(tagId);
                if (tagId == 7) {
                    dismissSheet(shareSheet);
                } else if (tagId == 6) {
                    if (VHomeUtils.isShowUserInstructions()) {
                        return;
                    }
                    dismissSheet(shareSheet);
                    copyToClipboard(cardInfo.getRedirectUrl());
                    ToastUtils.showToast(OperationDetailActivity.this, getString(R.string.shared_copy));
                }
            }
        }, this);
        DataReportHelper.reportCardAction(cardInfo, "1", isFromPointMarket);
    }

    /**
     * Creates the WebView on the application context, wires the clients and callbacks, adds it
     * under parent_relativeLayout and starts loadContent. onRenderProcessGone runs it again to
     * rebuild after a renderer crash. If getSettings returns null, the view is never added and
     * nothing loads.
     */
    private void initWebView() {
        webView = new CommonWebView(VHomeApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RelativeLayout mWebParent = findViewById(R.id.parent_relativeLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        webView.setWebViewClient(new OperationWebViewClient(this, webView, webView));
        if (progressBar != null) {
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        }

        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }

        webView.setBackgroundColor(getResources().getColor(R.color.web_page_load_bg));

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ReportHelper2.buildDeviceQuery());

        // setForceDark exists only from API 29, so older versions keep the WebView's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mContext.getResources().getBoolean(R.bool.isDarkMode)) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android.
        webView.addJavascriptInterface(this, "android");
        mWebParent.addView(webView);
        webView.setWebCallBack(new WebCallBack() {
            @Override
            public void onReceiverdError(String url) {
                showError();
            }

            @Override
            public void onGoBack() {
            }

            @Override
            public void onBackToLastEmptyPage() {

            }

            // Each page start makes the view visible again after showError hid it, and stops the
            // blank view's animation.
            @Override
            public void onPageStarted(String url) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    if (!webView.isFocused()) {
                        webView.requestFocus();
                    }
                }

                // 悟空页面跳转时不展示进度条
                if (progressBar != null && !isWuKongLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                blankView.stopAnimation();
            }

            @Override
            public void onPageFinished(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            // Returns true for any URL whose domain UrlDomainChecker rejects, and false otherwise.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !UrlDomainChecker.isAllowedDomain(url);
            }

            @Override
            public boolean shouldHandleUrl(String url) {
                return false;
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public boolean onVideoStart(String videoUrl) {
                return false;
            }

            @Override
            public void onProgressChanged(int progress) {
            }
        });
        loadContent();
    }

    /**
     * With no network it clears pageLoaded, shows the error view and a toast. With a network,
     * source "6" waits for the collect status query and every other source loads directly.
     */
    private void loadContent() {
        if (NetworkUtils2.isNetworkConnected()) {
            if (isSourceSix()) {
                loadUserActionStatus();
            } else {
                showContent();
            }
        } else {
            pageLoaded = false;
            showError();
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    /**
     * Hides the WebView and progress bar and starts the blank view's animation. The next
     * onPageStarted or showContent undoes this.
     */
    private void showError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        blankView.startAnimation();
    }

    private void showContent() {
        blankView.stopAnimation();

        if (webView != null) {
            String url = cardInfo.getRedirectUrl();
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                url += "&collected=" + cardInfo.getCollected() + "&bannerid=" + cardInfo.getCardSnapShotId();
            } else {
                url += "?collected=" + cardInfo.getCollected() + "&bannerid=" + cardInfo.getCardSnapShotId();
            }

            if (!UrlDomainChecker.isAllowedDomain(url)) {
                VHomeLog.logError(TAG, "mUrl is invalidate url = " + url);
                return;
            }

            if (!TextUtils.equals(loadedUrl, url)) {
                loadedUrl = url;

                webView.loadUrl(url);
                // Start of the load that onDestroy measures for the page load duration.
                pageStartTime = System.currentTimeMillis();
            }
        }

        pageLoaded = true;
    }

    /**
     * 计算模糊的View，跟随位移一致
     *
     * @return 计算模糊的View
     */
    @Override
    public View getCalcBlurView() {
        return webView;
    }

    /**
     * 获取内容的View
     *
     * @return 内容View
     */
    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    /**
     * 获取被观测滚动的View
     *
     * @return 被观测滚动的View
     */
    @Override
    public View getObservedView() {
        return webView;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }


    /**
     * When the page can go back, the back key is consumed and handleBack is scheduled 200 ms
     * later. Removing any pending message 1 first means rapid presses collapse into one step back.
     * Other keys, and back with no history, go to the default handling, which does not apply
     * handleBack's go-home rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VHomeLog.logInfo(TAG, "[onKeyDown] requestCode=KeyEvent.KEYCODE_BACK");
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            // 延迟执行返回
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 200);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the final collect state with the redirect URL before teardown. The WebView is detached
     * from its parent, loading is stopped, both clients are cleared and JavaScript is disabled
     * before destroy. Exceptions from destroy are only printed.
     */
    public void releaseWebView() {
        if (cardInfo != null) {
            // 通知收藏状态
            RxBus.getInstance().post(new CollectEvent(collected, cardInfo.getRedirectUrl()));
        }
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports the page id, the load duration since the last loadUrl and the dwell time since
     * setPageID, only when the page has called setPageID.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VHomeLog.logDebug(TAG, "onDestroy");
        releaseWebView();
        RxBus.getInstance().unregister(this);
        // 销毁领积分广播
        if(isFromPointMarket) {
            PointMarketUtils.unregisterPointTaskListener();
        }
        // Drops any pending delayed back, so handleBack cannot run after destruction.
        handler.removeCallbacksAndMessages(null);

        if (pageId != -1) {
            DataReportHelper.reportPageId(pageId);
            DataReportHelper.reportPageLoadDuration(System.currentTimeMillis() - pageStartTime);
            long dwellTime = System.currentTimeMillis() - pageEnterTime;
            DataReportHelper.reportPageDuration(pageId, dwellTime);
        }
    }

    /**
     * While the last share target had count 5, each start launches this activity with CLEAR_TOP
     * and no animation. shareResult is not reset here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 分享类型为5时重新拉起本页面
        if (shareResult != null && shareResult.getCount() == 5) {
            Intent intent = new Intent(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    /**
     * Request codes 10103 and 10104 are passed to the Tencent SDK's result handler with no
     * listener; other codes are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VHomeLog.logDebug(TAG, "[onActivityResult] requestCode=" + requestCode);
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }

        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    /**
     * Resumes the WebView and its JavaScript timers before super.onResume, the reverse of onPause.
     * pauseTimers and resumeTimers act on every WebView in the process. Coming back after the page
     * navigated to either listed scheme reloads it.
     */
    @Override
    protected void onResume() {
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        super.onResume();
        // 从指定页面返回时刷新页面
        if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("carlauncher://com.vivo.carlauncher.settings/joviincar")
                || currentUrl.contains("vhome://www.vivo.com/lotty/opeTask"))) {
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    /**
     * WuKong and year-report cards never get the share icon; other cards follow their own share
     * flag.
     */
    private boolean canShare() {
        // 悟空，年报都不允许分享
        if (cardInfo.isWuKongH5() || cardInfo.isYearReport()) {
            return false;
        }

        return cardInfo.isCanShare();
    }

    /**
     * Routes non-http links, rebuilds the WebView after a renderer crash, syncs the title, and
     * supplies device and account values to the HtmlWebViewClient base. It holds the activity
     * through a weak reference.
     */
    private class OperationWebViewClient extends HtmlWebViewClient {
        private WeakReference<OperationDetailActivity> activityRef = null;

        public OperationWebViewClient(OperationDetailActivity activity, IBridge iBridge, CommonWebView commonWebView) {
            super(activity, iBridge, commonWebView);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * If the dead renderer belonged to the current WebView, removes and destroys that view and
         * clears loadedUrl so showContent loads again. initWebView then builds and loads a fresh
         * view, and true is returned so the app keeps running. For any other view it returns
         * false, which on Android ends the app process.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            VHomeLog.logError(TAG, "web content rendering process killed - resetting WebView: " + view.hashCode());
            // WebView has crashed. We can't continue, so remove the content view and recreate
            if (webView.equals(view)) {
                ViewGroup vg = (ViewGroup) (webView.getParent());
                vg.removeView(webView);
                webView = null;
                loadedUrl = "";

                // Release resources used by the WebView
                view.destroy();

                // Create a new WebView object and set this as the main content view
                initWebView();
                VHomeLog.logError(TAG, "The app continues executing");
                return true;
            }
            VHomeLog.logError(TAG, "The app is killed");
            return false;
        }

        @Override
        protected HashMap<String, String> getSchemeMaps() {
            return super.getSchemeMaps();
        }

        /**
         * Records every URL in currentUrl. http and https go straight to the base class. Other
         * schemes are routed by path or card type: /operation/introduction opens device add with
         * rs 3, WuKong cards go through handleWukongUrl, URLs that ApiUrls.isHapAppUrl accepts
         * gain source parameters, and the scene-add link opens the scene page and returns true.
         * Every case except scene-add then also goes to the base class. Any exception returns
         * false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VHomeLog.logDebug(TAG, "[shouldOverrideUrlLoading] url: " + url);
            currentUrl = url;
            if (activityRef == null || TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Reset for every non-empty URL, so the progress bar hides only during the WuKong
            // hand-off that follows.
            isWuKongLoading = false;
            OperationDetailActivity activity = activityRef.get();
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();

                    if ("/operation/introduction".equals(path)) {
                        IntentUtils2.gotoDeviceAddWithRs(activity, 3);
                    } else if (cardInfo.isWuKongH5()) {
                        isWuKongLoading = true;
                        handleWukongUrl(activity, url);
                    } else if (ApiUrls.isHapAppUrl(url)) {
                        url = ApiUrls.appendSourceParam(OperationDetailActivity.this, cardInfo, url);
                    } else if (TextUtils.equals("vhome://www.vivo.com/sceneAdd", url)) {
                        // 跳到添加场景页
                        IntentUtils2.gotoSceneAdd(OperationDetailActivity.this, 0);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Deep-link launches, and cards with no title, take the page's title for the header and
         * store it on cardInfo. A card without a title therefore keeps the first page's title on
         * later pages, while deep links follow every page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 来自于deeplink或者标题缺失时采用网页的title，否则采用配置
            if (fromDeeplink || TextUtils.isEmpty(cardInfo.getTitle())) {
                mTitleView.setTitle(view.getTitle());
                cardInfo.setTitle(view.getTitle());
            }
        }


        /*
         * 给网页添加cookies
         */
        @Override
        public void setBaseCookies(String param) {
            super.setBaseCookies(param);
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            return super.getExtraCookies();
        }

        /**
         * Supplies no value for event-based cookies.
         */
        @Override
        public String getValueForCookies(HashMap<String, String> eventData) {
            return null;
        }


        /**
         * The getters below answer the base client's requests for the device ids, account open id,
         * access token, nickname, login state and elapsed realtime.
         */
        @Override
        public String getImei() {
            return ImeiUtils.getImei();
        }

        @Override
        public String getUfsid() {
            return ImeiUtils.getEmmcId();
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
    }

    /**
     * Holds the bar through a weak reference and does nothing once it has been collected.
     */
    private class ProgressWebChromeClient extends HtmlWebChromeClient {
        private WeakReference<ProgressBar> progressBarRef = null;

        public ProgressWebChromeClient(ProgressBar bar) {
            super(bar.getContext());
            progressBarRef = new WeakReference<>(bar);
        }

        /**
         * Progress strictly between -1 and maxProgress shows the bar with that value, unless a
         * WuKong hand-off is running; any other value hides it. Example: 40 shows 40, and 100
         * hides the bar.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBarRef == null) {
                return;
            }

            ProgressBar bar = progressBarRef.get();
            if (bar == null) {
                return;
            }

            if (bar != null) {
                // 悟空页面跳转时不展示进度条
                if (newProgress > -1 && newProgress < maxProgress && !isWuKongLoading) {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                } else {
                    bar.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * With a non-null result the page's beforeunload prompt never appears; a null result falls
         * back to the base class.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (result != null) {
                // 直接确认离开页面
                result.confirm();
                return true;
            } else {
                return super.onJsBeforeUnload(view, url, message, result);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            VHomeLog.logDebug(TAG, "[onConsoleMessage]: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * 处理悟空落地页相关逻辑
     *
     */
    private void handleWukongUrl(OperationDetailActivity activity, String url) {
        //防抖处理
        long timeDiff = (System.currentTimeMillis() - lastClickTime);
        // Drops the link if the last accepted one was within 2000 ms either side of now; only
        // accepted links move lastClickTime. Example: links at 0 ms and 1500 ms open once, and a
        // third at 2500 ms opens again, because the second did not move the time.
        if (Math.abs(timeDiff) <= 2000L) {
            VHomeLog.logDebug(TAG, "[handleWukongUrl] timeDiff, mLastClickTime = " + lastClickTime);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Uri uri = Uri.parse(url);
        String deepLinkJparams = uri.getQueryParameter("jparams");
        VHomeLog.logVerbose(TAG, "[handleWukongUrl] jparams : " + deepLinkJparams);
        Gson gson = new Gson();
        // The jparams value is JSON for LotteryTaskBean. A missing parameter gives null and
        // nothing opens. A JSON syntax error throws, and shouldOverrideUrlLoading catches it and
        // returns false.
        lotteryTask = gson.fromJson(deepLinkJparams, LotteryTaskBean.class);
        if (lotteryTask != null) {
            String taskEventName = lotteryTask.getTaskEventName();
            // The second '_'-separated part of the task event name becomes the task id. Example:
            // task_12_x gives 12. A name with no '_' leaves the task id unchanged.
            String[] taskEventNames = taskEventName.split("_");
            // 获取到点击的任务Id
            if (taskEventNames != null && taskEventNames.length >= 2) {
                LotteryState.setTaskId(taskEventNames[1]);
            }
            // Re-sends the whole link as an ACTION_VIEW intent, with rs set to the task's from
            // type; bindEvent checks that type for the value 4.
            Intent deepIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            deepIntent.putExtra("rs", lotteryTask.getFromType());
            activity.startActivity(deepIntent);
        } else {
            VHomeLog.logVerbose(TAG, "[handleWukongUrl] deepLinkJparams null");
        }
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Does nothing when the sheet is null or already hidden.
     */
    private void dismissSheet(com.torviria.widget.sheet.BottomSheetDialog sheetDialog) {
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.cancel();
        }
    }

    /**
     * Counts 0 to 5 close the sheet, are kept for onStart and are reported one-based; for example,
     * count 2 is reported as "3". Any other count is ignored.
     */
    @Override
    public void onItemShare(ShareItem shareItem) {
        if (shareItem.getCount() == 2 || shareItem.getCount() == 4
                || shareItem.getCount() == 3 || shareItem.getCount() == 1 || shareItem.getCount() == 0 || shareItem.getCount() == 5) {
            dismissSheet(shareSheet);
            shareResult = shareItem;
            DataReportHelper.reportShareResult(cardInfo.getActionType(), reportSource, String.valueOf(shareItem.getCount() + 1));
        }
    }

    /**
     * 供H5调用收藏
     *
     * @param isCollect "1"为收藏，其它为取消收藏
     */
    @JavascriptInterface
    public void collect(final String isCollect) {
        VHomeLog.logInfo(TAG, "collect  =" + isCollect);
        // Page scripts call this on the WebView's JavaScript thread, not the main thread. A
        // logged-out user is sent to login and the request is dropped, so the page gets no
        // callData answer.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(this);
            return;
        }
        int id = cardInfo.getCardId();
        // On code 200, collected follows the request and the action is reported with the
        // point-market flag; on any other code it is reported with false. The page always gets
        // callData(1) or callData(0), and NormalEvent 4147 is posted either way.
        RequestHelper.DataCallback dataCallback = new RequestHelper.DataCallback<Object>() {
            @Override
            public void onResponse(BaseDataResponse<Object> baseResponse) {
                if (baseResponse.getCode() == 200) {
                    collected = TextUtils.equals(isCollect, "1");
                    DataReportHelper.reportCardAction(cardInfo, TextUtils.equals(isCollect, "1") ? "3" : "4",
                            isFromPointMarket);
                } else {
                    DataReportHelper.reportCardAction(cardInfo, TextUtils.equals(isCollect, "1") ? "3" : "4",
                            false);
                }
                callJs(baseResponse.getCode() == 200 ? "1" : "0");
                RxBus.getInstance().post(new NormalEvent(4147));
            }
        };
        // "1" collects and any other value removes the collect. Source "6" uses the WithValue
        // variants with value 3.
        if (TextUtils.equals(isCollect, "1")) {
            if (isSourceSix()) {
                RequestHelper.reportActionType3WithValue(id, 3, dataCallback);
            } else {
                RequestHelper.reportActionType3(id, dataCallback);
            }
        } else {
            if (isSourceSix()) {
                RequestHelper.reportActionType4WithValue(id, 3, dataCallback);
            } else {
                RequestHelper.reportActionType4(id, dataCallback);
            }
        }
    }

    /**
     * 调用网页返回收藏结果
     * @param data
     */
    private void callJs(String data) {
        // WebView calls must run on the UI thread, hence the post. The data is inserted unquoted,
        // so "1" and "0" reach the script as numbers.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:callData(" + data + ");");
            }
        });
    }

    /**
     * H5调用上报
     *
     * @param data
     */
    @JavascriptInterface
    public void reportH5(String data) {
        // Parses the JSON report, marks it as unreported and adds the account open id as userid
        // before passing it to reportH5Data. Malformed JSON is logged and dropped, and input that
        // parses to null returns without reporting.
        VHomeLog.logInfo(TAG, "reportH5:" + data);
        try {
            //"{\"eventId\":\"0021\",\"params\":{\"txt\":\"battle\",\"score\":\"open\"}}"
            Gson gson = new Gson();
            DataReportHelper.ReportData reportData = gson.fromJson(data, DataReportHelper.ReportData.class);
            if (reportData == null) {
                return;
            }
            reportData.reported = false;
            reportData.params.put("userid", AccountManager2.getInstance().getOpenId());
            DataReportHelper.reportH5Data(reportData);
        } catch (JsonSyntaxException e) {
            VHomeLog.logError(TAG, "reportH5 JsonSyntaxException:" + e);
        }
    }

    /**
     * H5调用Toast
     *
     * @param msg
     */
    @JavascriptInterface
    public void toast(String msg) {
        VHomeLog.logInfo(TAG, "toast:" + msg);
        ToastUtils.showToast(this, msg);
    }

    /**
     * H5调用主页
     */
    @JavascriptInterface
    public void toMainActivity() {
        // Opens the main screen on tab 0 and closes this page.
        IntentUtils2.gotoMainTab(this, 0);
        finish();
    }

    /**
     * H5查询登录状态
     */
    @JavascriptInterface
    public boolean isLogin() {
        return AccountManager2.getInstance().isLoggedIn();
    }

    /**
     * H5获取用户信息，结果通过onResult回传网页；未登录时跳转登录并关闭页面
     */
    @JavascriptInterface
    public void getUserInfo() {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logError(TAG, "not login and finish");
            // Login targets the home activity, and this page closes instead of waiting for the
            // login result.
            AccountManager2.getInstance().loginWithTarget(this, "com.vivo.vhome.ui.VHomeActivity", false);
            finish();
        } else {
            RequestHelper.queryUserInfo(new RequestHelper.UserInfoCallback() {
                @Override
                public void onResponse(int code, final Object data) {
                    // The reply is wrapped as an H5ResultBean with code 200 and action
                    // getUserInfoResult whatever code the query returned. The data is cast to
                    // String and reaches the page as onResult(json) on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            H5ResultBean resultBean = new H5ResultBean();
                            resultBean.setCode(200);
                            resultBean.setAction("getUserInfoResult");
                            resultBean.setMsg("query Year Report Data sucess");
                            resultBean.setDataJson((String) data);
                            try {
                                String json = new Gson().toJson(resultBean);
                                webView.loadUrl("javascript:onResult(" + json + ");");
                            } catch (JsonSyntaxException e) {
                                VHomeLog.logError(TAG, "getUserInfo JsonSyntaxException:" + e);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 调用H5分享图片
     *
     * @param imgUrl base64
     */
    @JavascriptInterface
    public void shareImg(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Takes everything after the first comma, so a data URL such as
        // data:image/png;base64,<payload> decodes only <payload>. With no comma, indexOf returns
        // -1 and the whole string is decoded.
        String base64String = imgUrl.substring(imgUrl.indexOf(",") + 1);
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // The share page opens only when the bitmap was decoded and saved. Undecodable bytes give
        // a null bitmap, and saveShareImage then returns false.
        boolean result = saveShareImage(decodedByte);
        if (result) {
            IntentUtils2.gotoSharePage(this, StorageManagerUtils.getSharePicPath());
        }
    }

    /**
     * 判断是否支持红外遥控
     *
     * @return
     */
    @JavascriptInterface
    public boolean isSupportIr() {
        return com.vivo.cp.ir.IrChecker.checkIrSupport(this);
    }

    /**
     * 保存图片
     *
     * @param imgUrl base64
     */
    @JavascriptInterface
    public void saveImg(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Decodes the same way as shareImg and writes the share picture first. If that save fails,
        // no toast is shown.
        String base64String = imgUrl.substring(imgUrl.indexOf(",") + 1);
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        boolean result = saveShareImage(decodedByte);
        if (result) {
            // 直接保存到相册
            boolean saveResult = FileUtils2.saveCameraSnapshotToPhotos(
                    this, StorageManagerUtils.getSharePicPath());
            ToastUtils.showToast(this,
                    getString(saveResult ? R.string.app_widget_save_image_to_photo
                            : R.string.app_widget_operation_fail));
        }
    }

    /***
     * 页面埋点需求，代码中自动拼接上报
     *  @param pageId
     */
    @JavascriptInterface
    public void setPageID(int pageId) {
        // Starts the dwell timer. A later call replaces both the id and the start time, so
        // onDestroy reports only the last page id.
        this.pageId = pageId;
        pageEnterTime = System.currentTimeMillis();
    }

    /**
     * 保存图片
     *
     * @param bmp
     * @return true if properly saved, false otherwise
     */
    public boolean saveShareImage(Bitmap bmp) {
        // Returns false for a null or recycled bitmap and for any exception, which is only logged.
        // Otherwise it returns what BitmapUtils.saveBitmap returns for the share directory and
        // share picture name.
        boolean result = false;
        try {
            if (bmp != null && !bmp.isRecycled()) {
                String path = StorageManagerUtils.getSharePath();
                result = BitmapUtils.saveBitmap(bmp, path, StorageManagerUtils.getSharePicName());

                VHomeLog.logVerbose(TAG, "[saveShareImg] ret:" + result);
            } else {
                VHomeLog.logVerbose(TAG, "[saveShareImg] bmp null.");
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[saveShareImg] e:" + e);
        }
        return result;
    }
}
