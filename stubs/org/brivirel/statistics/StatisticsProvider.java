package org.brivirel.statistics;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's StatisticsProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface StatisticsProvider {
    void recordCountEvent(String pkg, String category, String key);

    void recordCountEvent(String pkg, String category, String key, Map<String, String> kvs);

    void recordCalculateEvent(String pkg, String category, String key, long value);

    void recordCalculateEvent(String pkg, String category, String key, long value, Map<String, String> kvs);

    void recordNumericPropertyEvent(String pkg, String category, String key, long value);

    void recordNumericPropertyEvent(String pkg, String category, String key, long value, Map<String, String> kvs);

    void recordStringPropertyEvent(String pkg, String category, String key, String value);

    void recordStringPropertyEvent(String pkg, String category, String key, String value, Map<String, String> kvs);
}
