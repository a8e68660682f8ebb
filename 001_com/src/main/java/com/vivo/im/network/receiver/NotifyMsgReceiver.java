/*
 * Turns an incoming MessageNotify into an ImMessage and answers it with a receipt. buildPayload
 * returns the server message id, which onPrepared also uses as the pool key. encodeWithConfig
 * copies the sender, time, id, type, risk code and body into the message. encode hands the message
 * to the global MessageSender and then sends a ReadReceiptSender with the handler's result.
 * Without a registered MessageSender nothing is delivered and no receipt is sent.
 */
package com.vivo.im.network.receiver;

import android.text.TextUtils;

import com.vivo.im.callback.MessageSender;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

public class NotifyMsgReceiver extends BaseBodyReceiver {

    @Override
    public String buildPayload(Envelope envelope) {
        // The envelope must be non-null and carry a MessageNotify, or this cast fails.
        ImCs.MessageNotify notify = (ImCs.MessageNotify)envelope.payload;
        return String.valueOf(notify.serverMsgId);
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.MessageNotify notify = (ImCs.MessageNotify)envelope.payload;
        // Empty notify content falls back to the envelope tag.
        message.content = TextUtils.isEmpty(notify.content)? envelope.tag : notify.content;
        message.sessionId = notify.fromUser;
        message.time = notify.time;
        message.serverMsgId = notify.serverMsgId;
        message.type = msgType(notify.getBody());
        // A risk code number with no enum entry is treated as NORISK; subCode holds the resulting
        // number only when the notify actually sets a risk code, and 0 otherwise.
        ImBase.MSG_CODE code = ImBase.MSG_CODE.forNumber(notify.riskCode);
        if (code == null) {
            code = ImBase.MSG_CODE.NORISK;
        }
        message.subCode = notify.hasRiskCode() ? code.getNumber() : 0;
        Logger.debug("NotifyMsgReceiver", "updateIMMessage: fromUser:" + notify.fromUser + ", risk code: " + code.getNumber());

        // Each body type fills its specific data.
        fillMsgBody(message, notify.getBody());
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        int type = 0;
        return type;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        String tag = null;
        return tag;
    }

    @Override
    public void onPrepared(Envelope organizer) {
        MessagePool.INSTANCE.obtain(buildPayload(organizer));
    }

    @Override
    public void encode(ImMessage message) {
        MessageSender ntf = IMNetManager.getInstance().networkConfig;
        if (ntf != null) {
            int success = 0;
            if (message != null) {
                // For types 1 to 4 the handler's return value becomes the receipt result; every
                // other type sends a receipt with result 0.
                switch (message.getType()) {
                    case 1:
                        success = ntf.sendSync(message);
                        break;
                    case 2:
                        success = ntf.sendSync(message);
                        break;
                    case 3:
                        success = ntf.sendSync(message);
                        break;
                    case 4:
                        success = ntf.sendSync(message);
                        break;
                    case 5:
                        ntf.sendSync(message);
                        break;
                    case 8:
                        ntf.sendSync(message);
                        break;
                }
            }
            Logger.info("NotifyMsgReceiver", "saveRecord: 接收账户：" + message.getContent()
                    + "Type = " + message.getType());
            // The receipt carries the server message id and uses the message content as its
            // account string.
            ReadReceiptSender sender = new ReadReceiptSender(success, message.serverMsgId, message.getContent());
            sender.send();
        } else {
            Logger.info("NotifyMsgReceiver", "初始化后未设置全局的接收器，无法收到回调");
        }
    }

}
