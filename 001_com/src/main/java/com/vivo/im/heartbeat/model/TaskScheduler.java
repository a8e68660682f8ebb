package com.vivo.im.heartbeat.model;

/**
 * 任务调度接口
 */
public interface TaskScheduler {
    /**
     * 获取下一次任务执行的延迟时间
     *
     * @param remainingSteps 剩余尝试次数
     * @return 下一次任务执行的延迟时间
     */
    int nextDelay(int remainingSteps);

    /**
     * 延迟执行任务
     * 将指定的任务安排在指定的延迟时间后执行
     *
     * @param task 要执行的任务
     * @param delay 延迟时间
     * @return 返回码
     */
    int postDelayed(Runnable task, long delay);
}
