package com.vivo.aisdk.asr.recognize;

/**
 * 识别初始化接口
 */
public interface IRecognizeInitListener {
    /**
     * 初始化是否成功回调
     *
     * @param code 错误码
     * @param msg  描述
     */
    void onInit(int code, String msg);
}
