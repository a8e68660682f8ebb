/*
 * Netty inbound handler that takes messages already decoded into Message objects, switches on the
 * fixed header's message type and hands each one to the shared VRCTClient singleton. Connect acks,
 * request acks, directive payloads, pongs and bad messages each reach a different client method.
 * Channel closure is reported to the same client. On writer-idle events the handler either sends a
 * ping or disconnects once the client's ping count has reached three.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

public class VRCTProcess extends ChannelInboundHandlerAdapter {

    private static final String TAG = "VRCTProcess";
    /**
     * Fetched once at construction, so every callback in this handler talks to the same client
     * singleton.
     */
    private VRCTClient client;

    VRCTProcess() {
        client = VRCTClient.getInstance();
    }

    /**
     * @desc 处理服务器返回结果
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        LogUtil.d(TAG, "VRCTProcess channelRead start");
        //所有解码完成
        if (msg == null) {
            LogUtil.e(TAG, "VRCTProcess channelRead msg is null!!!");
            return;
        }

        // The cast assumes the previous decoder emits only Message objects; any other type throws
        // ClassCastException, which Netty passes to exceptionCaught.
        Message vMessage = (Message) msg;
        FixedHeader fixedHeader = vMessage.getFixedHeader();
        Object varHeader = vMessage.getVariableHeader();
        Object payload = vMessage.getPayload();

        int msgType = fixedHeader.getMessageType();

        switch (msgType) {
            case 0:
                LogUtil.i(TAG, "解码异常出现BadMessage，需要断开连接");
                // Type 0 is treated as a failed decode, so the connection is dropped rather than
                // read further.
                client.disConnect();
                break;
            case 4:
                LogUtil.i(TAG, "received pong");
                client.receivedPong();
                break;
            case 2:
                if (LogUtil.isPrivateLog()) {
                    LogUtil.i(TAG, "ConnAckVariableHeader: " + varHeader + " ConnAckPayload: " + payload);
                }
                // The channel is passed along with the header and payload so the client knows
                // which connection acknowledged.
                client.handleConnAck((ConnAckVariableHeader) varHeader, (ConnAckPayload) payload, ctx.channel());
                break;
            case 12:
                LogUtil.i(TAG, "RequestAckPayload: " + payload);
                client.handleRequestACK((RequestAckPayload) payload);
                break;
            case 11:
                LogUtil.i(TAG, "DirectPayload: " + payload);
                // Both directive types first call receivedMsg and only then dispatch the payload.
                client.receivedMsg();
                client.dispatchProtocolPayload((DirectPayload) payload);
                break;
            case 7:
                LogUtil.i(TAG, "NLUDirectPayload: " + payload);
                client.receivedMsg();
                client.dispatchProtocolPayload((NLUDirectPayload) payload);
                break;
            default:
                // Any unlisted type throws here, and Netty routes the exception to
                // exceptionCaught, which logs it.
                throw new Exception("未知的消息类型，解码异常");
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The close event is forwarded down the pipeline first, then the client is told which
        // channel went inactive.
        super.channelInactive(ctx);
        LogUtil.i(TAG, "服务器中断了连接 channel: " + ctx.channel());
        client.channelInactive(ctx.channel());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Forwards the exception to the next handler and also logs it here.
        super.exceptionCaught(ctx, cause);
        LogUtil.e(TAG, "exceptionCaught", cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        // Only IdleStateEvent is handled, and other user events are not passed on because super is
        // not called.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            LogUtil.d(TAG, "state: " + event.state());
            switch (event.state()) {
                case WRITER_IDLE:
                    //发送心跳
                    if (client.getPingCount() >= 3) {
                        LogUtil.d(TAG, "心跳最大次数已到，需要断开连接");
                        client.disConnect();
                    } else {
                        // Ping carries only the ping fixed header, with no variable header or
                        // payload.
                        Message vMessage = VRCTMessageFactory.newMessage(FixedHeader.getPingFixedHeader(), null, null, 1);
                        client.send(vMessage);
                    }
                    break;
                // Reader-idle and all-idle states are ignored.
                default:
                    break;
            }
        }
    }
}
