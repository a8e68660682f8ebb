package com.vivo.aisdk.net.vrct.message.directive;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class DirectiveMessage extends Message {

    public DirectiveMessage(FixedHeader fixedHeader, DirectPayload payload) {
        super(fixedHeader, null, payload);
    }

    @Override
    public DirectPayload getPayload() {
        return (DirectPayload) super.getPayload();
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
