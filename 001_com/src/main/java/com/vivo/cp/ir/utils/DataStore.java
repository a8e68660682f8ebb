/*
 * Keeps one shared SharedPreferences wrapper whose backing file is picked per user. Each
 * getInstance or getInstanceForUser call re-points the same instance to that user's file, so every
 * later read and write goes to the user named last.
 */
package com.vivo.cp.ir.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;

public class DataStore {
    private static DataStore instance;
    public final String baseName = "datastore";
    protected SharedPreferences preferences;

    public DataStore() {
    }

    public static DataStore getInstance() {
        return getInstanceForUser(null);
    }

    public static DataStore getInstanceForUser(String user) {
        if (instance == null) {
            instance = new DataStore();
        }
        instance.switchUser(user);
        return instance;
    }

    protected void switchUser(String user) {
        if (TextUtils.isEmpty(user)) {
            preferences = KookongSDK.getContext().getSharedPreferences(baseName, Context.MODE_PRIVATE);
        } else {
            // A null or empty user maps to "datastore", and any other value gets a suffix, so user
            // "7" reads and writes "datastore_7".
            preferences = KookongSDK.getContext().getSharedPreferences(baseName + "_" + user, Context.MODE_PRIVATE);
        }
    }


    public void putString(String key, String value) {
        SharedPreferences.Editor e = preferences.edit();
        e.putString(key, value);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getString right after sees the new value.
        e.apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

}
