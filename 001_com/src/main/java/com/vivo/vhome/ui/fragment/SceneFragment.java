/*
 * Shows the scenes tab: a grid of the user's own scenes split into two titled groups, a grid of
 * recommended scenes and an NFC sticker card, all inside a pull-to-refresh scroll view whose title
 * bar and bottom tab bar fade as the content scrolls. Scene data comes from SceneManager: loads
 * start on HeavyWorkerThread or from network callbacks, are turned into flat lists of title rows
 * and scene rows (showRecommendInfo, showSceneInfo with initMineData), and are then swapped into
 * the two adapters on the UI thread by the notify*UiUpdate methods, which first recheck that the
 * activity is alive and the fragment is added. The mEdit flag drives an edit mode in which the
 * title shows a selection count and a bottom menu offers rename (exactly one scene checked) and
 * delete (one or more checked). RxBus events, registered in onCreate and unregistered in
 * onDestroy, trigger reloads after account, scene and style changes.
 */
package com.vivo.vhome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.vhome.R;
import com.vivo.vhome.aiengine.GeofenceManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.permission.PermissionFragment;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.RecommendSceneInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.adapter3.SceneAdapter;
import com.vivo.vhome.ui.holder.SceneItemViewHolder;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.drag.DragStartListener;
import com.vivo.vhome.ui.widget.drag.ItemTouchCallback;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.GlobalDeleteRingUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PopWindowUtils;
import com.vivo.vhome.utils.RefreshTimer;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景
 */
public class SceneFragment extends PermissionFragment implements DragStartListener {
    /**
     * Order ids of the two edit-menu items. They are also used as indexes into getListMenu() in
     * updateMarkupView and compared with the clicked index in onItemPosition, so they must match
     * the order in which initMarkupView adds the items.
     */
    private static final int RENAME_ORDER = 0;
    private static final int DELETE_ORDER = 1;
    private static final String TAG = "SceneFragment";
    /**
     * Captured once in onCreate from getActivity(); most UI callbacks check it for null or
     * finishing before touching views.
     */
    private FragmentActivity mActivity = null;
    /**
     * Root view inflated on the first onCreateView and kept afterwards, so views, adapters and
     * listeners survive a destroyed and recreated fragment view.
     */
    private View mContainer = null;
    private VivoTitleView mTitleView = null;
    /**
     * Single slot for the dialog currently in use (delete confirmation, rename, progress). Each
     * new dialog overwrites it, so cancelDialog(mDialog) closes whichever one was created last.
     */
    private Dialog mDialog = null;
    private AccountManager2 mAccountHelper = AccountManager2.getInstance();
    //拖动帮助类
    private ItemTouchHelper mItemTouchHelper = null;
    /**
     * Cached account id and token, read in onCreate unless the user-instruction mode is on,
     * updated by the account event in normalEvent, and used for the server sync and exposure
     * reports.
     */
    private String mOpenId = "";
    private String mToken = "";
    //编辑状态
    private boolean mEdit = false;
    //我的场景列表
    private RecyclerView mMineRecyclerView = null;
    /**
     * Created lazily in notifyMySceneUiUpdate when the first list arrives; null until then, so
     * code touching it checks for null.
     */
    private SceneAdapter mMySceneAdapter = null;
    /**
     * Flat row list backing the my-scenes grid: a main title, optional group titles, SceneData
     * rows with item type 8, or a type-3 placeholder when there are no scenes. The adapter is
     * constructed with this same list, so it is only changed on the UI thread.
     */
    private ArrayList<BaseInfo> mMySceneDataList = new ArrayList<>();
    /**
     * Limits syncServerDataIfNeeded to one request; it is set when a request is sent or a pull
     * refresh starts, and cleared only by events 4100 and 4116.
     */
    private boolean mServerSynced = false;
    //新建场景是否生效
    private boolean mAddScene = false;

    //推荐场景列表
    private int mSpanCountRecommend = 1;//推荐场景列数，默认为1列
    /**
     * Grid of recommended scenes; its span count comes from mSpanCountRecommend, fixed when the
     * views are set up.
     */
    private RecyclerView mRecommendRecyclerView = null;
    /**
     * Created lazily in notifyRecommendUiUpdate with header position 0; until then the recommend
     * span lookup has no adapter to read.
     */
    private SceneAdapter mRecommendAdapter = null;
    /**
     * Flat row list of recommendation titles and BaseRecommendSceneInfo rows, shared with
     * mRecommendAdapter.
     */
    private ArrayList<BaseInfo> mRecommendDataList = new ArrayList<>();

    /**
     * Becomes true after the first successful network load of my scenes; the "from_lottery"
     * argument is only checked after that, so an empty local cache does not raise the toast too
     * early.
     */
    private boolean mIsLoadedMyScenesFromNetwork = false;

    private LinearLayout mRefreshContentLayout;

    private VSmartRefreshLayout mRefreshLayout;
    private RelativeLayout mNfcNoCreate;
    private RelativeLayout mNfcCreate;
    private ShadowFrameLayout mShawdowView;
    private VButton mNfcLabelPlay;
    private TextView mLabel;
    private LinearLayout mNfcLabelLayout;
    private VLinearMenuView mVivoEditMarkupView;

    /**
     * Created inside the post runnable of initBlurFeature; while null, updatetTopAndBottomAlpha
     * does nothing.
     */
    private NestedScrollViewScrollBlurHelper vNestScrollViewScrollBlur;
    private NestedScrollView mNestedScrollView;
    private HomeNavigationBar mBottomBar;
    private com.torviria.core.blur.ScrollBlurListener mOnScrollCalculatedListener;
    private PrivacyDialogHelper mDialogUserPrivacy;
    private float mTopPercent;

    /**
     * Latest alpha values reported by the scroll blur listener, kept even while the fragment is
     * hidden.
     */
    private float mCurtTopbarAlphaPersent = 0.0f;
    private float mCurtBottomBarAlphaPersent = 1.0f;

    //当前是否跳转至其他页面的标识
    private boolean mIsHidden = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists so mActivity, the account ids and the RxBus registration are
        // ready for the loads started in setupViews.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VHomeLog.i(TAG, "[onCreateView]");
        // Views, blur and corners are set up only on the first call; later calls reuse the cached
        // tree and its state.
        if (mContainer == null) {
            // Inflated without a parent; the fragment manager adds the returned view to its
            // container itself.
            mContainer = inflater.inflate(R.layout.fragment_scene_layout, null);
            setupViews();
            initBlurFeature();
            updateViewFillet();
        }

        // After the view is destroyed and recreated, the cached root can still be attached to the
        // old container; detaching it first avoids the framework's "child already has a parent"
        // IllegalStateException when it is added again.
        ViewGroup p = (ViewGroup) mContainer.getParent();
        if (p != null) {
            VHomeLog.i(TAG, "[onCreateView] removeView");
            p.removeView(mContainer);
        }

        // Scene icons are refreshed on every view creation except while the list is in edit mode.
        if (!isEdit()) {
            loadSceneIconInfo();
        }

        return mContainer;
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Reapplies the icon corner style to the NFC prompt card, then rebinds every
        // recommendation row so the cells pick up the current corner style too.
        G2RoundUtils.setDefaultIconRoundCorner(mNfcNoCreate);

        if (mRecommendAdapter != null) {
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // mTitleView is assigned during the first onCreateView; without it none of the views below
        // exist.
        if (mTitleView == null) {
            return;
        }

        super.onResume();

        // Outside edit mode the my-scenes list is rebuilt from SceneManager's cache on every
        // resume, without exposure reporting; in edit mode it is left alone so the user's
        // selection is not replaced.
        if (!isEdit()) {
            loadSceneInfo(mAddScene, false);
        }
        VHomeLog.d(TAG, "loadSceneInfo onResume");
        DataReportHelper.reportScenePageExposure();
        // The NFC card and the edit menu are rebuilt on each resume; initMarkupView clears its
        // menus first, so items are not added twice.
        showNfcLabel();
        initMarkupView();
    }

    /**
     * 显示Nfc卡片
     */
    private void showNfcLabel() {
        // Devices without NFC never show the card, and the my-scenes list loses its top margin so
        // it starts right under the title.
        if (!VHomeUtils.isNfcSupported(mActivity)) {
            mNfcLabelLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMineRecyclerView.getLayoutParams();
            lp.topMargin = 0;
            return;
        }
        // In user-instruction mode the card's visibility is left as it is.
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }

        // Shown 50 ms later, and only then is the database asked which state of the card to
        // display.
        mNfcLabelLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNfcLabelLayout.setVisibility(View.VISIBLE);
                existNfcLabel();
            }
        }, 50);
    }

    /**
     * 查询数据库是否存在Nfc卡
     */
    private void existNfcLabel() {
        // The database query runs on the worker thread; the result is applied on the UI thread and
        // dropped if the fragment was detached meanwhile.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final List nfcInfos = DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // If any NFC record exists for the current account, the created-sticker
                        // card (shadow view) is shown and the create prompt hidden; with none, the
                        // reverse.
                        if (!CollectionUtils.isCollectionEmpty(nfcInfos)) {
                            mNfcNoCreate.setVisibility(View.GONE);
                            mShawdowView.setVisibility(View.VISIBLE);
                        } else {
                            mNfcNoCreate.setVisibility(View.VISIBLE);
                            mShawdowView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示场景信息
     *
     * @param addScene 新建场景是否生效
     * @param report   是否上报数据
     */
    private void loadSceneInfo(final boolean addScene, final boolean report) {
        // The worker thread only hands off to showSceneInfo, which reads SceneManager's cache and
        // posts its UI work to the title view; no network request is made here.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                showSceneInfo(addScene, report);
            }
        });
    }

    /**
     * 获取场景图标
     */
    private void loadSceneIconInfo() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                SceneManager.getInstance().refreshSceneIcons();
            }
        });
    }

    /**
     * 加载自己设置的场景列表
     *
     * @param addScene 新建场景是否生效
     */
    private void loadMyScenes(final boolean addScene) {
        // Network query of the user's scenes. A failure leaves the current list in place; a
        // success marks the network load and rebuilds the list with exposure reporting on.
        SceneManager.getInstance().queryMyScenes(new SceneManager.ResultCallback() {
            @Override
            public void onResponse(boolean success, String reason) {
                if (!success) {
                    return;
                }
                mIsLoadedMyScenesFromNetwork = true;
                showSceneInfo(addScene, true);
            }
        });
    }

    /**
     * 加载推荐场景信息
     */
    private void loadRecommendScenes() {
        // Queries recommendations from the worker thread; on success and while still added, the
        // row list is rebuilt from SceneManager's stored result.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                SceneManager.getInstance().queryRecommendSceneInfo(new SceneManager.ResultCallback() {
                    @Override
                    public void onResponse(boolean success, String reason) {
                        VHomeLog.d(TAG, "initRecommendData  success " + success);
                        if (!success) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        showRecommendInfo();
                    }
                });
            }
        });
    }

    /**
     * 获取推荐场景信息
     */
    private void showRecommendInfo() {
        // Builds the recommendation rows: a main title, then an optional customised section
        // (subtitle plus rows typed 1), then popular rows typed 2 with a subtitle only when the
        // customised section exists. With 2 customised and 3 popular scenes that gives 1+1+2+1+3 =
        // 8 rows; with none customised and 3 popular it gives 1+3 = 4 rows.
        List<BaseInfo> dataList = new ArrayList<>();
        RecommendSceneInfo recommendSceneInfo = SceneManager.getInstance().getRecommendSceneInfo();
        // Null until a recommendation query has succeeded; setupViews calls this before any load,
        // so nothing is shown until data exists.
        if (recommendSceneInfo == null) {
            VHomeLog.d(TAG, "recommendSceneInfo  is null ");
            return;
        }


        //推荐场景标题
        SceneTitleInfo titleInfo = new SceneTitleInfo();
        titleInfo.setMainTitle(true);
        // Title rows use item type 0; the recommend grid's span lookup gives every SceneTitleInfo
        // the full row width.
        titleInfo.setItemType(0);
        titleInfo.setName(getString(R.string.scene_recommend));
        dataList.add(titleInfo);

        //私人订制场景
        List<BaseRecommendSceneInfo> customizeSceneList = recommendSceneInfo
                .getCustomizeSceneList();
        //常用场景
        List<BaseRecommendSceneInfo> popularSceneList = recommendSceneInfo.getPopularSceneList();
        if (!CollectionUtils.isCollectionEmpty(customizeSceneList)) {
            //私人订制标题
            SceneTitleInfo customizeTitleInfo = new SceneTitleInfo();
            customizeTitleInfo.setMainTitle(false);
            customizeTitleInfo.setItemType(0);
            customizeTitleInfo.setName(getString(R.string.scene_customize));
            dataList.add(customizeTitleInfo);
            for (BaseRecommendSceneInfo baseRecommendSceneInfo : customizeSceneList) {
                // The type is written onto the objects held by SceneManager, and reportData later
                // uses type 1 versus 2 to pick the exposure category.
                baseRecommendSceneInfo.setItemType(1);
            }
            dataList.addAll(customizeSceneList);
        }

        if (!CollectionUtils.isCollectionEmpty(popularSceneList)) {
            //常用场景标题：如果存在私人订制场景,常用场景为次级标题
            if (!CollectionUtils.isCollectionEmpty(customizeSceneList)) {
                SceneTitleInfo popularTitleInfo = new SceneTitleInfo();
                popularTitleInfo.setMainTitle(false);
                popularTitleInfo.setItemType(0);
                popularTitleInfo.setName(getString(R.string.scene_common));
                dataList.add(popularTitleInfo);
            }

            for (BaseRecommendSceneInfo baseRecommendSceneInfo : popularSceneList) {
                baseRecommendSceneInfo.setItemType(2);
            }
            dataList.addAll(popularSceneList);
        }

        notifyRecommendUiUpdate(dataList);
    }

    /**
     * 刷新推荐场景信息
     */
    private void notifyRecommendUiUpdate(final List<BaseInfo> dataList) {

        // Rejected before any thread hop; the same activity check is repeated inside the runnable
        // because the activity can finish between posting and running.
        if (dataList == null) {
            VHomeLog.d(TAG, "notifyRecommendUiUpdate dataList is null");
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // The list is shared with the adapter, so it is cleared and refilled here on the
                // UI thread instead of being replaced.
                mRecommendDataList.clear();
                mRecommendDataList.addAll(dataList);
                // The first non-null result creates the adapter with header position 0 and the
                // recommend span count; later results only swap its items.
                if (mRecommendAdapter == null) {
                    mRecommendAdapter = new SceneAdapter(mRecommendDataList, mSpanCountRecommend);
                    mRecommendAdapter.isHeaderPosition(0);
                    mRecommendRecyclerView.setAdapter(mRecommendAdapter);
                } else {
                    mRecommendAdapter.setItems(mRecommendDataList);
                }

                // Exposure is reported for each recommendation row every time the list is
                // refreshed on screen.
                reportData(dataList);
            }
        });
    }

    /**
     * 显示场景信息
     *
     * @param report   是否上报数据
     */
    private void showSceneInfo(final boolean addScene, final boolean report) {
        // Returns when not added, because the runnable below reads resources and builds title rows
        // through initMineData.
        if (!isAdded()) {
            return;
        }

        // Runs 100 ms later on the UI thread through the title view: reads SceneManager's cached
        // scenes, flags, splits and types them, then hands the rows to notifyMySceneUiUpdate.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //我的智能
                List<SceneData> myScenes = SceneManager.getInstance().getMyScenes();
                List<BaseInfo> dataList = new ArrayList<>();
                List<SceneData> manuList = new ArrayList<>();
                List<SceneData> autoList = new ArrayList<>();

                if (myScenes != null) {

                    GeofenceManager.filterScenes(mActivity, myScenes);

                    for (int i = 0; i < myScenes.size(); i++) {
                        SceneData sceneData = myScenes.get(i);
                        // Only the first scene can be marked new, and only when addScene is true;
                        // every other scene is set false, clearing an earlier flag. With addScene
                        // true and three scenes the flags become true, false, false.
                        sceneData.setNew(i == 0 && addScene);
                        // Scenes of type 4 go into the group titled scene_manu; every other type
                        // goes into the scene_auto group.
                        if (sceneData.getSceneType() == 4) {
                            manuList.add(sceneData);
                        } else {
                            autoList.add(sceneData);
                        }
                        //更改Item类型用来显示
                        sceneData.setItemType(8);
                    }
                }
                // Rows are always rebuilt from both groups; with a null scene list both groups are
                // empty and initMineData returns the empty-state rows.
                dataList = initMineData(manuList, autoList);
                notifyMySceneUiUpdate(dataList, report);
            }
        }, 100);

    }

    //刷新我的智能
    private void notifyMySceneUiUpdate(final List<BaseInfo> dataList, final boolean report) {
        if (dataList == null) {
            VHomeLog.d(TAG, "notifyMySceneUiUpdate dataList is null");
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // Refilled in place because the adapter holds this same list.
                mMySceneDataList.clear();
                mMySceneDataList.addAll(dataList);
                // The first list creates the adapter with header position 1. The helper attached
                // in setupViews was built before any adapter existed, so it is detached and a new
                // one is built around this adapter.
                if (mMySceneAdapter == null) {
                    mMySceneAdapter = new SceneAdapter(mMySceneDataList, getSpanCount());
                    mMySceneAdapter.isHeaderPosition(1);
                    mMineRecyclerView.setAdapter(mMySceneAdapter);
                    if (mItemTouchHelper != null) {
                        mItemTouchHelper.attachToRecyclerView(null);
                    }
                    mItemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(mMySceneAdapter));
                    mItemTouchHelper.attachToRecyclerView(mMineRecyclerView);
                } else {
                    mMySceneAdapter.setItems(mMySceneDataList);
                }

                // With no scenes, initMineData returns exactly two rows (main title and
                // placeholder), while one scene gives at least three (main title, group title,
                // scene), so size <= 2 means the list is empty. The argument is removed after the
                // first check, so the toast shows at most once per argument.
                if (mIsLoadedMyScenesFromNetwork && getArguments() != null) {
                    if (mMySceneDataList.size() <= 2 && getArguments().containsKey("from_lottery")) {
                        ToastUtils.showToast(getActivity(), R.string.lottery_use_scene_no_scene);
                    }
                    getArguments().remove("from_lottery");
                }

                // Exposure reporting and the optional server sync are moved off the UI thread.
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (report) {
                            reportData(dataList);
                        }
                        syncServerDataIfNeeded();
                    }
                });
            }
        });
    }

    /**
     * 同步服务端数据
     */
    private void syncServerDataIfNeeded() {
        // The sync is skipped in user-instruction mode, when logged out, when already done, or
        // when offline; the flag is set before the request, so later list refreshes send nothing
        // until an event clears it.
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            return;
        }

        if (mServerSynced) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }

        mServerSynced = true;
        // The request carries the account's device list loaded from the local database.
        ArrayList<DeviceInfo> deviceList = DbUtils.loadDeviceList(mOpenId);

        SceneSupportManager.getInstance().requestScenesSupportIfNeeded(mOpenId, mToken, deviceList, null);
    }

    /**
     * 数据
     */
    private void initData() {
        mActivity = getActivity();
        // In user-instruction mode the ids stay empty; gotoAddScene and the account event fill
        // them later.
        if (!VHomeUtils.isShowUserInstructions()) {
            mOpenId = mAccountHelper.getOpenId();
            mToken = mAccountHelper.getAccessToken();
        }

        // Registers normalEvent as an RxBus subscriber; onDestroy unregisters it.
        RxBus.getInstance().register(this);
    }

    /**
     * Wires the views in order: title, scroll listener, both grids, cached recommendations,
     * initial network loads, refresh layout, NFC card and edit menu. The title comes first because
     * showSceneInfo posts through mTitleView, which the network callbacks started here can reach.
     */
    private void setupViews() {
        //标题
        setupTitleView();

        //滚动
        mNestedScrollView = (NestedScrollView) mContainer.findViewById(R.id.scene_scroll_view);
        // Blur and fades are recalculated on every layout pass, for example when a list refresh
        // changes the content height without any scroll event.
        mNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updatetTopAndBottomAlpha();
                    }
                }
        );
        //我的列表
        mMineRecyclerView = (RecyclerView) mContainer.findViewById(R.id.scene_recyclerview);
        AccessibilityUtils.hideFromAccessibility(mMineRecyclerView);
        // Nested scrolling is off so the outer NestedScrollView scrolls both grids as one page.
        mMineRecyclerView.setNestedScrollingEnabled(false);
        // Two columns on a compact layout, otherwise three.
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows and the type-3 placeholder span the full width; scene rows take one
                // column. With three columns and four manual scenes the group title fills a row
                // and the scenes fill rows of three and one.
                BaseInfo object = (BaseInfo) mMySceneAdapter.getItems().get(position);
                if (object instanceof SceneTitleInfo || object.getItemType() == 3) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mMineRecyclerView.setLayoutManager(layoutManager);

        //长按拖动item
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(mMySceneAdapter));
        // Long-press drag is handled by ItemTouchHelper; onStartDrag also starts drags through it.
        mItemTouchHelper.attachToRecyclerView(mMineRecyclerView);

        //推荐列表
        mRecommendRecyclerView = (RecyclerView) mContainer.findViewById(R.id.recommend_recyclerview);
        AccessibilityUtils.hideFromAccessibility(mRecommendRecyclerView);


        // The recommend grid's column count comes from the responsive layout utility, with 1 as
        // the fallback.
        mSpanCountRecommend = com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil.getViewCurrentNumColumns(mRecommendRecyclerView, 1);
        final GridLayoutManager manager = new GridLayoutManager(mActivity, mSpanCountRecommend);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only title rows span the full width in the recommend grid; every recommendation
                // takes one column.
                Object object = mRecommendAdapter.getItems().get(position);
                if (object instanceof SceneTitleInfo) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });

        mRecommendRecyclerView.setLayoutManager(manager);
        mRecommendRecyclerView.setNestedScrollingEnabled(false);

        // Shows recommendations SceneManager already holds, if any, before the network loads below
        // return.
        showRecommendInfo();

        // Neither list is fetched from the network in user-instruction mode.
        if (!VHomeUtils.isShowUserInstructions()) {
            //数据加载
            loadMyScenes(false);
            loadRecommendScenes();
        }

        mRefreshLayout = (VSmartRefreshLayout) mContainer.findViewById(R.id.refreshLayout);

        // Sets the initial pull-to-refresh state from login, edit and user-instruction mode.
        updateRefreshState();

        mNfcNoCreate = (RelativeLayout) mContainer.findViewById(R.id.nfc_no_create);
        mNfcCreate = (RelativeLayout) mContainer.findViewById(R.id.nfc_create);

        mNfcNoCreate.setContentDescription(getString(R.string.nfc_no_create_guide));
        mShawdowView = (ShadowFrameLayout) mContainer.findViewById(R.id.shawdow_view);
        mNfcLabelPlay = (VButton) mContainer.findViewById(R.id.nfc_label_play);
        mNfcLabelPlay.setContentDescription(getString(R.string.nfc_label_play));
        AccessibilityUtils.hideFromAccessibility(mNfcLabelPlay.getButtonTextView());
        mLabel = (TextView) mContainer.findViewById(R.id.label);
        List<TextView> list = new ArrayList<>();
        list.add(mLabel);
        FontSizeUtils.fixFontSize(mActivity, list, 5);

        // The create prompt shows the privacy dialog in user-instruction mode, is ignored in edit
        // mode, and otherwise reports the click and opens the sticker page with type 1, which asks
        // for login first if needed.
        mNfcNoCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    showUserPrivacyDialog();
                    return;
                }

                if (mEdit) {
                    return;
                }

                DataReportHelper.reportNfcLabelClick(2);
                gotoAddLabel(1);
            }
        });

        mNfcCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEdit) {
                    return;
                }

                DataReportHelper.reportNfcLabelClick(2);
                gotoAddLabel(1);
            }
        });

        // The how-to-play button follows the same privacy and edit-mode checks, then reports the
        // click and opens a deep link page.
        mNfcLabelPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    showUserPrivacyDialog();
                    return;
                }

                if (mEdit) {
                    return;
                }

                DataReportHelper.reportNfcLabelClick(1);
                IntentUtils2.gotoOperationDetailDeepLink(getContext(), "https://iot.example/h5/105/");
            }
        });

        mNfcLabelLayout = (LinearLayout) mContainer.findViewById(R.id.nfc_label_layout);

        // Talkback click labels and roles for the card's three clickable views.
        AccessibilityUtils.setClickActionLabel(mNfcNoCreate, getString(R.string.talkback_enter_quick_touch_sticker_write_page));
        AccessibilityUtils.setClickActionLabel(mNfcCreate, getString(R.string.talkback_enter_quick_touch_sticker_write_page));
        AccessibilityUtils.setRoleDescription(mNfcLabelPlay, getString(R.string.talkback_button));
        AccessibilityUtils.setClickActionLabel(mNfcLabelPlay, getString(R.string.talkback_view_quick_touch_sticker_how_to_play));

        // Builds the edit menu once here; onResume rebuilds it.
        initMarkupView();
    }

    /**
     * 标题
     */
    private void setupTitleView() {
        // The toolbar draws a custom rounded background in the fragment colour with blur support,
        // so initBlurFeature can fade it with scrolling.
        mTitleView = (VivoTitleView) mContainer.findViewById(R.id.title_view);
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView, 0.0f, null, 0,
                getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
        mTitleView.setHeadingLevel(1);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));


        mTitleView.setRightButtonText(getString(R.string.cancel));
        mTitleView.setTitle(getString(R.string.tab_scene));

        ArrayList<MenuItemInfo> list = new ArrayList<>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setIconRes(R.drawable.ir_add_svg);
        menuItemInfo.setTalkbackString(getString(R.string.scene_add));
        menuItemInfo.setTalkbackDoubleClickString(getString(R.string.talkback_call_out_popup_window));
        list.add(menuItemInfo);
        // The single right-hand icon opens the add flow in rightBtnClick.
        mTitleView.setRightMenuItemsWithIcons(list);

        // In edit mode the left button selects every scene unless all are already selected, in
        // which case it clears them; the title scrolls the page to the top; the right button goes
        // to rightBtnClick.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                if (mEdit) {
                    mMySceneAdapter.setAllChecked(!isAllSelected());
                }
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }

            @Override
            public void onRightClick() {
                rightBtnClick();
            }
        });
        // Puts the title in its initial state for the current mEdit value.
        updateTitle();
    }

    /**
     * 初始化markupView
     */
    private void initMarkupView() {
        //编辑
        mVivoEditMarkupView = (VLinearMenuView) mContainer.findViewById(R.id.edit_markup_view);

        // Brought to the front so the menu draws above the scrolling content.
        mVivoEditMarkupView.bringToFront();

        //清除已有menu
        mVivoEditMarkupView.clearMenus();
        // Both items are rebuilt from scratch with icons, because clearMenus removed earlier ones.
        mVivoEditMarkupView.setShowPopItemIcon(true);
        com.torviria.widget.vlinearmenu.MenuItem2 menuItem1 = new com.torviria.widget.vlinearmenu.MenuItem2(VResUtils.getDrawable(mActivity,
                R.drawable.ic_edit_rename), getString(R.string.rename), RENAME_ORDER);
        com.torviria.widget.vlinearmenu.MenuItem2 menuItem2 = new com.torviria.widget.vlinearmenu.MenuItem2(VResUtils.getDrawable(mActivity,
                R.drawable.ic_edit_del), getString(R.string.delete), DELETE_ORDER);

        // Rename is added before delete so their positions equal RENAME_ORDER and DELETE_ORDER.
        mVivoEditMarkupView.addMenuItem(menuItem1).addMenuItem(menuItem2);
        mVivoEditMarkupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int index) {
                // Debounce: a tap within one second of the last recorded tick is dropped;
                // otherwise the tick is stamped before acting.
                if (VHomeUtils.isWithinOneSecond()) {
                    return;
                }
                VHomeUtils.recordLastTick();
                if (index == RENAME_ORDER) {
                    handleMarkupRenameClick();
                } else if (index == DELETE_ORDER) {
                    handleMarkupViewDeleteClick();
                }
                // Reset after each handled tap so the menu can be tapped again.
                mVivoEditMarkupView.setSeletedState(false);
                mVivoEditMarkupView.setClickable(true);
            }
        });
        mVivoEditMarkupView.setMode(3);
        mVivoEditMarkupView.rebuildMenu();
        mVivoEditMarkupView.setMaxItems(5);
        mVivoEditMarkupView.setLinearMenuType(0);
    }

    /**
     * Checks run in a fixed order: a live activity, edit mode (acts as cancel), user-instruction
     * mode, a blocked permission (request code 2), then the network and login. When online and
     * logged in, devices with NFC get a choice popup and others go straight to adding a scene. The
     * add-click report is sent for the offline, login and add paths, not for the early returns.
     */
    private void rightBtnClick() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (mEdit) {
            rightBtnClickWhenEditMode();
            return;
        }

        if (VHomeUtils.isShowUserInstructions()) {
            showUserPrivacyDialog();
            return;
        }

        if (PermissionManager.isPermissionBlocked(mActivity)) {
            PermissionManager.requestPhoneStatePermission(this, 2);
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(mActivity, R.string.network_error_tips);
        } else {
            if (!AccountManager2.getInstance().isLoggedIn()) {
                AccountManager2.getInstance().login(mActivity);
            } else if (VHomeUtils.isNfcSupported(mActivity)) {
                showPopupWindow();
            } else {
                gotoAddScene();
            }
        }
        // Reached by the offline toast case as well as the login and add cases.
        DataReportHelper.reportAddSceneClick();
    }

    /**
     * 跳转添加场景
     */
    private void gotoAddScene() {
        // Runs on the worker thread; refills the cached open id if it is empty and does nothing
        // when logged out.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mOpenId)) {
                    mOpenId = mAccountHelper.getOpenId();
                }

                VHomeLog.i(TAG, "[loadSceneInfo] " + mOpenId);
                if (AccountManager2.getInstance().isLoggedIn()) {

                    List<SceneData> myScenes = SceneManager.getInstance().getMyScenes();
                    // Adding is capped at 50 scenes: with 50 or more a toast is shown and no page
                    // opens; with 49 the add page opens.
                    if (myScenes != null && myScenes.size() >= 50) {
                        ToastUtils.showToast(mActivity, R.string.scene_add_max_length_toast);
                        return;
                    }

                    // Started from the application context, with mode argument 0.
                    IntentUtils2.gotoSceneAdd(mActivity.getApplicationContext(), 0);
                }
            }
        });
    }

    /**
     * Syncs the title with mEdit. In edit mode the left button reads "unselect all" when every
     * scene is checked, else "select all", and the centre shows the checked count; with 3 scenes
     * and 1 checked it shows "select all" and 1.
     */
    private void updateTitle() {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setEditMode(mEdit);
        if (mEdit) {
            mTitleView.setLeftButtonText(getString(isAllSelected() ? R.string.unselect_all : R.string.select_all));
            mTitleView.setCenterTitleText(getString(R.string.selected_count, getSceneSelectedCount()));
            mTitleView.showEditViews(true);
        } else {
            mTitleView.showEditViews(false);
        }
    }

    /**
     * 获取当前fragment的items
     */
    public ArrayList<Object> getCurFragmentItems() {
        // Returns a new list holding only rows of item type 8, the scene rows typed in
        // showSceneInfo, so titles and the placeholder are never counted or selected.
        ArrayList<Object> objects = new ArrayList<>();
        for (int i = 0; i < mMySceneDataList.size(); i++) {
            if (mMySceneDataList.get(i).getItemType() == 8) {
                objects.add(mMySceneDataList.get(i));
            }
        }

        return objects;
    }

    private int getSceneSelectedCount() {
        ArrayList<Object> items = getCurFragmentItems();
        int count = 0;
        for (Object obj : (items == null ? new ArrayList<>() : items)) {
            if (obj instanceof BaseInfo && ((BaseInfo) obj).isChecked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * True when the checked count equals the number of scene rows, which also holds with no scenes
     * (0 equals 0).
     */
    private boolean isAllSelected() {
        return getSceneSelectedCount() == getCurFragmentItems().size();
    }

    //编辑模式下右上角取消按钮事件
    private void rightBtnClickWhenEditMode() {
        // Cancel in edit mode is routed through the activity's back handling rather than calling
        // setEditMode here.
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void cancelDialog(Dialog dialog) {
        // Safe with null or an already closed dialog; only a showing dialog is cancelled.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    //删除场景
    public void handleMarkupViewDeleteClick() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Any earlier dialog is closed first so only one is left in mDialog.
        cancelDialog(mDialog);
        // The confirmation gets the checked count; its confirm button closes it and runs
        // deleteScene, the other button only closes it.
        mDialog = DialogHelper2.createSceneDeleteDialog(mActivity, getSceneSelectedCount(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mDialog);
                        deleteScene();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mDialog);
                    }
                });
    }

    //重命名选中的场景
    public void handleMarkupRenameClick() {
        // Renames the first checked scene in list order; the rename item is only enabled with
        // exactly one checked, so that is normally the only one. With nothing checked nothing
        // happens.
        SceneData sceneData = null;
        for (Object obj : mMySceneDataList) {
            if (obj instanceof SceneData) {
                SceneData itemData = (SceneData) obj;
                if (itemData.isChecked()) {
                    sceneData = itemData;
                    break;
                }
            }
        }
        if (sceneData == null) {
            return;
        }
        renameScene(sceneData);
    }

    /**
     * Keeps the old name for rollback; the dialog's listener reads the entered text through
     * getText().
     */
    private void renameScene(final SceneData sceneData) {
        final String oldName = sceneData.getSceneName();
        mDialog = DialogHelper2.createSetNameDialog(mActivity,
                oldName, new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String newName = getText();
                        // An empty name just closes the dialog without any change.
                        if (TextUtils.isEmpty(newName)) {
                            if (mDialog != null) {
                                cancelDialog(mDialog);
                            }
                            return;
                        }
                        cancelDialog(mDialog);

                        // The dialog is already closed before the network check, so offline the
                        // user sees only the toast.
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showToast(mActivity, R.string.network_error_tips);
                            return;
                        }

                        // The name is changed on the shared object before the server call and a
                        // progress dialog takes over mDialog.
                        sceneData.setSceneName(newName);
                        mDialog = DialogHelper2.createProgressDialog(mActivity, SceneFragment.this.getString(R.string.rename_ing));
                        SceneManager.getInstance().updateMyScene(sceneData, new SceneManager.ResultCallback() {
                            @Override
                            public void onResponse(boolean success, String reason) {
                                if (!success) {
                                    // A failed update puts the old name back; a successful one
                                    // posts event 4179 and reports the rename.
                                    sceneData.setSceneName(oldName);
                                }
                                if (success) {
                                    RxBus.getInstance().post(new NormalEvent(4179));
                                    DataReportHelper.reportSceneRename(oldName, newName);
                                }
                                notifyRenameEnd(success, reason);
                            }
                        });
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mDialog);
                    }
                });
    }

    //更新重命名UI
    private void notifyRenameEnd(final boolean success, final String reason) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is closed before the liveness checks, so it does not stay
                // open when the fragment has gone.
                cancelDialog(mDialog);
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // The reason text from SceneManager is shown for success and failure alike;
                // success also leaves edit mode through the back press.
                ToastUtils.showToast(mActivity, reason);
                if (success) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    //删除选中的场景
    private void deleteScene() {
        // Offline deletion stops with a toast; the confirmation dialog is already closed.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(mActivity, R.string.network_error_tips);
            return;
        }

        // Every checked SceneData row in the list is collected; titles are skipped by the type
        // check.
        final ArrayList<SceneData> selectedScenes = new ArrayList<>();
        for (Object obj : mMySceneDataList) {
            if (obj instanceof SceneData) {
                SceneData sceneData = (SceneData) obj;
                if (sceneData.isChecked()) {
                    selectedScenes.add(sceneData);
                }
            }
        }
        // With at least one scene a progress dialog is shown during the call; with none, only the
        // dialog is closed.
        if (selectedScenes.size() > 0) {
            cancelDialog(mDialog);
            mDialog = DialogHelper2.createProgressDialog(mActivity, getString(R.string.del_ing));
            SceneManager.getInstance().removeScenes(selectedScenes, new SceneManager.ResultCallback() {
                @Override
                public void onResponse(boolean success, String reason) {
                    if (success) {
                        //发送场景删除的事件
                        RxBus.getInstance().post(new NormalEvent(4178));
                        DataReportHelper.reportSceneDelete(selectedScenes, AccountManager2.getInstance().getOpenId());
                    }
                    // Called for both results so the progress dialog always closes.
                    notifyDelEnd(success);
                }
            });
        } else {
            cancelDialog(mDialog);
        }
    }

    //刷新删除场景的UI
    private void notifyDelEnd(final boolean success) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                cancelDialog(mDialog);

                // The list is reloaded from the network on both results; only success exits edit
                // mode via back press and plays the delete sound.
                loadMyScenes(false);
                ToastUtils.showToast(mActivity, getString(success ? R.string.del_success : R.string.del_fail));
                if (success) {
                    mActivity.onBackPressed();
                    GlobalDeleteRingUtils.playDeleteSound(mActivity);
                }
            }
        });
    }

    /**
     * Closes any open dialog and refreshes the title's select-all label and checked count after a
     * selection change.
     */
    public void handleItemOperate() {
        //选中/取消选中
        cancelDialog(mDialog);
        updateTitle();
    }

    @Override
    public void onStartDrag(int position, RecyclerView.ViewHolder viewHolder) {
        // A drag starts only for a position below the number of scene rows and only for a
        // SceneItemViewHolder.
        ArrayList<Object> mySceneDataList = getCurFragmentItems();
        if (mItemTouchHelper != null && mySceneDataList != null) {
            if (position >= 0 && position < mySceneDataList.size()
                    && viewHolder instanceof SceneItemViewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first so no event can reload into the lists being cleared.
        RxBus.getInstance().unregister(this);
        // Both row lists and adapters are emptied when the fragment itself is destroyed.
        if (mMySceneDataList != null) {
            mMySceneDataList.clear();
        }

        if (mRecommendDataList != null) {
            mRecommendDataList.clear();
        }

        if (mRecommendAdapter != null) {
            mRecommendAdapter.clearItems();
        }

        if (mMySceneAdapter != null) {
            mMySceneAdapter.clearItems();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the dialog is closed when the view goes; mContainer and the adapters are kept for
        // the next onCreateView.
        cancelDialog(mDialog);
    }

    @Override
    public void onPause() {
        // Clears the new-scene flag so the highlight only applies to the first list shown after
        // the scene-created event.
        super.onPause();
        //置位新建场景是否生效的标识
        mAddScene = false;
    }

    @Override
    public void onPermissionResult(String permission, boolean grant, boolean showRationalUi) {
        super.onPermissionResult(permission, grant, showRationalUi);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events are ignored without a live activity, with a null event, or once detached.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            VHomeLog.i(TAG, "[normalEvent] invalid");
            return;
        }

        if (event == null) {
            return;
        }

        if (isDetached()) {
            return;
        }

        switch (event.getEventType()) {
            // Event 4101 sets mAddScene before reloading, so the first scene is flagged new; 4131
            // reloads with whatever mAddScene holds.
            case 4101:
            case 4131:
                if (event.getEventType() == 4101) {
                    mAddScene = true;
                }
                loadMyScenes(mAddScene);
                break;

            // With the same open id, both cached values are cleared if the id or the token is now
            // empty; with a different id, both are replaced. Both lists are then reloaded.
            case 4097:
                //获取账号的相关信息
                String newOpenId = mAccountHelper.getOpenId();
                String newToken = mAccountHelper.getAccessToken();
                if (TextUtils.equals(mOpenId, newOpenId)) {
                    if (TextUtils.isEmpty(newOpenId) || TextUtils.isEmpty(newToken)) {
                        mOpenId = "";
                        mToken = "";
                    }
                } else {
                    mOpenId = newOpenId;
                    mToken = newToken;
                }
                loadMyScenes(mAddScene);
                loadRecommendScenes();
                break;
            case 4100:
            case 4116:
                // Clears the sync flag so the next my-scenes refresh may request server support
                // data again, then reloads both lists.
                mServerSynced = false;
                loadMyScenes(false);
                loadRecommendScenes();
                break;
            case 4121:
                //只有当前在场景页面，非编辑状态才刷新
                if (isResumed() && !mEdit) {
                    loadSceneInfo(false, true);
                }
                break;

            case 4162:
                // Network reload, again only while resumed and not editing.
                if (isResumed() && !mEdit) {
                    loadMyScenes(false);
                }
                break;

            case 4217:
                // Corner styles are reapplied on the UI thread because updateViewFillet touches
                // views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewFillet();
                    }
                });
                break;
            default:
                break;
        }
    }

    public void scrollToTop() {
        if (mNestedScrollView != null) {
            // Smooth scroll of the outer scroll view; both grids scroll with it.
            mNestedScrollView.smoothScrollTo(0, 0);
        }
    }

    public boolean isEdit() {
        return mEdit;
    }

    /**
     * mRefreshLayout and mTitleView must already exist. The my-scenes adapter gets a new list
     * copied from the rows, while the recommend adapter is given its row list itself.
     */
    public void setEditMode(boolean edit) {
        mEdit = edit;
        mRefreshLayout.c(!mEdit);
        //刷新编辑视图
        if (mMySceneAdapter != null) {
            ArrayList<Object> objects = new ArrayList<>();
            objects.addAll(mMySceneDataList);

            mMySceneAdapter.setEditing(mEdit, objects);
        }
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setEditing(mEdit, mRecommendDataList);
        }

        mTitleView.setEditMode(mEdit);
        updateTitle();
    }

    /**
     * Builds the my-scenes rows. No scenes gives [main title, type-3 placeholder]; 2 manual and 1
     * automatic give [main title, manual title, 2 scenes, automatic title, 1 scene], 6 rows.
     * Returns an empty list when not added, since titles need resources.
     */
    private List<BaseInfo> initMineData(List<SceneData> manuList, List<SceneData> autoList) {
        List<BaseInfo> dataList = new ArrayList<>();
        if (!isAdded()) {
            return dataList;
        }
        SceneTitleInfo titleInfo = new SceneTitleInfo();
        titleInfo.setMainTitle(true);
        titleInfo.setItemType(0);
        titleInfo.setName(getString(R.string.scene_owner));
        dataList.add(titleInfo);
        if (CollectionUtils.isCollectionEmpty(manuList) && CollectionUtils.isCollectionEmpty(autoList)) {
            SceneTitleInfo titleEmpty = new SceneTitleInfo();
            titleEmpty.setMainTitle(true);
            // The placeholder is a title with type 3: the span lookup gives it the full width and
            // reportData reports it in category 6.
            titleEmpty.setItemType(3);
            dataList.add(titleEmpty);
            return dataList;
        }

        if (!CollectionUtils.isCollectionEmpty(manuList)) {
            //我的智能

            SceneTitleInfo manuSceneTitle = new SceneTitleInfo();
            manuSceneTitle.setMainTitle(false);
            manuSceneTitle.setItemType(0);
            manuSceneTitle.setName(getString(R.string.scene_manu));
            dataList.add(manuSceneTitle);

            dataList.addAll(manuList);
        }
        //自动场景
        if (!CollectionUtils.isCollectionEmpty(autoList)) {
            SceneTitleInfo autoSceneTitle = new SceneTitleInfo();
            autoSceneTitle.setMainTitle(false);
            autoSceneTitle.setItemType(0);
            autoSceneTitle.setName(getString(R.string.scene_auto));
            dataList.add(autoSceneTitle);

            dataList.addAll(autoList);
        }
        return dataList;
    }

    /**
     * 上报数据
     */

    private void reportData(List<BaseInfo> dataList) {
        // Reports one exposure per row by type: type 8 scenes in category 2 when the scene type is
        // 4, else 3; type 2 recommendations in 4; type 1 in 5; the type-3 placeholder in 6 with no
        // scene. Title rows of type 0 report nothing.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (BaseInfo s : dataList) {
            switch (s.getItemType()) {
                case 8: //自动、手动智能的数据上报
                    if (s instanceof SceneData) {
                        SceneData data = (SceneData) s;
                        if (data.getSceneType() == 4) {
                            DataReportHelper.reportSceneExposure(2, mOpenId, data);
                        } else {
                            DataReportHelper.reportSceneExposure(3, mOpenId, data);
                        }
                    }
                    break;
                case 2: //推荐场景的曝光数据上报
                    DataReportHelper.reportRecommendSceneExposure(4, mOpenId, (BaseRecommendSceneInfo) s);
                    break;
                case 1: //推荐定制的曝光数据上报
                    DataReportHelper.reportRecommendSceneExposure(5, mOpenId, (BaseRecommendSceneInfo) s);
                    break;
                case 3: //我的场景为空时，添加场景的曝光数据上报
                    DataReportHelper.reportSceneExposure(6, mOpenId, (SceneData) null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding clears the new-scene flag and rebuilds the list from cache without reporting;
        // showing again recalculates the bar fades and refreshes the NFC card.
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (mIsHidden) {
            mAddScene = false;
            loadSceneInfo(mAddScene, false);
        } else {
            updatetTopAndBottomAlpha();
            //回到首页时刷新数据
            showNfcLabel();
        }
    }


    /***
     * 刷新完成UI变化
     */
    private void notifyRefreshFinish(final boolean success, final String reason) {
        // Ends the refresh animation through RefreshTimer and reports the result; a failure logs
        // and, when there is a reason, shows it as a toast.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                RefreshTimer.finishRefreshWithDelay(mRefreshLayout);
                DataReportHelper.reportRefreshResult("2", success);
                if (!success) {
                    VHomeLog.d(TAG, "notifyRefreshFinish failed msg =" + reason);
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtils.showToast(mActivity, reason);
                    }
                }
            }
        });
    }

    private void updateRefreshState() {
        if (mRefreshLayout != null) {
            // Pull-to-refresh is enabled only when logged in, not editing and not in
            // user-instruction mode.
            boolean isRefreshEnable = !(VHomeUtils.isShowUserInstructions() || mEdit || !AccountManager2.getInstance().isLoggedIn());
            mRefreshLayout.d();
            mRefreshLayout.c(isRefreshEnable);
            mRefreshLayout.d(isRefreshEnable);
        }
    }

    /**
     * 展示弹框, 创建贴贴纸或者创建场景
     */
    private void showPopupWindow() {
        // Two choices under the add icon: position 0 adds a scene, the other reports the click and
        // opens the sticker page with type 2.
        VHomeLog.d(TAG, "[showPopupWindow]");
        String[] strings = new String[2];
        strings[0] = getString(R.string.scene_new);
        strings[1] = getString(R.string.scene_label);
        PopWindowUtils.showListPopup(mActivity, mTitleView.getRightMenuItemView(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    gotoAddScene();
                } else {
                    DataReportHelper.reportNfcLabelClick(3);
                    gotoAddLabel(2);
                }
            }
        }, strings);
    }

    private void gotoAddLabel(int type) {
        // When logged out, the login flow starts instead and the sticker page is not opened.
        if (!mAccountHelper.isLoggedIn()) {
            AccountManager2.getInstance().login(mActivity);
            return;
        }
        IntentUtils2.gotoNfcLabel(mActivity, type, false);
    }

    /**
     * The menu is hidden outside edit mode or when there are no scene rows. Otherwise rename is
     * enabled only with exactly one checked and delete with one or more; with 2 checked, rename is
     * off and delete on.
     */
    public void updateMarkupView() {
        if (!mEdit) {
            mVivoEditMarkupView.setVisibility(View.GONE);
            return;
        }
        if (CollectionUtils.isCollectionEmpty(getCurFragmentItems())) {
            mVivoEditMarkupView.setVisibility(View.GONE);
            return;
        } else {
            mVivoEditMarkupView.setVisibility(View.VISIBLE);
        }
        int count = getSelectedCounts();

        mVivoEditMarkupView.getListMenu().get(RENAME_ORDER).setEnabled(count == 1);
        mVivoEditMarkupView.getListMenu().get(DELETE_ORDER).setEnabled(count > 0);
    }

    /**
     * Counts checked scene rows, returning 0 early when there are none.
     */
    private int getSelectedCounts() {
        int count = 0;
        if (CollectionUtils.isCollectionEmpty(getCurFragmentItems())) {
            return count;
        }
        for (Object object : getCurFragmentItems()) {
            if (object instanceof BaseInfo && ((BaseInfo) object).isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void showUserPrivacyDialog() {
        // One helper is created on first use and reused; it is shown only if not already showing,
        // so repeated taps do not stack dialogs.
        if (mDialogUserPrivacy == null) {
            mDialogUserPrivacy = new PrivacyDialogHelper(mActivity);
        }

        if (!mDialogUserPrivacy.isDialogShowing()) {
            mDialogUserPrivacy.show();
        }
    }

    public void updatetTopAndBottomAlpha() {
        // Needs the blur helper and listener from initBlurFeature, and is skipped while hidden so
        // the shared bottom bar is not faded while another tab is on screen.
        if (vNestScrollViewScrollBlur == null || mOnScrollCalculatedListener == null || mIsHidden) {
            return;
        }
        vNestScrollViewScrollBlur.calculateBlur(mNestedScrollView, ScreenUtils2.dpToPx(12),
                ScreenUtils2.dpToPx(40), mTitleView, mBottomBar, mOnScrollCalculatedListener);
    }

    @Override
    protected int getSpanCount() {
        // Shared by the grid set-up and the configuration change handler.
        return ScreenUtils2.isCompactLayout((Context) getActivity()) ? 2 : 3;
    }

    /**
     * 初始化模糊
     */
    private void initBlurFeature() {
        // Runs once, right after setupViews, on the first onCreateView.
        if (mActivity == null || mContainer == null) {
            return;
        }
        mTitleView.bringToFront();
        //初始化标题为透明
        mTitleView.setVToolbarBlureAlpha(0f);

        mRefreshContentLayout = (LinearLayout) mContainer.findViewById(R.id.refresh_content);
        // The host must be VHomeMainActivity; its bottom tab bar is faded along with the title.
        mBottomBar = ((VHomeMainActivity) mActivity).getmBottomTabBar();
        mRefreshLayout.b(false);
        mRefreshLayout.d(false);
        mRefreshLayout.d(2);

        // The title's top padding equals the status bar height so its background extends under the
        // status bar.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(), mTitleView.getPaddingBottom()
        );

        // Stores each computed alpha, then applies it to the title or the bottom bar (blur,
        // divider and material) unless the fragment is hidden.
        mOnScrollCalculatedListener = new com.torviria.core.blur.ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float v) {
                mCurtTopbarAlphaPersent = v;
                if (mIsHidden) {
                    return;
                }
                VHomeLog.d(TAG, "onScrollTopCalculated: v = " + v);
                //设置标题为透明
                mTitleView.setVToolbarBlureAlpha(v);
            }

            @Override
            public void onScrollBottomCalculated(float v) {
                VHomeLog.d(TAG, "onScrollBottomCalculated: v = " + v);
                mCurtBottomBarAlphaPersent = v;
                if (mBottomBar != null && !mIsHidden) {
                    mBottomBar.setBlurAlpha(v);
                    mBottomBar.setDividerAlpha(v);
                    VBlurUtils.setMaterialAlpha(mBottomBar, v);
                }
            }
        };
        // Posted so the title and bottom bar have been measured. The content gets a top padding of
        // the title height and a bottom padding of the bar height plus 12 dp with clipping off, so
        // it scrolls under both bars; a 150 px bar at density 3 gives 150 + 36 = 186 px.
        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                int offset = mTitleView.getMeasuredHeight();
                int bottomOffset = mBottomBar.getMeasuredHeight();
                mRefreshLayout.d(com.torviria.widget.smartrefresh.c.UnitUtils.px2dp(offset));
                mRefreshLayout.e(0f);

                mRefreshContentLayout.setClipToPadding(false);

                mRefreshContentLayout.setPadding(mRefreshContentLayout.getPaddingLeft(), offset,
                        mRefreshContentLayout.getPaddingRight(), bottomOffset + ScreenUtils2.dpToPx(12)
                );
                // Created here, so blur calculations before this runnable runs are skipped.
                vNestScrollViewScrollBlur = new NestedScrollViewScrollBlurHelper();

                mRefreshLayout.a(new com.torviria.widget.smartrefresh.b.MultiPurposeListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Pull refresh: privacy dialog in user-instruction mode; offline ends the
                        // refresh at once with the network error tip; otherwise records the
                        // refresh time and reloads my scenes.
                        if (VHomeUtils.isShowUserInstructions()) {
                            showUserPrivacyDialog();
                            return;
                        }
                        if (!NetworkUtils2.isNetworkConnected()) {
                            notifyRefreshFinish(false, NetworkUtils2.getNetworkErrorTip(0));
                            return;
                        }
                        //记录下拉的时间
                        RefreshTimer.recordRefreshTime();

                        // Marked as synced before the query, so the list refresh this causes does
                        // not also send the server sync.
                        mServerSynced = true;
                        SceneManager.getInstance().queryMyScenes(new SceneManager.ResultCallback() {
                            @Override
                            public void onResponse(boolean flag, String code) {
                                // Whatever the result, the refresh is ended, my scenes are rebuilt
                                // with reporting and recommendations are reloaded.
                                notifyRefreshFinish(flag, code);
                                showSceneInfo(false, true);
                                loadRecommendScenes();
                            }
                        });
                    }

                    @Override
                    public void onHeaderMoving(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean isDragging, float percent,
                                  int offset, int headerHeight, int maxDragHeight) {
                        //开始下拉刷新，手势拖动
                        float scrollY = offset;
                        VHomeLog.d(TAG, "onHeaderMoving: scrollY = " + scrollY);
                        // While the header is pulled down its offset is passed as the scroll
                        // position, so the bars fade during the pull as they do on scroll.
                        vNestScrollViewScrollBlur.calculateBlur(mNestedScrollView, ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(40), mTitleView, mBottomBar, scrollY, mOnScrollCalculatedListener);
                    }

                    @Override
                    public void onFooterMoving(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean isDragging, float percent,
                                  int offset, int bottomHeight, int maxDragHeight) {
                        //刷新状态滑动
                        float scrollY = -offset;
                        VHomeLog.d(TAG, "onFooterMoving: scrollY = " + scrollY);
                        // The footer offset is passed negated, as scrolling past the bottom.
                        vNestScrollViewScrollBlur.calculateBlur(mNestedScrollView, ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(40), mTitleView, mBottomBar, scrollY, mOnScrollCalculatedListener);
                    }

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                    }

                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    }

                    @Override
                    public void onHeaderFinish(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean newState) {
                    }

                    @Override
                    public void onFooterFinish(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean newState) {
                    }

                    @Override
                    public void onHeaderStartAnimator(com.torviria.widget.smartrefresh.a.RefreshHeader header, int oldOffset, int newOffset) {
                    }

                    @Override
                    public void onHeaderReleased(com.torviria.widget.smartrefresh.a.RefreshHeader header, int oldOffset, int newOffset) {
                    }

                    @Override
                    public void onFooterStartAnimator(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int oldOffset, int newOffset) {
                    }

                    @Override
                    public void onFooterReleased(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int oldOffset, int newOffset) {
                    }
                });

                // The title divider shows whenever the page is scrolled below the top, and the bar
                // fades are recalculated on every scroll change.
                mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        //设置标题下的分割线
                        if (scrollY > 0) {
                            mTitleView.setTitleDividerVisibility(true);
                        } else {
                            mTitleView.setTitleDividerVisibility(false);
                        }
                        vNestScrollViewScrollBlur.calculateBlur(mNestedScrollView, ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(40), mTitleView, mBottomBar, mOnScrollCalculatedListener);
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to rebuild before the first list has created the adapter.
        if (mMySceneAdapter == null) {
            return;
        }

        if (mMineRecyclerView == null) {
            return;
        }

        // A new layout manager picks up the span count for the new configuration, with the same
        // full-width rule for titles and the placeholder.
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseInfo object = (BaseInfo) mMySceneAdapter.getItems().get(position);
                if (object instanceof SceneTitleInfo || object.getItemType() == 3) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });

        mMineRecyclerView.setLayoutManager(layoutManager);
        mMySceneAdapter.notifyDataSetChanged();
        // The drag callback is given the new span count, and the old helper is detached before the
        // new one attaches so only one handles touches.
        ItemTouchCallback touchCallback = new ItemTouchCallback(mMySceneAdapter);
        touchCallback.setSpanCount(getSpanCount());
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(touchCallback);
        mItemTouchHelper.attachToRecyclerView(mMineRecyclerView);
    }

    @Override
    protected int getDialogType() {
        return 2;
    }
}
