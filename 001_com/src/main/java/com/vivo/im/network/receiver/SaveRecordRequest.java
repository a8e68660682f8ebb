/*
 * Sends one record as command 36, reporting how a received message was handled. The record carries
 * the message timestamp as record id, its account id and a code. The current account id is read
 * when the payload is built, not when the request is created.
 */
package com.vivo.im.network.receiver;

import android.text.TextUtils;

import com.vivo.im.state.AccountState;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.handlers.request.BaseAckSender;
import com.vivo.im.pb.ImCs;

/**
 * @description : 保存消息
 */
public class SaveRecordRequest extends BaseAckSender {

    public String accountId;
    /**
     * Sent as the record's code field; LiveRoomNotifyMsgReceiver passes the validator's result
     * here.
     */
    public int recordType;
    public long recordId;

    public SaveRecordRequest(String accountId, int recordType, long recordId) {
        this.accountId = accountId;
        this.recordType = recordType;
        this.recordId = recordId;
    }

    @Override
    public String getMessageKey() {
        // The key is the same number that getCmd returns.
        return String.valueOf(36);
    }

    @Override
    public byte[] getPayload() {
        ImCs.SaveRecord.Builder builder = ImCs.SaveRecord.DEFAULT_INSTANCE.toBuilder().setRecordId(recordId)
                .setAccountId(accountId).setCode(recordType);
        String sId = AccountState.getCurrentId();
        // A null or empty current id is passed to the builder as an empty string.
        return builder.setCurrentId(TextUtils.isEmpty(sId) ? "" : sId).build().toByteArray();
    }

    @Override
    public int prepare(ImMessage msg) {
        return 0;
    }

    @Override
    public int getCmd() {
        return 36;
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
