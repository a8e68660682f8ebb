/*
 * Lets the user choose which devices of one widget class a home-screen widget shows, then saves
 * that choice and broadcasts it to a widget provider. The widget id and class come from the
 * launching intent. Loading waits until the privacy view sends its RxBus event or the login check
 * passes. loadDevices runs on HeavyWorkerThread: it reads devices from the local database, may
 * query the server, and dealDataList turns the result into a sectioned row list for
 * SmartWidgetDeviceAdapter. UI changes are posted through runOnUiThread and skipped once
 * isActivityClose is true. mSupportList and mNoSupportList are rebuilt on each dealDataList call
 * and later read by the title and exposure-report code.
 */
package com.vivo.vhome.smartWidget.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.anim.ListJavaItemAnimator;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.AirConditionerWidgetProvider;
import com.vivo.vhome.smartWidget.CameraWidgetProvider;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.ui.adapter.SmartWidgetDeviceAdapter;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ViewAnimUtils;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理快捷控制控制可以添加设备的页面
 */
public class SmartWidgetDeviceManagerActivity extends BaseActivity {
    private static final String TAG = "SmartWidgetDeviceManagerActivity";

    private View mProgressLayout;
    private VHomeUserPrivacyView mUserPrivacyView;
    private RecyclerView mRecyclerView;
    private VFastNestedScrollView mScrollView;
    private NestedScrollLayout mNestedScrollLayout;
    private RelativeLayout mContentLayout;
    private Dialog mVivoDialog;
    private VBlankView mVBlankView;
    private SmartWidgetDeviceAdapter mDeviceAdapter;
    /**
     * Key under which the selected device ids are cached in WidgetCacheUtils; -1 when the intent
     * lacks it, which makes initIntentData finish the page.
     */
    private int mWidgetId;
    /**
     * Class of devices listed; defaults to 1 and can be overridden by the "value" extra. Class 1
     * chooses the air-conditioner provider and texts; every other class uses the camera ones.
     */
    private int mWidgetClassId;
    /**
     * Caller tag; only compared with "launcher" when reporting exposure.
     */
    private String mFrom;
    // 桌面组件支持的设备列表
    private List<DeviceInfo> mSupportList = new ArrayList<>();
    // 桌面组件不支持的设备列表
    private List<DeviceInfo> mNoSupportList = new ArrayList<>();
    // 用于记录添加到组件的设备列表缓存数据
    private List<DeviceInfo> mCacheAdapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with RxBus before any loading so the privacy and login events handled in
        // normalEvent can reach this page.
        super.onCreate(savedInstanceState);
        VHomeLog.logDebug(TAG, "[onCreate]");
        setContentView(R.layout.activity_smart_device_manager);

        RxBus.getInstance().register(this);

        initView();
        setupBlurFeature();

        // The progress view stays visible until showDeviceListView or showNoDeviceView hides it.
        showProgressLayout(true);

        // initIntentData may call finish, but onCreate still runs to the end; finish only ends the
        // page after this callback returns.
        initIntentData(getIntent());

        // With the privacy view shown, nothing loads here; loading starts when normalEvent gets
        // event 4133.
        if (VHomeUtils.needShowPrivacy()) {
            mUserPrivacyView = findViewById(R.id.vhome_userprivacy_view);
            mUserPrivacyView.getPrivacyComplianceView().setObserverNavigationBar(false);
            mUserPrivacyView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.INVISIBLE);
            ScreenUtils2.setNavigationBarColor2(this, R.color.page_bg);
        } else {
            // Without the privacy view, login is checked at once and a logged-in user gets a
            // server-backed load.
            checkLogin();
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    private void checkLogin() {
        // The callback ignores its isLogin argument and reads isLogin() from AccountManager2
        // again.
        AccountManager2.getInstance().checkLoginState(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(boolean isLogin) {
                if (!AccountManager2.getInstance().isLogin()) {
                    VHomeLog.logErrorWithTag(TAG, "not login and finish");
                    AccountManager2.getInstance().gotoLogin(SmartWidgetDeviceManagerActivity.this, "widget", false);
                    finish();
                } else {
                    // updateServer=true always queries the server, and init=true lets a failed
                    // request fall back to the database list.
                    loadDevices(true, true);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the running page for a new widget: extras are read again, and both the old list
        // and the blank view are hidden so neither shows while the new class loads.
        super.onNewIntent(intent);
        VHomeLog.logDebug(TAG, "[onNewIntent]");
        initIntentData(intent);
        showProgressLayout(true);
        mRecyclerView.setVisibility(View.GONE);
        mVBlankView.setVisibility(View.GONE);
        loadDevices(true, false);
    }

    private void initIntentData(Intent intent) {
        // A missing widget_id gives -1, which ends the page below.
        mWidgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
        mWidgetClassId = IntentUtils2.getIntExtraSafe(intent, "widget_class_id", 1);
        mFrom = IntentUtils2.getStringExtraSafe(intent, "from");
        // 从 launcher 点 外联--快捷入口 的传值
        String value = IntentUtils2.getStringExtraSafe(intent, "value");
        // The "value" extra overrides widget_class_id. For example, value "camera" gives class 2
        // whatever widget_class_id held; an unknown or missing value keeps the extra or its
        // default of 1.
        if ("air_conditioner".equals(value)) {
            mWidgetClassId = 1;
        } else if ("camera".equals(value)) {
            mWidgetClassId = 2;
        } else if ("washing_machine".equals(value)) {
            mWidgetClassId = 4;
        } else if ("lighting".equals(value)) {
            mWidgetClassId = 27;
        }
        VHomeLog.logDebug(TAG, "[initIntentData] widgetId=" + mWidgetId + ", widgetClassId=" + mWidgetClassId);
        // Only ids below zero are rejected. A missing network just shows a toast, and loading
        // still goes ahead.
        if (mWidgetId < 0 || mWidgetClassId < 0) {
            VHomeLog.logErrorWithTag(TAG, "[initIntentData] error");
            finish();
        } else {
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.network_error_tips);
            }
        }
    }

    private void initView() {
        mTitleView = findViewById(R.id.my_titleview);
        initTitleView();
        mProgressLayout = findViewById(R.id.loading_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mRecyclerView = findViewById(R.id.device_list_recyclerview);
        // Lets rows draw into the padding area while the nested scroll view scrolls.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Keeps the RecyclerView itself out of the accessibility tree.
        AccessibilityUtils.hideFromAccessibility(mRecyclerView);
        mVBlankView = findViewById(R.id.blank_view);
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        // Runs only on foldable devices, and only once setupBlurFeature has set
        // mNestedScrollLayout.
        if (mNestedScrollLayout != null && DeviceUtils.isFoldableDevice()) {
            // Taskbar state is read 50 ms later, not at once.
            mNestedScrollLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean show = ScreenUtils2.isTaskBarShown(SmartWidgetDeviceManagerActivity.this);
                    VHomeLog.logInfo(TAG, "taskbar: show = " + show);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNestedScrollLayout.getLayoutParams();
                    // A visible taskbar with button navigation reserves its height as bottom
                    // margin. Gesture navigation or a hidden taskbar gives a margin of 0.
                    if (show && !ScreenUtils2.isGestureNavigation()) {
                        int taskBarSize = ScreenUtils2.getTaskBarHeight(SmartWidgetDeviceManagerActivity.this);
                        layoutParams.bottomMargin = taskBarSize;
                    } else {
                        layoutParams.bottomMargin = 0;
                    }
                    mNestedScrollLayout.setLayoutParams(layoutParams);
                }
            }, 50);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 100 is the request code used by the add-device button in showNoDeviceView. resultCode
        // and data are not checked, and other codes are ignored.
        if (requestCode == 100) {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    // Database work runs on the worker thread; the page may have closed while the
                    // task was queued.
                    if (isActivityClose()) {
                        return;
                    }
                    String openId = AccountManager2.getInstance().getOpenId();
                    ArrayList<DeviceInfo> list = DbUtils.loadDevicesWithClassIdUser(mWidgetClassId, openId);
                    // 每次页面添加完设备回到此页面，进行设备数据获取对比是否需要进行刷新
                    if (!compareCacheListIsChanged(list)) {
                        // No change in device count means no reload. compareCacheListIsChanged
                        // compares only counts and clears the snapshot taken on event 4225.
                        return;
                    }
                    // Devices changed, so the server is queried again, with no database fallback
                    // flag.
                    loadDevices(true, false);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDeviceAdapter) {
            // Lets the adapter free its own resources; the adapter is null if no list was ever
            // shown.
            mDeviceAdapter.release();
        }
        mSupportList.clear();
        mNoSupportList.clear();
        // Pairs with the register call in onCreate.
        RxBus.getInstance().unregister(this);
    }

    private void showProgressLayout(final boolean show) {
        // Posts to the UI thread, so it can be called from the worker thread or from the server
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                mProgressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 加载设备数据源，先从本地数据库取，然后从服务器取
     */
    private void loadDevices(final boolean updateServer, final boolean init) {
        // The flags give three paths. With updateServer=false and a non-empty database list, only
        // the local list is shown and the server is not asked. With updateServer=false and an
        // empty database list, progress is shown and the server is queried. With
        // updateServer=true, the server is always queried and the database list is used only when
        // the request fails and init or updateServer is set.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {

            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                final String openId = AccountManager2.getInstance().getOpenId();
                // Database rows for the current class and signed-in user; they are read at the
                // start of every load.
                final ArrayList<DeviceInfo> list = DbUtils.loadDevicesWithClassIdUser(mWidgetClassId, openId);
                VHomeLog.logDebug(TAG, String.format("[loadDevices] list size=%s, updateServer=%s",
                        CollectionUtils.getCollectionSize(list), updateServer));
                // 先show出本地设备相关页面
                if (!CollectionUtils.isCollectionEmpty(list) && !updateServer) {
                    ArrayList<DeviceInfo> tempList = dealDataList(list);
                    showDeviceListView(tempList);
                } else {
                    if (!updateServer) {
                        showProgressLayout(true);
                    }
                    final ArrayList<DeviceInfo> serverDevices = new ArrayList<>();
                    // serverDevices is passed in and read inside the callback below.
                    RequestHelper.queryDevices(openId, AccountManager2.getInstance().getToken(), 0, serverDevices, new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            if (code != 200) {
                                VHomeLog.logErrorWithTag(TAG,
                                        String.format("[requestDeviceList] onResponse fail, updateServer=%s", updateServer));
                                // On failure, the database list read above is shown, or the blank
                                // view if dealDataList gives no rows.
                                if (init || updateServer) {
                                    ArrayList<DeviceInfo> tempList = dealDataList(list);
                                    if (CollectionUtils.isCollectionEmpty(tempList)) {
                                        showNoDeviceView();
                                    } else {
                                        showDeviceListView(tempList);
                                    }
                                    return;
                                }
                                if (updateServer) {
                                    return;
                                }
                            }

                            // 这边过滤一遍服务器的数据，保证类型和openId都一致
                            ArrayList<DeviceInfo> serverList = new ArrayList<>();
                            // Keeps only devices matching the current class and signed-in user.
                            // For example, with class 1, a class-2 device on the same account is
                            // dropped.
                            for (DeviceInfo info: serverDevices) {
                                if (mWidgetClassId == info.getClassId() && TextUtils.equals(openId, info.getOpenId())) {
                                    serverList.add(info);
                                }
                            }
                            // dealDataList also rebuilds mSupportList and mNoSupportList, which
                            // updateTitleView and reportDeviceManageExposure read afterwards.
                            ArrayList<DeviceInfo> tempList = dealDataList(serverList);

                            VHomeLog.logDebug(TAG, String.format("[loadDevices] serverList size=%s, tempList size=%s",
                                    (CollectionUtils.isCollectionEmpty(serverDevices) ? 0 : serverDevices.size()),
                                    (CollectionUtils.isCollectionEmpty(tempList) ? 0 : tempList.size())));

                            if (CollectionUtils.isCollectionEmpty(tempList)) {
                                showNoDeviceView();
                            } else {
                                showDeviceListView(tempList);
                            }

                            // Stores the unfiltered server list in the database after the UI has
                            // been queued, so later local loads see every class.
                            DbUtils.syncAddedDevice(openId, serverDevices);
                        }
                    });
                }
            }
        });
    }

    /**
     * 对数据进行处理
     */
    private ArrayList<DeviceInfo> dealDataList(final ArrayList<DeviceInfo> list) {
        // Rebuilds the shared support lists from its input and returns the rows the adapter
        // displays. Device rows get item type 1, and real devices are mixed with marker rows of
        // other item types.
        VHomeLog.logDebug(TAG, String.format("[dealDataList] list size=%s", CollectionUtils.getCollectionSize(list)));

        // 每次处理前清空分类列表
        mSupportList.clear();
        mNoSupportList.clear();
        // item的种类，仅做为列表设备数据的展示
        ArrayList<DeviceInfo> displayList = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(list)) {
            return displayList;
        }

        // 设备可分为两类：支持快捷控制的设备，和不支持快捷控制的设备
        for (DeviceInfo deviceInfo : list) {
            // Every device row is given item type 1 before it is split by hasSmartComponent.
            deviceInfo.setItemType(1);

            if (VHomeUtils.hasSmartComponent(deviceInfo)) {
                mSupportList.add(deviceInfo);
            } else {
                mNoSupportList.add(deviceInfo);
            }
        }

        // 按缓存的 deviceId 顺序取出已选中的设备
        ArrayList<DeviceInfo> checkedList = new ArrayList<>();
        ArrayList<DeviceInfo> unCheckedList = new ArrayList<>();
        // The cached order decides the order of checked rows. For example, cache [B, A] and
        // supported devices [A, B, C] give checked [B, A]; cached ids with no matching device are
        // skipped.
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(mWidgetId);
        VHomeLog.logDebug(TAG, String.format("[dealDataList] deviceIdList=%s", deviceIdList));
        if (!CollectionUtils.isCollectionEmpty(deviceIdList) && !CollectionUtils.isCollectionEmpty(mSupportList)) {
            for (String did : deviceIdList) {
                VHomeLog.logDebug(TAG, String.format("[dealDataList] did=%s", did));
                for (DeviceInfo info : mSupportList) {
                    VHomeLog.logDebug(TAG, String.format("[dealDataList] deviceInfo did=%s", info.getDeviceUid()));
                    if (TextUtils.equals(did, info.getDeviceUid())) {
                        // Marks the DeviceInfo itself, so the adapter and onRightClick see it as
                        // selected.
                        info.setChecked(true);
                        checkedList.add(info);
                        break;
                    }
                }
            }
        }

        // 未选中的列表
        for (DeviceInfo info : mSupportList) {
            // Unchecked rows keep the order of the incoming list; in the example above only C is
            // unchecked.
            if (!deviceIdList.contains(info.getDeviceUid())) {
                unCheckedList.add(info);
            }
        }

        // Marker rows carry only an item type. The same footerType instance is added after every
        // section.
        DeviceInfo footerType = new DeviceInfo();
        footerType.setItemType(2);
        DeviceInfo supportRangeType = new DeviceInfo();
        supportRangeType.setItemType(4);
        DeviceInfo noSupportType = new DeviceInfo();
        noSupportType.setItemType(5);

        DeviceInfo noInfoType = new DeviceInfo();
        noInfoType.setItemType(7);

        DeviceInfo unSelectedTitleType = new DeviceInfo();
        unSelectedTitleType.setItemType(8);

        DeviceInfo selectedTitleType = new DeviceInfo();
        selectedTitleType.setItemType(3);

        DeviceInfo noDeviceTitleType = new DeviceInfo();
        noDeviceTitleType.setItemType(6);

        // 列表末尾项
        DeviceInfo bottomType = new DeviceInfo();
        bottomType.setItemType(9);

        VHomeLog.logDebug(TAG, String.format("[dealDataList] mSupportList size=%s, mNoSupportList size=%s",
                mSupportList.size(), mNoSupportList.size()));
        // 情况1：两类设备都有
        if (!CollectionUtils.isCollectionEmpty(mSupportList) && !CollectionUtils.isCollectionEmpty(mNoSupportList)) {
            displayList.add(selectedTitleType);
            if (CollectionUtils.isCollectionEmpty(checkedList)) {
                displayList.add(noDeviceTitleType);
            } else {
                displayList.addAll(checkedList);
            }
            displayList.add(footerType);

            displayList.add(supportRangeType);
            if (CollectionUtils.isCollectionEmpty(unCheckedList)) {
                displayList.add(noInfoType);
            } else {
                displayList.addAll(unCheckedList);
            }
            displayList.add(footerType);

            displayList.add(noSupportType);
            displayList.addAll(mNoSupportList);
            displayList.add(footerType);

            displayList.add(bottomType);
        } else if (!CollectionUtils.isCollectionEmpty(mSupportList)) { // 情况2：只有支持快捷控制的设备
            displayList.add(selectedTitleType);
            if (CollectionUtils.isCollectionEmpty(checkedList)) {
                displayList.add(noDeviceTitleType);
            } else {
                displayList.addAll(checkedList);
            }
            displayList.add(footerType);

            displayList.add(supportRangeType);
            if (CollectionUtils.isCollectionEmpty(unCheckedList)) {
                displayList.add(noInfoType);
            } else {
                displayList.addAll(unCheckedList);
            }
            displayList.add(footerType);

            displayList.add(bottomType);

        } else if (!CollectionUtils.isCollectionEmpty(mNoSupportList)) { // 情况3：只有不支持快捷控制的设备
            // No supported devices means nothing can be checked: type 8, a footer, then the
            // unsupported section.
            displayList.add(unSelectedTitleType);
            displayList.add(footerType);

            displayList.add(noSupportType);
            displayList.addAll(mNoSupportList);
            displayList.add(footerType);

            displayList.add(bottomType);
        }

        // Empty when the input was empty; callers then show the no-device view instead.
        return displayList;
    }

    /**
     * 列表中无设备的状态
     */
    private void showNoDeviceView() {
        // Blank page for an empty list: the list is hidden and the blank view gets up to three
        // actions, each reporting a click before it acts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                updateTitleView();
                VHomeLog.logDebug(TAG, "[showNoDeviceView]");
                mRecyclerView.setVisibility(View.GONE);
                // This call is already on the UI thread, but showProgressLayout still posts its
                // change for later.
                showProgressLayout(false);

                String buttonText = getString(R.string.device_add);
                View.OnClickListener actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                                2, 5, null);
                        Intent intent = new Intent(SmartWidgetDeviceManagerActivity.this, DeviceAddActivity.class);
                        intent.putExtra("class_id", mWidgetClassId);
                        intent.putExtra("smart_widget_support", true);
                        // Request code 100 makes onActivityResult reload when the device count
                        // changed after adding devices.
                        IntentUtils2.startActivityForResultSafely(SmartWidgetDeviceManagerActivity.this, intent, 100);
                    }
                };

                String secondBtnText = null;
                View.OnClickListener secondActionListener = null;
                // The second button exists only for class 1 and opens IR device adding. For other
                // classes the text and listener stay null.
                if (mWidgetClassId == 1) {
                    secondBtnText = getString(R.string.add_device_from_third_account);
                    secondActionListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                                    2, 6, null);
                            IntentUtils2.gotoIrDeviceAdd(SmartWidgetDeviceManagerActivity.this,
                                    String.valueOf(WidgetDeviceManager.getReportFromSource(mWidgetClassId)), mWidgetClassId);
                        }
                    };
                }

                // Class 1 has its own reason text; every other class shows the camera text.
                String reason = mContext.getString(mWidgetClassId == 1 ? R.string.no_add_widget_device_air_condition : R.string.no_add_widget_device_camera);
                BlankViewUtils.showBlankViewFull(mVBlankView, R.drawable.icon_no_content, reason,
                        getString(R.string.show_range_of_supported_devices), getString(R.string.no_content_lotties_path), buttonText,
                        secondBtnText, actionListener, secondActionListener, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                                        2, 4, null);
                                Intent intent = new Intent();
                                intent.putExtra("class_id", mWidgetClassId);
                                intent.setClass(SmartWidgetDeviceManagerActivity.this, SupportSmartWidgetVendorActivity.class);
                                // Request code 0 is not handled in onActivityResult, so returning
                                // from the vendor page triggers no reload.
                                IntentUtils2.startActivityForResultSafely(SmartWidgetDeviceManagerActivity.this, intent, 0);
                            }
                        });
                mVBlankView.startAnimation();

                reportDeviceManageExposure();
            }
        });
    }

    /**
     * 设备列表的处理
     */
    private void showDeviceListView(final ArrayList<DeviceInfo> list) {
        // Shows the given rows, swapping out the blank view and progress, then sets the title and
        // reports exposure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                VHomeLog.logDebug(TAG, "[showDeviceListView]");
                mVBlankView.stopAnimation();
                mVBlankView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                showProgressLayout(false);
                // Runs before updateTitleView, so mDeviceAdapter exists when updateTitleBtnStatus
                // reads its selection.
                updateDevicesView(list);
                updateTitleView();

                reportDeviceManageExposure();
            }
        });
    }

    /**
     * title view 的更新
     */
    private void updateTitleView() {
        // The title mode follows mSupportList from the latest dealDataList call: with no supported
        // devices it shows a plain back icon, and otherwise it shows edit mode with cancel and
        // complete.
        mTitleView.setVisibility(View.VISIBLE);
        VHomeLog.logInfo(TAG, "[updateTitleView] mSupportList is empty: " + CollectionUtils.isCollectionEmpty(mSupportList));
        if (CollectionUtils.isCollectionEmpty(mSupportList)) {
            mTitleView.setEditMode(false);
            mTitleView.setNavigationIcon(3859);
            mTitleView.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId), 2,
                            3, null);
                    finish();
                }
            });
            mTitleView.setNavigationViewVisiable(View.VISIBLE);
            mTitleView.setTitle(getString(R.string.manage_device));
        } else {
            mTitleView.setEditMode(true);
            updateTitleBtnStatus();
            mTitleView.setCenterTitleText(getString(R.string.manage_device));
            mTitleView.setLeftButtonText(getString(R.string.cancel));
            mTitleView.setRightButtonText(getString(R.string.complete));
            mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
                @Override
                public void onLeftClick() {
                    // Cancel reports the adapter's current selection, then closes the page without
                    // saving it.
                    DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                            mDeviceAdapter.getHasDev(), 1, mDeviceAdapter.getSelectedDeviceList());
                    finish();
                }

                @Override
                public void onRightClick() {
                    // Saving needs the network; without it nothing is cached or broadcast.
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        ToastUtils.showToast(SmartWidgetDeviceManagerActivity.this, R.string.network_error_tips);
                        return;
                    }
                    ArrayList<String> selectedDeviceIdList = new ArrayList<>();
                    // Selected ids are collected in adapter row order, which may differ from the
                    // order dealDataList built if the adapter's touch helper moved rows.
                    List<DeviceInfo> list = mDeviceAdapter.getList();
                    for (DeviceInfo info : list) {
                        if (info.isChecked()) {
                            selectedDeviceIdList.add(info.getDeviceUid());
                        }
                    }
                    VHomeLog.logDebug(TAG, String.format("[updateTitleView] selectedDeviceIdList=%s", selectedDeviceIdList));
                    // Saved before the guide check, so the cache is already updated when the
                    // dialog path re-clicks this button.
                    WidgetCacheUtils.setCacheDeviceIdList(mWidgetId, selectedDeviceIdList);
                    // True once the guide dialog has been dismissed before, because its dismiss
                    // listener sets the flag.
                    boolean isNeedShowChangeDeviceGuideDialog = WidgetCacheUtils.getHasShowChangeDeviceGuideDialog();
                    VHomeLog.logDebug(TAG, "[updateTitleView] hasShowChangeDeviceGuideDialog = " + isNeedShowChangeDeviceGuideDialog
                            + ", selectedDeviceIdList.size() = " + selectedDeviceIdList.size());
                    // Two or more selected devices on a first use show the guide. Dismissing it
                    // clicks this button again, and that second pass takes the broadcast branch.
                    if (selectedDeviceIdList.size() > 1 && !isNeedShowChangeDeviceGuideDialog) {
                        showChangeDeviceGuideDialog();
                    } else {
                        Intent intent = null;
                        // Class 1 goes to AirConditionerWidgetProvider; any other class, including
                        // 4 and 27, goes to CameraWidgetProvider.
                        if (mWidgetClassId == 1) {
                            intent = new Intent(SmartWidgetDeviceManagerActivity.this, AirConditionerWidgetProvider.class);
                        } else {
                            intent = new Intent(SmartWidgetDeviceManagerActivity.this, CameraWidgetProvider.class);
                        }
                        intent.putExtra("widget_id", mWidgetId);
                        if (!CollectionUtils.isCollectionEmpty(selectedDeviceIdList)) {
                            // device_id holds the first selected id. device_id_list carries all of
                            // them, possibly empty.
                            intent.putExtra("device_id", selectedDeviceIdList.get(0));
                        }
                        intent.putStringArrayListExtra("device_id_list", selectedDeviceIdList);
                        intent.setAction("vivo.vhome.appwidget.action.ADD_DEVICE_DONE");
                        sendBroadcast(intent);

                        DataReportHelper.reportSmartWidgetDeviceManageClick(WidgetDeviceManager.getReportFrom(mWidgetClassId),
                                mDeviceAdapter.getHasDev(), 2, mDeviceAdapter.getSelectedDeviceList());
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 上报设备管理页曝光
     */
    public void reportDeviceManageExposure() {
        // Exposure status: 1 when both lists are empty, 2 when supported devices exist but nothing
        // is cached, 3 when supported devices and cached ids both exist, and 4 when only
        // unsupported devices exist.
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(mWidgetId);
        int btnStatus = 1;
        if (mSupportList.size() > 0) {
            btnStatus = CollectionUtils.isCollectionEmpty(deviceIdList) ? 2 : 3;
        } else if (mNoSupportList.size() > 0) {
            btnStatus = 4;
        }
        // Source "2" only when mFrom equals "launcher", otherwise "1".
        DataReportHelper.reportManageDeviceExposure(TextUtils.equals(mFrom, "launcher") ? "2" : "1", WidgetDeviceManager.getReportFrom(mWidgetClassId), btnStatus);
    }

    /**
     * 更新 title 按钮状态
     */
    public void updateTitleBtnStatus() {
        // 有选中的设备时才可点击完成按钮
        if (mDeviceAdapter != null && !CollectionUtils.isCollectionEmpty(mDeviceAdapter.getSelectedDeviceList())) {
            // The complete button is enabled only when the adapter reports a non-empty selection.
            // Before the adapter exists it stays disabled.
            VHomeLog.logDebug(TAG, "[updateTitleBtnStatus] selected list is not empty");
            mTitleView.getRightButton().setEnabled(true);
        } else {
            mTitleView.getRightButton().setEnabled(false);
            VHomeLog.logDebug(TAG, "[updateTitleBtnStatus] selected list is empty");
        }
    }

    private void showChangeDeviceGuideDialog() {
        // The dialog's button only dismisses it; the follow-up work happens in the dismiss
        // listener.
        mVivoDialog = DialogHelper2.createChangeDeviceGuideDialog(SmartWidgetDeviceManagerActivity.this, mWidgetClassId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mVivoDialog.dismiss();
            }
        });

        mVivoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Setting the flag before performClick is required: onRightClick checks it, and an
                // unset flag would open the guide again instead of broadcasting.
                WidgetCacheUtils.setHasShowChangeDeviceGuideDialog(true);
                mTitleView.getRightButton().performClick();
            }
        });
    }

    private void updateDevicesView(List<DeviceInfo> list) {
        // The adapter is created once, together with its touch helper and item animator. Later
        // loads only swap the data and class id on the same adapter.
        if (null == mDeviceAdapter) {
            mDeviceAdapter = new SmartWidgetDeviceAdapter(this, list, mWidgetClassId);
            mDeviceAdapter.getItemTouchHelper().attachToRecyclerView(mRecyclerView);
            ListJavaItemAnimator itemAnimator = mDeviceAdapter.getListJavaItemAnimator();
            mRecyclerView.setItemAnimator(itemAnimator);
            mRecyclerView.setAdapter(mDeviceAdapter);
        } else {
            // The class may have changed through onNewIntent, so it is passed on before the data.
            mDeviceAdapter.setWidgetClassId(mWidgetClassId);
            mDeviceAdapter.setData(list);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the number of cached rows that have a device uid differs from the size of
     * dataList. For example, a snapshot of 7 rows with 2 uids and a database list of 3 gives true;
     * only counts are compared, not ids.
     */
    private boolean compareCacheListIsChanged(ArrayList<DeviceInfo> dataList) {
        // 这边需要去除 mCacheAdapterList 中的空数据进行比较
        ArrayList<DeviceInfo> tempCacheList = new ArrayList<>();
        for (DeviceInfo info: mCacheAdapterList) {
            // Rows whose uid is null or empty are not counted.
            if (!TextUtils.isEmpty(info.getDeviceUid())) {
                tempCacheList.add(info);
            }
        }
        // 用完缓存置空
        mCacheAdapterList.clear();

        // A null or empty dataList counts as 0, so an empty snapshot against an empty list gives
        // false.
        return tempCacheList.size() != (CollectionUtils.isCollectionEmpty(dataList) ? 0 : dataList.size());
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (null == event) {
            return;
        }
        int eventType = event.getEventType();
        // After 4133, a user who is not logged in is sent to login and the page closes. A
        // logged-in user sees the privacy view fade out, the navigation bar colour restored, and a
        // load that prefers the local database.
        if (eventType == 4133) {
            mTitleView.setVisibility(View.VISIBLE);
            if (!AccountManager2.getInstance().isLogin()) {
                AccountManager2.getInstance().gotoLogin(this, "widget", false);
                finish();
            } else {
                if (mUserPrivacyView != null) {
                    ViewAnimUtils.fadeOutAndHide(mUserPrivacyView);
                }
                ScreenUtils2.setNavigationBarColor2(this, getBgColorResId());
                loadDevices(false, false);
            }
        } else if (eventType == 4134) {
            mTitleView.setVisibility(View.VISIBLE);
            // Only 4225 snapshots the adapter rows, and onActivityResult compares against that
            // snapshot later.
            finish();
        } else if (eventType == 4225) {
            // 缓存当前 adapter 的列表数据
            if (mDeviceAdapter != null) {
                mCacheAdapterList.clear();
                mCacheAdapterList.addAll(mDeviceAdapter.getList());
            }
        }
    }

    /**
     * Guard used by every posted task before it touches views.
     */
    private boolean isActivityClose() {
        return (isFinishing() || isDestroyed());
    }

    @Override
    protected void setupBlurFeature() {
        // The view getters below return these fields, so they are assigned before the base setup
        // runs.
        mNestedScrollLayout = findViewById(R.id.nsl_content);
        mScrollView = findViewById(R.id.nested_scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mContentLayout;
    }

    @Override
    public View getObservedView() {
        return mNestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        // Scroll type value handed to the base class unchanged.
        return 5;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.page_bg;
    }

    @Override
    protected boolean showTitleView() {
        // Returns false, so this page drives the title view itself through updateTitleView.
        return false;
    }
}
