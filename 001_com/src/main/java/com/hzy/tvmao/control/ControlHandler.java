package com.hzy.tvmao.control;

import android.os.Handler;
import android.os.Looper;

import com.hzy.tvmao.control.result.ApiResult;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the library's tasks off the main thread and hands each result to its callback on the main
 * thread. Running tasks are kept in mTasks until they finish or are cancelled.
 */
public class ControlHandler {
    protected static final List<ResultTask> mTasks = new CopyOnWriteArrayList<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onControlResponse(ApiResult result);
    }

    public abstract static class ResultTask {
        public final String taskUUID = UUID.randomUUID().toString();
        private final RequestCallback callback;
        private volatile boolean cancelled;
        private Future<?> future;

        protected ResultTask(RequestCallback callback) {
            this.callback = callback;
        }

        protected abstract ApiResult doInBackground();

        public void exec() {
            mTasks.add(this);
            future = EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    ApiResult taskResult;
                    try {
                        taskResult = doInBackground();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        taskResult = new ApiResult(0, "failed", null);
                    }
                    mTasks.remove(ResultTask.this);
                    final ApiResult result = taskResult;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled && callback != null) {
                                callback.onControlResponse(result);
                            }
                        }
                    });
                }
            });
        }

        public boolean cancel(boolean mayInterrupt) {
            cancelled = true;
            mTasks.remove(this);
            return future == null || future.cancel(mayInterrupt);
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    public abstract static class TaskBase extends ResultTask {
        protected TaskBase(RequestCallback callback) {
            super(callback);
        }
    }
}
