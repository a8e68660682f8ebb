/*
 * Runs on the listener's executor and hands the task to the OnCompleteListener. It re-checks the
 * listener under the adapter's lock, so a cancel after posting suppresses the call.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.logger.EasyLog;

class OnCompleteRunnable<TResult> implements Runnable {

    private static final String TAG = "OnCompleteRunnableTAG";

    private CompleteTaskListener<TResult> completeTaskListener;

    private Task<TResult> task;

    public OnCompleteRunnable(CompleteTaskListener<TResult> completeTaskListener, Task<TResult> task) {
        this.completeTaskListener = completeTaskListener;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (completeTaskListener.getLock()) {
            if (null != completeTaskListener.getOnCompleteListener()) {
                try {
                    completeTaskListener.getOnCompleteListener().onComplete(task);
                } catch (Exception e) {
                    EasyLog.e(TAG, "onComplete call error:" + e.toString());
                }
            }
        }
    }

}
