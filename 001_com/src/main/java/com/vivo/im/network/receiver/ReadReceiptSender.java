/*
 * Builds the receipt, command 16, that acknowledges a received message by its server id together
 * with a result code. It needs no callback, and prepare always accepts. The account used for
 * sending is looked up by name and falls back to the raw string.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.IMManager;
import com.vivo.im.account.Account2;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.handlers.request.BaseAckSender;
import com.vivo.im.pb.ImCs;

public class ReadReceiptSender extends BaseAckSender {
    public int requestType;
    public long messageId;
    public String account;
    public ReadReceiptSender(int requestType, long messageId, String accountID) {
        this.requestType = requestType;
        this.messageId = messageId;
        this.account = accountID;
    }
    @Override
    public String getMessageKey() {
        // Message id 42 gives the key "1642": the command number followed by the id.
        return String.valueOf(16) + messageId;
    }

    @Override
    public byte[] getPayload() {
        ImCs.MessageReceipt.Builder bodyBuilder = ImCs.MessageReceipt.DEFAULT_INSTANCE.toBuilder()
                .setMsgId(messageId)
                .setResult(requestType);
        return bodyBuilder.build().toByteArray();
    }

    @Override
    public int getCmd() {
        return 16;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public SendCallback getCallback() {
        return null;
    }

    @Override
    public String getAccountId() {
        // An account that findAcct cannot find keeps the given string; a found account is
        // identified by its unique key.
        Account2 session = IMManager.getManager().getUserInfo().findAcct(account);
        if (session == null) {
            return account;
        }
        return session.getInfo().getUniqueKey();
    }

    @Override
    public int prepare(ImMessage imMessage) {
        return 0;
    }
}
