package com.vivo.im.heartbeat.model;

/**
 * 心跳发送器接口
 */
public interface HeartbeatSender {
    /**
     * 发送心跳消息
     *
     * @param callback 心跳结果回调
     * @return 发送返回码
     */
    int send(HeartbeatCallback callback);
}
