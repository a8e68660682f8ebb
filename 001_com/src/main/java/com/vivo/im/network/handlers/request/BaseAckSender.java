/*
 * Base for acknowledgement senders: acks use no timeout and report not ready, and once an ack is
 * sent, the pooled message stored under the subclass's key is released.
 */
package com.vivo.im.network.handlers.request;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.log.ImLog;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.BaseSender;

abstract public class BaseAckSender extends BaseSender {
    @Override
    public boolean needsTimeout() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onSent() {
        ImLog.info("[TagLog]MessageLog", StringBuilderUtils.newBuilder("BaseAckSender pre recycle. msgID: ")
                .append(getMessageKey()).toString());
        // The key comes from the subclass, so two senders with equal keys release the same pool
        // entry.
        MessagePool.INSTANCE.recycle(getMessageKey());
    }
}
