/*
 * Handles a batch of group notify messages. encodeWithConfig builds one ImMessage per entry into
 * the groupMessages field. encode then validates each one with the global validator and sends a
 * single batch ack for the account named by the message content. The list is instance state shared
 * by the two calls, so encode acks whatever the last encodeWithConfig produced. buildPayload keys
 * the batch by the first entry's server message id.
 */
package com.vivo.im.network.receiver.handler;

import com.vivo.im.IMManager;
import com.vivo.im.account.Account2;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.callback.MessageValidator;
import com.vivo.im.log.ErrorLog;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.receiver.BaseBodyReceiver;
import com.vivo.im.network.handlers.request.BatchAckSender;
import com.vivo.im.pb.ImCs;

import java.util.ArrayList;
import java.util.List;

public class GroupNotifyMultiMsgReceiver extends BaseBodyReceiver {
    /**
     * Holds one entry per message of the last batch, in batch order.
     */
    public List<SessionInfo> groupMessages = new ArrayList<>();

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        ImCs.GroupNotifyMultiMsg batchMessages = null;
        if (envelope != null && envelope.payload instanceof ImCs.GroupNotifyMultiMsg) {
            batchMessages = (ImCs.GroupNotifyMultiMsg) envelope.payload;
        }
        List<ImCs.GroupNotifyMsg> ganerals = batchMessages.messages;
        msg.content = envelope.tag;
        // Clearing first keeps messages from an earlier batch out of the next ack.
        groupMessages.clear();
        for (ImCs.GroupNotifyMsg payload : ganerals) {
            ImMessage message = new ImMessage();
            message.serverMsgId = payload.serverMsgId;
            message.clientId = payload.clientMsgId;
            message.time = payload.time;
            message.sessionId = payload.sender;
            // Each built message gets the same envelope tag as content as the batch message
            // itself.
            message.content = envelope.tag;
            fillMsgBody(message, payload.getBody());
            groupMessages.add(message);
        }
    }

    @Override
    public String buildPayload(Envelope envelope) {
        String id = null;
        ImCs.GroupNotifyMultiMsg msgInfo = null;
        if (envelope != null && envelope.payload instanceof ImCs.GroupNotifyMultiMsg) {
            msgInfo = (ImCs.GroupNotifyMultiMsg) envelope.payload;
        }
        if (msgInfo != null) {
            List<ImCs.GroupNotifyMsg> generals = msgInfo.messages;
            // An empty or absent list gives a null id, not an empty string; entries with server
            // ids 5 and 9 give "5".
            if (generals != null && generals.size() > 0) {
                id = String.valueOf(generals.get(0).serverMsgId);
            }
        }
        return id;
    }

    @Override
    public void encode(ImMessage msg) {
        MessageValidator callback = IMNetManager.getInstance().networkMonitor;
        Account2 account = IMManager.getManager().getUserInfo().findAcct(msg.getContent());
        if (account == null) {
            ErrorLog.error("GroupNotifyMultiMsgReceiver", "GroupNotifyMultiMsgReceiver acct not login");
            return;
        }
        if (callback != null && groupMessages != null) {
            // Each message goes to the callback, and the first non-zero result acks every message
            // in the list.
            int receiveResult = 0;
            for (SessionInfo message : groupMessages) {
                int result = callback.validate(message);
                // Results 0, 3, 7 give 3; if every result is 0, the ack carries 0.
                if (receiveResult == 0) {
                    receiveResult = result;
                }
            }

            // One ack covers the whole list; an empty list still sends an ack with result 0.
            new BatchAckSender(receiveResult, groupMessages, account).send();
        } else {
            ErrorLog.error("GroupNotifyMultiMsgReceiver", "未设置全局的接收器，无法收到群聊消息回调");
        }
    }
}
