/*
 * Central singleton of the points SDK. It stores the app context and user credentials in a
 * SdkConfigHolder, keeps four registries of callbacks, and schedules work either on the main
 * looper or on a single config HandlerThread that starts on first use. init hands the credentials
 * to the holder, then runs reporting and key setup on the config thread, and then switches once to
 * the main thread to register lifecycle and connectivity listeners and build the action and notify
 * config components. Settings such as refresh intervals, toast texts and snackbar muting are read
 * from the holder's notify config, with fixed fallbacks when it is absent. Snackbar muting keeps
 * one shared record of close and timeout counts, which is loaded from SharedPreferences on demand,
 * reset when the user, the config or the mute period changes, and saved as JSON from the config
 * thread.
 */
package com.vivo.pointsdk.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.R;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.NotifyConfigBean;
import com.vivo.pointsdk.bean.SnackbarMuteRecord;
import com.vivo.pointsdk.config.ActionConfigImpl;
import com.vivo.pointsdk.config.NotifyConfigImpl;
import com.vivo.pointsdk.config2.SdkConfigHolder;
import com.vivo.pointsdk.report.ReportExecutor;
import com.vivo.pointsdk.report.ReportManager;
import com.vivo.pointsdk.listener.ActivityEventListener;
import com.vivo.pointsdk.listener.ActivityLifecycleTracker;
import com.vivo.pointsdk.listener.ActivityStateListener2;
import com.vivo.pointsdk.listener.CountsListener;
import com.vivo.pointsdk.listener.InfoProvider;
import com.vivo.pointsdk.listener.KeyValueListener;
import com.vivo.pointsdk.listener.NetworkStateListener;
import com.vivo.pointsdk.listener.PeriodicListener;
import com.vivo.pointsdk.listener.SimpleCallback;
import com.vivo.pointsdk.listener.SnackbarEventListener;
import com.vivo.pointsdk.listener.SnackbarEventTracker;
import com.vivo.pointsdk.net.SecurityKeyManager;
import com.vivo.pointsdk.utils.CharSequenceUtils;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.SdkPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 核心管理类（单例）：管理配置、监听器注册、主线程/配置线程调度以及 Snackbar 静默记录。
 */
public class PointManager {

    /**
     * Set by init and read by the text getters and the mute-record code. While it is null, before
     * init, the text getters return an empty string, and recording or resetting mute counts does
     * nothing.
     */
    private Context context; // 应用上下文
    /**
     * Each of the four listener maps serves as a concurrent set. The Integer value is always 1 and
     * matters only because put and remove return null for a new or unknown key, which drives the
     * duplicate and not-registered warnings.
     */
    private final ConcurrentHashMap<CountsListener, Integer> pointConfigListeners =
            new ConcurrentHashMap<>();
    private final ConcurrentHashMap<PeriodicListener, Integer> pointTaskListeners =
            new ConcurrentHashMap<>();
    private final ConcurrentHashMap<SnackbarEventListener, Integer> pointUiListeners =
            new ConcurrentHashMap<>();
    private final ConcurrentHashMap<KeyValueListener, Integer> userTokenCallbacks =
            new ConcurrentHashMap<>();
    /**
     * It receives activity callbacks only once initThirdSdk has registered it with the
     * Application, so listeners added earlier wait until then.
     */
    private final ActivityLifecycleTracker activityLifecycleListener = new ActivityLifecycleTracker();
    /**
     * It receives broadcasts only after initThirdSdk registers it for CONNECTIVITY_ACTION on the
     * main thread.
     */
    private final NetworkStateListener networkStateListener = new NetworkStateListener();
    /**
     * Checked and set on the main thread in initThirdSdk, so repeated init calls register the
     * lifecycle callbacks and the receiver, and build the config components, only once.
     */
    private volatile boolean started = false;

    private volatile boolean subThreadEnabled = true;

    private volatile boolean debug = false;

    /**
     * Added on every init call through addPointUiListener, so a second init logs a duplicate
     * warning instead of adding a second entry.
     */
    private final SnackbarEventListener defaultUiListener = new SnackbarEventTracker();

    /**
     * Bound to the main looper in the constructor, so tasks posted through it run on the UI thread
     * whichever thread posts them.
     */
    private final Handler mainHandler;
    /**
     * Created lazily by getConfigHandler. Because it is a single thread, tasks posted to it run
     * one at a time in posting order.
     */
    private HandlerThread configThread;            // 配置专用单线程
    private volatile Handler configHandler;       // 配置线程的Handler
    /**
     * Stays null until loadSnackbarMuteRecord loads it or resetSnackbarMuteCache replaces it.
     * Counting, persisting and reset tasks on the config thread all read or swap this shared
     * instance.
     */
    private volatile SnackbarMuteRecord snackbarMuteRecord = null;



    // 核心数据处理器
    private SdkConfigHolder configManager;            // 配置管理器
    /**
     * The same instance is used by reportEvent and handed to eventDispatcher in the constructor,
     * so both work on one reporter.
     */
    private final ReportManager eventReporter;  // 上报器
    private final ReportExecutor eventDispatcher;                // 分发器

    private ActionConfigImpl actionManager;
    private NotifyConfigImpl taskManager;

    // 跳页回调
    private ActivityEventListener pageJumpCallback;

    private InfoProvider initCallback;


    /**
     * Private, so getInstance is the only way to obtain the object. The config thread is not
     * started here; that waits for the first config-thread post.
     */
    private PointManager() {
        // 主线程Handler（用于UI操作和回调）
        mainHandler = new Handler(Looper.getMainLooper());

        configManager = new SdkConfigHolder();

        // 核心处理器（上报/分发）
        eventReporter = new ReportManager();
        eventDispatcher = new ReportExecutor(eventReporter);
    }

    // 静态内部类持有单例
    public static PointManager getInstance() {
        // The JVM initializes SingletonHolder once, on the first call, so concurrent first calls
        // all receive the same instance.
        return SingletonHolder.INSTANCE;
    }


    /**
     * value 在 [1, max] 内时返回 value，否则返回 defaultVal（min 未参与判断）
     */
    private int clampValue(int value, int min, int max, int defaultVal) {
        // Examples: clampValue(7, 0, 50, 0) gives 7, clampValue(0, 0, 50, 0) gives 0,
        // clampValue(51, 0, 50, 0) gives 0, and clampValue(400, 1, 365, 1) gives 1.
        return (value >= 1 && value <= max) ? value : defaultVal;
    }


    /**
     * 静态内部类实现单例
     */
    private static class SingletonHolder {
        private static final PointManager INSTANCE = new PointManager();
    }

    /**
     * 按通知类型和当前夜间模式查找 Toast 配置
     *
     * @param notifyType 通知类型
     * @return 查询结果，找不到时为 null
     */
    public NotifyConfigBean.Toasts findToasts(int notifyType) {
        // Night mode maps to pattern 1 and day mode to 0. A toast entry must match both the
        // requested type and this pattern.
        int notifyPattern = CommUtils.isNightModeOn() ? 1 : 0;
        // Any level of the config chain can be absent before the notify config has loaded; in that
        // case no toast is found.
        if (configManager.getNotifyConfig() == null ||
                configManager.getNotifyConfig().getData() == null ||
                configManager.getNotifyConfig().getData().getToasts() == null) {
            return null;
        }

        List<NotifyConfigBean.Toasts> taskConfigs = configManager.getNotifyConfig().getData().getToasts();
        // The first matching entry wins, and later entries with the same type and pattern are
        // ignored.
        for (NotifyConfigBean.Toasts config : taskConfigs) {
            if (config.getNotifyType() == notifyType && config.getNotifyPattern() == notifyPattern) {
                return config;
            }
        }

        return null;
    }

    /**
     * SDK 初始化入口：保存参数、注册默认 UI 监听器并在配置线程中初始化其余组件。
     *
     * @param context    应用上下文
     * @param openId     用户 openId
     * @param token      用户 token
     * @param pendingKey 初始化网络所用的 key
     * @param isDebug    是否调试模式
     */
    public void init(
            Context context,
            String openId,
            String token,
            String pendingKey,
            boolean isDebug
    ) {
        this.context = context;
        this.debug = isDebug;
        addPointUiListener(defaultUiListener);
        configManager.setToken(token);
        configManager.setPendingKey(pendingKey);
        configManager.setOpenId(openId);
        // Called last because its config-thread task reads getContext2() and getPendingKey(),
        // which the lines above have just set.
        initThirdSdk();
    }


    /**
     * 事件配置刷新后在主线程通知所有配置监听器
     */
    public void onConfigRefresh(final ActionConfigBean eventConfig) {
        // A copy of the registry, so listeners added or removed after this point do not change the
        // callback loop below.
        Set<CountsListener> tempListeners = getInstance().getPointConfigListeners();
        if (tempListeners == null || eventConfig == null || eventConfig.getData() == null) {
            PointLog.warn("PointManager", "on config refresh called, check null, skip callback.");
            return;
        }

        List<ActionConfigBean.EventSettings> eventConfigList = eventConfig.getData().getEventSettings();
        if (CollectionUtils.isEmpty(eventConfigList)) {
            return;
        }

        // Maps each eventId to its period. With settings [("a", 5), ("b", -2), ("a", 8)] the
        // result is {a=8, b=0}: the later duplicate overwrites the earlier one and negatives
        // become 0.
        Map<String, Integer> eventPeriod = new HashMap<>();
        for (ActionConfigBean.EventSettings item : eventConfigList) {
            int refreshInterval = item.getPeriod();
            if (refreshInterval < 0) {
                refreshInterval = 0;
            }
            eventPeriod.put(item.getEventId(), refreshInterval);
        }

        // Posted even when the caller is already on the main thread, so the callbacks run in a
        // later message, not inline.
        getInstance().runOnMainThread(new SafeRunnable() {
            @Override
            public void execute() {
                PointLog.debug("PointManager", "do point config callback. eventPeriod: " + eventPeriod);
                // Every listener in the snapshot receives the same map instance.
                for (CountsListener callback : tempListeners) {
                    callback.onCounts(eventPeriod);
                }
            }
        });
    }

    public void addLifecycleListener(ActivityStateListener2 listener) {
        if (activityLifecycleListener != null) {
            activityLifecycleListener.addListener(listener);
        }
    }

    public void addNetworkStateListener(SimpleCallback listener) {
        if (networkStateListener != null) {
            networkStateListener.addListener(listener);
        }
    }

    /**
     * 设置跳页回调
     *
     * @param listener ActivityEventListener
     */
    public void setPageJumpCallback(ActivityEventListener listener) {
        // A null listener is ignored, and the previous callback is kept. A non-null one replaces
        // any current callback and logs a warning.
        if (listener != null) {
            if (pageJumpCallback != null) {
                PointLog.warn("PointManager", "repeatedly register pageJumpCallback without calling"
                        + " removePageJumpCallback interface. will override current instance.");
            }
            pageJumpCallback = listener;
        }
    }

    public void addPointConfigListener(CountsListener listener) {
        if (listener == null) {
            PointLog.warn("PointManager", "add pointConfigListener failed. check null.");
            return;
        }

        // The put happens before onConfigRefresh, so the new listener is in the snapshot. Note
        // that every registered listener is called again, not only the new one.
        Integer value = pointConfigListeners.put(listener, 1);
        // If the action config is not loaded yet, onConfigRefresh logs and returns, and the
        // listener gets nothing until a later onConfigRefresh call.
        onConfigRefresh(configManager.getActionConfig());
        if (value != null) {
            PointLog.warn("PointManager", "repeatedly register same pointConfigListener instance. please check usage.");
        }
    }

    /**
     * 设置初始化回调
     *
     * @param listener InfoProvider
     */
    public void setInitCallback(InfoProvider listener) {
        // reportIdentifiers runs on every call, including when the callback is set to null.
        initCallback = listener;
        DataReporter.reportIdentifiers();
    }

    /**
     * 设置事件任务回调
     *
     * @param listener PeriodicListener
     */
    public void addPointTaskListener(PeriodicListener
                                              listener) {
        if (listener == null) {
            PointLog.warn("PointManager", "add pointTaskListener failed. check null.");
            return;
        }

        // Registering the same instance twice keeps one entry; put returns the old value, which
        // triggers only the warning.
        Integer value = pointTaskListeners.put(listener, 1);
        if (value != null) {
            PointLog.warn("PointManager", "repeatedly register same pointTaskListener instance. please check usage.");
        }
    }

    /**
     * 设置事件UI回调
     *
     * @param listener SnackbarEventListener
     */
    public void addPointUiListener(SnackbarEventListener listener) {
        if (listener == null) {
            PointLog.warn("PointManager", "add pointUiListener failed. check null.");
            return;
        }

        // init registers defaultUiListener through this method, so it counts as one of these
        // listeners for callers of getPointUiListeners.
        Integer value = pointUiListeners.put(listener, 1);
        if (value != null) {
            PointLog.warn("PointManager", "repeatedly register same pointUiListener instance. please check usage.");
        }
    }

    /**
     * 设置用户 token 回调
     *
     * @param listener KeyValueListener
     */
    public void addUserTokenCallback(KeyValueListener listener) {
        if (listener == null) {
            PointLog.warn("PointManager", "add userTokenCallback failed. check null.");
            return;
        }

        // Same duplicate handling as the other registries: one entry per instance, and a warning
        // on repeats.
        Integer value = userTokenCallbacks.put(listener, 1);
        if (value != null) {
            PointLog.warn("PointManager", "repeatedly register same userTokenCallback instance. please check usage.");
        }
    }

    /**
     * 在配置线程执行任务
     */
    public void runOnConfigThread(SafeRunnable task) {
        // The first post from any thread starts the config thread through getConfigHandler.
        getConfigHandler().post(task);
    }

    /**
     * 在配置线程延迟执行任务
     */
    public void runOnConfigThreadDelayed(SafeRunnable task, long delayMillis) {
        // postDelayed measures the delay on the uptime clock, so time spent in deep sleep does not
        // count toward it.
        getConfigHandler().postDelayed(task, delayMillis);
    }

    /**
     * 事件上报
     */
    public void reportEvent(final String eventName) {
        // When the SDK is not enabled the event is dropped, not queued for later.
        if (!configManager.isSdkEnabled()) {
            return;
        }

        eventReporter.reportAction(eventName);
    }


    public void login(String newOpenId, String token) {
        String current = configManager.getOpenId();
        if (!TextUtils.isEmpty(current)) {
            // The comparison ignores case, so the same openId in different case only updates the
            // credentials. A null newOpenId never equals a non-empty current id, so it triggers
            // logout.
            if (!current.equalsIgnoreCase(newOpenId)) {
                PointLog.warn("PointManager",
                        "re-login user without calling logout. call logout automatically.");
                // logout clears the credentials at once, but its mute reset is posted to the
                // config thread. That task reads getOpenId() when it runs, after setCredentials
                // below has already been called.
                logout();
            }
        }
        configManager.setCredentials(newOpenId, token);
    }

    public void reportEventWithParams(String eventId, Map<String, String> params) {
        if (!configManager.isSdkEnabled()) {
            PointLog.debug("PointManager", "point sdk is not active or no user login. do nothing.");
            return;
        }
        eventReporter.reportActionWithParams(eventId, params);
    }

    public void setSubThreadEnabled(boolean enabled) {
        subThreadEnabled = enabled;
    }

    public InfoProvider getInitCallback() {
        return initCallback;
    }

    public String getToastContent(int notifyType) {
        // Falls back to the default resource string when there is no matching toast or its content
        // is empty.
        NotifyConfigBean.Toasts config = findToasts(notifyType);
        if (config == null || TextUtils.isEmpty(config.getNotifyContent())) {
            // Before init there is no context to read resources from, so an empty string is
            // returned.
            if (context == null) {
                return "";
            }
            return context.getResources().getString(R.string.pointsdk_default_receive_exception_msg);
        }
        return config.getNotifyContent();
    }

    /**
     * 解除积分配置回调
     *
     * @param listener CountsListener
     */
    public void removePointConfigListener(CountsListener listener) {
        // 参数校验
        if (listener == null) {
            PointLog.warn("PointManager", "remove pointConfigListener failed. check null.");
            return;
        }

        // remove returns null when the listener was never registered; in that case there is only a
        // warning and nothing else changes.
        Integer value = pointConfigListeners.remove(listener);
        if (value == null) {
            PointLog.warn("PointManager", "attempt to unregister a not registered pointConfigListener instance. please check usage.");
        }
    }

    /**
     * 解除事件任务回调
     *
     * @param listener PeriodicListener
     */
    public void removePointTaskListener(PeriodicListener listener) {
        // 参数校验
        if (listener == null) {
            PointLog.warn("PointManager", "remove pointTaskCallback failed. check null.");
            return;
        }

        // Same pattern as the config listeners: an unknown instance only logs a warning.
        Integer value = pointTaskListeners.remove(listener);
        if (value == null) {
            PointLog.warn("PointManager", "attempt to unregister a not registered pointTaskCallback instance. please check usage.");
        }
    }

    public void removePointUiListener(SnackbarEventListener listener) {
        // 参数校验
        if (listener == null) {
            PointLog.warn("PointManager", "remove pointUiCallback failed. check null.");
            return;
        }

        // Removing defaultUiListener this way stops the SDK's own tracker from being listed by
        // getPointUiListeners.
        Integer value = pointUiListeners.remove(listener);
        if (value == null) {
            PointLog.warn("PointManager", "attempt to unregister a not registered pointUiCallback instance. please check usage.");
        }
    }

    public void removeUserTokenCallback(KeyValueListener listener) {
        // 参数校验
        if (listener == null) {
            PointLog.warn("PointManager", "remove userTokenCallback failed. check null.");
            return;
        }

        // Same pattern as the other registries: an unknown instance only logs a warning.
        Integer value = userTokenCallbacks.remove(listener);
        if (value == null) {
            PointLog.warn("PointManager", "attempt to unregister a not registered userTokenCallback instance. please check usage.");
        }
    }

    public void runOnMainThread(SafeRunnable task) {
        // Always queued, even when the caller is on the main thread, so the task runs after the
        // current message finishes.
        mainHandler.post(task);
    }

    public void runOnMainThreadDelayed(SafeRunnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * UI 配置有效期（毫秒）：不超过 60 分钟取 1 小时，超过 10080 分钟或无配置时取 1 天
     */
    public long getUiConfigValidPeriodMs() {
        // The whole chain must be present; otherwise the one-day fallback at the end applies.
        if (configManager.getNotifyConfig() != null
                && configManager.getNotifyConfig().getData() != null
                && configManager.getNotifyConfig().getData().getSdk() != null) {
            // Examples: 30 gives 3,600,000 ms; 120 gives 120 × 60 × 1000 = 7,200,000 ms; 20000
            // gives 86,400,000 ms.
            if (configManager.getNotifyConfig().getData().getSdk().getUiConfigValidPeriodMin() <= 60) {
                return 3600000L;
            }
            if (configManager.getNotifyConfig().getData().getSdk().getUiConfigValidPeriodMin() > 10080) {
                return 86400000L;
            }
            // Values that reach this line lie between 61 and 10080, so the largest result is 10080
            // × 60 × 1000 = 604,800,000 ms, which is seven days.
            return configManager.getNotifyConfig().getData().getSdk().getUiConfigValidPeriodMin() * 60 * 1000L;
        }
        return 86400000L;
    }

    /**
     * 事件配置刷新间隔（分钟），小于 10 时取 11，无配置时取 30
     */
    public int getActionRefreshIntervalMin() {
        // Examples: a configured 5 or 0 gives 11, 10 stays 10, 45 stays 45. A missing chain gives
        // 30.
        if (getInstance().getConfigManager().getNotifyConfig() != null
                && getInstance().getConfigManager().getNotifyConfig().getData() != null
                && getInstance().getConfigManager().getNotifyConfig().getData().getSdk() != null) {
            int actionRefreshIntervalMin =
                    getInstance().getConfigManager().getNotifyConfig().getData().getSdk().getActionRefreshIntervalMin();
            return actionRefreshIntervalMin < 10 ? 11 : actionRefreshIntervalMin;
        }
        return 30;
    }

    /**
     * 聚合请求延迟（毫秒）：配置为 0 时返回 0，否则返回 5000
     */
    public int getAggRequestDelayMs() {
        if (getInstance().getConfigManager().getNotifyConfig() != null
                && getInstance().getConfigManager().getNotifyConfig().getData() != null
                && getInstance().getConfigManager().getNotifyConfig().getData().getSdk() != null) {
            // Any non-zero configured value yields 5000 and only 0 passes through, so callers see
            // either 0 or 5000.
            int aggRequestDelayMs =
                    getInstance().getConfigManager().getNotifyConfig().getData().getSdk().getAggRequestDelayMs();
            if (aggRequestDelayMs != 0) {
                return 5000;
            }
            return aggRequestDelayMs;
        }
        return 5000;
    }

    /**
     * 是否在子线程初始化 Snackbar，仅当配置值为 0 时返回 false
     */
    public boolean isSubThreadSnackbarInit() {
        NotifyConfigBean notifyConfig = getInstance().getConfigManager().getNotifyConfig();
        // Starts as true, so a missing config also means initialization on a sub-thread.
        boolean enabled = true;
        if (notifyConfig != null
                && getInstance().getConfigManager().getNotifyConfig().getData() != null
                && getInstance().getConfigManager().getNotifyConfig().getData().getSdk() != null) {
            int subThreadSnackbarInit =
                    getInstance().getConfigManager().getNotifyConfig().getData().getSdk().getSubThreadSnackbarInit();
            if (subThreadSnackbarInit == 0) {
                enabled = false;
            }
        }
        return enabled;
    }

    public String getRiskUserFailedText() {
        // The configured text is used when it is non-empty; otherwise the resource default is
        // used.
        if (configManager.getNotifyConfig() != null && configManager.getNotifyConfig().getData() != null) {
            String riskUserFailedText = configManager.getNotifyConfig().getData().getRiskUserFailedText();
            if (!TextUtils.isEmpty(riskUserFailedText)) {
                return riskUserFailedText;
            }
        }
        // Before init an empty string is returned, because there is no context to read resources
        // from.
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.pointsdk_default_account_exception_msg);
    }

    public String getUserTokenExpiredText() {
        // Same fallback order as getRiskUserFailedText, with its own resource string.
        if (configManager.getNotifyConfig() != null && configManager.getNotifyConfig().getData() != null) {
            String userTokenExpiredText = configManager.getNotifyConfig().getData().getUserTokenExpiredText();
            if (!TextUtils.isEmpty(userTokenExpiredText)) {
                return userTokenExpiredText;
            }
        }
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.pointsdk_default_user_token_expired_msg);
    }

    public boolean isSubThreadEnabled() {
        return subThreadEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getContext2() {
        return context;
    }

    public SdkConfigHolder getConfigManager() {
        return configManager;
    }

    public ReportManager getEventReporter() {
        return eventReporter;
    }

    public ReportExecutor getEventDispatcher() {
        return eventDispatcher;
    }

    public ActivityEventListener getPageJumpCallback() {
        return pageJumpCallback;
    }

    public void clearPageJumpCallback() {
        pageJumpCallback = null;
    }


    /**
     * 记录 Snackbar 负反馈次数（1：关闭，2：超时）并保存到 SharedPreferences
     */
    public void recordSnackbarMuteCounter(int muteReason) {
        // These checks run on the caller's thread. Only the counting and persisting step below is
        // posted to the config thread.
        if (!configManager.isSdkEnabled()) {
            PointLog.debug("PointManager",
                    "point sdk is not active or no user login. skip add point snackbar mute count.");
            return;
        }

        if (context == null) {
            return;
        }

        // 判断是否存在静默配置项
        if (!configManager.hasSnackbarMute()) {
            PointLog.debug("PointManager", "skip record snackbar mute counter, snackbar mute config off.");
            return;
        }

        // Counting runs on the config thread, so updates are ordered with other config tasks such
        // as resetSnackbarMute.
        runOnConfigThread(new SafeRunnable() {
            @Override
            public void execute() {
                // 判断是否已静默，已经静默则无需记录次数
                if (isSnackbarMuted()) {
                    PointLog.debug("PointManager", "snackbar & toast is already muted. ignore counting negative response.");
                    return;
                }
                // 根据反馈方式更新次数
                switch (muteReason) {
                    // Reason 1 counts a close and reason 2 a timeout, and each also stamps the
                    // update time. Other reasons change nothing, but the record is still written
                    // below.
                    case 1: {
                        snackbarMuteRecord.addCloseCounter();
                        snackbarMuteRecord.setUpdateTimestamp(System.currentTimeMillis());
                    }
                    break;
                    case 2: {
                        snackbarMuteRecord.addTimeoutCounter();
                        snackbarMuteRecord.setUpdateTimestamp(System.currentTimeMillis());
                    }
                    break;
                    default:
                        break;
                }
                // 存入 SharedPreferences
                try {
                    Gson gson = new Gson();
                    // The JSON replaces the whole cached record in SharedPreferences. It is read
                    // back only when snackbarMuteRecord is null, for example after a process
                    // restart.
                    String muteSnackbarCache = gson.toJson(snackbarMuteRecord);
                    SdkPreferences.setMuteSnackbarCache(context, muteSnackbarCache);
                    PointLog.debug("PointManager", "record snackbar mute counter by reason: " + muteReason);
                    PointLog.debug("PointManager", "record snackbar mute record: " + snackbarMuteRecord);
                } catch (Exception e) {
                    PointLog.error("PointManager", "save snackbar mute record into SP failed.", e);
                }
            }
        });
    }

    public void runWhenIdle(SafeRunnable task) {
        // The IdleHandler is added from a main-thread message, so Looper.myQueue() below is the
        // main queue whichever thread calls runWhenIdle.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                MessageQueue.IdleHandler listener = new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // A null task is accepted and simply does nothing when the queue goes
                        // idle.
                        if (task != null) {
                            task.execute();
                        }
                        // Returning false removes the idle handler after its first run, so the
                        // task runs once, at the next moment the main queue is idle.
                        return false;
                    }
                };
                Looper.myQueue().addIdleHandler(listener);
            }
        });
    }


    /**
     * 获取事件任务回调的快照
     */
    public Set<PeriodicListener> getPointTaskListeners() {
        // A copy, so callers can iterate while other threads add or remove listeners.
        return new HashSet<>(pointTaskListeners.keySet());
    }

    /**
     * 获取事件UI回调的快照
     */
    public Set<SnackbarEventListener> getPointUiListeners() {
        return new HashSet<>(pointUiListeners.keySet());
    }

    /**
     * 获取积分配置回调的快照
     */
    public Set<CountsListener> getPointConfigListeners() {
        return new HashSet<>(pointConfigListeners.keySet());
    }

    public Set<KeyValueListener> getUserTokenCallbacks() {
        return new HashSet<>(userTokenCallbacks.keySet());
    }


    public boolean isSnackbarMuted() {
        boolean resultMute = false;
        // Each early return reports not muted, so a disabled SDK or a mute feature that is off
        // never suppresses snackbars.
        if (!configManager.isSdkEnabled()) {
            PointLog.debug("PointManager", "point sdk is not active or no user login. skip judge if mute point snackbar. return as not muted.");
            return false;
        }

        // 判断是否存在静默配置项
        if (!configManager.hasSnackbarMute()) {
            PointLog.debug("PointManager", "skip judge if mute snackbar, snackbar mute config off.");
            return false;
        }

        // 载入静默配置项
        if (configManager.getNotifyConfig() == null ||
                configManager.getNotifyConfig().getData() == null ||
                configManager.getNotifyConfig().getData().getBusiness() == null) {
            return false;
        }
        NotifyConfigBean.Business config = configManager.getNotifyConfig().getData().getBusiness();
        // A configured 0, a negative value or anything above 50 becomes 0, which isCountReached
        // treats as no limit.
        int muteByCloseTotalCounter = clampValue(config.getSnackbarMuteCountByClose(), 0 , 50, 0);
        int muteByTimeoutTotalCounter = clampValue(config.getSnackbarMuteCountByTimeout(), 0, 50, 0);

        // 载入静默记录，必要时重置
        loadSnackbarMuteRecord();

        // 任一次数达到上限即静默
        boolean isMuteByCloseExceedCount = isCountReached(muteByCloseTotalCounter, snackbarMuteRecord.getCloseCounter());
        // Example: a close limit of 3 and closeCounter 3 means muted; closeCounter 2 with a
        // timeout limit of 0 means not muted.
        boolean isMuteByTimeoutExceedCount = isCountReached(muteByTimeoutTotalCounter, snackbarMuteRecord.getTimeoutCounter());
        if (isMuteByCloseExceedCount || isMuteByTimeoutExceedCount) {
            resultMute = true;
        }

        PointLog.debug("PointManager", "is mute point snackbar result: " + resultMute
                + "; snackbar record: " + snackbarMuteRecord);
        return resultMute;
    }

    private void initThirdSdk() {
        runOnConfigThread(new SafeRunnable() {
            @Override
            public void execute() {
                // This uses PointSdk's context, while SecurityKeyManager below gets the context
                // stored by init.
                DataReporter.initReport(PointSdk.getInstance().getContext());

                // The main-thread step is posted only after this returns, so key setup always
                // finishes before the listeners and config components are set up.
                SecurityKeyManager.init(PointManager.getInstance().getContext2(), PointManager.getInstance().getConfigManager().getPendingKey());

                // 在主线程注册监听器并初始化配置组件
                runOnMainThread(new SafeRunnable() {
                    @Override
                    public void execute() {
                        // started stays false in this case, so a later init can try again.
                        if (PointSdk.getInstance().getContext() == null) {
                            PointLog.info("PointManager", "context is null when initThirdSDK 2");
                            return;
                        }
                        if (started) {
                            return;
                        }
                        // Set before registering, so a second queued copy of this task returns at
                        // the check above.
                        started = true;
                        ((Application) PointSdk.getInstance().getContext().getApplicationContext())
                                .registerActivityLifecycleCallbacks(activityLifecycleListener);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        PointSdk.getInstance().getContext().registerReceiver(networkStateListener, intentFilter);

                        actionManager = new ActionConfigImpl(PointSdk.getInstance().getContext());
                        taskManager = new NotifyConfigImpl(PointSdk.getInstance().getContext());
                        // Both objects are built before either initialize call runs.
                        actionManager.initialize();
                        taskManager.initialize();
                    }
                });
            }
        });
    }

    /**
     * 懒创建配置线程及其 Handler
     */
    private synchronized Handler getConfigHandler() {
        // The method is synchronized, so concurrent first callers create only one HandlerThread.
        if (configHandler != null) {
            return configHandler;
        }
        if (configHandler == null) {
            configThread = new HandlerThread("point_sdk_config");
            configThread.start();
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
            // Handler is bound to a live looper.
            configHandler = new Handler(configThread.getLooper());
        }
        return configHandler;
    }


    /**
     * 登出：清除凭证、重置上报状态并重置静默记录
     */
    public void logout() {
        // Credentials are cleared synchronously. The mute reset is posted to the config thread and
        // uses whatever openId is set when it runs.
        configManager.clearCredentials();
        eventReporter.resetHistoryLoaded();
        resetSnackbarMute();
    }


    /**
     * 载入静默记录；记录缺失、配置变更、用户变更或静默已到期时重置
     */
    private void loadSnackbarMuteRecord() {
        // 1. 如果 snackbarMuteRecord 为空，尝试从 SharedPreferences 加载
        //    - 仅在调用 isSnackbarMuted() 时执行此操作以进行懒加载
        if (snackbarMuteRecord == null) {
            try {
                // Read only while the in-memory record is null, so after the first load the stored
                // copy is no longer consulted.
                String muteSnackbarCache = SdkPreferences.getMuteSnackbarCache(context);
                Gson gson = new Gson();
                snackbarMuteRecord = gson.fromJson(muteSnackbarCache, SnackbarMuteRecord.class);
                snackbarMuteRecord.setOpenId(snackbarMuteRecord.getOpenId());
            } catch (Exception e) {
                // On failure snackbarMuteRecord may still be null; the check below then creates a
                // fresh record.
                PointLog.error("PointManager", "load snackbar mute record from SP failed.", e);
            }
        }

        // 记录或其静默配置为空时重置
        if (snackbarMuteRecord == null || snackbarMuteRecord.getMuteConfig() == null) {
            // false leaves SharedPreferences untouched. The new in-memory record reaches storage
            // the next time a counter is recorded.
            resetSnackbarMuteCache(false);
            return;
        }

        // 判断静默配置变更
        NotifyConfigBean.Business currentConfig = configManager.getNotifyConfig().getData().getBusiness();
        NotifyConfigBean.Business savedConfig = snackbarMuteRecord.getMuteConfig();
        // Without a current business section the stored record is kept as it is, and the user and
        // expiry checks are skipped.
        if (currentConfig == null) {
            return;
        }
        // Any difference judged by Business.equals discards the stored counts, so changed limits
        // always start from a fresh record.
        if (!(currentConfig.equals(savedConfig))) {
            PointLog.debug("PointManager", "user switched, reset snackbar mute cache.");
            resetSnackbarMuteCache(false);
            return;
        }

        // 判断用户变更
        if (CharSequenceUtils.contentNotEquals(snackbarMuteRecord.getOpenId(), configManager.getOpenId())) {
            PointLog.debug("PointManager", "user switched, reset snackbar mute cache.");
            resetSnackbarMuteCache(false);
            return;
        }

        // 判断是否存在到期
        int muteByCloseTotalCounter = clampValue(savedConfig.getSnackbarMuteCountByClose(), 0 , 50, 0);
        int muteByTimeoutTotalCounter = clampValue(savedConfig.getSnackbarMuteCountByTimeout(), 0, 50, 0);
        // Day limits are kept in [1, 365] with a default of 1; for example 0 and 400 both become
        // 1, and 30 stays 30.
        int muteByCloseDay = clampValue(savedConfig.getSnackbarMuteDaysByClose(), 1 , 365, 1);
        int muteByTimeoutDay = clampValue(savedConfig.getSnackbarMuteDaysByTimeout(), 1, 365, 1);

        // 已静默且超过天数，则重置
        boolean isMuteByCloseExceedCount = isCountReached(muteByCloseTotalCounter, snackbarMuteRecord.getCloseCounter());
        boolean isMuteByTimeoutExceedCount = isCountReached(muteByTimeoutTotalCounter, snackbarMuteRecord.getTimeoutCounter());
        // Expiry is checked only for a limit that has been reached, so a record below its limits
        // is kept however old it is.
        if (isMuteByCloseExceedCount) {
            // Example: the close limit is reached with a 7-day limit and the last update 7 or more
            // calendar days ago, so the record resets and snackbars show again.
            if (isDaysExpired(muteByCloseDay, snackbarMuteRecord.getUpdateTimestamp())) {
                PointLog.debug("PointManager", "snackbar mute by close expired, reset snackbar mute cache.");
                resetSnackbarMuteCache(false);
                return;
            }
        }
        if (isMuteByTimeoutExceedCount) {
            if (isDaysExpired(muteByTimeoutDay, snackbarMuteRecord.getUpdateTimestamp())) {
                PointLog.debug("PointManager", "snackbar mute by timeout expired, reset snackbar mute cache.");
                resetSnackbarMuteCache(false);
                return;
            }
        }

        PointLog.debug("PointManager", "doLoadSnackbarMuteRecord done.");
    }

    /**
     * 在配置线程中重置静默记录并清空其 SharedPreferences 缓存
     */
    public void resetSnackbarMute() {
        // Without a context there is nothing to clear, and the in-memory record is left as it is.
        if (context == null) {
            return;
        }
        runOnConfigThread(new SafeRunnable() {
            @Override
            public void execute() {
                // true clears the stored copy too, so a restart cannot bring back the old counts.
                resetSnackbarMuteCache(true);
            }
        });
    }

    /**
     * 以当前用户和当前静默配置新建内存中的静默记录。
     *
     * @param isResetSpCache 是否同时清空 SharedPreferences 中的记录。
     */
    private void resetSnackbarMuteCache(boolean isResetSpCache) {
        PointLog.debug("PointManager", "do reset point snackbar mute cache. "
                + "isResetSpCache: " + isResetSpCache);
        if (isResetSpCache) {
            // The in-memory record is replaced right below, so this cleared value is read only
            // after a restart, when snackbarMuteRecord is null again.
            SdkPreferences.setMuteSnackbarCache(context, "");
        }

        // The new record takes the current time and the openId as they are at the moment of the
        // reset.
        snackbarMuteRecord = new SnackbarMuteRecord(System.currentTimeMillis(), configManager.getOpenId());
        if (configManager.getNotifyConfig() != null && configManager.getNotifyConfig().getData() != null
                && configManager.getNotifyConfig().getData().getBusiness() != null) {
            NotifyConfigBean.Business currentConfig = configManager.getNotifyConfig().getData().getBusiness();
            // Storing the current config lets the next loadSnackbarMuteRecord pass its equality
            // check and keep this record.
            snackbarMuteRecord.setMuteConfig(currentConfig);
            return;
        }
        // With no mute config on the record, the next loadSnackbarMuteRecord sees getMuteConfig()
        // == null and resets again.
        PointLog.warn("PointManager", "notify config check null. config not loaded. skip reset mute config.");
    }

    /**
     * 判断计数值是否达到上限。
     * <p>
     * 逻辑：判断 currentCount 是否大于等于 maxLimit。
     * - 如果是 > 0 的值，表示达到指定点次数进入禁言。
     * - 如果是小于等于 0 的值，表示不限次数（不禁言）。永远 >>> false
     *
     * @param maxLimit     禁言配置 (0-50的情况)
     * @param currentCount 当前累计点次数
     * @return true if the count limit is reached or exceeded, false otherwise.
     */
    private boolean isCountReached(int maxLimit, int currentCount) {
        // Examples: (3, 3) and (3, 5) give true, (3, 2) gives false, and (0, 99) gives false.
        return maxLimit > 0 && currentCount >= maxLimit;
    }

    /**
     * 判断距离上次更新 (lastUpdateTimestamp) 的天数（按零点对齐）是否已达到 maxDayLimit。
     *
     * @param maxDayLimit         锁定天数 (1-365 的情况)
     * @param lastUpdateTimestamp 上次更新的时间戳
     * @return true if the day limit has expired, false otherwise.
     */
    private boolean isDaysExpired(int maxDayLimit, long lastUpdateTimestamp) {
        // The deprecated Date setters work in the default time zone, so both dates are moved to
        // local midnight and days are counted as calendar days.
        Date lastUpdateDate = new java.util.Date(lastUpdateTimestamp);
        Date nowDate = new Date();
        lastUpdateDate.setHours(0);
        lastUpdateDate.setMinutes(0);
        lastUpdateDate.setSeconds(0);
        // This removes the leftover milliseconds so both values sit exactly on midnight.
        lastUpdateDate.setTime(lastUpdateDate.getTime() - lastUpdateDate.getTime() % 1000);
        nowDate.setHours(0);
        nowDate.setMinutes(0);
        nowDate.setSeconds(0);
        nowDate.setTime(nowDate.getTime() - nowDate.getTime() % 1000);
        long millisecond = nowDate.getTime() - lastUpdateDate.getTime();
        // Example: last update at 23:50 on one day and now 00:10 the next day gives 86,400,000 ms,
        // which is 1 day, so a limit of 1 counts as expired.
        int days = (int) (millisecond / (1000 * 60 * 60 * 24));

        // The absolute value means a last update in the future, after a clock change, also expires
        // once it is far enough away.
        return Math.abs(days) >= maxDayLimit;
    }



}
