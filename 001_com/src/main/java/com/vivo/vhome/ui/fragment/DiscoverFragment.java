/*
 * Builds the discover page: the root view is inflated once and reused, with a title bar and a
 * pull-to-refresh layout over a scroll view whose content area holds a DiscoverPageContentLayout.
 * Data comes from network requests for operation card categories, virtual devices and service
 * operating content, plus a smart-kitchen entry built locally. Request callbacks store their
 * results in fields such as operationCardList and deviceList and then hand them to the content
 * layout through activity.runOnUiThread, checking isActivityGone before posting and again when the
 * Runnable runs. RxBus events received in normalEvent reload data after account changes and other
 * signals. A blur helper recomputes the title and bottom-bar blur alphas whenever the view
 * scrolls, the header or footer moves, or the layout changes.
 */
package com.vivo.vhome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.controller.bluetooth.BleDeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.PeripheralsInfo;
import com.vivo.vhome.permission.PermissionFragment;
import com.vivo.vhome.push.PushMsgManager;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseResponseResult;
import com.vivo.vhome.server.response.OperationCardCategoryBean;
import com.vivo.vhome.server.response.OperationCardCategoryRes;
import com.vivo.vhome.server.response.ServiceOperatingContent;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.widget.DiscoverPageContentLayout;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 * @Desc 发现页面Fragment
 */
public class DiscoverFragment extends PermissionFragment {

    private static final String TAG = "DiscoverFragment";

    // 下拉刷新控件
    private VSmartRefreshLayout refreshLayout = null;
    private VivoTitleView titleView = null;
    private View rootView = null;
    private FragmentActivity activity = null;

    /**
     * Credentials handed to each request. They stay empty until loadData or an account event fills
     * them, and normalEvent compares them with the account manager to detect an account change.
     */
    private AccountManager2 accountManager = AccountManager2.getInstance();
    private String accessToken = "";
    private String userId = "";

    /**
     * Last category response kept in memory, so buildOperationCards can rebuild the card list when
     * initViews runs again for a recreated view.
     */
    private OperationCardCategoryRes operationCardCategoryRes;
    private boolean hasLoaded = false;
    /**
     * Receives the delayed message that normalEvent posts after an account reload.
     */
    private DiscoverHandler handler = new DiscoverHandler(this);
    private LinearLayout contentLayout;
    /**
     * Stays null until a device response arrives, and is passed to the content layout as-is.
     */
    private ArrayList<DeviceInfo> deviceList = null;
    private DiscoverPageContentLayout pageContentLayout;
    /**
     * Flat list for display: a grade-1 header for each category, followed either by that
     * category's grade-2 cards or by one grade-3 hot-activity entry that wraps all of its cards.
     */
    private List<OperationCardInfo> operationCardList = new ArrayList<>();
    private NestedScrollViewScrollBlurHelper blurHelper;
    private ScrollBlurListener blurListener;
    private float scrollTop = 0;
    private float scrollBottom = 1.0f;
    private HomeNavigationBar bottomNavigationBar;
    private NestedScrollView scrollView;
    /**
     * Mirrors onHiddenChanged. While it is true, the blur callbacks do not apply alphas and
     * updateBlurState skips calculateBlur.
     */
    private boolean hidden = false;
    /**
     * Bottom distance passed to the blur calculation. It starts at 40 dp and updateBlurState
     * recomputes it with 40 dp as the floor.
     */
    private int toolbarOffset = ScreenUtils2.dpToPx(40);
    /**
     * The most recently registered layout listener. Older listeners see that they no longer match
     * it and unregister themselves.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because isActivityGone and every runOnUiThread hop read it.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VHomeLog.logVerbose(TAG, "[onCreateView]");
        // The root view is kept across onCreateView calls, so pageContentLayout and the data it
        // shows survive when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discover_layout, null);
        }
        // A reused root can still be attached to its previous container. Returning a view that
        // already has a parent makes the framework throw when it adds the view, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            VHomeLog.logVerbose(TAG, "[onCreateView] removeView");
            parent.removeView(rootView);
        }
        // initViews has to run first: it looks up contentLayout, refreshLayout and scrollView,
        // which loadData's callbacks and initRefreshAndScroll use.
        initViews();
        loadData();
        initRefreshAndScroll();
        DataReportHelper.reportEmptyEvent();
        return rootView;
    }

    private void loadData() {
        // While the user instructions are shown, no credentials are read and no request is sent
        // here; loading happens later through events.
        if (!VHomeUtils.isShowUserInstructions()) {
            accessToken = accountManager.getOpenId();
            userId = accountManager.getAccessToken();
        }
        // Registration runs on each onCreateView call, and the only unregister is in onDestroy.
        RxBus.getInstance().register(this);
        if (!VHomeUtils.isShowUserInstructions()) {
            loadOperationCardCategories();
            VHomeLog.logDebug(TAG, "[onCreate] init mOperateList");
            loadVirtualDevices();
            VHomeLog.logDebug(TAG, "[onCreate] init ServerVirtualDevicesData");
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        initTitleView();
        scrollView = rootView.findViewById(R.id.scrollview);
        contentLayout = rootView.findViewById(R.id.discover_content_layout);
        // 注册布局变化监听器，更新滚动监听器的边界
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each onCreateView creates a new listener and overwrites the field. An earlier
                // listener that still fires finds it is not the current one and removes itself, so
                // only the newest listener calls updateBlurState.
                if (layoutListener != this) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                updateBlurState();
            }
        };
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // pageContentLayout is created once per fragment instance, so the local smart-kitchen
        // entry and the operating-content request happen only on the first view creation.
        if (pageContentLayout == null) {
            pageContentLayout = new DiscoverPageContentLayout(this);
            // 智慧厨房入口使用本地构造的数据
            initSmartDietDevice();
            if (!VHomeUtils.isShowUserInstructions()) {
                loadOperatingContent();
            }
        }

        // On a recreated view, contentLayout comes from the reused root and may already hold
        // pageContentLayout. Clearing it first avoids adding a child that already has a parent,
        // which addView rejects.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.removeAllViews();
                contentLayout.addView(pageContentLayout);
            }
        });
        // Pushes data already held (cards and devices) into the layout right away, so a recreated
        // view shows cached state before new responses arrive.
        updateRefreshState();
        buildOperationCards();
        updateDeviceList();
    }

    // 请求服务运营内容，并通知刷新结果
    private void loadOperatingContent() {
        RequestHelper.queryOtherServiceList(new RequestHelper.ResultCallback2() {
            @Override
            public void onResponse(Object o) {
                // The untyped response is cast to the list result. A non-200 code skips parsing
                // but still reaches notifyRefreshResult, which shows the network error toast.
                BaseResponseResult<List<ServiceOperatingContent>> result = (BaseResponseResult<List<ServiceOperatingContent>>) o;
                onResult(result);
            }

            public void onResult(BaseResponseResult<List<ServiceOperatingContent>> result) {
                int code = result.getCode();
                if (code == 200) {
                    handleOperatingResponse(result);
                }
                notifyRefreshResult(code == 200, code);
            }
        });
    }

    /**
     * Picks the entries whose server id equals foodManage and keys them by -4, the same value that
     * initSmartDietDevice sets as the peripherals id of the local smart-kitchen entry.
     */
    private void handleOperatingResponse(BaseResponseResult<List<ServiceOperatingContent>> result) {
        ArrayMap<Integer, ServiceOperatingContent> operatingCards = new ArrayMap<>();
        for (ServiceOperatingContent operatingContent : result.getData()) {
            if (TextUtils.equals("foodManage", operatingContent.getServerId())) {
                operatingCards.put(-4, operatingContent);
            }
        }
    }

    /**
     * Builds one local PeripheralsInfo for the smart-kitchen entry, with uid and id -8, item type
     * 14 and peripherals id -4. No request is involved, so the entry appears even while the user
     * instructions are shown.
     */
    private void initSmartDietDevice() {
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        DeviceInfo vDeviceInfo = new PeripheralsInfo();
        ((PeripheralsInfo) vDeviceInfo).setDrawableRes(R.drawable.ic_diet_svg);
        vDeviceInfo.setDeviceUid("-8");
        vDeviceInfo.setId(Integer.valueOf("-8"));
        // Same object as vDeviceInfo, viewed as PeripheralsInfo. The second setDrawableRes call
        // replaces the icon set above.
        PeripheralsInfo smartCookingDeviceInfo = (PeripheralsInfo) vDeviceInfo;
        vDeviceInfo.setName(getString(R.string.smart_kitchen_power_desc));
        vDeviceInfo.setRoomName(getString(R.string.discover_smart_diet));
        smartCookingDeviceInfo.setDrawableRes(R.drawable.image_kitchen_power);
        smartCookingDeviceInfo.setProductDesc(getString(R.string.smart_cooking_desc));
        smartCookingDeviceInfo.setItemType(14);
        smartCookingDeviceInfo.setPeripheralsId(-4);
        // The preference defaults to true, so the entry is flagged as new until that preference
        // holds false.
        smartCookingDeviceInfo.setNewSupport(SharedPreferencesUtils.getBoolean3("is_diet_first_show", true));
        devices.add(vDeviceInfo);
        showDevices(devices);
    }

    private void showDevices(final ArrayList<DeviceInfo> devices) {
        if (isActivityGone()) {
            return;
        }
        // Request callbacks may run off the main thread, so the layout is updated on the UI
        // thread. updateDevices checks again because the fragment can detach between the post and
        // the run.
        activity.runOnUiThread(() -> updateDevices(devices));
    }

    private void updateDevices(final ArrayList devices) {
        if (isActivityGone()) {
            return;
        }
        if (pageContentLayout != null) {
            pageContentLayout.updateSmartCookingList(devices);
        }
    }

    /**
     * 刷新相应的数据
     *
     * @param isFromSwipeRefresh 是否是下拉刷新数据
     */
    private void refreshData(boolean isFromSwipeRefresh) {
        // Cards are queried through OperationManager, and then three events are posted. This
        // fragment subscribes to them itself: 4147 leads to loadOperationCardCategories when
        // operations are enabled, 4149 to loadVirtualDevices, and 4193 to loadOperatingContent.
        OperationManager.queryOperationCard(false, accessToken, userId);
        RxBus.getInstance().post(new NormalEvent(4147));
        RxBus.getInstance().post(new NormalEvent(4149));
        RxBus.getInstance().post(new NormalEvent(4193));
    }

    /**
     * 初始化标题控件
     */
    private void initTitleView() {
        titleView = rootView.findViewById(R.id.titleview);
        titleView.setHeadingLevel(1);
        titleView.setTitle(getString(R.string.discover_smart_life));
        // Tapping the title scrolls the page back to the top.
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
        titleView.setTitleDividerVisibility(true);
        titleView.bringToFront();
        // The title starts with blur alpha 0 and takes values from blurListener once scrolling or
        // layout triggers calculateBlur.
        titleView.setVToolbarBlureAlpha(0f);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0f, null, 0, getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
        // Top padding equals the status bar height, so the title content sits below the status bar
        // while the bar's background draws behind it.
        titleView.setPadding(titleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    public VivoTitleView getTitleView() {
        return titleView;
    }

    public VSmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * All three loaders call this once per response, so one pull-to-refresh can report a result
     * and show an error toast several times. The toast text is derived from the response code.
     */
    private void notifyRefreshResult(final boolean success, final int errCode) {
        if (isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can finish between the post and the run.
                if (isActivityGone()) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.d();
                    DataReportHelper.reportPageSlideDownRefresh("6", success);
                }
                if (!success) {
                    ToastUtils.showToast(getActivity(), NetworkUtils2.getNetworkErrorTip(errCode));
                }
            }
        });
    }

    private void loadVirtualDevices() {
        // With no network the method returns quietly, and no refresh result is reported for this
        // request.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        if (isActivityGone()) {
            return;
        }
        final ArrayList<DeviceInfo> virtualDevices = new ArrayList<>();
        // The request receives the empty list and the callback reads the same list back, so the
        // devices arrive through that list and not through the callback argument.
        RequestHelper.queryVirtualDevices(accessToken, userId, 0, virtualDevices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (isActivityGone()) {
                    return;
                }
                if (code == 200) {
                    // Devices are synced to the database only for a logged-in account; they are
                    // shown either way.
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        DbUtils.syncAddedVirtualDevice(accessToken, virtualDevices);
                    }
                    // 标记为虚拟设备类型
                    for (DeviceInfo deviceInfo : virtualDevices) {
                        // Item type 13 marks server devices, while the local smart-kitchen entry
                        // uses 14.
                        deviceInfo.setItemType(13);
                    }
                    handleServerDevices(virtualDevices);
                }
                notifyRefreshResult(code == 200, code);
            }
        });
    }

    private void loadOperationCardCategories() {
        if (isActivityGone()) {
            return;
        }
        RequestHelper.queryCardByCategory(accessToken, userId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object o) {
                if (isActivityGone()) {
                    return;
                }
                if (code == 200) {
                    // A 200 response with no body returns before notifyRefreshResult, so no result
                    // is reported for that response.
                    if (o == null) {
                        return;
                    }
                    operationCardCategoryRes = (OperationCardCategoryRes) o;
                    // The response is cached as JSON under key 1, while the device list uses key
                    // 2, and then the display list is rebuilt.
                    DbUtils.replaceOrInsertCacheData(1, new Gson().toJson(operationCardCategoryRes));
                    buildOperationCards();
                }
                notifyRefreshResult(code == 200, code);
            }
        });
    }

    private void buildOperationCards() {
        // getString needs an attached context, so building is skipped while the fragment is not
        // added.
        if (!isAdded()) {
            return;
        }
        if (operationCardCategoryRes == null) {
            return;
        }
        List<OperationCardCategoryBean> operationCardCategoryBeans = operationCardCategoryRes.getData();
        // When the response has no categories, the old list is kept rather than cleared, and it is
        // still reported and pushed to the layout. Example: categories A with two cards and hot
        // activity with three cards give header A, two grade-2 cards, a hot-activity header, and
        // one grade-3 wrapper holding the three cards.
        if (operationCardCategoryBeans != null && operationCardCategoryBeans.size() > 0) {
            operationCardList.clear();
            for (OperationCardCategoryBean operationCardCategoryBean : operationCardCategoryBeans) {
                // The home-guide category is dropped completely, header included.
                if (operationCardCategoryBean == null ||
                        TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.home_guide))) {
                    continue;
                }
                OperationCardInfo category = new OperationCardInfo();
                category.setGrade(1);
                category.setTitle(operationCardCategoryBean.getCategory());
                operationCardList.add(category);

                List<OperationCardInfo> cardInfos = operationCardCategoryBean.getList();
                // A category with no cards still contributes its header.
                if (CollectionUtils.isCollectionEmpty(cardInfos)) {
                    continue;
                }
                if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.hot_activity))) {
                    ArrayList<OperationCardInfo> hotActivityList = new ArrayList<>();
                    OperationCardInfo hotActivityCardInfo = new OperationCardInfo();
                    for (OperationCardInfo activityCardInfo : cardInfos) {
                        if (activityCardInfo != null) {
                            activityCardInfo.setCategoryType(2);
                            activityCardInfo.setGrade(3);
                            hotActivityList.add(activityCardInfo);
                        }
                    }
                    // 热门活动卡片合并为一个条目
                    hotActivityCardInfo.setCategoryType(2);
                    hotActivityCardInfo.setGrade(3);
                    hotActivityCardInfo.setOperationCardInfoList(hotActivityList);
                    operationCardList.add(hotActivityCardInfo);
                } else {
                    for (OperationCardInfo cardInfo : cardInfos) {
                        if (cardInfo == null) {
                            continue;
                        }
                        // The category type comes from matching the category title against
                        // localized strings, so a title only maps to a type when it equals the
                        // string for the current locale. Unmatched titles get 0.
                        if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.intelligent_recommendation))) {
                            cardInfo.setCategoryType(1);
                        } else if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.health_service))) {
                            cardInfo.setCategoryType(3);
                        } else if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.wonderful_service))) {
                            cardInfo.setCategoryType(4);
                        } else if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.advanced_player))) {
                            cardInfo.setCategoryType(5);
                        } else if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.beginner_guide))) {
                            cardInfo.setCategoryType(6);
                        } else if (TextUtils.equals(operationCardCategoryBean.getCategory(), getString(R.string.high_play_tribe))) {
                            cardInfo.setCategoryType(7);
                        } else {
                            cardInfo.setCategoryType(0);
                        }
                        cardInfo.setGrade(2);
                        operationCardList.add(cardInfo);
                    }
                }
            }
        }
        // The cards are reported before the display is updated.
        OperationManager.reportCards(operationCardList);
        updateOperationCards();
    }

    private void updateOperationCards() {
        if (isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                if (pageContentLayout != null) {
                    pageContentLayout.updateOperationCards(operationCardList);
                }
            }
        });
    }

    /**
     * Raw list of DeviceInfo. If every device's manufacturer is in the local database with a
     * non-empty rpk package, the list is cached and shown directly. The first miss sends the whole
     * list to queryManufacturers. Example: with three devices where the second has no manufacturer
     * row, the loop stops at index 1 and takes the query path.
     */
    private void handleServerDevices(ArrayList serverDevices) {
        if (serverDevices == null || serverDevices.size() == 0) {
            return;
        }

        VHomeLog.logInfo(TAG, "serverDevices size = " + serverDevices.size());
        boolean isNotFound = false;
        for (int i = 0; i < serverDevices.size(); i++) {
            ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithId(((DeviceInfo) serverDevices.get(i)).getManufacturerId());
            if (manufacturerInfo == null || TextUtils.isEmpty(manufacturerInfo.getRpkPackage())) {
                isNotFound = true;
                break;
            }
        }

        if (!isNotFound) {
            if (serverDevices != null) {
                DbUtils.replaceOrInsertCacheData(2, new Gson().toJson(serverDevices));
            }
            deviceList = serverDevices;
            updateDeviceList();
            return;
        }

        queryManufacturers(serverDevices);

        VHomeLog.logInfo(TAG, "queryLocalDevicesFromServer  ");
    }

    private void queryManufacturers(final ArrayList serverDevices) {
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        if (serverDevices == null || serverDevices.size() == 0) {
            return;
        }
        // The devices are copied so the callbacks work on their own list.
        final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        devices.addAll(serverDevices);

        DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
            @Override
            public void onResponse(int code, ArrayList<DeviceInfo> localDevices, boolean isFirstOne) {
                // Only a 200 from the local sync goes on to the manufacturer query. Any other code
                // leaves the list neither cached nor shown.
                if (code == 200) {

                    RequestHelper.queryManufacturers(accessToken, userId, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            VHomeLog.logInfo(TAG, "queryManufacturers sucess");

                            // This runs whatever code the manufacturer query returns, then caches
                            // and shows the copied list.
                            if (devices != null) {
                                DbUtils.replaceOrInsertCacheData(2, new Gson().toJson(devices));
                            }
                            deviceList = devices;
                            updateDeviceList();
                        }
                    });
                }
            }
        });
    }

    private void updateDeviceList() {
        if (isActivityGone()) {
            return;
        }
        // deviceList is read when the Runnable runs, not when it is posted, so a later assignment
        // is what gets shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                if (pageContentLayout != null) {
                    pageContentLayout.updateDevices(deviceList, false);
                }
            }
        });
    }

    private void updateRefreshState() {
        if (refreshLayout != null) {
            // Refresh is enabled only when the instructions are hidden, hasLoaded is false and an
            // account is logged in. The computed flag is then applied to the layout.
            boolean enableRefresh = !VHomeUtils.isShowUserInstructions() && !hasLoaded && AccountManager2.getInstance().isLoggedIn();
            refreshLayout.d();
            refreshLayout.c(enableRefresh);
            refreshLayout.d(enableRefresh);
        }
    }

    @Override
    public void onResume() {
        if (titleView == null) {
            return;
        }
        super.onResume();
        // On each resume the operation section's visibility is refreshed from OperationManager and
        // the current cards are reported again.
        updateContentLayout(OperationManager.isOperationEnabled());
        pushOperationCards();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Blur updates are not applied while hidden, so they are recalculated when the page
        // becomes visible again.
        if (!hidden) {
            updateBlurState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops BLE status polling and clears the stored current device.
        BleDeviceStatusManager.getInstance().stop();
        clearCurrentPlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        VHomeLog.logVerbose(TAG, "[onDestroy]");
        // This matches the registration made in loadData. The cached lists are then cleared and
        // the category response released.
        RxBus.getInstance().unregister(this);

        if (deviceList != null) {
            deviceList.clear();
        }
        if (operationCardList != null) {
            operationCardList.clear();
        }
        if (operationCardCategoryRes != null) {
            operationCardCategoryRes.release();
        }
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent eventMessage) {
        Activity foregroundActivity = getActivity();
        // Events that arrive while the fragment is detached or its activity is finishing are
        // ignored.
        if (foregroundActivity == null || foregroundActivity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (eventMessage == null) {
            return;
        }
        final int event = eventMessage.getEventType();
        boolean isReloadData = true;
        // Same non-empty credentials mean no reload. Same credentials with one of them empty reset
        // both fields to empty and reload. Different credentials are adopted and reload. Example:
        // stored a/b with manager a/b does nothing, while manager c/d stores c/d and refreshes.
        if (event == 4097) {
            String openId = accountManager.getOpenId();
            String accountId = accountManager.getAccessToken();
            if (TextUtils.equals(accessToken, openId) && TextUtils.equals(userId, accountId)) {
                isReloadData = TextUtils.isEmpty(openId) || TextUtils.isEmpty(accountId);
                if (isReloadData) {
                    accessToken = "";
                    userId = "";
                }
            } else {
                // 账号信息发生变化
                accessToken = openId;
                userId = accountId;
            }
            if (isReloadData) {
                updateRefreshState();
                refreshData(false);
                PushMsgManager.getInstance(getActivity()).sendMessage(accessToken, userId);
                // Removing any pending message before sending a new one makes quick repeated
                // events leave only one message, delivered 500 ms after the last.
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 500);
            }
        } else if (event == 4102) {
            // 无需处理
        } else if (event == 4193) {
            loadOperatingContent();
        } else if (event == 4148) {
            updateContentLayout(OperationManager.isOperationEnabled());
        } else if (event == 4197) {
            updateDeviceList();
        } else if (event == 4149) {
            loadVirtualDevices();
        } else if (event == 4208) {
            // Operation cards are queried with the account manager's current credentials whether
            // or not they changed.
            String openId = accountManager.getOpenId();
            String accountId = accountManager.getAccessToken();
            // Operation cards are re-queried with the current account's credentials. Virtual
            // devices reload only if the account actually changed.
            OperationManager.queryOperationCard(true, openId, accountId);
            if (TextUtils.equals(accessToken, openId) && TextUtils.equals(userId, accountId)) {
                return;
            }
            accessToken = openId;
            userId = accountId;
            loadVirtualDevices();
            VHomeLog.logInfo(TAG, "EVENT_ACCOUNT");
        } else if (event == 4147) {
            // Categories are reloaded only while operations are enabled.
            if (OperationManager.isOperationEnabled()) {
                loadOperationCardCategories();
            }
        }
    }

    private void updateContentLayout(boolean enabled) {
        if (isActivityGone()) {
            return;
        }
        if (pageContentLayout != null) {
            pageContentLayout.refreshOperationVisibility(enabled);
        }
    }

    /**
     * 返回顶部
     */
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * The event is posted only when a stored device existed and was cleared.
     */
    public void clearCurrentPlayer() {
        if (DeviceStatusManager.getInstance().loadNewDeviceInfo() != null) {
            DeviceStatusManager.getInstance().saveNewDeviceInfo(null);
            RxBus.getInstance().post(new NormalEvent(4100));
        }

    }

    /**
     * 上报运营卡片数据
     */
    public void pushOperationCards() {
        if (operationCardList != null) {
            OperationManager.reportCards(operationCardList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Cards are reported whenever the fragment becomes visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        notifyVisibleHint();
    }

    /**
     * 页面对用户可见时上报运营卡片数据
     */
    public void notifyVisibleHint() {
        if (getUserVisibleHint()) {
            OperationManager.reportCards(operationCardList);
        }
    }

    @Override
    protected int getDialogType() {
        return 12;
    }

    /**
     * True when the activity is missing or finishing, or when the fragment is not added. Callers
     * check it before posting to the UI thread and again inside the posted Runnable.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || !isAdded();
    }

    /**
     * Holds the fragment weakly, so a pending delayed message does not keep a destroyed fragment
     * reachable.
     */
    private static class DiscoverHandler extends Handler {

        private WeakReference<DiscoverFragment> activityRef;

        public DiscoverHandler(DiscoverFragment discoverFragment) {
            activityRef = new WeakReference<>(discoverFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DiscoverFragment discoverFragment = activityRef.get();
            // Messages that arrive while the fragment is detached are dropped.
            if (discoverFragment != null && !discoverFragment.isAdded()) {
                return;
            }
        }
    }

    /**
     * toolbarOffset is the gap between the bottom of the content and the top of the navigation
     * bar, never less than 40 dp. Example: scroll view at y 100 with content height 1500 ends at
     * 1600. A bar at 2200 gives 600, while a bar at 1650 gives 50, which is below the 40 dp floor,
     * so the floor is used.
     */
    public void updateBlurState() {
        // bottomNavigationBar is null until initRefreshAndScroll runs, so layout passes before
        // that keep the current offset.
        if (bottomNavigationBar != null && contentLayout != null) {
            final int[] scrollViewLoc = new int[2];
            scrollView.getLocationOnScreen(scrollViewLoc);
            int scrollViewY = scrollViewLoc[1];
            int contentEndY = scrollViewY + contentLayout.getHeight();
            int[] navLoc = new int[2];
            bottomNavigationBar.getLocationOnScreen(navLoc);
            int navStartY = navLoc[1];
            toolbarOffset = navStartY - contentEndY > ScreenUtils2.dpToPx(40) ? navStartY - contentEndY : ScreenUtils2.dpToPx(40);
        }

        // Skipped while hidden and until initRefreshAndScroll has created the helper and listener.
        if (blurHelper != null && blurListener != null && !hidden) {
            blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(20), toolbarOffset, titleView, bottomNavigationBar, blurListener);
        }
    }

    private void initRefreshAndScroll() {
        refreshLayout.d(2);
        refreshLayout.b(false);
        refreshLayout.d(false);

        // The host activity must be VHomeMainActivity; any other host makes this cast throw.
        bottomNavigationBar = ((VHomeMainActivity)activity).getmBottomTabBar();
        // This is the bar's measured height at this moment. Before the bar is laid out it is 0,
        // which leaves only the 36 dp margin.
        final int navHeight = bottomNavigationBar.getMeasuredHeight() + ScreenUtils2.dpToPx(36);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Top padding equals the title height because the title overlays the scroll
                // content. The bottom padding keeps the last items above the navigation bar.
                // Posting waits until the title has been measured.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), titleView.getMeasuredHeight(),  contentLayout.getPaddingRight(), navHeight);
            }
        });
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                // Posted so the title height is measured before it is converted to dp for the
                // layout.
                int titleViewHeight = titleView.getMeasuredHeight();
                refreshLayout.d(com.torviria.widget.smartrefresh.c.UnitUtils.px2dp(titleViewHeight));
                refreshLayout.e(0f);
                // Lets the content draw into the padding under the title and navigation bar, so
                // there is content behind them to blur.
                contentLayout.setClipToPadding(false);
            }
        });
        blurListener = new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float alpha) {
                // The alpha is stored even while hidden, but it is applied to the title only when
                // the page is visible.
                scrollTop = alpha;
                VHomeLog.logInfo(TAG, "onScrollTopCalculated: v = " + alpha);
                if (titleView != null && !hidden) {
                    titleView.setVToolbarBlureAlpha(alpha);
                    titleView.setTitleDividerAlpha(alpha);
                }
            }

            @Override
            public void onScrollBottomCalculated(float alpha) {
                VHomeLog.logInfo(TAG, "onScrollBottomCalculated: v = " + alpha);
                // Applies to the bottom bar's blur, divider and material alpha together.
                scrollBottom = alpha;
                if (bottomNavigationBar != null && !hidden) {
                    bottomNavigationBar.setBlurAlpha(alpha);
                    bottomNavigationBar.setDividerAlpha(alpha);
                    VBlurUtils.setMaterialAlpha(bottomNavigationBar, alpha);
                }
            }
        };
        blurHelper = new NestedScrollViewScrollBlurHelper();
        refreshLayout.a(new com.torviria.widget.smartrefresh.b.MultiPurposeListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh does nothing while the instructions are shown.
                if (VHomeUtils.isShowUserInstructions()) {
                    return;
                }
                RxBus.getInstance().post(new NormalEvent(4180));
                refreshData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
            }

            @Override
            public void onHeaderReleased(com.torviria.widget.smartrefresh.a.RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(com.torviria.widget.smartrefresh.a.RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderMoving(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The header offset is used as the scroll position, so the blur follows the drag
                // before the scroll view itself moves.
                final float scrollY = offset;
                VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + scrollY );
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(20),  toolbarOffset, titleView, bottomNavigationBar, scrollY, blurListener);
            }

            @Override
            public void onFooterReleased(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean success) {

            }

            @Override
            public void onFooterMoving(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // The footer offset is negated, so pulling up passes a negative scroll value.
                final float scrollY = -offset;
                VHomeLog.logInfo(TAG, "onFooterMoving: scrollY = " + scrollY );
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(20),  toolbarOffset, titleView, bottomNavigationBar, scrollY, blurListener);
            }
        });
        // Nested scrolling is turned off for the scroll view, and its own scroll callback drives
        // the divider and the blur.
        scrollView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollImpl, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title divider shows only once the page is scrolled past the top.
                titleView.setTitleDividerVisibility(scrollY > 0);
                blurHelper.calculateBlur(scrollView, ScreenUtils2.dpToPx(20),  toolbarOffset, titleView, bottomNavigationBar, blurListener);
            }
        });
    }
}
