package com.vivo.speechsdk.core.portinglayer.service;

/**
 * 合成服务
 *
 */
public interface SynthesizeService {

    /**
     * 开始合成
     * @return int
     */
    int speak();

    /**
     * stop
     * @return int
     */
    int stop();

    /**
     * tts 暂停
     * @return int
     */
    int pause();

    /**
     * tts 恢复
     * @return int
     */
    int resume();

    /**
     * 当前是否正在合成播放
     *
     * @return 是否正在合成TTS
     */
    boolean isSpeaking();

}
