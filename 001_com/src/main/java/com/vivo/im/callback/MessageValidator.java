package com.vivo.im.callback;

import com.vivo.im.channel.SessionInfo;

/**
 * 消息校验器接口
 */
public interface MessageValidator {
    /**
     * 校验消息
     *
     * @param sessionInfo 消息会话信息对象
     * @return 校验结果
     */
    int validate(SessionInfo sessionInfo);
}
