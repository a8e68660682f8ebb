package org.brivirel.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the quick-app engine's Executors (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Executors {
    private static final ExecutorService IO = java.util.concurrent.Executors.newCachedThreadPool();
    private static Executor sUi;

    private Executors() {
    }

    /** Background work: disk and network. */
    public static ExecutorService io() {
        return IO;
    }

    /** Runs on the main thread. */
    public static synchronized Executor ui() {
        if (sUi == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sUi = handler::post;
        }
        return sUi;
    }
}
