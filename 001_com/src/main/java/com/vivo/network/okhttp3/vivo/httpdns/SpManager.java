/*
 * Hands out one LocalPreference per SharedPreferences file name from a lazily created singleton.
 * Each wrapper is cached in a map, so repeated lookups return the same object. An empty name falls
 * back to the app package name, and nothing is created while BaseLib has no context.
 * LocalPreference adds a clear method that wipes the whole file.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.VivoPreference;

import java.util.HashMap;

public class SpManager {

    private static SpManager sInstance;
    private HashMap<String, LocalPreference> mPreferences;

    private SpManager() {
        mPreferences = new HashMap<String, LocalPreference>();
    }

    public synchronized static SpManager getInstance() {
        if (sInstance == null) {
            sInstance = new SpManager();
        }

        return sInstance;
    }

    public LocalPreference getPreference(String name) {
        if (TextUtils.isEmpty(name) && BaseLib.getContext() != null) {
            name = BaseLib.getContext().getPackageName();
        }
        // Without a context no preference is built, so this returns whatever is cached under the
        // name, possibly null.
        if (mPreferences.get(name) == null && BaseLib.getContext() != null) {
            SharedPreferences pref = BaseLib.getContext().getSharedPreferences(name, 4);
            LocalPreference preference = new LocalPreference(pref);
            mPreferences.put(name, preference);
            return preference;
        }
        return mPreferences.get(name);
    }


    /**
     * Drops only the cached wrappers; the stored files keep their data.
     */
    public void clear() {
        mPreferences.clear();
    }

    public static class LocalPreference extends VivoPreference {

        private SharedPreferences mPreferences;

        public LocalPreference(SharedPreferences preference) {
            super(preference);
            this.mPreferences = preference;
        }

        public void clear() {
            try {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.clear();
                // commit writes synchronously. Any failure here is silently ignored.
                editor.commit();
            } catch (Throwable ignored) {
            }
        }
    }

}
