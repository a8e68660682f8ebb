/*
 * Acknowledges many messages in one command-50 request. Each SessionInfo becomes one MsgAck, and
 * the whole list is wrapped in a BatchMsgAck that carries the batch type. The account id comes
 * from the given account's unique key.
 */
package com.vivo.im.network.handlers.request;

import com.vivo.im.account.Account2;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.message.ImMessage;
import com.vivo.im.pb.ImCs;

import java.util.ArrayList;
import java.util.List;

public class BatchAckSender extends BaseAckSender {

    public int type;
    public List<SessionInfo> messages;
    public Account2 context;

    public BatchAckSender(int type, List<SessionInfo> messages, Account2 context) {
        this.type = type;
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int prepare(ImMessage message) {
        return 0;
    }

    @Override
    public SendCallback getCallback() {
        return null;
    }

    @Override
    public int getCmd() {
        return 50;

    }

    @Override
    public String getMessageKey() {
        // The key is the command alone, "50", so every batch ack shares one pool key, unlike the
        // single acks that append a message id.
        return getCmd() + "";
    }

    @Override
    public byte[] getPayload() {
        List<ImCs.MsgAck> list = new ArrayList<>();
        // messages must be non-null; an empty list yields a BatchMsgAck with no acks.
        for (SessionInfo ack : messages) {
            ImCs.MsgAck.Builder builder = ImCs.MsgAck.DEFAULT_INSTANCE.toBuilder();
            // Field mapping: timestamp to msg id, priority to type, session id to content.
            builder.setMsgId(ack.getTimestamp());
            builder.setType(ack.getPriority());
            builder.setContent(ack.getSessionId());
            list.add(builder.build());
        }
        ImCs.BatchMsgAck.Builder builder1 = ImCs.BatchMsgAck.DEFAULT_INSTANCE.toBuilder();
        builder1.setType(type);
        builder1.addAllAcks(list);
        return builder1.build().toByteArray();
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getAccountId() {
        return context.getInfo().getUniqueKey();
    }
}
