/*
 * Control contract for a split view covering expansion, progress, animated offset changes, size,
 * reset, offset, visibility and recycling. It extends IntCallback, so every implementer also
 * receives integer progress through onProgress.
 */
package com.vivo.rxui.view.splitview.api;

/**
 * SplitView接口，包含了SplitView常用的方法
 *
 */
public interface SplitController extends IntCallback {

    /**
     * 全展开SplitView
     */
    void expand();

    /**
     * 进度设置
     */
    void setProgress(float progress);

    /**
     * 执行Split进度的动画Offset-to-{from, to}
     */
    void animateTo(float from, float to, int duration);

    /**
     * 设置SplitView区域大小
     */
    void setSize(int width, int height);

    /**
     * 重置SplitView
     */
    void reset();

    /**
     * 设置SplitView偏移量
     */
    void setOffset(int offset);

    void show();

    void hide();

    void recycle();
}
