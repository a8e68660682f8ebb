/*
 * Handles the heartbeat reply. It keys every reply by the same fixed string that
 * HeartbeatRequest.getMessageKey builds ("H" + 21), and it fills no field of the message.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;

/**
 * @description :心跳包
 */
public class HeartbeatAckReceiver extends MessageEncoder {
    @Override
    public String buildPayload(Envelope envelope) {
        return "H21";
    }

    @Override
    public void encode(ImMessage message) {
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {

    }

    @Override
    public int getPayloadType(Envelope envelope) {
        return 0;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return "";
    }
}
