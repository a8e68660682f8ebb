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
     * untouched. Type 6 and a body without payload (0) only set priority2.
     */
    public void fillMsgBody(ImMessage pr, ImBase.ImMsgBody body) {
        if (body != null) {
            // priority2 always gets the msgType, including types that no case below handles.
            pr.priority2 = msgType(body);
            switch (pr.priority2) {
                // Types 1 and 7 both put their content into tag, so readers of tag can't tell them
                // apart without priority2.
                case 1:
                    pr.tag = body.getTextMessage().text_;
                    break;
                case 2:
                    FileReceiveData fileReceiveData = new FileReceiveData();
                    fileReceiveData.setKey(body.getVoiceMessage().voiceFormat_);
                    fileReceiveData.setJumpUrl(body.getVoiceMessage().voiceUrl_);
                    pr.fileData = fileReceiveData;
                    break;
                case 3:
                    LinkReceiveData linkData = new LinkReceiveData();
                    linkData.setLink(body.getVideoMessage().videoUrl_);
                    linkData.setKey(body.getVideoMessage().videoTitle_);
                    linkData.setImageUrl(body.getVideoMessage().coverUrl_);
                    pr.linkData = linkData;
                    break;
                case 4:
                    ImBase.ImageMessage picture = body.getImageMessage();
                    PictureReceiveData pictureData = new PictureReceiveData();
                    pictureData.setKey(picture.imageMd5_);
                    pictureData.setUrl(picture.originalUrl_);
                    // The body carries no sizes, so thumb and origin keep only their urls.
                    pictureData.setThumbInfo(new PictureInfo(picture.thumbnailUrl_, null));
                    pictureData.setOriginInfo(new PictureInfo(picture.originalUrl_, null));
                    pr.pictureData = pictureData;
                    break;
                case 5:
                    ReceiveData receiveData = new ReceiveData();
                    receiveData.setKey(body.getFileMessage().fileName_);
                    receiveData.setJumpUrl(body.getFileMessage().fileUrl_);
                    pr.receiveData = receiveData;
                    break;
                case 7:
                    pr.tag = body.getAppMessage().payload_;
                    break;
                case 8:
                    H5ReceiveData receiveH5data = new H5ReceiveData();
                    receiveH5data.setJumpUrl(body.getH5Message().url_);
                    receiveH5data.key = body.getH5Message().title_;
                    pr.h5Data = receiveH5data;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Default handling registers the pool entry whose key is the string from buildPayload.
     * Subclasses change the key only through buildPayload.
     */
    @Override
    public void onPrepared(Envelope envelope) {
        String payload = buildPayload(envelope);
        MessagePool.INSTANCE.obtain(payload);
    }

    /**
     * The IM_MSG_TYPE number of the payload the body holds, 0 when it holds none. The payload
     * field numbers differ from these, hence the table.
     */
    public static int msgType(ImBase.ImMsgBody body) {
        switch (body.getRealMessageCase()) {
            case TEXT_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_TEXT_VALUE;
            case VOICE_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_VOICE_VALUE;
            case VIDEO_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_VIDEO_VALUE;
            case IMAGE_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_PICTURE_VALUE;
            case FILE_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_FILE_VALUE;
            case LOCATE_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_LOCATION_VALUE;
            case APP_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_APP_VALUE;
            case H5_MESSAGE:
                return ImBase.IM_MSG_TYPE.IM_MSG_TYPE_H5_VALUE;
            default:
                return 0;
        }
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
