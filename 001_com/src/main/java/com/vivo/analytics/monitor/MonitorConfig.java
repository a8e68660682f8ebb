package com.vivo.analytics.monitor;

import android.content.Context;

import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;

/**
 * Monitor events follow the report config of their appId; they go out through the immediate
 * single-event url.
 */
public final class MonitorConfig {
    private final String appId;

    MonitorConfig(String appId) {
        this.appId = appId;
    }

    private ReportConfig config() {
        return ReportConfigManager.getInstance().getConfig(appId);
    }

    public int getMaxSize() {
        return config().getMaxSize();
    }

    public int getUpSize() {
        return config().getUpSize();
    }

    public int getDataExpiration() {
        return config().getDataExpiration();
    }

    public boolean isForbid() {
        return config().isForbidden();
    }

    public boolean isBlackEventId(String eventId) {
        return config().isBlackListed(eventId);
    }

    public boolean isNetworkLimited(Context context) {
        return config().isNetLimited(context);
    }

    public int getEventType(String eventId, int defaultType) {
        return config().getEventType(eventId, defaultType);
    }

    public long getDelayReportTime() {
        return config().getDelayTimeMs();
    }

    public String getMonitorUrl() {
        return config().getSingleImdUrl();
    }
}
