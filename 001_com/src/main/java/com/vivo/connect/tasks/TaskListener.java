/*
 * Contract for completion adapters drained by TaskListenerHandler; cancel detaches the user
 * callback.
 */
package com.vivo.connect.tasks;

interface TaskListener<TResult> {

    //任务执行完毕，回调
    void onComplete(Task<TResult> task);

    //任务取消
    void cancel();

}
