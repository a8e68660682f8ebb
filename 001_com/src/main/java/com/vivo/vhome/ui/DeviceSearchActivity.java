/*
 * Runs a device-model search screen. While the search box is empty it lists devices from the local
 * search history. As the user types, it filters locally stored devices by name or by
 * server-provided tags, ranks them and shows them 50 at a time. Database and filtering work runs
 * on HeavyWorkerThread, and each result is handed back with runOnUiThread, where the views and the
 * shared lists (mAllDeviceList, mCurDeviceList, mDeviceHistoryList) are updated. The flag
 * mIsHistory records which list the adapter currently shows and decides what a click does: bump a
 * history entry or record a new one, then start device configuration through
 * DeviceConfigNetworkPresenter. onCreate also refreshes the local tag table from the server in the
 * background.
 */
package com.vivo.vhome.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.DeviceSearchHistory;
import com.vivo.vhome.db.DeviceTag;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.DeviceTagInfos;
import com.vivo.vhome.server.response.DeviceTagResponse;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.adapter3.SearchDeviceAdapter;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DeviceSearchActivity extends BasePermissionActivity {
    private static final String TAG = "DeviceSearchActivity";
    /**
     * Tag data version sent to the server when none has been stored yet under "dataVersion".
     */
    private static final int DEFAULT_DATA_VERSION_CODE = 1;
    private VSearchView2 mSearchView = null;
    private RecyclerView mRecyclerView = null;
    private SearchDeviceAdapter mAdapter = null;
    /**
     * Current text of the search box, set on each text change; the comparator, the paging listener
     * and the stale-result check in updateSearchResultList all read it.
     */
    private String mSearchKey = "";
    // 搜索历史列表
    private ArrayList<DeviceInfo> mDeviceHistoryList = new ArrayList<>();
    /**
     * Entry source from the "rs" intent extra, kept at 2 when absent; the value 8 switches a click
     * to the NFC configuration call.
     */
    private int mRs = 2;
    private boolean mIsFromPointMarket = false;
    private String mManufacturerId = "";
    /**
     * Read as a long with a -1 default; only a value above 0 narrows the manufacturer query to one
     * class.
     */
    private long mClassId;
    /**
     * Intent list title; when it is empty the search is reported as a plain search.
     */
    private String mTitle = "";
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout mRootLayout;
    private VBlankView mVBlankView;
    private TextView mSearchHistoryText;
    private ImageView mClearButton;
    private Dialog mDialog;
    private View mSearchHistoryLayout;
    /**
     * True while the adapter holds history entries rather than search results; it is read on the
     * worker thread when an item is clicked.
     */
    private boolean mIsHistory;
    /**
     * Tag rows loaded from the database on the first search that finds this list empty, then
     * matched by matchDeviceByTag.
     */
    private List<DeviceTag> mDeviceTagList;
    /**
     * One column, so the GridLayoutManager lays items out as a plain list.
     */
    private static final int SPAN_COUNT = 1;
    private LotteryTaskBean mLotteryTaskBean;
    private boolean mSupportSmartWidget;
    private boolean mSupportKeyguardWidget;
    // 设备列表全量数据
    private ArrayList<DeviceInfo> mAllDeviceList;
    // 当前显示数据
    private ArrayList<DeviceInfo> mCurDeviceList = new ArrayList<>();
    /**
     * Number of pages already appended to mCurDeviceList; reset to 0 for each new search.
     */
    private int mPageNo = 0;
    // 每页数据限制50
    private final int PAGE_LIMIT = 50;
    private LinearLayout mContentLayout;
    private VSmartRefreshLayout mRefreshLayout;
    private NestedScrollView mScrollview;
    private VBlurLinearLayout mBlurGroup;
    private RefreshLoadMoreListener mOnRefreshLoadMoreListener;
    /**
     * Total pages of mAllDeviceList for the current key, set in search() and compared with mPageNo
     * when more is loaded.
     */
    private int mAllPage;
    private DeviceConfigNetworkPresenter mPresenter;
    // 设备类型id
    private int mSelectClassId;
    // 适配算法Comparator
    private Comparator<DeviceInfo> mComparable = new Comparator<DeviceInfo>() {
        @Override
        public int compare(DeviceInfo o1, DeviceInfo o2) {
            return compareDevices(o1, o2);
        }

        // Ranks by three keys in turn: a tag match on mSearchKey, then whether the display name
        // contains the key, then whether the English name does. The display name is the custom
        // product name, or the manufacturer short name plus class name when that is empty.
        // Matching here is case-sensitive. Returning 0 on a full tie lets the stable List.sort
        // keep the query order. Example: for key "lamp", if A has the tag "lamp" and B only has
        // "lamp" in its name, A sorts before B.
        public int compareDevices(DeviceInfo o1, DeviceInfo o2) {
            String name1 = o1.getCustomProductName().isEmpty() ? o1.getManufacturerShortName() + o1.getClassName() : o1.getCustomProductName();
            String name2 = o2.getCustomProductName().isEmpty() ? o2.getManufacturerShortName() + o2.getClassName() : o2.getCustomProductName();
            String nameEn1 = o1.getNameEn();
            String nameEn2 = o2.getNameEn();

            boolean o1MatchTag = matchDeviceByTag(o1, mSearchKey);
            boolean o2MatchTag = matchDeviceByTag(o2, mSearchKey);

            if (o1MatchTag && !o2MatchTag) {
                return -1; // o1排在前面
            } else if (!o1MatchTag && o2MatchTag) {
                return 1; // o2排在前面
            } else {
                boolean o1ContainsKey = name1.contains(mSearchKey);
                boolean o2ContainsKey = name2.contains(mSearchKey);

                if (o1ContainsKey && !o2ContainsKey) {
                    return -1; // o1排在前面
                } else if (!o1ContainsKey && o2ContainsKey) {
                    return 1; // o2排在前面
                } else {
                    boolean o1EnContainsKey = nameEn1.contains(mSearchKey);
                    boolean o2EnContainsKey = nameEn2.contains(mSearchKey);
                    if (o1EnContainsKey && !o2EnContainsKey) {
                        return -1; // o1排在前面
                    } else if (!o1EnContainsKey && o2EnContainsKey) {
                        return 1; // o2排在前面
                    } else {
                        // 如果两个项的名称都包含搜索关键字，或者都不包含，则保持原来的顺序
                        return 0;
                    }
                }
            }
        }
    };

    @Override
    protected void updateLayoutWithTaskBar() {
        // Only on foldable devices, and only after setupViews has found mRootLayout; the margin is
        // set in a task posted 50 ms later.
        if (mRootLayout != null && DeviceUtils.isFoldableDevice()) {
            mRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isShown = ScreenUtils2.isTaskBarShown(DeviceSearchActivity.this);
                    VHomeLog.verbose(TAG, "taskbar: show = " + isShown);
                    // The cast needs the root's parent to be a FrameLayout. The bottom margin
                    // equals the taskbar height only when the taskbar shows and navigation isn't
                    // by gesture; otherwise it goes back to 0.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
                    if (isShown && !ScreenUtils2.isGestureNavigation()) {
                        layoutParams.bottomMargin = ScreenUtils2.getTaskBarHeight(DeviceSearchActivity.this);
                    } else {
                        layoutParams.bottomMargin = 0;
                    }
                    mRootLayout.setLayoutParams(layoutParams);
                }
            }, 50);
        }
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: the tag request starts first, and init reads the intent before the
        // presenter is built. setupViews must find the views before history is shown, before the
        // blur hooks that return those views, and before the taskbar layout that needs
        // mRootLayout.
        queryTag();
        init();
        setupViews();
        showDeviceSearchHistory();
        setupBlurFeature();
        updateLayoutWithTaskBar();

    }

    @Override
    protected void setupBlurFeature() {
        super.setupBlurFeature();
        initBlurFeature();
    }

    private void initBlurFeature() {
        // Paging when the list reaches the bottom: while mPageNo differs from mAllPage, the next
        // page is appended for the current key; once they are equal nothing is added. The two
        // branches differ only in the third argument given to the refresh layout.
        mOnRefreshLoadMoreListener = new RefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mPageNo != mAllPage) {
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        updateSearchResultList(mSearchKey);
                    }
                    mRefreshLayout.b(0, true, false, true);
                } else {
                    mRefreshLayout.b(0, true, true, true);
                }


            }

            // Left empty; pull-to-refresh is turned off in setupViews.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        };



    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and empties the lists and the adapter, then drops any pending
        // posts on mHandler.
        if (mPresenter != null) {
            mPresenter.release2();
        }
        if (mDeviceHistoryList != null) {
            mDeviceHistoryList.clear();
        }
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        if (mDeviceTagList != null) {
            mDeviceTagList.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
        InputMethodUtils.clearInputMethodLeak(this);
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View getCalcBlurView() {
        return mRefreshLayout;
    }

    @Override
    public View getExtendedView() {
        return mContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollview;
    }

    @Override
    protected int getBlurTopInterval() {
        // The measured height is 0 until the header has been laid out.
        return mBlurGroup.getMeasuredHeight();
    }

    @Override
    public View getBlurView() {
        return mBlurGroup;
    }

    @Override
    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        return mOnRefreshLoadMoreListener;
    }

    @Override
    public int applyScrollType() {
        return 4;
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // A lottery extra takes precedence: when present, the manufacturer, class and title
            // extras are not read, and search uses the lottery's device set.
            if (intent.hasExtra("lottery")) {
                mLotteryTaskBean = (LotteryTaskBean) IntentUtils2.getSerializableExtra(intent, "lottery");
            } else {
                mManufacturerId = IntentUtils2.getStringExtra(intent, "manufacturer_id");
                mClassId = IntentUtils2.getLongExtraSafe(intent, "class_id", -1L);
                mTitle = IntentUtils2.getStringExtra(intent, "list_title");
            }
            // mRs keeps its default of 2 if "rs" is absent.
            mRs = IntentUtils2.getIntExtra(intent, "rs", mRs);
            mIsFromPointMarket = IntentUtils2.getBooleanExtra(intent, "is_from_point_market", false);
            VHomeLog.info(TAG, "DeviceSearchActivity oncreate get mIsFromPointMarket = " + mIsFromPointMarket);
            mSupportSmartWidget = IntentUtils2.getBooleanExtra(intent, "smart_widget_support", false);
            mSupportKeyguardWidget = IntentUtils2.getBooleanExtra(intent, "keyguard_widget_support", false);
            // The same "class_id" key is read again as an int; a value above 0 limits results to
            // that class in search().
            mSelectClassId = IntentUtils2.getIntExtra(intent, "class_id", -1);
        }
        // Created even when there is no intent, with the point-market flag read above.
        mPresenter = new DeviceConfigNetworkPresenter(this, 0, 4, mIsFromPointMarket);
    }

    @SuppressLint("MissingInflatedId")
    private void setupViews() {
        setContentView(R.layout.activity_device_search);
        mContentLayout = findViewById(R.id.content_layout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.d(false);// 底部内容不贴边
        mRefreshLayout.setClipToPadding(false);// 底部内容不贴边
        mRefreshLayout.d(2); //底部间隔增加2
        mRefreshLayout.b(true);// 底部加载更多模块加载后隐藏该布局
        mRefreshLayout.c(false);// 禁用下拉刷新功能
        mScrollview = findViewById(R.id.scrollview);
        mRootLayout = findViewById(R.id.root_layout);
        // The title view and the blur header are both padded down by the status bar height.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), 0);

        mBlurGroup = findViewById(R.id.blur_group);
        // Brought to the front so the blurred header draws over the scrolling list.
        mBlurGroup.bringToFront();
        mBlurGroup.setBlurAlpha(1f);
        mBlurGroup.setBackgroundColor(getResources().getColor(R.color.page_bg));
        mBlurGroup.setBlurEnabled(true);
        mBlurGroup.setDividerBottom(true);
        mBlurGroup.setPadding(mBlurGroup.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mBlurGroup.getPaddingRight(), 0);

        mSearchView = (VSearchView2) findViewById(R.id.search_view);

        // 设置搜索模式是否为沉浸式模式
        mSearchView.setBackImageHidden(true);
        mSearchView.setBackgroundColor(getResources().getColor(R.color.transparent, null));
        mSearchView.setBlurEnable(true);// 设置是否支持模糊
        VBlurUtils.setMaterialAlpha(mSearchView, 0.0f);// 设定毛玻璃背景的透明度
        mSearchView.setFollowSystemFillet(true);// 是否跟随系统圆角
        mSearchView.setFollowSystemColor(true);//是否跟随系统颜色

        // 设置历史推荐标签展示最多行数和最多个数
        mSearchView.setHorizontalPadding(24, 24);
        mSearchView.setSearchHint(getString(R.string.model_search_hint));
        // 无障碍标签设置
        AccessibilityUtils.setRoleDescription(mSearchView.getSearchEdit(), getString(R.string.talkback_edit_box));
        mSearchView.getSearchButton().setContentDescription(getString(R.string.talkback_quit_search));
        // The search box is expanded 400 ms after setup rather than at once.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchView.expandSearch();
            }
        }, 400);
        // The keyboard's search key only hides the keyboard; returning true consumes the action,
        // since results already update on each text change.
        mSearchView.getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                    return true;
                }
                return false;
            }
        });
        mSearchView.setSearchListener(new com.torviria.widget.search.VSearchView2.SearchListener() {
            @Override
            public void onTextChanged2(String s) {
                // Each change stores the key and either reruns the whole search or, when the box
                // is cleared, goes back to the history list.
                mSearchKey = s;
                if (!s.isEmpty()) {
                    // 有搜索关键词时隐藏搜索记录文字
                    mSearchHistoryText.setVisibility(View.GONE);
                    mClearButton.setVisibility(View.GONE);
                    search();
                } else {
                    showDeviceSearchHistory();
                    DataReportHelper.reportSearchInputCleared(s);
                }
            }

            @Override
            public void onSubmit() {
                InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                finish();
            }

            @Override
            public void onSearchIconClick() {

            }

            @Override
            public boolean onLongClick2() {
                return false;
            }

            @Override
            public void onClear() {

            }
        });

        mRecyclerView = findViewById(R.id.recyclerview);
        mAdapter = new SearchDeviceAdapter();
        // Hides the keyboard first; only DeviceInfo items start the click flow.
        mAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo baseInfo) {
                InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                if (baseInfo instanceof DeviceInfo) {
                    // Database work for a click runs on the worker thread, and mIsHistory is read
                    // there at click time.
                    HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                        @Override
                        public void run() {
                            final DeviceInfo model = (DeviceInfo) baseInfo;
                            // 本地数据列表点击
                            if (mIsHistory) {
                                VHomeLog.debug(TAG, "Click device search history");
                                long currentTimeStamp = System.currentTimeMillis();
                                // An id of -1 skips the reload, so the history list stays as
                                // shown.
                                long id = DbUtils.replaceDeviceSearchHistoryTime(model.getProductId(),
                                        model.getManufacturerId(), model.getKind(), model.getCategory(), currentTimeStamp);
                                if (-1 != id) {
                                    // History is re-queried so the entry's new timestamp shows up
                                    // in the list.
                                    final ArrayList<DeviceInfo> searchHistoryList = queryDeviceSearchHistory();
                                    if (!isFinishing()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFinishing()) {
                                                    VHomeLog.debug(TAG, "update SearchHistory List");
                                                    updateSearchHistoryList(searchHistoryList);
                                                }
                                            }
                                        });
                                    }
                                }
                                DataReportHelper.reportHistoryItemClick(model.getName());
                            } else {
                                // 搜索结果列表点击
                                VHomeLog.debug(TAG, "Click device search result");
                                // A result click records history: a new row when none exists for
                                // this product, manufacturer, kind and category, otherwise only
                                // that row's timestamp is refreshed.
                                DeviceSearchHistory deviceSearchHistory = getSearchHistoryByDevice(model);
                                if (deviceSearchHistory == null) {
                                    addDeviceSearchHistory(model);
                                } else {
                                    long currentTimeStamp = System.currentTimeMillis();
                                    DbUtils.replaceDeviceSearchHistoryTime(model.getProductId(),
                                            model.getManufacturerId(), model.getKind(), model.getCategory(), currentTimeStamp);
                                }

                                int rs = 3;
                                DataReportHelper.reportDeviceItemClick(model, String.valueOf(rs));
                            }
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Configuration starts on the UI thread and is skipped if
                                        // the screen is closing or the presenter is gone.
                                        if (mPresenter == null || isFinishing()) {
                                            return;
                                        }
                                        mPresenter.setFromPointMarket(mIsFromPointMarket);
                                        if (mRs == 8) {
                                            // 入口为NFC入网的处理
                                            mPresenter.startConfigWithSourceAndType(model, true, "pptNfc", 1);
                                        } else {
                                            mPresenter.startConfig(model);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard once the user starts dragging the list; any failure from the
                // input method service is ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isFinishing()) {
                    VHomeLog.debug(TAG, "[onScrollStateChanged] " + newState);
                    try {
                        // 当recyclerview滚动的时候，需要将输入法键盘隐藏
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                    } catch (Exception ignored) {

                    }
                }
            }
        });
        mSearchHistoryLayout = findViewById(R.id.search_history_top_layout);
        mVBlankView = (VBlankView) findViewById(R.id.blank_view);
        mSearchHistoryText = findViewById(R.id.search_history_text);
        mClearButton = findViewById(R.id.clear_button);
        // 无障碍标签设置
        mClearButton.setContentDescription(getString(R.string.talkback_delete));
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataReportHelper.reportClearHistoryClick();
                InputMethodUtils.hideKeyboard(mSearchView.getSearchEdit());
                // Asks for confirmation through a dialog before anything is deleted.
                clearDeviceSearchHistory();
            }
        });
    }

    private void queryTag() {
        // Sends the stored tag version, or 1 if none is stored. A successful response is treated
        // as newer data and replaces both the stored version and the tag table; any other response
        // leaves them unchanged.
        int currentTagVersion = SharedPreferencesUtils.getInt("dataVersion",
                DEFAULT_DATA_VERSION_CODE);
        VHomeLog.debug(TAG, "current tag version code：" + currentTagVersion);
        RequestHelper.queryDeviceTags(currentTagVersion, new RequestHelper.DataCallback<DeviceTagResponse>() {
            @Override
            public void onResponse(BaseDataResponse<DeviceTagResponse> baseDataResponse) {
                // Ignored once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (baseDataResponse.isSuccess()) {
                    VHomeLog.debug(TAG, "Need to update current tag version code");
                    DeviceTagResponse data = baseDataResponse.getData();
                    updateLocalDataVersion(data);
                    updateLocalDeviceTag(data);
                } else {
                    VHomeLog.debug(TAG, "Need not to update current tag version code");
                }
            }
        });
    }

    /**
     * Stores the server's version so the next request sends it.
     */
    private void updateLocalDataVersion(DeviceTagResponse deviceTagResponse) {
        int dataVersion = deviceTagResponse.getDataVersion();
        VHomeLog.debug(TAG, "The latest tag version code: " + dataVersion + ", will update.");
        SharedPreferencesUtils.putInt("dataVersion", dataVersion);
    }

    /**
     * Flattens every tag group into rows, then replaces the whole table, so an empty response list
     * leaves the table empty. The in-memory mDeviceTagList is not reloaded here, only in search()
     * when it is empty.
     */
    private void updateLocalDeviceTag(DeviceTagResponse deviceTagResponse) {
        List<DeviceTagInfos> deviceTagInfos = deviceTagResponse.getDeviceTagInfos();
        List<DeviceTag> list = new ArrayList<>();
        for (DeviceTagInfos tagInfos : deviceTagInfos) {
            List<DeviceTag> newList = changeToDeviceTag(tagInfos);
            list.addAll(newList);
        }
        // 先清空数据库内容 再写入新数据
        DbUtils.clearAllDeviceTag();
        DbUtils.addDeviceTagToDb(list);
        list.clear();
    }

    /**
     * Makes one row per tag name, each carrying the group's type and reference id, with create and
     * update time both set to now in yyyy-MM-dd HH:mm:ss. Example: a group of type 3 with names
     * "a" and "b" yields two rows of type 3.
     */
    private List<DeviceTag> changeToDeviceTag(DeviceTagInfos deviceTagInfos) {
        List<DeviceTag> list = new ArrayList<>();
        List<String> tagNameList = deviceTagInfos.getTagNameList();
        int size = tagNameList.size();
        for (int i = 0; i < size; i ++) {
            DeviceTag deviceTag = new DeviceTag();
            deviceTag.setTagName(tagNameList.get(i));
            deviceTag.setTagType(deviceTagInfos.getTagType());
            deviceTag.setTagTypeRefId(deviceTagInfos.getTagTypeRefId());
            String time = DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            deviceTag.setCreateTime(time);
            deviceTag.setUpdateTime(time);
            list.add(deviceTag);
        }
        return list;
    }

    /**
     * Looks up an existing history row by the four keys that identify a device model.
     */
    private DeviceSearchHistory getSearchHistoryByDevice(DeviceInfo model) {
        return DbUtils.queryPointerDeviceSearchHistory(model.getProductId(), model.getManufacturerId(), model.getKind(), model.getCategory());
    }

    /**
     * Inserts a history row for the model with the same four keys and the current time as
     * formatted text.
     */
    private void addDeviceSearchHistory(DeviceInfo deviceInfo) {
        DeviceSearchHistory deviceSearchHistory = new DeviceSearchHistory();
        String productId = deviceInfo.getProductId();
        String manufacturerId = deviceInfo.getManufacturerId();
        String kind = deviceInfo.getKind();
        String category = deviceInfo.getCategory();
        deviceSearchHistory.setProductId(productId);
        deviceSearchHistory.setDeviceType(kind);
        deviceSearchHistory.setDeviceCategory(category);
        deviceSearchHistory.setManufacturerId(manufacturerId);
        deviceSearchHistory.setUpdateTimeStamp(DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        DbUtils.addSingleDeviceSearchHistory(deviceSearchHistory);
    }

    /**
     * Reloads history on the worker thread and hands it to the UI thread; both steps stop if the
     * activity is finishing or destroyed. The shared list is cleared on the worker and refilled on
     * the UI thread, and mIsHistory is set only after the adapter has the history.
     */
    private void showDeviceSearchHistory() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mDeviceHistoryList.clear();
                final ArrayList<DeviceInfo> list = queryDeviceSearchHistory();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // With no history the clear button hides, and updateSearchHistoryList then
                        // shows the empty-history blank view.
                        if (CollectionUtils.isCollectionEmpty(list)) {
                            mClearButton.setVisibility(View.GONE);
                        } else {
                            mClearButton.setVisibility(View.VISIBLE);
                            mSearchHistoryText.setVisibility(View.VISIBLE);
                            mDeviceHistoryList.addAll(list);
                        }
                        updateSearchHistoryList(mDeviceHistoryList);
                        mIsHistory = true;
                    }
                });
            }
        });
    }

    /**
     * Turns history rows into full DeviceInfo objects by product id, keeping the row order; rows
     * whose product no longer loads are dropped.
     */
    private ArrayList<DeviceInfo> queryDeviceSearchHistory() {
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        ArrayList<DeviceSearchHistory> deviceSearchHistoryList
                = DbUtils.queryAllDeviceSearchHistory();
        int size = deviceSearchHistoryList.size();
        for (int i = 0; i < size; i++) {
            DeviceSearchHistory deviceSearchHistory = deviceSearchHistoryList.get(i);
            DeviceInfo deviceInfo = DbUtils.loadDeviceListByProductId(deviceSearchHistory.getProductId());
            if (deviceInfo != null) {
                deviceInfo.setItemType(6);
                arrayList.add(deviceInfo);
            }
        }
        return arrayList;
    }

    private void search() {
        // 搜索关键词
        final String keyword = mSearchKey;
        // An empty key shows the no-result view and empties the adapter without touching the
        // database.
        if (TextUtils.isEmpty(keyword)) {
            BlankViewUtils.showBlankViewSimple(mVBlankView,
                    R.drawable.icon_search_no_content,
                    getString(R.string.model_search_no_result),
                    getString(R.string.search_no_content_lotties_path));
            mVBlankView.startAnimation();
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.setData(new ArrayList<>());
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> deviceList = null;
                // Chooses the device source: the lottery's set, else the manufacturer's devices
                // (narrowed to mClassId when it is above 0), else all devices through an empty
                // class name.
                if (mLotteryTaskBean != null) {
                    deviceList = DbUtils.loadDevicesByLotteryTaskBean(mLotteryTaskBean);
                } else if (!TextUtils.isEmpty(mManufacturerId)) {
                    if (mClassId > 0) {
                        deviceList = DbUtils.loadDevicesWithClassId(mManufacturerId, mClassId);
                    } else {
                        deviceList = DbUtils.loadDevicesByManufacturerId(mManufacturerId);
                    }
                } else {
                    deviceList = DbUtils.loadDevicesWithClassName("");
                }
                // Tags are loaded from the database the first time a search finds the list empty.
                if (CollectionUtils.isCollectionEmpty(mDeviceTagList)) {
                    mDeviceTagList = DbUtils.queryAllDeviceTag();
                }
                final ArrayList<DeviceInfo> allDeviceList = new ArrayList<>();
                if (!CollectionUtils.isCollectionEmpty(deviceList)) {
                    // Filters in order: products skipped by DbUtils.skip, then the widget modes,
                    // which keep only devices with a smart component (the keyguard mode also needs
                    // class id 1), then the selected class.
                    for (DeviceInfo deviceInfo : deviceList) {
                        // 隐藏没有描述信息的灰度产品信息筛选
                        if (DbUtils.skip(deviceInfo)) {
                            continue;
                        }
                        if (mSupportSmartWidget && !VHomeUtils.hasSmartComponent(deviceInfo)) {
                            continue; //智能化widget装包模式
                        }
                        if (mSupportKeyguardWidget && (!VHomeUtils.hasSmartComponent(deviceInfo) || deviceInfo.getClassId() != 1L)) {
                            continue; //锁屏widget装包模式
                        }
                        if (mSelectClassId > 0 && deviceInfo.getClassId() != mSelectClassId) {
                            continue; //针对所选分类
                        }
                        deviceInfo.setItemType(6);
                        // A device is kept when its primary name or English name contains the
                        // keyword, ignoring case; otherwise it can still enter through an exact
                        // tag match. Example: the key "LAMP" keeps a device named "Desk lamp".
                        String name = deviceInfo.getModelPrimaryName();
                        if ((!allDeviceList.contains(deviceInfo) && name.toLowerCase().contains(keyword.toLowerCase()))
                                || deviceInfo.getNameEn().toLowerCase().contains(keyword.toLowerCase())) {
                            allDeviceList.add(deviceInfo);
                        }
                        if (!allDeviceList.contains(deviceInfo) && matchDeviceByTag(deviceInfo, keyword)) {
                            allDeviceList.add(deviceInfo);
                        }
                    }
                    try {
                        // A comparator failure is logged, and the list keeps whatever order it had
                        // reached.
                        allDeviceList.sort(mComparable);
                    } catch (Exception e) {
                        VHomeLog.error(TAG, "[sort], e = ", e);
                    }
                }
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            // The page count rounds up: 120 devices with PAGE_LIMIT 50 give 3
                            // pages, 100 give exactly 2, and none give 0, which
                            // updateSearchResultList shows as the no-result view.
                            mAllDeviceList = allDeviceList;
                            if (mAllDeviceList.size() % PAGE_LIMIT > 0) {
                                mAllPage = (mAllDeviceList.size() / PAGE_LIMIT) + 1;
                            } else {
                                mAllPage = (mAllDeviceList.size() / PAGE_LIMIT);
                            }
                            // A new search discards loaded pages and starts from page 0 before the
                            // first page is shown.
                            mCurDeviceList.clear();
                            mPageNo = 0;
                            updateSearchResultList(keyword);
                            mIsHistory = false;
                        }
                    });
                }
                // The search is reported from the worker with its result count, whether or not the
                // UI update ran; isSearch is true when no list title came in the intent.
                if (!TextUtils.isEmpty(keyword)) {
                    boolean isSearch = TextUtils.isEmpty(mTitle);
                    DataReportHelper.reportSearchResult(keyword, allDeviceList.size(), isSearch);
                }
            }
        });
    }

    /**
     * True only when some tag's name equals the keyword exactly (case-sensitive) and its reference
     * id equals the device field chosen by its type: product id for 4, kind for 1, class id as
     * text for 2, manufacturer id for 3. Tags of other types never match. Example: a tag with type
     * 3, ref id "m1" and name "lamp" matches a device from manufacturer "m1" for the key "lamp"
     * but not for "lam".
     */
    private boolean matchDeviceByTag(DeviceInfo deviceInfo, String keyword) {
        if (deviceInfo == null) {
            return false;
        }
        if (CollectionUtils.isCollectionEmpty(mDeviceTagList)) {
            return false;
        }
        // Loops over a copy, so clearing mDeviceTagList in onDestroy doesn't change the list being
        // iterated.
        List<DeviceTag> deviceTags = new ArrayList<>(mDeviceTagList);
        for (DeviceTag deviceTag : deviceTags) {
            int tagType = deviceTag.getTagType();
            String tagTypeRefId = deviceTag.getTagTypeRefId();
            String tagName = deviceTag.getTagName();
            // 按产品匹配
            if (4 == tagType) {
                if (TextUtils.equals(deviceInfo.getProductId(), tagTypeRefId)) {
                    if (TextUtils.equals(tagName, keyword)) {
                        return true;
                    }
                }
                continue;
            // 按品类匹配
            } else if (1 == tagType) {
                if (TextUtils.equals(deviceInfo.getKind(), tagTypeRefId)) {
                    if (TextUtils.equals(tagName, keyword)) {
                        return true;
                    }
                }
                continue;
            // 按分类id匹配
            } else if (2 == tagType) {
                if (TextUtils.equals(String.valueOf(deviceInfo.getClassId()), tagTypeRefId)) {
                    if (TextUtils.equals(tagName, keyword)) {
                        return true;
                    }
                }
                continue;
            // 按厂商匹配
            } else if (3 == tagType) {
                if (TextUtils.equals(deviceInfo.getManufacturerId(), tagTypeRefId)) {
                    if (TextUtils.equals(tagName, keyword)) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }

    private void clearDeviceSearchHistory() {
        // The confirm button closes the dialog, clears both the database history and the in-memory
        // list on the worker thread, then shows the empty history on the UI thread. The other
        // button only closes the dialog.
        mDialog = DialogHelper2.createClearTextDialog(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mDialog);
                        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils.clearAllDeviceSearchHistory();
                                mDeviceHistoryList.clear();
                                if (!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()) {
                                                updateSearchHistoryList(mDeviceHistoryList);
                                                mClearButton.setVisibility(View.GONE);
                                                // mIsHistory stays true, so a later click is still
                                                // handled as a history click.
                                                mIsHistory = true;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mDialog);
                    }
                });
        mDialog.show();
    }

    private void cancelDialog(Dialog dialog) {
        // Cancels only a dialog that is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void updateSearchResultList(final String keyword) {
        // Only applies results whose keyword still matches the box; a search that finishes after
        // the user typed more is dropped. The history header is hidden either way.
        if (TextUtils.equals(keyword, mSearchKey)) {
            if (CollectionUtils.isCollectionEmpty(mAllDeviceList)) {
                BlankViewUtils.showBlankViewSimple(mVBlankView,
                        R.drawable.icon_search_no_content,
                        getString(R.string.model_search_no_result),
                        getString(R.string.search_no_content_lotties_path));
                mVBlankView.startAnimation();
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mVBlankView.stopAnimation();
                // 判断当前页数大小
                if (mPageNo < mAllPage) {
                    ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
                    for (int count =
                         (mPageNo * PAGE_LIMIT);
                         count < (mPageNo == (mAllPage - 1)
                                 ? mAllDeviceList.size()
                                 : (mPageNo + 1) * PAGE_LIMIT);
                         count++) {
                        DeviceInfo deviceInfo =  mAllDeviceList.get(count);
                        deviceInfo.setItemType(6);
                        deviceInfos.add(deviceInfo);
                    }
                    mCurDeviceList.addAll(deviceInfos);
                    mPageNo ++;
                }
                // The adapter always gets the accumulated mCurDeviceList, not just the new page.
                mAdapter.setKeyword(keyword);
                mAdapter.setData(mCurDeviceList);
            }
        }
        mSearchHistoryLayout.setVisibility(View.GONE);
    }

    private void updateSearchHistoryList(ArrayList<DeviceInfo> arrayList) {
        // An empty list shows the no-history blank view and hides both the header and the list.
        if (CollectionUtils.isCollectionEmpty(arrayList)) {
            BlankViewUtils.showBlankViewSimple(mVBlankView,
                    R.drawable.icon_search_no_content,
                    getString(R.string.model_search_no_history),
                    getString(R.string.search_no_content_lotties_path));
            mVBlankView.startAnimation();
            mSearchHistoryLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mVBlankView.stopAnimation();
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Every entry is set to item type 6, the same type search results use, and the
            // adapter's keyword is cleared before it gets the list.
            for (DeviceInfo deviceInfo : arrayList) {
                deviceInfo.setItemType(6);
            }
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryText.setVisibility(View.VISIBLE);
            if (!arrayList.isEmpty()) {
                mAdapter.setKeyword("");
            }
            mAdapter.setData(arrayList);
        }
    }
}
