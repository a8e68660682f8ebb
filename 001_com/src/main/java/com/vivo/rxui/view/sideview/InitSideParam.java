/*
 * Carries the inputs a side strategy's decideState reads when choosing an initial side state. Its
 * setters return this, so calls can be chained. DefaultSideStrategy reads showType, enableSlide,
 * compressState, edit and multStateChanged, while lastState has a setter and appears in toString.
 * Unset fields keep Java defaults of false and 0, so showType 0 applies unless it is set.
 */
package com.vivo.rxui.view.sideview;

public class InitSideParam {

    /**
     * 编辑模式
     */
    public boolean edit;

    /**
     * 是否可滑动
     */
    public boolean enableSlide = false;

    /**
     * 是否有变化
     */
    public boolean multStateChanged;

    /**
     * 处于压缩状态
     */
    public int compressState;

    /**
     * 之前的状态
     */
    public int lastState;

    /**
     * 显示的类型
     */
    public int showType;

    public int getShowType() {
        return showType;
    }

    /**
     * Returning this lets setters chain, as in new InitSideParam().setShowType(0).setEdit(true).
     */
    public InitSideParam setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public boolean isEnableSlide() {
        return enableSlide;
    }

    /**
     * With enableSlide false, DefaultSideStrategy looks at no other field except edit.
     */
    public InitSideParam setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
        return this;
    }

    public int getCompressState() {
        return compressState;
    }

    /**
     * 设置压缩状态
     *
     * @param compressState 压缩的状态
     * @return InitSideParam
     */
    public InitSideParam setCompressState(int compressState) {
        this.compressState = compressState;
        return this;
    }

    public boolean isEdit() {
        return edit;
    }

    public InitSideParam setEdit(boolean edit) {
        this.edit = edit;
        return this;
    }

    /**
     * 设置上一个状态
     *
     * @param lastState 上一个状态
     * @return InitSideParam
     */
    public InitSideParam setLastState(int lastState) {
        this.lastState = lastState;
        return this;
    }

    /**
     * 设置具体的状态
     */
    public InitSideParam setMultStateChanged(boolean multStateChanged) {
        this.multStateChanged = multStateChanged;
        return this;
    }

    public boolean isMultStateChanged() {
        return multStateChanged;
    }

    @Override
    public String toString() {
        // Prints all six fields in a fixed order for logging.
        return "InitSideParam{" +
                "showType=" + showType +
                ", enableSlide=" + enableSlide +
                ", edit=" + edit +
                ", multStateChanged=" + multStateChanged +
                ", compressState=" + compressState +
                ", lastState=" + lastState +
                '}';
    }
}
