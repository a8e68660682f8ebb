/*
 * Holds one segmented word of a recognition result with its id, slot name and confidence as public
 * mutable fields.
 */
package com.vivo.aisdk.asr.recognize.result;

/**
 * 分词结果
 */
public class WordResult {
    public int id;
    public String slot;
    public String word;
    public int confidence;

    public WordResult(int id, String slot, String word, int confidence) {
        // A null slot becomes empty and angle brackets are stripped, so "<song>" is stored as
        // "song"; word is kept as given, null included.
        this.slot = slot == null ? "" : slot.replace("<", "").replace(">", "");
        this.id = id;
        this.word = word;
        this.confidence = confidence;
    }

    @Override
    public String toString() {
        return "WordResult{" +
                "id=" + id +
                ", slot='" + slot + '\'' +
                ", word='" + word + '\'' +
                ", confidence=" + confidence +
                '}';
    }
}
