/*
 * Sets up the app-side runtime for each process stage. It registers string-keyed providers with
 * ProviderManager, tracks started activities to pause and resume WebView timers while nothing is
 * visible, tints the root content FrameLayout when gray mode applies, and takes a per-package file
 * lock to detect a second process running the same package. Order matters: doPreCreate must
 * capture the Application before onAllProcessInit, and onAppProcessInit registers this object on
 * EventBus. That registration lets an AppPreviewActionEvent of type 1 reach onQuickAppInit, which
 * sets mAppInited and so enables the timer logic. The lifecycle callbacks share mActivityCount,
 * isWebViewTimerPause and mAppWebViewNeedPause with that logic.
 */
package com.vivo.hybrid.main.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.hybrid.ActivityHookChain;
import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.GlobalHolder;
import com.vivo.hybrid.common.ShortcutConfigManager;
import com.vivo.hybrid.common.VivoProviderManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.constant.Constants;
import com.vivo.hybrid.common.loader.SecuritySdkManager;
import com.vivo.hybrid.common.utils.ProcessUtils;
import com.vivo.hybrid.distribution.VivoAppInfoProvider;
import com.vivo.hybrid.event.AppPreviewActionEvent;
import com.vivo.hybrid.main.impl.AppThemeProviderImpl;
import com.vivo.hybrid.main.impl.CrashListenerImpl;
import com.vivo.hybrid.main.impl.DistributionProviderImpl;
import com.vivo.hybrid.main.impl.FsScreenStatisticsProviderImpl;
import com.vivo.hybrid.main.impl.InjectionProviderImpl;
import com.vivo.hybrid.main.impl.InspectorProviderImpl;
import com.vivo.hybrid.main.impl.LaunchFunnelProviderImpl;
import com.vivo.hybrid.main.impl.MainThemeProviderImpl;
import com.vivo.hybrid.main.impl.MapProviderImpl;
import com.vivo.hybrid.main.impl.MediaNotificationProviderImpl;
import com.vivo.hybrid.main.impl.MenuDialogProviderImpl;
import com.vivo.hybrid.main.impl.NetLoaderProviderImpl;
import com.vivo.hybrid.main.impl.PackageCheckProviderImpl;
import com.vivo.hybrid.main.impl.SkeletonProviderImpl;
import com.vivo.hybrid.main.impl.StatisticsProviderImpl;
import com.vivo.hybrid.main.impl.SysOpProviderImpl;
import com.vivo.hybrid.main.impl.VivoCutoutProvider;
import com.vivo.hybrid.main.impl.VivoNativePackageProviderImpl;
import com.vivo.hybrid.main.impl.WebFsScreenStaticsProviderImpl;
import com.vivo.hybrid.main.impl.ZipExtractorProviderImpl;
import com.vivo.hybrid.permission.VivoRuntimePermissionProviderImpl;
import com.vivo.hybrid.sub.receiver.AppRunningReceiver;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.widget.player.PlayerManagerProviderImpl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.brivirel.ActivityHookManager;
import org.brivirel.PlatformRuntime;
import org.brivirel.bridge.annotation.DependencyAnnotation;
import org.brivirel.bridge.provider.webview.WebviewSettingProvider;
import com.vivo.hybrid.main.impl.WebviewSettingProviderImpl;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.WebViewUtils;
import org.brivirel.component.ComponentManager;
import org.brivirel.component.view.webview.BaseWebViewClient;
import org.brivirel.event.ProcessPrecreateEvent;
import org.brivirel.event.WebPauseEvent;
import org.brivirel.features.location.baidulocation.LocationProviderImpl;
import org.brivirel.hook.account.AccountDispatcher;
import org.brivirel.launch.Launcher;
import org.brivirel.launch.LauncherManager;
import org.brivirel.vcard.runtime.DefaultPermissionCheckProviderImpl;
import org.brivirel.runtime.GrayModeManager;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.inspect.InspectorManager;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.utils.CrashHandler;
import org.json.JSONException;
import org.json.JSONObject;

@DependencyAnnotation(key = "RuntimeImplClass")
public class AppRuntime extends PlatformRuntime implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppApplication";
    /**
     * Package name resolved from the current launcher, empty until resolved; it is written from
     * the io executor in onPreloadJsThread and from the main thread elsewhere.
     */
    private String mCurrentRpkPackage = "";
    /**
     * Set once by onQuickAppInit; until then pauseAppWebViewTimer, resumeAppWebViewTimer and
     * initAppWebView do nothing.
     */
    private boolean mAppInited = false;
    /**
     * Read by report() and by reportWebForcePauseEvent, where it selects the engine type that is
     * reported.
     */
    private boolean mWebAppInited = false;
    /**
     * Records a pause request that was not applied; onQuickAppInit replays it and
     * resumeAppWebViewTimer clears it.
     */
    private boolean mAppWebViewNeedPause = false;
    /**
     * The same chain instance is passed to ActivityHookManager.init and then has AccountDispatcher
     * appended, so hooks added later still reach the manager's chain.
     */
    private ActivityHookChain mHookChain = new ActivityHookChain();

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero or below means
     * no started activity, which is the condition for pausing timers.
     */
    private int mActivityCount;
    /**
     * True while timers are paused, so repeated stop or start callbacks do not pause or resume
     * twice.
     */
    private boolean isWebViewTimerPause;

    /**
     * Created lazily only on the force-pause path; WebView.pauseTimers and resumeTimers act on
     * every WebView in the process, so this hidden instance controls the app's pages too.
     */
    private WebView mWebView;

    /**
     * Set before the lock attempt, so checkMultiProcess tries at most once per process even if the
     * attempt fails.
     */
    private boolean isCheckedMultiProcess = false;
    /**
     * Held for the life of the process on success; the channel behind it is deliberately left open
     * because closing it would release the lock.
     */
    private FileLock mCheckMultiProcessLock;
    private Application mRealApplication;

    @Override
    protected void doPreCreate(Context base) {
        // Captured before super.doPreCreate; onAllProcessInit returns early when this is still
        // null.
        mRealApplication = (Application) org.brivirel.runtime.Runtime.getInstance().getContext();
        super.doPreCreate(base);
    }

    @Override
    public void onAllProcessInit() {
        if(mRealApplication == null) {
            LogUtils.e(TAG,"mRealApplication can not be null");
            return;
        }
        // Taken before any SDK work so the first-screen statistics below measure from the start of
        // this method.
        long start = System.currentTimeMillis();

        SecuritySdkManager.initSdkAsync(mRealApplication);
        int processType = ProcessUtils.getCurrentProcessType(mRealApplication);
        LogUtils.i(TAG, "onAllProcessInit，process type is "+processType);

        // Process type 3 returns before lifecycle callbacks and providers are registered, so none
        // of the timer, gray mode or provider setup happens in that process.
        switch (processType){
            case 3 :
                return;
        }
        mRealApplication.registerActivityLifecycleCallbacks(this);
        super.onAllProcessInit();
        ConfigManager.getInstance(mRealApplication);

        // These providers are looked up by key elsewhere; "ThemeProvider" is registered again
        // under the same key with a different implementation in onAppProcessInit.
        ProviderManager.getDefault().addProvider("package", new DistributionProviderImpl(mRealApplication));
        ProviderManager.getDefault().addProvider("AppInfoProvider", new VivoAppInfoProvider());
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        ProviderManager.getDefault().addProvider("sysop", new SysOpProviderImpl());
        ProviderManager.getDefault().addProvider("nativePackageProvider", new VivoNativePackageProviderImpl());
        ProviderManager.getDefault().addProvider("ThemeProvider", new AppThemeProviderImpl());
        ProviderManager.getDefault().addProvider("fs_screen_statistics", new FsScreenStatisticsProviderImpl());
        ProviderManager.getDefault().addProvider("launch_funnel_statistics", new LaunchFunnelProviderImpl());
        ProviderManager.getDefault().addProvider("web_fs_screen_statistics", new WebFsScreenStaticsProviderImpl());
        ProviderManager.getDefault().addProvider("package_check", new PackageCheckProviderImpl());
        ProviderManager.getDefault().addProvider("permission_check", new DefaultPermissionCheckProviderImpl());
        VivoProviderManager.getDefault().addProvider("menuDialogProvider", new MenuDialogProviderImpl());
        GlobalHolder.setApplication(mRealApplication);



        // Records the start time both as a first-screen render field and as the app-init begin
        // mark; recordAppInitEnd in onAppProcessInit closes the same span.
        Map<String, String> content = new HashMap<>();
        content.put("param_fs_sdk_start", String.valueOf(start));
        RuntimeStatisticsManager.getDefault().recordFsScreenRender(content);
        RuntimeStatisticsManager.getDefault().recordAppInitBegin(start);
    }

    /**
     * Delivered on the main thread only after onAppProcessInit has registered this object; it
     * re-resolves the package, which also triggers the one-time multi-process check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProcessPrecreate(ProcessPrecreateEvent event) {
        mCurrentRpkPackage = initCurrentRpkPackage();
        LogUtils.i(TAG, "PrecreateService ProcessPrecreateEvent received , mCurrentRpkPackage : "
                + mCurrentRpkPackage);
    }

    @Override
    protected void onPreloadJsThread(Context base) {
        // Package resolution runs on the io executor, so checkMultiProcess may run here
        // concurrently with the main thread, which is why that method is synchronized.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String appPkg = initCurrentRpkPackage();
                LogUtils.i(TAG, "PrecreateService initCurrentRpkPackage , mCurrentRpkPackage : "
                        + (System.currentTimeMillis() - start) + " ms");
                mCurrentRpkPackage = appPkg;
                // The JS preload from super is skipped for the alive-sub-service package, but
                // ComponentManager.generateMap still runs in every case.
                if (!"com.vivo.hybrid.app.alive_sub_service".equals(mCurrentRpkPackage)) {
                    AppRuntime.super.onPreloadJsThread(base);
                }
                ComponentManager.generateMap();
            }
        });
    }

    @Override
    public void onMainProcessInit() {
        super.onMainProcessInit();
    }

    @Override
    public void onAppProcessInit() {
        // Runs super first, then adds the app-process providers, so keys registered here are
        // present before EventBus events start arriving.
        super.onAppProcessInit();
        CrashHandler.setAppCrashListener(new CrashListenerImpl(mRealApplication));
        IntentFilter filter = new IntentFilter("local.action.BROADCAST_RUNNING_APP");
        LocalBroadcastManager.getInstance(mRealApplication).registerReceiver(new AppRunningReceiver(), filter);
        ProviderManager.getDefault().addProvider("ZipExtractorProvider", new ZipExtractorProviderImpl());
        // Registered under the same key as AppThemeProviderImpl in onAllProcessInit.
        ProviderManager.getDefault().addProvider("ThemeProvider", new MainThemeProviderImpl());
        ProviderManager.getDefault().addProvider("injection", new InjectionProviderImpl(mRealApplication));
        ProviderManager.getDefault().addProvider("map", new MapProviderImpl());
        ProviderManager.getDefault().addProvider("netloader", new NetLoaderProviderImpl<>());
        ProviderManager.getDefault().addProvider("WebviewSettingProvider",new WebviewSettingProviderImpl());

        // The permission provider is added before initPermissionDescription is called on it.
        VivoRuntimePermissionProviderImpl vivoPermissionProvider = new VivoRuntimePermissionProviderImpl(mRealApplication);
        ProviderManager.getDefault().addProvider("permission", vivoPermissionProvider);
        vivoPermissionProvider.initPermissionDescription();


        ProviderManager.getDefault().addProvider("media_notification", new MediaNotificationProviderImpl());
        ProviderManager.getDefault().addProvider("cutout", new VivoCutoutProvider());
        ProviderManager.getDefault().addProvider("PlayerManagerProvider", new PlayerManagerProviderImpl());
        // The hook chain is handed to the manager first and the account hook is appended
        // afterwards; the launcher client for the same dispatcher is added in between.
        ActivityHookManager.init(mHookChain);
        LauncherManager.addClient(AccountDispatcher.getLauncherClient());
        mHookChain.addActivityHook(new AccountDispatcher());

        // After this call, onProcessPrecreate and onAppPreviewActionEvent start receiving events
        // in this process.
        EventBus.getDefault().register(this);

        // Two separate maps are recorded so the resource-load start and SDK end timestamps are
        // captured as distinct render steps before the app-init end mark.
        Map<String, String> firstRenderMsg = new HashMap<>();
        firstRenderMsg.put("param_fs_load_res_start", String.valueOf(System.currentTimeMillis()));
        RuntimeStatisticsManager.getDefault().recordFsScreenRender(firstRenderMsg);


        Map<String, String> sdkEndMsg = new HashMap<>();
        sdkEndMsg.put("param_fs_sdk_end", String.valueOf(System.currentTimeMillis()));
        RuntimeStatisticsManager.getDefault().recordFsScreenRender(sdkEndMsg);

        RuntimeStatisticsManager.getDefault().recordAppInitEnd();
    }

    public void onQuickAppInit() {
        LogUtils.i(TAG, "onQuickAppInit mainit = " + mAppInited);

        // Makes the method idempotent; repeated preview events of type 1 do nothing after the
        // first.
        if (mAppInited) {
            return;
        }
        mAppInited = true;
        // Runs after mAppInited is set, so it reports only when the web app flag is also true.
        report();

        LogUtils.i(TAG, "HYBRID_PERF AppApplication#onQuickAppInit");
        LogUtils.extendTag("app.");
        ProviderManager.getDefault().addProvider("location", new LocationProviderImpl());
        ProviderManager.getDefault().addProvider("inspector", new InspectorProviderImpl());
        InspectorManager.update();

        ShortcutConfigManager.getInstance(mRealApplication).init();
        // If a pause was requested but not yet applied, it is attempted again now that
        // initialization is marked done.
        if (mAppWebViewNeedPause) {
            pauseAppWebViewTimer();
        }
        ProviderManager.getDefault().addProvider("skeleton_provider", new SkeletonProviderImpl(mContext));
    }

    private void initAppWebView() {
        // Builds the pause WebView at most once, and only after onQuickAppInit, so a failed
        // creation is retried on the next pause.
        if (mAppInited && mWebView == null) {
            // On Android P and later a per-package data directory is set through WebViewUtils
            // before the first WebView is constructed; without a package name the method returns
            // and no WebView is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (TextUtils.isEmpty(mCurrentRpkPackage)) {
                    mCurrentRpkPackage = initCurrentRpkPackage();
                }
                if (TextUtils.isEmpty(mCurrentRpkPackage)) {
                    LogUtils.e(TAG, "onActivityStopped mCurrentRpkPackage is null");
                    return;
                }
                WebViewUtils.setDataDirectory(mCurrentRpkPackage);
            }
            try {
                // Built on the application context and never attached to a window; a
                // RuntimeException leaves mWebView null, so the caller marks the pause as pending.
                mWebView = new WebView(mRealApplication);
                mWebView.getSettings().setAllowFileAccess(true);
                mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                mWebView.setWebViewClient(new BaseWebViewClient(BaseWebViewClient.WebSourceType.PAUSE));
                LogUtils.e(TAG, "pause timer webview init");
                reportWebForcePauseEvent();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "WebView init failed", e);
            }
        }
    }

    private void reportWebForcePauseEvent() {
        // Only reports when the registered provider is WebviewSettingProviderImpl and its pause
        // reason is not LOW_API.
        WebviewSettingProvider provider = (WebviewSettingProvider) ProviderManager.getDefault().getProvider("WebviewSettingProvider");
        if (provider == null || !(provider instanceof com.vivo.hybrid.main.impl.WebviewSettingProviderImpl)) {
            LogUtils.i(TAG, "web pause report failed, provider is:" + provider);
            return;
        }
        com.vivo.hybrid.main.impl.WebviewSettingProviderImpl.WebPauseReason reason = ((com.vivo.hybrid.main.impl.WebviewSettingProviderImpl) provider).getPauseReason();
        if (reason == com.vivo.hybrid.main.impl.WebviewSettingProviderImpl.WebPauseReason.LOW_API) {
            LogUtils.i(TAG, "reportWebForcePauseEvent failed, reason low api");
            return;
        }
        HashMap<String, String> params = new HashMap<>(8);
        params.put("app_package", mCurrentRpkPackage);
        // rpk_version is added only when the cache holds an entry with app info for the current
        // package; otherwise the field is omitted.
        if (!TextUtils.isEmpty(mCurrentRpkPackage) && CacheStorage.getInstance(getContext()).hasCache(mCurrentRpkPackage)) {
            if (CacheStorage.getInstance(getContext()).getCache(mCurrentRpkPackage) != null && CacheStorage.getInstance(getContext()).getCache(mCurrentRpkPackage).getAppInfo() != null) {
                params.put("rpk_version", String.valueOf(CacheStorage.getInstance(getContext()).getCache(mCurrentRpkPackage).getAppInfo().getVersionCode()));
            } else {
                LogUtils.i(TAG, "web pause report rpk version is null");
            }
        }
        params.put("feature_type", "0");
        // Reports the WEB_APP engine when mWebAppInited is true, else QUICK_APP.
        params.put("engine_type", String.valueOf((mWebAppInited ? Constants.EngineType.WEB_APP : Constants.EngineType.QUICK_APP).getValue()));
        JSONObject obj = new JSONObject();
        try {
            // If putting the reason fails, the extends_params value is the empty object "{}".
            obj.put("pauseReason", reason.getValue());
        } catch (JSONException e) {
            LogUtils.e(TAG, "pause reason json error", e);
        }
        params.put("extends_params", obj.toString());
        HybridProcessReportHepler.reportSingle(mRealApplication, "00118|022", params, true);
    }

    /**
     * Returns "" when the launcher id lookup throws or no launcher info exists; every call also
     * passes the info to checkMultiProcess, which acts only once.
     */
    private String initCurrentRpkPackage() {
        String appPkg = "";
        int launcherId;
        try {
            launcherId = LauncherManager.getCurrentLauncherId(mRealApplication);
        } catch (Exception e) {
            LogUtils.e(TAG, "get launcher id failed.", e);
            return "";
        }
        Launcher.LauncherInfo launcherInfo = Launcher.getLauncherInfo(mRealApplication, launcherId);
        checkMultiProcess(launcherInfo);
        if (launcherInfo != null) {
            appPkg = launcherInfo.pkg;
        }
        return appPkg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppPreviewActionEvent(AppPreviewActionEvent event) {
        LogUtils.d(TAG, "HYBRID_PERF AppApplication event appType:" + event.getAppType());
        // Only app type 1 starts quick-app init; every other type is logged as an error.
        switch (event.getAppType()) {
            case 1:
                onQuickAppInit();
                break;
            default:
                LogUtils.e(TAG, "HYBRID_PERF AppApplication#onAppPreviewActionEvent AppPreviewActionEvent error");
                break;
        }
    }

    public Application getRealApplication() {
        return mRealApplication;
    }

    private void report() {
        // Reports type 2 with the current pid when both the quick-app and web-app flags are set in
        // the same process.
        if (mAppInited && mWebAppInited) {
            LogUtils.w(TAG, "QuickApp and WebApp both inited.");
            HashMap<String, String> params = new HashMap<>();
            params.put("process_info", String.valueOf(android.os.Process.myPid()));
            params.put("type", String.valueOf(2));
            HybridProcessReportHepler.reportSingle(mRealApplication, "00073|022", params, true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Gray mode is evaluated per created activity; when it does not apply, no inflater factory
        // is installed.
        GrayModeManager.getInstance().init(activity.getApplicationContext());
        if (!GrayModeManager.getInstance().shouldApplyGrayMode()) {
            return;
        }
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // LayoutInflater refuses a second factory once mFactorySet is true, and AppCompatActivity
        // installs its own, so the flag is cleared by reflection before setFactory2; on failure
        // the exception is caught and logged.
        if (activity instanceof AppCompatActivity || layoutInflater.getFactory2() != null) {
            try {
                Field fieldFactorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
                fieldFactorySet.setAccessible(true);
                fieldFactorySet.set(layoutInflater, false);
            } catch (Exception e) {
                LogUtils.e(TAG, "Refactor exception", e);
            }
        }
        LayoutInflaterCompat.setFactory2(layoutInflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Only a FrameLayout whose id resolves to android:id/content is replaced and
                // tinted; returning null for everything else leaves normal inflation in place.
                if ("FrameLayout".equals(name)) {
                    int count = attrs.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String attrName = attrs.getAttributeName(i);
                        String attrValue = attrs.getAttributeValue(i);
                        if (TextUtils.equals(attrName, "id")) {
                            // The compiled id attribute is "@" followed by a decimal resource id,
                            // so substring(1) drops the "@" before parsing.
                            int id = Integer.parseInt(attrValue.substring(1));
                            String idVal = getContext().getResources().getResourceName(id);
                            if ("android:id/content".equals(idVal)) {
                                FrameLayout view = new FrameLayout(context, attrs);
                                GrayModeManager.getInstance().applyGrayMode(view, true);
                                return view;
                            }
                        }
                    }
                }

                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                LogUtils.e(TAG, "onCreateView name:" + name + ",no parent view");
                return null;
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is raised before resuming, so resumeAppWebViewTimer sees at least one started
        // activity.
        mActivityCount++;
        resumeAppWebViewTimer();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // For example, with one activity started, stopping it takes the count from 1 to 0 and
        // allows the pause below.
        mActivityCount--;
        pauseAppWebViewTimer();
    }

    private void pauseAppWebViewTimer() {
        // Does nothing while any activity is started or before onQuickAppInit.
        if (mActivityCount <= 0 && mAppInited) {
            // With force pause, the hidden WebView pauses timers directly; otherwise a
            // WebPauseEvent(true) asks subscribers to pause.
            if (isSupportForcePause(mCurrentRpkPackage)) {
                initAppWebView();
                if (!isWebViewTimerPause && mWebView != null) {
                    mWebView.pauseTimers();
                    isWebViewTimerPause = true;
                    mAppWebViewNeedPause = false;
                    LogUtils.i(TAG, "force pause webview timer");

                    return;
                }
            } else {
                if (!isWebViewTimerPause) {
                    EventBus.getDefault().post(new WebPauseEvent(true));
                    isWebViewTimerPause = true;
                    mAppWebViewNeedPause = false;
                    LogUtils.i(TAG, " pause webview timer");

                    return;
                }
            }

            // Reached when the force path has no WebView or the timers are already paused; the
            // pending flag makes onQuickAppInit retry the pause.
            mAppWebViewNeedPause = true;
        }
    }

    private boolean isSupportForcePause(String pkg) {
        // Without a registered WebviewSettingProvider the event-based pause path is used.
        WebviewSettingProvider provider = (WebviewSettingProvider) ProviderManager.getDefault().getProvider("WebviewSettingProvider");
        if (provider != null) {
            return provider.isSupportForcePauseTimer(pkg);
        }

        return false;
    }

    private void resumeAppWebViewTimer() {
        // Resumes only when at least one activity is started and init is done; the pending pause
        // flag is cleared even when timers are not paused.
        if (mActivityCount > 0) {
            if (mAppInited) {
                mAppWebViewNeedPause = false;
                if (isWebViewTimerPause) {
                    // Once the force-pause WebView exists it does the resume; otherwise a
                    // WebPauseEvent(false) is posted to reverse the event-based pause.
                    if (mWebView != null) {
                        mWebView.resumeTimers();
                        LogUtils.i(TAG, "force resume webview timer");
                    } else {
                        EventBus.getDefault().post(new WebPauseEvent(false));
                        LogUtils.i(TAG, "resume webview timer");

                    }
                    isWebViewTimerPause = false;
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * Synchronized because it is reached from both the io executor and the main thread. It returns
     * early for missing info, the alive-sub-service package, a null mContext or a repeated call.
     */
    private synchronized void checkMultiProcess(Launcher.LauncherInfo info) {
        if (info == null || TextUtils.isEmpty(info.pkg)) {
            LogUtils.d(TAG, "checkMultiProcess LauncherInfo error ");
            return;
        }
        if ("com.vivo.hybrid.app.alive_sub_service".equals(info.pkg)) {
            LogUtils.d(TAG, "checkMultiProcess do not set for precreate alive service");
            return;
        }
        if (mContext == null) {
            LogUtils.d(TAG, "checkMultiProcess mContext is null " + info.pkg);
            return;
        }
        if (isCheckedMultiProcess) {
            LogUtils.d(TAG, "checkMultiProcess already check " + info.pkg);
            return;
        }
        isCheckedMultiProcess = true;

        FileChannel fileChannel = null;
        try {
            File lockFolder = new File(mContext.getFilesDir(), info.pkg);
            FileUtils.mkdirs(lockFolder);
            // The lock file is filesDir/<pkg>/multi_process.lock; MULTI_PROCESS_LOCK begins with a
            // slash so it appends to the folder path.
            fileChannel = new RandomAccessFile(lockFolder.getPath() + MULTI_PROCESS_LOCK, "rw").getChannel();
            // A non-blocking exclusive lock over the whole file; null means another process holds
            // it, and an overlapping lock in this process throws and is handled in the catch.
            mCheckMultiProcessLock = fileChannel.tryLock(0, Long.MAX_VALUE, false);
            if (mCheckMultiProcessLock != null && mCheckMultiProcessLock.isValid()) {
                LogUtils.d(TAG, "checkMultiProcess lock success " + info.pkg);
            } else {
                // The lock is held elsewhere, so this channel is closed and a type 3 event with
                // package, launcher id and pid is reported.
                LogUtils.e(TAG, "checkMultiProcess lock fail : in multi process mode " + info.pkg);
                closeChannel(fileChannel);
                HashMap<String, String> params = new HashMap<>();
                params.put("pkg_name", info.pkg);
                params.put("launcher_id", String.valueOf(info.id));
                params.put("pid", String.valueOf(android.os.Process.myPid()));
                params.put("type", String.valueOf(3));
                HybridProcessReportHepler.reportSingle(mRealApplication, "00073|022", params, true);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "checkMultiProcess error " + info.pkg, e);
            // The channel is closed only when no lock was obtained, so a lock taken before a later
            // exception stays held.
            if (mCheckMultiProcessLock == null) {
                closeChannel(fileChannel);
            }
        }
    }

    private static void closeChannel(FileChannel channel) {
        // Accepts null because the channel may never have been opened when RandomAccessFile or
        // mkdirs throws; close errors are only logged.
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (IOException e) {
            LogUtils.e(TAG, "checkMultiProcess close error", e);
        }
    }

    private static final String MULTI_PROCESS_LOCK = "/multi_process.lock";
}
