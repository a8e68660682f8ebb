/*
 * Queue of completion adapters that TaskImpl drains each time it completes or gains a listener.
 * onComplete polls each adapter out as it dispatches it, so each one fires at most once through
 * here. hasComplete stops a second call from draining at the same time as the first.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.logger.EasyLog;

import java.util.ArrayDeque;
import java.util.Queue;

final class TaskListenerHandler<TResult>{

    private static final String TAG = "TaskListenerHandlerTAG";

    private Queue<TaskListener<TResult>> taskListeners;
    private Object mLock = new Object();
    private boolean hasComplete;

    public void addTaskListener(TaskListener<TResult> taskListener) {
        synchronized (mLock){
            if (null == taskListeners) {
                taskListeners = new ArrayDeque<>();
            }
            taskListeners.add(taskListener);
        }
    }

    public void onComplete(Task<TResult> task) {
        //防止重复执行
        synchronized (mLock) {
            EasyLog.d(TAG, "taskListeners is null:" + (taskListeners == null));
            // If no listener was ever added there is nothing to drain, and hasComplete stays
            // false.
            if (taskListeners == null || hasComplete) {
                return;
            }
            hasComplete = true;
        }
        //循环遍历队列取出TaskListener
        while (true) {
            synchronized (mLock) {
                TaskListener<TResult> taskListener;
                // The lock is held while each adapter runs its onComplete. The adapters shown only
                // post to their executor, so user callbacks run outside this lock unless that
                // executor runs them inline.
                taskListener = taskListeners.poll();
                //如果取不出来，说明回调全部执行完。修改hasComplete状态，让其下次能继续回调
                if (null == taskListener) {
                    EasyLog.d(TAG, "listener is null.");
                    hasComplete = false;
                    return;
                }
                //执行回调
                taskListener.onComplete(task);
            }
        }
    }
}
