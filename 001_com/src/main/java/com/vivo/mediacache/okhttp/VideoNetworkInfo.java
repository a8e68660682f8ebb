/*
 * Holds a URL and its content length, both fixed at construction, plus a type and range that
 * callers set later and that toString prints.
 */
package com.vivo.mediacache.okhttp;

/*
 * 封装获取的视频网络信息
 *
 */
public final class VideoNetworkInfo {
    public final String url;
    public final long length;
    public int type;
    public String range;

    public VideoNetworkInfo(String urlStr, long contentLength) {
        url = urlStr;
        length = contentLength;
    }

    @Override
    public final String toString() {
        return "VideoNetworkInfo[Type=" + type + ", Url=" + url + ", Range=(" + range + ")]";
    }
}
