package com.vivo.agentsdk.speech.iflyoffline.synthesise;

import android.content.Context;
import android.os.Bundle;

/**
 * Synthesis lifecycle: create with an init listener, speak with a Bundle of parameters, then call
 * destroySynthesise to release.
 */
public interface ISynthesise {
    /**
     * 创建实例
     *
     * @param context
     * @param listener
     */
    void createSynthesise(Context context, ISynthesiseInitListener listener);

    /**
     * 合成
     *
     * @param params
     * @param listener
     * @return
     */
    boolean speak(Bundle params, ISynthesiseListener listener);

    /**
     * 是否处于播放状态
     * @return
     */
    boolean isSpeaking();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 停止合成
     */
    void stop();

    /**
     * 释放
     */
    void destroySynthesise();

    /**
     * 是否初始化成功
     *
     * @return
     */
    boolean isInit();
}
