package com.vivo.im.heartbeat.model;

/**
 * 心跳回调接口
 * 用于在心跳发送后接收结果通知
 */
public interface HeartbeatCallback {
    /**
     * 心跳结果回调方法
     * 当心跳发送完成后，会通过此方法通知心跳的执行结果
     *
     * @param code 心跳结果返回码，0表示成功，非0表示失败
     * @param err 错误信息描述
     */
    void onHeartbeatResult(int code, String err);
}
