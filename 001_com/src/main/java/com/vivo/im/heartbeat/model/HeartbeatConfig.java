package com.vivo.im.heartbeat.model;

/**
 * 心跳策略配置接口
 * 用于获取心跳探测的相关参数配置，包括心跳最小值、最大值、更新间隔、步长等
 */
public interface HeartbeatConfig {
    
    /**
     * 获取心跳最小值
     * @return 返回心跳的最小值
     */
    long getMinHeartbeat();
    
    /**
     * 获取心跳最大值
     * @return 返回心跳的最大值
     */
    long getMaxHeartbeat();
    
    /**
     * 获取心跳更新间隔
     * @return 返回心跳更新值的时间间隔
     */
    long getUpdateInterval();
    
    /**
     * 获取心跳探测阶段长度
     * @return 返回心跳探测的步长值
     */
    long getStepInterval();
    
    /**
     * 获取心跳探测成功阈值
     * @return 返回连续成功次数的阈值，用于触发策略调整
     */
    int getSuccessThreshold();
    
    /**
     * 获取心跳探测失败阈值
     * @return 返回连续失败次数的阈值，用于触发策略调整
     */
    int getFailureThreshold();
}
