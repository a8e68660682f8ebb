package com.vivo.upgrade.library.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Worker threads for checks, downloads, installs and reports.
 */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static Future submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
