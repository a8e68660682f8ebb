/*
 * Lazily created singleton that runs Runnables on RxJava's io scheduler, either at once or after a
 * delay, and returns the Disposable that can cancel the work.
 */
package com.vivo.agentsdk.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SchedulerUtil {
    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    @Nullable
    private static volatile SchedulerUtil instance;

    @NonNull
    public static SchedulerUtil getInstance() {
        if(instance == null) {
            synchronized (SchedulerUtil.class) {
                if(instance == null) {
                    instance = new SchedulerUtil();
                }
            }
        }
        return instance;
    }

    private SchedulerUtil() {}

    public Disposable scheduleTask(@NonNull @WorkerThread Runnable runnable) {
        return io.reactivex.schedulers.Schedulers.io().scheduleDirect(runnable);
    }

    /**
     * The delay is counted in the given unit, so 500 with MILLISECONDS starts the task half a
     * second later.
     */
    public Disposable scheduleDelayedTask(@NonNull @WorkerThread Runnable runnable, long delay, @NonNull TimeUnit unit) {
        return io.reactivex.schedulers.Schedulers.io().scheduleDirect(runnable, delay, unit);
    }
}
