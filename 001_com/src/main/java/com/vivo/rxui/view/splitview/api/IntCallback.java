package com.vivo.rxui.view.splitview.api;

/**
 * 定义进度观察接口
 *
 */
public interface IntCallback {

    /**
     * 进度回调
     */
    void onProgress(int value);
}
