/*
 * Holds one lazily created, process-wide set of three executors and routes each submitted Runnable
 * to one of them by an integer type code.
 */
package com.vivo.vhome.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance; the second
     * check inside the lock stops two racing threads from each creating one.
     */
    private volatile static ThreadPoolManager threadPoolManager;
    // 缓存线程池，超出核心线程数的空闲线程16秒后回收
    private final ExecutorService mCachedThreadPool = new ThreadPoolExecutor(8, Integer.MAX_VALUE,
            16L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    // 固定线程池
    private final ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(16);
    // 单线程池
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    private ThreadPoolManager() { }

    public static ThreadPoolManager getInstance() {
        if (threadPoolManager != null) {
            return threadPoolManager;
        }
        synchronized (ThreadPoolManager.class) {
            if (threadPoolManager != null) {
                return threadPoolManager;
            }
            threadPoolManager = new ThreadPoolManager();
            return threadPoolManager;
        }
    }

    /**
     * @param threadPoolType 0-缓存线程池，1-固定线程池，2-单线程池，其他-缓存线程池
     */
    public void execute(Runnable command, int threadPoolType) {
        // Type 0 and any unknown code use the cached pool, which keeps 8 core threads and, since a
        // SynchronousQueue holds no tasks, starts a new thread whenever none is idle; 1 uses 16
        // fixed threads and queues the excess; 2 runs tasks one at a time in submission order.
        switch (threadPoolType) {
            case 0:
                mCachedThreadPool.execute(command);
                break;
            case 1:
                mFixedThreadPool.execute(command);
                break;
            case 2:
                mSingleThreadExecutor.execute(command);
                break;
            default:
                mCachedThreadPool.execute(command);
                break;
        }
    }
}
