/*
 * Runs SafeRunnable tasks either on a shared fixed-size thread pool or on the main thread through
 * a lazily created Handler, both reached through a lazily created singleton. post and postDelayed2
 * schedule work on the main looper and cancel removes those pending posts; pool tasks cannot be
 * cancelled here.
 */
package com.vivo.pointsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // One counter is shared by every thread the factory makes, so names run #1, #2 and so on
        // over the pool's life.
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncThreadTask #" + counter.getAndIncrement());
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    };

    /**
     * 可用cpu数目
     */
    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * 线程池核心线程数及最大线程数
     */
    private final int maxPoolSize = cpuCount + 3;
    private final int minThreads = 3;
    /**
     * 任务队列容量
     */
    private final int BACKLOG = 10000;
    private final long timeout = 3l;
    private ExecutorService executor;

    private TaskExecutor() {
        // Core and maximum size are both maxPoolSize: 8 processors give 11 threads. When the
        // 10000-slot queue is full, the oldest waiting task is dropped to make room. maxPoolSize
        // reads cpuCount during field initialization, so cpuCount must stay declared above it or
        // it would read 0.
        executor = new ThreadPoolExecutor(maxPoolSize,
                maxPoolSize, timeout, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(BACKLOG),
                threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    private MainThreadHandler mainHandler;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }

        return instance;
    }

    /**
     * 在子线程中执行异步任务
     */
    public static void execute(SafeRunnable runnable) {
        getInstance().executeOnPool(runnable);
    }

    /**
     * 在主线程中执行任务
     */
    public static void post(SafeRunnable runnable) {
        postDelayed2(runnable, 0);
    }

    /**
     * 在主线程中延迟执行任务
     */
    public static void postDelayed2(SafeRunnable runnable, long delayTime) {
        getInstance().postDelayedOnMain(runnable, delayTime);
    }

    /**
     * 取消主线程中的任务
     */
    public static void cancel(SafeRunnable runnable) {
        getInstance().removeFromMain(runnable);
    }

    private Handler getMainHandler() {
        // Synchronized so that concurrent first calls create only one Handler, bound to the main
        // looper whichever thread asks.
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new MainThreadHandler();
            }
            return mainHandler;
        }
    }

    private void postDelayedOnMain(SafeRunnable runnable, long delayTime) {
        getMainHandler().postDelayed(runnable, delayTime);
    }

    private void removeFromMain(SafeRunnable runnable) {
        // Removes only pending posts of this same runnable instance that have not run yet.
        getMainHandler().removeCallbacks(runnable);
    }

    private void executeOnPool(SafeRunnable runnable) {
        executor.execute(runnable);
    }

    private static class MainThreadHandler extends Handler {

        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
