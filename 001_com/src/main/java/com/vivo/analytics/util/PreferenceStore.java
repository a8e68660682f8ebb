package com.vivo.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, set up once by VivoDataReport2.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();
    private SharedPreferences prefs;

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("vivo_analytics_prefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * The default before init.
     */
    public String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }
}
