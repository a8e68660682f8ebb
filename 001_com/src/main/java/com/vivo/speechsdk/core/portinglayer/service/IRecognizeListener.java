package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.bean.NluInfo;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;

/**
 * 识别监听
 *
 */
public interface IRecognizeListener {

    /**
     * asr结果反馈
     *
     * @param asrInfo asr结果
     */
    void onAsrResult(AsrInfo asrInfo);

    /**
     * 识别到nlu结果反馈回调
     *
     * @param nluInfo nluinfo 同步返回
     */
    void onNluResult(NluInfo nluInfo);

    /**
     * 语音播放反馈
     *
     * @param ttsInfo ttsinfo
     */
    void onTtsResult(TtsInfo ttsInfo);

    /**
     * 录音开始
     */
    void onRecordStart();

    /**
     * 录音结束
     */
    void onRecordEnd();

    /**
     * 音量大小回调
     *
     * @param volume 音量值
     */
    void onVolumeChanged(int volume);

    /**
     * 音频数据（可能是压缩数据）
     * @param data 每一帧数据
     * @param length 长度
     */
    void onAudioProcess(byte[] data, int length);

    /**
     * 识别开始
     */
    void onSpeechStart();

    /**
     * 识别结束
     */
    void onSpeechEnd();

    /**
     * 回调结束
     */
    void onEnd();

    /**
     * 错误信息回调
     *
     * @param errCode 错误码
     * @param msg describe
     */
    void onError(int errCode, String msg);

    /**
     * 事件回调上报
     * @param eventType eventype
     * @param eventBundle eventBundle
     */
    void onEvent(int eventType, Bundle eventBundle);

}
