/*
 * Lets the user type a city name, asks the server for matching cities and returns the tapped one
 * to the caller. Each text change cancels running calls whose URL equals either of two ApiUrls
 * entries, then calls doSearch. doSearch reads the box into mSearchText, captures it as the key
 * and sends the query. The callback drops any reply whose key no longer equals mSearchText, fills
 * mCityList and passes it to the adapter and updateList on the UI thread. A tapped item ends the
 * activity with result code 10009 and the chosen CitySearchInfo under "city_info".
 */
package com.vivo.vhome.scene.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastScrollView;
import okhttp3.Call;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.db.CitySearchInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.CitySearchResponse;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.adapter3.CitySearchAdapter;
import com.vivo.vhome.ui.widget.CommonLoadingLayout;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class CitySearchActivity extends BasePermissionActivity {
    private static final String TAG = "CitySearchActivity";

    private VSearchView2 mSearchView;
    private RecyclerView mRecyclerView;
    private VFastScrollView mScrollView;
    private VBlankView mVBlankView;
    private LinearLayoutManager mLayoutManager;
    private CitySearchAdapter mCityListAdapter;
    private RelativeLayout mContentLayout;
    private CommonLoadingLayout mLoadingLayout;
    private String mSearchText;
    private ArrayList<CitySearchInfo> mCityList = new ArrayList<>();
    /**
     * Time in milliseconds of the last accepted item click. Starting at 0 lets the first click
     * pass, because the current time minus 0 is far above CLICK_INTERVAL.
     */
    private long mClickTime = 0;

    /** 两次点击的最小间隔（毫秒），间隔内视为频繁点击 */
    private static final long CLICK_INTERVAL = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        // setupViews runs first, so mContentLayout and mScrollView, which getExtendedView and
        // getObservedView return, are set before the blur setup.
        setupViews();
        setupBlurFeature();
        mTitleView.setVToolbarBlureAlpha(0);
    }

    private void setupViews() {
        mVBlankView = findViewById(R.id.blank_view);
        mScrollView = findViewById(R.id.scrollview);
        mContentLayout = findViewById(R.id.content_layout);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);
        // The blank view gets its no-result icon, text and animation path once here; later code
        // only starts or stops its animation.
        BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_search_no_content, getString(R.string.model_search_no_result),
                getString(R.string.search_no_content_lotties_path));
        mLoadingLayout = findViewById(R.id.loading_layout);
        mLoadingLayout.setLoadingText(this.getResources().getString(R.string.searching));
        mTitleView.setTitle(this.getResources().getString(R.string.scene_city_search));
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // Back from the title bar also returns 10009, but with no intent, so the caller
                // gets no "city_info" extra.
                setResult(10009);
                onBackPressed();
            }
        });
        // 初始化搜索框View
        initCitySearchView();
        // 初始化相关词View，初始化搜索结果View
        initRelateWordsAndSearchResultView();
    }

    private void initCitySearchView() {
        mSearchView = findViewById(R.id.search_view);
        mSearchView.setFollowSystemFillet(true);
        mSearchView.setFollowSystemColor(true);
        mSearchView.setSearchHint(getString(R.string.city_search_hint));
        mSearchView.setBlurEnable(false);
        mSearchView.setHorizontalPadding(24, 0);

        // Every text change runs a full search, so the query follows each edit rather than waiting
        // for submit.
        mSearchView.setSearchListener(new com.torviria.widget.search.VSearchView2.SearchListener() {
            @Override
            public void onTextChanged2(String s) {
                VHomeLog.logDebug("CitySearchActivity", "[onEditTextChange] " + s);
                mSearchText = s;
                // 取消无用的请求
                cancelUnnecessaryRequest();
                // 不论相关词还是热搜，只要内容为空便重置视图
                VHomeLog.logVerbose(TAG, "[onEditTextChange]:city search words is null, and view should be updated");
                // An empty box is handled inside doSearch: the list is cleared and no request is
                // sent.
                doSearch();
                // Hides the loading layout that doSearch's showLoadingView(true) may have just
                // shown, so searches started by typing don't keep the spinner visible.
                mLoadingLayout.setVisibility(View.GONE);
            }

            // Only cancels running calls; views and adapter data are left as they are.
            @Override
            public void onClear() {
                // 取消无用的请求
                cancelUnnecessaryRequest();
            }

            @Override
            public void onSearchIconClick() {
                // do nothing
            }

            @Override
            public boolean onLongClick2() {
                return false;
            }

            @Override
            public void onSubmit() {
                // do nothing
            }
        });

        // 搜索框输入法回车键
        mSearchView.getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRelateWordsAndSearchResultView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off on the list; the page scrolls through mScrollView, which
        // setupViews wires up with NestedScrollUtils.
        mRecyclerView.setNestedScrollingEnabled(false);

        // 设置相关词适配器,LayoutManager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is created here but only attached to the RecyclerView when a non-empty
        // result arrives in doSearch.
        mCityListAdapter = new CitySearchAdapter();

        // 点击城市项后返回所选城市
        mCityListAdapter.setOnItemClickListener(new CitySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!canClick()) {
                    return;
                }
                VHomeLog.logVerbose(TAG, "one item of keywords is clicked");
                InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                Intent intent = new Intent();
                // position indexes mCityList, the same list doSearch passed to the adapter, so the
                // adapter's positions line up with it.
                intent.putExtra("city_info", mCityList.get(position));
                setResult(10009, intent);
                finish();
            }
        });
    }

    /**
     * 如果当前时间和上次点击事件时间大于阈值，则可以点击，否则为频繁点击
     * @return boolean 是否可以点击
     */
    private boolean canClick() {
        // Example: if the last accepted click was at 1000 ms, a click at 1400 gives 400, which is
        // not above 500, so it is rejected and mClickTime stays 1000. A click at 1501 gives 501,
        // so it is accepted and mClickTime moves to 1501.
        boolean canClick = System.currentTimeMillis() - mClickTime > CLICK_INTERVAL;
        if (canClick) {
            mClickTime = System.currentTimeMillis();
        } else {
            VHomeLog.logDebug("CitySearchActivity", "click too frequently");
        }
        return canClick;
    }

    private void showLoadingView(final boolean show) {
        // Posting through runOnUiThread lets the network callback call this. Showing hides the
        // list and stops the blank animation; hiding only touches the loading layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // activity销毁时不显示view
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (show) {
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mVBlankView.stopAnimation();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showNoContentView(final boolean show) {
        // Showing starts the blank animation and hides both the loading layout and the list;
        // hiding only stops the animation and leaves the other views alone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // activity销毁时不显示view
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (show) {
                    mVBlankView.startAnimation();
                    mLoadingLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mVBlankView.stopAnimation();
                }
            }
        });
    }

    /**
     * 输入法搜索键触发搜索，内容全为空格时提示并清空输入框
     */
    private void onSearchClick() {
        // Blank text also counts as all spaces: "" and "   " both trim to "", so the box is
        // cleared and a toast is shown instead of searching. Null passes through to doSearch,
        // which rereads the box.
        if (isContainAllSpace(mSearchText)) {
            ToastUtils.showToast(this, R.string.store_search_hint);
            return;
        }

        doSearch();
        InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
    }

    private void doSearch() {
        cancelUnnecessaryRequest();
        showLoadingView(true);
        // mSearchText is reread from the edit field, so the request always uses what the box shows
        // now, not the last listener value.
        mSearchText = mSearchView.getSearchEdit().getText().toString();
        // searchKey is captured so the callback can tell whether the box changed while the request
        // was in flight.
        String searchKey = mSearchText;
        if (TextUtils.isEmpty(searchKey)) {
            VHomeLog.logVerbose(TAG, "[doSearch]: search words is null, and view should be updated");
            mRecyclerView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mCityListAdapter.updateList((List<CitySearchInfo>) null);
            return;
        }
        VHomeLog.logVerbose(TAG, "start query store search");
        RequestHelper.queryCitySearch(mSearchText, new RequestHelper.ResultCallback2() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Object object) {
                CitySearchResponse resp = (CitySearchResponse) object;
                // Example: a query for "be" is in flight and the user types "bei". mSearchText
                // becomes "bei", so the late reply for "be" is dropped.
                if (!TextUtils.equals(searchKey, mSearchText)) {
                    VHomeLog.logVerbose(TAG, "[queryCitySearch()]:Multiple click!");
                    return;
                }
                showLoadingView(false);
                if (resp == null || !resp.isSuccess()) {
                    showNoContentView(true);
                    // On failure, updateList runs only when no earlier results are held, so the
                    // adapter keeps the keyword of the results it still has.
                    if (mCityList == null || mCityList.isEmpty()) {
                        updateList(mSearchText, null);
                        VHomeLog.logVerbose(TAG, "[queryCitySearch()]:reset the whole view");
                    }
                    VHomeLog.logVerbose(TAG, "[queryCitySearch()]:response is null or request failed");
                    return;
                }
                // mCityList is replaced before the size check, so an empty reply leaves it empty
                // and later item clicks index a fresh list.
                mCityList = new ArrayList<>();
                List<CitySearchInfo> list = resp.getData();
                if (list.size() <= 0) {
                    VHomeLog.logVerbose(TAG, "[queryCitySearch()]:list is empty");
                    updateList(mSearchText, null);
                    return;
                }

                for (CitySearchInfo city : list) {
                    // Every returned item is stamped with item type 23 before it reaches the
                    // adapter.
                    city.setItemType(23);
                    mCityList.add(city);
                }
                // The activity is checked here and again inside the posted task, because it can
                // finish between posting the task and running it.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // activity销毁时不显示view
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Attaching the adapter on each result also covers the first result, since
                        // setupViews never attaches it.
                        mRecyclerView.setAdapter(mCityListAdapter);
                        mCityListAdapter.updateList(mCityList);
                        // searchKey is passed, not mSearchText, so updateList drops the update if
                        // the box changed after this reply was accepted.
                        updateList(searchKey, mCityList);
                    }
                });
            }
        });
    }

    /**
     * 更新列表视图
     *
     * @param searchKey 本次列表数据对应搜索词
     * @param list 列表数据
     */
    private void updateList(final String searchKey, final List<CitySearchInfo> list) {
        VHomeLog.logVerbose(TAG, "update goods list");
        // activity销毁时不显示view
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The key check runs on the UI thread right before views change, which is the last point
        // where a newer search can make this update stale.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // activity销毁时不显示view
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!TextUtils.equals(searchKey, mSearchText)) {
                    VHomeLog.logDebug(TAG, "updateList search result not consistent searchKey " + searchKey + ", mSearchText " + mSearchText);
                    return;
                }

                mLoadingLayout.setVisibility(View.GONE);
                // 设置搜索关键词
                mCityListAdapter.setKeyword(mSearchText);
                // A null or empty list shows the blank view and hides the list; otherwise the list
                // is shown and the blank animation is stopped.
                if (CollectionUtils.isCollectionEmpty(list)) {
                    mVBlankView.startAnimation();
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mVBlankView.stopAnimation();
                }
            }
        });
    }

    private void cancelUnnecessaryRequest() {
        // Cancels in-flight requests whose URL string exactly equals ApiUrls.getApiUrl(128) or
        // ApiUrls.getApiUrl(98). Any other request is left running.
        VHomeLog.logVerbose("CitySearchActivity", "cancel unnecessary request");
        // runningCalls returns only calls the dispatcher is executing; calls still waiting in its
        // queue are not returned and so are not cancelled.
        List<Call> calls = RequestHelper.getClient().dispatcher().runningCalls();
        for (Call call : calls) {
            if (call.request().url().toString().equals(ApiUrls.getApiUrl(128))) {
                VHomeLog.logVerbose("CitySearchActivity", "cancel unnecessary store search");
                call.cancel();
            } else if (call.request().url().toString().equals(ApiUrls.getApiUrl(98))) {
                VHomeLog.logVerbose("CitySearchActivity", "cancel unnecessary hot search");
                call.cancel();
            }
        }
    }

    private boolean isContainAllSpace(String searchText) {
        // searchText.trim() drops leading and trailing whitespace; clearing the box here runs
        // before onSearchClick shows its toast.
        if (searchText != null && searchText.trim().equals("")) {
            VHomeLog.logVerbose(TAG, "[isContainAllSpace]: contain all space");
            mSearchView.getSearchEdit().setText("");
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        VHomeLog.logVerbose(TAG, "[onStop]: cache data in need");
        super.onStop();
    }

    @Override
    public View getExtendedView() {
        return mContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }
}
