/*
 * Executor-side half of SuccessTaskListener: under that adapter's lock, it passes the task's
 * result to the OnSuccessListener unless cancel has cleared it in the meantime.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.logger.EasyLog;

class OnSuccessRunnable<TResult> implements Runnable {

    private static final String TAG = "OnSuccessRunnableTAG";

    private SuccessTaskListener<TResult> successTaskListener;

    private Task<TResult> task;

    public OnSuccessRunnable(SuccessTaskListener<TResult> successTaskListener, Task<TResult> task) {
        this.successTaskListener = successTaskListener;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (successTaskListener.getLock()) {
            // Debug trace of whether cancel cleared the listener before this runnable ran.
            EasyLog.d(TAG, "OnSuccessListener is null:" + (successTaskListener.getOnSuccessListener() == null));
            if (null != successTaskListener.getOnSuccessListener()) {
                try {
                    successTaskListener.getOnSuccessListener().onSuccess(task.getResult());
                    // getResult is read a second time for this log line, and only after the
                    // callback returned without throwing.
                    EasyLog.d(TAG, "onSuccess called, result=" + task.getResult());
                } catch (Exception e) {
                    EasyLog.e(TAG, "call onSuccess error:" + e.toString());
                }
            }
        }
    }

}
