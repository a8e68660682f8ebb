package com.evmerel.account.base.passport.net;

/**
 * 一次请求的结果：错误码（0 为成功）与解析后的数据
 */
public class HttpResponseData<T> {
    public final int code;
    public final T data;

    public HttpResponseData(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
