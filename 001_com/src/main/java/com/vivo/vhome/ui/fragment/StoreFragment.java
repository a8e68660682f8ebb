/*
 * Hosts the store tab: a single web view, kept across view re-creation, whose page URL comes from
 * the server with account parameters appended, and whose search box cycles through hot-search
 * keywords. onCreateView inflates the view once, starts the hot-search and mall-URL requests,
 * wires the search and back handlers and styles the title bar. While user instructions are still
 * pending, network work is replaced by a privacy dialog. A shared timestamp in preferences limits
 * page reloads to one per 15 minutes. On foldable devices a settings observer keeps the web view's
 * bottom padding matched to the task bar.
 */
package com.vivo.vhome.ui.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torviria.core.utils.VBlurUtils;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.HotSearchInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.HotSearchResponse;
import com.vivo.vhome.server.response.MallUrlBean;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.HomeStoreWebView;
import com.vivo.vhome.ui.widget.StoreWebView;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 商城tab
 */
public class StoreFragment extends RxBusFragment {
    private static final String TAG = "StoreFragment";
    /**
     * Settings.System key observed on foldable devices; any change to it re-runs
     * updateWebViewPadding.
     */
    private static final String TASKBAR_SHOW_KEY = "pref_task_bar_show_for_others";
    private HomeStoreWebView webView;
    /**
     * True from the moment onResume resumes the store page and reports a visit until onPause
     * pauses it, so resumeStore and pauseStore pair up once per visible period.
     */
    private boolean dataReported = false;
    private PrivacyDialogHelper networkTipDialog;
    private FragmentActivity activity;
    private VivoTitleView titleView;
    private VSearchView2 searchView;

    /**
     * Main-looper handler that carries the rotating search-hint runnable; it is rebuilt in
     * onCreateView and set to null in onDestroyView.
     */
    private Handler handler;
    /**
     * Filled from the hot-search response; currentKeyword is the hint on screen and the keyword
     * handed to the search screen, and keywordIndex only grows, being reduced modulo the array
     * length on use.
     */
    private String[] searchKeywords = null;
    private String currentKeyword = null;
    private int keywordIndex = 0;
    private HomeNavigationBar navigationBar;

    /**
     * Re-applies the bottom padding whenever the observed setting changes; any exception is logged
     * rather than thrown back to the content resolver.
     */
    protected ContentObserver taskBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                updateWebViewPadding();
            } catch (Exception e) {
                VHomeLog.logInfo(TAG, "taskbar show SettingNotFoundException: e = " + e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity instanceof VHomeMainActivity) {
            navigationBar = ((VHomeMainActivity) activity).getmBottomTabBar();
        }
        // Registration and the unregistration in onDestroy sit behind the same foldable check, so
        // they stay matched.
        if (DeviceUtils.isFoldableDevice()) {
            updateWebViewPadding();
            activity.getContentResolver().registerContentObserver(Settings.System.getUriFor(TASKBAR_SHOW_KEY), false, taskBarObserver);
        }
        // Lets normalEvent receive bus events until onDestroy unregisters.
        RxBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        if (DeviceUtils.isFoldableDevice()) {
            activity.getContentResolver().unregisterContentObserver(taskBarObserver);
        }
        // The web view lives as long as the fragment, not its view, so it is released only here.
        if (null != webView) {
            webView.releaseWebView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per fragment instance; later calls return the same view with its loaded
        // page intact.
        if (webView == null) {
            webView = (HomeStoreWebView) inflater.inflate(R.layout.home_store_web_view, null);
            searchView = webView.findViewById(R.id.search_view);
            searchView.setFollowSystemFillet(true);
            searchView.setFollowSystemColor(true);

            searchView.setHorizontalPadding(24, 0);
            searchView.setSearchHint(getString(R.string.store_search_hint));
            //设置搜索框不可获取焦点
            searchView.getSearchEdit().clearFocus();
            searchView.getSearchEdit().setFocusable(false);
            searchView.getSearchEdit().setFocusableInTouchMode(false);
            searchView.setLongClickable(false);
            AccessibilityUtils.removeLongClickAction(searchView);
            AccessibilityUtils.hideFromAccessibility(searchView.getSearchEdit());
            //设置webview背景颜色
            webView.setActivity(getActivity());
            webView.refreshBackground();
        }
        // A reused web view may still sit in the old container, and Android throws
        // IllegalStateException when a view that still has a parent is added elsewhere.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            VHomeLog.logVerbose(TAG, "[onCreateView] removeView");
            parent.removeView(webView);
        }
        // Recreated on each view creation because onDestroyView sets the handler to null.
        handler = new Handler(Looper.getMainLooper());
        searchHintRunnable = new Runnable() {
            @Override
            public void run() {
                refreshSearchHint();
            }
        };
        fetchHotSearch();

        initListeners();
        initTitleView();
        return webView;
    }

    private void fetchHotSearch() {
        // With user instructions pending, the request is skipped and the privacy dialog is shown
        // instead.
        if (VHomeUtils.isShowUserInstructions()) {
            showNetworkTip();
            return;
        }
        RequestHelper.queryHotSearch(new RequestHelper.ResultCallback2() {
            @Override
            public void onResponse(Object result) {
                HotSearchResponse response = (HotSearchResponse) result;
                // The response may arrive after the fragment is detached or the activity is
                // finishing; it is dropped then.
                if (activity == null || activity.isFinishing() || !isAdded()) return;
                if (response != null && response.isSuccess()) {
                    HotSearchInfo hotSearchEntity = response.data;
                    if (hotSearchEntity != null) {
                        // Keywords are stored at once; on the UI thread pending hint callbacks are
                        // cleared before refreshing, so only one rotation chain runs.
                        searchKeywords = hotSearchEntity.getSearchKeywords();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && !activity.isFinishing() && isAdded()) {
                                    handler.removeCallbacksAndMessages(null);
                                    refreshSearchHint();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof VHomeMainActivity) {
            // Only when the host's current tab index is 2 and no visit was reported since the last
            // pause; pending instructions show the dialog and return before the hint rotation
            // restarts.
            if (((VHomeMainActivity) activity).getCurTab() == 2) {
                if (!dataReported && webView != null) {
                    webView.resumeStore();
                    if (VHomeUtils.isShowUserInstructions()) {
                        showNetworkTip();
                        return;
                    } else {
                        DataReportHelper.reportStoreVisit();
                        dataReported = true;
                    }
                }
            }
            // Restarts the hint rotation that onPause stopped.
            if (searchKeywords != null && searchKeywords.length > 0) {
                handler.removeCallbacksAndMessages(null);
                refreshSearchHint();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Title bar and navigation bar blur alphas are forced fully opaque on every show or hide.
        titleView.setVToolbarBlureAlpha(1f);
        titleView.setTitleDividerAlpha(1);
        navigationBar.setBlurAlpha(1f);
        VBlurUtils.setMaterialAlpha(navigationBar, 1f);
        // Hiding stops the hint rotation; showing does not restart it here.
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
            VHomeLog.logVerbose(TAG, "store fragment is hidden!");
        } else {
            VHomeLog.logVerbose(TAG, "store fragment is shown!");
        }
        updateConfigIfStale();
    }

    /**
     * Throttles reloads: the interval is 900000 ms, so with a stored time of 0 the first call
     * always reloads, while 600000 ms after the last update nothing happens. The timestamp is
     * written even when pending instructions block the reload.
     */
    private void updateConfigIfStale() {
        long now = System.currentTimeMillis();
        long lastUpdate = SharedPreferencesUtils.getLong3("prefs.last_store_config_update_time", 0L);
        long configInterval = 15 * 60 * 1000; //15分钟
        if (now - lastUpdate > configInterval) {
            SharedPreferencesUtils.putLong3("prefs.last_store_config_update_time", now);
            if (!VHomeUtils.isShowUserInstructions()) {
                webView.reloadPage();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses only if onResume resumed the page; clearing the flag lets the next onResume
        // report again.
        if (null != webView && dataReported) {
            webView.pauseStore();
            dataReported = false;
        }
        // Stops the five-second hint loop while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
        VHomeLog.logVerbose(TAG, "store fragment is on pause");
    }

    @Override
    public void onDestroyView() {
        // Pending callbacks are removed before the handler is dropped so none run against the
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the web view before the default fragment handling.
        if (webView != null) {
            webView.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // A back request from the web page finishes the host activity, unless the fragment is
        // already detached.
        webView.setCallback(new StoreWebView.BackCallback() {
            @Override
            public void onBack() {
                if (!isAdded()) return;
                getActivity().finish();
            }
        });

        // The indicator image shares the edit box's click handler, so either one opens search.
        View cancel = searchView.findViewById(R.id.vigour_search_indicator_image);
        cancel.setFocusable(false);
        cancel.setFocusableInTouchMode(false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    showNetworkTip();
                } else {
                    // currentKeyword stays null until the first hint rotation, and until then the
                    // plain search screen opens.
                    if (currentKeyword != null) {
                        IntentUtils2.gotoStoreSearchWithKeyword(getActivity(), currentKeyword);
                    } else {
                        IntentUtils2.gotoStoreSearch(getActivity());
                    }
                }
            }
        };
        searchView.getSearchEdit().setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        loadMallUrl();
        webView.getTitleView().setHeadingLevel(1);
    }

    private void loadMallUrl() {
        // With user instructions pending, the dialog and the error state are shown and no URL is
        // requested.
        if (VHomeUtils.isShowUserInstructions()) {
            showNetworkTip();
            webView.showNetworkError();
            return;
        }
        RequestHelper.getMallUrl(new RequestHelper.DataCallback<MallUrlBean>() {
            @Override
            public void onResponse(BaseDataResponse<MallUrlBean> mallResponse) {
                if (!isAdded()) return;
                // Only code 200 loads a page; an empty URL is logged and leaves the page as it is,
                // and any other code shows the error state.
                if (mallResponse.getCode() == 200) {
                    MallUrlBean result = mallResponse.getData();
                    if (TextUtils.isEmpty(result.getUrl())) {
                        VHomeLog.logInfo(TAG, "url is null");
                        return;
                    }
                    loadStoreUrl(result.getUrl());
                } else {
                    webView.showNetworkError();
                }
            }
        });
    }

    /**
     * Only scrolls the page to the top; it does not reload.
     */
    public void reloadWebView() {
        if (webView != null) {
            webView.scrollToTop();
        }
    }

    /**
     * Built in onCreateView; refreshSearchHint posts it back to the handler, forming the rotation
     * loop.
     */
    private Runnable searchHintRunnable;

    /**
     * Each call shows the next keyword and reschedules itself after 5000 ms. Example: keywords {a,
     * b, c} with keywordIndex 4 gives 4 % 3 = 1, so b is shown and the index becomes 5. With no
     * keywords the default hint is shown and nothing is rescheduled.
     */
    public void refreshSearchHint() {
        if (!isAdded()) return;
        if (searchKeywords != null && searchKeywords.length > 0) {
            currentKeyword = searchKeywords[(keywordIndex++) % searchKeywords.length];
            searchView.setSearchHint(currentKeyword);
            // The hint is set first; rescheduling stops once the activity is finishing or
            // destroyed, which ends the loop.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                VHomeLog.logVerbose(TAG, "activity is destroyed or finished!");
                return;
            }
            handler.postDelayed(searchHintRunnable, 5000);
        } else {
            searchView.setSearchHint(getString(R.string.store_search_hint));
        }
    }

    private void loadStoreUrl(final String strUrl) {
        // Checked before posting, and isAdded is checked again on the UI thread because the
        // fragment may detach in between.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            VHomeLog.logInfo(TAG, "activity is invalid");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                String url = strUrl;
                String param = "openId=" + AccountManager2.getInstance().getOpenId() + "&isLogin=" + AccountManager2.getInstance().isLoggedIn() + "&versionCode=" + VHomeUtils.getImageCacheLimit() + "&phoneModel=" + VHomeUtils.getDeviceModel();
                // A URL without a query gets "?openId=…" and one like "…?a=1" gets "&openId=…";
                // values are concatenated as they are, without URL encoding.
                url = url + (url.contains("?") ? "&" : "?") + param;
                webView.loadStoreUrl(url, getString(R.string.tab_store));
                // A fresh load counts as a config update, so updateConfigIfStale will not reload
                // again within 15 minutes.
                long now = System.currentTimeMillis();
                long lastUpdate = SharedPreferencesUtils.getLong3("prefs.last_store_config_update_time", 0L);
                long configInterval = 15 * 60 * 1000; //15分钟
                if (now - lastUpdate > configInterval) {
                    SharedPreferencesUtils.putLong3("prefs.last_store_config_update_time", now);
                }
            }
        });
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        // Null events are ignored.
        if (null == event) {
            return;
        }
        switch (event.getEventType()) {
            case 4097:
                boolean isLogin = AccountManager2.getInstance().isLoggedIn();
                // For event type 4097 the page is reloaded only when the title bar's login state
                // differs from the account's; types 4105 and 4133 always reload.
                if (webView.initTitleBar() != isLogin) {
                    //登录状态与当前显示状态不同时重新load商城URL
                    webView.setLogin(isLogin);
                    loadMallUrl();
                }
                break;
            case 4105:
            case 4133:
                loadMallUrl();
                break;
        }
    }

    private void showNetworkTip() {
        // Created lazily once and reused; shown only when not already showing, so repeated calls
        // never stack dialogs.
        if (networkTipDialog == null) {
            networkTipDialog = new PrivacyDialogHelper(activity);
        }
        if (!networkTipDialog.isDialogShowing()) {
            networkTipDialog.show();
        }
    }

    private void initTitleView() {
        titleView = (VivoTitleView) webView.findViewById(R.id.title_view);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0, null, 0, getResources().getColorStateList(R.color.page_bg, null)));
        titleView.setViewBlurEnabled(false);
        // Top padding equal to the status bar height keeps the title below the status bar.
        titleView.setPadding(titleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), titleView.getPaddingRight(), titleView.getPaddingBottom());
        // Reads the bottom tab bar straight from the host activity and makes it fully opaque.
        HomeNavigationBar navigationBar = ((VHomeMainActivity) activity).getmBottomTabBar();
        navigationBar.setBlurAlpha(1f);
        VBlurUtils.setMaterialAlpha(navigationBar, 1f);
        updateWebViewPadding();
    }

    /**
     * Runs 50 ms later on the navigation bar's queue, reading its measured height then. With the
     * task bar shown and gesture navigation off, the bottom padding is bar height minus task bar
     * height, e.g. 200 − 60 = 140 px; otherwise 200. Does nothing when navigationBar is null.
     */
    protected void updateWebViewPadding() {
        if (navigationBar != null) {
            navigationBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean taskBarShown = ScreenUtils2.isTaskBarShown(activity);
                    VHomeLog.logInfo(TAG, "taskbar: show = " + taskBarShown);
                    if (taskBarShown && !ScreenUtils2.isGestureNavigation()) {
                        webView.setPadding(webView.getPaddingLeft(), webView.getPaddingTop(), webView.getPaddingRight(), navigationBar.getMeasuredHeight() - ScreenUtils2.getTaskBarHeight(activity));
                    } else {
                        webView.setPadding(webView.getPaddingLeft(), webView.getPaddingTop(), webView.getPaddingRight(), navigationBar.getMeasuredHeight());
                    }
                }
            }, 50);
        }
    }
}
