/*
 * Null-tolerant emptiness checks for collections and maps: null counts as empty, so isEmpty(null)
 * is true and isNotEmpty(null) is false.
 */
package com.vivo.pointsdk.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return (collection != null) && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> collection) {
        return (collection != null) && (collection.size() > 0);
    }

    /**
     * Defined as the negation, so both overloads agree on null.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return !isNotEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> collection) {
        return !isNotEmpty(collection);
    }
}
