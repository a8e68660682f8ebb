/*
 * Queues tasks onto one shared background thread, started when the class loads, where they run in
 * the order they were posted.
 */
package com.vivo.hybrid.tm;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread {
    private static Handler sScheduleHandler;

    static {
        HandlerThread thread = new HandlerThread("Schedule-Thread");
        thread.start();
        sScheduleHandler = new Handler(thread.getLooper());
    }

    public static boolean run(Runnable action) {
        // Null is refused and returns false.
        if (action == null) {
            return false;
        }

        sScheduleHandler.post(action);
        return true;
    }
}
