/*
 * Reacts to task completion only when the task neither succeeded nor was canceled, and then posts
 * an OnFailureRunnable to the executor. The runnable re-reads the listener under the same lock, so
 * cancel also stops callbacks that are already queued.
 */
package com.vivo.connect.tasks;

import java.util.concurrent.Executor;

class FailureTaskListener<TResult> implements TaskListener<TResult> {

    private final Object mLock = new Object();

    private final Executor executor;

    private OnFailureListener onFailureListener;

    public FailureTaskListener(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.onFailureListener = onFailureListener;
    }

    public Object getLock() {
        return mLock;
    }

    public OnFailureListener getOnFailureListener() {
        return onFailureListener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // This is checked before locking, so success and cancellation never reach the failure
        // callback.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (mLock) {
            if (null == onFailureListener) {
                return;
            }
            executor.execute(new OnFailureRunnable<>(this, task));
        }
    }

    @Override
    public void cancel() {
        synchronized (mLock) {
            if (null != onFailureListener) {
                onFailureListener = null;
            }
        }
    }

}
