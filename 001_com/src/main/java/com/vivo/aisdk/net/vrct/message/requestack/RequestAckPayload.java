package com.vivo.aisdk.net.vrct.message.requestack;

import com.vivo.voiceassistant.broker.serialization.RequestAckPayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * The server's acknowledgment of a message sent with QoS 1: the id of that message.
 */
public class RequestAckPayload {
    private String messageID;

    public RequestAckPayload(String messageID) {
        this.messageID = messageID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public ByteBuf getPayloadByteBuf() {
        return Unpooled.copiedBuffer(RequestAckPayloadPb.RequestAckPayload.newBuilder()
                .setMessageId(messageID).build().toByteArray());
    }

    @Override
    public String toString() {
        return "RequestAckPayload{messageID='" + messageID + "'}";
    }
}
