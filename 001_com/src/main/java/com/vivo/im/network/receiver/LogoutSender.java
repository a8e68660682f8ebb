/*
 * Sends a logout request for one account as command 5. The session and callback fields have no
 * constructor and must be assigned before sending. prepare rejects a missing session or an empty
 * account with 1007. Otherwise it puts the account in the message's sessionId, where the logout
 * ack handler reads it back.
 */
package com.vivo.im.network.receiver;

import android.text.TextUtils;

import com.vivo.im.account.Account2;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.BaseSender;
import com.vivo.im.util.Logger;
import com.vivo.im.pb.ImCs;

public class LogoutSender extends BaseSender {

    public Account2 session;
    public SendCallback callback;

    @Override
    public int prepare(ImMessage imMessage) {
        if (this.session == null || TextUtils.isEmpty(this.session.getInfo().account)) {
            imMessage.errMsg = "参数异常";
            Logger.info("LogoutSender", "beforeSend 参数异常");
            return 1007;
        }
        if (imMessage != null) {
            imMessage.sessionId = this.session.getInfo().account;
            imMessage.request = this.callback;
        }
        return 0;
    }

    @Override
    public String getMessageKey() {
        // Account "u1" gives the key "5u1", separate from its login key "1u1".
        return "5" + this.session.getInfo().account;
    }

    @Override
    public byte[] getPayload() {
        ImCs.LogoutRequest.Builder bodyBuilder = ImCs.LogoutRequest.DEFAULT_INSTANCE.toBuilder();
        // The request carries only type 0; the user is identified through the message session id set
        // in beforeSend.
        bodyBuilder.setType(0);
        return bodyBuilder.build().toByteArray();
    }


    @Override
    public SendCallback getCallback() {
        return callback;
    }

    @Override
    public String getAccountId() {
        // Uses the unique key, unlike getMessageKey, which uses the plain account name.
        return session.getInfo().getUniqueKey();
    }

    @Override
    public String getMsgId() {
        // Prefixed with the message type, like getMessageKey().
        return "5" + session.getInfo().getEncoded();
    }

    @Override
    public int getCmd() {
        // Command 5 matches the "5" prefix of these keys and of the keys in LogoutReceiver.
        return 5;
    }

    @Override
    public String getTag() {
        return "";
    }
}
