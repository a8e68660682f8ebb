/*
 * Hosts a quick-app package inside an activity built on LauncherActivity, and adds launch
 * statistics, exit-way tracking, close animations and launch-result reporting around the base
 * class's loading flow. onCreate reads the package from the intent extras, fixes mAppType before
 * the base creation runs, records night mode and disk usage for the first-screen statistics, and
 * registers a receiver that notices the home key. The base class's install callbacks are
 * overridden so that each outcome is sent as an "onAppLaunchResult" request, timed from
 * resetStartTime. mAppType is shared state: getHybridView, onPackageReady and findAppType all
 * branch on it. mExitWay is reset to 5 around every pause and resume, so that each pause reports
 * only the exit way recorded since the last resume.
 */
package com.vivo.hybrid.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hybrid.CheckableAlertDialog;
import com.vivo.hybrid.VivoHybridUtils;
import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.FullScreenUtils;
import com.vivo.hybrid.common.utils.ProcessUtils;
import com.vivo.hybrid.common.utils.ScreenUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.distribution.VivoPreviewInfo;
import com.vivo.hybrid.event.AppPreviewActionEvent;
import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.utils.LocalBroadcastHelper;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.brivirel.LauncherActivity;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.MediaUtils;
import org.brivirel.common.utils.RouterUtils;
import org.brivirel.common.utils.WebViewUtils;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.event.ProcessPrecreateEvent;
import org.brivirel.model.AppInfo;
import org.brivirel.render.PageNotFoundException;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThreadFactory;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.Source;
import org.brivirel.utils.ShortcutUtils;

/**
 * Overrides the base launcher's hooks (status, request parsing, install callbacks, timeouts, close
 * animation) and adds its own reporting on top of each one.
 */
public class AppLauncherActivity extends LauncherActivity {
    /**
     * Key read from the saved instance state in getAppStatus, where a stored value of 1 makes a
     * cached package report status 1 without asking the base class.
     */
    public static final String EXTRA_APP_STATUS = "APP_STATUS";
    /**
     * Read once in onCreate into mIsTaskAnim, which lets onActivityFinish use the system
     * task-close animation pair instead of the activity-close pair.
     */
    public static final String EXTRA_IS_TASK_ANIM = "extra_is_task_anim";
    /**
     * When this intent extra is true, onEnsureAppType(Intent, Bundle) sets the type but posts no
     * AppPreviewActionEvent.
     */
    public static final String KEY_APP_HAS_UPDATE_APP_TYPE = "APP_HAS_UPDATE_APP_TYPE";
    private static final String TAG = "AppLauncherActivity";
    /**
     * Sent as rpkVersion when no cached version is available, for example when the launch failed
     * or the cache is not ready.
     */
    private static final String PARAM_RPK_VERSION_NONE = "-1";
    private static final String H5_GUIDE_URL =
            "https://static.example/quickapp-introduction-h5/index.html";
    private static final boolean GUIDE_DIALOG_ENABLED = false;
    /**
     * In milliseconds, and returned by getInstallTimeout only while mIsFirstLaunch is true;
     * otherwise the base timeout applies.
     */
    private static final int INSTALL_TIMEOUT_DEFAULT = 45000; // 45s
    /**
     * Static, so it is shared by every instance of this activity in the process. It holds the
     * first package name that processCheck saw, and later different names are reported as process
     * reuse.
     */
    private static String sFirstPackageName = "";
    protected boolean mIsFoldableDevice;
    /**
     * -1 means not known yet. 1 is set for quick apps, and 3 comes from cache data marked as
     * webview. findAppType maps these values to the base class's numbering.
     */
    protected int mAppType = -1;
    /**
     * Picks the 45 s install timeout and decides which error code replaces a transaction-3 install
     * failure.
     */
    protected boolean mIsFirstLaunch = true;
    private static final int DELAY_FOR_ACTIVITY_ANIM = 200;
    /**
     * Taken from the launch bundle in parseRequest; Bundle.getInt gives 0 when the key is absent.
     */
    private int mFloatButtonStyle = 0;
    /**
     * Wall-clock time, sent as startTime in the launch result.
     */
    private long mStartTime;
    /**
     * Base for the reported duration. elapsedRealtime is monotonic, so a wall-clock change during
     * install cannot skew the difference.
     */
    private long mRealStartTime;
    /**
     * Created at most once by registerCustomListener and removed in onDestroy, so the distribution
     * manager does not keep a reference to a destroyed activity.
     */
    private DistributionManager.InstallStatusListener mCustomInstallListener;
    /**
     * Together with app status 2, enables the forced-update check in load(HapRequest).
     */
    private boolean mIsFromRecentTask = false;
    private HomeBtnClickReceiver mHomeBtnClickReceiver;
    /**
     * 5 is the neutral value. It becomes 2 when the home key closes system dialogs and 3 on back
     * press, and it is restored to 5 in onResume and after each report in onPause.
     */
    private int mExitWay = 5;
    /**
     * Static flag set by reportOutOfFront on every pause.
     */
    private static boolean sIsReportOutOfFront = false;
    private boolean mIsTaskAnim = false;
    /**
     * From the "half_screen" extra; when set, onActivityFinish only applies the bottom slide-out
     * pair and skips the system animations.
     */
    private boolean mIsHalfScreen = false;
    /**
     * Created in onCreate; onDestroy removes all of its pending callbacks and messages.
     */
    private Handler mHandler;

    /**
     * Created in onCreate and used by updateLoadingView to show the loading view.
     */
    private AppLoadingPresenter mAppLoadingPresenter;

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy. A
     * "homekey" reason marks the coming pause as a home-key exit.
     */
    public class HomeBtnClickReceiver extends BroadcastReceiver {
        static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The reason extra may be missing. The comparisons below call equals on the constants,
            // so a null action or reason simply matches nothing.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    mExitWay = 2;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the saved state before the base class consumes it, and load(HapRequest) depends on
        // the result.
        mIsFromRecentTask = isLaunchFromRecentsTask(savedInstanceState);
        // The launching intent must carry extras; EXTRA_APP names the package that this activity
        // hosts.
        String pappackage = getIntent().getExtras().getString("EXTRA_APP");
        if (!TextUtils.isEmpty(pappackage)) {
            setupWebViewDataDirectory(pappackage);
            // A first-screen parameter "isPrecreate" equal to "1" means the process was started
            // ahead of time, and the precreate event is announced on the EventBus.
            if ("1".equals(RuntimeStatisticsManager.getDefault().getFsParamValue("isPrecreate"))) {
                EventBus.getDefault().post(new ProcessPrecreateEvent());
            }
        }
        Intent intent = getIntent();
        if (null != intent) {
            mIsTaskAnim = intent.getBooleanExtra(EXTRA_IS_TASK_ANIM, false);
            mIsHalfScreen = intent.getBooleanExtra("half_screen", false);
        }
        // Runs before super.onCreate, so mAppType is already 1 and the package is registered with
        // processCheck when the base class's creation runs.
        onEnsureAppType(getIntent(), savedInstanceState);
        // Starts the timing that reportLaunchResult later reports.
        resetStartTime();
        mAppLoadingPresenter = new AppLoadingPresenter(this);
        mHandler = new Handler();
        // Capacity 2 fits the night-mode flag plus the optional load-resource timestamp added
        // below.
        Map<String, String> params = new HashMap<>(2);
        Configuration configuration = getResources() != null ? getResources().getConfiguration() : null;
        // Masks uiMode with UI_MODE_NIGHT_MASK. Missing resources or configuration count as day
        // mode, which is sent as "2"; night mode is sent as "1".
        final boolean isNightMode = configuration != null ? (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES : false;
        params.put("params_fs_system_night_mode", isNightMode ? "1" : "2");

        super.onCreate(savedInstanceState);
        mIsFoldableDevice = SystemUtils.isFoldableDevice();
        // Measures the package's disk usage on the IO executor and posts the sizes back to the UI
        // thread for the statistics.
        recordQuickAppData(getPackage());
        // On a precreated process, the statistics also get a load-start wall-clock time, and the
        // JS thread is preloaded with the application context.
        if ("1".equals(RuntimeStatisticsManager.getDefault().getFsParamValue("isPrecreate"))) {
            params.put("param_fs_load_res_start", String.valueOf(System.currentTimeMillis()));
            RuntimeStatisticsManager.getDefault().recordFsScreenRender(params);
            JsThreadFactory.getInstance().preload(getApplicationContext());
        } else {
            RuntimeStatisticsManager.getDefault().recordFsScreenRender(params);
        }

        // Listens for system dialogs closing, which is how a home-key press shows up to this
        // receiver.
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeBtnClickReceiver = new HomeBtnClickReceiver();
        registerReceiver(mHomeBtnClickReceiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String nextPkg = b.getString("EXTRA_APP");
                // 检测包是否变化
                processCheck(this, nextPkg);
            }
        }
        resetStartTime();
        mIsFoldableDevice = SystemUtils.isFoldableDevice();
        // A quick app (type 1) goes through the base handling. Other types only refresh the
        // session, and reload only when the mode asks for it.
        if (1 == mAppType) {
            super.onNewIntent(intent);
        } else {
            Bundle param = intent != null ? intent.getExtras() : null;
            mSession = parseSession(param);
            // Publishes the session as the process-wide "runtime.session" system property.
            System.setProperty("runtime.session", mSession);

            // EXTRA_MODE defaults to 1. Only mode 4 replaces the stored intent, so that later
            // getIntent calls see the new extras, and reloads from it.
            if (param != null && param.getInt("EXTRA_MODE", 1) == 4) {
                setIntent(intent);
                load(param);
            } else {
                LogUtils.d(TAG, "onNewIntent no clear mode");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        int type = SharedPrefUtils.getAppOutOfFrontWay(this);
        if (5 != type) {
            mExitWay = type;
            SharedPrefUtils.saveAppOutOfFrontWay(this, 5);
        }
        reportOutOfFront(getPackage(), mExitWay);
        mExitWay = 5;
    }

    @Override
    protected void onDestroy() {
        // Broadcasts "destroy" before the base teardown, while getPackage can still supply the
        // package name.
        broadcastActivityState("destroy");
        super.onDestroy();
        // Detaches the install listener, closes any guide dialog, drops queued handler work and
        // unregisters the home-key receiver, so that nothing calls back into a destroyed activity.
        unRegisterCustomListener();
        if (mCheckableAlertDialog != null) {
            mCheckableAlertDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHomeBtnClickReceiver != null) {
            unregisterReceiver(mHomeBtnClickReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the base handling so the pause that follows the back-press finish reports 3,
        // unless shared preferences hold another exit way.
        mExitWay = 3;
        super.onBackPressed();
    }

    @Override
    protected void onActivityFinish() {
        boolean isAnimSet = false;
        if (mIsHalfScreen) {
            overridePendingTransition(R.anim.activity_close_enter_bottom,
                    R.anim.activity_close_exit_bottom);
            return;
        }

        if (ConfigManager.getInstance(this).getBoolean("OS11AnimSwitch", true)) {
            // getIdentifier returns 0 when the framework has no such animation, which is why the
            // ids are checked to be greater than 0.
            int taskCloseEnterResId = getResources().getIdentifier("task_close_enter", "anim", "android");
            int taskCloseExitResId = getResources().getIdentifier("task_close_exit", "anim", "android");
            if (mIsTaskAnim && taskCloseEnterResId > 0 && taskCloseExitResId > 0) {
                overridePendingTransition(taskCloseEnterResId, taskCloseExitResId);
                isAnimSet = true;
            } else {
                LogUtils.w(TAG, "task_close_enter <= 0, mIsTaskAnim: " + mIsTaskAnim);
            }
        }

        int activityCloseEnterResId = getResources().getIdentifier("activity_close_enter", "anim", "android");
        int activityCloseExitResId = getResources().getIdentifier("activity_close_exit", "anim", "android");
        // Leaves when the task pair was already applied, or when the fallback pair is missing.
        // Example: mIsTaskAnim false with both activity ids positive applies the activity-close
        // pair.
        if (isAnimSet || activityCloseEnterResId <= 0 || activityCloseExitResId <= 0) {
            LogUtils.w(TAG, "activity_close_enter_resId <= 0, taskAnim: " + isAnimSet);
            return;
        }

        overridePendingTransition(activityCloseEnterResId, activityCloseExitResId);
    }

    @Override
    protected int getAppStatus(Bundle savedInstanceState, final String packageName) {
        if (!CacheStorage.getInstance(this).hasCache(packageName)) {
            return 0;
        }

        // getInt returns 0 when the key is absent, and 0 falls through to the base class.
        int statusExtra =
                savedInstanceState != null ? savedInstanceState.getInt(EXTRA_APP_STATUS) : 0;
        if (statusExtra == 1) {
            return 1;
        }
        return super.getAppStatus(savedInstanceState, packageName);
    }

    @Override
    protected HybridRequest.HapRequest parseRequest(Bundle bundle) {
        if (bundle != null) {
            mFloatButtonStyle = bundle.getInt("FLOAT_BUTTON_STYLE");
        }
        return super.parseRequest(bundle);
    }

    @Override
    protected void updateLoadingView(PreviewInfo previewInfo) {
        mAppLoadingPresenter.showAppLoadingView();
    }

    @Override
    public HybridView getHybridView() {
        if (mAppType == 1) {
            return mHybridView;
        } else {
            LogUtils.e(TAG, "getHybridView unknown apptype , return! type = " + mAppType);
        }
        return null;
    }

    @Override
    protected void onPackageReady(HybridRequest.HapRequest request) {
        int appType = mAppType;
        if (mAppType == -1) {
            appType = getAppTypeIfUnknown(request);
        }
        if (appType == 1) {
            LogUtils.i(TAG, "HYBRID_PERF onPackageReady appType is app");
            onEnsureAppType(1);
            super.onPackageReady(request);
            // Both the view and its manager are checked, because getHybridView can return null and
            // the manager is only looked up after the base handling.
            if (null != getHybridView() && null != getHybridView().getHybridManager()) {
                getHybridView().getHybridManager().addLifecycleListener(lifecycleListener);
            }
        } else {
            LogUtils.e(TAG, "unknown apptype , return! type = " + mAppType);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the orientation rule after the base class has handled the new configuration.
        ScreenUtils.setScreenOrientation(this);
    }

    /**
     * On foldable devices, long (folded) layouts get portrait orientation unless in full screen,
     * with no padding. Other layouts get sensor landscape in full screen, or a free orientation
     * with the content centred to the fold display width.
     */
    public void updateContentViewPadding(Configuration newConfig) {
        if (mIsFoldableDevice) {
            ViewGroup rootView = getContentView();
            int screenLayout = newConfig.screenLayout;
            int screenLong = screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            boolean isFullScreen = FullScreenUtils.isEnterFullScreenByView();
            if (screenLong == Configuration.SCREENLAYOUT_LONG_YES) {
                if (!isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                rootView.setPadding(0, 0, 0, 0);
            } else if (screenLong == Configuration.SCREENLAYOUT_LONG_NO) {
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    rootView.setPadding(0, 0, 0, 0);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    DisplayMetrics dispMetrics = getResources().getDisplayMetrics();
                    // Equal padding on both sides centres the content. Example: width 2200 px and
                    // fold width 1080 px give (2200 - 1080) / 2 = 560 px per side.
                    int paddingHorizontal = (dispMetrics.widthPixels
                            - SystemUtils.getFoldDisplayWidth(getApplicationContext())) / 2;
                    rootView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                }
            } else {
                LogUtils.d(TAG, "device in unknow status");
            }
        }
    }

    private void resetStartTime() {
        // Both clocks are reset together, so startTime and duration in the launch result refer to
        // the same moment.
        mStartTime = System.currentTimeMillis();
        mRealStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void load(HybridRequest.HapRequest request) {
        broadcastActivityState("init");
        if (mIsFromRecentTask && 2 == mAppStatus) {
            // A cached app relaunched from recents is reinstalled when a forced update applies to it
            if (VivoHybridUtils.containsForceUpdateAppList(getApplicationContext(), request.getPackage())) {
                Cache cache = CacheStorage.getInstance(this).getCache(request.getPackage());
                if (cache.ready()) {
                    AppInfo newAppInfo = cache.getAppInfo();
                    if (newAppInfo != null && VivoHybridUtils.isNeedForceUpdate(getApplicationContext(), newAppInfo.getPackage(), newAppInfo.getVersionCode(), 1)) {
                        // 0 is the status getAppStatus gives a package with no cache, so the base
                        // load handles the package as not installed.
                        mAppStatus = 0;
                    }
                }
            }
        }
        super.load(request);
    }

    @Override
    protected void load(Bundle bundle) {
        super.load(bundle);
        try {
            if (null != bundle && bundle.containsKey("EXTRA_SOURCE")) {
                Source source = Source.fromJson(bundle.getString("EXTRA_SOURCE"));
                Map<String, String> params = new HashMap<>();
                // Concatenating with "" turns the source type into the string the statistics map
                // needs.
                params.put("sourceType", "" + source.getType());
                RuntimeStatisticsManager.getDefault().recordFsScreenRender(params);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readSourceType fail!", e);
        }
    }

    /**
     * Does nothing for an empty name. The null check keeps repeated calls from registering a
     * second listener.
     */
    private void registerCustomListener(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "registerCustomListener fail for no package name");
            return;
        }

        if (mCustomInstallListener == null) {
            mCustomInstallListener = new DistributionManager.InstallStatusListener() {

                @Override
                public void onPreviewInfo(String pkg, PreviewInfo previewInfo) {
                    // Preview info for other packages, or none at all, is logged and ignored.
                    if (previewInfo == null || !TextUtils.equals(packageName, previewInfo.getId())) {
                        LogUtils.d(TAG, "onPreviewInfo " + previewInfo + " pkg=" + pkg);
                        return;
                    }
                    onEnsureAppType(pkg, previewInfo);
                }

                @Override
                public void onInstallResult(String s, int i, int i1) {

                }
            };
            DistributionManager.getInstance().addInstallStatusListener(mCustomInstallListener);
        }
    }

    private void unRegisterCustomListener() {
        if (mCustomInstallListener != null) {
            DistributionManager.getInstance().removeInstallStatusListener(mCustomInstallListener);
            mCustomInstallListener = null;
        }
    }

    /**
     * Only the preview subtype cast below carries an app type. A value of -1 leaves mAppType
     * unchanged, but the event is still posted with -1.
     */
    private void onEnsureAppType(String packageName, PreviewInfo previewInfo) {
        if (previewInfo instanceof VivoPreviewInfo) {
            VivoPreviewInfo vivoPreviewInfo = (VivoPreviewInfo) previewInfo;
            if (-1 != vivoPreviewInfo.getAppType()) {
                mAppType = vivoPreviewInfo.getAppType();
            } else {
                LogUtils.d(TAG, "get appType from previewInfo fail");
            }
            EventBus.getDefault().post(new AppPreviewActionEvent(vivoPreviewInfo.getAppType()));
        }
        LogUtils.d(TAG,
                "HYBRID_PERF AppLauncherActivity onEnsureAppType PreviewInfo = " + mAppType
                        + ", ptt = " + getIntent());
    }

    /**
     * Registers the package with processCheck and sets mAppType to 1 from the intent alone. The
     * preview event is posted unless the intent says the type was already updated.
     */
    private void onEnsureAppType(Intent intent, Bundle savedInstanceState) {
        String packageName = intent.getExtras().getString("EXTRA_APP");
        processCheck(this, packageName);
        boolean hasUpdateAppType = intent.getBooleanExtra(KEY_APP_HAS_UPDATE_APP_TYPE, false);
        // The full extras are added to the log only in debug builds.
        LogUtils.i(TAG,
                "HYBRID_PERF AppLauncherActivity onEnsureAppType intent type = " + 1
                        + ", ptt = " + getIntent()
                        + (LogUtils.isDebug() ? ", extra = " + getIntent().getExtras() : "")
                        + ", hasUpdateAppType = " + hasUpdateAppType);
        mAppType = 1;
        if (!hasUpdateAppType) {
            EventBus.getDefault().post(new AppPreviewActionEvent(mAppType));
        }
        if (mAppType == -1) {
            LogUtils.d(TAG, "onEnsure register Custom listener when no app type");
            registerCustomListener(packageName);
        } else {
            LogUtils.i(TAG, "onEnsureAppType = " + mAppType);
        }
    }

    /**
     * Maps the cached manifest to a type: a quick app gives 1 and a webview app gives 3. No cache,
     * no AppInfo or any other kind leaves mAppType unchanged.
     */
    private void updateAppTypeFromCache(String packageName) {
        if (CacheStorage.getInstance(this).hasCache(packageName)) {
            AppInfo appInfo = CacheStorage.getInstance(this).getCache(packageName).getAppInfo();
            if (null == appInfo) {
                return;
            }
            if (appInfo.isQuickApp()) {
                mAppType = 1;
            } else if (appInfo.isWebview()) {
                mAppType = 3;
            } else {
                LogUtils.e(TAG, "HYBRID_PERF appinfo appType not correct");
            }
        }
    }

    /**
     * Posts the event with the given type even when it is -1, but stores only a known type.
     */
    private void onEnsureAppType(int hybridAppType) {
        LogUtils.d(TAG, "HYBRID_PERF AppLauncherActivity onEnsureAppType type = " + hybridAppType
                + ", ptt = " + getIntent());
        EventBus.getDefault().post(new AppPreviewActionEvent(hybridAppType));
        if (-1 != hybridAppType) {
            mAppType = hybridAppType;
        }
    }

    /**
     * Kept so that showGuideDialog can refuse a second dialog and onDestroy can dismiss it.
     */
    private CheckableAlertDialog mCheckableAlertDialog;

    /**
     * Returns true only when a dialog was actually shown. It requires no dialog already showing, a
     * live activity, and a cached package with an icon; a failure reading the cache counts as not
     * shown.
     */
    private boolean showGuideDialog(final String packageName) {
        if (mCheckableAlertDialog != null && mCheckableAlertDialog.isShowing()) {
            LogUtils.d(TAG, "mCheckableAlertDialog is showing");
            return false;
        }

        if (isFinishing() || isDestroyed()) {
            LogUtils.d(TAG, "activity is finishing or activity is destroyed");
            return false;
        }

        CacheStorage cacheStorage = CacheStorage.getInstance(this);
        if (!cacheStorage.hasCache(packageName)) {
            LogUtils.d(TAG,"has no cache");
            return false;
        } else {
            try {
                Cache cache = cacheStorage.getCache(packageName);
                if (!cache.hasIcon()) {
                    LogUtils.d(TAG,"has no icon cache");
                    return false;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "show guide shortcut dialog failed!", e);
                return false;
            }
        }
        mCheckableAlertDialog = onCreateGuideShortcutDialog(packageName);
        if (mCheckableAlertDialog != null) {
            // The shown-once preference is saved before the dialog appears, so it is set even if
            // showing fails later.
            SharedPrefUtils.saveAlertGuideDialog(this, true);
            mCheckableAlertDialog.show();
            reportGuideDialog(this, "00034|022");
            return true;
        } else {
            LogUtils.d(TAG,"checkableAlertDialog is null");
            return false;
        }
    }

    /**
     * Returns null when the cached AppInfo is missing. The title comes from the cached name and
     * the icon from the package's engine application context.
     */
    private CheckableAlertDialog onCreateGuideShortcutDialog(final String packageName) {
        final Cache cache = CacheStorage.getInstance(this).getCache(packageName);
        final CheckableAlertDialog checkableAlertDialog =
                new CheckableAlertDialog(this);
        AppInfo appInfo = cache.getAppInfo();
        if (appInfo == null) {
            LogUtils.d(TAG, "appInfo is null");
            return null;
        }
        String title = appInfo.getName();
        final Uri icon = HapEngine.getInstance(packageName).getApplicationContext().getIcon();
        checkableAlertDialog.setMessage(getString(R.string.vivo_dlg_shortcut_message, title));
        checkableAlertDialog.setIcon(icon);
        // The link pushes the guide page into the root view's page manager, with third-party
        // cookies allowed. The dialog stays open when there is no hybrid view or it is not a
        // RootView.
        checkableAlertDialog.setLinkText(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HybridView hybridView = getHybridView();
                if (hybridView != null) {
                    Object view = hybridView.getWebView();
                    if (view instanceof RootView) {
                        RootView rootView = (RootView) view;
                        HybridRequest request = new HybridRequest.Builder()
                                .pkg(packageName)
                                .uri(H5_GUIDE_URL)
                                .allowThirdPartyCookies(true)
                                .build();
                        try {
                            RouterUtils.push(rootView.mPageManager, request);
                        } catch (PageNotFoundException e) {
                            LogUtils.e(TAG, "PageNotFoundException", e);
                        }
                        checkableAlertDialog.dismiss();
                        reportGuideDialog(getBaseContext(), "00035|022");
                    } else {
                        LogUtils.d(TAG, "view is not a RootView");
                    }
                } else {
                    LogUtils.d(TAG, "hybridView is null");
                }
            }
        });
        // Installs a shortcut only when none exists, tagging the source with scene "dialog" and
        // subScene "exitApp". The finally block reports, dismisses and finishes even when the
        // install throws IllegalStateException.
        checkableAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.vivo_dlg_shortcut_add),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!ShortcutUtils.hasShortcutInstalled(getBaseContext(), packageName)) {
                                Source source = new Source();
                                source.putExtra("scene", "dialog");
                                source.putExtra("original", System.getProperty("runtime.source"));
                                source.putInternal("subScene", "exitApp");
                                ShortcutUtils.installShortcut(getBaseContext(), packageName, source);
                            } else {
                                LogUtils.w(TAG, "Shortcut already existed, pkg:" + packageName);
                            }
                        }  catch (IllegalStateException e) {
                            LogUtils.e(TAG, "Failed to create shortcut.", e);
                        } finally {
                            reportGuideDialog(getBaseContext(), "00037|022");
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
        // Declining reports the choice, then closes both the dialog and the activity.
        checkableAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.vivo_dlg_shortcut_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportGuideDialog(getBaseContext(), "00036|022");
                        dialog.dismiss();
                        finish();
                    }
                });
        // With cancel and outside touch both off, only the buttons or the link can close the
        // dialog.
        checkableAlertDialog.setCanceledOnTouchOutside(false);
        checkableAlertDialog.setCancelable(false);
        return checkableAlertDialog;
    }

    /**
     * Reports for the running package, not for the context passed in. The version is added only
     * when the cache is ready and has an AppInfo.
     */
    private void reportGuideDialog(Context context, String event) {
        String pkg = getPackage();
        Cache cache = CacheStorage.getInstance(this).getCache(pkg);
        Map<String, String> content = new HashMap<>();
        content.put("rpk_package", cache.getPackageName());
        if (cache.ready()) {
            AppInfo appInfo = cache.getAppInfo();
            if (appInfo != null) {
                content.put("rpk_package_version", String.valueOf(appInfo.getVersionCode()));
            }
        }
        HybridProcessReportHepler.reportSingle(context, event, content, true);
    }

    @Override
    protected void cancelDialogs() {
        super.cancelDialogs();
    }

    @Override
    protected boolean remindShortcut(String packageName, int transactionId) {
        // Disable guide shortcut dialog
        return false;
    }

    @Override
    protected int getInstallTimeout() {
        return mIsFirstLaunch ? INSTALL_TIMEOUT_DEFAULT : super.getInstallTimeout();
    }

    @Override
    protected void onPackageInstallSuccess(String packageName) {
        super.onPackageInstallSuccess(packageName);
        reportLaunchResult(packageName, true, 0);
    }

    @Override
    protected void onPackageUpdateDelayed(String packageName, int updateMode) {
        super.onPackageUpdateDelayed(packageName, updateMode);
        reportLaunchResult(packageName, true, 0);
    }

    @Override
    protected void onPackageInstallCancel(String packageName, int transactionId, int errorCode) {
        super.onPackageInstallCancel(packageName, transactionId, errorCode);
        if (transactionId != 0) {
            reportLaunchResult(packageName, true, 0);
        }
    }

    @Override
    protected void onPackageInstallFailed(String packageName, int transactionId, int errorCode) {
        if (errorCode == 10000007) {
            LogUtils.e(TAG, "install error , CODE_INSTALL_ERROR, errorCode = " + errorCode);
            return;
        }

        if (transactionId == 3) {
            errorCode =
                    mIsFirstLaunch ? 10000005 : 10000006;
        }

        super.onPackageInstallFailed(packageName, transactionId, errorCode);
        reportLaunchResult(packageName, false, errorCode);
    }

    /**
     * Sends "onAppLaunchResult" through Hybrid.execute. Example: mRealStartTime 1000 and
     * elapsedRealtime 4500 give a duration of 3500 ms.
     */
    private void reportLaunchResult(String packageName, boolean launched, int errorCode) {
        Request request = new Request("onAppLaunchResult");
        request.addParam("packageName", packageName);
        request.addParam("success", launched);
        request.addParam("errorCode", errorCode);
        request.addParam("source", getIntent().getStringExtra("EXTRA_SOURCE"));
        request.addParam("startTime", mStartTime);
        request.addParam("duration", SystemClock.elapsedRealtime() - mRealStartTime);

        String appVersion = PARAM_RPK_VERSION_NONE;
        // The version name is read only for successful launches with a ready cache; otherwise it
        // stays "-1".
        if (launched && CacheStorage.getInstance(this).getCache(packageName).ready()) {
            AppInfo appInfo = CacheStorage.getInstance(this).getCache(packageName).getAppInfo();
            if (appInfo != null) {
                appVersion = appInfo.getVersionName();
            }
        }
        request.addParam("rpkVersion", appVersion);

        Hybrid.execute(getApplicationContext(), request, null);
    }

    private void reportOutOfFront(String packageName, int type) {
        // Runs on every pause through onPause and sets the process-wide flag.
        sIsReportOutOfFront = true;
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.i(TAG, "onTrimMemory level = " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.i(TAG,"onLowMemory");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public String getRunningPackage() {
        return super.getRunningPackage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        // Cleared before the base resume, so an exit way left from an earlier interrupted exit is
        // not reported at the next pause.
        mExitWay = 5;
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        // Broadcasts "start", stops the precreate keep-alive service once a package is known, and
        // then runs precreateProcess directly on this thread.
        broadcastActivityState("start");
        super.onStart();
        String pkg = getPackage();
        if (pkg != null && !pkg.isEmpty()) {
            stopPrecreateService(this);
        }
        precreateProcess.run();
    }

    @Override
    protected void onStop() {
        broadcastActivityState("stop");
        super.onStop();
    }

    public int getAppType() {
        return mAppType;
    }

    @Override
    protected int findAppType() {
        int type = 0;
        if (1 != mAppType) {
            if (3 == mAppType) {
                type = 2;
            } else if (2 == mAppType) {
                type = 1;
            } else {
                LogUtils.e(TAG, "unKnown type = " + mAppType);
            }
        }
        LogUtils.i(TAG, "findT = " + type);
        return type;
    }

    @Override
    protected void removeHybridView() {
        super.removeHybridView();
    }

    @Override
    protected boolean needShowSplash() {
        return false;
    }

    @Override
    protected void launchApp(HybridRequest.HapRequest request) {
        LogUtils.i(TAG, "launchApp typ = " + mAppType);
        super.launchApp(request);
    }

    /**
     * Sends "OnChimeraLaunch" with launched set to false, the cached version code or "-1", and the
     * source from getSource. A null context sends nothing.
     */
    private void reportWebLaunch(Context context, String packageName) {
        if (context != null) {
            Cache cache = CacheStorage.getInstance(this).getCache(packageName);
            String versionCode = PARAM_RPK_VERSION_NONE;
            if (cache.ready()) {
                AppInfo appInfo = cache.getAppInfo();
                if (appInfo != null) {
                    versionCode = appInfo.getVersionCode() + "";
                }
            }
            Request request = new Request("OnChimeraLaunch");
            request.addParam("packageName", packageName);
            request.addParam("rpkVersion", versionCode);
            request.addParam("source", getSource());
            request.addParam("launched", false);
            Hybrid.execute(context, request, null);
        }
    }

    private void reportChimeraTimeMapUpdate(String pkg) {
        Request request = new Request("OnChimeraTimeMapUpdate");
        request.addParam("packageName", pkg);
        // pauseTime is wall-clock milliseconds at the moment of the call.
        request.addParam("pauseTime", System.currentTimeMillis());
        Hybrid.execute(getApplicationContext(), request, null);
    }

    private static String getSource() {
        // Parses the "runtime.source" system property and returns "Unknown" when parsing yields
        // null.
        Source source = Source.fromJson(System.getProperty("runtime.source"));
        return source == null ? "Unknown" : source.toSafeJson().toString();
    }

    /**
     * Reads the cached manifest without touching mAppType: 1 for a quick app, 3 for webview, and
     * -1 when there is no cache, no AppInfo or neither kind.
     */
    protected int getAppTypeIfUnknown(HybridRequest.HapRequest request) {
        LogUtils.d(TAG,"HYBRID_PERF getAppTypeIfUnknown mAppType is unKonwn, ready to get appType from AppInfo");
        String packageName = request.getPackage();
        int appType = -1;
        if (CacheStorage.getInstance(this).hasCache(packageName)) {
            AppInfo appInfo = CacheStorage.getInstance(this).getCache(packageName).getAppInfo();
            if (null == appInfo) {
                return appType;
            }
            if (appInfo.isQuickApp()) {
                appType = 1;
            } else if (appInfo.isWebview()) {
                appType = 3;
            } else {
                return appType;
            }
        } else {
            LogUtils.e(TAG, "getAppTypeIfUnknown failed for manifest not ready");
        }
        return appType;
    }

    public void recordQuickAppData(final String pkg) {
        if (pkg == null) {
            LogUtils.d(TAG, "recordQuickAppData pkg is null");
            return;
        }
        // The sizes are summed on the IO executor and then handed to the UI executor for the
        // statistics call.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                // If an exception stops the sums partway, the totals reached so far are still
                // sent, and groups not yet reached stay 0.
                long dataSize = 0, cacheSize = 0, appSize = 0, totalDiskSize = 0;
                try {
                    ApplicationContext appContext = new ApplicationContext(getApplicationContext(), pkg);
                    CacheStorage cacheStorage = CacheStorage.getInstance(getApplicationContext());
                    if (!TextUtils.isEmpty(pkg)) {
                        // 1.保存应用内容信息
                        ArrayList<File> appFileList = new ArrayList<>();
                        appFileList.add(appContext.getDatabaseDir());
                        appFileList.add(appContext.getPluginDir());
                        appFileList.add(appContext.getSharedPrefDir());
                        appFileList.add(appContext.getApplicationDir());
                        appFileList.add(cacheStorage.getCache(pkg).getSignatureFile());
                        // 2.保存应用数据
                        ArrayList<File> dataList = new ArrayList<>();
                        dataList.add(appContext.getFilesDir());
                        dataList.add(appContext.getMassDir());
                        // WebView data and cache folders are counted only on API 28 (P) and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            dataList.add(WebViewUtils.getWebViewData(getApplicationContext(), pkg));
                        }
                        // 3.保存应用缓存
                        ArrayList<File> cacheList = new ArrayList<>();
                        cacheList.add(appContext.getCacheDir());
                        cacheList.add(MediaUtils.getImageTempDir(getApplicationContext(), pkg));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            cacheList.add(WebViewUtils.getWebViewCache(getApplicationContext(), pkg));
                        }
                        for (File appFile : appFileList) {
                            appSize += FileUtils.getDiskUsage(appFile);
                        }
                        for (File dataFile : dataList) {
                            dataSize += FileUtils.getDiskUsage(dataFile);
                        }
                        for (File cacheFile : cacheList) {
                            cacheSize += FileUtils.getDiskUsage(cacheFile);
                        }
                        // Example: app 10, data 5 and cache 3 give a total of 18. The total is
                        // only logged; the statistics receive the three parts.
                        totalDiskSize = appSize + dataSize + cacheSize;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "recordQuickAppData", e);
                }
                // An array carries the four sums into the UI runnable, because the local counters
                // change and cannot be captured directly.
                final long[] sizes = {appSize, dataSize, cacheSize, totalDiskSize};
                Executors.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        long appSize = sizes[0];
                        long dataSize = sizes[1];
                        long cacheSize = sizes[2];
                        long totalDiskSize = sizes[3];
                        LogUtils.d(TAG, "recordQuickAppData total : " + totalDiskSize + " data : " + dataSize + " cache : " + cacheSize);
                        Map<String, String> params = new HashMap<>();
                        params.put("param_app_file_size", String.valueOf(appSize));
                        params.put("param_app_data_size", String.valueOf(dataSize));
                        params.put("param_app_cache_size", String.valueOf(cacheSize));
                        RuntimeStatisticsManager.getDefault().recordFsScreenRender(params);
                    }
                });
            }
        });
    }

    /**
     * The first call in a process stores the name and returns. Later calls with a different name
     * report the process id and "old:new". An empty first name leaves the slot empty, so the next
     * call stores its name instead.
     */
    private void processCheck(Context context, String newPackageName) {
        if (TextUtils.isEmpty(sFirstPackageName)) {
            sFirstPackageName = newPackageName;
            return;
        }
        try {
            if (!TextUtils.equals(newPackageName, sFirstPackageName)) {
                LogUtils.i(TAG, "Process reuse: pre pkg: " + sFirstPackageName +
                        ", new pkg: " + newPackageName);
                Map<String, String> content = new HashMap<>();
                content.put("process_info", String.valueOf(android.os.Process.myPid()));
                content.put("rpk_info", sFirstPackageName + ":" + newPackageName);
                content.put("type", String.valueOf(1));
                HybridProcessReportHepler.reportSingle(context, "00073|022", content, true);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Failed to get AppApplication", e);
        }
    }

    /**
     * Sends "processPrecreate" only when the "isPrecreate", "pkg" and "sourceType" first-screen
     * parameters are all non-empty; the callback ignores the result.
     */
    private Runnable precreateProcess = new Runnable() {
        @Override
        public void run() {
            String isPrecreate = RuntimeStatisticsManager.getDefault().getFsParamValue("isPrecreate");
            String pkg = RuntimeStatisticsManager.getDefault().getFsParamValue("pkg");
            String sourceType = RuntimeStatisticsManager.getDefault().getFsParamValue("sourceType");
            LogUtils.i(TAG, "PrecreateService onProcessPrecreate FsScreenEvent , isPrecreate : "
                    + isPrecreate + " , pkg : " + pkg + " , sourceType : " + sourceType);
            if (TextUtils.isEmpty(isPrecreate) || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(sourceType)) {
                return;
            }
            Request request = new Request("processPrecreate");
            request.addParam("isPrecreate", isPrecreate);
            request.addParam("pkg", pkg);
            request.addParam("sourceType", sourceType);
            Hybrid.execute(AppLauncherActivity.this, request, new Hybrid.Callback() {
                @Override
                public void callback(int i, String s) {
                }
            });
        }
    };

    /**
     * Takes the last character of the process name as the service index. Example: a name ending in
     * 3 stops the service named "…$QuickappAliveService3". A non-digit ending throws
     * NumberFormatException, which is caught and logged.
     */
    public void stopPrecreateService(Context context) {
        try {
            String processName = ProcessUtils.getCurrentProcessName();
            if (!TextUtils.isEmpty(processName)) {
                int index = Integer.parseInt(String.valueOf(processName.charAt(processName.length() - 1)));
                String precreateServiceName = "com.vivo.hybrid.QuickappAliveService";
                String serviceName = precreateServiceName + "$QuickappAliveService" + index;
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), serviceName);
                context.stopService(intent);
                LogUtils.i(TAG, "PrecreateService stopPrecreateService : " + serviceName);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "PrecreateService stopPrecreateService error" + e);
        }
    }

    /**
     * Skipped when no package is known yet, so state broadcasts always name a package.
     */
    private void broadcastActivityState(String state) {
        String packageName = getPackage();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        LocalBroadcastHelper.getInstance().broadcastActivityState(packageName, this.getClass(), state);
    }

    /**
     * Attached in onPackageReady; each page change increments the count and passes the new value
     * to onVisitPagesChanged.
     */
    private LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onPageChange() {
            visit_pages_num++;
            onVisitPagesChanged(visit_pages_num);
        }
    };
    /**
     * Counts page changes for this activity instance, starting at 0.
     */
    private int visit_pages_num = 0;

    private void onVisitPagesChanged(int visit_pages_num) {
    }
}
