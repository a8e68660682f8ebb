package org.brivirel.vcard.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the card engine's Executors (the engine is not in the tree and no registry serves
 * it): the card runtime shares the quick-app runtime's pools.
 */
public class Executors {
    private static Executor sUi;

    private Executors() {
    }

    /** Background work: disk and network. */
    public static ExecutorService io() {
        return org.brivirel.common.executors.Executors.io();
    }

    /** Runs on the main thread, now or after a delay. */
    public static synchronized Executor ui() {
        if (sUi == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sUi = new Executor() {
                @Override
                public void execute(Runnable runnable) {
                    handler.post(runnable);
                }

                @Override
                public void executeWithDelay(Runnable runnable, long delay) {
                    handler.postDelayed(runnable, delay);
                }
            };
        }
        return sUi;
    }
}
