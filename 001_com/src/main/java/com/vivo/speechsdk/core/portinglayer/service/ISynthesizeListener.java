package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;

/**
 * tts 回调
 *
 *
 */
public interface ISynthesizeListener {

    /**
     * 错误信息回调
     *
     * @param errCode errCode
     * @param errDesc errDesc
     */
    void onError(int errCode, String errDesc);

    /**
     * tts暂停当前任务回调
     */
    void onSpeakPaused();

    /**
     * tts恢复当前任务回调
     */
    void onSpeakResumed();


    /**
     * 返回合成的音频数据
     *
     * @param ttsInfo ttsInfo
     */
    void onTtsData(TtsInfo ttsInfo);


    /**
     * 如果合成前需要生成音频流缓存，在此回调缓存进度
     * @param percent  百分比
     * @param beginPos 开始位置
     * @param endPos   结束位置
     * @param info     信息
     */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    /**
     * 播放进度回调
     * @param percent 百分比
     * @param beginPos 开始位置
     * @param endPos 结束位置
     */
    void onPlayProgress(int percent, int beginPos, int endPos);

    /**
     * 播放开始回调
     */
    void onPlayBegin();

    /**
     * 播放完成的回调
     */
    void onPlayCompleted();

    /**
     * 播放事件上报
     *
     * @param eventType eventType
     * @param bundle bundle
     */
    void onEvent(int eventType, Bundle bundle);

    /**
     * 结束回调
     */
    void onEnd();
}
