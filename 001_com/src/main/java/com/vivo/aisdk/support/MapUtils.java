/*
 * Null-tolerant helpers for string maps: a lookup that returns null for a missing map or key, and
 * an in-place filter that drops empty keys and keys starting with "_AISDK_INNER_".
 */
package com.vivo.aisdk.support;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public final class MapUtils {

    public static <T, P> P getValueOrNull(Map<T, P> map, T key) {
        if (map != null) {
            P returnVal = map.get(key);
            if (returnVal != null) {
                return returnVal;
            }
        }
        return null;
    }

    public static void removeInternalKeys(Map<String, String> argsFull) {
        if (null == argsFull) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException, and the map's key
        // set must support removal.
        Iterator<String> ite = argsFull.keySet().iterator();
        while (ite.hasNext()) {
            String key = ite.next();
            if (TextUtils.isEmpty(key) || key.startsWith("_AISDK_INNER_")) {
                ite.remove();
            }
        }
    }
}
