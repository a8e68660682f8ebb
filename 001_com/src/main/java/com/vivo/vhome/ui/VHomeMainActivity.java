/*
 * Runs the app's main screen: a bottom tab bar whose taps swap fragments through
 * FragmentTabManager, a consent view that holds back start-up work, and routing for intents,
 * deep-link URIs, found-device prompts and push jumps. onCreate reads the intent and picks a tab
 * in init(), then setupViews() either shows the consent view or calls setupContinue() at once;
 * consent that arrives later as RxBus event 4133 calls it too. setupContinue() starts a
 * contacts-then-phone-state permission chain ending in onPhonePermissionChecked(), which checks
 * upgrades, scans, preloads plugins and runs handlePush(). RxBus events are moved to the UI thread
 * and dispatched by type number.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.utils.VBlurUtils;
import com.vivo.cp.ir.IrManager;
import com.vivo.hybrid.HybridDriver;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.im.IMManager;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.push.PushManager;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.carcard.helper.CarCardHelper;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.account.AccountService;
import com.vivo.vhome.component.account.BbkAccountService;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.BindFinishEvent;
import com.vivo.vhome.component.rx.event.DevQuickEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.rx.event.PermissionEvent;
import com.vivo.vhome.component.upgrade.UpgradeApi;
import com.vivo.vhome.component.upgrade.UpgradeManager;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.controller.DeviceScanHelper;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.CookieHelper;
import com.vivo.vhome.controller.FragmentTabManager;
import com.vivo.vhome.controller.IconAddedLauncherHelper;
import com.vivo.vhome.controller.NetworkStateMonitor;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.bluetooth.GamepadHelper;
import com.vivo.vhome.controller.splash.SplashManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.hiboard.HiboardCardUtils;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.presenter.DeviceControlPresenter;
import com.vivo.vhome.push.PushJumpControl;
import com.vivo.vhome.push.PushManager2;
import com.vivo.vhome.push.PushJumpInfo;
import com.vivo.vhome.push.PushMsgManager;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.widget.DeviceFindLayout;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.funtouch.VivoTabLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.IrRemoteWidgetTipHelper;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.PointMarketUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.UrlDomainChecker;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives found devices from DeviceScanHelper through the ScanCallback2 methods
 * onDeviceScanResult and onDeviceNotFound, and subscribes itself to RxBus in init() for
 * NormalEvent, BindFinishEvent and DevQuickEvent; the matching unregister happens in onDestroy.
 */
public class VHomeMainActivity extends BasePermissionFragmentActivity implements DeviceScanHelper.ScanCallback2 {
    private static final String TAG = "VHomeMainActivity";
    private Context mContext = null;
    private VivoTabLayout mBottomTabLayout = null;
    private HomeNavigationBar mBottomTabBar;
    private FragmentTabManager mFragmentManager = null;
    private UpgradeManager mUpgradeManager = null;
    private DeviceScanHelper mDeviceScanHelper = null;
    /**
     * Holds the tab index, not the position in the bar: setupTabLayout gives family 0, scene 1,
     * store 2, local 3 and discover 4. It stays -1 until init() sets it, and mLastPage below reads
     * it while it is still -1.
     */
    private int mCurTab = -1;
    /**
     * Every dialog field is kept so a later cancelDialog call can close it; creating a new one
     * over an old one first cancels the old where the code does so, as with mDialog.
     */
    private Dialog mDialog = null;
    private Dialog mPermissionContantsSettingDialog = null;//通讯录权限
    private Dialog mPermissionPhoneSettingDialog = null;
    private Dialog mScanDialog = null; //发现设备蒙层对话框
    private Dialog mAddIconDialog = null;
    private Dialog mNewProductDialog = null;
    /**
     * True between onResume and onPause; the found-device dialog, event 4104 and event 4121 only
     * act while it is true.
     */
    private boolean mIsResume = false;
    /**
     * Set just before sending the user to the app settings page from a permission dialog, so
     * onResume can tell it is returning from there and re-check permissions instead of its normal
     * resume work.
     */
    private boolean mAppSetting = false;
    /**
     * Guards against starting a device scan twice: startDeviceScanIfNeeded sets it when it opens
     * the add-device screen, and onPhonePermissionChecked sets it before calling
     * mDeviceScanHelper.startScan().
     */
    private boolean mDeviceScanStarted = false;
    /**
     * MACs of devices whose found-device dialog was answered or dismissed; showDeviceScanDialog
     * skips any MAC in here. The list lives only in memory and is cleared in onDestroy, so a new
     * activity prompts again.
     */
    private ArrayList<String> mCancelBindDevices = new ArrayList<>();
    /**
     * Used like mCancelBindDevices but keyed by series, and only for devices that report no MAC.
     */
    private ArrayList<String> mCancelBindDevicesBySeries = new ArrayList<>();
    /**
     * Filled from the database by checkUnreadMsg; while true, queryNewMsgs only redraws the badge
     * and makes no request.
     */
    private boolean mHasUnreadMsg = false;
    /**
     * Makes the first queryNewMsgs call wait 3000 ms; every later call posts with no delay.
     */
    private boolean mFirstLoadMsg = true;
    private DeviceInfo mFoundDeviceInfo = null;
    private DeviceConfigNetworkPresenter mPresenter = null;
    private DeviceControlPresenter mControlPresenter = null;
    /**
     * Field initializers run in declaration order, so mCurTab is already -1 here and
     * getDialogBgType() returns 0; the value is passed to both presenters in init() and is not
     * updated later.
     */
    private int mLastPage = getDialogBgType();
    /**
     * Passed unchanged to both presenters in init().
     */
    private int mRs = 3;
    private Dialog mOverseasDialog = null;
    private VHomeUserPrivacyView mVHomeUserPrivacyView;
    private DeviceInfo mNotifyDeviceInfo = null;
    /**
     * Launch origin read from the "iot_app_from" extra; "NFC" starts screen casting, "AIE_DEVICE"
     * starts the add-device flow, and any other value lets init() look for a push jump extra.
     */
    private String mAppFrom = "";
    /**
     * Holds a deep-link URI that could not be handled yet because the consent view was showing or
     * nobody was logged in; event 4097 replays it once the user is logged in.
     */
    private Uri mJumpUri;
    private VivoTabLayout.TabItem mLocalTabInfo;
    private Drawable mNewMsgDrawable;
    private PushMessageReceiver mPushMessageReceiver;
    private Dialog mLoadingDialog = null;
    /**
     * Read from the launch intent's "serializable" extra; handlePush consumes it once and then
     * sets it to null.
     */
    private PushJumpInfo mPushJumpInfo;
    private boolean mIsFromPointMarket = false;
    public static boolean sIsDownDialogShow = false;
    /**
     * Created and initialized at the start of init().
     */
    private SdkHelper mSdkHelper = null;
    private FrameLayout mFragment;

    /**
     * Builds the screen in a fixed order: init() reads the intent and creates helpers,
     * setupViews() needs the tab and helpers init() made, and initBlurFeature() needs the bar
     * setupViews() found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessibilityUtils.clearActivityTitle(this);
        setContentView(R.layout.activity_vhome);
        ToastUtils.clearToasts();
        // When the intent's extras can't be read, onCreate stops here: init() is not called, no views are wired
        // and nothing registers on RxBus.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        init();
        setupViews();
        initBlurFeature();

        // Registers the DLNA scanner's network receiver and the screen-cast observer; onDestroy
        // unregisters both.
        DlnaDeviceScanner.getInstance().registerNetworkReceiver();
        ScreenCastDeviceManager.getInstance().init();
        ScreenCastDeviceManager.getInstance().registerObserver();
        Intent intent = getIntent();
        // The presenter built in init() was given this field's value before this line set it; the
        // startConfig branch that calls setFromPointMarket passes the current value again.
        mIsFromPointMarket = PointMarketUtils.handleRsIntent(intent);
        VHomeLog.logInfo(TAG, "VhomeActivity: onCreate get mIsFromPointMarket = " + mIsFromPointMarket);
        if (intent != null) {
            // A deep link in the launch intent either opens its page now or is kept in mJumpUri
            // for later.
            handleOutcomeUri(intent.getData());
        }
        // The splash is only requested once the consent view is no longer needed.
        if (!VHomeUtils.isShowUserInstructions()) {
            SplashManager.requestSplash();
        }
        VHomeLog.logInfo(TAG, "enter vhomeActiviy success");
        // A one-shot flag: it is cleared right after the toast, so the toast shows once per time
        // it is set.
        if (SharedPreferencesUtils.getBoolean3("key_need_show_toast_after_add_ir_device_in_vhome", false)) {
            ToastUtils.showToast(this, getResources().getString(R.string.added_new_remote_control));
            SharedPreferencesUtils.putBoolean3("key_need_show_toast_after_add_ir_device_in_vhome", false);
        }
    }

    /**
     * Read only by initBlurFeature, which runs once in onCreate after setupViews(); setupViews
     * sets it to false while the consent view shows, and events 4133 and 4134 set it back to true.
     */
    boolean mBottomBarNeedToBring = true;

    /**
     * Brings the tab bar above the fragment area when no consent view is shown or when the flag
     * asks for it, then sets the bar's blur, material and divider alpha to 1.0 and prepares the
     * divider paint.
     */
    private void initBlurFeature() {
        if (!VHomeUtils.isShowUserInstructions() || mBottomBarNeedToBring) {
            mBottomTabBar.bringToFront();
        }
        mBottomTabBar.setBlurAlpha(1.0f);
        VBlurUtils.setMaterialAlpha(mBottomTabBar, 1.0f);
        mBottomTabBar.setDividerAlpha(1.0f);
        mBottomTabBar.initDividerPaint();
    }

    /**
     * Handles a new intent sent to the running activity. Found-device and new-product dialogs are
     * closed first so they don't cover the screen the intent leads to. Unlike init(), only the NFC
     * and AIE_DEVICE origins are handled here and no push jump extra is read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VHomeLog.logInfo(TAG, "exec onNewIntent");
        if (!IntentUtils2.hasShareExtra(intent)) {
            return;
        }
        cancelDialog(mScanDialog);
        cancelDialog(mNewProductDialog);
        mIsFromPointMarket = PointMarketUtils.handleRsIntent(intent);
        VHomeLog.logInfo(TAG, "VhomeActivity: onNewIntent get mIsFromPointMarket = " + mIsFromPointMarket);
        if (intent != null) {
            // handleNewIntent switches tab, starts the add-device screen and handles the URI,
            // before the origin checks below.
            handleNewIntent(intent);
            mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
            if (!TextUtils.isEmpty(mAppFrom) && mAppFrom.equals("NFC")) {
                dealWithNFC(intent);
            } else if (!TextUtils.isEmpty(mAppFrom) && mAppFrom.equals("AIE_DEVICE")) {
                mNotifyDeviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "serializable");
                ArrayList<DeviceInfo> tempList = new ArrayList<>();
                tempList.add(mNotifyDeviceInfo);
                DataReportHelper.reportAIENoticeClick(tempList);
                goAddDevice(mNotifyDeviceInfo);
            }
        }
    }

    /**
     * Creates the helpers and presenters, registers on RxBus and works out the starting tab. The
     * "tab" extra counts only for the ACTION_MAIN action; any other action starts on tab 0. A tab
     * in the data URI then overrides both: ACTION_MAIN with tab 2 and a URI ending "&tab=3" starts
     * on tab 3.
     */
    private void init() {
        mContext = this;
        mSdkHelper = new SdkHelper(this);
        mSdkHelper.init();
        mFragmentManager = new FragmentTabManager(this);
        mDeviceScanHelper = new DeviceScanHelper(this, false);
        mPresenter = new DeviceConfigNetworkPresenter(this, mLastPage, mRs, mIsFromPointMarket);
        mControlPresenter = new DeviceControlPresenter(this, mLastPage, mRs);
        RxBus.getInstance().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), "com.vivo.vhome.ACTION_MAIN")) {
                int param = IntentUtils2.getIntExtraSafe(intent, "tab", -1);
                // A negative or missing extra, which reads as -1, falls back to tab 0.
                if (param > -1) {
                    mCurTab = param;
                } else {
                    mCurTab = 0;
                }
                // Runs before any view exists; when all its checks pass it only opens the
                // add-device screen, so no view is needed.
                startDeviceScanIfNeeded(intent);
            } else {
                mCurTab = 0;
            }
            VHomeLog.logVerbose(TAG, "[init] tab:" + mCurTab);
            int tab = initTabFromUri(intent.getData());
            if (tab > -1) {
                mCurTab = tab;
            }

            mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
            if (!TextUtils.isEmpty(mAppFrom) && mAppFrom.equals("NFC")) {
                dealWithNFC(intent);
            } else if (!TextUtils.isEmpty(mAppFrom) && mAppFrom.equals("AIE_DEVICE")) {
                VHomeLog.logVerbose(TAG, "notice add Device");
                mNotifyDeviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "serializable");
                ArrayList<DeviceInfo> tempList = new ArrayList<>();
                tempList.add(mNotifyDeviceInfo);
                DataReportHelper.reportAIENoticeClick(tempList);
                goAddDevice(mNotifyDeviceInfo);
            } else {
                // For any other origin the same "serializable" key is read as a Parcelable and
                // kept only if it is a PushJumpInfo; handlePush uses it once the permission chain
                // ends.
                Parcelable parcelable = IntentUtils2.getParcelableExtraSafe(intent, "serializable");
                if (parcelable instanceof PushJumpInfo) {
                    mPushJumpInfo = (PushJumpInfo) parcelable;
                }
            }
        }
    }

    /**
     * Skipped while the consent view is needed. This is the only place mUpgradeManager is created,
     * and onPhonePermissionChecked calls it without a null check, so this must run before that
     * chain ends; setupContinue calls it before its posted permission check runs.
     */
    private void initNetworkingSdk() {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        mUpgradeManager = new UpgradeManager(this, this);
        PushMsgManager.getInstance(this).listenLoginState();
        AppManager.getInstance().init();
    }

    /**
     * Chooses one of three start states. In the overseas case a dialog whose button finishes the
     * activity is built and the method returns early, so closeSuggestion and the task-bar layout
     * update are skipped. While the consent view is needed, tabs and fragments stay hidden until
     * event 4133 or 4134; otherwise setupContinue() runs now.
     */
    private void setupViews() {
        // The tab layout must exist before setTabSelection below, which calls selectTab on it.
        setupTabLayout();
        mVHomeUserPrivacyView = findViewById(R.id.vhome_userprivacy_view);
        mBottomTabBar = findViewById(R.id.bottom_layout);
        mBottomTabBar.setDividerBottom(false);
        mBottomTabBar.setDividerVisible(true);
        mFragment = (FrameLayout) findViewById(R.id.fragment);
        if (VHomeUtils.isOverseas()) {
            mOverseasDialog = DialogHelper2.createOverseasDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    VHomeLog.logInfo(TAG, "showOverseasDialog finish activity");
                }
            });
            return;
        } else {
            if (VHomeUtils.isShowUserInstructions()) {
                mBottomBarNeedToBring = false;
                // Clears existing tab fragments, then selects mCurTab without a click so the state
                // is set even though the fragment area is made invisible just after.
                mFragmentManager.removeFragments();
                setTabSelection(mCurTab);
                ScreenUtils2.setDecorBackgroundColor(this, R.color.page_bg);
                mVHomeUserPrivacyView.setVisibility(View.VISIBLE);
                mBottomTabLayout.setVisibility(View.GONE);
                findViewById(R.id.fragment).setVisibility(View.INVISIBLE);
            } else {
                setupContinue();
            }
        }

        VHomeUtils.closeSuggestion(mContext);
        updateLayoutWithTaskBar(mFragment);
    }

    /**
     * Builds the bottom tabs in bar order family, discover, scene, store, local; each TabItem's
     * index is the fragment's tab id, so bar position and index differ. Discover and scene are
     * added only when OsUtils2.isVivoDevice() is true, store is left out when
     * OsUtils2.isHuaweiDevice() is true, and family and local are always present. The theme flag
     * picks the dark or light animation file for each tab.
     */
    private void setupTabLayout() {
        boolean isDarkMode = getResources().getBoolean(R.bool.isDarkMode);
        mBottomTabLayout = findViewById(R.id.bottom_tab_layout);
        AccessibilityUtils.hideFromAccessibility(mBottomTabLayout);
        ArrayList<VivoTabLayout.TabItem> tabList = new ArrayList<>();
        VivoTabLayout.TabItem tabFamily = new VivoTabLayout.TabItem();
        tabFamily.index = 0;
        tabFamily.animationFile = isDarkMode ? "tab_family_dark.json" : "tab_family.json";
        tabFamily.title = getString(R.string.tab_family);
        // Each tab's listener follows the same rule: taps are ignored while the current tab is in
        // edit mode, a tap on the already selected tab scrolls it to the top, and any other tap
        // selects with isClick true and reports the tab. The reported number is the index plus
        // one: family 0 reports 1, scene 2, store 3, local 4, discover 5.
        tabFamily.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentManager.isTabEditMode(mCurTab)) {
                    return;
                }
                if (mCurTab == 0) {
                    scrollToTop();
                    return;
                }
                setTabSelection(0, true);
                ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, getBgColorResId());
                DataReportHelper.reportTabClick(1);
            }
        };
        tabList.add(tabFamily);

        VivoTabLayout.TabItem tabDiscover = new VivoTabLayout.TabItem();
        tabDiscover.index = 4;
        tabDiscover.animationFile = isDarkMode ? "tab_discover_dark.json" : "tab_discover.json";
        tabDiscover.title = getString(R.string.tab_discover);
        tabDiscover.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentManager.isTabEditMode(mCurTab)) {
                    return;
                }
                if (mCurTab == 4) {
                    scrollToTop();
                    return;
                }
                setTabSelection(4, true);
                // This color is set after setTabSelection, so it wins: setTabSelection gives index
                // 4 page_bg, and this line replaces it with the fragment background.
                ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, getBgColorResId());
                DataReportHelper.reportTabClick(5);
            }
        };
        if (OsUtils2.isVivoDevice()) {
            tabList.add(tabDiscover);
        }

        VivoTabLayout.TabItem tabScene = new VivoTabLayout.TabItem();
        tabScene.index = 1;
        tabScene.animationFile = isDarkMode ? "tab_scene_dark.json" : "tab_scene.json";
        tabScene.title = getString(R.string.tab_scene);
        tabScene.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentManager.isTabEditMode(mCurTab)) {
                    return;
                }

                if (mCurTab == 1) {
                    scrollToTop();
                    return;
                }
                setTabSelection(1, true);
                ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, getBgColorResId());
                DataReportHelper.reportTabClick(2);
            }
        };
        if (OsUtils2.isVivoDevice()) {
            tabList.add(tabScene);
        }

        VivoTabLayout.TabItem tabStore = new VivoTabLayout.TabItem();
        tabStore.index = 2;
        tabStore.animationFile = isDarkMode ? "tab_store_dark.json" : "tab_store.json";
        tabStore.title = getString(R.string.tab_store);
        tabStore.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentManager.isTabEditMode(mCurTab)) {
                    return;
                }
                if (mCurTab == 2) {
                    scrollToTop();
                    return;
                }
                setTabSelection(2, true);
                ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, R.color.page_bg);
                DataReportHelper.reportTabClick(3);
            }
        };

        if (!OsUtils2.isHuaweiDevice()) {
            tabList.add(tabStore);
        }

        VivoTabLayout.TabItem tabLocal = new VivoTabLayout.TabItem();
        tabLocal.index = 3;
        tabLocal.animationFile = isDarkMode ? "tab_local_dark.json" : "tab_local.json";
        tabLocal.title = getString(R.string.tab_local);
        tabLocal.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentManager.isTabEditMode(mCurTab)) {
                    return;
                }
                if (mCurTab == 3) {
                    scrollToTop();
                    return;
                }
                setTabSelection(3, true);
                // Overrides the fragment background that setTabSelection sets for index 3, so the
                // local tab ends up on page_bg.
                ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, R.color.page_bg);
                DataReportHelper.reportTabClick(4);
                // Opening the local tab also refreshes the message state that drives its badge.
                queryNewMsgs();
            }
        };
        tabList.add(tabLocal);
        // Kept so updateMsgView can swap this tab's icon for the new-message drawable.
        mLocalTabInfo = tabLocal;
        mBottomTabLayout.addTabs(tabList);
    }

    public VivoTabLayout getTabLayout() {
        return mBottomTabLayout;
    }

    /**
     * Does the work held back until consent, in order: hide the consent view, read unread messages
     * on a worker thread, load the hybrid config off the UI thread, queue the permission check and
     * tab selection, warn about a missing network or pull new messages, and start push, IM and
     * upgrade handling. It runs from setupViews() when no consent view is needed and from event
     * 4133 after consent.
     */
    private void setupContinue() {
        ViewAnimUtils.fadeOutAndHide(mVHomeUserPrivacyView);
        CookieHelper.getInstance();
        checkUnreadMsg();
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                HybridDriver.getInstance().loadConfig();
            }
        });

        // Posted to the tab layout's queue, so the permission chain and tab selection run after
        // this method returns and after initNetworkingSdk has created mUpgradeManager, which the
        // chain needs.
        mBottomTabLayout.post(new Runnable() {
            @Override
            public void run() {
                checkContactsPermission();
                setTabSelection(mCurTab);
            }
        });
        //没网时弹框
        if (!NetworkUtils2.isNetworkConnected()) {
            cancelDialog(mDialog);
            mDialog = DialogHelper2.createNetworkDisconnectDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog(mDialog);
                    IntentUtils2.gotoNetworkSettings(VHomeMainActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog(mDialog);
                }
            });
        } else {
            RequestHelper.pullNewMsgs();
        }
        NetworkStateMonitor.register();
        // IM starts before initNetworkingSdk() listens for the login, which registers IM's
        // message listener only once IM is ready.
        initPush();
        initNetworkingSdk();

        // Repeats the add-device flow for an AIE_DEVICE launch; while the consent view was
        // showing, the call from init() returned early without doing anything.
        if (!TextUtils.isEmpty(mAppFrom) && mAppFrom.equals("AIE_DEVICE")) {
            goAddDevice(mNotifyDeviceInfo);
        }
        RequestHelper.pullDynamicConfigs();
    }

    /**
     * Starts the push SDK with the app context and the test-device flag, then starts IM only if it
     * is not ready yet. Any Throwable from IM start-up is logged and swallowed so setupContinue
     * still finishes.
     */
    private void initPush() {
        // The vendor push SDK starts, and registers, once the user has agreed.
        PushManager2.init(getApplicationContext(), GlobalConfig.isTestDev());
        PushManager2.register(getApplicationContext());
        boolean isInit = IMManager.getManager().isReady();
        VHomeLog.logVerbose(TAG, "is init push:" + isInit);
        if (!isInit) {
            try {
                int code = IMManager.getManager().initLegacy(1028, "Vhome", this);
                VHomeLog.logVerbose(TAG, "init push code:" + code);
                IMManager.getManager().setLogLevel(4);
            } catch (Throwable t) {
                VHomeLog.logErrorWithThrowable(TAG, "[initPush], t = ", t);
            }
        }
    }

    /**
     * Hiding the tab bar is how this class marks edit mode: onBackPressed treats a GONE bar as
     * edit mode.
     */
    private void updateTableLayout(boolean needHide) {
        mBottomTabLayout.setVisibility(needHide ? View.GONE : View.VISIBLE);
    }

    /***
     * 点击底部导航按钮
     */
    private void setTabSelection(int index, boolean isClick) {
        if (index == 0 || index == 1 || index == 3) {
            ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, getBgColorResId());
        } else {
            ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, R.color.page_bg);
        }
        if (mCurTab == index && isClick) {
            mFragmentManager.onTabClicked(index);
        }
        if (!isClick || mCurTab != index) {
            mCurTab = index;
            if (mBottomTabLayout != null) {
                mBottomTabLayout.selectTab(index, isClick);
            }
            if (mFragmentManager != null) {
                mBottomTabBar.setBlurAlpha(1.0f);
                VBlurUtils.setMaterialAlpha(mBottomTabBar, 1.0f);
                mBottomTabBar.setDividerAlpha(1.0f);
                mFragmentManager.showFragment(index);
            }
        }
    }

    private void setTabSelection(int index) {
        setTabSelection(index, false);
    }

    /**
     * With the "finish" extra true only the URI is handled: no tab switch and no device scan.
     * Otherwise a tab found in the URI overrides the "tab" extra, and "from_lottery" is passed on
     * only when a tab is being selected.
     */
    private void handleNewIntent(Intent intent) {
        boolean isFinish = IntentUtils2.getBooleanExtraSafe(intent, "finish", false);
        VHomeLog.logInfo(TAG, "intent get EXTRA_FINISH value = " + isFinish);
        int tab = IntentUtils2.getIntExtraSafe(intent, "tab", -1);
        Uri uri = intent.getData();
        handleOutcomeUri(uri);
        int tabFromUri = initTabFromUri(uri);
        if (tabFromUri > -1) {
            tab = tabFromUri;
        }
        if (!isFinish) {
            VHomeLog.logVerbose(TAG, "[handleNewIntent] tab:" + tab);
            startDeviceScanIfNeeded(intent);
            if (tab > -1) {
                setTabSelection(tab);
                if (intent.hasExtra("from_lottery")) {
                    mFragmentManager.setFromLottery(IntentUtils2.getStringExtraSafe(intent, "from_lottery"));
                }
            }

        }
    }

    /**
     * 处理外部跳转的Uri
     */
    private void handleOutcomeUri(Uri uri) {
        VHomeLog.logDebug(TAG, "[handleOutcomeUri]");

        if (uri == null) {
            VHomeLog.logErrorWithTag(TAG, "Uri is null");
            return;
        } else if (!VHomeUtils.isShowUserInstructions()
                && AccountManager2.getInstance().isLoggedIn()) {
            int type = 0;
            String h5Url = null;
            // type is parsed before h5url is read, so a missing or non-numeric type throws here,
            // leaves h5Url null and ends in the invalid-url branch; a valid type with no h5url
            // does the same.
            try {
                type = Integer.parseInt(uri.getQueryParameter("type"));
                h5Url = uri.getQueryParameter("h5url");
            } catch (Exception exception) {
                VHomeLog.logErrorWithTag(TAG, "handleOutcomeUri ex: " + exception);
            }
            if (!TextUtils.isEmpty(h5Url) && Patterns.WEB_URL.matcher(h5Url).matches()
                    && UrlDomainChecker.isAllowedDomain(h5Url)) {
                VHomeLog.logDebug(TAG, "h5url: " + h5Url);
                if (type == 2) {
                    OperationCardInfo operationCardInfo = new OperationCardInfo();
                    operationCardInfo.setRedirectUrl(h5Url);
                    // getIntent() returns the intent the activity holds; onNewIntent in this class
                    // does not replace it, so the title comes from the launch intent.
                    operationCardInfo.setTitle(IntentUtils2.getStringExtraSafe(getIntent(), "title"));
                    IntentUtils2.gotoLinkPage(this, operationCardInfo, "4", mIsFromPointMarket);
                } else if (type == 1) {
                    IntentUtils2.gotoSign(this, 1, getString(R.string.vhome_sign), h5Url);
                } else {
                    VHomeLog.logErrorWithTag(TAG, "not supported type: " + type);
                }
                mJumpUri = null;
            } else {
                VHomeLog.logDebug(TAG, "not a valid url: " + h5Url);
            }
        } else {
            mJumpUri = uri;
        }
    }

    /**
     * Returns the tab from the URI, or -1 when there is none. A literal "&tab=" wins over the
     * parsed query: only the one character after it is taken, so "x?a=1&tab=3" gives 3. Without
     * that text, the "tab" parameter is parsed, so "x?tab=2" gives 2. Values above 4 become 0. Any
     * failure, such as no tab at all, a non-digit character, or "&tab=" at the very end of the
     * string, returns -1.
     */
    private int initTabFromUri(Uri uri) {
        int tab;
        if (uri == null) {
            return -1;
        }
        // "&tab=" in the raw uri takes precedence over the parsed query parameter
        String queryTab = uri.getQueryParameter("tab");
        try {
            String match = "&tab=";
            Pattern pattern = Pattern.compile(match);
            Matcher matcher = pattern.matcher(uri.toString());
            boolean rfind = matcher.find();
            if (rfind) {
                String tab1 = uri.toString().substring(matcher.start()+match.length(), matcher.end() + 1);
                tab = Integer.parseInt(tab1);
            } else {
                tab = Integer.parseInt(queryTab);
            }

            if (tab > 4) {
                tab = 0;
            }
            return tab;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 搜到的设备蒙层对话框处理
     */
    private void showDeviceScanDialog(final DeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.getName())) {
            return;
        }
        if (mScanDialog != null && mScanDialog.isShowing()) {
            return;
        }
        if (mNewProductDialog != null && mNewProductDialog.isShowing()) {
            return;
        }
        final String deviceMac = deviceInfo.getDeviceMac();
        final String deviceSeries = deviceInfo.getSeries();
        //已关闭的设备不再展示
        if (!TextUtils.isEmpty(deviceMac) && mCancelBindDevices.contains(deviceMac)) {
            return;
        }
        if (TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(deviceSeries) && mCancelBindDevicesBySeries.contains(deviceSeries)) {
            return;
        }
        if (mPresenter != null && mPresenter.isConfiguring()) {
            return;
        }
        if (TextUtils.isEmpty(deviceMac)) {
            if (!VHomeUtils.isAutoDeviceFindSeries(deviceInfo.getSeries())) {
                return;
            }
        } else if (!VHomeUtils.isAutoDeviceFind(deviceMac)) {
            return;
        }
        // Used as a flag: both buttons put an entry, so the dismiss listener can tell a button
        // press from a dismissal by back or outside tap and reports only the latter.
        final SparseIntArray clickResult = new SparseIntArray();
        final DeviceFindLayout findLayout = new DeviceFindLayout(this, deviceInfo, true);
        VHomeLog.logDebug(TAG, "[showDeviceScanDialog] deviceInfo = " + deviceInfo);
        mScanDialog = DialogHelper2.createDeviceFoundDialog(deviceInfo, mContext, true, findLayout, new DialogInterface.OnClickListener() {
            // The first button records the device, closes the dialog, starts the add-device flow
            // and reports result 1.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(deviceMac) && !mCancelBindDevices.contains(deviceMac)) {
                    mCancelBindDevices.add(deviceMac);
                }
                if (TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(deviceSeries) && !mCancelBindDevicesBySeries.contains(deviceSeries)) {
                    mCancelBindDevicesBySeries.add(deviceInfo.getSeries());
                }
                cancelDialog(mScanDialog);
                clickResult.put(0, 0);
                goAddDevice(deviceInfo);
                DataReportHelper.reportAutoScanDialogClick(deviceInfo, 1);
            }
        }, new DialogInterface.OnClickListener() {
            // The second button records the device too; when the remind box is ticked it turns
            // auto-find off for the MAC, or for the series if there is no MAC, and reports 2,
            // otherwise 0.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(deviceMac) && !mCancelBindDevices.contains(deviceMac)) {
                    mCancelBindDevices.add(deviceMac);
                }
                if (TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(deviceSeries) && !mCancelBindDevicesBySeries.contains(deviceSeries)) {
                    mCancelBindDevicesBySeries.add(deviceInfo.getSeries());
                }
                cancelDialog(mScanDialog);
                clickResult.put(0, 0);
                boolean isChecked = findLayout.isRemindChecked();
                if (isChecked) {
                    if (!TextUtils.isEmpty(deviceInfo.getDeviceMac())) {
                        VHomeUtils.setAutoDeviceFind(deviceInfo.getDeviceMac(), false);
                    } else {
                        VHomeUtils.setAutoDeviceFindSeries(deviceInfo.getSeries(), false);
                    }
                }
                DataReportHelper.reportAutoScanDialogClick(deviceInfo, isChecked ? 2 : 0);
            }
        });
        mScanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickResult.size() == 0) {
                    if (!TextUtils.isEmpty(deviceMac) && !mCancelBindDevices.contains(deviceMac)) {
                        mCancelBindDevices.add(deviceMac);
                    }
                    if (TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(deviceSeries) && !mCancelBindDevicesBySeries.contains(deviceSeries)) {
                        mCancelBindDevicesBySeries.add(deviceInfo.getSeries());
                    }
                    DataReportHelper.reportAutoScanDialogClick(deviceInfo, 0);
                }
            }
        });
    }

    /**
     * Does nothing while the dialog is showing or once the user has opted out. With the box ticked
     * either button turns the dialog off for good and reports "3"; the first button then marks the
     * icon as added and reports "0", the second reports "1". A ticked first button thus sends "3"
     * then "0".
     */
    private void showAddIconDialog(final String from) {
        if (mAddIconDialog != null && mAddIconDialog.isShowing()) {
            VHomeLog.logVerbose(TAG, "mAddIconDialog:null or mAddIconDialog.isShowing");
            return;
        }
        if (!VHomeUtils.isAutoAddIconDialog()) {
            VHomeLog.logVerbose(TAG, "not show AddIcon dialog");
            return;
        }
        mAddIconDialog = DialogHelper2.createAddJoviDialog(mContext, getString(R.string.dialog_qrcode_unsupport_title),
                new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mAddIconDialog);
                        if (getCheckBox().isChecked()) {
                            VHomeUtils.setAutoAddIconDialog(false);
                            DataReportHelper.reportAddAppDialogClick("3", from);
                        }
                        IconAddedLauncherHelper.onAddLauncherSuccess();
                        DataReportHelper.reportAddAppDialogClick("0", from);
                    }
                },
                new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(mAddIconDialog);
                        if (getCheckBox().isChecked()) {
                            VHomeUtils.setAutoAddIconDialog(false);
                            DataReportHelper.reportAddAppDialogClick("3", from);
                        }
                        DataReportHelper.reportAddAppDialogClick("1", from);
                    }
                });

    }

    /**
     * Accepts null and cancels only a dialog that is showing, so callers can pass any dialog field
     * at any time.
     */
    private void cancelDialog(Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    /**
     * A GONE tab bar means edit mode. If items were moved, a dialog asks first, and confirming
     * clears the moved flag and posts event 4099 without saving. If nothing moved but the sort
     * rule changed on tab 0, event 4099 with saving is posted and edit mode is left to whoever
     * handles it. Otherwise the bar comes back and edit mode ends here. The bar is also GONE while
     * the consent view shows, so back there takes this branch too.
     */
    @Override
    public void onBackPressed() {
        if (mBottomTabLayout.getVisibility() == View.GONE) {
            if (mFragmentManager != null) {
                boolean needShowDialog = SharedPreferencesUtils.getBoolean3("key_vhome_edit_model_has_moved", false);
                boolean sortRuleUpdated = SharedPreferencesUtils.getBoolean3("key_vhome_watch_info_has_updated", false);
                if (needShowDialog) {
                    cancelDialog(mDialog);
                    mDialog = DialogHelper2.createAbandonEditDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mDialog);
                            SharedPreferencesUtils.putBoolean3("key_vhome_edit_model_has_moved", false);
                            NormalEvent event = new NormalEvent(4099);
                            event.setIsNeedSaveSortRule(false);
                            RxBus.getInstance().post(event);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mDialog);
                        }
                    });
                } else if (mCurTab == 0 && sortRuleUpdated) {
                    NormalEvent event = new NormalEvent(4099);
                    event.setIsNeedSaveSortRule(true);
                    RxBus.getInstance().post(event);
                }else {
                    updateTableLayout(false);
                    mFragmentManager.setTabEditMode(mCurTab, false, "");
                    mFragmentManager.setTabMarkupVisible(mCurTab, false);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * If the consent view is still visible but isShowUserInstructions() now reports false, the
     * agree button is clicked in code so the normal consent path runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mVHomeUserPrivacyView.getVisibility() == View.VISIBLE &&
                !VHomeUtils.isShowUserInstructions()) {
            mVHomeUserPrivacyView.getAgreeBtn().performClick();
        }
    }

    /**
     * Returning from the settings page re-checks contacts permission: granted leads to login and,
     * if the phone-state permission is blocked, a request for it; still denied asks again. Any
     * other resume starts the gamepad scan unless a configuration is running. Permission dialogs
     * whose permission is now granted are closed, and the contacts dialog also continues the
     * chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (mAppSetting) {
            mAppSetting = false;
            if (PermissionManager.hasContactsPermissionCompat(mContext)) {
                AccountManager2.getInstance().loginIfPermitted();
                if (PermissionManager.isPermissionBlocked(this)) {
                    PermissionManager.requestPhoneStatePermission(mContext, getDialogBgType());
                }
            } else {
                PermissionManager.requestContactsPermission(mContext, getDialogBgType());
            }
        } else {
            if (mPresenter != null) {
                if (!mPresenter.isConfiguring()) {
                    GamepadHelper.getInstance().startScan();
                }
                mPresenter.onResume();
            }
        }
        if (mPermissionContantsSettingDialog != null && mPermissionContantsSettingDialog.isShowing() && !isFinishing()) {
            if (PermissionManager.hasContactsPermissionCompat(this)) {
                cancelDialog(mPermissionContantsSettingDialog);
                onContactsPermissionGranted();
            }
        }
        if (OsUtils2.isVivoDevice() && mPermissionPhoneSettingDialog != null && mPermissionPhoneSettingDialog.isShowing() && !isFinishing()) {
            if (PermissionManager.hasPhoneStatePermission(this)) {
                cancelDialog(mPermissionPhoneSettingDialog);
            }
        }
        if (mCurTab == 3) {
            queryNewMsgs();
        }
        // Registered on every resume and unregistered on every pause, so the receiver only gets
        // broadcasts while the screen is in front.
        if (mPushMessageReceiver == null) {
            mPushMessageReceiver = new PushMessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("im_push_message_action");
        registerReceiver(mPushMessageReceiver, filter);
        HiboardCardUtils.showHiboardGuideDialog(this);
        // On tab 0 event 4211 is posted, and the IR device list is read on a worker thread; a copy
        // of it is passed to the widget tip helper.
        if (mCurTab == 0) {
            RxBus.getInstance().post(new NormalEvent(4211));
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    List<IrDeviceInfo> deviceList = IrDataManager.getInstance().getDeviceList();
                    IrRemoteWidgetTipHelper.showAddRemoteWidgetTipIfNeeded(VHomeMainActivity.this, new ArrayList<>(deviceList));
                }
            });
        }
    }

    /**
     * Undoes what onResume started: the gamepad scan stops and the push receiver is unregistered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
        GamepadHelper.getInstance().stopScan();
        if (mPushMessageReceiver != null) {
            unregisterReceiver(mPushMessageReceiver);
        }
    }

    /**
     * Releases what init(), onCreate and setupContinue set up and closes the dialogs still held,
     * so none outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCancelBindDevices.clear();
        mCancelBindDevicesBySeries.clear();
        RxBus.getInstance().unregister(this);
        if (mDeviceScanHelper != null) {
            mDeviceScanHelper.release();
        }
        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.release2();
        }
        if (mBottomTabLayout != null) {
            mBottomTabLayout.clearTabs();
        }

        cancelDialog(mDialog);
        cancelDialog(mScanDialog);
        cancelDialog(mPermissionContantsSettingDialog);
        cancelDialog(mPermissionPhoneSettingDialog);
        cancelDialog(mAddIconDialog);
        cancelDialog(mOverseasDialog);
        DlnaDeviceScanner.getInstance().unregisterNetworkReceiver();
        ScreenCastDeviceManager.getInstance().unregisterObserver();
        DlnaDeviceScanner.getInstance().dismissCastingDialog();
        DlnaDeviceScanner.getInstance().dismissFailDialog();
        DlnaDeviceScanner.getInstance().cancelCastTimeout();
    }

    /**
     * Forwards results to the fragment of the current tab before the base class sees them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragmentManager != null) {
            mFragmentManager.dispatchActivityResult(mCurTab, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Events may be posted from any thread; this hands them to the UI thread and drops them once
     * the activity is finishing or destroyed.
     */
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (event == null) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFragmentManager != null) {
                        handleNormalEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Dispatches by event type number; every branch runs on the UI thread.
     */
    private void handleNormalEvent(NormalEvent event) {
        int typeEvent = event.getEventType();
        // Enters edit mode on the current tab; the bar is hidden only when the fragment manager
        // accepts the switch.
        if (typeEvent == 4103) {
            if (mFragmentManager != null) {
                boolean done = mFragmentManager.setTabEditMode(mCurTab, true, event.getFrom());
                if (done) {
                    updateTableLayout(true);
                    mFragmentManager.setTabMarkupVisible(mCurTab, false);
                }
            }
        } else if (typeEvent == 4104) {
            if (mFragmentManager != null && mIsResume) {
                mFragmentManager.handleTabItemOperate(mCurTab);
                updateTableLayout(true);
                mFragmentManager.setTabMarkupVisible(mCurTab, true);
            }
        } else if (typeEvent == 4105) {
            if (NetworkUtils2.isNetworkConnected()) {
                cancelDialog(mDialog);
                AccountManager2.getInstance().loginIfPermitted();
                RequestHelper.pullNewMsgs();
            }
        } else if (typeEvent == 4119) {
            setTabSelection(2);
        } else if (typeEvent == 4120) {
            checkUnreadMsg();
        } else if (typeEvent == 4121) {
            if (mIsResume && mCurTab == 3) {
                queryNewMsgs();
            }
        } else if (typeEvent == 4097) {
            queryNewMsgs();
            if (AccountManager2.getInstance().isLoggedIn()) {
                handleOutcomeUri(mJumpUri);
            }
        } else if (typeEvent == 4098) {
            AccountManager2.getInstance().loginChecked(this, "iot", false);
            if (VHomeApplication.getInstance().isAccountExpired()) {
                VHomeLog.logNotifyError(TAG, "account expired");
            }
        } else if (event.getEventType() == 4133) {
            mBottomBarNeedToBring = true;
            mBottomTabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment).setVisibility(View.VISIBLE);
            ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, getBgColorResId());
            UpgradeApi.init();
            VHomeUtils.restoreAutoAddWidgets();
            //用户勾选了 同意并继续使用 红外sdk才会开始初始化
            IrManager.initSeldeNoSdk(getApplicationContext(), GlobalConfig.isTestDev());
            setupContinue();

            // The car-link SDK starts only after consent (push started in setupContinue()).
            CarCardHelper.initCarLinkSdk(this);
            if (!OsUtils2.isVivoDevice()) {
                AccountService accountService = AccountManager2.getInstance().getAccountService();
                if (accountService instanceof BbkAccountService) {
                    ((BbkAccountService)accountService).fetchAvatar();
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                try {
                    PushManager.getInstance(getApplicationContext()).ejectNotifyPowerWindow(getApplicationContext());
                } catch (Exception t) {
                    VHomeLog.logErrorWithThrowable(TAG, "[ejectNotifyPowerWindow], e = ", t);
                }
            }
        } else if (event.getEventType() == 4134) {
            mBottomBarNeedToBring = true;
            mBottomTabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment).setVisibility(View.VISIBLE);
            ScreenUtils2.setDecorBackgroundColor(VHomeMainActivity.this, getBgColorResId());
        } else if (typeEvent == 4135) {
            VHomeLog.logVerbose(TAG, "add device event");
            if (IconAddedLauncherHelper.isVhomeIconHidden()) { // 桌面图标没有添加过
                VHomeLog.logVerbose(TAG, "launcher has no icon");
                DataReportHelper.reportAddAppDialogExposure(event.getFrom());
                showAddIconDialog(event.getFrom());
            }
        } else if (typeEvent == 4151) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setManufacturerId("ID2018");
            deviceInfo.setOpenId(AccountManager2.getInstance().getOpenId());
            deviceInfo.setFeatureSupport(10107);
            deviceInfo.setNetworkConfigMode(1);
            mPresenter.startConfigWithType(deviceInfo, 8);
        } else if (event.getEventType() == 4210) {
            finish();
        }
    }

    /**
     * Scan results can arrive off the UI thread; the dialog is shown on the UI thread and only
     * while the activity is resumed and not finishing.
     */
    @Override
    public void onDeviceScanResult(final DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && mIsResume) {
                    showDeviceScanDialog(deviceInfo);
                }
            }
        });
    }

    /**
     * Not finding a device needs no action on this screen.
     */
    @Override
    public void onDeviceNotFound() {
    }

    /**
     * A denied contacts permission opens a dialog: its first button sets mAppSetting and opens app
     * settings, its second finishes the activity. Phone-state results are handled only when the
     * device check passes: a denial before Android Q opens the same kind of dialog, while a grant,
     * or any result on Q or later, posts a PermissionEvent and continues the chain.
     */
    @Override
    public void onPermissionResult(String requestPermission, boolean result, boolean goPermission) {
        super.onPermissionResult(requestPermission, result, goPermission);
        if (PermissionManager.isContactsPermission(requestPermission)) {
            if (result) {
                onContactsPermissionGranted();
            } else {
                cancelDialog(mPermissionContantsSettingDialog);
                mPermissionContantsSettingDialog = DialogHelper2.createPermissionDialog(mContext, requestPermission,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog(mPermissionContantsSettingDialog);
                                DataReportHelper.reportPermissionSettingClick(1, 2);
                                mAppSetting = true;
                                IntentUtils2.gotoAppDetailSettings(mContext);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog(mPermissionContantsSettingDialog);
                                DataReportHelper.reportPermissionSettingClick(1, 1);
                                finish();
                                VHomeLog.logInfo(TAG, "contactsPermission dialog choice cancel and finish activity");
                            }
                        });
            }
        } else if (OsUtils2.isVivoDevice() && PermissionManager.isPhoneStatePermission(requestPermission)) {
            if (!result && !VHomeUtils.isAndroidQOrLater()) {
                mPermissionPhoneSettingDialog = DialogHelper2.createPermissionDialog(mContext, requestPermission,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog(mPermissionPhoneSettingDialog);
                                DataReportHelper.reportPermissionSettingClick(3, 2);
                                mAppSetting = true;
                                IntentUtils2.gotoAppDetailSettings(mContext);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog(mPermissionPhoneSettingDialog);
                                DataReportHelper.reportPermissionSettingClick(3, 1);
                                finish();
                                VHomeLog.logInfo(TAG, "phonePermission dialog choice cancel and finish activity");
                            }
                        });
            } else {
                PermissionEvent e = new PermissionEvent();
                e.setGranted(result);
                e.setShowPermissionRationable(goPermission);
                e.setPermission(requestPermission);
                RxBus.getInstance().post(e);
                onPhonePermissionChecked();
            }
        }
    }

    /**
     * First step of the permission chain: contacts, then login, then phone state, then
     * onPhonePermissionChecked. Without contacts permission a request is made and the chain
     * resumes in onPermissionResult.
     */
    private void checkContactsPermission() {
        if (PermissionManager.hasContactsPermissionCompat(mContext)) {
            onContactsPermissionGranted();

        } else {
            PermissionManager.requestContactsPermission(mContext, getDialogBgType());

        }
    }

    private void onContactsPermissionGranted() {
        AccountManager2.getInstance().loginIfPermitted();
        checkPhonePermission();
    }

    /**
     * Phone-state permission is asked for only before Android Q; on Q and later, or when it is
     * already granted, the chain moves on at once.
     */
    private void checkPhonePermission() {
        if (!VHomeUtils.isAndroidQOrLater() && !PermissionManager.hasPhoneStatePermission(mContext)) {
            PermissionManager.requestPhoneStatePermission(mContext, getDialogBgType());
        } else {
            onPhonePermissionChecked();
        }
    }

    /**
     * Last step of the chain. The in-app scan starts only once and only when location is on. Three
     * plugins are preloaded always; a fourth is preloaded on a worker thread only when the
     * logged-in user has stored devices from that manufacturer. The pending push jump runs last.
     */
    private void onPhonePermissionChecked() {
        mUpgradeManager.checkUpgrade(false);
        if (!mDeviceScanStarted && (mDeviceScanHelper != null) && mDeviceScanHelper.isLocateOpen(this)) {//位置服务开启
            mDeviceScanStarted = true;
            mDeviceScanHelper.startScan();
        }
        DataReportHelper.flushQueuedReports();
        PluginInfoManager.getInstance().preloadPlugin("ID2018");
        PluginInfoManager.getInstance().preloadPlugin("CHANGHONG");
        PluginInfoManager.getInstance().preloadPlugin("TCL");
        if (AccountManager2.getInstance().isLoggedIn()) {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DeviceInfo> haierDeviceInfo = DbUtils
                            .loadDeviceListByManufacturerId(AccountManager2.getInstance().getOpenId(), "haier");
                    if (!CollectionUtils.isCollectionEmpty(haierDeviceInfo)) {
                        PluginInfoManager.getInstance().preloadPlugin("haier");
                    }
                }

            });
        }
        handlePush();
    }

    /**
     * Consumes the push jump at most once. When nobody is logged in, a progress dialog waits for
     * the login check, and the jump then runs whatever the check returns.
     */
    private void handlePush() {
        if (mPushJumpInfo != null) {
            if (!AccountManager2.getInstance().isLoggedIn()) {
                // 跳转前，先登录
                mLoadingDialog = DialogHelper2.createProgressDialog(this, getString(R.string.loading));
                AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                    @Override
                    public void onIsLogin(boolean isLogin) {
                        cancelDialog(mLoadingDialog);
                        PushJumpControl.jumpPush(VHomeMainActivity.this, mPushJumpInfo);
                        mPushJumpInfo = null;
                    }
                });
            } else {
                PushJumpControl.jumpPush(this, mPushJumpInfo);
                mPushJumpInfo = null;
            }
        }
    }

    /**
     * Maps the current tab to the dialog background type: tab 0 gives 1, tab 1 gives 2, tab 3
     * gives 3, and tabs 2 and 4 or the unset value -1 give 0.
     */
    private int getDialogBgType() {
        int result = 0;
        if (mCurTab == 0) {
            result = 1;
        } else if (mCurTab == 1) {
            result = 2;
        } else if (mCurTab == 3) {
            result = 3;
        }
        return result;
    }

    /**
     * A known unread message only redraws the badge. Otherwise nothing happens while the consent
     * view is needed, without a network or without an open id; else the LAN config request is
     * posted on the tab layout, 3000 ms after the first call and at once after that.
     */
    private void queryNewMsgs() {
        if (mHasUnreadMsg) {
            VHomeLog.logDebug(TAG, "[queryNewMsgs] mHasUnreadMsg, not query");
            updateMsgView();
            return;
        }
        if (VHomeUtils.isShowUserInstructions()) {
            VHomeLog.logDebug(TAG, "[queryNewMsgs] show user instructions, return.");
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        final String accountId = AccountManager2.getInstance().getOpenId();
        final String accessToken = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        int delayTime = 0;
        if (mFirstLoadMsg) {
            delayTime = 3000;
        }
        mFirstLoadMsg = false;
        if (null != mBottomTabLayout) {
            mBottomTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestHelper.queryLanConfigs(accountId, accessToken, null);
                }
            }, delayTime);
        }
    }

    public boolean hasUnreadMsg() {
        return mHasUnreadMsg;
    }

    /**
     * Sets or clears the new-message icon on the local tab, which has index 3, and shows the
     * current tab's right-hand button only while a message is unread. The drawable is loaded once
     * and reused.
     */
    private void updateMsgView() {
        if (mHasUnreadMsg) {
            if (mNewMsgDrawable == null) {
                mNewMsgDrawable = getDrawable(R.drawable.icon_msg_new_svg);
            }
            mLocalTabInfo.icon = mNewMsgDrawable;
        } else {
            mLocalTabInfo.icon = null;
        }
        mBottomTabLayout.updateTabIconAt(3, mLocalTabInfo);
        mFragmentManager.setLocalRightBtnVisible(mCurTab, mHasUnreadMsg);
    }

    /**
     * The open id is read on the calling thread; the database check runs on a worker thread, and
     * an empty id counts as no unread messages.
     */
    private void checkUnreadMsg() {
        final String accountId = AccountManager2.getInstance().getOpenId();
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logVerbose(TAG, "[checkUnreadMsg]");
                boolean res = false;
                if (!TextUtils.isEmpty(accountId)) {
                    res = DbUtils.hasUnreadMsg(accountId);
                }
                final boolean hasUnreadMsg = res;
                notifyMsgCheckEnd(hasUnreadMsg);

            }
        });
    }

    /**
     * 在主线程更新未读消息状态
     */
    private void notifyMsgCheckEnd(final boolean hasUnreadMsg) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHasUnreadMsg = hasUnreadMsg;
                    if (!isFinishing()) {
                        updateMsgView();
                    }
                }
            });
        }
    }

    /**
     * Opens the add-device screen only when the intent asks for a scan, the consent view is gone,
     * the network is up, contacts permission is granted and, on a device where the check passes,
     * phone-state permission too. Setting mDeviceScanStarted keeps onPhonePermissionChecked from
     * starting its own scan afterwards.
     */
    private void startDeviceScanIfNeeded(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!IntentUtils2.getBooleanExtraSafe(intent, "device_scan", false)) {
            return;
        }
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        if (!PermissionManager.hasContactsPermissionCompat(mContext)) {
            return;
        }
        if (OsUtils2.isVivoDevice() && !PermissionManager.hasPhoneStatePermission(mContext)) {
            return;
        }
        mDeviceScanStarted = true;
        IntentUtils2.gotoDeviceAddWithRs(mContext, 1);
    }

    public int getCurTab() {
        return mCurTab;
    }

    /**
     * Reacts only to type 4152: shows a success toast on the UI thread and opens the finish page
     * unless the rs type is 12.
     */
    @RxBus.Subscribe
    public void bindFinishEvent(final BindFinishEvent event) {
        if (event == null) {
            return;
        }
        if (!this.isFinishing() && !isDestroyed()
                && event.getEventType() == 4152) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(VHomeMainActivity.this, R.string.auth_success);
                    VHomeLog.logInfo(TAG, "event.getRsType():" + event.getRsType());
                    if (event.getRsType() != 12) {
                        IntentUtils2.gotoMideaAuthFinish(getApplicationContext(), event.getDeviceInfo(), event.getRsType(), event.getFrom());
                    }
                }
            });
        }
    }

    /**
     * Unlike the other subscribers this one does not switch threads, so the database reads run on
     * the posting thread. Type 1 looks the device up by product id and starts configuration; type
     * 2 looks it up by MAC for the current user and opens control; a missing device is only
     * logged.
     */
    @RxBus.Subscribe
    public void forwordEvent(DevQuickEvent event) {
        if (event == null) {
            return;
        }
        if (!this.isFinishing() && !isDestroyed()
                && event.getEventType() == 4153) {
            if (event.getType() == 1) {
                DeviceInfo deviceInfo = DbUtils.loadDeviceListByProductId(event.getProductId());
                if (deviceInfo == null) {
                    VHomeLog.logInfo(TAG, "forwordEvent event = " + event + "; deviceInfo is null");
                    return;
                }
                mPresenter.startConfig(deviceInfo);
            } else if (event.getType() == 2) {
                String cpDeviceId = event.getCpDeviceId();
                DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceMac(AccountManager2.getInstance().getOpenId(), cpDeviceId);
                if (deviceInfo == null) {
                    VHomeLog.logInfo(TAG, "forwordEvent event = " + event + "; deviceInfo is null");
                    return;
                }
                mControlPresenter.operateDevice(deviceInfo);
            }

        }
    }

    /**
     * Reads the "p2pMac" field from the device's extra JSON, empty when absent, and starts screen
     * casting to it; invalid JSON is only logged.
     */
    private void dealWithNFC(Intent intent) {
        if (intent == null) {
            return;
        }
        DeviceInfo d = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "serializable");
        if (d != null) {
            String json = d.getExtraJson();
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                String mac = obj.optString("p2pMac", "");
                DlnaDeviceScanner.getInstance().castScreenWithMac(this, mac, d);
                DataReportHelper.reportNfcCastcreen(2, d);
            } catch (JSONException e) {
                VHomeLog.logDebug(TAG, "handleNfc JSONException:" + e.toString());
            }
        }
    }

    /**
     * Needs a device and no consent view. When nobody is logged in, the login check runs first; a
     * logged-in result continues with the device, any other result opens login and the device is
     * not kept for a later try.
     */
    private void goAddDevice(final DeviceInfo deviceInfo) {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        if (deviceInfo == null) {
            VHomeLog.logInfo(TAG, "goAddDevice deviceInfo is null");
            return;
        }
        if (!AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logInfo(TAG, "goAddDevice isLogin false");
            AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                @Override
                public void onIsLogin(boolean isLogin) {
                    if (!isFinishing() && !isDestroyed()) {
                        if (isLogin) {
                            handleAieFoundDevice(deviceInfo);
                        } else {
                            AccountManager2.getInstance().login(VHomeMainActivity.this);
                        }
                    }
                }
            });
        } else {
            handleAieFoundDevice(deviceInfo);
        }

    }

    /**
     * A device without a manufacturer id gets one from the manufacturer code in the database, or
     * the flow stops. The local catalog is then searched by manufacturer and class; when it is
     * empty, devices are synced once and the search repeats. A non-200 sync shows an error toast,
     * but the search still runs on whatever is stored.
     */
    private void handleAieFoundDevice(final DeviceInfo deviceInfo) {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        if (deviceInfo == null) {
            VHomeLog.logInfo(TAG, "handleAieFoundDevice deviceInfo is null");
            return;
        }
        if (TextUtils.isEmpty(deviceInfo.getManufacturerId())) {
            String manufacturerCode = deviceInfo.getManufacturerCode();
            ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithCode(manufacturerCode);
            if (manufacturerInfo == null) {
                VHomeLog.logDebug(TAG, "[handleAieFoundDevice] manufacturerInfo null." + manufacturerCode);
                return;
            } else if (TextUtils.isEmpty(manufacturerInfo.getManufacturerId())) {
                VHomeLog.logDebug(TAG, "[handleAieFoundDevice] manufacturerInfo manufacturerId is null:");
                return;
            }
            deviceInfo.setManufacturerId(manufacturerInfo.getManufacturerId());
        }
        final long classId = deviceInfo.getClassId();
        final String manufacturerId = deviceInfo.getManufacturerId();
        ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
        if (deviceInfoList == null || deviceInfoList.size() == 0) {
            VHomeLog.logVerbose(TAG, "[handleAieFoundDevice] local not support:" + deviceInfo);
            DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                @Override
                public void onResponse(int code, ArrayList<DeviceInfo> deviceInfos, boolean hasMore) {
                    if (!isFinishing() && !isDestroyed()) {
                        if (code != 200) {
                            ToastUtils.showToast(VHomeMainActivity.this, NetworkUtils2.getNetworkErrorTip(code));
                        }

                        ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadDevicesWithClassId(manufacturerId, classId);
                        if (deviceInfoList == null || deviceInfoList.size() == 0) {
                            VHomeLog.logVerbose(TAG, "[handleAieFoundDevice] local not support.");
                        } else {
                            startConfig(deviceInfo, deviceInfoList);
                        }
                    }
                }
            });

        } else {
            startConfig(deviceInfo, deviceInfoList);
        }
    }

    /**
     * Copies kind, class name and manufacturer name from the first catalog entry, and feature
     * support only when the found device has none (0). Native-config devices, except one fixed
     * manufacturer, open the guide page. Otherwise config mode 0 or 1 opens the Wi-Fi page or, for
     * one manufacturer, the presenter; mode -1 opens casting; any other mode goes to the
     * presenter.
     */
    private void startConfig(final DeviceInfo deviceInfo, ArrayList<DeviceInfo> deviceInfoList) {
        DeviceInfo localDevice = deviceInfoList.get(0);
        if (localDevice != null) {
            deviceInfo.setKind(localDevice.getKind());
            if (deviceInfo.getFeatureSupport() == 0) {
                deviceInfo.setFeatureSupport(localDevice.getFeatureSupport());
            }
            deviceInfo.setClassName(localDevice.getClassName());
            deviceInfo.setManufacturerName(localDevice.getManufacturerName());
        }
        if (deviceInfo.configUseNative() && !TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch")) {
            IntentUtils2.gotoConfigOperationGuide(mContext, deviceInfo, 3);
        } else {
            int configMode = deviceInfo.getNetworkConfigMode();
            if (configMode == 0 || configMode == 1) {
                if (TextUtils.equals(deviceInfo.getManufacturerId(), "haier")) {
                    // The work is queued on the worker thread and then posted back to the UI
                    // thread, checking at both steps that the activity is not finishing before the
                    // presenter is used.
                    HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPresenter != null && !isFinishing()) {
                                            mPresenter.setFromPointMarket(mIsFromPointMarket);
                                            mPresenter.startConfig(deviceInfo);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    IntentUtils2.gotoWifiConnection(mContext, deviceInfo, 3, "iot", mIsFromPointMarket);
                }
                VHomeLog.logInfo(TAG, "showOverseasDialog go to WifiRouter");
            } else if (configMode == -1) {
                IntentUtils2.gotoCastScreenControl(mContext, deviceInfo);
            } else {
                // Only this branch clears mNotifyDeviceInfo, and only when a presenter exists.
                mFoundDeviceInfo = deviceInfo;
                if (mPresenter != null) {
                    mPresenter.startConfig(mFoundDeviceInfo);
                    mNotifyDeviceInfo = null;
                }
            }
        }
    }

    public boolean getFromPointMarket() {
        return mIsFromPointMarket;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Re-sends a click to the current tab; the tab's fragment handles it.
     */
    private void scrollToTop() {
        mFragmentManager.onTabClicked(mCurTab);
    }

    public HomeNavigationBar getmBottomTabBar() {
        return mBottomTabBar;
    }

    /**
     * The background that setTabSelection and the tab listeners apply for the family, scene and
     * local tabs.
     */
    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected int getDialogType() {
        return 7;
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    /**
     * Registered in onResume for the "im_push_message_action" broadcast. A "V1DeviceEventReport"
     * push refreshes unread warnings for the listed MACs, even an empty list; any other push type
     * needs a non-empty list and refreshes those devices. Both act only for a logged-in user.
     */
    private class PushMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "im_push_message_action":
                    VHomeLog.logVerbose(TAG, "收到push广播");
                    ArrayList<String> deviceMacList = IntentUtils2.getStringArrayListExtraSafe(intent, "Push_Device");
                    String pushType = IntentUtils2.getStringExtraSafe(intent, "Push_Type");
                    if ("V1DeviceEventReport".equals(pushType)) {
                        if (AccountManager2.getInstance().isLoggedIn()) {
                            DeviceStatusManager.getInstance().refreshUnReadWarnings(deviceMacList);
                        }
                    } else {
                        if (CollectionUtils.isCollectionEmpty(deviceMacList)) {
                            return;
                        }
                        VHomeLog.logVerbose(TAG, "收到push广播:" + deviceMacList);
                        if (AccountManager2.getInstance().isLoggedIn()) {
                            DeviceStatusManager.getInstance().refreshDevices(deviceMacList);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
