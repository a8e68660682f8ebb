package com.vivo.speechsdk.core.portinglayer.service;

/**
 * 引擎初始化监听
 *
 *
 */
public interface IInitializeListener {

    /**
     * 引擎初始化成功回调
     */
    void onInitSuccess();

    /**
     * 初始化失败
     *
     * @param code errcode
     * @param msg errormsg
     */
    void onInitFailed(int code, String msg);
}
