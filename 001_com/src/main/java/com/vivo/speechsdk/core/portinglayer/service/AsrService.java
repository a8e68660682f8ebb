package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

/**
 * 多轮端云融合asr
 *
 */
public interface AsrService {

    /**
     * 开始录音
     *
     * @return int 0表示成功，其它值表示失败
     */
    int startRecognize();

    /**
     * 停识别，提交音频数据
     *
     * @return int  0表示成功，其它值表示失败
     */
    int stopRecognize();

    /**
     * 取消识别,终止全部请求
     *
     * @return int  0表示成功，其它值表示失败
     */
    int cancelRecognize();

    /**
     * 更新热词
     * @param bundle bundle
     * @param listener 回调监听
     * @return int 0表示成功，其它值表示失败
     */
    int updateHotWord(Bundle bundle, IUpdateHotWordListener listener);

    /**
     * 输入音频数据
     * @param data 音频数据
     * @param length 长度
     */
    void onFeedAudioData(byte[] data, int length);
}
