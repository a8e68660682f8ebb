/*
 * Acknowledges a received message header with command 20: the payload is a HeaderAck echoing the
 * header's id, sender and destination, with status 0.
 */
package com.vivo.im.network.handlers.request;

import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.data.MessageHeader;
import com.vivo.im.message.ImMessage;
import com.vivo.im.pb.ImCs;

public class ConnectAckSender extends BaseAckSender {

    public MessageHeader data;

    public ConnectAckSender(MessageHeader data) {
        this.data = data;
    }

    @Override
    public int prepare(ImMessage message) {
        return 0;
    }

    @Override
    public SendCallback getCallback() {
        return null;
    }

    @Override
    public int getCmd() {
        return 20;
    }

    @Override
    public String getMessageKey() {
        // The key is the command followed by the header's id, so id 123 gives "20123"; data must
        // be non-null here and in getPayload.
        return String.valueOf(getCmd()) + data.getMsgId();
    }

    @Override
    public byte[] getPayload() {
        ImCs.HeaderAck.Builder builder = ImCs.HeaderAck.DEFAULT_INSTANCE.toBuilder();
        builder.setMsgId(data.getMsgId());
        builder.setStatus(0);
        builder.setFrom(data.getFrom());
        builder.setDest(data.getDest());
        return builder.build().toByteArray();
    }

    @Override
    public String getTag() {
        return null;
    }
}
