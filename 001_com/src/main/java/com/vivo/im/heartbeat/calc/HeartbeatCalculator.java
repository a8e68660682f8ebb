/*
 * Adapts the heartbeat interval held in currentInfo from the probe results reported through
 * onHeartbeatResult. Once consecutive successes reach the configured threshold, the interval rises
 * by one step, until the next step would pass the maximum, which marks the state stable. Once
 * consecutive failures reach their threshold, the interval steps back down, never below the
 * minimum, and is marked stable. A stable state that keeps failing is reset to the minimum, and
 * probing starts over. The two counters persist between calls and each result zeroes the other
 * counter; every change to the interval state is written through the store.
 */
package com.vivo.im.heartbeat.calc;

import com.vivo.im.heartbeat.model.HeartbeatCallback;
import com.vivo.im.heartbeat.model.HeartbeatConfig;
import com.vivo.im.heartbeat.model.HeartbeatStore;
import com.vivo.im.heartbeat.model.NetworkInfoIdentity;
import com.vivo.im.log.Logger;
import com.vivo.im.log.RemoteLogger;

/**
 * 心跳计算核心类
 * 根据心跳结果调整心跳时间，并通过存储接口保存计算结果
 */
public class HeartbeatCalculator implements HeartbeatCallback {
    private static final String TAG = "HBCalculator";
    /**
     * Nothing in this class assigns it. While it is null, results only move the two counters and
     * nothing is saved.
     */
    public NetworkInfoIdentity currentInfo; // 当前网络信息标识
    public HeartbeatConfig config;  // 心跳配置管理
    public HeartbeatStore store;  // 心跳存储管理
    public int successCount = 0;   // 成功次数计数器
    public int failureCount = 0;   // 失败次数计数器

    /**
     * 构造函数，初始化心跳计算核心类的实例
     *
     * @param config 心跳配置，用于管理心跳计算的相关配置参数
     * @param store 心跳存储，用于管理心跳计算结果的存储和获取
     */
    public HeartbeatCalculator( HeartbeatConfig config, HeartbeatStore store){
        // Null arguments are only logged, not rejected. onHeartbeatResult reads config without a
        // check, so a non-null config is a precondition for it.
        if (config == null || store == null ) {
            Logger.debug(TAG, "HBCalculator construct params error");
            Logger.info("HBCalculator construct params error");
        }
        this.config = config;
        this.store = store;
    }

    @Override
    public void onHeartbeatResult(int code, String err) {

        // 心跳交互回执
        Logger.debug(TAG, "收到心跳请求回执了： code = " + code + ", err = " + err + ", mSuccessCount = "+successCount);
        RemoteLogger.getInstance().record("收到心跳请求回执了： code = " + code + ", err = " + err + ", mSuccessCount = "+successCount, 0);
        if (code == 0) {
            Logger.debug(TAG, "心跳成功，进行下一步探测");
            RemoteLogger.getInstance().record( "心跳成功，进行下一步探测", 0);
            // 心跳成功
            successCount++;
            failureCount = 0;
            Logger.debug(TAG, "SuccessCount = " + successCount);
            RemoteLogger.getInstance().record( "SuccessCount = " + successCount, 0);
            //计算稳定上限
            if (currentInfo == null || !currentInfo.stable) {
                // successCount is reset only when currentInfo exists, so without it the count
                // keeps growing past the threshold.
                if (successCount >= config.getSuccessThreshold()) {
                    //记录的时间增加一个步长
                    if (currentInfo != null) {
                        successCount = 0;   //重置成功计数
                        long recordTime = currentInfo.recordTime + config.getStepInterval();
                        if (recordTime > config.getMaxHeartbeat()) {
                            Logger.debug(TAG, "心跳时间超过上限时间");
                            RemoteLogger.getInstance().record("心跳时间超过上限时间", 0);
                            currentInfo.stable = true;
                        }
                        Logger.debug(TAG, "连续三次心跳，缓存HBTime: " + currentInfo.recordTime);
                        RemoteLogger.getInstance().record( "连续三次心跳，缓存HBTime: " + currentInfo.recordTime, 0);
                        // The save runs before recordTime is raised, so the store holds the
                        // interval that has just passed the threshold. Example with step 30, max
                        // 240, threshold 3: at 180 the third success saves 180 and moves to 210;
                        // at 240 the candidate 270 exceeds the maximum, so 240 is saved as stable
                        // and kept.
                        store.save(currentInfo);
                        //重新赋值
                        if (recordTime <= config.getMaxHeartbeat()) {
                            currentInfo.recordTime = recordTime;
                        }
                    }
                }
            }else{
                Logger.debug(TAG, "进入稳定态，不在进行心跳探测");
                RemoteLogger.getInstance().record("进入稳定态，不在进行心跳探测", 0);
            }
        } else {
            // 心跳失败
            Logger.debug(TAG, "心跳失败，进行下一次探测");
            RemoteLogger.getInstance().record("心跳失败，进行下一次探测", 0);

            failureCount++;
            successCount = 0;   //重置成功计数
            RemoteLogger.getInstance().record( "mFailureCount = " + failureCount, 0);
            if (failureCount >= config.getFailureThreshold()) {
                if (currentInfo != null) {
                    // 已处于稳定态仍连续失败，重新开始计算
                    if (currentInfo.stable) {
                        // failureCount is not cleared on this path. After the reset, the next
                        // failure therefore already meets the threshold and takes the back-off
                        // branch, unless a success comes first.
                        resetCalculation();
                        RemoteLogger.getInstance().record("稳定态依旧连续失败3次，重新开始计算心跳", 0);

                    } else {
                        //进入稳定状态
                        failureCount = 0;
                        currentInfo.stable = true;
                        //回退一步长
                        long nextTime = currentInfo.recordTime - config.getStepInterval();
                        if (nextTime < config.getMinHeartbeat()) {
                            nextTime = config.getMinHeartbeat();
                        }
                        currentInfo.recordTime = nextTime;
                        //保存结果
                        store.save(currentInfo);
                        RemoteLogger.getInstance().record("连续失败3次后，记录稳定态，心跳值回退到上一个阶段，回退后的心跳值为 nextTime = " + nextTime, 0);
                    }
                }
            }
        }
    }
    /**
     * 初始化计算
     * 重置计算状态和相关参数到初始值，并保存
     */
    public final void resetCalculation() {
        if (currentInfo != null && config != null) {
            currentInfo.stable = false;
            currentInfo.recordTime = config.getMinHeartbeat();
            currentInfo.updateTime = config.getUpdateInterval();
            currentInfo.modifyTime = System.currentTimeMillis();
        }
        // This save runs even when currentInfo is null, in which case null is handed to the store.
        if (store != null) {
            store.save(currentInfo);
        }
    }
}
