/*
 * Runs the diet screen: a short list of recommended recipes with a filter badge, a banner carousel
 * and a list of suggestion cards, all loaded from the server and refreshed by pull-to-refresh or
 * by a filter change. Loading is chained. loadRecipes fills recipeRes from its parse callback, and
 * its response callback calls showRecipes and showLoadResult. On a non-filter load, showLoadResult
 * starts loadBanner, and showBanner in turn starts loadSuggest. Each show method posts to the UI
 * thread and checks isFinishing both before and inside the posted Runnable. showSuggest runs last
 * and decides the page-wide empty state from all three lists, while filter changes arrive over
 * RxBus and reload only the recipes.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.rx.event.RecipeFilterEvent;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.RecipeCardInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.server.response.RecipeRes;
import com.vivo.vhome.server.response.RecipeTagBean;
import com.vivo.vhome.ui.adapter3.RecipeAdapter;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.ui.widget.recyclerbanner.RecyclerViewBanner;
import com.vivo.vhome.ui.widget.recyclerbanner.VivoCommonBannerBase;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BaseListResponseCallbacks;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PointMarketUtils;
import com.vivo.vhome.utils.RefreshTimer;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DietManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DietManagerActivity";

    private TextView mSuggestTitleTv;
    private TextView mMoreTv;
    private ImageView mMoreIv;

    /**
     * Holds the banner cards currently shown, at most five as kept by showBanner. The click
     * listener indexes into it, and showSuggest reads it to decide the empty state.
     */
    private List<OperationCardInfo> operationCards = new ArrayList<>();

    private VBlankView blankView;
    private RecyclerViewBanner mRecyclerViewBanner;

    //推荐多列表
    private ArrayList<RecipeBean> recommendList = new ArrayList<>();
    private RecyclerView recommendRecycleView = null;
    private RecipeAdapter recommendAdapter = null;

    //干货多列表
    private List<RecipeCardInfo> suggestList = new ArrayList<>();
    private RecyclerView suggestRecycleView = null;
    private RecipeAdapter suggestAdapter = null;

    private TextView filterCountView;
    private LinearLayout moreParentLayout;
    private TextView mRecommendTitleTv;
    private View tipsView;
    private View emptyView;

    private View mFilterLayout;
    private LinearLayout recommendFocusLayout;
    private View recommendLayout;

    /**
     * Holds the last parsed recipe payload. It is written by the loadRecipes parse callback and
     * read by showRecipes on the UI thread, and a failed parse leaves the previous value in place.
     */
    private RecipeRes recipeRes;
    /**
     * Kept so that recipeFilterEvent can dismiss the sheet once a filter choice arrives.
     */
    private com.torviria.widget.sheet.BottomSheetDialog filterSheet = null;//筛选列表混合sheet
    /**
     * Replaced outright by the intent extra, by saveTagIds and by each filter event, so it can be
     * null after handleIntent or an event. handleIntent and recipeFilterEvent check for null
     * before counting it.
     */
    private List<Integer> filterIds = new ArrayList<>();//当前用户的筛选id

    /**
     * Marks the start of the current exposure span. It is set in onStart and again on each filter
     * tap, and onStop reports the milliseconds elapsed since it.
     */
    private long lastClickTime = 0;//记录进入时间
    private int dataType = 0;//饮食数据类型

    private boolean mIsFromPointMarket = false;
    private NestedScrollView scrollView;
    private ProgressLoadingLayout loadingLayout;
    private LinearLayout contentLayout;
    /**
     * Looks up the tapped card by its position in operationCards, so the index must fall within
     * the list that showBanner last passed to the banner.
     */
    VivoCommonBannerBase.BannerClickListener bannerItemClickListener = new VivoCommonBannerBase.BannerClickListener() {
        @Override
        public void onClick(int index) {
            OperationCardInfo bannerInfo = operationCards.get(index);
            if (bannerInfo == null) {
                return;
            }
            IntentUtils2.gotoBannerPage(DietManagerActivity.this, bannerInfo, mIsFromPointMarket);
        }
    };

    private VSmartRefreshLayout refreshLayout;
    private RefreshLoadMoreListener refreshListener;

    /**
     * The order of calls matters. RxBus is registered before any filter event can arrive, and
     * initViews starts the first tag and recipe requests. getOnRefreshLoadMoreListener returns
     * null until initRefreshListener has run. handleIntent runs last, and the adapters receive
     * mIsFromPointMarket again on every updateList call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_manager);
        RxBus.getInstance().register(this);
        initViews();
        initRefreshListener();
        setupBlurFeature();
        handleIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Elapsed realtime is monotonic, so the span reported in onStop is not affected by changes
        // to the wall clock.
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the time since the later of onStart and the last filter tap. For example,
        // onStart at 10000 ms and onStop at 25000 ms reports 15000.
        DataReportHelper.reportDietManagerExposure(SystemClock.elapsedRealtime() - lastClickTime);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The point-task listener is registered only when the intent marks the entry as coming
        // from the point market, and onDestroy unregisters it under the same flag.
        mIsFromPointMarket = PointMarketUtils.handleRsIntent(intent);
        VHomeLog.logErrorWithTag(TAG, "DietManagerActivity get mIsFromPointMarket = " + mIsFromPointMarket);
        if (mIsFromPointMarket) {
            VHomeLog.logInfo(TAG, "DietManagerActivity registerPointTaskListener");
            PointMarketUtils.registerPointTaskListener();
        }
        // The intent's id list replaces filterIds and sets the badge. A later successful loadTags
        // response overwrites both with the server's tag ids.
        filterIds = IntentUtils2.getIntegerArrayListExtraSafe(intent, "idList");
        updateFilterCount(filterIds != null ? filterIds.size() : 0);
    }

    /**
     * Looks up views, sets the titles and click handlers, wires two single-column recipe lists,
     * starts the first tag and recipe loads, and applies the login-based refresh state.
     */
    private void initViews() {
        mFilterLayout = findViewById(R.id.filter_ll);
        recommendLayout = findViewById(R.id.recommend_rl);
        mSuggestTitleTv = (TextView) findViewById(R.id.suggest_title_tv);
        mMoreTv = (TextView) findViewById(R.id.more_tv);
        mMoreIv = (ImageView) findViewById(R.id.more_iv);
        scrollView = findViewById(R.id.vsv_root);

        recommendFocusLayout = (LinearLayout) findViewById(R.id.recommend_focus_layout);
        moreParentLayout = (LinearLayout) findViewById(R.id.more_parent_layout);
        moreParentLayout.setContentDescription(getString(R.string.see_more_text));
        filterCountView = (TextView) findViewById(R.id.filter_tv);
        mRecommendTitleTv = (TextView) findViewById(R.id.recommend_title_tv);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setText(getString(R.string.loading));

        String recommendTitle = getResources().getString(R.string.diet_manager_recommend);
        String moreStr = getResources().getString(R.string.more);
        // Splits each title onto separate lines at every space, so "A B C" becomes "A\nB\nC". A
        // title without a space is not set here.
        if (!TextUtils.isEmpty(recommendTitle) && recommendTitle.contains(" ")) {
            recommendTitle = recommendTitle.replace(" ", "\n");
            mRecommendTitleTv.setText(recommendTitle);
        }
        if (!TextUtils.isEmpty(moreStr) && moreStr.contains(" ")) {
            moreStr = moreStr.replace(" ", "\n");
            mMoreTv.setText(moreStr);
        }
        recommendFocusLayout.setOnClickListener(this);
        tipsView = findViewById(R.id.tips_tv);
        emptyView = findViewById(R.id.empty_view);
        // The more row opens the full recipe list and reports click type 1, while the filter row
        // goes through onClick and reports click type 2.
        moreParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoDietRecipe(DietManagerActivity.this, mIsFromPointMarket);
                DataReportHelper.reportDietManagerClick(1);
            }
        });
        blankView = findViewById(R.id.blank_view);
        recommendRecycleView = (RecyclerView) findViewById(R.id.recommend_recyclerview);
        recommendAdapter = new RecipeAdapter(mIsFromPointMarket);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recommendRecycleView.setLayoutManager(gridLayoutManager);
        recommendRecycleView.setAdapter(recommendAdapter);

        mRecyclerViewBanner = findViewById(R.id.recycler_banner);
        suggestRecycleView = (RecyclerView) findViewById(R.id.suggest_recyclerview);
        suggestAdapter = new RecipeAdapter(mIsFromPointMarket);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 1);
        suggestRecycleView.setLayoutManager(gridLayoutManager2);
        suggestRecycleView.setAdapter(suggestAdapter);

        loadTags();
        loadRecipes(false);

        contentLayout = findViewById(R.id.content_layout);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.d(2);
        // Login state is read once here, during view setup.
        updateRefreshState();

        // talkback
        AccessibilityUtils.setRoleDescription(moreParentLayout, getString(R.string.talkback_button));
        AccessibilityUtils.setClickActionLabel(recommendFocusLayout, getString(R.string.talkback_filter_recipes));
        AccessibilityUtils.setClickActionLabel(moreParentLayout, getString(R.string.talkback_view_more_recipes));

    }

    /**
     * Pull-to-refresh reruns the first-load path: it loads the tags and does a non-filter recipe
     * load, which through showLoadResult also reloads the banner and the suggestions. Load-more
     * does nothing.
     */
    private void initRefreshListener() {
        refreshListener = new RefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, no request is sent. showLoadResult(false, 0, false) still ends the
                // refresh, shows the network blank view and the error toast for code 0, and starts
                // loadBanner.
                if (!NetworkUtils2.isNetworkConnected()) {
                    showLoadResult(false, 0, false);
                    return;
                }
                RefreshTimer.recordRefreshTime();
                loadTags();
                loadRecipes(false);

            }
        };
    }

    /**
     * Fetches the user's saved filter tags. A failed response leaves filterIds and the badge
     * unchanged, while a successful one replaces filterIds and sets the badge to the number of
     * tags.
     */
    private void loadTags() {
        RequestHelper.queryUserTags(new RequestHelper.ListCallback<RecipeTagBean>() {
            @Override
            public void onListResponse(final BaseListResponse<RecipeTagBean> response) {
                if (!response.isSuccess()) {
                    return;
                }
                saveTagIds(response.getData());
                // The badge is a view, so it is updated on the UI thread; saveTagIds has already
                // run inside the callback itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFilterCount(response.getData().size());
                    }
                });
            }
        });
    }

    /**
     * Rebuilds filterIds from the tag list in order. A null or empty list leaves it empty rather
     * than null.
     */
    private void saveTagIds(List<RecipeTagBean> tagList) {
        if (filterIds == null) {
            filterIds = new ArrayList<>();
        }
        filterIds.clear();
        if (CollectionUtils.isCollectionEmpty(tagList)) {
            return;
        }
        for (RecipeTagBean tag : tagList) {
            filterIds.add(tag.getTagId());
        }
    }

    /**
     * Requests recipes with type 88 and arguments 0 and 6. isReloadRecipes is true only for a
     * filter change; it lets showRecipes raise the filter toast and makes showLoadResult skip
     * reloading the banner and suggestions.
     */
    private void loadRecipes(final boolean isReloadRecipes) {
        RequestHelper.queryRefresh(88, new BaseListResponseCallbacks.ListResponseCallback<RecipeBean>() {
            @Override
            public BaseListResponse<RecipeBean> fetchList(String content) {
                BaseListResponse<RecipeBean> response = new BaseListResponse<>();
                BaseDataResponse<RecipeRes> baseResponse = null;
                try {
                    baseResponse = new Gson().fromJson(content, new com.google.gson.reflect.TypeToken<BaseDataResponse<RecipeRes>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    VHomeLog.logErrorWithTag(TAG, "parseJson, e " + e);
                }

                if (baseResponse != null) {
                    recipeRes = baseResponse.getData();
                    if (recipeRes != null) {
                        response.setData(recipeRes.getRecipes());
                    }
                    response.setCode(baseResponse.getCode());
                }
                return response;
            }
        }, new RequestHelper.ListCallback<RecipeBean>() {
            @Override
            public void onListResponse(BaseListResponse<RecipeBean> response) {
                // showRecipes runs only on success, but showLoadResult runs either way so that it
                // can hide the loading view and end the refresh.
                if (response.isSuccess()) {
                    showRecipes(isReloadRecipes);
                }
                showLoadResult(response.isSuccess(), response.getCode(), isReloadRecipes);
            }
        }, 0, 6, new HashMap<String, Object>() {});
    }

    /**
     * Shows up to six recommended recipes from recipeRes along with either the empty state or the
     * tips. isFinishing is checked again inside the Runnable because the activity can start
     * finishing after the Runnable is posted.
     */
    private void showRecipes(final boolean isReloadRecipes) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (recipeRes == null) {
                    return;
                }
                List<RecipeBean> list = recipeRes.getRecipes();
                // When getRecipes returns null, the previous recommendList is kept as it is.
                if (list != null) {
                    recommendList.clear();
                    // The bound i <= 5 keeps indices 0 to 5, so a payload of 9 recipes shows 6 and
                    // a payload of 4 shows all 4. Each kept item is tagged with item type 1 and
                    // source 1 before it is displayed.
                    for (int i = 0; i < list.size() && i <= 5; ++i) {
                        list.get(i).setItemType(1);
                        list.get(i).setFrom(1);
                        recommendList.add(list.get(i));
                    }

                }
                // The exposure code is 1 when the list has items and 2 when it is empty;
                // showLoadResult reports code 3 after a failed load.
                int failTip = !recommendList.isEmpty() ? 1 : 2;
                DataReportHelper.reportRecipeExposure(failTip, 1, recommendList);

                VHomeLog.logInfo(TAG, "mRecommendDataList size=" + recommendList.size());
                if (recommendAdapter != null) {
                    recommendAdapter.updateList(recommendList, mIsFromPointMarket);
                }
                // An empty list hides the more link and the tips and shows the inline empty view.
                // showSuggest makes the final decision on recommendLayout visibility.
                if (recommendList.isEmpty()) {
                    mMoreTv.setVisibility(View.GONE);
                    mMoreIv.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                    mMoreTv.setVisibility(View.VISIBLE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Tips show only when the payload's recommendation status is 0. On a filter
                    // reload, that same status also raises the diet_filter_empty toast.
                    setTipsVisible(recipeRes.getRecRecipesStatus() == 0);
                    if (isReloadRecipes && recipeRes.getRecRecipesStatus() == 0) {
                        ToastUtils.showToast(DietManagerActivity.this, R.string.diet_filter_empty);
                    }
                }

            }
        });
    }

    /**
     * Hides the badge with INVISIBLE rather than GONE, so it keeps its space when the count is
     * zero. The plural quantity is 2 for counts above 1 and 1 otherwise, with the count as the
     * format argument: 3 gives quantity 2, while 1 and 0 give quantity 1.
     */
    private void updateFilterCount(int count) {
        filterCountView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        filterCountView.setText("" + count);
        filterCountView.setContentDescription(getResources().getQuantityString(R.plurals.talkback_filter_num_condition, count > 1 ? 2 : 1, count));
    }

    private void setTipsVisible(boolean isRecommend) {
        tipsView.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests operation cards of type 3. The parse callback returns the Gson result, or null
     * after a syntax error.
     */
    public void loadBanner() {
        RequestHelper.queryOperationCardList(3, new BaseListResponseCallbacks.ListResponseCallback<OperationCardInfo>() {
            @Override
            public BaseListResponse<OperationCardInfo> fetchList(String content) {
                BaseListResponse<OperationCardInfo> response = null;
                try {
                    response = new Gson().fromJson(content, new TypeToken<BaseListResponse<OperationCardInfo>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    VHomeLog.logErrorWithTag(TAG, "baseResponse, e " + e);
                }

                return response;
            }
        }, new RequestHelper.ListCallback<OperationCardInfo>() {
            @Override
            public void onListResponse(final BaseListResponse<OperationCardInfo> response) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug(TAG, "[loadBanner.onResponse] result: " + response);
                }
                showBanner(response);
            }
        });
    }

    /**
     * Starts loadSuggest before checking this response, so the suggestions load whether or not the
     * banner did. On success it keeps at most five cards (indices 0 to 4) and tags each with
     * source 2. It shows the banner and the suggestion title only when at least one card is kept.
     */
    private void showBanner(final BaseListResponse<OperationCardInfo> response) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loadSuggest();
                if (!response.isSuccess()) {
                    mRecyclerViewBanner.setVisibility(View.GONE);
                    return;
                }
                operationCards.clear();
                for (int i = 0; i < response.getData().size() && i <= 4; ++i) {
                    response.getData().get(i).setFrom(2);
                    operationCards.add(response.getData().get(i));
                }
                mRecyclerViewBanner.setData(operationCards, bannerItemClickListener);
                mRecyclerViewBanner.setVisibility(operationCards.isEmpty() ? View.GONE : View.VISIBLE);
                mSuggestTitleTv.setVisibility(operationCards.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Requests operation cards of type 4, parsed as recipe cards. Like loadBanner, it returns the
     * Gson result, or null after a syntax error.
     */
    private void loadSuggest() {
        RequestHelper.queryOperationCardList(4, new BaseListResponseCallbacks.ListResponseCallback<RecipeCardInfo>() {
            @Override
            public BaseListResponse<RecipeCardInfo> fetchList(String content) {
                BaseListResponse<RecipeCardInfo> suggestResponse = null;
                try {
                    suggestResponse = new Gson().fromJson(content, new TypeToken<BaseListResponse<RecipeCardInfo>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    VHomeLog.logErrorWithTag(TAG, "baseResponse, e " + e);
                }
                return suggestResponse;
            }
        }, new RequestHelper.ListCallback<RecipeCardInfo>() {
            @Override
            public void onListResponse(final BaseListResponse<RecipeCardInfo> response) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug(TAG, "[loadSuggest.onResponse] result: " + response);
                }
                showSuggest(response);
            }
        });
    }

    /**
     * The last step of the load chain: it shows up to five suggestion cards, then settles the
     * page's empty state from all three lists.
     */
    private void showSuggest(final BaseListResponse<RecipeCardInfo> response) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (!response.isSuccess()) {
                    suggestRecycleView.setVisibility(View.GONE);
                    mSuggestTitleTv.setVisibility(View.GONE);
                    return;
                }
                suggestList.clear();
                // Keeps indices 0 to 4 and tags each card with source 3, so 7 cards give 5.
                for (int i = 0; i < response.getData().size() && i <= 4; ++i) {
                    suggestList.add(response.getData().get(i));
                    response.getData().get(i).setFrom(3);
                }
                if (suggestAdapter != null) {
                    suggestAdapter.updateList(suggestList, mIsFromPointMarket);
                }
                // The shared title stays visible while either the banner or the suggestions have
                // items.
                mSuggestTitleTv.setVisibility(suggestList.isEmpty() && operationCards.isEmpty() ? View.GONE : View.VISIBLE);
                suggestRecycleView.setVisibility(suggestList.isEmpty() ? View.GONE : View.VISIBLE);

                // The page switches to the blank view and hides the recommendation section only
                // when the recommendations, suggestions and banner are all empty. In that case the
                // inline empty view set by showRecipes is hidden too.
                boolean isHasNoContent = recommendList.isEmpty() && suggestList.isEmpty() && operationCards.isEmpty();
                if (isHasNoContent) {
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content, getString(R.string.no_article), getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                } else {
                    blankView.stopAnimation();
                }
                recommendLayout.setVisibility(isHasNoContent ? View.GONE : View.VISIBLE);
                if (isHasNoContent) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-play and its reporting run only while the activity is resumed; onPause turns
        // both off.
        setBannerPlaying(true);
    }

    private void setBannerPlaying(boolean playing) {
        if (mRecyclerViewBanner == null) {
            return;
        }
        mRecyclerViewBanner.setAutoPlaying(playing);
        mRecyclerViewBanner.setReport(playing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setBannerPlaying(false);
    }

    /**
     * Ends any load on the UI thread. It chains to loadBanner unless this was a filter reload,
     * hides the first-load spinner and finishes the pull-to-refresh. It then chooses between the
     * network blank view and the content by current connectivity, and on failure shows a toast for
     * errorCode and reports exposure code 3.
     */
    private void showLoadResult(final boolean isLoadSuccess, final int errorCode, final boolean isReloadRecipes) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (!isReloadRecipes) {
                    loadBanner();
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                RefreshTimer.finishRefreshWithDelay(refreshLayout);
                if (!NetworkUtils2.isNetworkConnected()) {
                    // The blank view's refresh button reruns loadRecipes(false), the full load
                    // path. The refresh layout stays hidden until a later load finds the network
                    // connected.
                    BlankViewUtils.showNetworkButtonView(mContext, blankView, R.drawable.ic_network_error,
                            NetworkUtils2.getNetworkErrorTip(0), getString(R.string.error_network_lotties_path),
                            getResources().getString(R.string.setting_up_the_network), getResources().getString(R.string.refresh), new BlankViewUtils.RefreshCallback() {
                                @Override
                                public void clickRefresh() {
                                    loadRecipes(false);
                                }
                            });
                    blankView.startAnimation();
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    blankView.stopAnimation();
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                if (!isLoadSuccess) {
                    ToastUtils.showToast(DietManagerActivity.this, NetworkUtils2.getNetworkErrorTip(errorCode));
                    DataReportHelper.reportRecipeExposure(3, 1, recommendList);
                }
            }
        });
    }

    /**
     * 根据当前登录状态更新刷新布局状态
     */
    private void updateRefreshState() {
        // Applies the login state to the refresh layout. It is called only from initViews, so a
        // later login change does not reach the layout through this method.
        if (refreshLayout != null) {
            boolean isLogin = AccountManager2.getInstance().isLoggedIn();
            refreshLayout.d();
            refreshLayout.c(isLogin);
            refreshLayout.d(isLogin);
        }
    }

    @Override
    public void onClick(View v) {
        // Restarts the exposure span and opens the filter sheet with the current tags, keeping the
        // sheet so that it can be dismissed later.
        if (v.getId() == R.id.recommend_focus_layout) {
            lastClickTime = SystemClock.elapsedRealtime();
            filterSheet = DialogHelper2.createRecipeFilterSheet(this, filterIds);
            DataReportHelper.reportDietManagerClick(2);
        }
    }

    /**
     * 筛选编辑的liststener事件
     *
     * @param event 事件
     */
    @RxBus.Subscribe
    public void recipeFilterEvent(RecipeFilterEvent event) {
        if (event == null) {
            return;
        }
        dataType = event.getDataType();
        // The event's list replaces filterIds outright and may be null, in which case the badge
        // shows 0.
        filterIds = event.getData();
        VHomeLog.logDebug(TAG, "[recipeFilterEvent] dataType=" + dataType + ", mRecommendDataList " + recommendList);
        updateFilterCount(filterIds != null ? filterIds.size() : 0);
        dismissSheet(filterSheet);
        // Reloads with isReloadRecipes set to true, so the banner and suggestions are not fetched
        // again and a recommendation status of 0 raises the diet_filter_empty toast.
        loadRecipes(true);
    }


    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        // Event type 4217 makes both lists rebind their current items without fetching anything.
        if (event.getEventType() == 4217) {
            if (null != suggestAdapter) {
                suggestAdapter.notifyDataSetChanged();
            }
            if (null != recommendAdapter) {
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 关闭sheet
     */
    private void dismissSheet(com.torviria.widget.sheet.BottomSheetDialog dialog) {
        // Accepts null and cancels the sheet only if it is still showing.
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VHomeLog.logVerbose(TAG, "[openLinkPage-onDestroy] time:");
        RxBus.getInstance().unregister(this);
        // Mirrors handleIntent: the point-task listener is unregistered only under the same flag
        // that registered it.
        if (mIsFromPointMarket) {
            VHomeLog.logInfo(TAG, "DietManagerActivity registerPointTaskListener");
            PointMarketUtils.unregisterPointTaskListener();
        }

    }

    @Override
    protected void setupBlurFeature() {
        scrollFirstView = findViewById(R.id.scroll_content_first_view);
        scrollLastView = findViewById(R.id.scroll_content_last_view);
        super.setupBlurFeature();
    }

    private View scrollFirstView;
    private View scrollLastView;

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    /**
     * The blur hooks return views found in initViews, which onCreate runs before setupBlurFeature.
     */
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
        return scrollView;
    }

    /**
     * Returns null until initRefreshListener has run in onCreate.
     */
    @Override
    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        return refreshListener;
    }

    @Override
    public int applyScrollType() {
        return 4;
    }
}
