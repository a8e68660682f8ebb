/*
 * Provides one lazily created thread pool for commit work. At most one thread takes tasks from an
 * unbounded queue, so tasks run one after another in submission order, and the thread exits after
 * 30 seconds idle.
 */
package com.vivo.hybrid.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理commit请求的线程池
 */
public class Executors {

    private static volatile ThreadPoolExecutor sSpCommitExecutors;
    private static final long DEFAULT_KEEP_ALIVE = 30000;    // 30s

    public static ThreadPoolExecutor getSpCommitExecutors() {
        // Double-checked locking on the volatile field creates the pool only once, even when first
        // callers arrive concurrently.
        if (sSpCommitExecutors == null) {
            synchronized (Executors.class) {
                if (sSpCommitExecutors == null) {
                    int maxSize = 1;
                    sSpCommitExecutors = new ThreadPoolExecutor(0, maxSize, DEFAULT_KEEP_ALIVE,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new DefaultThreadFactory("[sp]-"));
                    // 超时允许线程退出
                    sSpCommitExecutors.allowCoreThreadTimeOut(true);
                }
            }
        }
        return sSpCommitExecutors;
    }

    private static class DefaultThreadFactory implements ThreadFactory {
        private final String namePrefix;
        DefaultThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Names threads like "[sp]-42" from the thread id and forces them to be non-daemon,
            // since a new thread inherits the daemon flag of the thread that creates it.
            thread.setName(namePrefix + thread.getId());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
    }
}
