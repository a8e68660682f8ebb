package com.vivo.aisdk.net.vrct.message.event;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class EventMessage extends Message {

    public EventMessage(FixedHeader fixedHeader, EventPayload payload) {
        super(fixedHeader, null, payload);
    }

    @Override
    public EventPayload getPayload() {
        return (EventPayload) super.getPayload();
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
