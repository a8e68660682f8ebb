package com.vivo.upgradelibrary.config;

import android.content.Context;

/**
 * Holds the application context that UpgrageModleHelper.initialize hands to the library's
 * configuration.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private Context context;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
