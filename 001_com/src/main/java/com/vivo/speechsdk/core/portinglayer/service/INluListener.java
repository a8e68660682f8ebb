package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

import com.vivo.speechsdk.core.portinglayer.bean.NluInfo;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;

/**
 * 处理意图理解结果
 *
 */
public interface INluListener {

    /**
     * nlu结果回调
     * @param nluInfo nluInfo
     */
    void onNluInfo(NluInfo nluInfo);

    /**
     * tts结果回调
     * @param ttsInfo ttsInfo
     */
    void onTtsData(TtsInfo ttsInfo);

    /**
     * 事件回调
     * @param eventType eventType
     * @param eventMap eventMap
     */
    void onEvent(int eventType, Bundle eventMap);

    /**
     * 结束回调
     */
    void onEnd();


}
