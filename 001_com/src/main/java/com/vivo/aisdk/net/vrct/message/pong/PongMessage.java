/*
 * Message subclass used for PONG packets. It adds no variable header and no payload bytes.
 */
package com.vivo.aisdk.net.vrct.message.pong;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class PongMessage extends Message {

    public PongMessage(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    /**
     * Returning null from both hooks means a pong carries only its fixed header data.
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
