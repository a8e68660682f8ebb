/*
 * Lets the user search for a place within the condition's city and returns the chosen LocationInfo
 * to the caller. onCreate requires a SceneConditionInfo in the intent, then creates the search and
 * reverse-geocoding helpers and the views. Text typed in the search box is debounced through a
 * weak-reference Handler and sent to LocationSearchHelper.searchCity. Its results come back
 * through onPoiResultsFound into the list adapter or an empty-state view. Tapping a result, or a
 * non-null location from the ReverseGeocoder listener, sets RESULT_OK with a "scene_location_info"
 * extra and finishes, while a header blurs in as the list scrolls.
 */
package com.vivo.vhome.scene.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ListViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.blank.VBlankView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.controller.LocationSearchHelper;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.scene.ReverseGeocoder;
import com.vivo.vhome.scene.ui.adapter.LocationSearchAdapter;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 类功能描述：智慧场景位置选择列表界面
 */

public class ScenePositionListActivity extends BaseActivity implements LocationSearchHelper.SearchResultCallback {


    private VSearchView2 mSearchView = null;
    private ListView mListView = null;
    private LocationSearchAdapter mAdapter = null;
    /**
     * Condition passed in by the caller; its city scopes every search and its position pre-fills
     * the search box. It is non-null once loadConditionFromIntent has succeeded in onCreate.
     */
    private SceneConditionInfo mConditionInfo = null;
    private VBlankView mBlankView;

    /**
     * Delivers debounced search messages; the handler is static and holds a weak reference, so
     * pending messages do not keep a finished activity reachable.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);
    /**
     * Last keyword passed to startSearch; onPoiResultsFound ignores results while it is empty.
     */
    private String mKeyword = "";
    private LocationSearchHelper mLocationSearcher;
    private ReverseGeocoder mLocationPicker = null;
    private VBlurLinearLayout mBlurGroup;

    private LocationInfo mSelectedLocation = null;


    /**
     * 根据任务栏显示状态调整列表底部边距
     */
    @Override
    protected void updateLayoutWithTaskBar() {
        // Runs only on foldable devices and only once the list exists, so a call made before
        // initViews does nothing; the taskbar state is read 50 ms later on the list's queue.
        if (mListView != null && DeviceUtils.isFoldableDevice()) {
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean show = ScreenUtils2.isTaskBarShown(ScenePositionListActivity.this);
                    VHomeLog.logInfo("ScenePositionListActivity", "taskbar: show = " + show);
                    // Bottom margin equals the taskbar height only when the taskbar is shown and
                    // gesture navigation is off; in every other case it is reset to 0, so a margin
                    // set earlier does not persist.
                    if (show && !ScreenUtils2.isGestureNavigation()) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
                        params.bottomMargin = ScreenUtils2.getTaskBarHeight(ScenePositionListActivity.this);
                        mListView.setLayoutParams(params);
                    } else {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
                        params.bottomMargin = 0;
                        mListView.setLayoutParams(params);
                    }
                }
            }, 50);
        }
    }


    private static class ActivityHandler extends Handler {
        private WeakReference<ScenePositionListActivity> mActivity;

        public ActivityHandler(ScenePositionListActivity activity) {
            super();
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScenePositionListActivity activity = mActivity.get();
            // Messages are dropped once the activity has been garbage collected or destroyed.
            if (activity != null && !activity.isDestroyed()) {
                activity.dispatchMessage(msg);
            }
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // Message 1001 carries the keyword as obj; a non-String obj is ignored.
            case 1001: {
                if (msg.obj instanceof String) {
                    startSearch((String) msg.obj);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a SceneConditionInfo the screen closes at once, before any helper or view is
        // created, which is why later code can dereference mConditionInfo.
        if (!loadConditionFromIntent()) {
            finish();
            return;
        }

        //界面加载
        initControllers();
        initViews();
        setupBlurFeature();
        updateLayoutWithTaskBar();
    }

    /**
     * Returns true only when the "scene_condition_info" extra is a SceneConditionInfo; a null
     * intent, an absent extra or another type yields false.
     */
    private boolean loadConditionFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable obj = IntentUtils2.getSerializableExtraSafe(intent, "scene_condition_info");
            if (obj instanceof SceneConditionInfo) {
                mConditionInfo = (SceneConditionInfo) obj;
                return true;
            }
        }
        return false;
    }

    private void initControllers() {
        // This activity is the SearchResultCallback, so search results arrive in
        // onPoiResultsFound.
        mLocationSearcher = new LocationSearchHelper(this);
        mLocationPicker = new ReverseGeocoder(new ReverseGeocoder.LocationListener() {
            @Override
            public void onLocated(LocationInfo location) {
                // A null location is ignored and the screen stays open; otherwise the location is
                // returned in the same way as an item click.
                if (location == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("scene_location_info", location);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.activity_scene_position_list);

        mSearchView = findViewById(R.id.search_view);
        mBlurGroup = findViewById(R.id.blur_group);
        // Raised above the list and padded by the status bar height so the search header draws
        // over scrolled content.
        mBlurGroup.bringToFront();
        mBlurGroup.setBlurAlpha(1F);
        mBlurGroup.setPadding(mBlurGroup.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mBlurGroup.getPaddingRight(), mBlurGroup.getPaddingBottom());
        super.setupBlurFeature();
        mSearchView.setFollowSystemFillet(true);
        mSearchView.setFollowSystemColor(true);
        mSearchView.setHorizontalPadding(24, 24);
        mSearchView.setSearchHint(getString(R.string.scene_location_hint));
        mSearchView.setSearchListener(new com.torviria.widget.search.VSearchView2.SearchListener(){
            @Override
            public void onTextChanged2(String keyword) {
                // Debounce: each text change cancels the pending 1001 message and schedules a new
                // one 100 ms later. Typing "par" and then "park" within 100 ms searches only
                // "park".
                mHandler.removeMessages(1001);
                Message msg = mHandler.obtainMessage(1001);
                msg.obj = keyword;
                mHandler.sendMessageDelayed(msg, 100L);
            }

            @Override
            public void onSearchIconClick() {
            }

            @Override
            public boolean onLongClick2() {
                return false;
            }

            @Override
            public void onSubmit() {
                // Submitting hides the keyboard and closes without calling setResult, so the
                // caller receives RESULT_CANCELED.
                InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                //关闭界面
                finish();
            }

            @Override
            public void onClear() {
            }
        });
        // The search field is expanded 400 ms after the views are built.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchView.expandSearch();
            }
        }, 400);
        mSearchView.getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key only hides the keyboard and consumes the action; searching
                // already happens as the text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                    return true;
                }
                return false;
            }
        });

        mListView = findViewById(R.id.listview);
        NestedScrollUtils.setupNestedScroll(this, mListView, true);
        mAdapter = new LocationSearchAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check and instanceof test ensure that only a tap on a LocationInfo
                // row returns a result.
                if (position >= 0 && position < mAdapter.getCount()) {
                    Object obj = mAdapter.getItem(position);
                    if (obj instanceof LocationInfo) {
                        mSelectedLocation = (LocationInfo) obj;
                        Intent intent = new Intent();
                        intent.putExtra("scene_location_info", mSelectedLocation);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        // Delayed 100 ms so that mBlurGroup has been measured. The list's top padding is set to
        // the header height and clipToPadding is turned off, so the first row starts below the
        // header while content still scrolls underneath it.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setPadding(mListView.getPaddingLeft(), mBlurGroup.getMeasuredHeight(),
                        mListView.getPaddingRight(), mListView.getPaddingBottom());
                mListView.setClipToPadding(false);
                com.torviria.core.blur.ScrollBlurListener scrollCallback = new com.torviria.core.blur.ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        VLogUtils.d("ScenePositionListActivity", "onScrollTopCalculated " + alpha);
                        // The alpha reported by ListViewScrollBlur sets both the blur alpha and
                        // the material alpha of the header.
                        mBlurGroup.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(mBlurGroup, alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                    }
                };
                ListViewScrollBlur scrollBlur = new ListViewScrollBlur();
                mListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        VLogUtils.d("ScenePositionListActivity", "onScrollChange " + scrollY);
                        // Each scroll change passes the list and header to ListViewScrollBlur,
                        // which reports the new alpha through onScrollTopCalculated.
                        scrollBlur.calculateScroll(mListView, mBlurGroup, null, scrollCallback);
                    }
                });
            }
        }, 100);

        // Pre-fills the search box with the condition's existing position, if it has one.
        if (!TextUtils.isEmpty(mConditionInfo.getPosition())) {
            mSearchView.getSearchEdit().setText(mConditionInfo.getPosition());
        }

        mBlankView = findViewById(R.id.blank_view);
    }

    /**
     * Showing the empty state starts the blank view's animation and hides the list; hiding it
     * stops the animation and makes the list visible again.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            BlankViewUtils.showBlankViewSimple(mBlankView, R.drawable.icon_search_no_content, getString(R.string.model_search_no_result), getString(R.string.search_no_content_lotties_path));
            mBlankView.startAnimation();
            mListView.setVisibility(View.GONE);
        } else {
            mBlankView.stopAnimation();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /* 开始城市搜索 */
    private void startSearch(String keyword) {
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug("ScenePositionListActivity", "[startSearch] city: " + mConditionInfo.getCity() + ", keyword: " + keyword);
        }
        // mKeyword is updated before branching, so results for an older keyword that arrive after
        // the box is cleared are dropped by onPoiResultsFound.
        mKeyword = keyword;
        // An empty keyword does not search; it clears the adapter and shows the empty state.
        if (!TextUtils.isEmpty(keyword)) {
            mLocationSearcher.searchCity(mConditionInfo.getCity(), keyword);
        } else {
            mAdapter.clear();
            showEmptyState(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending debounced searches are removed before the helpers are released, so no queued
        // message starts a search on a released LocationSearchHelper.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationSearcher != null) {
            mLocationSearcher.release();
        }
        if (mLocationPicker != null) {
            mLocationPicker.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPoiResultsFound(ArrayList<LocationInfo> locations) {
        // Results are applied only while a non-empty keyword is current; an empty result list
        // shows the empty state instead of the list.
        if (!TextUtils.isEmpty(mKeyword)) {
            mAdapter.setLocations(locations);
            mAdapter.setKeyword(mKeyword);
            showEmptyState(locations.size() <= 0);
        }
    }

    @Override
    public void scrollToTop() {
        if (mListView != null) {
            // Smoothly scrolls the list back to its first row and does nothing before the list
            // exists.
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    /**
     * No blur view is supplied to the base class; the header blur is driven by the
     * ListViewScrollBlur listener set up in initViews.
     */
    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getObservedView() {
        return null;
    }
}
