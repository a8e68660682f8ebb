package com.vivo.aisdk.net.vrct.message.connectack;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class ConnAckMessage extends Message {

    public ConnAckMessage(FixedHeader fixedHeader, ConnAckVariableHeader variableHeader, ConnAckPayload payload) {
        super(fixedHeader, variableHeader, payload);
    }

    @Override
    public ConnAckVariableHeader getVariableHeader() {
        return (ConnAckVariableHeader) super.getVariableHeader();
    }

    @Override
    public ConnAckPayload getPayload() {
        return (ConnAckPayload) super.getPayload();
    }

    @Override
    protected ByteBuf getPayloadByteBuf() {
        return getPayload() == null ? null : getPayload().getPayloadByteBuf();
    }

    @Override
    protected ByteBuf getVariableByteBuf() {
        return getVariableHeader() == null ? null : getVariableHeader().getVariableByteBuf();
    }
}
