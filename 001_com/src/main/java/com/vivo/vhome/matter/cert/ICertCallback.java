package com.vivo.vhome.matter.cert;

/**
 * 证书生成结果回调
 */
public interface ICertCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误码msg
     */
    void onFailure(int errorCode, String errorMsg);
}
