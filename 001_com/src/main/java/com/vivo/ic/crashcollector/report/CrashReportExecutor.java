package com.vivo.ic.crashcollector.report;

import com.vivo.ic.crashcollector.upload.ExecutorHolder;

/**
 * Runs the crash screen's reports off the main thread, on the upload executor.
 */
public final class CrashReportExecutor {
    private CrashReportExecutor() {
    }

    public static void execute(Runnable task) {
        ExecutorHolder.executor.execute(task);
    }
}
