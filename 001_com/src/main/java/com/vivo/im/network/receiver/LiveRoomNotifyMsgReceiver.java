/*
 * Handles a single live-room message push. The server message id is the pool key. encodeWithConfig
 * copies the session, ids, times and body into the message, using fillMsgBody for the body. encode
 * validates the message and reports the result with one SaveRecordRequest per push, where the
 * batch receiver sends one request for many.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.callback.MessageValidator;
import com.vivo.im.log.Logger;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;

/**
 * @description :直播间消息推送
 */
public class LiveRoomNotifyMsgReceiver extends BaseBodyReceiver {

    @Override
    public String buildPayload(Envelope envelope) {
        ImCs.LiveRoomNotify wrapper = extract(envelope);
        return (wrapper == null) ? null : String.valueOf(wrapper.serverMsgId);
    }

    @Override
    public void onPrepared(Envelope envelope) {
        // Obtains the pool entry under the server message id; the returned message is not used
        // here.
        String payload = buildPayload(envelope);
        MessagePool.INSTANCE.obtain(payload);
    }

    @Override
    public void encode(ImMessage message) {
        MessageValidator messageValidator = IMNetManager.getInstance().networkMonitor;
        if (messageValidator != null) {
            // The validator's result becomes the record code, sent along with the message's
            // account id and timestamp.
            int code = messageValidator.validate(message);
            Logger.info("LiveRoomNotifyMsgReceiv", "saveRecord: 接收账户：" + message.getEncodedContent());
            new SaveRecordRequest(message.getSessionId2(), code, message.getTimestamp()).send();
        } else {
            Logger.info("LiveRoomNotifyMsgReceiv", "初始化后未设置全局的接收器，无法收到回调");
        }

    }

    private ImCs.LiveRoomNotify extract(Envelope envelope) {
        if (envelope != null && envelope.payload instanceof ImCs.LiveRoomNotify) {
            return (ImCs.LiveRoomNotify) envelope.payload;
        }
        return null;
    }

    @Override
    public void encodeWithConfig(ImMessage pr, Envelope envelope) {
        // Needs an envelope holding a LiveRoomNotify, since extract returns null for any other
        // payload.
        ImCs.LiveRoomNotify wrapper = extract(envelope);
        pr.sessionId = wrapper.sessionId;
        pr.serverMsgId = wrapper.serverMsgId;
        pr.time = wrapper.time;
        pr.expireTime = wrapper.expireTime;
        ImBase.ImMsgBody body = wrapper.getBody();
        // fillMsgBody sets priority2 and the typed content; a null body leaves both unset.
        fillMsgBody(pr, body);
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
