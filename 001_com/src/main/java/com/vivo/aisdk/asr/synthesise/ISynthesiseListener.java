package com.vivo.aisdk.asr.synthesise;

import android.os.Bundle;

/**
 * 语音合成识别过程中的一些事件回调
 */
public interface ISynthesiseListener {

    /**
     * 合成请求开始播放
     */
    void onPlayBegin();

    /**
     * 音频播放进度
     *
     * @param percent 进度值
     * @param begin   文字开始位置
     * @param end     文字结束位置
     */
    void onPlayProgress(int percent, int begin, int end);

    /**
     * 音频暂停
     */
    void onSpeakPaused();

    /**
     * 音频暂停恢复
     */
    void onSpeakResumed();

    /**
     * 缓存进度
     *
     * @param percent 进度值
     * @param begin   文字开始位置
     * @param end     文字结束位置
     * @param text    当前缓存文字
     */
    void onBufferProgress(int percent, int begin, int end, String text);

    /**
     * 音频整个会话结束
     */
    void onEnd();

    /**
     * 合成完成
     */
    void onPlayCompleted();


    /**
     * 合成过程事件 {@see SynthesiseConstants.SynthesiseEvent}
     *
     * @param eventType 事件类型
     * @param params    回传参数
     */
    void onEvent(int eventType, Bundle params);

    /**
     * 合成回调错误
     *
     * @param errorCode 错误码 参考 {@see SynthesiseConstants.SynthesiseCode}
     * @param errorDes  错误描述
     */
    void onError(int errorCode, String errorDes);


}
