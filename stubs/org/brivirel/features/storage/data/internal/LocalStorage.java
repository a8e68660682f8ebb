package org.brivirel.features.storage.data.internal;

import org.brivirel.bridge.ApplicationContext;

/**
 * Stand-in for the quick-app engine's LocalStorage (the engine is not in the tree and no registry
 * serves it): a quick app's key-value storage, kept in its own preferences.
 */
public class LocalStorage {
    private final ApplicationContext mApplicationContext;

    public LocalStorage(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    public String get(String key) {
        return mApplicationContext.getSharedPreference().getString(key, null);
    }

    public boolean set(String key, String value) {
        return mApplicationContext.getSharedPreference().edit().putString(key, value).commit();
    }

    public boolean delete(String key) {
        return mApplicationContext.getSharedPreference().edit().remove(key).commit();
    }

    public boolean clear() {
        return mApplicationContext.getSharedPreference().edit().clear().commit();
    }
}
