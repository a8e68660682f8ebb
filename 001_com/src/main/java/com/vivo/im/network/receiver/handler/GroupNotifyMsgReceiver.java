/*
 * Handles one incoming group notify message. encodeWithConfig copies the ids, the time, the sender
 * and the envelope tag into the ImMessage, then fills its body. encode looks up the account for
 * the message content, passes the message to the global validator, and sends an ack carrying the
 * validator's result. If no account is found or no validator is set, nothing is acked and an error
 * is logged.
 */
package com.vivo.im.network.receiver.handler;

import com.vivo.im.IMManager;
import com.vivo.im.StringBuilderUtils;
import com.vivo.im.account.Account2;
import com.vivo.im.callback.MessageValidator;
import com.vivo.im.log.ErrorLog;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.receiver.BaseBodyReceiver;
import com.vivo.im.network.handlers.request.MessageAckSender;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

public class GroupNotifyMsgReceiver extends BaseBodyReceiver {

    @Override
    public void encode(ImMessage msg) {
        MessageValidator callback = IMNetManager.getInstance().networkMonitor;
        Account2 account = IMManager.getManager().getUserInfo().findAcct(msg.getContent());
        // Without a logged-in account for that content, the message is neither validated nor
        // acked.
        if (account == null) {
            ErrorLog.error("GroupNotifyMsgReceiver", "GroupNotifyMsgAckSender acct not login");
            return;
        }
        if (callback != null) {
            int receiveResult = callback.validate(msg);
            Logger.verbose("GroupNotifyMsgReceiver",
                    StringBuilderUtils.newBuilder("saveRecord: 接收群id：").append(msg.getSessionId2()).toString());

            // The validator's return value becomes the ack result, sent with the server message id
            // and the session for that account.
            new MessageAckSender(receiveResult, msg.serverMsgId, msg.getSessionId2(), account).send();
        } else {
            ErrorLog.error("GroupNotifyMsgReceiver", "未设置全局的接收器，无法收到群聊消息回调");
        }
    }

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        // Precondition: the envelope is non-null and carries a GroupNotifyMsg, because the cast
        // here is unchecked.
        ImCs.GroupNotifyMsg payload = (ImCs.GroupNotifyMsg) envelope.payload;
        msg.clientId = payload.clientMsgId;
        msg.serverMsgId = payload.serverMsgId;
        msg.time = payload.time;
        msg.sessionId = payload.sender;
        // The envelope tag is kept as the message content.
        msg.content = envelope.tag;
        fillMsgBody(msg, payload.getBody());
    }

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.GroupNotifyMsg payload = (ImCs.GroupNotifyMsg) envelope.payload;
        // The payload string is the server message id; an id of 42 gives "42".
        return String.valueOf(payload.serverMsgId);
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        return 0;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return null;
    }

}
