/*
 * Starts one background looper thread when the class loads and shares its handler, so posted tasks
 * run one at a time in the order they were posted.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 提供后台调度线程
 * */
public class WorkerThread {
    private static Handler sScheduleHandler;

    static {
        HandlerThread scheduleThread = new HandlerThread("Schedule-Thread");
        scheduleThread.start();
        sScheduleHandler = new Handler(scheduleThread.getLooper());
    }

    public static boolean run(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        sScheduleHandler.post(runnable);
        return true;
    }

    public static Handler getHandler(){
        // SwitchHelper's settings observer uses this same handler, so its callbacks share a queue
        // with tasks passed to run.
        return sScheduleHandler;
    }

}
