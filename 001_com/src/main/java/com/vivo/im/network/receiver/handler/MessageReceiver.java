/*
 * Reads a message ack into an ImMessage. encodeWithConfig copies the client and server message ids
 * and stores the ack code in msg.priority. buildPayload uses the sequence number, getPayloadType
 * returns the code or -1, and encode does nothing.
 */
package com.vivo.im.network.receiver.handler;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class MessageReceiver extends MessageEncoder {

    @Override
    public void encode(ImMessage msg) {

    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        ImCs.MessageAck payload = getPayload(envelope);
        // With a null message, or an ack of another type, the message is left unchanged.
        if (msg != null && payload != null) {
            msg.clientId = payload.clientMsgId;
            msg.serverMsgId = payload.serverMsgId;
            ImCs.MessageAck body = getPayload(envelope);
            // body is the same ack as payload, already known to be non-null here, so priority
            // receives the ack's code.
            msg.priority = body != null ? body.code : -1;
        }
    }

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.MessageAck payload = getPayload(envelope);
        // An ack with seq 7 gives "7"; no ack gives "".
        return payload != null ? String.valueOf(payload.seq) : "";
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        int type = -1;
        ImCs.MessageAck payload = getPayload(envelope);
        if (payload != null) {
            type = payload.code;
        }
        return type;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        // The tag is always the empty string.
        return "";
    }

    /**
     * Returns the payload only when it is a MessageAck, else null.
     */
    public final ImCs.MessageAck getPayload(Envelope envelope) {
        ImCs.MessageAck payload = null;
        if (envelope != null && envelope.payload instanceof ImCs.MessageAck) {
            payload = (ImCs.MessageAck) envelope.payload;
        }
        return payload;
    }

}
