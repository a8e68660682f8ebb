/*
 * Carries one recognition result: its text, whether it is the last piece, whether the local engine
 * produced it, and a confidence score, which is the only field with a setter.
 */
package com.vivo.aisdk.asr.recognize.result;

/**
 * 解析ASR识别的结果
 */
public class AsrResult {
    private String text;
    private boolean isLast;
    private boolean local;
    /**
     * The 0 initializer never survives, since both constructors assign confidence.
     */
    private int confidence = 0;

    /**
     * Sets confidence to -1, so a result built without a score is marked apart from one scored 0.
     */
    public AsrResult(String text, boolean isLast, boolean isLocal) {
        this.text = text;
        this.isLast = isLast;
        this.local = isLocal;
        this.confidence = -1;
    }


    public AsrResult(String text, boolean isLast, boolean isLocal, int confidence) {
        this.text = text;
        this.isLast = isLast;
        this.local = isLocal;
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
        return "AsrResult{" +
                "text='" + text + '\'' +
                ", isLast=" + isLast +
                ", local=" + local +
                ", confidence=" + confidence +
                '}';
    }
}
