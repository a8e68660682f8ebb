package org.brivirel.features.iot.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.brivirel.bridge.ApplicationContext;

/**
 * Key-value storage shared by all quick apps of the platform, kept in one preferences file.
 */
public class GlobalStorage {
    private static final String PREFS_NAME = "hybrid_global_storage";
    private final SharedPreferences mPreferences;

    private GlobalStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static GlobalStorage get(ApplicationContext applicationContext) {
        return new GlobalStorage(applicationContext.getContext());
    }

    public boolean setGlobal(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }
}
