package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push SDK's preference store (the phone maker's push SDK, served by no
 * registry); it opens once {@link #init} has handed it a context.
 */
public final class PushPreferences {

    private static final PushPreferences INSTANCE = new PushPreferences();

    private SharedPreferences mPrefs;

    public static PushPreferences getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mPrefs == null) {
            mPrefs = context.getSharedPreferences("com.vivo.push_preferences", Context.MODE_PRIVATE);
        }
    }

    public int getInt(String key, int def) {
        return mPrefs == null ? def : mPrefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mPrefs == null ? def : mPrefs.getLong(key, def);
    }

    public void putInt(String key, int value) {
        if (mPrefs != null) {
            mPrefs.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        if (mPrefs != null) {
            mPrefs.edit().putLong(key, value).apply();
        }
    }
}
