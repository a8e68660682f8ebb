package com.vivo.network.okhttp3.vivo.utils;

import android.content.SharedPreferences;

/**
 * Typed reads and writes over one SharedPreferences file; a write is applied at once.
 */
public class VivoPreference {

    private final SharedPreferences mPrefs;

    public VivoPreference(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
