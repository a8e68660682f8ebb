/*
 * Process-wide registry that hands out one PrefsEditor per SharedPreferences file name. The single
 * instance comes from getInstance through a LazySingleton factory. init must run with a Context
 * first; getPrefs then builds editors on demand and caches them in a static map, so repeated
 * requests for one file share one editor and its staged edits.
 */
package com.vivo.upgradelibrary.prefs;

import android.content.Context;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.utils.LazySingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferencesManager实例管理
 */
public final class SharedPreferencesManager {
    /**
     * Maps file name to PrefsEditor. The field is static, so every instance shares it, and init
     * empties it.
     */
    private static Map prefsCache;
    private static final LazySingleton singletonHolder = new SharedPreferencesManagerFactory();
    private Context context = null;

    // 供工厂类创建实例
    SharedPreferencesManager(byte unused) {
        // The byte is ignored; this package-visible constructor lets the factory build instances
        // while the no-argument one stays private.
        this();
    }

    private SharedPreferencesManager() {
        Logger.log("SharedPreferencesManager", "constuctor");
    }

    public final void init(Context context) {
        if (context == null) {
            throw new NullPointerException("init params Context is null");
        }
        // 只拿全局的Context
        this.context = context.getApplicationContext();

        // Calling init again drops every cached editor, so later getPrefs calls build new ones.
        if (prefsCache == null) {
            prefsCache = new HashMap();
        } else {
            prefsCache.clear();
        }
        Logger.log("SharedPreferencesManager", "init over");
    }

    public static SharedPreferencesManager getInstance() {
        return (SharedPreferencesManager) singletonHolder.get();
    }

    public final PrefsEditor getPrefs(String sharedFileName) {
        if (prefsCache == null) {
            Logger.log("SharedPreferencesManager", "get", "init again",
                    "context is", context == null ? "null" : " not null");
            // No editor can be built without a stored Context, so callers get null until init has
            // run.
            if (context == null) {
                return null;
            }
            init(context);
        }
        // A key mapped to null falls through and is replaced by a fresh editor.
        if (prefsCache.containsKey(sharedFileName)) {
            PrefsEditor temp = (PrefsEditor) prefsCache.get(sharedFileName);
            if (temp != null) {
                return temp;
            }
        }

        // A null or empty file name makes PrefsEditor throw here, and nothing is cached.
        PrefsEditor pep = new PrefsEditor(context, sharedFileName);
        prefsCache.put(sharedFileName, pep);
        return pep;
    }
}
