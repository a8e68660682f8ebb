/*
 * Wraps a named SharedPreferences file for string reads and writes. On API 24 and above, every
 * access goes through device-protected storage and first moves the file there from the default
 * storage.
 */
package com.vivo.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

public class PrefsHelper {
    public Context context;
    public String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public SharedPreferences getPrefs() {
        Context storageContext;
        if (Build.VERSION.SDK_INT >= 24) {
            // Device-protected storage can be read before the user unlocks the device.
            storageContext = this.context.createDeviceProtectedStorageContext();
            // Runs on every call, so the migration is repeated before each read and each write.
            storageContext.moveSharedPreferencesFrom(this.context, this.prefsName);
        } else {
            storageContext = this.context;
        }
        // Mode 0 is MODE_PRIVATE.
        return storageContext.getSharedPreferences(this.prefsName, 0);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // On the main thread, apply queues the write without blocking; on other threads, commit
        // writes synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public String getString(String key) {
        // A null context gives an empty string, while a missing key gives null, so callers see two
        // different results for no value.
        if (this.context != null) {
            return getPrefs().getString(key, null);
        }
        return "";
    }
}
