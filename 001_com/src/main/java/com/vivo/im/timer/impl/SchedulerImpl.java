/*
 * Adapts TaskScheduler to the timer from TimerCreator.create(0): postDelayed schedules a task
 * after timeout, and nextDelay passes its argument to cancel.
 */
package com.vivo.im.timer.impl;

import com.vivo.im.heartbeat.model.TaskScheduler;
import com.vivo.im.timer.TimerCreator;

/**
 * 默认的任务调度器
 **/
public class SchedulerImpl implements TaskScheduler {

    @Override
    public int postDelayed(Runnable task, long timeout) {
        return TimerCreator.create(0).schedule(task, timeout);
    }

    @Override
    public int nextDelay(int now) {
        return TimerCreator.create(0).cancel(now);
    }
}
