/*
 * Reads the delivery acknowledgement. buildPayload keys it by the client msgId, and
 * encodeWithConfig copies the server message id, session id and code into the message. The ack
 * code is also the payload type and, as text, the tag. encode does nothing for this reply.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class DeliveryMsgReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.DeliveryAck wrapper = extractDeliveryPayload(envelope);
        // Unlike the chat and session receivers, a missing ack gives a null key rather than an
        // empty string.
        return (wrapper == null) ? null : String.valueOf(wrapper.msgId);
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.DeliveryAck wrapper = extractDeliveryPayload(envelope);
        if (wrapper != null) {
            message.serverMsgId = wrapper.serverMsgId;
            message.sessionId = wrapper.sessionId;
            message.code = wrapper.code;
        }
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.DeliveryAck wrapper = extractDeliveryPayload(envelope);
        return (wrapper == null) ? 0 : wrapper.code;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        ImCs.DeliveryAck wrapper = extractDeliveryPayload(envelope);
        int type = (wrapper == null) ? 0 : wrapper.code;
        // A missing ack yields "0", the same tag as an ack whose code is 0.
        return String.valueOf(type);
    }

    public final ImCs.DeliveryAck extractDeliveryPayload(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.DeliveryAck) {
            return (ImCs.DeliveryAck) envelope.payload;
        }
        return null;
    }

    @Override
    public void encode(ImMessage message) {
        // 实时消息确认回包不需要

    }
}
