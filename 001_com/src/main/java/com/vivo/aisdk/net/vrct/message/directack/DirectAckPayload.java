package com.vivo.aisdk.net.vrct.message.directack;

import com.vivo.voiceassistant.broker.serialization.RequestAckPayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * The client's acknowledgment of a directive: the protocol id of the directive it received.
 */
public class DirectAckPayload {
    private final String messageID;

    public DirectAckPayload(String messageID) {
        this.messageID = messageID;
    }

    public ByteBuf getPayloadByteBuf() {
        return Unpooled.copiedBuffer(RequestAckPayloadPb.RequestAckPayload.newBuilder()
                .setMessageId(messageID).build().toByteArray());
    }

    @Override
    public String toString() {
        return "DirectAckPayload{messageID='" + messageID + "'}";
    }
}
