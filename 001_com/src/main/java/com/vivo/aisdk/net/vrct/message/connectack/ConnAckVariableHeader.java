package com.vivo.aisdk.net.vrct.message.connectack;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Variable header of the connect acknowledgment: session-present byte and the
 * {@link ConnectionStatus} code.
 */
public class ConnAckVariableHeader {
    private final boolean sessionPresent;
    private final int status;

    public ConnAckVariableHeader(boolean sessionPresent, int status) {
        this.sessionPresent = sessionPresent;
        this.status = status;
    }

    public boolean isSessionPresent() {
        return sessionPresent;
    }

    public int getStatus() {
        return status;
    }

    public ByteBuf getVariableByteBuf() {
        ByteBuf buf = Unpooled.buffer(2);
        buf.writeByte(sessionPresent ? 1 : 0);
        buf.writeByte(status);
        return buf;
    }

    @Override
    public String toString() {
        return "ConnAckVariableHeader{sessionPresent=" + sessionPresent + ", status=" + status + '}';
    }
}
