/*
 * Provides one shared executor for background work passed to submit, which returns the task's
 * Future. Threads are named ASR-1, ASR-2 and so on, and each runs at maximum priority.
 */
package com.vivo.aisdk.net.utils;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalThreadPool {
    private static LocalThreadPool sInstance = null;

    private static final int MAX_THREAD = Runtime.getRuntime().availableProcessors();

    private LocalThreadPool() {
        // Runs after the field initializers, so the executor already exists here; with core
        // timeout on, even the three core threads end after 60 idle seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static LocalThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (LocalThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new LocalThreadPool();
                }
            }
        }
        return sInstance;
    }

    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads past the core size
     * only when the queue refuses a task. So once three threads are busy, further tasks wait in
     * the queue.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3,
            Math.max(3, MAX_THREAD), 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {

                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = new Thread(r, "ASR-" + mCount.getAndIncrement());
                    int priority = thread.getPriority();
                    if (priority != Thread.MAX_PRIORITY) {
                        thread.setPriority(Thread.MAX_PRIORITY);
                    }
                    return thread;
                }
            }
    );

    public Future<?> submit(Runnable runnable) {
        return threadPoolExecutor.submit(runnable);
    }
}
