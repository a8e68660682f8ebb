package com.vivo.agentsdk.speech.tts;

/**
 * tts 初始化结果回调接口
 */

public interface ISynthesiseInitListener {

    /**
     * 合成引擎初始化成功
     *
     * @param processType 引擎类型
     */
    void onInitSuccess(int processType);

    /**
     * 合成引擎初始化失败
     *
     * @param processType 引擎类型
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    void onInitFailed(int processType, int errCode, String errMsg);

}
