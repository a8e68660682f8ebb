package com.vivo.aisdk.net.vrct.message.text;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class TextMessage extends Message {
    private final int mid;

    public TextMessage(FixedHeader fixedHeader, TextPayload payload, int mid) {
        super(fixedHeader, null, payload);
        this.mid = mid;
    }

    @Override
    public TextPayload getPayload() {
        return (TextPayload) super.getPayload();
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
