package com.vivo.aisdk.net.vrct.message.connectack;

import com.vivo.voiceassistant.broker.serialization.ConnectAckMessagePayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

/**
 * Settings the server sends with the connect acknowledgment (audctr, audlen, pcmnum, asrengine,
 * onlywifi), a string-to-string map.
 */
public class ConnAckPayload {
    private Map<String, String> payload;

    public ConnAckPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    public ByteBuf getPayloadByteBuf() {
        return Unpooled.copiedBuffer(ConnectAckMessagePayloadPb.ConnectAckMessagePayload.newBuilder()
                .putAllPayload(payload).build().toByteArray());
    }

    @Override
    public String toString() {
        return "ConnAckPayload{payload=" + payload + '}';
    }
}
