/*
 * Base for a paged list with pull-to-refresh and load-more that subclasses fill through
 * getRequestType, getTotalCount, getAdapter and onItemsLoaded. onCreate sets the layout;
 * initRecyclerView binds and checks the views and requests the first page, and only then is the
 * listener built that getOnRefreshLoadMoreListener hands out. Pulling calls loadFirstPage and
 * loading more calls loadNextPage; both pass responses to appendItems, which replaces or merges
 * them into items and adds a no-more footer once getTotalCount is reached. onLoadFinished and
 * finishRefresh then settle the refresh views, the blank or network page and onDataLoaded.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.vivo.vhome.R;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.ui.adapter3.HeaderFooterAdapter2;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.utils.BaseListResponseCallbacks;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.RefreshTimer;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新的列表基类
 */
@Deprecated
public abstract class BaseRefreshActivity<T> extends BaseActivity implements BaseListResponseCallbacks.ListResponseCallback {

    /**
     * 列表数据
     */
    protected final List<T> items = new ArrayList<>();

    /**
     * RecyclerView控件
     */
    protected RecyclerView recyclerView = null;

    /**
     * 起始页码
     */
    protected int pageIndex = 1;

    /**
     * 没有更多TextView
     */
    private TextView noMoreView = null;

    private VSmartRefreshLayout refreshLayout;
    protected ProgressLoadingLayout loadingLayout = null;

    private VBlankView blankView;
    private NestedScrollView nestedScrollView;
    private FrameLayout contentLayout;
    /**
     * The page last requested; set from pageIndex by loadFirstPage and raised or rolled back by
     * loadNextPage.
     */
    private int currentPage;
    /**
     * Null until initRefreshListener runs in onCreate, which is after the first page request has
     * already started.
     */
    private RefreshLoadMoreListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initRecyclerView();
        initRefreshListener();
        setupBlurFeature();
    }

    /**
     * 下拉刷新
     * 上拉加载从第2页开始
     */
    private void initRefreshListener() {
        refreshListener = new RefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no network the load-more is ended as a failure without a request, so
                // currentPage is unchanged.
                if (!NetworkUtils2.isNetworkConnected()) {
                    finishRefresh(false, NetworkUtils2.getNetworkErrorMessage(0));
                } else {
                    loadNextPage();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no network onLoadFinished shows the network page; the refresh time is
                // recorded only when a request is actually made.
                if (!NetworkUtils2.isNetworkConnected()) {
                    onLoadFinished(false, NetworkUtils2.getNetworkErrorMessage(0));
                } else {
                    RefreshTimer.recordRefreshTime();
                    loadFirstPage();
                }
            }
        };
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // A single-column grid by default; subclasses may return another manager, which
        // initRecyclerView requires to be non-null.
        return new GridLayoutManager(this, 1);
    }

    /**
     * Runs inside onCreate, so getAdapter must already return an adapter during super.onCreate,
     * before a subclass's own code after that call; a null manager or adapter throws a
     * RuntimeException.
     */
    protected void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setClipToPadding(false);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager == null) {
            throw new RuntimeException("the layoutManager is null");
        } else if (getAdapter() == null) {
            throw new RuntimeException("the adapter is null");
        }

        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                // Example: with a span count of 3, a footer position gets 3 and every other
                // position gets 1.
                @Override
                public int getSpanSize(int position) {
                    // 页脚占满整行
                    return getAdapter().getItemViewType(position) == 2000000 ?
                            ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        contentLayout = findViewById(R.id.content_layout);


        recyclerView.setAdapter(getAdapter());
        blankView = findViewById(R.id.blank_view);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setText(getString(R.string.loading));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.d(2);
        if (refreshLayout == null) {
            throw new RuntimeException("RefreshLayout is null");
        } else if (!(refreshLayout instanceof VSmartRefreshLayout)) {
            throw new RuntimeException("RefreshLayout must be instanceof NestedScrollRefreshLoadMoreLayout");
        }
        //第一次或者下拉刷新
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Each first-page load restarts from pageIndex, so a pull after page 3 loads page 1 again
        // with the default of 1.
        currentPage = pageIndex;
        refreshLayout.b(true);
        // 清理Adapter
        clearAdapterState();
        //重置并加载
        RequestHelper.queryRefresh(getRequestType(), this, new RequestHelper.ListCallback<T>() {
            @Override
            public void onListResponse(BaseListResponse<T> response) {
                // onLoadFinished runs on both outcomes and gets an error tip derived from the
                // response code.
                if (response.isSuccess()) {
                    // 获取数据成功
                    appendItems(response.getData(), true);
                }
                // 加载结束
                onLoadFinished(response.isSuccess(), NetworkUtils2.getNetworkErrorTip(response.getCode()));
            }
        }, currentPage , 10, null);
    }

    /**
     * currentPage is incremented before the request and rolled back on failure, so a retry
     * after a failed page 2 requests page 2 again.
     */
    private void loadNextPage() {
        //加载下一页数据
        final int page = ++currentPage;
        RequestHelper.queryRefresh(getRequestType(), this, new RequestHelper.ListCallback<T>() {
            @Override
            public void onListResponse(BaseListResponse<T> response) {
                if (response.isSuccess()) {
                    // 获取数据成功
                    appendItems(response.getData(), false);
                } else if (currentPage == page) {
                    // Rolled back only if no later load-more has raised the counter meanwhile.
                    // Example: page 3 fails while currentPage is still 3, so it goes back to 2; if
                    // another request has raised it to 4, it stays at 4.
                    currentPage--;
                }
                // 加载结束
                finishRefresh(response.isSuccess(), "");
            }
        }, page
                , 10
                , null);
    }

    /**
     * 加载数据
     * @param response
     */
    private void appendItems(final List<T> response, boolean reLoad) {
        // Checked before posting and again inside the runnable, because the activity can start
        // finishing in between.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // A null list leaves items untouched and skips onItemsLoaded.
                if (response == null) {
                    return;
                }
                // A first page replaces everything as delivered; later pages skip items already in
                // items, going by the element type's equals, so an item that shifted onto the next
                // page is not added twice.
                if (reLoad) {
                    items.clear();
                    for (int i = 0; i < response.size(); i++) {
                        onItemAdded(response.get(i));
                        items.add(response.get(i));
                    }
                } else {
                    for (T item : response) {
                        if (items.contains(item)) {
                            continue;
                        }
                        onItemAdded(item);
                        items.add(item);
                    }
                }
                //如果达到或超过，则不显示加载view
                if (items.size() >= getTotalCount()) {
                    refreshLayout.b(false);
                    if (getTotalCount() > 0) {
                        showNoMore();
                    }
                }
                // Receives the items field itself, so changes made by the subclass change this
                // list.
                onItemsLoaded(items);
            }
        });
    }

    /**
     * 显示没有更多文本
     */
    private void showNoMore() {
        if (getAdapter() != null) {
            //如果为控件为null则重设
            if (noMoreView == null) {
                // The footer view is built once and reused; clearAdapterState removes it at each
                // first-page load and this re-adds it.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                noMoreView = new TextView(mContext);
                noMoreView.setBackgroundResource(R.color.transparent);
                // Side padding is 12 dp; top and bottom come from the two getters in dp and are
                // converted to pixels.
                noMoreView.setPadding(ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(getNoMoreTopPadding()), ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(getNoMoreBottomPadding()));
                noMoreView.setText(R.string.load_no_more);
                noMoreView.setGravity(Gravity.CENTER);
                noMoreView.setSingleLine(true);
                noMoreView.setTextColor(getResources().getColor(R.color.load_no_more, null));
                // The dimension is already in pixels, so it is applied with the pixel unit to
                // avoid scaling it twice.
                noMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.sp_14_sp));
                noMoreView.setLayoutParams(layoutParams);
            }
            getAdapter().addFooter(noMoreView);
        }
    }

    /**
     * 清理Adapter数据
     */
    private void clearAdapterState() {
        if (getAdapter() != null) {
            // Removes every footer of the adapter, not only the no-more view.
            getAdapter().removeAllFooters();
        }
    }

    /**
     * 请求加载完成回调
     *
     * @param success  是否成功
     * @param errorMsg 错误信息
     */
    private void onLoadFinished(final boolean success, final String errorMsg) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The initial loader is hidden after the first result, whatever the outcome.
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                refreshLayout.d();
                // Decided by the current network state rather than by success: offline shows the
                // network page with a refresh button that calls loadFirstPage and hides the
                // refresh layout, and an empty errorMsg falls back to the default tip.
                if (!NetworkUtils2.isNetworkConnected()) {
                    String errorTips;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorTips = getString(R.string.network_error_tips);
                    } else {
                        errorTips = errorMsg;
                    }
                    BlankViewUtils.showNetworkButtonView(mContext,blankView, R.drawable.ic_network_error,errorTips, getString(R.string.error_network_lotties_path),
                            getResources().getString(R.string.setting_up_the_network),getResources().getString(R.string.refresh),new BlankViewUtils.RefreshCallback() {
                                @Override
                                public void clickRefresh() {
                                    loadFirstPage();
                                }
                            });
                    blankView.startAnimation();
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    // When online, an empty list shows the no-content page; otherwise its
                    // animation is stopped.
                    if (items.isEmpty()) {
                        BlankViewUtils.showBlankViewSimple(blankView,
                                R.drawable.icon_no_content,
                                getString(R.string.no_article),
                                getString(R.string.no_content_lotties_path));
                        blankView.startAnimation();
                    } else {
                        blankView.stopAnimation();
                    }
                }
                // Only failures reach the toast and onDataLoaded.
                if (!success) {
                    ToastUtils.showToast(BaseRefreshActivity.this, errorMsg);
                    onDataLoaded();
                }
            }
        });
    }

    /**
     * Ends a load-more attempt; unlike onLoadFinished it shows no toast and no blank or network
     * page, and only a failure calls onDataLoaded.
     */
    private void finishRefresh(final boolean success, final String errorMsg) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.f(false);
                }
                if (!success) {
                    onDataLoaded();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getCalcBlurView() {
        return refreshLayout;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollView;
    }

    @Override
    protected int getBlurBottomInterval() {
        // No bottom gap is kept for the blur.
        return 0;
    }

    @Override
    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        return refreshListener;
    }

    /**
     * An overriding layout must contain every view that initRecyclerView looks up by id.
     */
    protected int getLayoutResId() {
        return R.layout.activity_base_refresh;
    }

    /**
     * 添加item
     */
    protected void onItemAdded(T item) {

    }

    /**
     * item加载完毕
     * @param items list
     */
    protected abstract void onItemsLoaded(List<T> items);


    @Override
    public int applyScrollType() {
        return 4;
    }

    /**
     * 请求类型
     */
    protected abstract int getRequestType();

    /**
     * 获取总数
     */
    protected abstract int getTotalCount();

    /**
     * 获取Adapter
     */
    protected abstract HeaderFooterAdapter2 getAdapter();

    /**
     * 数据加载失败回调。
     */
    protected void onDataLoaded() {

    }

    /**
     * 没有更多处padding的高度
     */
    protected int getNoMoreTopPadding(){return 24;}
    /**
     * Bottom padding of the no-more footer in dp, converted in showNoMore.
     */
    protected int getNoMoreBottomPadding(){return 40;}
}
