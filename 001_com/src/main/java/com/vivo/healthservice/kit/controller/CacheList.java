/*
 * Holds parked requests in insertion order, each identified by its request ID, with a count per ID
 * of how often the same request was offered again. All access goes through a lock on the item
 * list. addCacheItem appends new items, counts repeats and evicts an item once its count exceeds
 * the retry limit. getAllAndClear hands the whole queue to a retry pass and empties it.
 */
package com.vivo.healthservice.kit.controller;

import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class CacheList<T> {

    /**
     * Eviction happens only when the size already exceeds this value, so the list can hold
     * mMaxSize + 1 items (5001 by default).
     */
    private int mMaxSize = 5000;

    private int mMaxRetryCache = 5;

    private ArrayList<CacheItem<T>> mCacheItems;

    /**
     * Repeat counts keyed by reqID; they survive getAllAndClear and are emptied only by clearAll.
     */
    private HashMap<String, Integer> mCacheRetry;

    public CacheList() {
        mCacheItems = new ArrayList<>();
        mCacheRetry = new HashMap<>();
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public int getMaxRetryCache() {
        return mMaxRetryCache;
    }

    public void setMaxRetryCache(int maxRetryCache) {
        mMaxRetryCache = maxRetryCache;
    }

    /**
     * Returns null when the item is added or its count is raised, and the item itself when it is
     * evicted. With the default limit of 5, the first offer stores the item and the next six raise
     * the count to 6. The eighth offer sees 6 > 5 and removes it.
     */
    public CacheItem addCacheItem(CacheItem item) {
        if (item == null) {
            return null;
        }
        synchronized (mCacheItems) {
            // contains uses CacheItem.equals, so only reqID matters; the new item's params and
            // callback are not compared.
            if (mCacheItems.contains(item)) {
                VLog.d(CacheList.class.getSimpleName(), "already had " + item.hashCode());
                Integer retryInteger = mCacheRetry.get(item.reqID);
                int retry = 0;
                retry = retryInteger != null ? retryInteger.intValue() : retry;
                if (retry > mMaxRetryCache) {
                    mCacheItems.remove(item);
                    return item;
                } else {
                    mCacheRetry.put(item.reqID, ++retry);
                }
            } else {
                if (mCacheItems.size() > mMaxSize) {
                    VLog.w("CacheList", "!!! health data cache size " + mCacheItems.size());
                    // Drops the oldest item without calling its callback.
                    mCacheItems.remove(0);
                }
                VLog.d(CacheList.class.getSimpleName(), "add " + item.hashCode());
                mCacheItems.add(item);
            }
        }
        return null;
    }

    /**
     * Copies and clears under the lock, so items added during a retry pass land in the emptied
     * list, not in the returned snapshot.
     */
    public List<CacheItem<T>> getAllAndClear() {
        ArrayList<CacheItem<T>> list = new ArrayList<>();
        synchronized (mCacheItems) {
            for (CacheItem<T> item : mCacheItems){
                list.add(item);
            }
            mCacheItems.clear();
        }
        return list;
    }

    public void clearAll() {
        synchronized (mCacheItems) {
            mCacheItems.clear();
            mCacheRetry.clear();
        }
    }

    /**
     * Equality and hash use only reqID.
     */
    public static class CacheItem<T> {
        final BaseOperation params;
        final T callback;
        final String reqID;
        int retry;

        public CacheItem(BaseOperation params, T callback, String reqID) {
            this.params = params;
            this.callback = callback;
            this.reqID = reqID;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CacheItem cacheItem = (CacheItem) o;
            return Objects.equals(reqID, cacheItem.reqID);
        }

        @Override
        public int hashCode() {
            return Objects.hash(reqID);
        }
    }
}
