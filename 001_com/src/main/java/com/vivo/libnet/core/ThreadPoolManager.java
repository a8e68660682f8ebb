/*
 * Supplies one shared scheduled pool of daemon threads for connects, closes and sends. Every
 * access to the static executor holds lock and recreates the executor if it is null.
 */
package com.vivo.libnet.core;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * desc：线程池管理类
 */
public class ThreadPoolManager {
    /**
     * The processor count minus one, clamped to the range 2 to 4: 8 cores give 4, and 2 cores give
     * 2.
     */
    public static final int threadCount = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
    public static ScheduledThreadPoolExecutor executor;
    public static Object lock = new Object();

    public ThreadPoolManager() {
        initExecutor();
    }

    public static class ThreadPoolManagerHolder {
        public static ThreadPoolManager instance = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.instance;
    }


    public final void initExecutor() {
        synchronized (lock) {
            executor = new ScheduledThreadPoolExecutor(threadCount, new ThreadFactory() {
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName("COMMON_SCHEDULED_IM_THREAD");
                    // Daemon threads never keep the process alive on their own.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public void execute(Runnable runnable) {
        synchronized (lock) {
            if (executor == null) {
                initExecutor();
            }
            executor.execute(runnable);
        }
    }

    public void removeTask(Runnable task) {
        synchronized (lock) {
            if (executor == null) {
                initExecutor();
            }
            executor.remove(task);
        }
    }
}
