/*
 * Shows a paged grid of activity cards from the server, with pull-to-refresh reloading page 0 and
 * pull-up loading the next page. Each server reply is moved to the UI thread, merged into the
 * shared cards list by updateCards, and then closed by finishRefresh or finishLoadMore, which both
 * end in refreshEmptyState choosing between the blank view and the adapter. Scrolling and header
 * or footer drags feed one blur helper, whose callback fades the host's top bar only when the host
 * is a PlayIntelligenceActivity. After each successful load, applyTopPadding pads the list below
 * the top bar and above the navigation bar. pageIndex, noMoreData and finishedCardAdded are paging
 * state shared by the load paths.
 */
package com.vivo.vhome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshFooter;
import com.torviria.widget.smartrefresh.a.RefreshHeader;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.MultiPurposeListener;
import com.torviria.widget.smartrefresh.c.UnitUtils;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.PlayIntelligenceActivity;
import com.vivo.vhome.ui.adapter2.IntelligenceCardAdapter;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * intelligence活动页面
 */
@SuppressLint("ValidFragment")
public class IntelligenceActivityFragment extends RxBusFragment implements IntelligenceCardAdapter.OnCardClickListener {

    private static final String TAG = "IntelligenceActivityFragment";

    /**
     * Set in onCreateView and used for runOnUiThread by every server callback, so a reply that
     * arrives before the first onCreateView has nothing to post to.
     */
    private Activity activity = null;

    private View rootView = null;

    private RecyclerView recyclerView = null;

    private IntelligenceCardAdapter adapter = null;
    private VSmartRefreshLayout refreshLayout;

    /**
     * The one list that updateCards mutates and refreshEmptyState hands to the adapter: unexpired
     * cards are inserted at the front, and expired ones are appended after a single divider entry.
     */
    private List<IntelligenceCardInfo> cards = new ArrayList<IntelligenceCardInfo>();

    /**
     * 每页大小
     */
    private int pageSize = 10;

    /**
     * 当前页
     */
    private int pageIndex;

    /**
     * 是否已无更多数据
     */
    private boolean noMoreData = false;
    private VBlankView blankView;

    /**
     * 是否已经添加已结束
     */
    private boolean finishedCardAdded = false;
    private VBlurLinearLayout topBar;

    /**
     * 上一次点击时间
     */
    private long lastClickTime = 0;
    /**
     * Forwarded unchanged to the link page in onCardClick.
     */
    private boolean showFromPlay = false;
    /**
     * Holds the last alpha reported by the blur callback.
     */
    private float scrollOffset = 0f;

    public IntelligenceActivityFragment(boolean showFromPlay) {
        this.showFromPlay = showFromPlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        VHomeLog.logVerbose(TAG, "[onCreateView]");

        // Registered on every onCreateView and paired with the unregister in onDestroyView, so
        // each view lifetime receives bus events only while its view exists.
        RxBus.getInstance().register(this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intelligence_activity, null);
        }

        // rootView is kept across view recreations, and Android rejects adding a view that still
        // has a parent, so it is detached from the old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            VHomeLog.logVerbose(TAG, "[onCreateView] removeView");
            parent.removeView(rootView);
        }

        // initViews runs on every onCreateView, so the adapter and listeners are rebuilt and a
        // fresh load starts each time the view is recreated.
        setActivity(getActivity());
        initViews();
        return rootView;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;

        // The host's top bar starts fully transparent, and the scroll callback raises its alpha as
        // content moves under it.
        if (this.activity instanceof PlayIntelligenceActivity) {
            topBar = ((PlayIntelligenceActivity) getActivity()).getTopBar();
            topBar.setBlurAlpha(0f);
            VBlurUtils.setMaterialAlpha(topBar, 0f);
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.activity_recycler_view);
        // The column count comes from the responsive attributes of the list, with 1 as the
        // fallback, so the layout is a grid despite the variable name.
        int currentColumnsNum = RxuiAttrsUtil.getViewCurrentNumColumns(recyclerView, 1);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), currentColumnsNum);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IntelligenceCardAdapter(this.activity);
        recyclerView.setAdapter(adapter);
        blankView = rootView.findViewById(R.id.blank_view);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.d(2);

        adapter.setClickListener(this);
        refreshLayout.b(true);
        // This replaces the bar taken in setActivity with the view found by id in the host, which
        // may be null for a host without it; the scroll callback and the first applyTopPadding
        // runnable check for that.
        topBar = getActivity().findViewById(R.id.top_bar);

        // Each alpha from the blur helper drives tab 1 of the host's tab controller and the bar's
        // divider, material and blur alpha together, so they fade as one.
        ScrollBlurListener scrollBlurCallback = new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float alpha) {
                if (!(activity instanceof PlayIntelligenceActivity) || topBar == null) {
                    return;
                }
                ((PlayIntelligenceActivity)activity).getTabController().updateAlpha(1, alpha);
                scrollOffset = alpha;
                topBar.setDividerAlpha(alpha);
                VBlurUtils.setMaterialAlpha(topBar, alpha);
                topBar.setBlurAlpha(alpha);
            }

            @Override
            public void onScrollBottomCalculated(float alpha) {

            }
        };
        // One helper instance is shared by the list scroll listener and the header and footer drag
        // listener below.
        RecyclerViewScrollBlurHelper scrollBlur = new RecyclerViewScrollBlurHelper();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The outer field is named explicitly because the callback parameter shadows it.
                // 12 dp is passed to the helper on every scroll step.
                scrollBlur.calculateBlur(IntelligenceActivityFragment.this.recyclerView, ScreenUtils2.dpToPx(12), 0, topBar, null, scrollBlurCallback);
            }
        });

        refreshLayout.a(new MultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter refreshFooter, boolean z, float percent, int offset, int footerHeight, int extendHeight) {
                // Header and footer offsets reach the helper with opposite signs: a drag offset of
                // 30 gives -30 here and 30 in onHeaderMoving, so the two drag directions are told
                // apart.
                float mScrollY = -offset;
                VHomeLog.logInfo(TAG, "onFooterMoving: scrollY = " + mScrollY);
                scrollBlur.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), 0, topBar, null, mScrollY, scrollBlurCallback);

            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean z, float percent, int offset, int headerHeight, int extendHeight) {
                // Header moves can still be reported after the fragment is detached, and the blur
                // callback would then touch the host.
                if (!isAdded()) {
                    return;
                }
                float mScrollY = offset;
                VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + mScrollY);
                scrollBlur.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), 0, topBar, null, mScrollY, scrollBlurCallback);
            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int height, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int height, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean isDragging) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean isDragging) {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int height, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int height, int extendHeight) {

            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldRefreshState, RefreshState refreshState) {


            }

            @Override 
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Offline, the load ends at once with the network error tip, which finishLoadMore
                // shows as a toast because it is non-empty.
                if (!NetworkUtils2.isNetworkConnected()) {
                    finishLoadMore(null, false, NetworkUtils2.getNetworkErrorTip(0));
                } else {
                    if (noMoreData) {
                        // Once a short or empty page has set noMoreData, a pull-up finishes as a
                        // success without any request.
                        finishLoadMore(null, true, "");
                    } else {
                        RequestHelper.queryIntelligenceCard(new RequestHelper.ResultCallback3<IntelligenceCardInfo>() {
                            @Override
                            public void onResult(final RequestHelper.RequestResult<IntelligenceCardInfo> result) {
                                // The callback may not run on the UI thread, and updateCards
                                // changes the list the adapter reads.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (VHomeLog.debugBuild) {
                                            VHomeLog.logDebug(TAG, "[queryIntelligenceCard.onResponse] result: " + result);
                                        }
                                        if (result.resultCode != 200) {
                                            // pageIndex was raised before the request, so lowering
                                            // it again makes the next pull-up ask for the same
                                            // page: from 0, a failed request for page 1 returns it
                                            // to 0, and the retry asks for 1 again.
                                            pageIndex--;
                                            finishLoadMore(null, false, "");
                                            return;
                                        }
                                        // This must run before finishLoadMore, which reads
                                        // noMoreData to pick how the footer finishes.
                                        updateCards(result.data, false);

                                        finishLoadMore(result.data, true, "");
                                        applyTopPadding();
                                    }
                                });
                            }
                        }, AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken(), ++pageIndex, pageSize, "activity");
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline, the refresh ends at once and pageIndex and noMoreData are left as they
                // were.
                if (!NetworkUtils2.isNetworkConnected()) {
                    IntelligenceActivityFragment.this.refreshLayout.d();
                    blankView.startAnimation();
                } else {
                    // Paging restarts at page 0, which loadOperationCards fetches, so the next
                    // pull-up asks for page 1.
                    pageIndex = 0;
                    noMoreData = false;
                    loadOperationCards();
                }
            }
        });
        // With no network at start, the refresh layout is hidden and the blank view offers a retry
        // that calls loadOperationCards.
        if (!NetworkUtils2.isNetworkConnected()) {
            BlankViewUtils.showNoNetworkView(activity, blankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    loadOperationCards();
                }
            });

            blankView.startAnimation();
            refreshLayout.setVisibility(View.GONE);
            applyTopPadding();
        } else {
            loadOperationCards();
        }
    }

    private void updateCards(List<IntelligenceCardInfo> data, boolean isRefresh) {
        // A null or empty load-more page only marks noMoreData and keeps the cards already loaded.
        // A null or empty refresh clears the whole list.
        if (null == data || 0 == data.size()) {
            if (!isRefresh) {
                noMoreData = true;
            } else {
                cards.clear();
            }
            return;
        }

        // A short page ends paging. With pageSize 10, a load-more page of 7 sets noMoreData, and
        // the next pull up finishes without a request. A refresh never sets it, and clears it.
        if (!isRefresh && data.size() < pageSize) {
            noMoreData = true;
        }

        VHomeLog.logInfo(TAG, "updateIntelligenceCards listSize=" + data.size());
        // currentTime is read again for each card, so all expiry checks in one pass use almost the
        // same moment.
        for (IntelligenceCardInfo card : data) {
            // 添加已结束分割线
            long currentTime = System.currentTimeMillis();
            // The divider goes in before the first expired card is appended, and the flag stops
            // later expired cards from adding a second one.
            if (card.getEffectiveEnd() < currentTime && !finishedCardAdded) {
                IntelligenceCardInfo fake = new IntelligenceCardInfo();
                // Grade 1 marks the divider entry and grade 2 a real card; the adapter decides
                // what each grade looks like.
                fake.setGrade(1);
                fake.setTitle(getString(R.string.event_finished));
                cards.add(fake);
                finishedCardAdded = true;
            }

            card.setGrade(2);
            // A card equal to one already listed, as judged by IntelligenceCardInfo.equals, is
            // skipped and not reported again. A non-empty refresh page is merged this way instead
            // of replacing the list.
            if (cards.contains(card)) {
                VHomeLog.logInfo(TAG, "mActivityCards is contains");
                continue;
            }

            DataReportHelper.reportIntelligenceCardExposure(2, card.getCardId());

            // Unexpired cards go to index 0, so within one page they end up reversed: A then B
            // becomes B, A at the top.
            if (card.getEffectiveEnd() <= currentTime) {
                cards.add(card);
            } else {
                cards.add(0, card);
            }
        }
    }

    /**
     * Always asks for page 0 and leaves pageIndex and noMoreData alone; onRefresh resets them
     * itself, while the bus event and the blank-view retry do not.
     */
    private void loadOperationCards() {
        RequestHelper.queryIntelligenceCard(new RequestHelper.ResultCallback3<IntelligenceCardInfo>() {
            @Override
            public void onResult(final RequestHelper.RequestResult<IntelligenceCardInfo> result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logDebug(TAG, "[queryOperationCard.onResponse] result: " + result);
                        }
                        // On failure the cards already shown stay, and since msg is empty the
                        // failure is only logged.
                        if (result.resultCode != 200) {
                            finishRefresh(false, "");
                            return;
                        }
                        updateCards(result.data, true);
                        finishRefresh(true, "");
                        applyTopPadding();
                    }
                });
            }
        }, AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken(), 0, pageSize, "activity");
    }

    /**
     * 刷新空白页
     */
    private void refreshEmptyState() {
        // Checked here and again inside the posted runnable, because the activity can finish or
        // the fragment can detach before the runnable runs.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return;
                }
                // An empty list hides the grid and shows the no-content blank view with its
                // animation; otherwise the blank animation stops and the adapter gets the current
                // list.
                if (CollectionUtils.isCollectionEmpty(cards)) {
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.b(false);
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content, getString(R.string.no_activity),
                            getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                } else {
                    blankView.stopAnimation();
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayout.b(true);
                    adapter.setCards(cards);
                }
            }
        });
    }

    /**
     * 通知刷新完成
     */
    private void finishRefresh(final boolean success, final String msg) {
        // The host can finish between the request and its reply, so nothing is touched then.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return;
                }
                refreshLayout.d();

                // Only failures with a non-empty message toast; loadOperationCards always passes
                // an empty message, so its failures are only logged.
                if (!success) {
                    VHomeLog.logInfo(TAG, "notifyRefreshFinish failed msg =" + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(getActivity(), msg);
                    }
                }

                refreshEmptyState();
            }
        });
    }

    /**
     * 通知加载更多完成
     */
    private void finishLoadMore(final ArrayList<IntelligenceCardInfo> data, final boolean success, final String msg) {
        // Same guards as finishRefresh: once here and once inside the posted runnable.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return;
                }

                // The two calls differ only in a flag chosen from noMoreData, so updateCards must
                // already have run for this page.
                if (noMoreData) {
                    refreshLayout.b(0, true, true, true);
                } else {
                    refreshLayout.b(0, true, false, true);
                }


                if (!success) {
                    VHomeLog.logInfo(TAG, "notifyLoadMoreFinish failed msg =" + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(getActivity(), msg);
                    }
                }

                refreshEmptyState();
            }
        });
    }

    /**
     * The list is null until onCreateView has run, so an early call does nothing.
     */
    public void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCardClick(IntelligenceCardInfo card) {
        // Cards without a redirect URL, including the divider entry that only has a title, cannot
        // be opened.
        if (null == card || TextUtils.isEmpty(card.getRedirectUrl())) {
            return;
        }
        if (!isClickAllowed()) {
            return;
        }
        // The click is reported before navigation with the same source value 2 used for exposure,
        // and the link page gets source "3" and the showFromPlay flag.
        DataReportHelper.reportIntelligenceCardClick(2, card.getCardId());
        IntentUtils2.gotoLinkPage(getContext(), card, "3", showFromPlay);
        if (this.activity != null && this.activity instanceof PlayIntelligenceActivity) {
            ((PlayIntelligenceActivity) this.activity).reportIntelligenceCard(card);
        }
    }

    /**
     * 判断点击事件是否合法
     */
    private boolean isClickAllowed() {
        // A 500 ms debounce: a click at 1000 is allowed and recorded, one at 1400 is refused
        // without moving the mark, and one at 1501 is allowed.
        boolean isClickAllowedFlag = System.currentTimeMillis() - lastClickTime > 500L;
        if (isClickAllowedFlag) {
            lastClickTime = System.currentTimeMillis();
        }
        return isClickAllowedFlag;
    }

    @Override
    public void onDestroyView() {
        // Pairs the register in onCreateView, so a destroyed view no longer receives bus events.
        RxBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        // Type 4182 reloads page 0, type 4217 redraws the cards through updateViewFillet, and all
        // other types are ignored.
        switch (normalEvent.getEventType()) {
            case 4182:
                loadOperationCards();
                break;
            case 4217:
                updateViewFillet();
                break;
        }
    }

    @Override
    protected void updateViewFillet() {
        // The parent runs first, and then every bound item is redrawn.
        super.updateViewFillet();
        if (this.adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void applyTopPadding() {
        // Posted so the bar has been measured and getMeasuredHeight returns its laid-out height in
        // pixels rather than 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null){
                    return;
                }
                if (topBar == null) {
                    return;
                }

                int topSpace = topBar.getMeasuredHeight();
                int navigationBarHeight = ScreenUtils2.getNavigationBarHeight(getActivity());
                // With clipping off, items stay drawn in the padded strips and scroll under the
                // top bar and the navigation bar.
                refreshLayout.setClipToPadding(false);
                recyclerView.setClipToPadding(false);

                // The bar height is converted from pixels to dp before it goes to the refresh
                // layout, while the list padding below stays in pixels.
                int offset = UnitUtils.px2dp(topSpace);
                refreshLayout.d(offset);
                refreshLayout.e(0f);

                recyclerView.setPadding(recyclerView.getPaddingLeft(), topSpace,
                        recyclerView.getPaddingRight(), navigationBarHeight);
                // Scrolls the list back up by the bar height so the first item sits just below the
                // bar.
                recyclerView.scrollBy(0, -topSpace);
            }
        });

        // Pads the blank view by the same bar and navigation heights, and then resets its top
        // padding to 1 pixel while keeping the bottom padding set above.
        blankView.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null){
                    return;
                }

                int topSpace = topBar.getMeasuredHeight();
                int navigationBarHeight = ScreenUtils2.getNavigationBarHeight(getActivity());
                blankView.setPadding(blankView.getPaddingLeft(), topSpace, blankView.getPaddingRight(),
                        navigationBarHeight);

                blankView.setClipToPadding(false);

                blankView.setPadding(blankView.getPaddingLeft(), 1, blankView.getPaddingRight(),
                        blankView.getPaddingBottom());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change redraws every bound item through the existing adapter.
        if( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }
}
