package com.vivo.vcodeimpl.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the data-report SDK's named task queues (its run-time dex, not in the tree): each
 * queue runs its tasks one after another on its own thread.
 */
public class TaskQueueManager {
    private static final TaskQueueManager INSTANCE = new TaskQueueManager();
    private final Map<String, ExecutorService> mQueues = new ConcurrentHashMap<>();

    public static TaskQueueManager getInstance() {
        return INSTANCE;
    }

    public void createQueue(String name, int priority, Object listener) {
        if (!mQueues.containsKey(name)) {
            mQueues.put(name, Executors.newSingleThreadExecutor());
        }
    }

    public void submit(String name, Runnable task) {
        ExecutorService queue = mQueues.get(name);
        if (queue != null) {
            queue.execute(task);
        }
    }
}
