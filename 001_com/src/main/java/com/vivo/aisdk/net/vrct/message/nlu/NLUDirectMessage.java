package com.vivo.aisdk.net.vrct.message.nlu;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class NLUDirectMessage extends Message {

    public NLUDirectMessage(FixedHeader fixedHeader, NLUDirectPayload payload) {
        super(fixedHeader, null, payload);
    }

    @Override
    public NLUDirectPayload getPayload() {
        return (NLUDirectPayload) super.getPayload();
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
