/*
 * Lazily creates one process-wide thread pool and hands runnables to it; getInstance uses
 * double-checked locking on a volatile field so only one instance is built, even when the first
 * calls run concurrently.
 */
package com.vivo.vhome.matter.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MatterThreadPoolExecutors {

    private static final int CACHED_THREAD_CORE_COUNT = 8;
    private final ExecutorService mCachedThreadPool;

    private volatile static MatterThreadPoolExecutors INSTANCE = null;

    private MatterThreadPoolExecutors() {
        // SynchronousQueue holds no tasks, so each submission runs on an idle thread or on a newly
        // started one, with no practical cap; threads beyond the 8 core ones exit after 16 idle
        // seconds.
        mCachedThreadPool = new ThreadPoolExecutor(CACHED_THREAD_CORE_COUNT, Integer.MAX_VALUE,
                16, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    public static MatterThreadPoolExecutors getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (MatterThreadPoolExecutors.class) {
            if (INSTANCE != null) {
                return INSTANCE;
            }
            INSTANCE = new MatterThreadPoolExecutors();
        }
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mCachedThreadPool.execute(runnable);
    }

}
