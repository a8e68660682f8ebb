/*
 * Turns a batch push of live-room notifications into a list of messages and reports them back in
 * one request. buildPayload keys the batch by the first entry's serverMsgId, and the inherited
 * onPrepared obtains the pool entry under that key. encodeWithConfig then rebuilds the messages
 * field from the envelope, and encode validates each entry and sends them together. The messages
 * list is state shared by these two calls, so encodeWithConfig must run before encode for the same
 * envelope.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.callback.MessageValidator;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;

import java.util.ArrayList;
import java.util.List;

/**
 * @description :批量的消息推送
 */
public class BatchNotifyMsgReceiver extends BaseBodyReceiver {

    /**
     * Refilled by each encodeWithConfig call and read by encode, which hands this same list object
     * to the outgoing BatchSaveRecordRequest.
     */
    public List<ImMessage> messages = new ArrayList<>();

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.BatchNotify wrapper = extract(envelope);
        if (wrapper == null) {
            return null;
        }
        List<ImCs.LiveRoomNotify> list = wrapper.messages;
        // An empty or absent list gives no key, the same null returned for an envelope holding
        // another payload type.
        if (list != null && list.size() > 0) {
            return String.valueOf(list.get(0).serverMsgId);
        }
        return null;
    }

    private ImCs.BatchNotify extract(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.BatchNotify) {
            return (ImCs.BatchNotify) envelope.payload;
        }
        return null;
    }

    @Override
    public void encodeWithConfig(ImMessage pr, Envelope envelope) {
        ImCs.BatchNotify wrapper = extract(envelope);
        List<ImCs.LiveRoomNotify> list = wrapper.messages;
        // Cleared first so that entries of an earlier batch are not reported again with this one.
        messages.clear();

        for (ImCs.LiveRoomNotify notifyMsg : list) {
            ImMessage message = new ImMessage();
            message.serverMsgId = notifyMsg.serverMsgId;
            message.sessionId = notifyMsg.sessionId;
            message.time = notifyMsg.time;
            message.expireTime = notifyMsg.expireTime;
            ImBase.ImMsgBody body = notifyMsg.getBody();
            // fillMsgBody sets priority2 and the typed content from the body's msgType; a null
            // body leaves both unset.
            fillMsgBody(message, body);
            messages.add(message);
        }
    }

    @Override
    public void encode(ImMessage message) {
        MessageValidator messageValidator = IMNetManager.getInstance().networkMonitor;
        // Without a global validator nothing is validated or sent.
        if (messageValidator != null) {
            List<ImMessage> messages = this.messages;
            if (messages != null) {
                // Stays 0 for an empty list; otherwise it ends as the code of the last entry and
                // becomes the category of the whole request, e.g. codes 1, 0, 2 give category 2.
                int code = 0;
                for (ImMessage message1 : messages) {
                    code = messageValidator.validate(message1);
                    message1.code = code;
                }

                new BatchSaveRecordRequest(code, this.messages).send();
            }
        }
    }
}
