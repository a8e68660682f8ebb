/*
 * Defines the integer message codes and string key names used by the media cache proxy. Codes are
 * grouped by hundreds: 0 to 8 for per-video cache events, the 100s for cache cleaning, the 200s
 * for network request stages and 300 for a proxy playback error, so a code's group can be read
 * from its value.
 */
package com.vivo.mediacache;

public class ProxyCacheConstants {
    public static final int MSG_VIDEO_URL_REDIRECT = 0;
    public static final int MSG_VIDEO_CACHE_START = 1;
    public static final int MSG_VIDEO_CACHE_PROXY_READY = 2;
    public static final int MSG_VIDEO_CACHE_PROGRESS = 3;
    public static final int MSG_VIDEO_CACHE_PROXY_FORBIDDEN = 4;
    public static final int MSG_VIDEO_CACHE_SPEED = 5;
    public static final int MSG_VIDEO_LIMIT_CACHE_FINISHED = 6;
    public static final int MSG_VIDEO_CACHE_ERROR = 7;
    public static final int MSG_VIDEO_CACHE_FINISHED = 8;

    public static final int MSG_CLEAN_VIDEO_CACHE = 100;
    public static final int MSG_AUTO_CLEAN_CACHE = 101;


    /**
     * Ascending codes follow the stages of a request: start, DNS, connect, response header, then
     * response body. 205 and 210 are the failure codes, each marked MSG_ERROR.
     */
    public static final int MSG_NETWORK_REQUEST_START = 200;
    public static final int MSG_NETWORK_DNS_START = 201;
    public static final int MSG_NETWORK_DNS_END = 202;
    public static final int MSG_NETWORK_CONNECT_START = 203;
    public static final int MSG_NETWORK_CONNECT_END = 204;
    public static final int MSG_NETWORK_CONNECT_FAILED = 205; // MSG_ERROR
    public static final int MSG_NETWORK_RESPONSE_HEADER_START = 206;
    public static final int MSG_NETWORK_RESPONSE_HEADER_END = 207;
    public static final int MSG_NETWORK_RESPONSE_BODY_START = 208;
    public static final int MSG_NETWORK_RESPONSE_BODY_END = 209;
    public static final int MSG_NETWORK_FAILED = 210;  //MSG_ERROR

    public static final int MSG_PROXY_PLAY_ERROR = 300;


    /**
     * Each key string is its constant name in lower case, except CACHE_ERROR_MSG, whose value is
     * 'cache_err_msg'.
     */
    public static final String URL = "url";//原始请求的URL
    public static final String RANGE_START = "range_start";
    public static final String RANGE_END = "range_end";
    public static final String TOTAL_LENGTH = "total_length";//文件总大小
    public static final String PROXY_URL = "proxy_url";//代理返回的URL
    public static final String REDIRECT_COUNT = "redirect_count";//重定向次数
    public static final String FINAL_URL = "final_url";//最终URL
    public static final String TIME_GAP = "time_gap";// 时间差
    public static final String CACHE_PERCENT = "cache_percent";
    public static final String CACHE_SIZE = "cache_size";//缓存的大小
    public static final String CACHE_ERROR_MSG = "cache_err_msg";//ERROR
    public static final String CACHE_SPEED = "cache_speed";//缓存速度

}
