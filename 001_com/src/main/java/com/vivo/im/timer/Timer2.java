/*
 * Timer contract: schedule returns an id that cancel later accepts.
 */
package com.vivo.im.timer;

public interface Timer2 {

    /**
     * 添加定时任务
     */
    int schedule(Runnable r, long timeout);

    /**
     * 取消定时任务
     */
    int cancel(int timerId);

}
