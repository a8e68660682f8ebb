/*
 * Holds the text, size and color of one label drawn by the progress button; measureTexts may
 * overwrite the stored size with a smaller one that fits the width.
 */
package com.vivo.vhome.ui.widget.download;

/**
 * 进度文本的内容、大小和颜色
 */
public class ProgressText {
    /**
     * 文本内容
     */
    private CharSequence text;

    /**
     * 文本大小
     */
    private float textSize;

    /**
     * 文本颜色
     */
    private int textColor;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
