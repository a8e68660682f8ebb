/*
 * Splits a total width, after taking off a left part, into a main width and a content width whose
 * proportion follows ratio. All values are computed once in the constructor and then only read.
 */
package com.vivo.rxui.view.splitview.impl;

/**
 * split宽度信息
 */
public class SplitWidthInfo {
    /**
     * split宽度
     */
    public int width;
    /**
     * 左边宽度
     */
    public int leftWidth;
    /**
     * 主界面宽度
     */
    public int mainWidth;
    /**
     * 内容界面宽度
     */
    public int contentWidth;

    /**
     * 主界面和内容界面的宽度比例
     */
    public float ratio;


    public SplitWidthInfo(int width, int leftWidth, float ratio) {
        this.width = width;
        this.leftWidth = leftWidth;
        this.ratio = ratio;
        int total = width - leftWidth;
        // 计算主界面宽度
        this.mainWidth = (int) (total / (1 + ratio));
        contentWidth = total - mainWidth;
    }

    public int getWidth() {
        return width;
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public int getMainWidth() {
        return mainWidth;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        return "{w=" + width +
                ", p=" + ratio +
                ", l=" + leftWidth +
                ", m=" + mainWidth +
                ", c=" + contentWidth +
                '}';
    }
}
