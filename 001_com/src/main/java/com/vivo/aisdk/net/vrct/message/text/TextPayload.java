package com.vivo.aisdk.net.vrct.message.text;

import com.vivo.voiceassistant.broker.serialization.TextMessagePayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

/**
 * Payload of a text message: the slot map sent to the server ("type" tells what it carries, "0"
 * for an utterance to understand, "4" for the client parameters).
 */
public class TextPayload {
    private final Map<String, String> param;

    public TextPayload(Map<String, String> param) {
        this.param = param;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public ByteBuf getPayloadByteBuf() {
        return Unpooled.copiedBuffer(TextMessagePayloadPb.TextMessagePayload.newBuilder()
                .putAllPayload(param).build().toByteArray());
    }

    @Override
    public String toString() {
        return "TextPayload{param=" + param + '}';
    }
}
