/*
 * Handles an incoming recall message. encodeWithConfig builds a MessageHeader from the recall's
 * message id, sender and receiver. encode hands that header to the global networkConfig callback,
 * then sends an ack built from the same header. encode reads msg.header, so it depends on
 * encodeWithConfig having set it. buildPayload keys the message by the recalled message id.
 */
package com.vivo.im.network.receiver.handler;

import com.vivo.im.callback.MessageSender;
import com.vivo.im.channel.data.MessageHeader;
import com.vivo.im.log.ErrorLog;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.receiver.BaseBodyReceiver;
import com.vivo.im.network.handlers.request.ConnectAckSender;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

public class RecallReceiver extends BaseBodyReceiver {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.RecallMsg bh = null;
        if (envelope != null && envelope.payload instanceof ImCs.RecallMsg) {
            bh = (ImCs.RecallMsg) envelope.payload;
        }
        // With no recall payload, the payload string is the fixed text "recall msg id unknown"
        // rather than null or empty.
        return bh != null ? String.valueOf(bh.msgId) : "recall msg id unknown";
    }

    @Override
    public void encode(ImMessage msg) {
        MessageSender callback = IMNetManager.getInstance().networkConfig;
        // When no callback is set, no ack is sent and only a warning is logged.
        if (callback != null) {
            callback.dealwithFailure(msg.header);
            Logger.warn("RecallReceiver", "saveRecord: 接收账户：" + msg.getEncodedContent() + "Type = " + msg.getType());

            // The ack goes out after the callback returns and uses the same header the callback
            // received.
            new ConnectAckSender(msg.header).send();
        } else {
            Logger.warn("RecallReceiver", "初始化后未设置全局的接收器，无法收到回调");
        }
    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        ImCs.RecallMsg recallMsgInfo = null;
        if (envelope != null && envelope.payload instanceof ImCs.RecallMsg) {
            recallMsgInfo = (ImCs.RecallMsg) envelope.payload;
        }
        // A null message, or a payload of another type, leaves msg.header as it was and logs an
        // error.
        if (msg != null && recallMsgInfo != null) {
            msg.header = new MessageHeader(recallMsgInfo.msgId, recallMsgInfo.sender, recallMsgInfo.receiver);
            Logger.verbose("RecallReceiver", "RecallMsgInfo: " + msg.header);
        } else {
            ErrorLog.error("RecallReceiver", "RecallMsg error !!!");
        }
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        return 0;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return null;
    }

}
