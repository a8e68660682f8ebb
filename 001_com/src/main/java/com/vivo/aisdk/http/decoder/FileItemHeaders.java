package com.vivo.aisdk.http.decoder;

/**
 * 获取Multipart 每部分的数据头
 */
public interface FileItemHeaders {
    /**
     * @param name 头部名字
     * @return 头部值
     */
    String getHeader(String name);
}
