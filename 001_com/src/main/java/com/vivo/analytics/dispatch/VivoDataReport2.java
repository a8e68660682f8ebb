/*
 * Exposes the public reporting API and forwards each call to the AnalyticsMessages singleton or to
 * MonitorManager. init must run first: it stores the application context, initialises the
 * preference store, SelfDataReport, AppIdHelper, AnalyticsMessages and MonitorManager, registers
 * the default app and sets initialized. Every guarded reporting method returns with an error log
 * until that flag is true. Apps registered through init and initApp wait in appIds until netInit
 * refreshes their configuration, requests their reports and starts monitoring; the list is then
 * emptied. Report type 1 marks delayed events and 0 immediate ones.
 */
package com.vivo.analytics.dispatch;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.listener.UploadErrorListener;
import com.vivo.analytics.monitor.MonitorManager;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.DebugUtil;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.PreferenceStore;
import com.vivo.analytics.util.ReportConfigManager;
import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.List;

/**
 * Anaiytics SDK对外调用接口
 */
final class VivoDataReport2 {
    private static final String TAG = "VivoDataReport";
    /**
     * A non-null context also serves as the init guard, so once init has assigned it, later init
     * calls return at the already-init check.
     */
    private Context context;
    /**
     * Apps waiting for netInit, which processes them and then clears the list.
     */
    private final List<String> appIds = new ArrayList<>();
    /**
     * Read only by resumeUploads.
     */
    private boolean debugEnabled = false;

    // 标记SDK初始化状态
    private boolean initialized = false;
    /**
     * Handed to AnalyticsMessages.init during init.
     */
    private Handler handler;

    public VivoDataReport2(Handler handler) {
        this.handler = handler;
    }

    /**
     * 初始化VivoDataReport
     *
     * @param context 环境上下文
     */
    public final void init(Context context) {
        // A null context returns before any state changes, so init can be called again later with
        // a valid one.
        if (context == null) {
            VLog2.error(TAG, "init failed,null context");
            return;
        }
        if (this.context != null) {
            LogUtil.i(TAG, "already init");
            return;
        }
        try {
            // The application context is kept instead of the caller's, and it is assigned before
            // the other steps so that the nested init call made by initApp below stops at the
            // already-init check.
            this.context = context.getApplicationContext();
            PreferenceStore.getInstance().init(this.context);
            // 这里初始化SelfReport
            SelfDataReport.getInstance().init(this.context);
            // 缓存appInfo
            AppIdHelper.init(this.context);
            AnalyticsMessages.SingletonHolder.INSTANCE.init(this.context, handler);
            MonitorManager.getInstance().init(this.context);

            // initApp runs while initialized is still false; its own init call returns at once,
            // and it adds its appId to appIds ahead of the default appId added next.
            initApp(this.context, "YOUR_APP_ID", "YOUR_APP_KEY");

            appIds.add(AppIdHelper.getAppId());
            ReportConfigManager.getInstance().loadConfig(this.context, AppIdHelper.getAppId());

            // 标记SDK初始化完成
            initialized = true;

            LogUtil.i(TAG, "init: complete");
            SelfDataReport.getInstance().recordInit(AppIdHelper.getAppId(), true);
        } catch (Exception e) {
            // On an exception initialized stays false, so the guarded APIs keep refusing calls,
            // while context stays set and later init calls return at the already-init check.
            VLog2.error(TAG, "init failed: " + e.toString());
            SelfDataReport.getInstance().recordInit(AppIdHelper.getAppId(), false);
        }
    }

    /**
     * 用于其他应用的初始化
     *
     * @param context 环境上下文
     * @param appId   appId
     * @param appKey  appKey
     */
    public final void initApp(Context context, String appId, String appKey) {
        // 如果已经初始化了当前appId，直接返回
        if (AppIdHelper.isAppInitialized(appId)) {
            // Only AppIdHelper's record is checked, not initialized; a repeated call for the same
            // appId returns before saving or queueing it again.
            LogUtil.e(TAG, "already init SDK:" + appId);
            return;
        }
        // init(context) returns at once when the context is already set, so it does the full setup
        // only when initApp is the first call.
        init(context);
        AppIdHelper.saveAppInfo(appId, appKey);

        appIds.add(appId);
        ReportConfigManager.getInstance().loadConfig(this.context, appId);

        SelfDataReport.getInstance().recordInit(appId, true);
    }

    /**
     * 网络初始化
     */
    final void netInit() {
        // With nothing pending, startReporting and checkForUpload are skipped as well.
        if (appIds.isEmpty()) {
            return;
        }

        for (String appId : appIds) {
            LogUtil.i(TAG, "netInit: " + appId);
            // 更新客户端配置
            ReportConfigManager.getInstance().refreshConfig(context, appId);
            AnalyticsMessages.SingletonHolder.INSTANCE.requestReport(appId);
            MonitorManager.getInstance().startWork(appId);
        }

        // Cleared after the loop, so each pending app is handled once; apps registered later wait
        // for the next netInit.
        appIds.clear();

        AnalyticsMessages.SingletonHolder.INSTANCE.startReporting();

        // 开启自采数据的上传
        SelfDataReport.getInstance().checkForUpload();
    }

    /**
     * {@link VivoDataReport2#debugEnabled} 为true时，同步所有应用的配置
     */
    final void resumeUploads() {
        // Uses AppIdHelper's full app list rather than the pending appIds, so it also reaches apps
        // that netInit has already cleared.
        if (debugEnabled) {
            for (String appId : AppIdHelper.getAppIds()) {
                ReportConfigManager.getInstance().syncConfigFromServer(context, appId);
            }
        }
    }

    /**
     * 删除应用
     *
     * @param applicationId 应用id
     */
    private static void removeApp(String applicationId) {
        AppIdHelper.removeAppId(applicationId);
    }

    /**
     * 设置为debug模式
     *
     * @param enabled enabled
     */
    public final void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * 刷新设备imei
     */
    public final void flushAll() {
        // Only refreshes the IMEI through CommonParams using the stored context, which stays null
        // until init has run with a non-null context.
        CommonParams.setImeiFromContext(context);
    }

    /*==============   单事件API Start =============*/

    /**
     * 使用当前App的appId上报SingleEvent
     *
     * @param singleEvent SingleEvent
     */
    public final void reportSingleDelay(SingleEvent singleEvent) {
        reportSingleDelay(AppIdHelper.getAppId(), singleEvent);
    }

    /**
     * @param singleEvent 使用当前App的appId上报SingleEvent
     */
    public final void reportSingleImmediate(SingleEvent singleEvent) {
        reportSingleImmediate(AppIdHelper.getAppId(), singleEvent);
    }

    /**
     * @param appId appId
     * @param event 上报单事件
     */
    public final void reportSingleDelay(String appId, SingleEvent event) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        // event must not be null, because setReportType is called without a check, unlike in the
        // monitor variants.
        event.setReportType(1);
        AnalyticsMessages.SingletonHolder.INSTANCE.reportSingleDelayEvent(appId, event);
    }

    /**
     * @param appId appId
     * @param event 上报单事件
     */
    public final void reportSingleImmediate(String appId, SingleEvent event) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        event.setReportType(0);
        // Report type 0 goes to queueSingleImmediateEvent, while the delayed variant above sets
        // type 1 and calls reportSingleDelayEvent.
        AnalyticsMessages.SingletonHolder.INSTANCE.queueSingleImmediateEvent(appId, event);
    }

    /*==============   IMT监控API Start =============*/

    /**
     * 上报IMT监控数据的外部API，使用sdk初始化时的appId
     * @param singleEvent  the SingleEvent object
     */
    public final void reportMonitorDelayed(SingleEvent singleEvent) {
        reportMonitorDelayed(AppIdHelper.getAppId(), singleEvent);
    }

    /**
     * 上报IMT监控数据的外部API，使用sdk初始化时的appId
     *
     * @param singleEvent 需要上报的监控数据
     */
    public final void reportMonitorImmediate(SingleEvent singleEvent) {
        reportMonitorImmediate(AppIdHelper.getAppId(), singleEvent);
    }

    /**
     * 上报IMT监控数据的外部API
     *
     * @param appId       应用id
     * @param singleEvent 单个IMT上报任务
     */
    public final void reportMonitorDelayed(String appId,
            SingleEvent singleEvent) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }

        if (singleEvent == null) {
            LogUtil.i(TAG, "report monitor data is null");
            return;
        }
        singleEvent.setReportType(1);
        // Monitor events go to MonitorManager instead of AnalyticsMessages; delayed ones through
        // postEvent, and immediate ones below through postReport.
        MonitorManager.getInstance().postEvent(appId, singleEvent);
    }

    /**
     * 上报IMT监控数据的外部API
     *
     * @param appId       应用id
     * @param singleEvent 单个IMT上报任务
     */
    public final void reportMonitorImmediate(String appId,
            SingleEvent singleEvent) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }

        if (singleEvent == null) {
            LogUtil.i(TAG, "report monitor data is null");
            return;
        }
        singleEvent.setReportType(0);
        MonitorManager.getInstance().postReport(appId, singleEvent);
    }

    /*==============   IMT监控API End ==============*/
    /*==============   多事件API Start =============*/

    /**
     * 发送多事件
     *
     * @param task tracker 需要上报的数据
     */
    public final void reportTraceDelayed(List<TraceEvent> task) {
        reportTraceDelayed(AppIdHelper.getAppId(), task);
    }

    /**
     * 发送多事件
     *
     * @param task tracker 需要立即上报的数据
     */
    public final void reportTraceImmediate(List<TraceEvent> task) {
        reportTraceImmediate(AppIdHelper.getAppId(), task);
    }

    /**
     * @param appId 应用id
     * @param task  tracker 需要上报的数据
     */
    public final void reportTraceDelayed(String appId, List<TraceEvent> task) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }

        // checkTaskEvents runs first, so a null list or an event with an empty id stops the call
        // before any event is changed.
        if (!checkTaskEvents(task)) {
            return;
        }
        for (TraceEvent event : task) {
            // An event type of -1 aborts the whole call, but events before it have already
            // received report type 1: for [A with type 2, B with type -1], A is marked and nothing
            // is sent.
            if (event.getEventType() == -1) {
                DebugUtil.log("需要明确指定 task type");
                return;
            }
            event.setReportType(1);
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.reportTraceEvents(appId, task, 1);
    }

    /**
     * @param appId 应用id
     * @param task  tracker 需要立即上报的数据
     */
    public final void reportTraceImmediate(String appId, List<TraceEvent> task) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        if (!checkTaskEvents(task)) {
            return;
        }

        for (TraceEvent event : task) {
            // Same rule as the delayed variant, with report type 0 set on each event and 0 passed
            // to reportTraceEvents.
            if (event.getEventType() == -1) {
                DebugUtil.log("需要明确指定 task type");
                return;
            }
            event.setReportType(0);
        }

        AnalyticsMessages.SingletonHolder.INSTANCE.reportTraceEvents(appId, task, 0);
    }

    /**
     * 清空用户
     *
     * @param userTypeId userTypeId
     */
    public final void clearUserEvents(String userTypeId) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.clearEvents(userTypeId);
        // monitor 用户更新时，更新userId
        MonitorManager.getInstance().setUserId(userTypeId);
    }

    /*==============         上报API        =============*/

    /**
     * 上报当前应用的延时上报数据
     */
    public final void reportCurrentApp() {
        reportApp(AppIdHelper.getAppId());
    }

    /**
     * 强制某个应用延时上报数据
     *
     * @param appId 应用id
     */
    public final void reportApp(String appId) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.report(appId);
    }

    public final void reportDefault() {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.reportDefault();
    }

    /**
     * SDK内部接口，用于清除缓存数据
     */
    private static void clearAllCaches() {
        // Calls AnalyticsMessages.updateConfig for AppIdHelper's default appId; clearCache does
        // the same for a given appId.
        AnalyticsMessages.SingletonHolder.INSTANCE.updateConfig(AppIdHelper.getAppId());
    }

    /**
     * SDK内部接口，用于清除缓存数据
     */
    private static void clearCache(String appId) {
        AnalyticsMessages.SingletonHolder.INSTANCE.updateConfig(appId);
    }

    private static void setErrorListener(UploadErrorListener listener) {
        AnalyticsMessages.SingletonHolder.INSTANCE.setErrorListener(listener);
    }

    /**
     * A null list or any event with an empty id fails; an empty list passes, so it reaches
     * reportTraceEvents with no events.
     */
    private static boolean checkTaskEvents(List<TraceEvent> task) {
        if (task == null) {
            DebugUtil.log("task 不能为空");
            return false;
        }
        for (TraceEvent event : task) {
            if (TextUtils.isEmpty(event.getEventId())) {
                DebugUtil.log("task task id 不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * 注册穿透参数监听
     */
    public final void registerPierceParamsCallback(PierceParamsCallback callback) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.requestPierceParams(callback);
    }

    @Deprecated
    private static void deprecatedNoop() {
    }

    /**
     * 注册TraceId监听
     */
    public final void registerTraceIdCallback(TraceIdCallback callback) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.requestTraceId(callback);
    }

    public final void popTraceEvent(String appId) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.popTraceEvent(appId);
    }

    public final void cacheTraceEvent(String appId, String eventId) {
        if (!initialized) {
            VLog2.error(TAG, "call the init method first!!!");
            return;
        }
        AnalyticsMessages.SingletonHolder.INSTANCE.cacheTraceEvent(appId, eventId);
    }
}
