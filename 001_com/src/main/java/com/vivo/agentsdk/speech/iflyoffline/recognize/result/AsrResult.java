/*
 * Holds one recognition result: its text, whether it is the final one, whether it is local, and a
 * confidence score. Only the confidence can change after construction.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize.result;

public class AsrResult {
    private String text;

    private boolean isLast;

    private boolean local;

    private int confidence = 0;

    /**
     * Without a confidence argument the score becomes -1, replacing the field's initial 0. Only
     * the four-argument constructor or setConfidence gives it another value.
     */
    public AsrResult( String text, boolean isLast, boolean local) {
        this.text = text;
        this.isLast = isLast;
        this.local = local;
        this.confidence = -1;
    }

    public AsrResult(String text, boolean isLast, boolean local, int confidence) {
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

    public boolean isLocal(){
        return local;
    }

    public int getConfidence(){
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    @Override
    public String toString() {
        return "AsrResult{" +
                "text='" + text + '\'' +
                ", isLast=" + isLast +
                ", local=" + local +
                ", confidence=" + confidence +
                '}';
    }
}
