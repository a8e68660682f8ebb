/*
 * Process-wide caches of objects and numbers held in static concurrent maps; clearAll empties both
 * maps at once.
 */
package com.vivo.network.okhttp3.vivo.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NetworkCache {
    private static Map<String, Object> objectCache;
    private static Map<Integer, Long> numericCache;
    private static volatile AtomicLong counter = new AtomicLong(-1);

    static {
        numericCache = new ConcurrentHashMap<>();
        objectCache = new ConcurrentHashMap<>();
    }

    public static void clearAll() {
        if (null != numericCache) {
            numericCache.clear();
        }
        if (null != objectCache) {
            objectCache.clear();
        }
    }
}
