package com.vivo.aisdk.net.vrct.message.media;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class MediaMessage extends Message {

    public MediaMessage(FixedHeader fixedHeader, MediaPayload payload) {
        super(fixedHeader, null, payload);
    }

    @Override
    public MediaPayload getPayload() {
        return (MediaPayload) super.getPayload();
    }

    @Override
    protected ByteBuf getPayloadByteBuf() {
        return getPayload() == null ? null : getPayload().getPayloadByteBuf();
    }

    @Override
    protected ByteBuf getVariableByteBuf() {
        return null;
    }
}
