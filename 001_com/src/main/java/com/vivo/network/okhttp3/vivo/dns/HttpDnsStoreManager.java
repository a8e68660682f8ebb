/*
 * Hands out one SharedPrefsStore per preference file name and caches them in a map, so repeated
 * calls for the same name share one wrapper. HttpDnsConfig uses it to reach its "httpDNSConfig"
 * store.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.SharedPrefsHelper;

import java.util.HashMap;

public class HttpDnsStoreManager {

    private static HttpDnsStoreManager instance;

    private HashMap<String, SharedPrefsStore> prefsStores = new HashMap<String, SharedPrefsStore>();

    private HttpDnsStoreManager() {
    }

    public static synchronized HttpDnsStoreManager getInstance() {
        if (instance == null) {
            instance = new HttpDnsStoreManager();
        }
        return instance;
    }

    /**
     * An empty name falls back to the app's package name. A store is created only when the
     * application context is set; with no context and nothing cached, null is returned. Files open
     * in private mode with the multi-process flag.
     */
    public SharedPrefsStore getPrefsStore(String fileName) {
        String file = fileName;
        if (TextUtils.isEmpty(file) && AppContextHolder.getContext() != null) {
            file = AppContextHolder.getContext().getPackageName();
        }

        if (prefsStores.get(file) == null && AppContextHolder.getContext() != null) {
            SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPrefsStore store = new SharedPrefsStore(sp);
            prefsStores.put(file, store);
            return store;
        } else {
            return prefsStores.get(file);
        }
    }

    /**
     * The get overloads pick the value type from the default argument: get(key, 0) reads an int,
     * get(key, false) a boolean and get(key, "") a string.
     */
    public static class SharedPrefsStore extends SharedPrefsHelper {
        private SharedPreferences prefs;

        public SharedPrefsStore(SharedPreferences prefs) {
            super(prefs);
            this.prefs = prefs;
        }

        public String get(String key, String def) {
            return getString(key, def);
        }

        public int get(String key, int def) {
            return getInt(key, def);
        }

        public boolean get(String key, boolean def) {
            return getBoolean(key, def);
        }

        public void put(String key, String value) {
            putString(key, value);
        }
    }
}
