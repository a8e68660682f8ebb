/*
 * Handles the chat acknowledgement; each method reads the ChatAck from the envelope and copes with
 * a missing or different payload. buildPayload keys it by a fixed prefix plus the session id. The
 * ack code is both payload type and tag, and encode passes true for the message's account to
 * AccountState when the code is 0.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.state.AccountState;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class ChatMsgReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.ChatAck wrapper = extractChatPayload(envelope);
        // An envelope without a ChatAck gives an empty key rather than null.
        return (wrapper == null) ? "" : "L29" + wrapper.sessionId;
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.ChatAck wrapper = extractChatPayload(envelope);
        if (wrapper != null) {
            message.sessionId = wrapper.sessionId;
        }
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.ChatAck wrapper = extractChatPayload(envelope);
        return (wrapper == null) ? 0 : wrapper.code;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        ImCs.ChatAck wrapper = extractChatPayload(envelope);
        int type = (wrapper == null) ? 0 : wrapper.code;
        // Gives the same number as getPayloadType, as text; e.g. code 3 gives "3", and a missing
        // ack gives "0".
        return String.valueOf(type);
    }

    public final ImCs.ChatAck extractChatPayload(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.ChatAck) {
            return (ImCs.ChatAck) envelope.payload;
        }
        return null;
    }

    @Override
    public void encode(ImMessage message) {
        String accountId = message.getSessionId2();
        // Only a zero code changes the account state; any other code leaves it as it was.
        if (message.getCode() == 0){
            AccountState.setEnabledIfCurrent(accountId,true);
        }
    }

}
