/*
 * Serialises a list of received messages into one BatchSaveRecord payload sent as command 38, with
 * one SaveRecord per message. Each record carries the message timestamp as record id, its code and
 * its account id. The category given to the constructor applies to the batch as a whole, and the
 * current account id is read when the payload is built, not when the request is created.
 */
package com.vivo.im.network.receiver;

import android.text.TextUtils;

import com.vivo.im.state.AccountState;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.handlers.request.BaseAckSender;
import com.vivo.im.pb.ImCs;

import java.util.ArrayList;
import java.util.List;

public class BatchSaveRecordRequest extends BaseAckSender {
    public int category;
    /**
     * Held by reference, so getPayload sees any change made to the list before the payload is
     * built.
     */
    public List<ImMessage> messages;

    public BatchSaveRecordRequest(int category, List<ImMessage> messages) {
        this.category = category;
        this.messages = messages;
    }

    @Override
    public String getMessageKey() {
        // The key is the same number that getCmd returns.
        return String.valueOf(38);
    }

    @Override
    public byte[] getPayload() {
        List<ImCs.SaveRecord> list = new ArrayList<>();
        for (ImMessage msg : messages) {
            ImCs.SaveRecord.Builder builder = ImCs.SaveRecord.DEFAULT_INSTANCE.toBuilder();
            builder.setRecordId(msg.getTimestamp());
            builder.setCode(msg.getCode());
            builder.setAccountId(msg.getSessionId2());
            list.add(builder.build());
        }
        ImCs.BatchSaveRecord.Builder builder = ImCs.BatchSaveRecord.DEFAULT_INSTANCE.toBuilder();
        builder.setCategory(category);
        builder.addAllRecords(list);
        String sId = AccountState.getCurrentId();
        // A null or empty current id is passed to the builder as an empty string.
        builder.setCurrentId(TextUtils.isEmpty(sId) ? "" : sId);
        return builder.build().toByteArray();
    }

    @Override
    public int prepare(ImMessage msg) {
        return 0;
    }

    @Override
    public int getCmd() {
        return 38;
    }

    @Override
    public SendCallback getCallback() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }
}
