/*
 * Holds a directive: an action string plus a map of protobuf Any values. getPayloadByteBuf
 * serializes both into a DirectivePayload message for sending. VRCTDecoder fills the same two
 * fields from received directive frames. getProtocolMessageID reads the message ID from the map's
 * vrct_msg_id entry.
 */
package com.vivo.aisdk.net.vrct.message.directive;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.voiceassistant.broker.serialization.DirectivePayloadPb;
import com.vivo.voiceassistant.broker.serialization.StringTypePb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

public class DirectPayload implements IProtocol {

    public  static final String TTS_ACTION_ONLINE = "tts_online";
    public static final String TTS_ACTION_OFFLINE= "tts_offline";

    private String action;
    private Map<String, Any> payload;

    public DirectPayload(String action, Map<String, Any> payload) {
        this.action = action;
        this.payload = payload;
    }

    public ByteBuf getPayloadByteBuf() {

        DirectivePayloadPb.DirectivePayload.Builder builder = DirectivePayloadPb.DirectivePayload.newBuilder();

        builder.setAction(action);


        builder.putAllPayload(payload);


        return Unpooled.copiedBuffer(builder.build().toByteArray());


    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, Any> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, Any> payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "DirectPayload{" +
                "action='" + action + '\'' +
                ", payload=" + payload +
                '}';
    }

    @Override
    public String getProtocolMessageID() {
        // Returns null in four cases: the map is absent, it has no vrct_msg_id entry, the entry
        // packs a type other than StringType, or unpacking fails. In every other case it returns
        // the unpacked string.
        if (getPayload() != null) {
            Any protocolmessage = getPayload().getOrDefault("vrct_msg_id", null);
            if (protocolmessage != null && protocolmessage.is(StringTypePb.StringType.class)) {
                try {
                    StringTypePb.StringType stringType = protocolmessage.unpack(StringTypePb.StringType.class);
                    return stringType.getValue();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
