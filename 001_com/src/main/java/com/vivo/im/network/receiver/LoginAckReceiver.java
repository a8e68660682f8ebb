/*
 * Handles the login reply. buildPayload keys it by "1" plus the envelope tag, and getPayloadKey
 * uses "1" plus the Base64 form of that tag. encodeWithConfig stores the server retry count
 * globally and writes the token and secret into the message's account. encode adds that account to
 * the user info when the ack code is 0.
 */
package com.vivo.im.network.receiver;

import android.util.Base64;

import com.vivo.im.IMManager;
import com.vivo.im.config.GlobalConfig;
import com.vivo.im.log.Logger;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

/**
 * 登录回包消息解析
 */
public class LoginAckReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        return envelope == null ? "" : "1" + envelope.tag;
    }

    @Override
    public void encodeWithConfig(ImMessage pr, Envelope envelope) {
        ImCs.LoginAck wrapper = extractLoginAck(envelope);
        // Needs a LoginAck in the envelope; each login reply overwrites the global retry count.
        int retryCount = wrapper.retryCount;
        GlobalConfig.getInstance().retryCount = retryCount;
        // Token and secret go into the account info held by the message, which encode later
        // registers.
        pr.account.getInfo().token = wrapper.token;
        //token的更新 存储
        pr.account.getInfo().pair.value = wrapper.secret;
    }

    @Override
    public String getPayloadKey(Envelope envelope) {
        // Flag 0 is Base64.DEFAULT, which ends the text with a newline; e.g. tag "ab" gives
        // "1YWI=\n".
        return envelope == null ? "" : "1" + Base64.encodeToString(envelope.tag.getBytes(), 0);
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.LoginAck wrapper = extractLoginAck(envelope);
        // A missing ack gives -1.
        return (wrapper == null) ? -1 : wrapper.code;
    }

    @Override
    public void encode(ImMessage msg) {
        if (msg != null) {
            Logger.info("LoginAckReceiver", "saveRecord: " + msg.toString());
            // Only a zero code registers the account; the log line runs for every non-null
            // message.
            if (msg.getCode() == 0) {
                IMManager.getManager().getUserInfo().addAcct(msg.account);
            }
        }
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return "";
    }

    private ImCs.LoginAck extractLoginAck(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.LoginAck) {
            return (ImCs.LoginAck) envelope.payload;
        }
        return null;
    }

}
