/*
 * Message subclass used for PING packets. It adds no variable header and no payload bytes.
 */
package com.vivo.aisdk.net.vrct.message.ping;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class PingMessage extends Message {

    public PingMessage(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    /**
     * Returning null from both hooks means a ping carries only its fixed header data.
     */
    @Override
    protected ByteBuf getPayloadByteBuf() {
        return null;
    }

    @Override
    protected ByteBuf getVariableByteBuf() {
        return null;
    }
}
