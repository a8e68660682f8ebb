package com.vivo.aisdk.net.vrct.message.nlu;

import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.voiceassistant.broker.serialization.NluDirectMsgPayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * The server's understanding of an utterance: session and message ids, the protocol id that QoS
 * filtering keys on, and the scenes found.
 */
public class NLUDirectPayload implements IProtocol {
    private String sessionId;
    private String msgId;
    private String protocolMsgID;
    private List<SceneItem> sceneList;

    public NLUDirectPayload(String sessionId, String msgId, List<SceneItem> sceneList) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        this.sceneList = sceneList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setProtocolMsgID(String protocolMsgID) {
        this.protocolMsgID = protocolMsgID;
    }

    public List<SceneItem> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneItem> sceneList) {
        this.sceneList = sceneList;
    }

    @Override
    public String getProtocolMessageID() {
        return protocolMsgID;
    }

    public ByteBuf getPayloadByteBuf() {
        NluDirectMsgPayloadPb.NluDirectMsgPayload.Builder builder = NluDirectMsgPayloadPb.NluDirectMsgPayload.newBuilder();
        putIfSet(builder, "session_id", sessionId);
        putIfSet(builder, "msg_id", msgId);
        putIfSet(builder, "vrct_msg_id", protocolMsgID);
        if (sceneList != null) {
            for (SceneItem item : sceneList) {
                NluDirectMsgPayloadPb.NluSceneItem.Builder scene = NluDirectMsgPayloadPb.NluSceneItem.newBuilder()
                        .setAction(item.getAction());
                if (item.getScreenLock() != null) {
                    scene.putExtra("screen_lock", item.getScreenLock());
                }
                if (item.getExecutable() != null) {
                    scene.putExtra("executable", item.getExecutable());
                }
                if (item.getNlg() != null) {
                    scene.putAllNlg(item.getNlg());
                }
                if (item.getSlot() != null) {
                    scene.putAllSlot(item.getSlot());
                }
                builder.addSceneList(scene);
            }
        }
        return Unpooled.copiedBuffer(builder.build().toByteArray());
    }

    private static void putIfSet(NluDirectMsgPayloadPb.NluDirectMsgPayload.Builder builder, String key, String value) {
        if (value != null) {
            builder.putExtra(key, value);
        }
    }

    @Override
    public String toString() {
        return "NLUDirectPayload{sessionId='" + sessionId + "', msgId='" + msgId + "', protocolMsgID='"
                + protocolMsgID + "', sceneList=" + sceneList + '}';
    }
}
