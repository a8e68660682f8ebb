package com.vivo.agentsdk.speech.tts;

/**
 *将音频链接转换后交给TTS尝试播放
 */

public interface ITranslateUrlListener {

    /**
     * 转换TTS成功
     * @param ttsContent 带有本地音频链接的文本
     */
    void onTranslateTtsBack(String ttsContent);

    /**
     * 转换TTS播错误
     */
    void onError();
}
