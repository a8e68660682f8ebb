/*
 * Lazily creates one process-wide executor with a single worker thread, so every task passed to
 * execute or submit runs in submission order on that thread. The holder class creates the instance
 * on the first getInstance call, and that constructor is what fills the static executor field.
 */
package com.vivo.vcode.executor;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于后台执行数据处理的线程池和线程
 *
 */
public final class TrackerExecutor {
    /**
     * Static, but assigned only by the private constructor, so it stays null until getInstance has
     * run once.
     */
    private static ExecutorService executor;
    private static final String TAG = RuleUtil.genTag(TrackerExecutor.class);

    private static class InstanceHolder {
        private static final TrackerExecutor INSTANCE = new TrackerExecutor();
    }

    private TrackerExecutor() {
        // A single-thread executor replaces its worker if one dies from an exception, which is why
        // the factory numbers threads TrackerCore-1, TrackerCore-2 and so on.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringUtil.concat("TrackerCore", "-",
                        threadNumber.getAndIncrement()));
                // Every worker runs at maximum thread priority.
                if (t.getPriority() != Thread.MAX_PRIORITY) {
                    t.setPriority(Thread.MAX_PRIORITY);
                }
                return t;
            }
        });
    }

    public static TrackerExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public <V> Future<V> submit(Callable<V> callable) {
        return executor.submit(callable);
    }

}
