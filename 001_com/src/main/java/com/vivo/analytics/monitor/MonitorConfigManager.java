/*
 * Keeps one MonitorConfig per app id in a lazily created process-wide singleton, and builds a
 * config the first time an id is looked up.
 */
package com.vivo.analytics.monitor;

import java.util.HashMap;
import java.util.Map;

public final class MonitorConfigManager {
    private static final String TAG = "MonitorConfigManager";
    private Map<String, MonitorConfig> configs;

    static final class ConfigManagerHolder {
        static final MonitorConfigManager INSTANCE = new MonitorConfigManager();

        private ConfigManagerHolder() {
        }
    }

    public static MonitorConfigManager getInstance() {
        return ConfigManagerHolder.INSTANCE;
    }

    private MonitorConfigManager() {
        this.configs = new HashMap();
    }

    /**
     * Replaces any config already stored for this id.
     */
    public final void createConfig(String appId) {
        this.configs.put(appId, new MonitorConfig(appId));
    }

    /**
     * Never returns null: a missing entry is created and then read back, so callers can use the
     * result directly.
     */
    public final MonitorConfig getConfig(String appId) {
        MonitorConfig config = this.configs.get(appId);
        if (config != null) {
            return config;
        }
        createConfig(appId);
        return this.configs.get(appId);
    }
}
