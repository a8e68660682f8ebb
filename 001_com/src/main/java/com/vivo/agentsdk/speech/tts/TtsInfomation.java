/*
 * Wraps an SDK TtsInfo so synthesized audio chunks reach listeners through this package's own
 * type, with the getters delegating straight to the wrapped object.
 */
package com.vivo.agentsdk.speech.tts;

import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;

/**
 * TTS 语音数据流信息类
 */

public class TtsInfomation {

    private TtsInfo mTtsInfo;

    public TtsInfomation(TtsInfo ttsInfo) {
        mTtsInfo = ttsInfo;
    }

    /**
     * tts 数据段
     *
     * @return 可能为 null
     */
    public byte[] getData() {
        return mTtsInfo.getData();
    }

    /**
     * tts 数据长度
     */
    public int getLength() {
        return mTtsInfo.getLength();
    }

    @Override
    public String toString() {
        // Only toString checks for a null wrapped object.
        return mTtsInfo == null ? "null" : "data len " + mTtsInfo.getLength();
    }
}
