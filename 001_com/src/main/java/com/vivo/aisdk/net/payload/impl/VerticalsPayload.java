package com.vivo.aisdk.net.payload.impl;

import com.vivo.aisdk.net.payload.VivoPayload;

import java.util.List;

/**
 * Understanding result of one utterance: its scene items, from the local intent tables (local) or
 * from the server's NLU message.
 */
public class VerticalsPayload extends VivoPayload {

    private boolean local;
    private long msgId;
    private String sessionId;
    private List<SceneItem> sceneList;

    public VerticalsPayload() {
        super.setPayloadType(TYPE_VERTICALS);
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<SceneItem> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneItem> sceneList) {
        this.sceneList = sceneList;
    }

    @Override
    public String toString() {
        return "VerticalsPayload{local=" + local + ", msgId=" + msgId + ", sessionId=" + sessionId
                + ", sceneList=" + sceneList + '}';
    }
}
