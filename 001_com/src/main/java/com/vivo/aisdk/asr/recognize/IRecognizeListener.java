package com.vivo.aisdk.asr.recognize;

import android.os.Bundle;

import com.vivo.aisdk.asr.recognize.result.AsrResult;
import com.vivo.aisdk.asr.recognize.result.WordResult;

import java.util.List;

/**
 * 语音识别过程中的一些事件回调
 */
public interface IRecognizeListener {

    /**
     * 开始录音
     */
    void onRecordStart();

    /**
     * 录音结束
     */
    void onRecordEnd();

    /**
     * 录音音量变化
     *
     * @param volume 音量
     */
    void onVolumeChanged(int volume);

    /**
     * 语音识别过程事件
     *
     * @param eventType 事件类型
     * @param params    回传参数
     */
    void onEvent(int eventType, Bundle params);

    /**
     * 录音过程中回调音频数据
     *
     * @param audioData 音频数据
     * @param size      音频长度
     */
    void onAudioProcess(byte[] audioData, int size);

    /**
     * 检测到开始说话
     */
    void onSpeechStart();

    /**
     * 检测到说话结束
     */
    void onSpeechEnd();

    /**
     * 语音结果分词信息
     *
     * @param data 分词结果
     */
    void onWordList(List<WordResult> data);

    /**
     * 识别到的内容
     *
     * @param result 文本
     */
    void onParallelText(AsrResult result);

    /**
     * 语音识别结束
     */
    void onEnd();

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     */
    void onError(int errorCode, String errorDesc);
}
