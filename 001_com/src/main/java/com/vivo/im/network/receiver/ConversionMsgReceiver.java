/*
 * Parses the server's acknowledgement of a sent conversation message. buildPayload keys it by the
 * client msgId, and encodeWithConfig copies into the message the server message id, the envelope's
 * code and type, the ack code and a risk flag. A missing or different payload gives an empty key
 * and a payload type of -1. encode does nothing for this reply.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.log.Logger;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;

/**
 * 会话消息回包
 */
public class ConversionMsgReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.ConversionAck wrapper = extractConversionPayload(envelope);
        return (wrapper == null) ? "" : String.valueOf(wrapper.msgId);
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.ConversionAck wrapper = extractConversionPayload(envelope);
        if (message != null && wrapper != null) {
            message.serverMsgId = wrapper.serverMsgId;
            // appId and type are taken from the envelope itself, not from the ack.
            message.appId = envelope.code;
            message.type = envelope.type;
            ImCs.ConversionAck current = extractConversionPayload(envelope);
            // current is the same ack as wrapper here, so code is the ack's code; -1 is only the
            // fallback for a missing ack.
            message.code = current != null ? current.code : -1;
            int flags = 0;
            // Without a risk code flags stays 0. A number MSG_CODE does not define falls back to
            // NORISK, so flags only holds 0 or a defined MSG_CODE number.
            if (wrapper.hasRiskCode()) {
                ImBase.MSG_CODE msg_code = ImBase.MSG_CODE.forNumber(wrapper.riskCode);
                if (msg_code == null) {
                    msg_code = ImBase.MSG_CODE.NORISK;
                }

                flags = msg_code.getNumber();

            }
            message.flags = flags;
            Logger.debug("ConversionMsgReceiver", "risk code: " + flags);
        }
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.ConversionAck wrapper = extractConversionPayload(envelope);
        // A missing ack gives -1 here, while the delivery, chat and session receivers give 0.
        return (wrapper == null) ? -1 : wrapper.code;
    }

    public final ImCs.ConversionAck extractConversionPayload(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.ConversionAck) {
            return (ImCs.ConversionAck) envelope.payload;
        }
        return null;
    }

    @Override
    public void encode(ImMessage message) {
        // 会话消息回包不需要

    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return "";
    }

}
