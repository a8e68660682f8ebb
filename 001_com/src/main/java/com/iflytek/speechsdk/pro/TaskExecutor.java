/*
 * Shared pool for background jobs: 5 core threads, at most 10, extra threads retired after 10 s
 * idle, and a 10-slot queue. Extra threads start only once the queue is full, so 20 simultaneous
 * long tasks give 10 running and 10 queued, and a 21st is silently discarded.
 */
package com.iflytek.speechsdk.pro;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue(10);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Task #" + this.threadCounter.getAndIncrement());
            thread.setPriority(5);
            return thread;
        }
    };
    public static final ExecutorService executor = new ThreadPoolExecutor(5, 10, 10L, TimeUnit.SECONDS, taskQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());
}
