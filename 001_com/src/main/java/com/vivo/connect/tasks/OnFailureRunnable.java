/*
 * Executor-side half of FailureTaskListener: under that adapter's lock, it passes the task's
 * stored exception to the OnFailureListener unless cancel has cleared it.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.logger.EasyLog;

class OnFailureRunnable<TResult> implements Runnable {

    private static final String TAG = "OnFailureRunnableTAG";

    private FailureTaskListener<TResult> failureTaskListener;

    private Task<TResult> task;

    public OnFailureRunnable(FailureTaskListener failureTaskListener, Task<TResult> task) {
        this.failureTaskListener = failureTaskListener;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (failureTaskListener.getLock()) {
            if (null != failureTaskListener.getOnFailureListener()) {
                try {
                    failureTaskListener.getOnFailureListener().onFailure(task.getException());
                } catch (Exception e) {
                    EasyLog.e(TAG, "call onFailure error:" + e.toString());
                }
            }
        }
    }

}
