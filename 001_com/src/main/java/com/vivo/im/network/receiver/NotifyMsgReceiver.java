package com.vivo.im.network.receiver;

import android.text.TextUtils;

import com.vivo.im.callback.ReceiveCallback;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.channel.data.FileReceiveData;
import com.vivo.im.channel.data.H5ReceiveData;
import com.vivo.im.channel.data.LinkReceiveData;
import com.vivo.im.channel.data.PictureInfo;
import com.vivo.im.channel.data.PictureReceiveData;
import com.vivo.im.channel.data.ReceiveData;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;

/**
 * Turns a MessageNotify into an ImMessage and dispatches it by body type. It then sends a read
 * receipt carrying the handler's result.
 */
public class NotifyMsgReceiver extends MessageEncoder {

    @Override
    public String buildPayload(Envelope envelope) {
        // The payload must be a MessageNotify. The server message id is the pooling key, and
        // onPrepared() uses the same key.
        ImCs.MessageNotify notify = (ImCs.MessageNotify)envelope.payload;
        return String.valueOf(notify.serverMsgId);
    }

    @Override
    public void encodeWithConfig(ImMessage message, Envelope envelope) {
        ImCs.MessageNotify notify = (ImCs.MessageNotify)envelope.payload;
        // An empty notify content falls back to the envelope tag.
        message.content = TextUtils.isEmpty(notify.content)? envelope.tag : notify.content;
        message.sender = notify.fromUser;
        message.time = notify.time;
        message.serverMsgId = notify.serverMsgId;
        message.msgType = notify.getBody().type;
        // Unknown risk codes map to NORISK. When the field is absent the stored value is 0, though
        // the log still prints the mapped code.
        ImBase.MSG_CODE code = ImBase.MSG_CODE.forNumber(notify.riskCode);
        if (code == null) {
            code = ImBase.MSG_CODE.NORISK;
        }
        message.riskCode = notify.hasRiskCode() ? code.getNumber() : 0;
        Logger.debug("NotifyMsgReceiver", "updateIMMessage: fromUser:" + notify.fromUser + ", risk code: " + code.getNumber());

        int priority = notify.getBody().type;
        message.msgType = priority;
        // Types 1–5 and 8 fill their specific data. Other types keep only the common fields set
        // above.
        switch (priority) {
            case 1:
                message.text = notify.getBody().getText().content;
                break;
            case 2:
                FileReceiveData fileInfo = new FileReceiveData();
                fileInfo.setKey(notify.getBody().getFile().key);
                fileInfo.setImageUrl(notify.getBody().getFile().imageUrl);
                fileInfo.setJumpUrl(notify.getBody().getFile().jumpUrl);
                message.fileData = fileInfo;
                break;
            case 3:
                LinkReceiveData linkInfo = new LinkReceiveData();
                linkInfo.setKey(notify.getBody().getLink().key);
                linkInfo.setLink(notify.getBody().getLink().link);
                linkInfo.setImageUrl(notify.getBody().getLink().imageUrl);
                linkInfo.setJumpUrl(notify.getBody().getLink().jumpUrl);
                message.linkData = linkInfo;
                break;
            case 4:
                ImBase.Picture picsInfo = notify.getBody().getPicture();
                PictureReceiveData pics = new PictureReceiveData();
                pics.setUrl(picsInfo.url);
                pics.setThumbInfo(new PictureInfo(picsInfo.getThumb().width, picsInfo.getThumb().height));
                pics.setCompressInfo(new PictureInfo(picsInfo.getCompress().width, picsInfo.getCompress().height));
                pics.setOriginInfo(new PictureInfo(picsInfo.getOrigin().width, picsInfo.getOrigin().height));
                pics.setKey(notify.getBody().getPicture().key);
                message.pictureData = pics;
                break;
            case 5:
                ReceiveData card = new ReceiveData();
                card.setKey(notify.getBody().getCard().key);
                card.setImageUrl(notify.getBody().getCard().imageUrl);
                card.setJumpUrl(notify.getBody().getCard().jumpUrl);
                message.receiveData = card;
                break;
            case 8:
                H5ReceiveData h5 = new H5ReceiveData();
                h5.setImageUrl(notify.getBody().getH5().imageUrl);
                h5.setJumpUrl(notify.getBody().getH5().jumpUrl);
                message.h5Data = h5;
                break;
        }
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
        ReceiveCallback ntf = IMNetManager.getInstance().receiveCallback;
        if (ntf != null) {
            int success = 0;
            if (message != null) {
                // Only types 1–4 return a result. Types 5 and 8, and unknown types, acknowledge
                // with 0.
                switch (message.getMsgType()) {
                    case 1:
                        success = ntf.onTextMessage(message);
                        break;
                    case 2:
                        success = ntf.onFileMessage(message);
                        break;
                    case 3:
                        success = ntf.onLinkMessage(message);
                        break;
                    case 4:
                        success = ntf.onPictureMessage(message);
                        break;
                    case 5:
                        ntf.onDataMessage(message);
                        break;
                    case 8:
                        ntf.onH5Message(message);
                        break;
                }
            }
            Logger.info("NotifyMsgReceiver", "saveRecord: 接收账户：" + message.getReceiverAccount()
                    + "Type = " + message.getMsgType());
            // msgId must be a decimal number, or parseLong throws before the receipt is sent.
            ReadReceiptSender sender = new ReadReceiptSender(success, Long.parseLong(message.msgId), account.userId);
            sender.send();
        } else {
            Logger.info("NotifyMsgReceiver", "初始化后未设置全局的接收器，无法收到回调");
        }
    }

}
