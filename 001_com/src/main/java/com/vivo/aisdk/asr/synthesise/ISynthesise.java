package com.vivo.aisdk.asr.synthesise;

import android.content.Context;
import android.os.Bundle;

/**
 * 语音合成的接口
 */
public interface ISynthesise {
    /**
     * 创建语音合成模块
     *
     * @param context  上下文
     * @param listener 初始化回调
     */
    void createSynthesise(Context context, ISynthesiseInitListener listener);

    /**
     * 判断是否初始化成功
     *
     * @return true 初始化成功可以使用
     */
    boolean isInit();

    /**
     * 实现文字转语音
     *
     * @param params   配置合成参数  参考
     *                 {@see com.vivo.aisdk.asr.synthesise.SynthesiseConstants}
     * @param listener 合成回调
     * @return true 请求成功等待合成
     */
    boolean speak(Bundle params, ISynthesiseListener listener);

    /**
     * 停止合成
     */
    void stop();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 恢复播放
     */
    void resume();


    /**
     * 是否正在播放
     *
     * @return true 正在播放,则可以调用暂停或者停止
     */
    boolean isSpeaking();

    /**
     * 不再使用销毁语音合成模块
     */
    void destroySynthesise();

}
