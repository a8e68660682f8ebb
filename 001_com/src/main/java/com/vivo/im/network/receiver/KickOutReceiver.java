/*
 * Handles a server notice that an account was kicked out. buildPayload returns the fixed string
 * "7", which onPrepared also uses to obtain a pool entry. encodeWithConfig copies the envelope tag
 * into the message content, and getPayloadType reads the result code from the KickOutNotify
 * payload. encode then logs the account out locally and, when a global MessageSender is
 * registered, tells it through logout; without one, only a log line is written.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.IMManager;
import com.vivo.im.callback.MessageSender;
import com.vivo.im.log.ImLogger;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

public class KickOutReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        return String.valueOf(7);
    }

    @Override
    public void encodeWithConfig(ImMessage imMessage, Envelope info) {
        imMessage.content = info.tag;
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        // A null envelope yields -1; a payload of any type other than KickOutNotify throws
        // ClassCastException here.
        return envelope != null ? ((ImCs.KickOutNotify) envelope.payload).code : -1;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return "";
    }

    @Override
    public void onPrepared(Envelope organizer) {
        MessagePool.INSTANCE.obtain(String.valueOf(7));
    }

    @Override
    public void encode(ImMessage message) {
        Logger.info("NotifyKickOutReceiver", "KickOut :账号被踢出 " + message.getContent());

        IMManager.getManager().getUserInfo().onLoginOut(0, message.getContent());

        MessageSender ntf = IMNetManager.getInstance().networkConfig;
        if (ntf != null) {
            ntf.logout(message.getContent());
        } else {
            ImLogger.log("NotifyKickOutReceiver", "初始化后未设置全局的接收器，无法收到回调");
        }
    }

}
