/*
 * Default executor for the tasks package: a Handler bound to the main Looper, so listeners added
 * without an executor run on the main thread.
 */
package com.vivo.connect.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

class TaskExecutors {

    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    //不允许初始化
    private TaskExecutors() {
    }

    //主线程中运行
    private static final class MainThreadExecutor implements Executor {

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            // post queues the runnable, so it runs later even when called from the main thread.
            mHandler.post(runnable);
        }

    }

}
