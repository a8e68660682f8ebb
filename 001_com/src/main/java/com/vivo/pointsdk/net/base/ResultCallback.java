package com.vivo.pointsdk.net.base;

/**
 * 请求完成后的回调接口
 */
public interface ResultCallback {
    /**
     * 请求完成后回调
     * @param connect 处理请求的类
     * @param data 回调参数
     * @param responseCode http status code
     * @param cause 如果请求发生错误，该字段值为错误原因
     */
    void onResult(HttpConnect connect, Object data, int responseCode, String cause);
}
