/*
 * Reads an image-message ack from an envelope. Its sequence number becomes the payload string, its
 * code the payload type, and the whole ack goes into msg.extra2. All access goes through
 * getPayload, so a missing payload gives "", -1 or null.
 */
package com.vivo.im.network.receiver.handler;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class ImageMessageReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.ImageMessageAck bodyInfo = getPayload(envelope);
        // An ack with seq 7 gives "7".
        return bodyInfo != null ? String.valueOf(bodyInfo.seq) : "";
    }

    @Override
    public void encode(ImMessage msg) {

    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        // Stores null when the payload is absent or of another type.
        msg.extra2 = getPayload(envelope);
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return null;
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.ImageMessageAck bodyInfo = getPayload(envelope);
        // Without an ack the result is -1, which differs from a real code of 0.
        return bodyInfo != null ? bodyInfo.code : -1;
    }

    /**
     * Returns the payload only when it is an ImageMessageAck, else null.
     */
    public final ImCs.ImageMessageAck getPayload(Envelope envelope) {
        ImCs.ImageMessageAck bodyInfo = null;
        if (envelope != null && envelope.payload instanceof ImCs.ImageMessageAck) {
            bodyInfo = (ImCs.ImageMessageAck) envelope.payload;
        }
        return bodyInfo;
    }

}
