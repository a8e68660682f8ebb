/*
 * Schedules heartbeats so one is sent only after the connection has been idle for the computed
 * interval. startHeartBeat posts a delayed task; when it fires it recomputes the interval,
 * compares it with the time since the last activity from the TimeProvider, and either sends a
 * heartbeat or reposts itself for the remaining time. The sender reports back through
 * onHeartbeatResult, which feeds the calculator and starts the next cycle unless stop was called.
 * The calculator's cached NetworkInfoIdentity is shared state, guarded by locking on the
 * calculator.
 */
package com.vivo.im.heartbeat;

import android.os.SystemClock;

import com.vivo.im.heartbeat.calc.HeartbeatCalculator;
import com.vivo.im.heartbeat.model.HeartbeatCallback;
import com.vivo.im.heartbeat.model.HeartbeatConfig;
import com.vivo.im.heartbeat.model.HeartbeatSender;
import com.vivo.im.heartbeat.model.HeartbeatStore;
import com.vivo.im.heartbeat.model.NetworkInfoIdentity;
import com.vivo.im.heartbeat.model.TaskScheduler;
import com.vivo.im.heartbeat.model.TimeProvider;
import com.vivo.im.util.Logger;
import com.vivo.im.log.RemoteLogger;

/**
 * 心跳管理器
 */
public class HeartbeatManager implements HeartbeatCallback {

    /**
     * 定时任务调度器
     */
    public TaskScheduler scheduler;
    // 心跳间隔计算器
    public HeartbeatCalculator calculator;
    /**
     * 当前统计到的时间（可以是最后的通信活动时间点）
     */
    public TimeProvider activityTracker;
    //心跳包任务
    public HeartbeatSender heartbeatSender;
    //默认配置信息
    public HeartbeatConfig defaultInterval;

    /**
     * -1 means no task has been posted; otherwise it holds the id from the latest postDelayed, and
     * stop passes only that id to the scheduler.
     */
    public int heartbeatTaskId = -1;

    // Set by stop so a late heartbeat result does not restart the cycle.
    private boolean stopped;

    public HeartbeatManager(TaskScheduler scheduler,
                            HeartbeatConfig config,
                            HeartbeatSender sender,
                            HeartbeatStore store,
                            TimeProvider timeProvider) {
        this.scheduler = scheduler;
        this.defaultInterval = config;
        this.activityTracker = timeProvider;
        this.heartbeatSender = sender;
        this.calculator = new HeartbeatCalculator(config, store);
    }

    public synchronized void startHeartBeat() {
        // Clearing the flag first lets a start after stop resume the result-driven loop.
        stopped = false;
        //计算下一次心跳间隔
        long nextTime = calculateNextInterval();
        Logger.debug("HBManager", "startHeartBeat nextTime = " + nextTime);
        RemoteLogger.getInstance().log("startHeartBeat nextTime = " + nextTime, 0);
        scheduleHeartBeat(nextTime);
    }

    /**
     * 延迟nextTime后检查并发起心跳
     */
    public final void scheduleHeartBeat(long nextTime) {
        if (scheduler != null) {
            // A zero or negative interval, such as -1 when there is neither calculator nor config,
            // posts nothing, so the loop ends quietly.
            if (nextTime > 0) {
                Logger.debug("HBManager", "startNextHeartBeat");
                RemoteLogger.getInstance().log("startNextHeartBeat", 0);
                heartbeatTaskId = scheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The task takes the manager's monitor, the same one held by
                        // startHeartBeat, stop and the restart in onHeartbeatResult, so a check
                        // never runs alongside them.
                        synchronized (HeartbeatManager.this) {
                            if (activityTracker != null) {
                                //一个网络时间 nextTime为需要等待的时间
                                long nextTime = calculateNextInterval();
                                //获取最后一次活动时间
                                long lastTurnByte = activityTracker.getCurrentTime();
                                // getCurrentTime must use the elapsedRealtime clock for gap to be
                                // meaningful; a negative value skips both branches, so nothing is
                                // sent or rescheduled.
                                if (lastTurnByte >= 0) {
                                    //当前时间
                                    long current = SystemClock.elapsedRealtime();
                                    //时间间隔
                                    long gap = current - lastTurnByte;
                                    Logger.debug("HBManager", "gap = " + gap + ">>>nextTime = " + nextTime);
                                    RemoteLogger.getInstance().log("实际的网络空闲等待时长gap = " + gap
                                            + ">>>计算的下一次心跳时长nextTime = " + nextTime, 0);
                                    //等待时间大于等于心跳间隔的同时，才可以进行发起心跳
                                    if (gap >= nextTime) {
                                        //判断心跳任务
                                        if (heartbeatSender != null) {
                                            // Nothing is rescheduled after sending; the next cycle
                                            // starts only from onHeartbeatResult.
                                            Logger.debug("HBManager", "startHeartBeat 时间到了，发送心跳请求");
                                            RemoteLogger.getInstance().log("startHeartBeat 时间到了，发送心跳请求", 0);
                                            //发送心跳
                                            heartbeatSender.send(HeartbeatManager.this);
                                        }
                                    } else {
                                        // Waits only the remainder: with nextTime 60000 and 45000
                                        // ms idle, the task reposts for 15000 ms and checks again,
                                        // so fresh traffic keeps pushing the heartbeat back.
                                        long diff = nextTime - gap;
                                        Logger.debug("HBManager", "下一次的心跳时间" + diff);
                                        RemoteLogger.getInstance().log("下一次的心跳时间" + diff, 0);
                                        scheduleHeartBeat(diff);
                                    }
                                }
                            }
                        }
                    }
                }, nextTime);
            }
        }
    }

    public synchronized void stop() {
        // Set before cancelling so a result arriving later does not restart the cycle; clearing
        // currentInfo makes the next calculation reload from the store.
        stopped = true;
        if (scheduler != null && heartbeatTaskId != -1) {
            scheduler.nextDelay(heartbeatTaskId);
        }
        if (calculator != null) {
            synchronized (calculator) {
                calculator.currentInfo = null;
            }
        }
    }

    /**
     * 计算下一次心跳时间
     */
    public final long calculateNextInterval() {
        //如果已经初始化了
        if (calculator != null) {
            NetworkInfoIdentity info;
            synchronized (calculator) {
                // On first use, or after stop, the cached record is loaded from the store.
                if (calculator.currentInfo == null) {
                    HeartbeatStore store = calculator.store;
                    if (store != null) {
                        calculator.currentInfo = store.load();
                        Logger.debug("HBCalculator",
                                "先从缓存里面拿缓存的心跳值：" + calculator.currentInfo.recordTime);
                        RemoteLogger.getInstance().log(
                                "先从缓存里面拿缓存的心跳值：" + calculator.currentInfo.recordTime, 0);
                    }
                }
                NetworkInfoIdentity cached = calculator.currentInfo;
                if (cached != null) {
                    // The record is recalculated when older than its updateTime or when the wall
                    // clock moved backwards; for example modifyTime 1000 and updateTime 5000 at a
                    // clock of 7000 give elapsed 6000 and a reset.
                    long elapsed = System.currentTimeMillis() - cached.modifyTime;
                    // 缓存过期或时间被回拨时重新计算
                    if (elapsed > cached.updateTime || elapsed < 0) {
                        calculator.resetCalculation();
                    }
                }
                NetworkInfoIdentity current = calculator.currentInfo;
                // A zero interval cannot be scheduled, so it also triggers a reset.
                if (current != null && current.recordTime == 0) {
                    calculator.resetCalculation();
                }
                info = calculator.currentInfo;
            }
            // Falls back to the configured minimum when no record is available; -1 is returned
            // only when there is neither calculator nor config.
            return info != null ? info.recordTime
                    : calculator.config.getMinHeartbeat();
        } else if (defaultInterval != null) {
            //获取最小的心跳间隔时间
            return defaultInterval.getMinHeartbeat();
        }
        return -1L;
    }


    // 心跳结果回调
    @Override
    public void onHeartbeatResult(int error, String desc) {
        if (calculator != null) {
            synchronized (calculator) {
                // The result is applied under the calculator lock before the restart, so the next
                // interval already reflects it.
                calculator.onHeartbeatResult(error, desc);
            }
        }
        synchronized (this) {
            // Checked under the manager's monitor, which stop also holds, so a stop that finished
            // first keeps the loop from restarting.
            if (!stopped) {
                startHeartBeat();
            }
        }
    }
}
