/*
 * Mutable record of a piece of text, its start and end in a larger text, and an integer type.
 */
package com.vivo.aisdk.textanalyse;

/**
 * 文本分析中提到的某一段文字
 */
public final class TextRange {
    // 文本内容
    private String text;
    // 文本在大的文本范围中位置
    private int start;
    private int end;
    /**
     * The three-argument constructor sets it to 0, and only setType changes it afterwards.
     */
    private int type;

    public TextRange() {
    }

    public TextRange(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.type = 0;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final String toString() {
        // Example: new TextRange("abc", 0, 3) prints [ abc, start = 0, end = 3, type = 0 ].
        return "[ " + text + ", start = " + start + ", end = " + end + ", type = " + type + " ]";
    }
}
