/*
 * Message subclass used for DISCONNECT packets. It supplies neither a variable header nor payload
 * bytes.
 */
package com.vivo.aisdk.net.vrct.message.disconnect;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;

public class DisconnectMessage extends Message {

    public DisconnectMessage(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    /**
     * Both ByteBuf hooks return null because this type has no body.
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
