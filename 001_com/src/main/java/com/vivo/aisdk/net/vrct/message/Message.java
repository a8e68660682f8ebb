package com.vivo.aisdk.net.vrct.message;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * One frame of the long connection: the fixed header (type byte, flag byte), the remaining length
 * in 7-bit groups low-order first (as VRCTDecoder reads it), then the variable header and the
 * payload that each message type writes.
 */
public abstract class Message {
    private final FixedHeader fixedHeader;
    private final Object variableHeader;
    private final Object payload;

    public Message(FixedHeader fixedHeader) {
        this(fixedHeader, null, null);
    }

    public Message(FixedHeader fixedHeader, Object variableHeader, Object payload) {
        this.fixedHeader = fixedHeader;
        this.variableHeader = variableHeader;
        this.payload = payload;
    }

    public FixedHeader getFixedHeader() {
        return fixedHeader;
    }

    public Object getVariableHeader() {
        return variableHeader;
    }

    public Object getPayload() {
        return payload;
    }

    protected abstract ByteBuf getPayloadByteBuf();

    protected abstract ByteBuf getVariableByteBuf();

    public ByteBuf encode() {
        ByteBuf variable = getVariableByteBuf();
        ByteBuf body = getPayloadByteBuf();
        int remainLength = (variable == null ? 0 : variable.readableBytes())
                + (body == null ? 0 : body.readableBytes());
        fixedHeader.setRemainLength(remainLength);
        ByteBuf out = Unpooled.buffer();
        out.writeBytes(fixedHeader.getFixedHeaderByteBuf());
        int num = remainLength;
        do {
            int digit = num % 128;
            num /= 128;
            if (num > 0) {
                digit |= 0x80;
            }
            out.writeByte(digit);
        } while (num > 0);
        if (variable != null) {
            out.writeBytes(variable);
        }
        if (body != null) {
            out.writeBytes(body);
        }
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{fixedHeader=" + fixedHeader + ", variableHeader=" + variableHeader
                + ", payload=" + payload + '}';
    }
}
