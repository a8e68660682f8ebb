package com.vivo.aisdk.asr.audio;

/**
 * 接收录音信息
 */
public interface IRecordListener {
    /**
     * 录音开始回调
     */
    void onStart();

    /**
     * 录音结束回调
     */
    void onStop();

    /**
     * 录音取消回调
     */
    void onCancel();

    /**
     * 录音中音频数据回调
     *
     * @param buffer 音频数据
     * @param size   音频长度
     */
    void onAudioProcess(byte[] buffer, int size);
}
