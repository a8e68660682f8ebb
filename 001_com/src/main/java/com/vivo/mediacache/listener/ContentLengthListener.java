package com.vivo.mediacache.listener;

/**
 * 获取URL content length监听器
 *
 */
public interface ContentLengthListener {
    /**
     * 获取content length
     *
     * @param length 视频长度
     */
    void onContentLength(long length);
}
