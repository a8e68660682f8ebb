/*
 * Handles the reply to joining a live room. buildPayload keys the ack by a fixed prefix plus the
 * session id. onPrepared looks up the pending message under that key with "R_" in front, cancels
 * its timeout on the dispatcher's handler and recycles the pool entry. The ack code is payload
 * type and tag, and encode passes true for the account to AccountState when the code is 0.
 */
package com.vivo.im.network.receiver;

import android.os.Handler;

import com.vivo.im.state.AccountState;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.log.Logger;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public class JoinLiveRoomAckReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.JoinLiveRoomAck wrapper = extractJoinPayload(envelope);
        return (wrapper == null) ? "" : "L25" + wrapper.sessionId;
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.JoinLiveRoomAck wrapper = extractJoinPayload(envelope);
        if (wrapper != null) {
            message.sessionId = wrapper.sessionId;
        }
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        ImCs.JoinLiveRoomAck wrapper = extractJoinPayload(envelope);
        return (wrapper == null) ? 0 : wrapper.code;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        ImCs.JoinLiveRoomAck wrapper = extractJoinPayload(envelope);
        // A missing ack gives a null tag, while getPayloadType gives 0 for the same envelope.
        return (wrapper == null) ? null : String.valueOf(wrapper.code);
    }

    /**
     * 抽取直播间加入的数据
     */
    public final ImCs.JoinLiveRoomAck extractJoinPayload(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.JoinLiveRoomAck) {
            return (ImCs.JoinLiveRoomAck) envelope.payload;
        }
        return null;
    }

    @Override
    public void encode(ImMessage message) {
        String accountId = message.getSessionId2();
        // Only a zero code changes the account state.
        if (message.getCode() == 0){
            // 直播间登陆回包
            AccountState.setEnabledIfCurrent(accountId,true);
        }
    }

    @Override
    public void onPrepared(Envelope envelope) {
        // The lookup key is buildPayload's key with "R_" in front, e.g. session 7 gives "R_L257";
        // without an ack it is "R_" alone.
        String payload = "R_" + buildPayload(envelope);
        MessagePool pool = MessagePool.INSTANCE;
        ImMessage message = pool.obtain(payload);
        // When no pending message sits under the key, nothing is cancelled or recycled.
        if (message != null) {
            Logger.info("JoinLiveRoomAckReceiver", "msg：" + message);
            MessageDispatcher dispatcher = MessageDispatcher.getInstance();
            dispatcher.ensureHandler();
            Handler handler = dispatcher.handler;
            // removeMessages matches both the what code and the object, so only the timeout queued
            // for this message is dropped; other pending requests keep theirs.
            if (handler != null) {
                // cancel the pending timeout for this request
                handler.removeMessages(4097, message);
            }
            // The entry is released under the same prefixed key it was obtained with.
            pool.recycle(payload);
        }

    }

}
