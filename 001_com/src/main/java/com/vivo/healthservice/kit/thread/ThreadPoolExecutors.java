package com.vivo.healthservice.kit.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * define thread pool to execute task asynchronously
 */
public final class ThreadPoolExecutors {

    private static final int CACHED_THREAD_CORE_COUNT = 8;
    private static final int FIX_THREAD_COUNT = 16;

    /**
     * volatile is required by the double-checked locking below, so other threads never see a
     * partly constructed instance.
     */
    private static volatile ThreadPoolExecutors INSTANCE;

    private final ExecutorService mCachedThreadPool;
    private final ExecutorService mFixedThreadPool;
    private final ExecutorService mSingleThreadPool;

    private ThreadPoolExecutors() {
        // The pool has 8 core threads and no upper limit. Extra threads idle for 16 seconds are
        // released. SynchronousQueue hands each task straight to a thread, so when all threads are
        // busy a new one is created instead of queuing the task.
        mCachedThreadPool = new ThreadPoolExecutor(CACHED_THREAD_CORE_COUNT, Integer.MAX_VALUE,
                FIX_THREAD_COUNT, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        mFixedThreadPool = Executors.newFixedThreadPool(FIX_THREAD_COUNT);
        mSingleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static ThreadPoolExecutors getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (ThreadPoolExecutors.class) {
            if (INSTANCE != null) {
                return INSTANCE;
            }
            INSTANCE = new ThreadPoolExecutors();
        }
        return INSTANCE;
    }


    /**
     * execute runnable command with default thread type
     *
     * @param runnable the command to execute
     */
    public void execute(Runnable runnable) {
        // 0 is ThreadType.CACHE_THREAD.
        execute(runnable, 0);
    }

    /**
     * execute runnable with defined thread type
     *
     * @param runnable   the command to execute
     * @param threadType thread pool type ,either ThreadType.CACHE_THREAD,
     *                   ThreadType.FIXED_THREAD, or ThreadType.SINGLE_THREAD, other use default
     */
    public void execute(Runnable runnable, int threadType) {
        // Unknown thread types fall through to the cached pool. SINGLE_THREAD runs tasks one at a
        // time in the order they were submitted.
        switch (threadType) {
            case ThreadType.FIXED_THREAD:
                mFixedThreadPool.execute(runnable);
                break;
            case ThreadType.SINGLE_THREAD:
                mSingleThreadPool.execute(runnable);
                break;
            case ThreadType.CACHE_THREAD:
            default:
                mCachedThreadPool.execute(runnable);
                break;
        }
    }

    /**
     * Preset thread types
     */
    public static class ThreadType {

        /**
         * The thread pool is a task that executes the runnable command in synchronous mode,
         * with flexible number of resident threads, to enhance concurrency
         */
        public static final int CACHE_THREAD = 0;

        /**
         * The thread pool is used to execute runnable commands in asynchronous mode,
         * with a fixed number of threads
         */
        public static final int FIXED_THREAD = 1;

        /**
         * The thread pool performs tasks that execute runnable commands in a single thread
         */
        public static final int SINGLE_THREAD = 2;
    }
}
