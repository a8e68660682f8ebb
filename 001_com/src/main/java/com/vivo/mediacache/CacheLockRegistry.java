package com.vivo.mediacache;

import java.util.HashMap;

/**
 * One lock object per cached video (by md5): the writer notifies it as data lands, readers wait
 * on it.
 */
public final class CacheLockRegistry {
    private static final CacheLockRegistry INSTANCE = new CacheLockRegistry();
    private final HashMap<String, Object> mLocks = new HashMap<>();

    public static CacheLockRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Object getLock(String md5) {
        Object lock = mLocks.get(md5);
        if (lock == null) {
            lock = new Object();
            mLocks.put(md5, lock);
        }
        return lock;
    }
}
