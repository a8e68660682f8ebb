/*
 * Offers three places to run work from one lazily created dispatcher. The main thread's Handler
 * takes UI-bound tasks, and one background thread runs tasks one at a time in submission order. A
 * growable pool takes tasks that may run in parallel.
 */
package com.vivo.vipc.internal.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadDispatcher {
    private static ThreadDispatcher instance;

    private final ExecutorService singleExecutor;
    private final Handler mainHandler;

    private final ExecutorService cachedExecutor;

    private ThreadDispatcher() {
        singleExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());

        // A SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a
        // new one. Threads beyond the single core thread exit after 60 idle seconds.
        cachedExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static synchronized ThreadDispatcher getInstance() {
        if (instance == null) {
            instance = new ThreadDispatcher();
        }

        return instance;
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void runOnSingleThread(Runnable task) {
        singleExecutor.execute(task);
    }

    public void runOnCachedThreads(Runnable task) {
        cachedExecutor.execute(task);
    }
}
