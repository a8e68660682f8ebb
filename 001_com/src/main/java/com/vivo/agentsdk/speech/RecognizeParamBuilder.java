/*
 * Collects a session ID, audio bytes, sender type and a string slot map into one RecognizeParam,
 * which the constructor creates and build() returns after attaching the current slot map.
 */
package com.vivo.agentsdk.speech;

import com.vivo.agentsdk.event.RecognizeRequestEvent;

import java.util.HashMap;
import java.util.Map;

public class RecognizeParamBuilder {

    private RecognizeParam param;
    /**
     * Starts empty and gets "key_audio_focus" = "0" from initDefault.
     */
    private Map<String, String> mSlot = new HashMap<>();

    public RecognizeParamBuilder() {
        param = new RecognizeParam(0, mSlot);
        initDefault();
    }

    private void initDefault() {
        setSessionID(0);
        setNeedAudioFocus(false);
        setInterrupt(false);
    }

    public RecognizeParam build() {
        // The slot map is attached here, so a map swapped in by setSlot reaches the param. Each
        // build() returns the same instance, and setter calls after build still change it.
        param.setParams(mSlot);
        return param;
    }

    public RecognizeParamBuilder setSessionID(int sessionID) {
        param.setSessionID(sessionID);
        return this;
    }

    public RecognizeParamBuilder setNeedAudioFocus(boolean needAudioFocus) {
        // Stored as the string "1" or "0", not a Boolean.
        this.mSlot.put("key_audio_focus", needAudioFocus ? "1" : "0");
        return this;
    }

    public RecognizeParamBuilder setSlot(Map slot) {
        // Replaces the map outright, dropping the "key_audio_focus" default. Later
        // setNeedAudioFocus or addSlot calls then write into the caller's map.
        this.mSlot = slot;
        return this;
    }

    public RecognizeParamBuilder setAudioByte(byte[] audioByte) {
        param.setAudioByte(audioByte);
        return this;
    }

    public RecognizeParamBuilder addSlot(Map slot) {
        this.mSlot.putAll(slot);
        return this;
    }

    public Map getSlot() {
        return mSlot;
    }

    public RecognizeParamBuilder setByRecognizeRequestEvent(RecognizeRequestEvent event) {
        // A null event leaves the session ID and sender type unchanged.
        if (event != null) {
            setSessionID(event.getAudioSessionId());
            param.setSenderType(event.getSenderType());
        }
        return this;
    }

    public RecognizeParamBuilder setInterrupt(boolean isInterrupt){
        return this;
    }
}
