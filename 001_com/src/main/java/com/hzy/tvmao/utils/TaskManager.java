/*
 * Process-wide singleton that cancels tasks held in the inherited mTasks list, either all at once
 * or one found by its taskUUID. Lookup by id is a linear scan that then feeds the single-task
 * cancel path.
 */
package com.hzy.tvmao.utils;

import com.hzy.tvmao.control.ControlHandler;

public final class TaskManager extends ControlHandler {
    private static TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * Cancels each non-null entry, then empties the list, so later UUID lookups find nothing.
     */
    public void cancelAllTask() {
        for (ResultTask task : mTasks) {
            if (null != task) {
                task.cancel(true);
            }
        }
        mTasks.clear();
    }

    public void cancelTask(ResultTask task) {
        if (null != task) {
            // Only this branch removes the task from mTasks; a task that is already cancelled is
            // only logged.
            if (!task.isCancelled()) {
                task.cancel(true);
                boolean isRemove = mTasks.remove(task);
                Logger.debug("cancelTask "+task.taskUUID+": " + isRemove);
            } else {
                Logger.warn("cancelTask "+task.taskUUID+" before start");
            }
        }
    }

    public void cancelTask(String taskUUID) {
        ResultTask task = getTaskByUUID(taskUUID);
        cancelTask(task);
    }

    private ResultTask getTaskByUUID(String taskUUID) {
        if (null != mTasks) {
            if (null != taskUUID) {
                for (ResultTask task : mTasks) {
                    if (taskUUID.equals(task.taskUUID)) {
                        return task;
                    }
                }
            }
        }

        return null;
    }

}
