/*
 * Runs tasks on one background HandlerThread started when the class loads, so posted tasks run one
 * at a time, in the order they come due.
 */
package com.vivo.hybrid.common;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.hybrid.vlog.LogUtils;

public class WorkerThread {
    private static Handler sScheduleHandler = null;
    private static final String TAG = "WorkerThread";

    static {
        HandlerThread thread = new HandlerThread("Schedule-Thread");
        thread.start();
        sScheduleHandler = new Handler(thread.getLooper());
    }

    /**
     * 调度一个异步任务。
     * @param task 异步任务
     */
    public static boolean run(Runnable task) {
        if (task == null) {
            return false;
        }
        sScheduleHandler.post(task);
        return true;
    }

    /**
     * 调度一个延迟任务。
     * @param task 待调度的任务
     * @param delayInMills 延迟时间
     */
    public static boolean runDelay(Runnable task, long delayInMills) {
        // A null task or a negative delay is rejected with false; a delay of 0 is accepted and
        // behaves like run.
        if (task == null || delayInMills < 0){
            LogUtils.i(TAG, "Failed to execute delay task, delay = " + delayInMills);
            return false;
        }
        sScheduleHandler.postDelayed(task, delayInMills);
        return true;
    }

}
