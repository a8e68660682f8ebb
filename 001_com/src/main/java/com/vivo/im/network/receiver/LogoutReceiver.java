/*
 * Handles the server's answer to a logout request. Both key builders start with the logout type
 * "5". buildPayload appends the raw tag, and getPayloadKey appends the tag's Base64 text, so tag
 * "abc" gives "5abc" and "5YWJj\n"; the DEFAULT flag adds the line break. encode passes the ack
 * code and the account to onLoginOut.
 */
package com.vivo.im.network.receiver;

import android.util.Base64;

import com.vivo.im.IMManager;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

public class LogoutReceiver extends MessageEncoder {
    @Override
    public String buildPayload(Envelope envelope) {
        return envelope != null ? ("5" +  envelope.tag) : "";
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        // A missing envelope, or a payload other than LogoutAck, gives -1.
        if (envelope != null && envelope.payload instanceof ImCs.LogoutAck){
            ImCs.LogoutAck ackMessage = (ImCs.LogoutAck)envelope.payload;
            return ackMessage != null ? ackMessage.code : -1;
        }
        return -1;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return "";
    }

    @Override
    public String getPayloadKey(Envelope organizer) {
        return organizer != null ? ("5" + Base64.encodeToString(organizer.tag.getBytes(), Base64.DEFAULT)) : "";
    }

    @Override
    public void encode(ImMessage msg) {
        // sessionId holds the account that LogoutSender.prepare stores there.
        String accountId = msg.sessionId;
        Logger.info("LogoutAckReceiver", "user is logout : " + accountId);
        // The logout is recorded with the ack's code as the exit type; only code 0 removes the account.
        IMManager.getManager().getUserInfo().onLoginOut(msg.getCode(), accountId);
    }
    @Override
    public void encodeWithConfig(ImMessage imMessage, Envelope info) {

    }

}
