/*
 * Reads a group text ack from an envelope. The client message id becomes msg.clientId and, behind
 * the prefix "G43", the payload string. The ack's code gives the payload type, and its message
 * text gives the tag, or the code when the text is empty. All access goes through getPayload, so a
 * missing or mistyped payload gives "", null or -1.
 */
package com.vivo.im.network.receiver.handler;

import android.text.TextUtils;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class GroupTextReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.GroupTextAck payload = getPayload(envelope);
        // Client id "abc" gives "G43abc"; an empty or null id gives "".
        return payload != null && !TextUtils.isEmpty(payload.clientMsgId)
                ? StringBuilderUtils.newBuilder("G43").append(payload.clientMsgId).toString() : "";
    }

    @Override
    public void encode(ImMessage msg) {

    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        ImCs.GroupTextAck payload = getPayload(envelope);
        // With no ack, msg.clientId keeps its earlier value.
        if (payload != null) {
            msg.clientId = payload.clientMsgId;
        }
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        String tag = null;
        ImCs.GroupTextAck payloadBody = getPayload(envelope);
        if (payloadBody != null) {
            // An empty message with code 12 gives the tag "12"; without an ack, the tag stays
            // null.
            tag = !TextUtils.isEmpty(payloadBody.message) ? payloadBody.message : String.valueOf(payloadBody.code);
        }

        return tag;
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        // -1 marks a missing ack, distinct from any code the ack carries.
        int type = -1;
        ImCs.GroupTextAck payloadBody = getPayload(envelope);
        if (payloadBody != null) {
            type = payloadBody.code;
        }
        return type;
    }

    /**
     * Returns the payload only when it is a GroupTextAck, else null.
     */
    public final ImCs.GroupTextAck getPayload(Envelope envelope) {
        ImCs.GroupTextAck payloadBody = null;
        if (envelope != null && envelope.payload instanceof ImCs.GroupTextAck) {
            payloadBody = (ImCs.GroupTextAck) envelope.payload;
        }
        return payloadBody;
    }

}
