/*
 * Settable task whose state moves once from incomplete to complete, by result, exception or
 * cancel, each guarded by mLock so only the first wins. Both completion and listener registration
 * lead to TaskListenerHandler.onComplete, called outside mLock, which drains the queued adapters.
 * Adding a listener to an already completed task triggers that drain again, so late listeners
 * still fire. Each adapter then uses isSuccessful and isCanceled to choose which callback to post.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.utils.Preconditions;

import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {

    private static final String TAG = "TaskTag";

    private final Object mLock = new Object();

    private TResult resultT;

    private boolean isComplete;
    //错误码
    private int errorCode;

    private volatile boolean isCancel;

    private Exception exception;

    private final TaskListenerHandler<TResult> taskListenerHandler = new TaskListenerHandler<>();


    /**
     * Only the first completion counts: after setException or cancel has run, a later result is
     * logged and dropped.
     */
    public void setResultT(TResult result) {
        synchronized (mLock) {
            EasyLog.e(TAG, "Set result:" + result);
            if (!checkNotComplete()) {
                EasyLog.e(TAG, "##task is over. TaskImpl setResultT:" + result);
                return;
            }

            // Marking the task complete inside the lock is what turns later setResultT,
            // setException and cancel calls into no-ops.
            isComplete = true;
            this.resultT = result;
        }

        //任务完成回调
        taskListenerHandler.onComplete(this);
    }

    /**
     * Unlike the other setters, this overwrites isComplete unconditionally; it dispatches only
     * when set to true.
     */
    public void setComplete(boolean complete) {
        synchronized (mLock) {
            isComplete = complete;
        }
        if (complete) {
            taskListenerHandler.onComplete(this);
        }
    }

    @Override
    public TResult getResult() {
        synchronized (mLock) {
            if (isTaskComplete() || checkCancel()) {
                EasyLog.e(TAG, "##task is over. TaskImpl getResult:" + resultT);
            }
            // The value is returned whatever the state; the checks above only log.
            return resultT;
        }
    }

    @Override
    public boolean isComplete() {
        return isComplete;
    }

    @Override
    public boolean isSuccessful() {
        // A task completed by setComplete(true) with no exception also counts as successful, even
        // when its result is null.
        return isComplete && !isCancel && exception == null;
    }

    @Override
    public boolean isCanceled() {
        return isCancel;
    }


    /**
     * Returns false if any completion already happened. Otherwise it marks the task both complete
     * and canceled, so complete listeners fire while the success and failure adapters skip it.
     */
    public boolean cancel() {
        synchronized (mLock) {
            if (isComplete) {
                return false;
            }
            this.isComplete = true;
            this.isCancel = true;
        }

        taskListenerHandler.onComplete(this);
        return true;
    }

    //检查是否取消
    private boolean checkCancel() {
        if (isCancel) {
            EasyLog.e(TAG, "checkCancel: Task is already canceled.");
        }
        return isCancel;
    }

    //检查是否完成
    private boolean isTaskComplete() {
        if (!isComplete) {
            EasyLog.e(TAG, "isTaskComplete: Task is not yet complete");
        }
        return isComplete;
    }

    //检查是否完成
    private boolean checkNotComplete() {
        if (isComplete) {
            EasyLog.e(TAG, "checkNotComplete: Task is already complete");
        }
        return !isComplete;
    }

    //获取错误信息
    @Override
    public final Exception getException() {
        synchronized (mLock) {
            return exception;
        }
    }

    @Override
    public int getErrorCode() {
        synchronized (mLock) {
            return errorCode;
        }
    }

    //设置错误信息
    public void setException(Exception exception, int errorCode) {
        // Checked before mLock is taken and before any state change.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        EasyLog.e(TAG, "Set exception:" + exception.getMessage());
        synchronized (mLock) {
            if (!checkNotComplete()) {
                EasyLog.e(TAG, "setException:Task is already complete");
                return;
            }
            // errorCode is set only on this path; results and cancels leave it at 0.
            this.isComplete = true;
            this.exception = exception;
            this.errorCode = errorCode;
        }

        taskListenerHandler.onComplete(this);
    }

    //任务完成回调
    private void handleOnComplete() {
        synchronized (mLock) {
            // If the task is not yet complete, the later completion call drains the queue,
            // including the new listener.
            if (!isComplete) {
                return;
            }
        }
        // 回调处理
        taskListenerHandler.onComplete(this);
    }

    //添加监听，任务完成监听 在主线程执行
    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Defaults to TaskExecutors.MAIN_THREAD, so the callback runs later through a main-thread
        // Handler post.
        return this.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * The adapter is queued first and handleOnComplete runs after it, so a listener added to a
     * finished task is dispatched at once instead of being missed.
     */
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        taskListenerHandler.addTaskListener(new CompleteTaskListener<>(executor, listener));
        //做回调处理
        handleOnComplete();
        return this;
    }

    //添加监听，任务成功监听 在主线程执行
    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return this.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        taskListenerHandler.addTaskListener(new SuccessTaskListener<>(executor, listener));
        //做回调处理
        handleOnComplete();
        return this;
    }

    //添加监听，任务失败监听 在主线程执行
    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        taskListenerHandler.addTaskListener(new FailureTaskListener<>(executor, listener));
        //做回调处理
        handleOnComplete();
        return this;
    }

}
