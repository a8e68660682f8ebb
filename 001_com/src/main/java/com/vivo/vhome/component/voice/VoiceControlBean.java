/*
 * Adds a VoicePayload to the inherited command fields; it stays null until setPayload.
 */
package com.vivo.vhome.component.voice;

/**
 * 使用智能体控制
 */
public class VoiceControlBean extends ParentsVoiceControlBean{
    private VoicePayload payload;

    public VoicePayload getPayload() {
        return payload;
    }

    public void setPayload(VoicePayload payload) {
        this.payload = payload;
    }
}
