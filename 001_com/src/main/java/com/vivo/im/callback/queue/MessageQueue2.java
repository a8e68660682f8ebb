/*
 * Queue contract: add one SessionInfo or a whole list, each returning an int code.
 */
package com.vivo.im.callback.queue;

import com.vivo.im.channel.SessionInfo;

import java.util.List;

public interface MessageQueue2 {
    // 添加一条消息
    int add(SessionInfo msg);

    // 添加一组消息
    int enqueueAll(List<SessionInfo> sessions);
}
