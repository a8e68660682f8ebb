/*
 * Forwards every task completion, whether success, failure or cancel, to an OnCompleteListener by
 * posting an OnCompleteRunnable on the given executor. The lock is shared with that runnable, so
 * cancel can null the listener and suppress callbacks that are already queued.
 */
package com.vivo.connect.tasks;

import java.util.concurrent.Executor;

class CompleteTaskListener<TResult> implements TaskListener<TResult> {

    private final Object mLock = new Object();

    private final Executor executor;

    private OnCompleteListener<TResult> onCompleteListener;

    public CompleteTaskListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        this.onCompleteListener = onCompleteListener;
    }

    public Object getLock() {
        return mLock;
    }

    public OnCompleteListener<TResult> getOnCompleteListener() {
        return onCompleteListener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        synchronized (mLock) {
            if (null == onCompleteListener) {
                return;
            }
            executor.execute(new OnCompleteRunnable<>(this, task));
        }
    }

    @Override
    public void cancel() {
        synchronized (mLock) {
            onCompleteListener = null;
        }
    }

}
