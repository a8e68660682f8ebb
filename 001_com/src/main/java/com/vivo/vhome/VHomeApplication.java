/*
 * Application entry point that sets up different services depending on which process it runs in.
 * attachBaseContext stores the instance and the context holder first, and it gives the hybrid
 * driver its base context in the main and ":Launcher" processes. onCreate then runs at most one
 * branch, chosen by process name. The main process, named after the package, starts the plugin
 * manager, background cache loading, account, MQTT, activity tracking, reporting and voice
 * components. A ":Launcher" process opens the bridge connection, and a ":pfp" process starts the
 * plugin holder. The other methods expose the activity tracker, post a home-list refresh event,
 * check account expiry and build a diagnostic dump.
 */
package com.vivo.vhome;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.HybridDriver;
import com.vivo.hybrid.common.utils.LogUtils;
import com.iflytek.speechsdk.pro.CrashCollector2;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.iot.BaseApplication;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.iot.sdk.bridge.BridgeConnection;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.StartConfig;
import com.vivo.iot.sdk.holders.HolderStart;
import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.utils.AmHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.component.voice.VoiceHelper;
import com.vivo.vhome.component.voice.VoiceLocalManger;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.controller.ActivityTracker;
import com.vivo.vhome.controller.VivoDownloadManagerHelper;
import com.vivo.vhome.controller.NetworkStateMonitor;
import com.vivo.vhome.controller.WebCookieManager;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.debug.DebugLogUploader;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.iot.IotPluginFactory;
import com.vivo.vhome.push.MqttManager;
import com.vivo.vhome.server.ServerUrls;
import com.vivo.vhome.ui.widget.funtouch.RefreshTextInitializer;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.SmartRefreshConfig;
import com.vivo.vhome.utils.HomeSettings;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.DeviceIdUtils;
import com.vivo.vhome.devicescan.GlobalScanManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.discover.ai.AISdkHelper;

import java.util.List;

public class VHomeApplication extends BaseApplication {
    private static final String TAG = "VHomeApplication";

    /**
     * Set in attachBaseContext, so getInstance returns null only before the base context is
     * attached.
     */
    private static VHomeApplication instance;

    /**
     * Created only in the main process's onCreate and null in every other process; only
     * clearActivityTracking checks for null.
     */
    private ActivityTracker activityTracker = null;
    static {
        // Runs once when the class loads, before attachBaseContext, so the default refresh header
        // is set before any instance code runs.
        SmartRefreshConfig.setDefaultRefreshHeader();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Setting these here rather than in onCreate means they are already available to content
        // providers, which Android creates between attachBaseContext and onCreate.
        instance = this;
        AppContextHolder.init(this);
        String curProcName = AmHelper.getCurProcessName(this);
        // Uses the same tests as isMainProcess and isLauncherProcess, written inline; a ":pfp"
        // process does not get the hybrid base context.
        if (TextUtils.equals(getPackageName(), curProcName)
                || (!TextUtils.isEmpty(curProcName) && curProcName.contains(":Launcher"))) {
            HybridDriver.getInstance().initBaseContext(this);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        RefreshTextInitializer.initRefreshStrings(this);
        // Every process of the app runs this. A null or unmatched name matches no branch, so
        // nothing is set up beyond the refresh strings above.
        String curProcName = AmHelper.getCurProcessName(this);
        LogUtils.i(TAG, "curProc:" + curProcName);
        if (isMainProcess(curProcName)) {
            ScreenUtils.initNavBarStateAsync();
            HybridDriver.getInstance().useDebugServer(ServerUrls.isTestEnv());
            HybridDriver.getInstance().onMainProcessInit();
            StartConfig.Builder builder = new StartConfig.Builder();
            builder.extendTool(new IotPluginFactory())
                    .debug(GlobalConfig.isTestDev());
            PluginManager.init(this, PluginSdkManager.getInstance(), builder.build(), null);
            VivoDownloadManagerHelper.registerDownloadObserver();
            // The three cache loads run on the shared heavy worker thread, so onCreate returns
            // without waiting and later startup code can run before they finish.
            HeavyWorkerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    PluginSdkManager.getInstance().reloadPluginCache();
                    GlobalScanManager.getInstance().loadAllRules();
                    SceneSupportManager.getInstance().loadSupportData();
                }
            });
            IotController.getInstance().registerListeners();
            // Listens for the account events that (un)subscribe the user's MQTT topic.
            MqttManager.getInstance();
            AccountManager2.getInstance().initAccount();
            // The tracker receives lifecycle callbacks for this process's activities and also
            // serves as AppContextHolder's delayed-task helper.
            activityTracker = new ActivityTracker();
            registerActivityLifecycleCallbacks(activityTracker);
            AppContextHolder.delayedTaskHelper = activityTracker;
            // Network monitoring, the hybrid config and update requests, and the cookie manager
            // start here only when the user instructions are not to be shown.
            if (!HomeSettings.isShowUserInstructions()) {
                NetworkStateMonitor.register();
                HybridDriver.getInstance().loadConfig();
                HybridDriver.getInstance().requestAppUpdate();
                WebCookieManager.getInstance();
            }
            DataReportHelper.initReporters();
            VoiceHelper.init(this);
            new VoiceLocalManger(this).init();
            // The built-in voice agent reads the application's context from its settings engine
            // and from its application holder.
            SettingEngine.getInstance().setContext(this);
            AgentApplication.setsContext(this);
            // The speech SDK's crash collector, whose list the crash-list screen asks for.
            CrashCollector2.init(this);
            AISdkHelper.init3(this);
            VHomeLog.logInfo(TAG, "init runtime at " + curProcName);
            // A DebugLogUploader becomes the global tracker only in debuggable builds.
            if (isDebuggable()) {
                GlobalConfig.setTracker(new DebugLogUploader());
            }
        } else if (isLauncherProcess(curProcName)) {

            // The ":Launcher" process runs the hybrid driver's app-process init and sets up
            // BridgeConnection with this package name and the IOT_QUICK_SERVER action.
            HybridDriver.getInstance().onAppProcessInit();

            BridgeConnection.getInstance().init(this, getPackageName(), "vivo.intent.action.IOT_QUICK_SERVER");
            VHomeLog.logInfo(TAG, "init BridgeConnection  at " + curProcName);
        } else if (isPluginProcess(curProcName)) {
            HolderStart.main(this, new IotPluginFactory(), false);
        }
    }

    /**
     * Requires an exact match with the package name, while the two checks below match substrings,
     * so a name containing both ":Launcher" and ":pfp" takes the launcher branch in onCreate.
     */
    @Override
    protected boolean isMainProcess(String curProcName) {
        return TextUtils.equals(getPackageName(), curProcName);
    }
    @Override
    protected boolean isLauncherProcess(String curProcName) {
        return (!TextUtils.isEmpty(curProcName) && curProcName.contains(":Launcher"));
    }

    @Override
    protected boolean isPluginProcess(String curProcName) {
        return (!TextUtils.isEmpty(curProcName) && curProcName.contains(":pfp"));
    }

    public static VHomeApplication getInstance() {
        return instance;
    }

    /**
     * Does nothing when no tracker exists, which is the case outside the main process.
     */
    public void clearActivityTracking() {
        if (activityTracker != null) {
            activityTracker.finishOtherActivities();
        }
    }

    /**
     * Reads the top activity from the tracker, which exists only in the main process.
     */
    public Activity getCurrentActivity() {
        return activityTracker.getTopActivity();
    }

    public List<Activity> getActivityList() {
        return activityTracker.getStartedActivities();
    }

    /**
     * A card was just added to the home page: the home list reloads, keeping its sort rule, and
     * shows the new card.
     */
    public void dispatchStart() {
        NormalEvent refreshEvent = new NormalEvent(4099);
        refreshEvent.setIsNeedSaveSortRule(true);
        RxBus.getInstance().post(refreshEvent);
    }

    public boolean isAccountExpired() {
        return AccountManager2.getInstance().isRefreshRequired();
    }

    /**
     * The statistics section is added only when LogConfig is enabled. That section is also passed
     * to Logger2, and every listed name is followed by a comma, including the last.
     */
    @Override
    public String dumpInfo() {
        // The plugin manager's dump and an IMEI line always come first, whether or not the
        // statistics section is added.
        StringBuffer logBuffer = new StringBuffer();
        String pluginsLog = PluginManager.getInstance().dump(null) +
                "\n#IMEI:" + DeviceIdUtils.getImei();
        logBuffer.append(pluginsLog);
        logBuffer.append("\n");
        if (LogConfig.isLogEnabled()) {
            StringBuffer statLogBuffer = new StringBuffer();
            // Each section is skipped when its query returns null, while an empty list still
            // writes its label, a count of 0 and an empty name line.
            List<ManufacturerInfo> list = DbUtils.queryManufacturers();
            if (list != null) {
                statLogBuffer.append("厂商数：");
                statLogBuffer.append(list.size());
                statLogBuffer.append("\n");
                // For manufacturers A and B, this writes the label, then "2", a newline, "A,B,"
                // and another newline.
                for (ManufacturerInfo mfInfo : list) {
                    statLogBuffer.append(mfInfo.manufacturerName);
                    statLogBuffer.append(",");
                }
                statLogBuffer.append("\n");
            }

            List<DeviceCategoryInfo> facts = DbUtils.loadDeviceCategorys();
            if (facts != null) {
                statLogBuffer.append("品类数:");
                statLogBuffer.append(facts.size());
                statLogBuffer.append("\n");
                for (DeviceCategoryInfo fact : facts) {
                    statLogBuffer.append(fact.getClassName());
                    statLogBuffer.append(",");
                }
                statLogBuffer.append("\n");
            }
            // Devices are only counted; their names are not listed.
            List<?> models = DbUtils.loadAllDeviceList();
            if (models != null) {
                statLogBuffer.append("型号数：");
                statLogBuffer.append(models.size());
                statLogBuffer.append("\n");
            }
            logBuffer.append(statLogBuffer.toString());
            // Logger2 receives only the statistics text, not the plugin dump or the IMEI line.
            Logger2.log(statLogBuffer.toString());
        }
        return logBuffer.toString();
    }

}
