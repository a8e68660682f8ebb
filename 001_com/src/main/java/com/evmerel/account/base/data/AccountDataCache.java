package com.evmerel.account.base.data;

import android.util.LruCache;

/**
 * The account values read in this process, kept in memory.
 */
public class AccountDataCache {
    private static final AccountDataCache INSTANCE = new AccountDataCache();
    public final LruCache<String, String> cache = new LruCache<String, String>(64);

    public static AccountDataCache getInstance() {
        return INSTANCE;
    }

    public boolean containsKey(String key) {
        return key != null && cache.get(key) != null;
    }

    public String getValue(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putValue(String key, String value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }
}
