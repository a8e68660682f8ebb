/*
 * Contract for turning a raw OkHttp response into a typed result.
 */
package com.vivo.aisdk.http.convert;

import java.io.IOException;

import okhttp3.Response;

/**
 * 响应的数据, 进行解析
 */
public interface ResponseConverter<T> {
    T convert(Response response) throws IOException;
}
