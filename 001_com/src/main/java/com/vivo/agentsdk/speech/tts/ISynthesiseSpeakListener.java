package com.vivo.agentsdk.speech.tts;

import android.os.Bundle;

/**
 * 合成播放过程回调接口
 */

public interface ISynthesiseSpeakListener {

    /**
     * 缓存进度
     *
     * @param processType 引擎类型
     * @param progress 当前缓存进度
     * @param beginPos 正在合成的文本的开始位置
     * @param endPos 正在合成的文本的结束位置
     * @param info 描述信息
     */
    void onBufferProgress(int processType, int progress, int beginPos, int endPos, String info);

    /**
     * 播放开始时回调
     *
     * @param processType 引擎类型
     */
    void onPlayBegin(int processType);

    /**
     * 播放结束时回调
     *
     * @param processType 引擎类型
     */
    void onPlayCompleted(int processType);

    /**
     * 播放进度回调
     *
     * @param processType 引擎类型
     * @param progress 当前播放进度
     * @param beginPos 正在播放的文本的开始位置
     * @param endPos 正在播放的文本的结束位置
     */
    void onPlayProgress(int processType, int progress, int beginPos, int endPos);

    /**
     * 播放暂停时回调
     *
     * @param processType 引擎类型
     */
    void onSpeakPaused(int processType);

    /**
     * 播放恢复时回调
     *
     * @param processType 引擎类型
     */
    void onSpeakResumed(int processType);

    /**
     * 合成结束时回调
     *
     * @param processType 引擎类型
     */
    void onEnd(int processType);

    /**
     * Raw synthesized audio, wrapped in TtsInfomation. processType is the engine type.
     */
    void onTtsData(int processType, TtsInfomation ttsInfo);

    /**
     * Engine-specific event code and extras, passed through unchanged.
     */
    void onEvent(int processType, int what, Bundle args);

    /**
     * Synthesis or playback failure, with the engine's error code and message.
     */
    void onError(int processType, int errCode, String error);
}
