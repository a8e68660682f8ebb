/*
 * Shows the infrared remote list page and decides between an "add device" view and a "manage
 * devices" view, depending on whether any remotes exist. onCreate builds the views and fragments,
 * then preprocessing checks IR support and the privacy gate, loads the device list, and shows the
 * right fragment on the UI thread. For the non-empty case it also handles jumps that the launch
 * intent asks for. mIrDeviceInfos, mIsEditMode and mCurrentFragment are shared by every path.
 * RxBus events trigger a resync or reload, leave edit mode, or rerun preprocessing. The title bar
 * buttons change meaning with edit mode and with whichever fragment is visible.
 */
package com.vivo.vhome.ir.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.cp.ir.IrManager;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.atomic.AtomicManager;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ActionEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ir.IrControlLauncher;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IrRemoteWidgetTipHelper;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PopWindowUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;
import com.vivo.vhome.utils.ViewTransitions;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets item clicks and long clicks through the two listener interfaces. In edit mode both only
 * refresh the selection title; otherwise a click opens that device's control page.
 */
public class IRDeviceManageActivity extends BasePermissionFragmentActivity implements OnItemClickListener, OnItemLongClickListener {

    private static final String TAG = "IRDeviceManageActivity";
    /**
     * Replaced in onNewIntent before preprocessing runs. preprocessing reads most extras from this
     * field rather than from its parameter.
     */
    private Intent mIntent = null;
    private boolean mNeedRestored;
    /**
     * While true, onLeftClick and onRightClick return at once; onRight2Click does not check it.
     */
    public boolean mIsDelDialogShowing = false;

    /**
     * Inline privacy view, used only for launches that count as IR entry. Event 4133 fades it out.
     */
    private VHomeUserPrivacyView mVHomeUserPrivacyView;
    /**
     * Privacy dialog helper, created lazily, reused across preprocessing runs and released in
     * onDestroy.
     */
    private PrivacyDialogHelper mUserPrivacyView;
    /**
     * The single edit-mode flag; only setEditMode writes it, and onResume reapplies it to the
     * title bar.
     */
    private boolean mIsEditMode = false;
    private VivoTitleView mTitleView;
    /**
     * The page's copy of the device list, refilled only through clearAndAddData on the UI thread.
     * Whether it is empty decides the fragment, the title menu and the reported device type.
     */
    private ArrayList<IrDeviceInfo> mIrDeviceInfos = new ArrayList<>();
    private FragmentManager mFragmentManager = null;
    /**
     * The fragment that the next showFragment hides; null until a fragment is shown or restored
     * visible.
     */
    private Fragment mCurrentFragment = null;
    private IRDeviceManageFragment mIrDeviceManageFragment = null;
    private AddDeviceFragment mIrDeviceAddFragment = null;
    /**
     * Gates the right title button while the manage view is shown; each preprocessing run that
     * passes the privacy gate clears it until its load callback ends.
     */
    private boolean mDataLoaded;

    private String mAppFrom;

    private String mPageFrom;

    /**
     * Recomputed on each preprocessing run. Together with the global search and Jovi flags, it
     * makes finish move the whole task to the back.
     */
    private boolean mIsFromIREnter = false;

    private boolean mIsFromGlobalSearch = false;

    /**
     * True when the launch intent carries no extras at all.
     */
    private boolean mIsFromJovi = false;

    /**
     * 标明是否是要跳转到别的页面
     */
    private boolean mIsJumpPage;

    private boolean mIsDataExposed;

    /**
     * The fragment container; preprocessing also uses it to post the delayed task bar layout
     * update.
     */
    private FrameLayout mFragment;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between two device list reports after a
     * sync.
     */
    private static final long DEFAULT_CONFIG_INTERVAL_TIME = 24 * 60 * 60 * 1000;

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!IntentUtils2.isIntentValid(getIntent())) {
            return;
        }
        mNeedRestored = (savedInstanceState != null);
        VHomeLog.d(TAG, "[onCreate], needRestored? " + mNeedRestored);
        mIntent = getIntent();
        // Registered before the duplicate check, so an instance that finishes itself below stays
        // subscribed until onDestroy unregisters it.
        RxBus.getInstance().register(this);
        // For launches from that calling package, scans the app's activity list from newest to
        // oldest for another instance of this class in the same task. If one is found, this new
        // instance finishes and returns before any view is set.
        if (TextUtils.equals(IntentUtils2.getStringExtraSafe(mIntent, "callingPkg"), "com.vivo.smartremote")) {
            List<Activity> list = VHomeApplication.getInstance().getActivityList();
            String name = getClass().getName();
            int taskId = getTaskId();
            boolean foundExistedInstance = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                Activity act = list.get(i);
                if (act == this) continue;
                if (TextUtils.equals(name, act.getClass().getName()) && taskId == act.getTaskId()) {
                    finish();
                    foundExistedInstance = true;
                }
            }
            if (foundExistedInstance) {
                VHomeLog.e(TAG, "finish " + "name=" + name + ", taskId=" + taskId);
                return;
            }
        }
        setContentView(R.layout.activity_ir_device_manage);
        setupViews();

        preprocessing(mIntent);
        VHomeLog.d(TAG, "[onCreate] end");

    }

    /**
     * Both fragments are taken from the restored state by tag, or created once here. Every later
     * showFragment and isAdded check relies on these references.
     */
    private void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
        Fragment manage = mFragmentManager.findFragmentByTag(IRDeviceManageFragment.class.getName());
        Fragment add = mFragmentManager.findFragmentByTag(AddDeviceFragment.class.getName());
        mIrDeviceManageFragment = manage instanceof IRDeviceManageFragment
                ? (IRDeviceManageFragment) manage : IRDeviceManageFragment.newInstance();
        mIrDeviceAddFragment = add instanceof AddDeviceFragment
                ? (AddDeviceFragment) add : AddDeviceFragment.newInstance();
        // Only a restored fragment that is still visible becomes current. On a fresh start the
        // field stays null, so the first showFragment hides nothing.
        if (manage != null && !manage.isHidden()) {
            mCurrentFragment = manage;
        } else if (add != null && !add.isHidden()) {
            mCurrentFragment = add;
        }
    }

    /**
     * Hides the current fragment and shows the given one in a single transaction. A fragment is
     * added only the first time, tagged with its class name, which is the tag initFragmentManager
     * looks up after a restore.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        VHomeLog.d(TAG, "[showFragment] fragment:" + fragment + ", isAdded: " + fragment.isAdded() + ", mCurrentFragment:" + mCurrentFragment);
        try {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            // A fragment that was never added has no tag. One that is added or restored already
            // carries its class-name tag, so it is shown rather than added a second time.
            if (!fragment.isAdded() && TextUtils.isEmpty(fragment.getTag())) {
                transaction.add(R.id.fragment, fragment, fragment.getClass().getName());
            } else {
                transaction.show(fragment);
            }
            // commit throws IllegalStateException once the state has been saved; the catch logs it
            // and mCurrentFragment keeps its old value.
            transaction.commit();
            mCurrentFragment = fragment;
        } catch (IllegalStateException ex) {
            VHomeLog.w(TAG, "showFragment ex:" + ex);
        }
    }

    /**
     * 预处理方法
     */
    private void preprocessing(final Intent intent) {

        // mTitleView is null only when onCreate returned before setupViews, so calls from
        // onNewIntent or from event 4133 also stop here in that case.
        if (mTitleView == null) {
            return;
        }

        // Once the views exist, this is scheduled on every call, before the other early returns,
        // so each rerun posts another layout update 300 ms later.
        mFragment.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayoutWithTaskBar(mFragment);
            }
        }, 300);

        VHomeLog.d(TAG, "[preprocessing] " + mIsFromIREnter);

        // Without IR hardware the page shows a notice and finishes, and nothing below runs.
        if (!IrManager.checkIrSupport(this)) {
            VHomeLog.e(TAG, "your phone not support ir function");

            IntentUtils2.showIrNotSupported(this);

            finish();
            return;
        }

        String callingPkg = IntentUtils2.getStringExtraSafe(mIntent, "callingPkg");
        VHomeLog.d(TAG, "[preprocessing] callingPkg " + callingPkg);
        // Example: a first launch from that package sets the flag. A later onNewIntent from
        // elsewhere keeps it only if it carries "ir_device_uid", because the second clause needs
        // the old value to be true.
        if ((!TextUtils.isEmpty(callingPkg) && "com.vivo.smartremote".equals(callingPkg))
                || (mIsFromIREnter && mIntent.hasExtra("ir_device_uid"))) {
            mIsFromIREnter = true;
        } else {
            mIsFromIREnter = false;
        }
        // While the user instructions are pending, the page shows only the add fragment and skips
        // SDK init and loading. Event 4133 later reruns this method from the start.
        if (VHomeUtils.isShowUserInstructions()) {
            if (mIsFromIREnter) {
                // The inline view is skipped while the dialog is already on screen, so the two are
                // never shown together by this path.
                if (mUserPrivacyView == null || !mUserPrivacyView.isDialogShowing()) {
                    mVHomeUserPrivacyView.applyIrDeviceContent();
                    mVHomeUserPrivacyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mUserPrivacyView == null) {
                    mUserPrivacyView = new PrivacyDialogHelper(this, true);
                }
                mUserPrivacyView.show();
            }
            showFragment(mIrDeviceAddFragment);
            return;
        }

        // The IR SDK is initialised only after the privacy gate has passed.
        IrManager.initSeldeNoSdk(getApplicationContext(), GlobalConfig.isTestDev());

        mAppFrom = IntentUtils2.getStringExtraSafe(mIntent, "iot_app_from");
        // These are static fields shared with other code: defaultText becomes the app-from value,
        // or "" when the extra is absent, and widgetCount is reset to 0.
        AtomicManager.defaultText = mAppFrom;
        if (AtomicManager.defaultText == null) {
            AtomicManager.defaultText = "";
        }
        AtomicManager.widgetCount = 0;
        VHomeLog.v(TAG, "[preprocessing] mAppFrom=" + mAppFrom + ", AtomicManager.sWidgetId=" + AtomicManager.widgetCount);
        mIsFromJovi = mIntent.getExtras() == null;

        mIsFromGlobalSearch = "globalsearch".equals(IntentUtils2.getStringExtraSafe(mIntent, "come_from"));

        VHomeLog.d(TAG, "[preprocessing] mAppFrom " + mAppFrom + ", mIsFromGlobalSearch:" + mIsFromGlobalSearch);

        // Until the load callback sets this again, onRightClick ignores taps on the manage view.
        mDataLoaded = false;
        // Applies the title menu from the list as it stands, which on a rerun is still the
        // previous run's list; the refill and the fragment switch happen in the callback.
        setEditMode(mIsEditMode);

        // The callback runs on the UI thread after mIrDeviceInfos has been refilled.
        loadIrDevices(new Runnable() {
            @Override
            public void run() {
                VHomeLog.d(TAG, "[loadIrDevices] isEditMode " + mIsEditMode);
                // A server sync is started only outside edit mode and only when the login check
                // reports true; startSyncIrData checks login again for its other callers.
                if (!mIsEditMode) {
                    AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                        @Override
                        public void onIsLogin(boolean isLogin) {
                            VHomeLog.d(TAG, "[loadIrDevices] isLogin " + isLogin);
                            if (isLogin) {
                                startSyncIrData();
                            }
                        }
                    });
                }
                // The reported device type is 1 when the list is empty and 2 otherwise.
                int deviceType = 0;
                if (mIrDeviceInfos.isEmpty()) {
                    VHomeLog.d(TAG, "[preprocessing] showFragment mIrDeviceAddFragment");
                    showFragment(mIrDeviceAddFragment);
                    deviceType = 1;
                } else {
                    VHomeLog.d(TAG, "[preprocessing] showFragment mIrDeviceManageFragment");
                    // handleJumpLogic may launch a control page or finish this activity before the
                    // manage fragment is shown. initData and updateUI each act only if the manage
                    // fragment is already added.
                    handleJumpLogic(intent);
                    initData();
                    showFragment(mIrDeviceManageFragment);
                    updateUI();
                    deviceType = 2;
                }
                mDataLoaded = true;

                // 数据上报
                if ("atomic".equals(mAppFrom)
                        || "atomic_manage".equals(mAppFrom)) {
                    DataReportHelper.reportIrPageEnter(1, deviceType,
                            mIrDeviceInfos);
                } else if ("from_home".equals(mAppFrom)) {
                    DataReportHelper.reportIrPageEnter(2, deviceType,
                            mIrDeviceInfos);
                } else if (mIsFromIREnter) {
                    if (mIsFromGlobalSearch) {
                        DataReportHelper.reportIrPageEnter(4, deviceType,
                                mIrDeviceInfos);
                    } else {
                        DataReportHelper.reportIrPageEnter(3, deviceType,
                                mIrDeviceInfos);
                    }
                } else if (mIsFromJovi) {
                    DataReportHelper.reportIrPageEnter(5, deviceType,
                            mIrDeviceInfos);
                } else {
                    DataReportHelper.reportIrPageEnter(6, deviceType,
                            mIrDeviceInfos);
                }
            }
        });
    }

    /**
     * Callers from RxBus events do not check login, so the check is made here. When logged out, it
     * only reloads from the database and refreshes the UI.
     */
    private void startSyncIrData() {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            //未登录状态同步数据，直接刷新界面就好
            reloadDataAndUpdateUi();
            return;
        }
        IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
            @Override
            public void onSyncFinish() {
                //同步完成后刷新界面
                reloadDataAndUpdateUi();
                long lastCheckRemoteControlDataTime = SharedPreferencesUtils.getLong("CHECK_REMOTE_CONTROL_DATA_UPDATE_TIME", 0L);
                long current = System.currentTimeMillis();
                // Example: a stored time of 0 (never reported) always passes. The current time is
                // then stored, so the next report needs at least 86,400,000 ms more.
                if (current > lastCheckRemoteControlDataTime + DEFAULT_CONFIG_INTERVAL_TIME) {
                    SharedPreferencesUtils.putLong("CHECK_REMOTE_CONTROL_DATA_UPDATE_TIME",
                            current);
                    // reloadDataAndUpdateUi refilled the manager's list synchronously above; the
                    // page's own list is refilled on the UI thread. So this reports the freshly
                    // synced list.
                    DataReportHelper.reportIrDeviceInfos(IrDataManager.getInstance().getDeviceList());
                }
            }
        });
    }

    /**
     * Asks the manage fragment to reload its own list, but only once it has been added.
     */
    private void updateUI() {
        VHomeLog.i(TAG, "[updateUI]");
        if (mIrDeviceManageFragment.isAdded()) {
            mIrDeviceManageFragment.loadIrDevices();
        }
    }

    /**
     * 加载IR设备数据
     */
    private void loadIrDevices(final Runnable runnable) {
        VHomeLog.d(TAG, "[loadIrDevices]");
        IrDataManager.getInstance().loadIrDevices(new Runnable() {
            @Override
            public void run() {
                // Takes the list on whatever thread IrDataManager calls back on, then fills it and
                // runs the caller's runnable on the UI thread.
                final List<IrDeviceInfo> deviceList = IrDataManager.getInstance().getDeviceList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearAndAddData(deviceList);
                        runnable.run();
                    }
                });
            }
        });
    }

    /**
     * A null list leaves the old contents in place, while an empty list clears them. Elements are
     * copied, so the page keeps its own list object.
     */
    private void clearAndAddData(List<IrDeviceInfo> deviceList) {
        if (deviceList != null) {
            mIrDeviceInfos.clear();
            mIrDeviceInfos.addAll(deviceList);
        }
    }

    /**
     * 处理跳转逻辑
     */
    private void handleJumpLogic(Intent intent) {
        VHomeLog.d(TAG, "[handleJumpLogic]");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
                mPageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
                IrDeviceInfo irDeviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "ir_device_info");
                // The device extra is overwritten with null and written back, so a later
                // preprocessing run on the same intent does not open the same control page again.
                bundle.putSerializable("ir_device_info", null);
                intent.putExtras(bundle);
                if (irDeviceInfo == null) {
                    // A toast owed from an earlier add through vhome_activity is shown once and
                    // its flag is cleared, but only when this launch names no device.
                    if (SharedPreferencesUtils.getBoolean("key_need_show_toast_after_add_ir_device_in_ir_manage_page", false)) {
                        ToastUtils.showToast(this, getResources().getString(R.string.added_new_remote_control));
                        SharedPreferencesUtils.putBoolean("key_need_show_toast_after_add_ir_device_in_ir_manage_page", false);
                    }
                }
                VHomeLog.i(TAG, "[handleJumpLogic] irDeviceInfo:" + irDeviceInfo + ", mAppFrom:" + mAppFrom + ", mPageFrom:" + mPageFrom);
                // Swaps the intent's device for the matching instance in the page list, or null
                // when nothing matches.
                irDeviceInfo = getLocalDeviceInfo(irDeviceInfo);
                dispatchToPage(irDeviceInfo);
                if (!TextUtils.isEmpty(mPageFrom)) {
                    // For these two source pages, posts event 4099 with the save-sort-rule flag,
                    // finishes, and closes every other activity except the main one and instances
                    // of this class. Any other non-empty page_from sets the vhome toast flag
                    // instead.
                    if (TextUtils.equals(mPageFrom, "vhome_activity") ||
                            TextUtils.equals(mPageFrom, "ir_control_activity")) {
                        if (TextUtils.equals(mPageFrom, "vhome_activity")) {
                            // Arms the toast that the check above shows on a later run.
                            SharedPreferencesUtils.putBoolean("key_need_show_toast_after_add_ir_device_in_ir_manage_page", true);
                        }
                        NormalEvent event = new NormalEvent(4099);
                        event.setIsNeedSaveSortRule(true);
                        RxBus.getInstance().post(event);
                        finish();
                        exitAppExceptVHomeActivity();
                    } else {
                        SharedPreferencesUtils.putBoolean("key_need_show_toast_after_add_ir_device_in_vhome", true);
                    }
                }
            }
        }
    }

    /**
     * Opens a device only if the page list contains an equal entry. Widget and shortcut launches
     * also finish this page afterwards.
     */
    private void dispatchToPage(IrDeviceInfo irDeviceInfo) {
        VHomeLog.d(TAG, "[dispatchToPage] irDeviceInfo:" + irDeviceInfo);
        if (irDeviceInfo != null) {
            if (!mIrDeviceInfos.contains(irDeviceInfo)) {
                return;
            }
            // Makes the next onStop only clear this flag and skip its exposure work.
            mIsJumpPage = true;
            mIsDataExposed = false;
            IrControlLauncher.launchControl(this, irDeviceInfo, mAppFrom, mPageFrom);
            if (TextUtils.equals(mAppFrom, "widget")
                    || TextUtils.equals(mAppFrom, "shortcut")) {
                finish();
            }
        }
    }

    /**
     * Finds the page's own instance of a device from the intent. A device id of the form prefix
     * plus number, such as prefix + "12", is also matched by numeric id 12. A failed parse leaves
     * the id at 0, which disables that match.
     */
    private IrDeviceInfo getLocalDeviceInfo(IrDeviceInfo irDeviceInfo) {
        // With an empty page list the input is returned as is, and dispatchToPage then drops it
        // because the list cannot contain it.
        if (CollectionUtils.isCollectionEmpty(mIrDeviceInfos)) {
            return irDeviceInfo;
        }
        if (irDeviceInfo == null) {
            return null;
        }
        int id = 0;
        if (!TextUtils.isEmpty(irDeviceInfo.getDeviceId()) && irDeviceInfo.getDeviceId().startsWith(IrPrefsHelper.getKeyPrefix())) {
            try {
                id = Integer.parseInt(irDeviceInfo.getDeviceId().replace(IrPrefsHelper.getKeyPrefix(), ""));
            } catch (NumberFormatException e) {
                VHomeLog.e(TAG, "not a new key!");
            }
        }

        // First pass: equal devices, or the same parsed id, and the class id must always match as
        // well.
        for (IrDeviceInfo deviceInfo : mIrDeviceInfos) {
            boolean longMatch = (deviceInfo.equals(irDeviceInfo) ||
                    (id > 0 && deviceInfo.getId() == id));
            longMatch = longMatch && deviceInfo.getClassId() == irDeviceInfo.getClassId();
            if (longMatch) {
                return deviceInfo;
            }
        }
        // Second pass matches on cp device id plus class id. TextUtils.equals treats two nulls as
        // equal, so two devices that both lack a cp id and share a class also match.
        for (IrDeviceInfo deviceInfo : mIrDeviceInfos) {
            boolean shortMatch = TextUtils.equals(irDeviceInfo.getCpDeviceId(),
                    deviceInfo.getCpDeviceId()) && deviceInfo.getClassId()
                    == irDeviceInfo.getClassId();
            if (shortMatch) {
                return deviceInfo;
            }
        }

        return null;
    }


    /**
     * Shows the "new" flag on the first device; onStop hides it again.
     */
    private void initData() {
        if (mIrDeviceManageFragment.isAdded()) {
            mIrDeviceManageFragment.showHideFirstIrDeviceNewFlag(true);
        }
    }

    /**
     * Queries the database on the calling thread. The page's list is refilled on the UI thread,
     * where the UI part follows and is dropped if the activity is already finishing or destroyed.
     * mDataLoaded is only set here when the list is non-empty.
     */
    private void reloadDataAndUpdateUi() {
        VHomeLog.i(TAG, "[reloadDataAndUpdateUi]");
        List<IrDeviceInfo> devices = IrDataManager.getInstance().queryIrDevicesFromDb();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearAndAddData(devices);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Each synced device is logged only in the test environment.
                if (ApiUrls.isTestEnvironment()) {
                    for (IrDeviceInfo d : devices) {
                        VHomeLog.i(TAG, "sync--------" + d);
                    }
                }
                // Reapplied because the title menu depends on whether the list is empty.
                setEditMode(mIsEditMode);
                if (devices.isEmpty()) {
                    showFragment(mIrDeviceAddFragment);
                } else {
                    showFragment(mIrDeviceManageFragment);
                    mDataLoaded = true;
                    updateUI();
                }
            }
        });
    }

    /**
     * 设置各个组件状态
     */
    private void setupViews() {
        // Views are looked up first, then the title listeners are set, and initFragmentManager
        // runs last, so both fragments exist before preprocessing shows one.
        mFragment = findViewById(R.id.fragment);
        VHomeLog.d(TAG, "[setupViews]");
        mVHomeUserPrivacyView = findViewById(R.id.ir_userprivacy_view);
        mTitleView = findViewById(R.id.vivo_title_view);
        // Pushes the title below the status bar and keeps the other paddings.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                if (mIsDelDialogShowing) {
                    return;
                }
                // In edit mode the left button toggles select-all. If everything is already
                // selected, flag is false, so all items are cleared and the label reads "select
                // all" again. Report status 3 marks select-all and 9 marks clearing.
                if (mIsEditMode) {
                    boolean flag = !mIrDeviceManageFragment.isAllSelected();
                    mIrDeviceManageFragment.proceedSelectAll(flag, true);
                    mIrDeviceManageFragment.refreshActionLayout();
                    mTitleView.setCenterTitleText(getString(R.string.selected_count, getDeviceSelectedCount()));
                    mTitleView.setLeftButtonText(getString(flag ?
                            R.string.unselect_all : R.string.select_all));

                    if (flag) {
                        DataReportHelper.reportIrRemoteHomePageClick(2, 3, mIrDeviceInfos);
                    } else {
                        DataReportHelper.reportIrRemoteHomePageClick(2, 9, mIrDeviceInfos);
                    }
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onRightClick() {
                if (mIsDelDialogShowing) {
                    return;
                }
                // A new dialog helper is made on each tap here; mUserPrivacyView is not reused.
                if (VHomeUtils.isShowUserInstructions()) {
                    PrivacyDialogHelper userPrivacyView = new PrivacyDialogHelper(IRDeviceManageActivity.this, true);
                    userPrivacyView.show();
                    return;
                }
                // On the add view the right button opens help. The network is checked first, and
                // report status 10 is sent.
                if (mIrDeviceAddFragment.isVisible()) {
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showToast(IRDeviceManageActivity.this, R.string.network_error_tips);
                    } else {
                        IntentUtils2.gotoFaqWithChannel(IRDeviceManageActivity.this, 1);
                        reportActionClick(10, false);
                    }
                } else {
                    if (!mDataLoaded) {
                        VHomeLog.e(TAG, "data not loaded yet!!");
                        return;
                    }
                    // In edit mode this button reads "cancel" (see setEditMode): it leaves edit
                    // mode and clears the selection. This is also the path onBackPressed takes.
                    if (mIsEditMode) {
                        setEditMode(false);
                        mIrDeviceManageFragment.proceedSelectAll(false, false);
                        DataReportHelper.reportIrRemoteHomePageClick(2, 8, mIrDeviceInfos);
                    } else {
                        showPopupWindowForMore();
                    }
                }
            }

            @Override
            public void onRight2Click() {
                if (VHomeUtils.isShowUserInstructions()) {
                    PrivacyDialogHelper userPrivacyView = new PrivacyDialogHelper(IRDeviceManageActivity.this, true);
                    userPrivacyView.show();
                    return;
                }
                // On the add view this button goes straight to scanning; on the manage view it
                // opens the add popup.
                if (mIrDeviceAddFragment.isVisible()) {
                    IntentUtils2.gotoScanForIr(IRDeviceManageActivity.this, "ir_smart_remote_homepage", 0, true);
                    // 数据上报
                    DataReportHelper.reportIrRemoteHomePageClick(1, 13, null);
                } else {
                    showPopupWindowForAddDevice();
                }
            }
        });
        initFragmentManager();
        VHomeLog.d(TAG, "[setupViews] end");
    }

    /**
     * Starts edit mode with nothing selected; it is called right after setEditMode(true) so the
     * title shows a count of 0 and "select all".
     */
    public void enterEditMode() {
        mIrDeviceManageFragment.proceedSelectAll(false, true);
        mIrDeviceManageFragment.refreshActionLayout();
        mTitleView.setCenterTitleText(getString(R.string.selected_count, getDeviceSelectedCount()));
        mTitleView.setLeftButtonText(getString(R.string.select_all));
    }

    /**
     * 显示选择添加类别的PopupWindow
     */
    private void showPopupWindowForAddDevice() {
        // Position 0 scans from the manage menu, and position 1 opens type selection. Any other
        // position scans with the same arguments as onRight2Click on the add view. Report statuses
        // are 1, 2 and 13.
        VHomeLog.d(TAG, "[showPopupWindowForAddDevice]");
        String[] itemNames = new String[]{getString(R.string.ir_add_from_camera), getString(R.string.manu_add),
                getString(R.string.text_scan)};
        PopWindowUtils.showPopupWindow(this, mTitleView.getFirstRightMenuItemView(), itemNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) {
                    IntentUtils2.gotoScanForIr(IRDeviceManageActivity.this, "ir_manage_menu", 1, false);
                    reportActionClick(1, false);
                } else if (1 == position) {
                    IntentUtils2.gotoRemoteDeviceTypeSelect(IRDeviceManageActivity.this, "ir_manage_menu");
                    reportActionClick(2, false);
                } else {
                    IntentUtils2.gotoScanForIr(IRDeviceManageActivity.this, "ir_smart_remote_homepage", 0, true);
                    // 数据上报
                    reportActionClick(13, false);
                }
            }
        });
    }

    /**
     * 显示更多操作的PopupWindow
     */
    private void showPopupWindowForMore() {
        VHomeLog.d(TAG, "[showPopupWindowForMore]");
        String[] itemNames = new String[]{getString(R.string.ir_manage_remote), getString(R.string.ir_faq)};
        View.OnClickListener addOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        // Position 0 enters edit mode (report status 11). Any other position opens help after a
        // network check (report status 10).
        PopWindowUtils.showPopupWindow(this, mTitleView.getRightMenuItemView(), itemNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) {
                    setEditMode(true);
                    enterEditMode();
                    reportActionClick(11, false);
                } else {
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showToast(IRDeviceManageActivity.this, R.string.network_error_tips);
                    } else {
                        IntentUtils2.gotoFaqWithChannel(IRDeviceManageActivity.this, 1);
                        reportActionClick(10, false);
                    }
                }
            }
        });
    }

    /**
     * 显示新增远程图标的引导弹窗
     */
    public void showCreateRemoteAppWidgetDialogIfNeeded() {
        // The check uses the list as it is at call time. The added check and the tip helper then
        // run on the heavy worker thread.
        if (mIrDeviceInfos.isEmpty()) {
            VHomeLog.i(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] mIrDeviceInfos is empty");
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (!mIrDeviceManageFragment.isAdded()) {
                    return;
                }
                IrRemoteWidgetTipHelper.showAddRemoteWidgetTipIfNeeded(
                        IRDeviceManageActivity.this, mIrDeviceInfos);
            }
        });
    }

    /**
     * 上报数据，若为多选模式下的操作，默认上报选中的设备信息
     */
    public void reportActionClick(int status, boolean isEdit) {
        // Example: with no devices, status 10 reports (1, 10, null). With three devices it reports
        // (2, 10, list). isEdit swaps in only the selected devices.
        VHomeLog.d(TAG, "[reportActionClick] action: " + status);
        List<IrDeviceInfo> deviceList;
        if (isEdit) {
            deviceList = mIrDeviceManageFragment.getSelectedIrDevices();
        } else {
            deviceList = mIrDeviceInfos;
        }
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            DataReportHelper.reportIrRemoteHomePageClick(1, status, null);
        } else {
            DataReportHelper.reportIrRemoteHomePageClick(2, status, deviceList);
        }
    }

    /**
     * Does nothing at all, including the fragment sync, before setupViews has run.
     */
    public void setEditMode(boolean isEdit) {
        if (mTitleView == null) {
            return;
        }
        mIsEditMode = isEdit;
        mTitleView.setEditMode(isEdit);
        VHomeLog.d(TAG, "[setEditMode] isEdit: " + isEdit);
        if (mIsEditMode) {
            VHomeLog.d(TAG, "setEditMode show edit gui");
            mTitleView.clearMenuItems();
            mTitleView.setRightButtonText(getString(R.string.cancel));
            mTitleView.setLeftButtonText(getString(R.string.select_all));
            mTitleView.setCenterTitleText(getString(R.string.selected_count, getDeviceSelectedCount()));
            mTitleView.setEditButtonsVisible(true);

        } else {
            VHomeLog.d(TAG, "setEditMode hide edit gui, mIsFromIREnter=" + mIsFromIREnter);
            // An empty list gets the scan and help icons, while a non-empty list gets add and
            // more. For the non-empty list, add is put in before more, whatever order they were
            // built in.
            if (mIrDeviceInfos.isEmpty()) {
                mTitleView.clearMenuItems();
                ArrayList<MenuItemInfo> menuItemInfos = new ArrayList<>();

                MenuItemInfo scan = new MenuItemInfo();
                scan.setIconRes(3867);
                scan.setTalkbackString(getString(R.string.text_scan));
                scan.setTalkbackDoubleClickString(getString(R.string.text_scan));
                menuItemInfos.add(scan);

                MenuItemInfo help = new MenuItemInfo();
                help.setIconRes(3892);
                help.setTalkbackString(getString(R.string.help_and_feedback));
                help.setTalkbackDoubleClickString(getString(R.string.help_and_feedback));
                menuItemInfos.add(help);

                mTitleView.addMenuItems(menuItemInfos);
            } else {
                mTitleView.clearMenuItems();
                ArrayList<MenuItemInfo> menuItemInfos = new ArrayList<>();

                MenuItemInfo more = new MenuItemInfo();
                more.setIconRes(R.drawable.ir_more_svg);
                more.setTalkbackString(getString(R.string.more));
                more.setTalkbackDoubleClickString(getString(R.string.talkback_call_out_popup_window));

                MenuItemInfo add = new MenuItemInfo();
                add.setIconRes(R.drawable.ir_add_svg);
                add.setTalkbackString(getString(R.string.talkback_add));
                add.setTalkbackDoubleClickString(getString(R.string.talkback_call_out_popup_window));
                menuItemInfos.add(add);
                menuItemInfos.add(more);
                mTitleView.addMenuItems(menuItemInfos);
            }
            // Both cases set the same title; only the non-IR-entry case sets and shows a
            // navigation icon.
            if (mIsFromIREnter) {
                mTitleView.setTitle(getString(R.string.ir_remote));
                mTitleView.setEditButtonsVisible(false);
            } else {
                mTitleView.setEditButtonsVisible(false);
                mTitleView.setNavigationIcon(3859);
                mTitleView.setNavigationViewVisiable(View.VISIBLE);
                mTitleView.setTitle(getString(R.string.ir_remote));
            }
        }

        // The fragment mirrors the mode and its markup view only after it has been added.
        if (mIrDeviceManageFragment.isAdded()) {
            mIrDeviceManageFragment.setEditMode(mIsEditMode);
            mIrDeviceManageFragment.getEditMarkupView().setVisibility(
                    mIsEditMode ? View.VISIBLE : View.GONE);
        }
    }


    private int getDeviceSelectedCount() {
        return mIrDeviceManageFragment.getSelectedIrDeviceCount();
    }

    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (event == null) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only event 4133 is handled: it hides the inline privacy view and reruns
                    // preprocessing with the current mIntent.
                    if (event.getEventType() == 4133) {
                        ViewAnimUtils.fadeOutAndHide(mVHomeUserPrivacyView);
                        preprocessing(mIntent);
                    }
                }
            });

        }
    }

    @RxBus.Subscribe
    public void onRxBusEvent(final ActionEvent event) {
        VHomeLog.d(TAG, "[onRxBusEvent] action:" + event.getActionName() + ", from:" + event.getFrom());
        if (event.isMatch("exit_ir_edit_mode", IRDeviceManageFragment.class.getName())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A Boolean true in the event data keeps the current selection; null or false
                    // clears it.
                    boolean needSelectAll = event.getData() != null ? (boolean) event.getData() : false;
                    setEditMode(false);
                    if (!needSelectAll) {
                        mIrDeviceManageFragment.proceedSelectAll(false, false);
                    }
                }
            });
        } else if (event.isMatch("del_ir_device", IRDeviceManageFragment.class.getName())) {
            VHomeLog.d(TAG, "[onRxBusEvent] ACTION_DEL_IR_DEVICE");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A delete or rename starts a full sync, which falls back to a database reload
                    // when logged out.
                    startSyncIrData();
                }
            });
        } else if (event.isMatch("rename_ir_device", IRDeviceManageFragment.class.getName())) {
            VHomeLog.d(TAG, "[onRxBusEvent] ACTION_RENAME_IR_DEVICE");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startSyncIrData();
                }
            });
        } else if (event.isMatch("add_ir_device", null)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An add only reloads from the database. Because this is posted to the UI
                    // thread, the query in reloadDataAndUpdateUi runs there.
                    reloadDataAndUpdateUi();
                }
            });
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VHomeLog.i(TAG, "[onNewIntent]");
        // Set first so that the parts of preprocessing that read mIntent see the new extras.
        mIntent = intent;
        preprocessing(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VHomeLog.i(TAG, "[onResume]");
        // Rebuilds the title bar, which another page may have left out of date, and then offers
        // the widget tip.
        setEditMode(mIsEditMode);
        showCreateRemoteAppWidgetDialogIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VHomeLog.i(TAG, "[onStop]");
        // The first stop after a jump only clears the flag; the next stop does the exposure work.
        if (mIsJumpPage) {
            mIsJumpPage = false;
            return;
        }
        if (!mIrDeviceInfos.isEmpty()) {
            if (mIrDeviceManageFragment.isAdded()) {
                mIrDeviceManageFragment.showHideFirstIrDeviceNewFlag(false);
            }
            mIsDataExposed = true;
        }
    }

    @Override
    protected void onDestroy() {
        VHomeLog.i(TAG, "[onDestroy]");
        if (mUserPrivacyView != null) {
            mUserPrivacyView.release();
        }
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        VHomeLog.i(TAG, "[onBackPressed]");
        if (mIsEditMode) {
            // Routes back through onRightClick, whose edit-mode branch leaves edit mode and clears
            // the selection.
            mTitleView.getRightButton().performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // For IR entry, global search and Jovi launches, the whole task also moves to the back.
        // finish is reached from many paths, including the duplicate check in onCreate.
        super.finish();
        VHomeLog.d(TAG, "[finish]");
        ViewTransitions.overridePendingCloseTransition(this);
        if (mIsFromIREnter || mIsFromGlobalSearch || mIsFromJovi) {
            moveTaskToBack(true);
        }
    }

    /**
     * 除了VHomeActivity和当前页面，退出其他app页面
     */
    private void exitAppExceptVHomeActivity() {
        // Walks the app-wide activity list and finishes everything except instances of this class
        // and the main activity.
        VHomeLog.i(TAG, "exitAppExceptVHomeActivity");
        List<Activity> acts = VHomeApplication.getInstance().getActivityList();
        for (Activity act : acts) {
            if (!(act instanceof IRDeviceManageActivity) && !(act instanceof VHomeMainActivity)) {
                act.finish();
            }
        }
    }

    /**
     * Refreshes the selected count and the select-all label. Example: with 3 of 3 selected, the
     * label reads "unselect all".
     */
    private void doInEditMode() {
        VHomeLog.d(TAG, "onRxBusEvent setCenterText");
        mTitleView.setCenterTitleText(getString(R.string.selected_count, getDeviceSelectedCount()));
        if (mIrDeviceManageFragment.isAllSelected()) {
            mTitleView.setLeftButtonText(getString(R.string.unselect_all));
        } else {
            mTitleView.setLeftButtonText(getString(R.string.select_all));
        }
        mIrDeviceManageFragment.refreshActionLayout();
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        VHomeLog.d(TAG, "[onItemClick] position:" + position + ", isEditMode:" + mIsEditMode);
        if (mIsEditMode) {
            doInEditMode();
        } else {
            // When an app-from value is present, the page-from value is replaced before the
            // control page is launched.
            if(!TextUtils.isEmpty(mAppFrom)) {
                mPageFrom = "ir_manage_menu";
            }
            IrDeviceInfo info = (IrDeviceInfo) object;
            dispatchToPage(info);
            // Clears the flag that dispatchToPage just set, so the next onStop still does its
            // exposure work; report status 12 carries only the clicked device.
            mIsJumpPage = false;
            mIsDataExposed = true;
            // 数据上报
            List<IrDeviceInfo> deviceList = new ArrayList<>();
            deviceList.add(info);
            DataReportHelper.reportIrRemoteHomePageClick(2, 12, deviceList);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object object) {
        VHomeLog.d(TAG, "[onItemLongClick] position:" + position + ", isEditMode:" + mIsEditMode);
        // A long click enters edit mode only once, but the title count is refreshed on every long
        // click.
        if (!mIsEditMode) {
            setEditMode(true);
            mIrDeviceManageFragment.refreshActionLayout();
        }
        doInEditMode();
    }

    public VivoTitleView getTitleView() {
        return mTitleView;
    }

}
