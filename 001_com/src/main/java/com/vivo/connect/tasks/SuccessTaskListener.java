/*
 * Reacts only to successful completion and posts an OnSuccessRunnable on the executor while
 * holding its lock. Cancel clears the listener, so runnables that are already queued find null and
 * skip the callback.
 */
package com.vivo.connect.tasks;

import java.util.concurrent.Executor;

class SuccessTaskListener<TResult> implements TaskListener<TResult> {

    private final Object mLock = new Object();

    private final Executor executor;

    private OnSuccessListener<? super TResult> onSuccessListener;

    public SuccessTaskListener(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.onSuccessListener = onSuccessListener;
    }

    public Object getLock() {
        return mLock;
    }

    public OnSuccessListener<? super TResult> getOnSuccessListener() {
        return onSuccessListener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // isSuccessful is false for canceled or exceptional tasks, so those dispatch nothing here.
        if (task.isSuccessful()) {
            synchronized (mLock) {
                if (null == onSuccessListener) {
                    return;
                }
                executor.execute(new OnSuccessRunnable<>(this, task));
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (mLock) {
            onSuccessListener = null;
        }
    }

}
