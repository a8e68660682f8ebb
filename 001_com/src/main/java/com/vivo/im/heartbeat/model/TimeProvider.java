package com.vivo.im.heartbeat.model;

/**
 * 时间提供者接口
 */
public interface TimeProvider {
    /**
     * 获取当前时间
     *
     * @return 当前时间戳
     */
    long getCurrentTime();
}
