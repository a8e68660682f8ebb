package com.vivo.im.network.receiver;

import com.vivo.im.channel.data.FileReceiveData;
import com.vivo.im.channel.data.H5ReceiveData;
import com.vivo.im.channel.data.LinkReceiveData;
import com.vivo.im.channel.data.PictureInfo;
import com.vivo.im.channel.data.PictureReceiveData;
import com.vivo.im.channel.data.ReceiveData;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImBase;

/**
 * @description : 公共body解析类
 */
public abstract class BaseBodyReceiver extends MessageEncoder {

    /**
     * Copies a pushed body into the message according to msgType. A null body leaves the message
     * untouched. Types 6 and anything above 8 only set priority2.
     */
    public void fillMsgBody(ImMessage pr, ImBase.ImMsgBody body) {
        if (body != null) {
            // priority2 always gets the raw msgType, including types that no case below handles.
            pr.priority2 = body.msgType;
            switch (body.msgType) {
                // Types 1 and 7 both put their content into tag, so readers of tag can't tell them
                // apart without priority2.
                case 1:
                    pr.tag = body.getTextBody().text;
                    break;
                case 2:
                    FileReceiveData fileReceiveData = new FileReceiveData();
                    fileReceiveData.setFileName(body.getFileBody().fileName);
                    fileReceiveData.setFileUrl(body.getFileBody().fileUrl);
                    pr.fileData = fileReceiveData;
                    break;
                case 3:
                    LinkReceiveData linkData = new LinkReceiveData();
                    linkData.setUrl(body.getLinkBody().url);
                    linkData.setTitle(body.getLinkBody().title);
                    linkData.setDescription(body.getLinkBody().description);
                    pr.linkData = linkData;
                    break;
                case 4:
                    ImBase.PictureBody picture = body.getPictureBody();
                    PictureReceiveData pictureData = new PictureReceiveData();
                    pictureData.setFormat(picture.format);
                    // Thumb, compress and origin each come from their own sub-message, and each
                    // keeps its url paired with its size.
                    pictureData.setThumbInfo(new PictureInfo(picture.getThumb().url, picture.getThumb().size));
                    pictureData.setCompressInfo(new PictureInfo(picture.getCompress().url, picture.getCompress().size));
                    pictureData.setOriginInfo(new PictureInfo(picture.getOrigin().url, picture.getOrigin().size));
                    pictureData.setFileSize(body.getPictureBody().fileSize);
                    pr.pictureData = pictureData;
                    break;
                case 5:
                    ReceiveData receiveData = new ReceiveData();
                    receiveData.setReceiveId(body.getReceiveBody().receiveId);
                    receiveData.setReceiveContent(body.getReceiveBody().receiveContent);
                    pr.receiveData = receiveData;
                    break;
                case 7:
                    // the custom content is only present when the oneof case is 5
                    ImBase.CustomBody tag = body.contentCase == 5 ? (ImBase.CustomBody) body.content : ImBase.CustomBody.DEFAULT_INSTANCE;
                    pr.tag = tag.data;
                    break;
                case 8:
                    H5ReceiveData receiveH5data = new H5ReceiveData();
                    receiveH5data.setUrl(body.getH5Body().url);
                    receiveH5data.setTitle(body.getH5Body().title);
                    pr.h5Data = receiveH5data;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Default handling consumes the pool entry whose key is the string from buildPayload.
     * Subclasses change the key only through buildPayload.
     */
    @Override
    public void onPrepared(Envelope envelope) {
        String payload = buildPayload(envelope);
        MessagePool.INSTANCE.consume(payload);
    }

    /**
     * Defaults used by receivers without an ack code: type 0 and no tag.
     */
    @Override
    public int getPayloadType(Envelope envelope) {
        return 0;
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return null;
    }
}
