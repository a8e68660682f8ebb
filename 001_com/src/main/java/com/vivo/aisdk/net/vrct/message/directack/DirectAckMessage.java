package com.vivo.aisdk.net.vrct.message.directack;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class DirectAckMessage extends Message {

    public DirectAckMessage(FixedHeader fixedHeader, DirectAckPayload payload) {
        super(fixedHeader, null, payload);
    }

    @Override
    public DirectAckPayload getPayload() {
        return (DirectAckPayload) super.getPayload();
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
