package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the data-report SDK's request executor (its run-time dex, not in the tree): runs
 * each request on a worker thread; the engine's time-out watch is not played, so the callback is
 * never called.
 */
public class TaskExecutor {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public interface TimeoutCallback {
        void onMultipleChoices();
    }

    public static void execute(Runnable task, TimeoutCallback callback) {
        sExecutor.execute(task);
    }
}
