package com.vivo.aisdk.net.vrct.message.event;

import com.vivo.voiceassistant.broker.serialization.EventMessagePayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

/**
 * Payload of an event upload, a string-to-string map.
 */
public class EventPayload {
    private final Map<String, String> payload;

    public EventPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    public ByteBuf getPayloadByteBuf() {
        return Unpooled.copiedBuffer(EventMessagePayloadPb.EventMessagePayload.newBuilder()
                .putAllPayload(payload).build().toByteArray());
    }

    @Override
    public String toString() {
        return "EventPayload{payload=" + payload + '}';
    }
}
