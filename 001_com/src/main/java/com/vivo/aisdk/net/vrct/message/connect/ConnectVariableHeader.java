package com.vivo.aisdk.net.vrct.message.connect;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Variable header of the connect message: a flag byte (clean session in bit 1) and the keep-alive
 * time in seconds as two bytes.
 */
public class ConnectVariableHeader {
    private final boolean isCleanSession;
    private final int keepAlive;

    public ConnectVariableHeader(boolean isCleanSession, int keepAlive) {
        this.isCleanSession = isCleanSession;
        this.keepAlive = keepAlive;
    }

    public boolean isCleanSession() {
        return isCleanSession;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public ByteBuf getVariableByteBuf() {
        ByteBuf buf = Unpooled.buffer(3);
        buf.writeByte(isCleanSession ? 0x02 : 0);
        buf.writeShort(keepAlive);
        return buf;
    }

    @Override
    public String toString() {
        return "ConnectVariableHeader{isCleanSession=" + isCleanSession + ", keepAlive=" + keepAlive + '}';
    }
}
