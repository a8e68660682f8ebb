package com.vivo.im.channel;

/**
 * 会话信息
 */
public interface SessionInfo extends ChannelInfo {

    /**
     * 获取session id
     */
    String getSessionId();

    /**
     * 获取token
     */
    String getToken();

    /**
     * 获取session时间戳
     */
    long getTimestamp();
}
