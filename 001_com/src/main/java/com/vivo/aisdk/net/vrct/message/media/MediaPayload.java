/*
 * Holds media bytes and a string map, and serializes both into one MediaMessagePayload protobuf
 * returned as a new Netty buffer.
 */
package com.vivo.aisdk.net.vrct.message.media;

import com.google.protobuf.ByteString;
import com.vivo.voiceassistant.broker.serialization.MediaMessagePayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Map;

public class MediaPayload {
    private byte[] media;
    private Map<String, String> map;

    /**
     * Both references are kept as given, so changes made before getPayloadByteBuf is called show
     * up in its output.
     */
    public MediaPayload(byte[] media, Map<String, String> map) {
        this.media = media;
        this.map = map;
    }

    public ByteBuf getPayloadByteBuf() {
        MediaMessagePayloadPb.MediaMessagePayload.Builder builder = MediaMessagePayloadPb.MediaMessagePayload.newBuilder();
        builder.putAllPayload(map);
        // copyFrom copies the bytes, and a null media array throws NullPointerException here.
        builder.setMedia(ByteString.copyFrom(media));
        return Unpooled.copiedBuffer(builder.build().toByteArray());
    }

    @Override
    public String toString() {
        return "MediaPayload{"
                + ", map=" + map
                + "media=" + Arrays.toString(media)
                + '}';
    }
}
