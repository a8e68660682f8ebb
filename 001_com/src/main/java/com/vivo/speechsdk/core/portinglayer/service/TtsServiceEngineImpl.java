package com.vivo.speechsdk.core.portinglayer.service;

import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;

/**
 * Base for TTS engines. It takes the request and listener on each speak call.
 */
public abstract class TtsServiceEngineImpl extends ServiceEngineImpl {

    /**
     * 合成
     *
     * @param ttsRequest tts
     * @param listener listener
     * @return int
     */
    public abstract int speak(SpeechRequest ttsRequest, ISynthesizeListener listener);

    /**
     * 停止正在播放的语音
     *
     * @return int
     */
    public abstract int stop();

    public abstract int pause();

    public abstract int resume();

    /**
     * 当前是否正在合成播放
     *
     * @return 是否正在合成TTS
     */
    public abstract boolean isSpeaking();

}
