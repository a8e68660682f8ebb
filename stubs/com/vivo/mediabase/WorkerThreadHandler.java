package com.vivo.mediabase;

// Stand-in for the media base library's worker thread (com.vivo.mediabase), which no registry
// serves: runs submitted tasks in order on one background thread.

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerThreadHandler {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void submitRunnableTask(Runnable task) {
        sExecutor.execute(task);
    }
}
