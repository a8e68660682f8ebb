package com.evmerel.account.base.passport.net;

/**
 * HttpConnect 的结果回调：由它把服务端数据或失败转成请求的结果
 */
public interface HttpCallback<T> {

    HttpResponseData<T> onRequestSuccess(HttpConnect<T> connect, String rawData);

    /**
     * @param errorCode -1 连接异常，-2 无网络，-3 请求失败或已取消
     */
    HttpResponseData<T> onRequestFailed(HttpConnect<T> connect, int errorCode, Exception e);
}
