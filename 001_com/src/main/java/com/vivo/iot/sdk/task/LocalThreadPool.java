/*
 * Runs BaseTask instances on a fixed pool with one thread per available processor, wrapping each
 * in a Runnable that records start and stop times around handle().
 */
package com.vivo.iot.sdk.task;

import com.vivo.iot.sdk.debug.LocalLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class LocalThreadPool {
    public static final int MAX_THREAD = Runtime.getRuntime().availableProcessors();
    private ExecutorService mExecutorService;

    public LocalThreadPool() {
        mExecutorService = Executors.newFixedThreadPool(MAX_THREAD);
    }

    public Future<?> startRun(BaseTask task) {
        if (task == null) {
            return null;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Exceptions from handle() are logged and swallowed, so the returned Future
                // completes normally instead of holding the exception.
                try {
                    task.setStartTime();
                    task.handle();
                } catch (Exception e) {
                    LocalLog.d("Task", "error " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Set in finally so a stop time is recorded even on failure; a nonzero stop
                    // time is what lets the manager drop the task from its running map.
                    task.setStopTime();
                    if (task.isDebugTime()) {
                        LocalLog.d("TASK",
                                task.getTaskId() + " spent "
                                        + (task.getStopTime()
                                                - task.getStartTime()));
                    }
                }
            }
        };
        return mExecutorService.submit(runnable);
    }
}
