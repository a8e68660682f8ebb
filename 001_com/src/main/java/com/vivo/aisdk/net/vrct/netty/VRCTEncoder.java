package com.vivo.aisdk.net.vrct.netty;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.EncoderException;
import io.netty.handler.codec.MessageToByteEncoder;

public class VRCTEncoder extends MessageToByteEncoder<Message> {

    private static final String TAG = "VRCTEncoder";

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, Message message, ByteBuf byteBuf) {
        // Any failure in encode or the copy is logged and rethrown, so that the write of that
        // message fails.
        try {
            ByteBuf messageByteBuf = message.encode();
            byteBuf.writeBytes(messageByteBuf);

        } catch (Exception e) {
            LogUtil.e(TAG, "encode", e);
            throw new EncoderException(e);
        }
    }
}
