/*
 * Handles the session acknowledgement. buildPayload keys it by a fixed prefix plus the session id,
 * and the ack code is both payload type and tag. On code 0, encode calls
 * AccountState.setEnabledIfCurrent with an empty id and false. The chat and join receivers pass
 * the message's account and true instead.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.state.AccountState;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class SessionMsgReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.SessionAck wrapper = extractSessionPayload(envelope);
        // An envelope without a SessionAck gives an empty key rather than null.
        return (wrapper == null) ? "" : "L27" + wrapper.sessionId;
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.SessionAck wrapper = extractSessionPayload(envelope);
        if (wrapper != null){
            message.sessionId = wrapper.sessionId;
        }
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.SessionAck wrapper = extractSessionPayload(envelope);
        return (wrapper == null) ? 0 : wrapper.code;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        ImCs.SessionAck wrapper = extractSessionPayload(envelope);
        // A missing ack gives a null tag, while getPayloadType gives 0 for the same envelope.
        return (wrapper == null) ? null : String.valueOf(wrapper.code);
    }

    public final ImCs.SessionAck extractSessionPayload(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.SessionAck) {
            return (ImCs.SessionAck) envelope.payload;
        }
        return null;
    }

    @Override
    public void encode(ImMessage message) {
        // Only a zero code changes the account state; the message's own account id is not used.
        if (message.getCode() == 0){
            AccountState.setEnabledIfCurrent("",false);
        }
    }

}
