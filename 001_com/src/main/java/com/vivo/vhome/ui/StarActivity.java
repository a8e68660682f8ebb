/*
 * Shows the account's collected cards in a paged, pull-to-refresh list and lets the user remove
 * cards from the collection, either one at a time or in a multi-select edit mode. loadCards
 * fetches page 0 and onLoadMore fetches later pages. Both pass results through updateCollectCards,
 * which merges them into the shared cards list, and then through the notify*Finish methods, which
 * end the refresh layout's animation and call refreshAdapter to redraw the list or show an empty
 * or error state. Edit mode rests on the editMode flag and on each card's checked state, which the
 * title bar, the bottom menu and requestCancelCollect all read. RxBus events keep the list in step
 * with collect changes and styling changes posted elsewhere.
 */
package com.vivo.vhome.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.torviria.widget.vlinearmenu.MenuItem2;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.CollectEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.StarCardInfo;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.share.ui.adapter.StarCardAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PopWindowUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hooks overridden at the end supply the base class with the refresh listener, the views used for
 * blur and the background colour.
 */
public class StarActivity extends BaseActivity {

    private RecyclerView recyclerView = null;

    private StarCardAdapter adapter = null;
    /**
     * List handed to the adapter at construction and again through setCards after each change;
     * loads, removals and check toggles all edit it, and the title count and menu state are
     * computed from it.
     */
    private ArrayList<StarCardInfo> cards = new ArrayList<>();
    private VBlankView blankView;
    private VSmartRefreshLayout refreshLayout;

    /**
     * Index of the last page requested; loadCards resets it to 0 and each load more pre-increments
     * it, so requests go 0, 1, 2 with pageSize items each.
     */
    private int page;
    private int pageSize = 10;
    /**
     * Set once a load more returns no items and cleared by resetPaging; while true, load more
     * sends no request and the layout finishes in its no-more-data state.
     */
    private boolean noMoreData = false;
    private RefreshLoadMoreListener refreshListener;

    /**
     * True while multi-select is active: long-press popups are suppressed, item taps only update
     * the title and menu, and back leaves edit mode instead of closing the screen.
     */
    private boolean editMode = false;
    private VLinearMenuView markupView;
    /**
     * Adapter position of the most recent long press, read later by the popup menu to know which
     * card to act on.
     */
    private int longPressPosition;
    /**
     * Makes the exposure report go out only for the first list result this screen receives.
     */
    private boolean dataReported = false;
    /**
     * Start time of the last pull to refresh, used to keep the refresh animation visible for a
     * minimum time; it stays 0 until the user pulls.
     */
    private long lastRefreshTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built so collect and styling events reach this screen;
        // onDestroy unregisters it.
        RxBus.getInstance().register(StarActivity.this);
        setContentView(R.layout.activity_star);
        // initViews also sends the first page request through loadCards; the refresh listener is
        // built right after and handed out through getOnRefreshLoadMoreListener.
        initViews();
        initRefreshListener();
        setupBlurFeature();
        updateViewFillet();
    }

    private void initRefreshListener() {
        refreshListener = new RefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Offline: end the load more as failed with the code-0 network message, without
                // sending a request or touching page.
                if (!NetworkUtils2.isNetworkConnected()) {
                    // 显示加载更多失败
                    notifyLoadMoreFinish(false, NetworkUtils2.getNetworkErrorMessage(0));
                    return;
                }
                // End of data already reached: finish successfully so notifyLoadMoreFinish takes
                // its noMoreData branch, and send no request.
                if (noMoreData) {
                    // 显示"没有更多内容"
                    notifyLoadMoreFinish(true, "");
                    return;
                }
                // The result arrives in a callback and is moved to the UI thread before cards or
                // views are touched. The page argument is pre-incremented, so right after
                // loadCards used page 0 the first load more asks for page 1.
                RequestHelper.queryCollectCard(new RequestHelper.ListCallback<StarCardInfo>() {
                    @Override
                    public void onListResponse(BaseListResponse<StarCardInfo> result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (VHomeLog.debugBuild) {
                                    VHomeLog.logDebug("StarActivity", "[parseCollectCards.onResponse] result: " + result);
                                }
                                // Any code other than 200 ends the load more as failed and shows
                                // the error view with a message chosen for that code.
                                if (result.getCode() != 200) {
                                    // 显示加载更多失败
                                    notifyLoadMoreFinish(false, NetworkUtils2.getNetworkErrorMessage(result.getCode()));
                                    return;
                                }
                                // false marks this as a load more, so an empty page sets
                                // noMoreData before the finish call below reads it.
                                updateCollectCards(result.getData(), false);
                                // 显示加载更多完成
                                notifyLoadMoreFinish(true, "");
                                updateEditMenu(false);
                            }
                        });
                    }
                }, AccountManager2.getInstance().getOpenId(),
                        AccountManager2.getInstance().getAccessToken(),
                        ++page, pageSize);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新时候更新数据
                if (!NetworkUtils2.isNetworkConnected()) {
                    // 显示刷新失败
                    notifyRefreshFinish(false, NetworkUtils2.getNetworkErrorMessage(0));
                    return;
                }
                // Record when the pull started so notifyRefreshFinish can hold the animation for
                // the minimum duration.
                lastRefreshTime = System.currentTimeMillis();
                // loadCards resets paging, so a pull restarts from page 0 and clears noMoreData.
                loadCards();
            }
        };
    }

    private void initViews() {
        mTitleView.setTitle(getString(R.string.collect));
        mTitleView.setRightButtonText(getString(R.string.cancel));
        // Left button toggles select all in edit mode and acts as back otherwise, the right button
        // leaves edit mode, and tapping the title scrolls the list to the top.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                toggleSelectAll();
            }

            @Override
            public void onRightClick() {
                cancelEditMode();
            }

            @Override
            public void onTitleClick() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setClipToPadding(false);
        adapter = new StarCardAdapter(this, cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        markupView = findViewById(R.id.markup_view);
        markupView.clearMenus();
        markupView.bringToFront();
        markupView.setShowPopItemIcon(true);
        // Remove-from-collection entry; updateMarkupMenu enables it through getListMenu().get(0)
        // only while some card is checked.
        MenuItem2 cancelCollect1 = new MenuItem2(VResUtils.getDrawable(this, R.drawable.ic_uncollect), getString(R.string.cancel_collect), 0);
        markupView.addMenuItem(cancelCollect1).addMenuItem(cancelCollect1);
        markupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int pos) {
                // Position 0 removes every checked card; afterwards the menu is reset to
                // unselected and made clickable again.
                if (pos == 0) {
                    cancelCollect();
                }
                markupView.setSeletedState(false);
                markupView.setClickable(true);
            }
        });
        markupView.setMode(3);
        markupView.rebuildMenu();
        markupView.setMaxItems(5);
        markupView.setLinearMenuType(0);
        markupView.setDimLayerEndColor(R.color.transparent);

        blankView = (VBlankView) findViewById(R.id.blank_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setClipToPadding(false);
        refreshLayout.d(2);
        refreshLayout.b(true);

        // A long press remembers the position for the popup and opens the popup only outside edit
        // mode.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, Object data) {
                longPressPosition = position;
                if (!editMode) {
                    showPopupWindow(v);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Ignores a position that no longer fits the list after it has shrunk.
                if (position < cards.size()) {
                    StarCardInfo starCardInfo = cards.get(position);
                    // In edit mode a tap only re-runs enterEditMode, which recomputes the title
                    // count and the menu state from the cards' checked flags.
                    if (editMode) {
                        //多选模式
                        enterEditMode();
                    } else if (starCardInfo != null && !TextUtils.isEmpty(starCardInfo.getRedirectUrl())) {
                        // Targets are tried in order: a hap-app URL wins regardless of type, then
                        // type 2 opens recipe details, and type 3 and every other type open the
                        // link page with different source codes. Cards without a redirect URL do
                        // nothing on tap.
                        if (ApiUrls.isHapAppUrl(starCardInfo.getRedirectUrl())) {
                            IntentUtils2.gotoBannerUri(StarActivity.this, Uri.parse(starCardInfo.getRedirectUrl()), null, null, "5");
                        } else if (starCardInfo.getType() == 2) {
                            //进入菜谱详情
                            RecipeBean recipeBean = new RecipeBean();
                            recipeBean.setContentUrl(starCardInfo.getRedirectUrl());
                            recipeBean.setRecipeName(starCardInfo.getTitle());
                            IntentUtils2.gotoRecipeDetail(mContext, recipeBean, false);
                            VHomeLog.logDebug("StarActivity", "[gotoRecipeDetails]");
                        } else if (starCardInfo.getType() == 3) {
                            // The card is marked collected and given its content id as card id
                            // before it is passed to the link page, the same preparation as the
                            // final branch.
                            starCardInfo.setCollected(1);
                            starCardInfo.setCardId(starCardInfo.getContentId());
                            IntentUtils2.gotoLinkPage(getApplicationContext(),
                                    starCardInfo, "6", false);

                            VHomeLog.logDebug("StarActivity", "goto mental article");
                        } else {
                            starCardInfo.setCollected(1);
                            starCardInfo.setCardId(starCardInfo.getContentId());
                            IntentUtils2.gotoLinkPage(getApplicationContext(),
                                    starCardInfo, "3", false);
                        }
                        // A click is reported for every card that was opened, whichever target was
                        // chosen.
                        DataReportHelper.reportCollectionPageClick(starCardInfo);
                    }
                }
            }
        });
        // The first page is requested as soon as the views exist.
        loadCards();
    }

    /**
     * Re-renders the title and bottom menu only after a full reload made while in edit mode, so
     * newly loaded cards count in the selection state; load more passes false and returns at once.
     */
    private void updateEditMenu(boolean isLoadData) {
        if (!isLoadData) {
            return;
        }
        if (!editMode) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateTitleView();
                updateMarkupMenu();
            }
        });
    }

    /**
     * Ends the refresh animation, holding it until at least MIN_REFRESH_DURATION has passed since
     * lastRefreshTime. For example, with a minimum of 500 ms and a response 200 ms after the pull,
     * the delay is 300 ms; a response after 800 ms, or a load made while lastRefreshTime is still
     * 0, gets no delay. Failure shows the error view and success redraws the list.
     */
    private void notifyRefreshFinish(boolean result, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                final long elapsedTime = System.currentTimeMillis() - lastRefreshTime;
                final long delayRunnableTime = elapsedTime < AppContextHolder.MIN_REFRESH_DURATION
                        ? AppContextHolder.MIN_REFRESH_DURATION - elapsedTime : 0;
                if (!result) {
                    VHomeLog.logInfo("StarActivity", "notifyRefreshFinish failed msg =" + msg);
                    refreshLayout.a((int) delayRunnableTime, false, true, false);
                    showErrorView(msg);
                    return;
                } else {
                    refreshLayout.a((int) delayRunnableTime, true, false, false);
                    refreshAdapter();
                }
            }
        });
    }

    /**
     * Finishes the load more on the UI thread in one of three states: failure shows the error
     * view, end of data leaves the list as it is, and a normal page redraws the adapter with the
     * merged cards. It reads noMoreData, so updateCollectCards must run first.
     */
    private void notifyLoadMoreFinish(boolean result, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                VHomeLog.logInfo("StarActivity", "notifyLoadMoreFinish " + result);
                if (!result) {
                    VHomeLog.logInfo("StarActivity", "notifyLoadMoreFinish failed msg =" + msg);
                    refreshLayout.b(0, false, false, true);
                    showErrorView(msg);
                    return;
                } else if (noMoreData) {
                    refreshLayout.b(0, true, true, true);
                } else {
                    refreshLayout.b(0, true, false, true);
                    refreshAdapter();
                }
            }
        });
    }


    /**
     * Replaces the list with a network error state. An empty message falls back to the generic
     * network tip, and the refresh button calls loadCards to start over from page 0.
     */
    private void showErrorView(String msg) {
        String errorText = TextUtils.isEmpty(msg) ? getString(R.string.network_error_tips) : msg;
        BlankViewUtils.showNetworkButtonView(mContext, blankView, R.drawable.ic_network_error, errorText, getString(R.string.error_network_lotties_path),
                getResources().getString(R.string.setting_up_the_network), getResources().getString(R.string.refresh), new BlankViewUtils.RefreshCallback() {
                    @Override
                    public void clickRefresh() {
                        loadCards();
                    }
                });
        blankView.startAnimation();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Full reload: resets paging and requests page 0. On a 200 response it merges the cards as a
     * refresh, finishes the refresh and updates the edit-mode views. Used at start, on a pull and
     * from the error view's refresh button.
     */
    private void loadCards() {
        resetPaging();
        RequestHelper.queryCollectCard(new RequestHelper.ListCallback<StarCardInfo>() {
            @Override
            public void onListResponse(BaseListResponse<StarCardInfo> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logDebug("StarActivity", "[loadCards.onResponse] result: " + result);
                        }
                        if (result.getCode() != 200) {
                            notifyRefreshFinish(false, NetworkUtils2.getNetworkErrorMessage(result.getCode()));
                            return;
                        }
                        updateCollectCards(result.getData(), true);
                        notifyRefreshFinish(true, "");
                        updateEditMenu(true);
                    }
                });
            }
        }, AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(),
                page, pageSize);
    }

    /**
     * Merges a page of results into cards, skipping any item the list already contains, as judged
     * by equals through List.contains. A refresh into an empty list copies the data in whole; a
     * refresh into existing cards, and every load more, appends only new items and keeps the old
     * ones. Example: cards [A, B] and data [B, C] give [A, B, C].
     */
    private void updateCollectCards(List<StarCardInfo> data, boolean isRefresh) {
        // An empty or null page ends paging only for load more; an empty refresh leaves cards as
        // they were, and the first result is still reported even when empty.
        if (data == null || data.size() == 0) {
            if (!isRefresh) {
                noMoreData = true;
            }
            reportCards(data);
            return;
        }
        VHomeLog.logInfo("StarActivity", "updateCollectCards listSize=" + data.size());
        VHomeLog.logInfo("StarActivity", "updateCollectCards titleview " + mTitleView.isEditMode());
        if (isRefresh) {
            if (!CollectionUtils.isCollectionEmpty(cards)) {
                for (StarCardInfo starCardInfo : data) {
                    if (cards.contains(starCardInfo)) {
                        VHomeLog.logInfo("StarActivity", "refresh mCards is contains");
                        continue;
                    }
                    cards.add(starCardInfo);
                }
            } else {
                cards.clear();
                cards.addAll(data);
            }
        } else {
            //加载更多
            for (StarCardInfo starCardInfo : data) {
                if (cards.contains(starCardInfo)) {
                    VHomeLog.logInfo("StarActivity", "loadmore mCards is contains");
                    continue;
                }
                cards.add(starCardInfo);
            }
        }
        // Reports the merged list, not just this page, for the one-time exposure event.
        reportCards(cards);
    }

    private void reportCards(List<StarCardInfo> data) {
        if (!dataReported) {
            dataReported = true;
            DataReportHelper.reportCollectionExposure(data);
        }
    }

    /**
     * Pushes cards to the adapter and switches between the list and the empty state; posted to the
     * UI thread because callers run on varying threads, and skipped once the activity is
     * finishing.
     */
    private void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                adapter.setCards(cards);
                int visible = CollectionUtils.isCollectionEmpty(cards) ? View.GONE: View.VISIBLE;
                recyclerView.setVisibility(visible);
                if (CollectionUtils.isCollectionEmpty(cards)) {
                    BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content, getString(R.string.no_data_collect), getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                } else {
                    blankView.stopAnimation();
                }
            }
        });
    }

    /**
     * Called before every full reload so load more can resume after an end-of-data page.
     */
    private void resetPaging() {
        page = 0;
        noMoreData = false;
    }

    /**
     * Turns on edit mode and recomputes the title and menu from the checked cards; item taps in
     * edit mode also call it to refresh those views.
     */
    private void enterEditMode() {
        editMode = true;
        updateTitleView();
        updateMarkupMenu();
        // 编辑模式下不可刷新
        refreshLayout.c(false);
    }

    /**
     * In edit mode this goes through onBackPressed, which clears all selections; otherwise it does
     * nothing.
     */
    private void cancelEditMode() {
        if (editMode) {
            onBackPressed();
        }
    }

    /**
     * In edit mode, enables the remove item only when at least one card is checked; outside edit
     * mode, plays the exit animation and hides the menu view when the animation ends.
     */
    private void updateMarkupMenu() {
        if (editMode) {
            boolean option = false;
            for (StarCardInfo starCardInfo : cards) {
                if (starCardInfo.isChecked()) {
                    option = true;
                    break;
                }
            }
            MenuItem2 unstarItem = markupView.getListMenu().get(0);
            unstarItem.setEnabled(option);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.funtouch_markupview_exit_anim);
            markupView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    markupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Gathers the ids of every checked card, reports the click for those cards, and sends one
     * removal request with finish false so that success leaves edit mode.
     */
    private void cancelCollect() {
        VHomeLog.logInfo("StarActivity", "cancelCollect");
        List<Integer> formIds = new ArrayList<>();
        List<StarCardInfo> optionList = new ArrayList<>();
        for (StarCardInfo starCardInfo : cards) {
            if (starCardInfo.isChecked()) {
                formIds.add(starCardInfo.getId());
                optionList.add(starCardInfo);
            }
        }
        DataReportHelper.reportCollectionBtnClick(optionList);
        requestCancelCollect(formIds, false);
    }

    /**
     * Removes the given ids from the collection on the server. finish true comes from the
     * single-card popup: the screen stays, the list is redrawn on success, and on failure or when
     * offline the card checked for the request is unchecked again. finish false comes from edit
     * mode: success leaves edit mode through onBackPressed, which also redraws the list.
     */
    private void requestCancelCollect(List<Integer> formIds, boolean finish) {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(StarActivity.this, R.string.network_error_tips);
            if (finish) {
                uncheckCards(formIds);
            }
            return;
        }
        RequestHelper.cancelCollects(formIds, new RequestHelper.DataCallback<Object>() {
            @Override
            public void onResponse(BaseDataResponse<Object> result) {
                if (result.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps only unchecked cards, so the cards checked for this request
                            // are dropped locally without a reload.
                            ArrayList<StarCardInfo> delList = new ArrayList<>();
                            for (StarCardInfo starCardInfo : cards) {
                                // 保留未选中的
                                if (!starCardInfo.isChecked()) {
                                    delList.add(starCardInfo);
                                }
                            }
                            cards.clear();
                            cards.addAll(delList);
                            ToastUtils.showToast(StarActivity.this, R.string.cancel_collect_success);
                            if (!finish) {
                                onBackPressed();
                            } else {
                                refreshAdapter();
                            }
                        }
                    });
                    // Event type 4182 is posted after a successful removal; this screen's own
                    // NormalEvent handler acts only on 4217.
                    RxBus.getInstance().post(new NormalEvent(4182));
                } else {
                    ToastUtils.showToast(StarActivity.this, R.string.cancel_collect_failed);
                    if (finish) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uncheckCards(formIds);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Clears the checked flag of cards whose ids were sent, used when a single-card removal does
     * not go through.
     */
    private void uncheckCards(List<Integer> formIds) {
        for (StarCardInfo starCardInfo : cards) {
            if (formIds.contains(starCardInfo.getId())) {
                starCardInfo.setChecked(false);
            }
        }
    }

    /**
     * If any card is unchecked, every card is checked; if all are checked, all are cleared.
     * Example: three cards with two checked become all checked, and a second press clears them.
     * With no cards nothing changes.
     */
    private void toggleSelectAll() {
        if (editMode) {
            if (cards != null) {
                boolean checkAll = false;
                for (StarCardInfo starCardInfo : cards) {
                    if (!starCardInfo.isChecked()) {
                        checkAll = true;
                        break;
                    }
                }
                for (StarCardInfo starCardInfo : cards) {
                    starCardInfo.setChecked(checkAll);
                }
                adapter.setCards(cards);
                updateTitleView();
                updateMarkupMenu();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * In edit mode the left button reads select all while any card is unchecked and unselect all
     * once every card is checked, including an empty list. The centre text shows the checked
     * count, so 2 of 5 checked shows 2.
     */
    private void updateTitleView() {
        if (isFinishing()) {
            return;
        }
        mTitleView.setEditMode(editMode);
        if (editMode) {
            boolean mustUnchecked = false;
            for (StarCardInfo starCardInfo : cards) {
                if (!starCardInfo.isChecked()) {
                    mustUnchecked = true;
                    break;
                }
            }
            mTitleView.setLeftButtonText(getString(mustUnchecked ? R.string.select_all : R.string.unselect_all));
            int selectedCount = 0;

            for (StarCardInfo starCardInfo : cards) {
                if (starCardInfo.isChecked()) {
                    selectedCount++;
                }
            }
            mTitleView.setCenterTitleText(getString(R.string.selected_count, selectedCount));
            mTitleView.showEditViews(true);
        } else {
            mTitleView.showEditViews(false);
        }
    }

    /**
     * Back first leaves edit mode: all checks are cleared, the adapter leaves check mode, and the
     * list, title and menu are redrawn, with the menu hiding through its exit animation. Only
     * outside edit mode does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            editMode = false;
            if (cards != null) {
                for (StarCardInfo starCardInfo : cards) {
                    starCardInfo.setChecked(false);
                }
                adapter.setCheckMode(editMode);
            }
            refreshAdapter();
            updateTitleView();
            updateMarkupMenu();
            // 退出编辑模式，设置可刷新
            refreshLayout.c(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles collect changes posted elsewhere: type 4182 removes the matching card on the UI
     * thread, skipped once the activity is finishing or destroyed.
     */
    @RxBus.Subscribe
    public void normalEvent(CollectEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getEventType() == 4182) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeCollectedCard(event);
                }
            });
        }
    }

    /**
     * Type 4217 reapplies the corner styling and redraws every row; other types are ignored.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (4217 == event.getEventType()) {
            updateViewFillet();
        }
    }

    /**
     * Also redraws the adapter so rows pick up the new styling; adapter is still null if this runs
     * before initViews.
     */
    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, balancing the registration in onCreate.
        RxBus.getInstance().unregister(StarActivity.this);
        super.onDestroy();
    }

    /**
     * Popup for a long-pressed card with two options: option 0 removes that one card with finish
     * true, and option 1 starts multi-select with the pressed card already checked.
     */
    public void showPopupWindow(View view) {
        PopWindowUtils.showListPopup(this, view,
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int option, long l) {
                if (option == 0) {
                    //单个取消收藏
                    VHomeLog.logInfo("StarActivity", "onCancelStar");
                    List<Integer> formIds = new ArrayList<>();
                    StarCardInfo starCardInfo = cards.get(longPressPosition);
                    // The card is checked so the success path, which drops checked cards, removes
                    // it, and uncheckCards can undo the check on failure.
                    starCardInfo.setChecked(true);
                    formIds.add(starCardInfo.getId());
                    List<StarCardInfo> optionList = new ArrayList<>(2);
                    optionList.add(starCardInfo);
                    DataReportHelper.reportCollectionBtnClick(optionList);
                    //finish 不退回，重新刷新
                    requestCancelCollect(formIds, true);
                } else if (option == 1) {
                    VHomeLog.logInfo("StarActivity", "onMulSelect " + longPressPosition);
                    //多选
                    if (!editMode) {
                        // Enters edit mode once: checks the pressed card if its position is still
                        // valid, switches the adapter to check mode and shows the bottom menu with
                        // its enter animation, after which enterEditMode updates the title and
                        // menu.
                        editMode = true;
                        if (longPressPosition < cards.size()) {
                            StarCardInfo starCardInfo = cards.get(longPressPosition);
                            starCardInfo.setChecked(true);
                        }
                        adapter.setCheckMode(editMode);
                        adapter.setCards(cards);
                        markupView.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(StarActivity.this, R.anim.funtouch_markupview_enter_anim);
                        markupView.startAnimation(animation);
                        enterEditMode();
                        updateMarkupMenu();
                    }
                }
            }
        }, new String[]{getString(R.string.cancel_collect), getString(R.string.mul_selected)});
    }

    /**
     * Only removals are handled: the first card whose redirect URL equals the event URL is
     * dropped. The loop breaks right after the removal because continuing a for-each over an
     * ArrayList after remove can throw ConcurrentModificationException. notifyRefreshFinish then
     * redraws the list or the empty state.
     */
    private void removeCollectedCard(CollectEvent event) {
        if (!event.isCollect()) {
            // 删除
            for (StarCardInfo starCardInfo : cards) {
                if (TextUtils.equals(starCardInfo.getRedirectUrl(), event.getUrl())) {
                    cards.remove(starCardInfo);
                    break;
                }
            }
            adapter.setCards(cards);
            notifyRefreshFinish(true, "");
        }
    }

    /**
     * Blur hooks for the base class: the refresh layout is measured, with the title height as the
     * top inset and no bottom inset.
     */
    @Override
    public View getCalcBlurView() {
        return refreshLayout;
    }

    @Override
    protected int getBlurTopInterval() {
        return mTitleView.getMeasuredHeight();
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    /**
     * The list serves as both the extended and the observed view.
     */
    @Override
    public View getExtendedView() {
        return recyclerView;
    }

    @Override
    public View getObservedView() {
        return recyclerView;
    }

    /**
     * Returns the listener built in initRefreshListener; it is null if requested before onCreate
     * reaches that call.
     */
    @Override
    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        return refreshListener;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    public int applyScrollType() {
        return 4;
    }
}
