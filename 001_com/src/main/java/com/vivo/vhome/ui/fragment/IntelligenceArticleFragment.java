/*
 * Shows a paged, pull-to-refresh grid of article cards fetched from the server, and fades the
 * host's top bar blur in and out as the list scrolls. onCreateView reuses the cached root view,
 * binds the hosting activity and then calls initView. initView wires the adapter and the scroll
 * and refresh listeners, then either shows a no-network blank view or calls loadArticles.
 * loadArticles (page 0) and onLoadMore (later pages) both call RequestHelper.queryIntelligenceCard
 * with pageSize 10 and switch to the UI thread before feeding the result to updateData, which
 * appends only cards the adapter does not already hold. Blur and padding work only happen when the
 * host is a PlayIntelligenceActivity, whose top bar becomes blurLayout; RxBus events keep collect
 * flags and item shape in step.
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
import com.vivo.vhome.component.rx.event.CollectEvent;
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
 * Acts as its own card click listener: the adapter built in initView calls onCardClick for a
 * tapped card.
 */
@SuppressLint("ValidFragment")
public class IntelligenceArticleFragment extends RxBusFragment implements IntelligenceCardAdapter.OnCardClickListener {

    /**
     * Host captured by bindActivity on each onCreateView; it is the adapter's context and the
     * target of runOnUiThread in both request callbacks.
     */
    private Activity activity = null;

    /**
     * 布局
     */
    private View rootView = null;

    /**
     * 文章列表控件
     */
    private RecyclerView recyclerView = null;

    /**
     * 文章列表控件的数据适配器
     */
    private IntelligenceCardAdapter adapter = null;

    /**
     * 存放文章列表的数据源
     */
    private List<IntelligenceCardInfo> articleCards = new ArrayList<>();

    /**
     * 点击卡片时间, 防抖用
     */
    private long lastClickTime = 0;

    /**
     * 页面数据加载状态控件
     */
    private VBlankView blankView;

    /**
     * 刷新控件
     */
    private VSmartRefreshLayout refreshLayout;

    /**
     * 每页条数
     */
    private int pageSize = 10;
    /**
     * 第几页
     */
    private int pageIndex;
    /**
     * 是否已经加载了最后一页
     */
    private boolean lastPage = false;

    /**
     * 文章页是否来之智能播放页
     */
    private boolean fromPlayPage = false;

    /**
     * 背景
     */
    private VBlurLinearLayout blurLayout;

    /**
     * Last alpha received by onScrollTopCalculated; it is only written when the host is a
     * PlayIntelligenceActivity and blurLayout is set.
     */
    private float scrollTop = 0.0f;

    /**
     * fromPlayPage is forwarded unchanged to IntentUtils2.gotoOperationDetailFromPoint when a card
     * is clicked.
     */
    public IntelligenceArticleFragment(boolean fromPlayPage) {
        this.fromPlayPage = fromPlayPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VHomeLog.logVerbose("IntelligenceArticleFragment", "[onCreateView]");
        // Registered on every onCreateView and unregistered in onDestroyView, so the subscription
        // follows the view's lifetime rather than the fragment's.
        RxBus.getInstance().register(this);
        // rootView outlives a destroyed view, so a re-created view reuses the same inflated
        // widgets; initView still runs each time and builds a fresh adapter and listeners on them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intelligence_article, null);
        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生已繁殖的问题
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            VHomeLog.logVerbose("IntelligenceArticleFragment", "[onCreateView] removeView");
            parent.removeView(rootView);
        }

        // Must come before initView, which reads activity for the adapter and blurLayout for the
        // blur callback and padding.
        bindActivity(getActivity());
        initView();
        return rootView;
    }

    /**
     * Only a PlayIntelligenceActivity host supplies a top bar; it starts fully transparent (blur
     * and material alpha 0), and for any other host blurLayout stays null, which turns the blur
     * callback and the list padding into no-ops.
     */
    private void bindActivity(Activity activity) {
        this.activity = activity;
        if (this.activity instanceof PlayIntelligenceActivity) {
            blurLayout = ((PlayIntelligenceActivity) getActivity()).getTopBar();
            blurLayout.setBlurAlpha(0);
            VBlurUtils.setMaterialAlpha(blurLayout, 0);
        }
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        // 初始化列表
        recyclerView = (RecyclerView) rootView.findViewById(R.id.article_recycler_view);
        // Column count comes from the RecyclerView's responsive attributes with 1 as the fallback;
        // it is read only here, so onConfigurationChanged rebinds items without changing the span
        // count.
        int col = RxuiAttrsUtil.getViewCurrentNumColumns(recyclerView, 1);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), col);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntelligenceCardAdapter(activity);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // 状态控件
        blankView = (VBlankView) rootView.findViewById(R.id.blank_view);

        refreshLayout = (VSmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.d(2);
        refreshLayout.b(true);

        // One helper and one callback are shared by list scrolling and by header and footer drags,
        // so all three paths drive the same top bar alpha.
        RecyclerViewScrollBlurHelper scrollBlur = new RecyclerViewScrollBlurHelper();
        ScrollBlurListener scrollBlurCallback = new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float alpha) {
                // Hosts without a top bar ignore the value; otherwise the same alpha goes to the
                // tab controller's tab 0 and to the bar's divider, material and blur, keeping them
                // in step.
                if (!(activity instanceof PlayIntelligenceActivity) || blurLayout == null) {
                    return;
                }
                ((PlayIntelligenceActivity)activity).getTabController().updateAlpha(0, alpha);
                scrollTop = alpha;
                blurLayout.setDividerAlpha(alpha);
                VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                blurLayout.setBlurAlpha(alpha);
            }

            @Override
            public void onScrollBottomCalculated(float alpha) {

            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll step from the list's current position, with no
                // explicit offset argument.
                scrollBlur.calculateBlur(IntelligenceArticleFragment.this.recyclerView, ScreenUtils2.dpToPx(12), 0,
                        blurLayout, null, scrollBlurCallback);
            }
        });

        refreshLayout.a(new MultiPurposeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Header drags can still report after detach; the early return keeps blur work off
                // a detached fragment.
                if (!isAdded()) {
                    return;
                }

                // While the header is pulled the list does not move, so the header offset is
                // passed as the scroll amount; e.g. a 120 px pull gives scrollY 120.0.
                float scrollY = offset;
                VHomeLog.logInfo("IntelligenceArticleFragment", "onHeaderMoving: scrollY = " + scrollY);
                scrollBlur.calculateBlur(IntelligenceArticleFragment.this.recyclerView, ScreenUtils2.dpToPx(12), 0,
                        blurLayout, null, scrollY, scrollBlurCallback);

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Footer offsets are negated so pulling up reads as the opposite direction; e.g.
                // offset 80 gives scrollY -80.0.
                float scrollY = -offset;
                VHomeLog.logInfo("IntelligenceArticleFragment", "onFooterMoving: scrollY = " + scrollY);
                scrollBlur.calculateBlur(IntelligenceArticleFragment.this.recyclerView, ScreenUtils2.dpToPx(12), 0,
                        blurLayout, null, scrollY, scrollBlurCallback);
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean isDragging) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean isDragging) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Offline, the page counter is left alone, so the next attempt asks for the same
                // page.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(getActivity(), NetworkUtils2.getNetworkErrorTip(0));
                    return;
                }
                VHomeLog.logInfo("IntelligenceArticleFragment", "mLastPage = " + lastPage);
                // Once a short page has been seen, no further request is sent.
                if (lastPage) {
                    IntelligenceArticleFragment.this.refreshLayout.a(1000, true, true, true);
                    IntelligenceArticleFragment.this.refreshLayout.f();
                } else {
                    // ++pageIndex is evaluated as an argument, so the counter advances before the
                    // request; right after a refresh (pageIndex 0) the first load-more asks for
                    // page 1.
                    RequestHelper.queryIntelligenceCard(new RequestHelper.ResultCallback3<IntelligenceCardInfo>() {
                        @Override
                        public void onResult(final RequestHelper.RequestResult<IntelligenceCardInfo> result) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (VHomeLog.DEBUG) {
                                        VHomeLog.logDebug("IntelligenceArticleFragment", "[queryOperationCard.onResponse] result: " + String.valueOf(result));
                                    }
                                    // 获取列表失败
                                    if (result.resultCode != 200) {
                                        ToastUtils.showToast(IntelligenceArticleFragment.this.getActivity(),
                                                NetworkUtils2.getNetworkErrorTip(result.resultCode));
                                        // Rolls the counter back so the next load-more requests
                                        // the same page again.
                                        pageIndex--;
                                        IntelligenceArticleFragment.this.refreshLayout.b(0, false, false, true);
                                        return;
                                    }
                                    VHomeLog.logDebug("IntelligenceArticleFragment", " queryOperationCard info from server");
                                    // 防止出现崩溃问题
                                    if (activity == null || activity.isFinishing() || !isAdded()) {
                                        VHomeLog.logDebug("IntelligenceArticleFragment", " mActivity isFinishing or not add");
                                        return;
                                    }

                                    // canLoadMore true lets updateData set lastPage from this
                                    // page; e.g. 7 cards with pageSize 10 set lastPage, and the
                                    // branch below then takes the lastPage form.
                                    updateData(result.data, true);
                                    if (lastPage) {
                                        IntelligenceArticleFragment.this.refreshLayout.b(1000, true, true, true);
                                    } else {
                                        IntelligenceArticleFragment.this.refreshLayout.b(1000, true, false, true);
                                    }
                                }
                            });
                        }
                    }, AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getToken(), ++pageIndex, pageSize, "article");
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting both fields restarts paging, so load-more works again after a reload
                // that follows a short page.
                pageIndex = 0;
                lastPage = false;
                loadArticles();
            }
        });

        // Offline at start: the list is hidden and the blank view's refresh button retries
        // loadArticles.
        if (!NetworkUtils2.isNetworkConnected()) {
            BlankViewUtils.showNoNetworkView(activity, blankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    loadArticles();
                }
            });
            blankView.startAnimation();
            recyclerView.setVisibility(View.GONE);
            refreshLayout.b(false);
            // Padding is applied on this path too, so the top bar's height is reserved whether or
            // not data loaded.
            updateLayoutPadding();
        } else {
            loadArticles();
        }
    }

    /**
     * Merges one server page into the adapter. Null or empty data returns early and leaves
     * lastPage unchanged. lastPage is only set when canLoadMore is true, which holds for load-more
     * pages, never for the first page. articleCards is cleared and reused as the list of this
     * batch's new cards; each card not already in the adapter gets grade 2 and one exposure report
     * before the batch is appended.
     */
    private void updateData(ArrayList<IntelligenceCardInfo> data, boolean canLoadMore) {
        VHomeLog.logInfo("IntelligenceArticleFragment", "updateData: " + canLoadMore);
        if (data == null || data.size() == 0) {
            return;
        }

        // With pageSize 10: a page of 10 keeps lastPage false, a page of 9 sets it true.
        if (canLoadMore && data.size() < pageSize) {
            lastPage = true;
        }
        articleCards.clear();

        VHomeLog.logInfo("IntelligenceArticleFragment", "data size = " + data.size());
        // 获取数据成功
        List<IntelligenceCardInfo> originCards = adapter.getCards();
        for (IntelligenceCardInfo item : data) {
            // List.contains compares with equals, so a card already shown is skipped and is not
            // reported again.
            if (originCards.contains(item)) {
                continue;
            }
            item.setGrade(2);
            articleCards.add(item);

            DataReportHelper.reportCardExposure(1, item.getCardId());
        }

        VHomeLog.logInfo("IntelligenceArticleFragment", "mArticleCards size = " + articleCards.size());
        // A batch made only of cards already shown adds nothing.
        if (articleCards.size() > 0) {
            adapter.addCards(articleCards, canLoadMore);
        }
    }

    /**
     * 加载文章列表
     */
    private void loadArticles() {
        // Always requests page 0 whatever pageIndex holds; the initial load, pull-to-refresh and
        // the blank view's retry all use it to start from the first page.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(getActivity(), NetworkUtils2.getNetworkErrorTip(0));
            refreshLayout.d();
            return;
        }

        RequestHelper.queryIntelligenceCard(new RequestHelper.ResultCallback3<IntelligenceCardInfo>() {
            @Override
            public void onResult(final RequestHelper.RequestResult<IntelligenceCardInfo> result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after detach; stopping here keeps getString and
                        // getActivity off a detached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        if (VHomeLog.DEBUG) {
                            VHomeLog.logInfo("IntelligenceArticleFragment", "[queryIntelligenceCard.onResponse] result: " + String.valueOf(result));
                        }
                        VHomeLog.logInfo("IntelligenceArticleFragment", "result: " + result.resultCode);
                        // 获取列表失败
                        if (result.resultCode != 200) {
                            ToastUtils.showToast(getActivity(), NetworkUtils2.getNetworkErrorTip(result.resultCode));
                            refreshLayout.d();
                            return;
                        }

                        refreshLayout.d();
                        // An empty first page swaps the list for a no-content blank view.
                        if (CollectionUtils.isCollectionEmpty(result.data)) {
                            recyclerView.setVisibility(View.GONE);

                            BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                                    getString(R.string.no_article), getString(R.string.no_content_lotties_path));
                            blankView.startAnimation();
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.b(false);
                        } else {
                            blankView.stopAnimation();
                            recyclerView.setVisibility(View.VISIBLE);

                            // 根据是否首次加载不同 进行分页数据处理
                            updateData(result.data, false);
                            refreshLayout.b(true);
                        }
                        updateLayoutPadding();
                    }
                });
            }
        }, AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getToken(), 0, pageSize, "article");
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the super call, pairing with the register in onCreateView.
        RxBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * 滚动到列表首页
     */
    public void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCardClick(IntelligenceCardInfo info) {
        // Cards without a redirect URL return before the debounce check, so they do not start a
        // debounce window.
        if (info == null || TextUtils.isEmpty(info.getRedirectUrl())) {
            return;
        }

        if (!checkClickInterval()) {
            return;
        }

        // Reporting and navigation only happen for clicks that pass the debounce.
        DataReportHelper.reportCardClick(1, info.getCardId());

        // The literal "3" and fromPlayPage are passed through unchanged.
        IntentUtils2.gotoOperationDetailFromPoint(getContext(), info, "3", fromPlayPage);
        if (activity != null && (activity instanceof PlayIntelligenceActivity)) {
            ((PlayIntelligenceActivity)activity).reportIntelligenceCard(info);
        }
    }

    /**
     * 判断两次点击是否超过限定时间，防抖
     *
     * @return true   两次点击的时间差大于限定时间，点击事件有效
     * false  两次点击的时间差小于等于限定时间，点击事件无效
     */
    private boolean checkClickInterval() {
        // The window is strict: a click 500 ms after the last accepted one is rejected, while one
        // at 501 ms is accepted. Rejected clicks leave lastClickTime unchanged, so rapid taps
        // cannot stretch the window.
        boolean shouldTrigger = System.currentTimeMillis() - lastClickTime > 500;
        if (shouldTrigger) {
            lastClickTime = System.currentTimeMillis();
        }
        return shouldTrigger;
    }

    @RxBus.Subscribe
    public void normalEvent(final CollectEvent event) {
        if (!isAdded()) {
            return;
        }

        if (event.getEventType() == 4182) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    updateCollectState(event.getUrl(), event.isCollect());
                }
            });
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Event type 4217 re-runs updateViewFillet, which here also rebinds every adapter item.
        if (event.getEventType() == 4217) {
            updateViewFillet();
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the first card whose redirect URL matches, editing the card object in place;
     * TextUtils.equals also treats two null URLs as a match.
     */
    private void updateCollectState(String url, boolean isCollect) {
        List<IntelligenceCardInfo> infos = adapter.getCards();
        for (IntelligenceCardInfo info : infos) {
            if (TextUtils.equals(info.getRedirectUrl(), url)) {
                info.setCollected(isCollect ? 1 : 0);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshLayout.d();
        refreshLayout.f();
    }

    /**
     * Both updates are posted so they run after layout, when measured sizes exist. The list gets
     * top padding equal to the top bar's height with clipToPadding off, so rows start below the
     * bar but can scroll under it; scrollBy(0, -height) then moves the list back toward the top.
     * Without a top bar the list part does nothing.
     */
    private void updateLayoutPadding() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (blurLayout == null) {
                    return;
                }
                int statusBarHeight = blurLayout.getMeasuredHeight();
                recyclerView.setClipToPadding(false);
                refreshLayout.setClipToPadding(false);
                // The bar height is converted from px to dp before being passed to the refresh
                // layout.
                refreshLayout.d(UnitUtils.px2dp(statusBarHeight));
                refreshLayout.e(0.0f);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), statusBarHeight,
                        recyclerView.getPaddingRight(), 0);
                // Side padding is copied from the list, with top and bottom set to 0, so the root
                // adds no vertical padding.
                rootView.setPadding(recyclerView.getPaddingLeft(), 0,
                        recyclerView.getPaddingRight(), 0);
                recyclerView.scrollBy(0, -statusBarHeight);
            }
        });

        blankView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                blankView.setClipToPadding(false);
                blankView.setPadding(blankView.getPaddingLeft(), 1, blankView.getPaddingRight(),
                        blankView.getPaddingBottom());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds all items for the new configuration; the span count chosen in initView stays as
        // it was.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
