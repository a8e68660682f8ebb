package com.vivo.agentsdk.speech.iflyoffline.synthesise;

import android.os.Bundle;

/**
 * Progress comes in two streams: playback through onPlayProgress and synthesis buffering through
 * onBufferProgress. onEvent carries extension codes with a Bundle.
 */
public interface ISynthesiseListener {
    /**
     * 开始回调
     */
    void onPlayBegin();

    /**
     * 播放进度
     * @param percent
     * @param beginPos
     * @param endPos
     */
    void onPlayProgress(int percent, int beginPos, int endPos);

    /**
     * 播放结束
     */
    void onPlayCompleted();

    /**
     * 播放暂停
     */
    void onSpeakPaused();

    /**
     * 恢复播放
     */
    void onSpeakResumed();

    /**
     * 合成进度
     * @param percent
     * @param beginPos
     * @param endPos
     * @param info
     */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    /**
     * 结束回调
     */
    void onEnd();

    /**
     * 错误返回
     *
     * @param errorCode
     * @param errorMsg
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 返回音频数据
     *
     * @param data
     * @param dataSize
     */
    void onTtsData(byte[] data, int dataSize);

    /**
     * 扩展用接口
     * @param i
     * @param bundle
     */
    void onEvent(int i, Bundle bundle);
}
