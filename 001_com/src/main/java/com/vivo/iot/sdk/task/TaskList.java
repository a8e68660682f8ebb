/*
 * FIFO list of tasks waiting to start; every access locks the list itself, so threads can add,
 * remove and pop concurrently.
 */
package com.vivo.iot.sdk.task;

import java.util.ArrayList;
import java.util.List;

class TaskList {
    private List<BaseTask> mTasks;
    public TaskList() {
        mTasks = new ArrayList<BaseTask>();
    }

    public boolean addTask(BaseTask task) {
        synchronized (mTasks) {
            return mTasks.add(task);
        }
    }

    public boolean removeTask(BaseTask task) {
        synchronized (mTasks) {
            return mTasks.remove(task);
        }
    }

    public BaseTask popTask() {
        synchronized (mTasks) {
            if (mTasks.size() == 0) {
                return null;
            }
            // Takes the head, so tasks start in the order they were added.
            BaseTask task = mTasks.remove(0);
            return task;
        }
    }
}
