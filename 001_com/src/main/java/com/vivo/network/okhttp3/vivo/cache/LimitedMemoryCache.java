package com.vivo.network.okhttp3.vivo.cache;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports held in memory under their request id, at most {@code limit} of them: once full, the
 * entry put first is dropped to make room.
 */
public abstract class LimitedMemoryCache {
    private final Map<String, JSONObject> entries;

    protected LimitedMemoryCache(final int limit) {
        entries = new LinkedHashMap<String, JSONObject>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, JSONObject> eldest) {
                return size() > limit;
            }
        };
    }

    public synchronized void put(String key, JSONObject value) {
        entries.put(key, value);
    }

    public synchronized JSONObject get(String key) {
        return entries.get(key);
    }

    public synchronized JSONObject remove(String key) {
        return entries.remove(key);
    }
}
