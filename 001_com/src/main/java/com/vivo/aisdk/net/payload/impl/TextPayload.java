/*
 * Carries one text result as payload type 2, together with whether it is the last piece, whether
 * it is local, and a confidence value. The text and both flags are fixed at construction; only
 * confidence can change later.
 */
package com.vivo.aisdk.net.payload.impl;

import com.vivo.aisdk.net.payload.VivoPayload;

public class TextPayload extends VivoPayload {

    private String text;
    private boolean isLast;
    private boolean local;
    private int confidence = 0;

    /**
     * Without a confidence argument the value is set to -1, replacing the field's initial 0.
     */
    public TextPayload(String text, boolean isLast, boolean local) {
        setPayloadType(2);
        this.text = text;
        this.isLast = isLast;
        this.local = local;
        this.confidence = -1;
    }

    public TextPayload(String text, boolean isLast, boolean local, int confidence) {
        setPayloadType(2);
        this.text = text;
        this.isLast = isLast;
        this.local = local;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isLocal() {
        return local;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    @Override
    public String toString() {
        return "TextPayload{" +
                "text='" + text + '\'' +
                ", isLast=" + isLast +
                ", local=" + local +
                ", confidence=" + confidence +
                '}';
    }
}
