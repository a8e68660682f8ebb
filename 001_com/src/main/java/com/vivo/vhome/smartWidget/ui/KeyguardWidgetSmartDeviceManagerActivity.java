/*
 * Lets the user pick which smart air conditioner a lock-screen widget shows. The page is opened
 * from settings or from the widget's edit entry, and the two entries get different title bars,
 * list rows and no-device pages. Start-up runs in order: read the intent, then the privacy gate,
 * then the login check, then device loading on HeavyWorkerThread. Results come back to the UI
 * thread through runOnUiThread or view posts, and each callback bails out once the activity is
 * finishing. The chosen device is sent to AirConditionerKeyguardWidgetProvider as a broadcast.
 * mSupportList, mNoSupportList and the widget's cached device are shared state that drive the
 * title layout, the preselected row and the exposure report.
 */
package com.vivo.vhome.smartWidget.ui;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.google.gson.Gson;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.AirConditionerKeyguardWidgetProvider;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.ui.adapter.KeyguardWidgetSmartDeviceAdapter;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏小组件空调设备的管理
 * <p>
 * 兼容从设置页面进入和小组件编辑入口进入（intent 中带 appWidgetId）
 */
public class KeyguardWidgetSmartDeviceManagerActivity extends BaseActivity {

    private static final String TAG = "KeyguardWidgetSmartDeviceManagerActivity";

    private ProgressLoadingLayout mProgressLayout;
    private VHomeUserPrivacyView mUserPrivacyView;
    /**
     * Created once and never cleared, so onNewIntent in edit mode does not show the privacy dialog
     * a second time.
     */
    private PrivacyDialogHelper mUserPrivacyViewDialog;
    private VBlankView mVBlankView;
    private RecyclerView mRecyclerView;

    private KeyguardWidgetSmartDeviceAdapter mDeviceAdapter;

    /**
     * Refilled by each dealDataList call; updateTitleView and reportDeviceManageExposure read this
     * list's emptiness afterwards.
     */
    private final List<DeviceInfo> mSupportList = new ArrayList<>();
    private final List<DeviceInfo> mNoSupportList = new ArrayList<>();

    // 缓存数量的列表
    private final List<DeviceInfo> mCacheAdapterList = new ArrayList<>();

    /**
     * Stays -1 when the extra is missing, which makes initIntentData finish the page; it is also
     * the key for reading the cached device in getCacheDevice.
     */
    private int mWidgetId;
    /**
     * Only replaced on the settings entry; the edit entry keeps the current value, which starts at
     * 1.
     */
    private int mWidgetClassId = 1;
    private String mOpenId, mToken;
    private boolean mIsEditWidget; // 是否是编辑小组件过来的

    /**
     * Handed to the base class through getObservedView.
     */
    private NestedScrollLayout mScrollLayout;

    /**
     * initView must run before checkStatusShowUI because the status check touches the views; the
     * RxBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyguard_widget_device_manager);
        RxBus.getInstance().register(this);
        initView();
        setupBlurFeature();
        initIntentData(getIntent());
        checkStatusShowUI();
    }

    /**
     * Re-runs the whole start-up for the new intent after clearing the list and stopping the
     * blank-view animation, so stale rows from the previous widget are not shown while reloading.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VHomeLog.logDebug(TAG, "[onNewIntent]");
        initIntentData(intent);
        hideView();
        checkStatusShowUI();
    }

    /**
     * The edit entry is recognised by the platform widget id extra, and the settings entry by the
     * custom widget_id and widget_class_id extras. For example, an intent carrying
     * EXTRA_APPWIDGET_ID 42 gives mWidgetId 42 and edit mode true. A settings intent with no
     * widget_id gives -1, and the page closes. A missing network only shows a toast, and loading
     * still goes on.
     */
    private void initIntentData(Intent intent) {
        if (intent.getExtras().containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            mWidgetId = IntentUtils2.getIntExtraSafe(intent, AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            mIsEditWidget = true;
        } else {
            mWidgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
            mWidgetClassId = IntentUtils2.getIntExtraSafe(intent, "widget_class_id", 1);
            mIsEditWidget = false;
        }
        VHomeLog.logDebug(TAG, String.format("[initIntentData] widgetId=%s, widgetClassId=%s, mIsEditWidget=%s",
                mWidgetId, mWidgetClassId, mIsEditWidget));
        if (mWidgetId < 0 || mWidgetClassId < 0) {
            VHomeLog.logErrorWithTag(TAG, "[initIntentData] error");
            finishSelf();
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    /**
     * The inherited title view stays hidden until updateTitleView picks the centred or left layout
     * for the current state.
     */
    private void initView() {
        mProgressLayout = findViewById(R.id.loading_layout);
        mUserPrivacyView = findViewById(R.id.vhome_userprivacy_view);
        mVBlankView = findViewById(R.id.blank_view);
        mRecyclerView = findViewById(R.id.device_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTitleView.setVisibility(View.INVISIBLE);
        mScrollLayout = findViewById(R.id.nsl_content);
    }

    private void hideView() {
        mVBlankView.stopAnimation();
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Three outcomes. While user instructions still need accepting, the edit entry gets a one-time
     * privacy dialog and the settings entry gets the inline privacy view on the page background.
     * Otherwise the login check starts. Acceptance is picked up again through event 4133 in
     * normalEvent.
     */
    private void checkStatusShowUI() {
        if (VHomeUtils.isShowUserInstructions()) {
            if (mIsEditWidget) {
                if (mUserPrivacyViewDialog == null) {
                    updateTitleView();
                    mUserPrivacyViewDialog = new PrivacyDialogHelper(this);
                    mUserPrivacyViewDialog.show();
                }
            } else {
                mUserPrivacyView.setVisibility(View.VISIBLE);
                ScreenUtils2.setDecorBackgroundColor(this, getBgColorResId());
            }
        } else {
            checkLogin();
        }
    }

    /**
     * When the account reports logged in but the openId or token is blank, it asks AccountManager2
     * to check again and re-reads both inside the listener. If the account is still not logged in
     * there, login is launched and the page closes. With a logged-out account it shows the
     * not-login blank page instead. The progress spinner is shown first and is hidden by whichever
     * view is shown next.
     */
    private void checkLogin() {
        showProgressLayout(true);
        boolean isLogin = AccountManager2.getInstance().isLoggedIn();
        mOpenId = AccountManager2.getInstance().getOpenId();
        mToken = AccountManager2.getInstance().getAccessToken();
        VHomeLog.logDebug(TAG, String.format("[checkLogin] isLogin=%s, openId is empty=%s, token is empty=%s",
                isLogin, TextUtils.isEmpty(mOpenId), TextUtils.isEmpty(mToken)));
        if (isLogin) {
            if (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mToken)) {
                AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                    @Override
                    public void onIsLogin(boolean isLogin) {
                        mOpenId = AccountManager2.getInstance().getOpenId();
                        mToken = AccountManager2.getInstance().getAccessToken();
                        VHomeLog.logDebug(TAG, String.format("[checkLogin] isLogin=%s, openId is empty=%s, token is empty=%s",
                                isLogin, TextUtils.isEmpty(mOpenId), TextUtils.isEmpty(mToken)));
                        if (!AccountManager2.getInstance().isLoggedIn()) {
                            VHomeLog.logErrorWithTag(TAG, "not login and finish");
                            // 未登录时跳转到登录界面
                            AccountManager2.getInstance().loginChecked(KeyguardWidgetSmartDeviceManagerActivity.this, "keyguard_widget", false);
                            finishSelf();
                        } else {
                            loadData();
                        }
                    }
                });
            } else {
                loadData();
            }
        } else {
            VHomeLog.logErrorWithTag(TAG, "[checkLogin] not login");
            updateTitleView();
            showNotLoginView();
        }
    }

    /**
     * Fast path: when the home page already has ordered devices and a cached sort order exists,
     * the list is built and shown straight away. Otherwise a missing sort order is fetched first
     * and saved only when the server returns a non-empty uid list. Then loadDevices runs whatever
     * the response code was.
     */
    private void loadData() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                ArrayList<DeviceInfo> orderList = getHomePageOrderList();
                String sortInfoJson = KeyguardWidgetCacheUtils.getCacheDeviceOrderJson();
                VHomeLog.logDebug(TAG, String.format("[loadData] list size=%s, sortInfoJson=%s",
                        CollectionUtils.getCollectionSize(orderList), sortInfoJson));
                if (CollectionUtils.isCollectionEmpty(orderList) || TextUtils.isEmpty(sortInfoJson)) {
                    showProgressLayout(true);
                    if (TextUtils.isEmpty(sortInfoJson)) {
                        RequestHelper.getCommonTabSortInfo(mOpenId, mToken, new RequestHelper.ResultCallback() {
                            @Override
                            public void onResponse(int code, Object data) {
                                ArrayList<String> deviceUidList = (ArrayList<String>) data;
                                if (!CollectionUtils.isCollectionEmpty(deviceUidList)) {
                                    VHomeUtils.saveDeviceOrderJson(new Gson().toJson(deviceUidList));
                                }
                                loadDevices();
                            }
                        });
                    } else {
                        loadDevices();
                    }
                } else {
                    // 首页有设备且已有排序信息时直接展示
                    ArrayList<DeviceInfo> list = dealDataList(orderList);
                    showDeviceListView(list);
                }
            }
        });
    }

    /**
     * Loads the home page device list and puts it into home page order through
     * WidgetDeviceManager; both loadData and loadDevices build the rows from it.
     */
    private ArrayList<DeviceInfo> getHomePageOrderList() {
        ArrayList<DeviceInfo> srcList = WidgetDeviceManager.getHomePageList();
        ArrayList<DeviceInfo> orderList = WidgetDeviceManager.getHomePageOrderDeviceList(srcList);
        return orderList;
    }

    /**
     * 网络请求设备接口
     */
    private void loadDevices() {
        // The list passed to queryDevices is read as the server's devices once code 200 comes
        // back. It is synced into the local database, and the rows are then rebuilt from the
        // re-read home page order list. Any other code, or an empty result, leads to the no-device
        // page.
        final ArrayList<DeviceInfo> serverDevices = new ArrayList<>();
        RequestHelper.queryDevices(mOpenId, mToken, 0, serverDevices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (code != 200) {
                    VHomeLog.logErrorWithTag(TAG, "[loadDevices] onResponse fail");
                    showNoDeviceView();
                    return;
                }
                DbUtils.syncAddedDevice(mOpenId, serverDevices);
                ArrayList<DeviceInfo> srcList = getHomePageOrderList();
                ArrayList<DeviceInfo> tempList = dealDataList(srcList);
                VHomeLog.logDebug(TAG, String.format("[loadDevices] serverList size=%s, tempList size=%s",
                        CollectionUtils.getCollectionSize(serverDevices), CollectionUtils.getCollectionSize(tempList)));
                if (CollectionUtils.isCollectionEmpty(tempList)) {
                    showNoDeviceView();
                } else {
                    showDeviceListView(tempList);
                }
            }
        });
    }

    /**
     * Every real device gets item type 1 and goes to the supported or unsupported list. Only a
     * supported device whose uid equals the cached device id as a string is pre-checked. Marker
     * rows are new DeviceInfo objects with just an item type, and the adapter lays them out. For
     * example, supported A and B with unsupported C gives rows 4, A, B, 2, 5, C. An empty input
     * returns an empty list and also clears both lists.
     */
    private ArrayList<DeviceInfo> dealDataList(ArrayList<DeviceInfo> list) {
        VHomeLog.logDebug(TAG, String.format("[dealDataList] list size=%s", CollectionUtils.getCollectionSize(list)));
        mSupportList.clear();
        mNoSupportList.clear();
        ArrayList<DeviceInfo> tempList = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(list)) {
            return tempList;
        }
        DeviceStatus cacheDevice = getCacheDevice();
        for (DeviceInfo deviceInfo : list) {
            deviceInfo.setItemType(1);
            if (VHomeUtils.hasSmartComponent(deviceInfo)) {
                mSupportList.add(deviceInfo);
                // 选中已经添加过的设备
                if (cacheDevice != null && TextUtils.equals(deviceInfo.getDeviceUid(),
                        String.valueOf(cacheDevice.getDeviceId()))) {
                    deviceInfo.setChecked(true);
                }
            } else {
                mNoSupportList.add(deviceInfo);
            }
        }

        DeviceInfo lineInfo = new DeviceInfo();
        lineInfo.setItemType(2);

        DeviceInfo addNewItem = new DeviceInfo();
        addNewItem.setItemType(5);

        DeviceInfo widgetGuideItem = new DeviceInfo();
        widgetGuideItem.setItemType(3);

        DeviceInfo emptyItem = new DeviceInfo();
        emptyItem.setItemType(7);

        DeviceInfo deviceManageTitleItem = new DeviceInfo();
        deviceManageTitleItem.setItemType(4);

        DeviceInfo widgetGuideTitle = new DeviceInfo();
        widgetGuideTitle.setItemType(6);

        VHomeLog.logDebug(TAG, String.format("[dealDataList] mSupportList size=%s, mNoSupportList size=%s",
                mSupportList.size(), mNoSupportList.size()));
        if (CollectionUtils.isCollectionEmpty(mSupportList)
                && CollectionUtils.isCollectionEmpty(mNoSupportList)) {
            // 无设备时返回空列表
        } else if (CollectionUtils.isCollectionEmpty(mSupportList)) {
            // No supported device: a guide title, divider and add-new row come before the
            // unsupported devices. Only the settings entry adds the trailing guide and empty rows
            // (types 3 and 7), so with one unsupported C that is 6, 2, 5, C, 3, 7.
            tempList.add(widgetGuideTitle);
            tempList.add(lineInfo);
            tempList.add(addNewItem);
            tempList.addAll(mNoSupportList);
            if (!mIsEditWidget) {
                tempList.add(widgetGuideItem);
                tempList.add(emptyItem);
            }
        } else if (CollectionUtils.isCollectionEmpty(mNoSupportList)) {
            // All devices supported: only the title row and the devices, with no add-new section.
            tempList.add(deviceManageTitleItem);
            tempList.addAll(mSupportList);
        } else {
            // Mixed case: supported devices first, then a divider and add-new row, then the
            // unsupported devices.
            tempList.add(deviceManageTitleItem);
            tempList.addAll(mSupportList);
            tempList.add(lineInfo);
            tempList.add(addNewItem);
            tempList.addAll(mNoSupportList);
        }
        return tempList;
    }

    /**
     * 显示未登录的页面
     */
    private void showNotLoginView() {
        showProgressLayout(false);
        String text = getString(R.string.tip_login_account_can_use_air_condition_widget);
        BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_account, text,
                getString(R.string.no_account_lotties_path));
        mVBlankView.startAnimation();
    }

    /**
     * 显示无设备页面
     */
    private void showNoDeviceView() {
        // Posted with runOnUiThread because it is reached from network callbacks. The edit entry
        // gets a static hint whose second line links to the vendor page. The settings entry gets
        // two buttons: an add-device chooser and a link to the supported-range page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                updateTitleView();
                VHomeLog.logDebug(TAG, "[showNoDeviceView]");
                mRecyclerView.setVisibility(View.GONE);
                showProgressLayout(false);
                String title = mContext.getString(R.string.keyguard_widget_not_support_air_condition);
                String lottiesPath = getString(R.string.no_content_lotties_path);

                if (mIsEditWidget) {
                    SpannableString string = getHighLightAssistText();
                    BlankViewUtils.showBlankViewWithSpannable(mVBlankView, R.drawable.icon_no_content, title, string,
                            false, lottiesPath, null, null, null, null, null);
                } else {
                    String topBtnText = getString(R.string.add_new_widget_device);
                    View.OnClickListener topBtnListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] items = new String[]{
                                    getString(R.string.goto_vhome_add),
                                    getString(R.string.goto_third_authorize_sync)
                            };
                            DialogHelper2.createAddWidgetListDialog(KeyguardWidgetSmartDeviceManagerActivity.this,
                                    items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The source value sent to the click report is 4 for
                                            // the in-app add flow and 5 for the other item.
                                            int source = 4;
                                            if (which == 0) {
                                                source = 4;
                                                Intent intent = new Intent(KeyguardWidgetSmartDeviceManagerActivity.this,
                                                        DeviceAddActivity.class);
                                                intent.setPackage(getPackageName());
                                                intent.putExtra("class_id", mWidgetClassId);
                                                intent.putExtra("keyguard_widget_support", true);
                                                // Request code 100 is the only one onActivityResult
                                                // acts on, so returning from this screen triggers
                                                // the reload check.
                                                IntentUtils2.startActivityForResultSafely(
                                                        KeyguardWidgetSmartDeviceManagerActivity.this, intent, 100);
                                            } else {
                                                source = 5;
                                                IntentUtils2.gotoIrDeviceAdd(KeyguardWidgetSmartDeviceManagerActivity.this,
                                                        String.valueOf(WidgetDeviceManager.getReportFromSource(mWidgetClassId)), mWidgetClassId);
                                            }
                                            // Snapshots the current adapter rows before leaving.
                                            // On this page the adapter may still be null, which
                                            // leaves the snapshot at size 0, so one device added
                                            // later gives sizes 0 and 1 and a reload.
                                            resetCacheList();
                                            DataReportHelper.reportKeyguardWidgetDeviceManageClick(1, 1, source);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                        }
                    };
                    // 支持的品牌和型号
                    String bottomBtnText = getString(R.string.show_range_of_supported_devices);
                    View.OnClickListener bottomBtnListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickToWidgetVendorPage();
                        }
                    };

                    BlankViewUtils.buildBlankView(mVBlankView, R.drawable.icon_no_content, title,
                            bottomBtnText, true, lottiesPath, topBtnText, null, topBtnListener,
                            null, bottomBtnListener);
                }
                mVBlankView.startAnimation();
                reportDeviceManageExposure();
            }
        });
    }

    /**
     * Joins the hint and the supported-range text with a newline and makes only the second part a
     * clickable span in the theme colour without underline. For example, "Add AC" and "Supported"
     * give "Add AC\nSupported", with the span from 7 to 16.
     */
    public SpannableString getHighLightAssistText() {
        String text = getString(R.string.tip_goto_vhome_add_new_air_condition);
        String text2 = getString(R.string.show_range_of_supported_devices);
        String content = text + "\n" + text2;
        SpannableString spanString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickToWidgetVendorPage();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(BackgroundThemeUtils.getThemeColor());
                ds.setUnderlineText(false);
            }
        };
        int start = content.indexOf(text2);
        if (start < 0) {
            VHomeLog.logErrorWithTag(TAG, "[highLight] start < 0");
            return spanString;
        }
        int end = start + text2.length();
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Uses request code 0, so onActivityResult ignores the result of the vendor page.
     */
    private void clickToWidgetVendorPage() {
        // 跳转到小组件品牌和型号
        DataReportHelper.reportKeyguardWidgetDeviceManageClick(1, 1, 1);
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.putExtra("class_id", mWidgetClassId);
        intent.setClass(this, SupportSmartWidgetVendorActivity.class);
        IntentUtils2.startActivityForResultSafely(this, intent, 0);
    }

    /**
     * 显示设备列表
     */
    private void showDeviceListView(ArrayList<DeviceInfo> tempDeviceList) {
        // Called from the worker thread. The post moves the UI work onto the main thread after 100
        // ms. Once the list is on screen, it also asks WidgetDeviceManager to broadcast an
        // air-conditioner widget update.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                VHomeLog.logDebug(TAG, "[showDeviceListView]");
                mVBlankView.stopAnimation();
                mRecyclerView.setVisibility(View.VISIBLE);
                showProgressLayout(false);
                updateDevicesView(tempDeviceList);
                updateTitleView();
                reportDeviceManageExposure();
                WidgetDeviceManager.sendBroadcastUpdateKeyguardWidgetForAirConditioner(
                        KeyguardWidgetSmartDeviceManagerActivity.this);
            }
        }, 100);
    }

    /**
     * The adapter is built once, with the class id and edit flag current at that moment; later
     * calls only replace its data.
     */
    private void updateDevicesView(List<DeviceInfo> list) {
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new KeyguardWidgetSmartDeviceAdapter(this, list, mWidgetClassId, mIsEditWidget);
            mRecyclerView.setAdapter(mDeviceAdapter);
        } else {
            mDeviceAdapter.setData(list);
        }
    }

    /**
     * The edit entry always gets the centred select-and-confirm title. The settings entry uses it
     * only when dealDataList found at least one supported device, and otherwise shows a plain
     * title with navigation.
     */
    private void updateTitleView() {
        VHomeLog.logInfo(TAG, "[updateTitleView] mSupportList is empty: " + CollectionUtils.isCollectionEmpty(mSupportList));
        if (mIsEditWidget) {
            showTitleViewInCenter();
        } else {
            // 从设置页面进来，有支持的设备时居中显示标题
            if (CollectionUtils.isCollectionEmpty(mSupportList)) {
                showTitleViewInLeft();
            } else {
                showTitleViewInCenter();
            }
        }
    }

    private void showTitleViewInLeft() {
        VHomeLog.logDebug(TAG, "[showTitleViewInLeft]");
        // Turns edit mode off so the plain title with a navigation icon shows instead of the
        // cancel and complete buttons.
        mTitleView.setEditMode(false);
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setTitle(getString(R.string.app_widget_air_conditioner));
        mTitleView.setVisibility(View.VISIBLE);
    }

    private void showTitleViewInCenter() {
        VHomeLog.logDebug(TAG, "[showTitleViewInCenter]");
        // Enables edit mode and sets the complete button before the listener below is attached;
        // the complete button starts disabled until the adapter reports a selection.
        mTitleView.setEditMode(true);
        updateTitleBtnStatus();
        mTitleView.setCenterTitleText(getString(R.string.select_smart_air_condition));
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setRightButtonText(getString(R.string.complete));
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finishSelf();
            }

            @Override
            public void onRightClick() {
                // Confirming needs a network connection; without it the page stays open and only a
                // toast is shown.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(KeyguardWidgetSmartDeviceManagerActivity.this, R.string.network_error_tips);
                    return;
                }
                // Takes the first checked row in adapter order; with no checked row the click is
                // logged and ignored.
                DeviceInfo selectedDevice = null;
                List<DeviceInfo> list = mDeviceAdapter.getList();
                for (DeviceInfo deviceInfo : list) {
                    if (deviceInfo.isChecked()) {  // 判断是否为勾选的设备
                        selectedDevice = deviceInfo;
                        break;
                    }
                }
                if (selectedDevice == null) {
                    VHomeLog.logErrorWithTag(TAG, "[showTitleViewInCenter] error");
                    return;
                }
                VHomeLog.logDebug(TAG, String.format("[showTitleViewInCenter] did=%s, deviceName=%s",
                        selectedDevice.getDeviceUid(), selectedDevice.getName()));

                // The provider receives the widget id and the chosen device uid through an
                // explicit ADD_DEVICE_DONE broadcast in this package.
                Intent intent = new Intent(KeyguardWidgetSmartDeviceManagerActivity.this, AirConditionerKeyguardWidgetProvider.class);
                intent.setPackage(getPackageName());
                intent.putExtra("widget_id", mWidgetId);
                intent.putExtra("device_id", selectedDevice.getDeviceUid());
                intent.setAction("vivo.vhome.appwidget.action.ADD_DEVICE_DONE");
                sendBroadcast(intent);

                // The success toast is shown only from the settings entry, and only when the
                // widget had no cached device at this point.
                if (!mIsEditWidget) {
                    DeviceStatus cacheDevice = getCacheDevice();
                    if (cacheDevice == null) {
                        ToastUtils.showToast(KeyguardWidgetSmartDeviceManagerActivity.this, R.string.device_success_show_in_keyguard_widget);
                        VHomeLog.logDebug(TAG, "[showToast]");
                    }
                }
                DataReportHelper.reportKeyguardWidgetDeviceManageClick(1, 3, 3);
                finishSelf();
            }
        });
    }

    /**
     * The complete button is enabled only when the adapter exists and its selected list is
     * non-empty, so it stays disabled before any list is shown.
     */
    public void updateTitleBtnStatus() {
        if (mDeviceAdapter == null || CollectionUtils.isCollectionEmpty(mDeviceAdapter.getSelectedDeviceList())) {
            mTitleView.getRightButton().setEnabled(false);
            VHomeLog.logDebug(TAG, "[updateTitleBtnStatus] selected list is empty");
        } else {
            mTitleView.getRightButton().setEnabled(true);
            VHomeLog.logDebug(TAG, "[updateTitleBtnStatus] selected list is not empty");
        }
    }

    /**
     * 上报设备管理的曝光量
     */
    public void reportDeviceManageExposure() {
        // The reported value is 3 when the widget already has a cached device. Without one it is 2
        // when dealDataList found a supported device and 1 otherwise. It is sent from both the
        // list page and the no-device page.
        int deviceList = 1;
        DeviceStatus device = getCacheDevice();
        if (device == null) {
            deviceList = !CollectionUtils.isCollectionEmpty(mSupportList) ? 2 : 1;
        } else {
            deviceList = 3;
        }
        DataReportHelper.reportKeyguardWidgetDeviceManageExposure(1, deviceList);
    }

    /**
     * Reads the cached status response for mWidgetId from the keyguard widget storage path and
     * returns its first entry, or null when the cache holds no device.
     */
    private DeviceStatus getCacheDevice() {
        String jsonPath = StorageManagerUtils.getKeyguardWidgetPath();
        List<DeviceStatus> list = WidgetCacheUtils.getCacheDeviceStatusResponse(mWidgetId, jsonPath).getData();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            DeviceStatus deviceStatus = list.get(0);
            VHomeLog.logDebug(TAG, String.format("[getCacheDevice] did=%s, deviceName=%s",
                    deviceStatus.getDeviceId(), deviceStatus.getDeviceName()));
            return deviceStatus;
        }
        VHomeLog.logDebug(TAG, "[getCacheDevice] no cache device");
        return null;
    }

    /**
     * 比较列表是否改变 （主要是判断长度）
     *
     * @return 返回true表示发生变化
     */
    private boolean compareCacheListIsChanged(ArrayList<DeviceInfo> newList) {
        // Only the sizes are compared, and the snapshot is cleared each time. A second call
        // without resetCacheList therefore compares against 0. For example, a snapshot of 3 rows
        // against 3 loaded devices returns false, and any other count returns true.
        int oldSize = mCacheAdapterList.size();
        int newSize = CollectionUtils.getCollectionSize(newList);
        mCacheAdapterList.clear();
        return oldSize != newSize;
    }

    /**
     * Wraps the visibility change in runOnUiThread so the worker thread and network callbacks can
     * call it.
     */
    private void showProgressLayout(final boolean show) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VHomeLog.logDebug(TAG, "[onActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 100) {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {

                    if (isActivityClose()) {
                        return;
                    }

                    ArrayList<DeviceInfo> list = DbUtils.loadDevicesWithClassIdUser(mWidgetClassId, mOpenId);
                    boolean isChanged = compareCacheListIsChanged(list);
                    if (!isChanged) { // 列表无需改变
                        return;
                    }
                    // hideView touches views, so it is posted to the main thread, while loadData
                    // is called straight from the worker thread.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideView();
                        }
                    });
                    loadData();
                }
            });
        }
    }

    private void finishSelf() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @com.vivo.vhome.component.rx.RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case 4134:
                finishSelf();
                break;
            case 4133:
                // When the account is logged out, the edit entry stays and shows the not-login
                // page. The settings entry launches login and closes.
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    if (mIsEditWidget) {
                        showNotLoginView();
                    } else {
                        // 未登录时跳转到登录界面
                        AccountManager2.getInstance().loginChecked(KeyguardWidgetSmartDeviceManagerActivity.this, "widget", false);
                        finishSelf();
                    }
                } else {
                    // When logged in, the inline privacy view fades out, the page background is
                    // restored and checkLogin reads the credentials again before loading.
                    if (mUserPrivacyView != null) {
                        ViewAnimUtils.fadeOutAndHide(mUserPrivacyView);
                    }
                    ScreenUtils2.setDecorBackgroundColor(this, getBgColorResId());
                    //重新查询下用户的登录信息
                    checkLogin();
                }
                break;
            case 4225:
                // 重置缓存的设备列表
                resetCacheList();
                break;
        }
    }

    /**
     * The snapshot holds every adapter row, marker rows included, and stays empty while no adapter
     * exists.
     */
    public void resetCacheList() {
        mCacheAdapterList.clear();
        if (null != mDeviceAdapter) {
            mCacheAdapterList.addAll(mDeviceAdapter.getList());
            VHomeLog.logDebug(TAG, "[mCacheAdapterList] size=" + mCacheAdapterList.size());
        }
    }

    /**
     * Every delayed or background callback checks this first so no view is changed after finish or
     * destroy.
     */
    private boolean isActivityClose() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public View getCalcBlurView() {
        // The recycler view serves as both the blur and extended view for the base class, and
        // getObservedView supplies the nested scroll layout.
        return mRecyclerView;
    }

    @Override
    public View getExtendedView() {
        return mRecyclerView;
    }

    @Override
    public View getObservedView() {
        return mScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        // The same colour resource is applied to the window decor when the privacy view shows and
        // when it is dismissed.
        return R.color.app_widget_page_bg;
    }
}
