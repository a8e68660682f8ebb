package com.vivo.aisdk.asr.synthesise;

/**
 * 语音合成初始化回调
 */

public interface ISynthesiseInitListener {

    /**
     * 初始化是否成功回调
     *
     * @param errorCode 错误码{@see SynthesiseConstants.InitCode}
     * @param msg       错误描述
     */
    void onInit(int errorCode, String msg);
}
