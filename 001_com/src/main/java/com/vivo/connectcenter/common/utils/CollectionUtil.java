/*
 * Null-tolerant emptiness and size checks for collections and maps, plus an element-by-element
 * comparison that isFunctionChanged uses to decide whether two function lists differ. Size is
 * checked before any element is looked at.
 */
package com.vivo.connectcenter.common.utils;

import com.vivo.connectcenter.common.bean.CommonFunction;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Collection helpers
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> coll) {
        return coll == null ? 0 : coll.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * 逐项比较两个集合，比较规则由 callback 决定
     *
     * @return 0 if equal, otherwise the first non-zero result
     */
    public static <T> int compare(
            Collection<T> oldList,
            Collection<T> newList,
            Comparator<T> callback) {
        // The same reference, including both null, counts as equal. A null list sorts before a
        // non-null one.
        if (oldList == newList) {
            return 0;
        }
        if (oldList == null || newList == null) {
            return oldList == null ? -1 : 1;
        }
        if (oldList.size() != newList.size()) {
            // Sizes are compared first, so an old list of 3 and a new list of 5 returns -2 without
            // calling the comparator.
            return oldList.size() - newList.size();
        }
        Iterator<T> oi = oldList.iterator();
        Iterator<T> ni = newList.iterator();
        int ret = 0;
        for (int i = 0; i < oldList.size(); ++i) {
            T oldItem = oi.next();
            T newItem = ni.next();
            // With a null callback ret stays 0, so equal-sized lists compare as equal.
            // Objects.compare also returns 0 for the same element reference without calling the
            // callback.
            if (callback != null) {
                ret = Objects.compare(oldItem, newItem, callback);
            }
            if (ret != 0) {
                return ret;
            }
        }
        return 0;
    }

    public static <T extends CommonFunction> int isFunctionChanged(List<T> old, List<T> functionLatest) {
        return compare(old, functionLatest, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // A true compareAndSet result on the old item counts as a change and stops the
                // scan. The result is 0 only when sizes match and no pair reports true.
                if (o1.compareAndSet(o2)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }
}
