/*
 * Keeps one ReportConfig per app id in a process-wide singleton and refreshes it from the server.
 * loadConfig builds the starting config and asks ConfigStore to sync. syncConfigFromServer sends a
 * request at most once per ConfigStore refresh interval, guarded by a per-app refreshing flag that
 * ConfigLoadCallback clears when the request ends, and saveConfigResponse stores the reply and
 * syncs it through ConfigStore. syncConfigToLocal replaces the app's config with a fresh instance
 * built from a key/value map.
 */
package com.vivo.analytics.util;

import android.content.Context;

import com.vivo.analytics.monitor.MonitorConfigManager;
import com.vivo.analytics.net.DataRequest;
import com.vivo.analytics.selfdata.StatsReport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ReportConfigManager {
    private Map<String, ReportConfig> configMap = new ConcurrentHashMap<String, ReportConfig>();
    private static final String logTag = "ReportConfigManager";
    /**
     * Package-private so ConfigLoadCallback can clear an app's flag when its request completes;
     * true means a request is in flight.
     */
    Map<String, Boolean> refreshing = new ConcurrentHashMap<String, Boolean>();
    private static final Object lock = new Object();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static final class SingletonHolder {
        private static final ReportConfigManager INSTANCE = new ReportConfigManager();
    }

    private ReportConfigManager() { }

    public static ReportConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void loadConfig(Context context, String appId) {
        ReportConfig config = new ReportConfig();
        // appId must be non-null; manifest meta-data is applied only for the id that AppIdHelper
        // returns.
        if (appId.equals(AppIdHelper.getAppId())) {
            config.loadManifestConfig(context);
        }
        configMap.put(appId, config);

        ConfigStore.getInstance(context).synConfig(appId);
        return;
    }

    public final void refreshConfig(Context context, String appId) {
        // Clears the flag first, so a flag left true cannot block this sync.
        refreshing.put(appId, false);
        CommonParams.initCommonParams(context);
        syncConfigFromServer(context, appId);
        MonitorConfigManager.getInstance().createConfig(appId);
    }

    final void syncConfigToLocal(String appId, HashMap<String, String> configMap) {
        LogUtil.i(logTag, "syncConfigToLocal:" + appId + "---Config:" + configMap.toString());
        setConfig(appId, configMap);
    }

    private void setConfig(String appId, HashMap<String, String> config) {
        LogUtil.i(logTag, "setConfig: " + appId);
        // A fresh instance, so manifest values set by loadConfig are not carried over; only the
        // initHosts defaults and the map apply.
        ReportConfig reportConfig = new ReportConfig();

        reportConfig.applyConfig(config);
        configMap.put(appId, reportConfig);
    }

    public final ReportConfig getConfig(String appId) {
        ReportConfig config = configMap.get(appId);

        // An unknown id gets a default config that is not stored, so changes made to it are lost.
        return config == null ? new ReportConfig() : config;
    }

    public final void syncConfigFromServer(Context context, String appId) {
        if (context == null) {
            LogUtil.i(logTag, "syncConfigFromServer failed: null context");
            return;
        }
        Boolean bRefreshing = refreshing.get(appId);
        boolean isRefreshing = bRefreshing == null ? false : bRefreshing.booleanValue();
        if (isRefreshing) {
            LogUtil.i(logTag, "syncConfigFromServer: isRefreshed");
            return;
        }
        refreshing.put(appId, true);
        LogUtil.i(logTag, "syncConfigFromServer: " + appId);
        long lastRequestTime = getLastRequestTime(context, appId);
        // The absolute difference means a clock set backwards still counts as elapsed time, e.g.
        // last 10,000 and now 4,000 give 6,000.
        long intervalTime = Math.abs(System.currentTimeMillis() - lastRequestTime);
        if (intervalTime > ConfigStore.getInstance(context).getRefreshInterval(appId)) {
            String configUrl = getInstance().getConfig(appId).getConfigUrl();
            Map<String, String> params = CommonParams.buildRequestParams(appId);
            params.put("appId", appId);

            DataRequest.submit(appId, context,
                    configUrl, params, new ConfigLoadCallback(this, appId, context), 3, false);

        } else {

            LogUtil.i(logTag, "has already obtained config info in this periodic time !!!!");
            // No request goes out, so the flag is cleared here rather than by the callback.
            refreshing.put(appId, false);
        }
    }

    static void saveConfigResponse(Context context, String appId, JSONObject jConfig) {
        long currentTime = System.currentTimeMillis();

        // The request time is stored before the reply is saved, which restarts the refresh
        // interval.
        storeRequestTime(context, appId, currentTime);
        StatsReport report = new StatsReport(appId, String.valueOf(currentTime), jConfig);
        ConfigStore.getInstance(context).saveConfig(appId, jConfig, report);
        ConfigStore.getInstance(context).synConfig(appId);
        report.report();

    }

    private static long getLastRequestTime(Context context, String appId) {
        return ConfigStore.getInstance(context).getLastRequestTime(appId);
    }

    private static void markRequestTime(Context context, String appId) {
        ConfigStore.getInstance(context).setLastRequestTime(appId, System.currentTimeMillis());
    }

    private static void storeRequestTime(Context context, String appId, long timeStamp) {
        LogUtil.i(logTag, "setLastRequestTime: ");
        ConfigStore.getInstance(context).setLastRequestTime(appId, timeStamp);
    }
}
