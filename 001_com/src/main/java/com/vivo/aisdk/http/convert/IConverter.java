package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.ServerErrorException;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns an OkHttp Response into the result type T. Each implementation decides which status or
 * body codes count as success.
 */
public interface IConverter<T> {

    /**
     * 解析服务器响应数据
     * @param response 解析响应数据
     * @return 数据解析后为用户返回
     * @throws IOException Response流统一处理异常
     * @throws ServerErrorException 服务器异常
     * @throws AISdkInnerException Sdk内部请求异常
     */
    T convert(Response response) throws IOException, ServerErrorException, AISdkInnerException;
}
