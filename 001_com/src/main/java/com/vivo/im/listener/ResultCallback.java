package com.vivo.im.listener;

/**
 * 结果回调监听
 * */
public interface ResultCallback {

    /**
     * @param code  结果码
     * @param msg   消息
     * @param errMsg 错误信息
     */
    void onResult(int code, String msg, String errMsg);
}
