/*
 * Acknowledges one message with command 48. It sends a MsgAck built from the caller's type, id and
 * content, and names the sending account by that account's unique key.
 */
package com.vivo.im.network.handlers.request;

import com.vivo.im.account.Account2;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.message.ImMessage;
import com.vivo.im.pb.ImCs;

public class MessageAckSender extends BaseAckSender {

    public int type;
    public long msgId;
    public String content;
    public Account2 context;

    public MessageAckSender(int type, long msgId, String content, Account2 context) {
        this.type = type;
        this.msgId = msgId;
        this.content = content;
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
        return 48;

    }

    @Override
    public String getMessageKey() {
        // The key is the command followed by the id, so id 7 gives "487"; the base class's onSent
        // recycles the pooled entry under this key.
        return String.valueOf(getCmd()) + msgId;
    }

    @Override
    public byte[] getPayload() {
        // The three fields are copied into the MsgAck unchanged. The caller's type is sent, not
        // getCmd().
        ImCs.MsgAck.Builder builder = ImCs.MsgAck.DEFAULT_INSTANCE.toBuilder();
        builder.setMsgId(msgId);
        builder.setType(type);
        builder.setContent(content);
        return builder.build().toByteArray();
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getAccountId() {
        // context and its info must be non-null when the account id is read.
        return context.getInfo().getUniqueKey();
    }
}
