package com.vivo.aisdk.net.vrct.message.requestack;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class RequestAckMessage extends Message {

    public RequestAckMessage(FixedHeader fixedHeader, Object variableHeader, RequestAckPayload payload) {
        super(fixedHeader, variableHeader, payload);
    }

    @Override
    public RequestAckPayload getPayload() {
        return (RequestAckPayload) super.getPayload();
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
