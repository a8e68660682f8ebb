package com.vivo.im.channel;

/**
 * 渠道信息
 */
public interface ChannelInfo {

    /**
     * 获取连接渠道名
     *
     * @return String
     */
    String getName();

    /**
     * 获取当前连接状态
     *
     * @return int
     */
    int getState();

    /**
     * 获取当前渠道优先级
     *
     * @return int
     */
    int getPriority();

    /**
     * 是否已经建立连接
     *
     * @return boolean
     */
    boolean isConnected();

    /**
     * 获取重传次数
     *
     * @return int
     */
    int getRetryLimit();
}
