/*
 * Holds one recognized word with its id, slot and confidence. All fields are public and can be
 * changed by callers.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize.result;

public class WordResult {
    public String slot;
    public int id;
    public String word;
    public int confidence;

    public WordResult(int id, String s, String word, int confidence) {
        // Angle brackets are stripped anywhere in the slot, so "<name>" becomes "name", and a null
        // slot becomes "".
        this.slot = s != null ? s.replace("<", "").replace(">", "") : "";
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
