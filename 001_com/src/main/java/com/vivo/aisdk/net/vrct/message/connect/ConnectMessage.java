package com.vivo.aisdk.net.vrct.message.connect;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class ConnectMessage extends Message {

    public ConnectMessage(FixedHeader fixedHeader, ConnectVariableHeader variableHeader, ConnectPayload payload) {
        super(fixedHeader, variableHeader, payload);
    }

    @Override
    public ConnectVariableHeader getVariableHeader() {
        return (ConnectVariableHeader) super.getVariableHeader();
    }

    @Override
    public ConnectPayload getPayload() {
        return (ConnectPayload) super.getPayload();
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
