package com.vivo.rxui.view.sideview;

/**
 * Receives the start, the per-frame value and the end of one SideAnimator run.
 */
public interface AnimCallback {
    /**
     * 开始
     */
    void onStart();

    /**
     * 进度
     *
     * @param value 进度值
     */
    void onProgress(float value);

    /**
     * 结束
     */
    void onEnd();
}
