package com.vivo.mediacache;

public class VideoCacheConstants {
    public static final int DEFAULT_PORT = 5555;
    /**
     * 2048 × 1024 × 1024 = 2,147,483,648 bytes (2 GiB). The L suffix keeps this from overflowing
     * int.
     */
    public static final long MAX_CACHE_SIZE = 2048L * 1024 * 1024;      //最大缓存大小，单位：byte
    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes.
     */
    public static final long LIMIT_BUFFER_SIZE = 2L * 1024 * 1024;
    /**
     * 24 hours in milliseconds, 86,400,000.
     */
    public static final long EXPIRED_TIME = 24L * 60 * 60 * 1000;       //缓存过期时间
    public static final int CONN_TIMEOUT = 60000;
    public static final int READ_TIMEOUT = 60000;
    public static final int SOCKET_TIMEOUT = 60000;
    public static final String VIDEO_ID = "video_id";
    public static final boolean USE_OKHTTP = true;    //是否使用OKHTTP
    public static final boolean IGNORE_HEADER = false;  //是否忽略range探测
    public static final boolean MP4_ENABLE = false;  //MP4 is disabled in default
    public static final boolean USE_BLOCKING_PROXY = false;    //use non blocking proxy by default
    public static final boolean SUPPORT_HTTP_2 = true;    //support http2 by default
    public static final boolean SUPPORT_PROXY = true;    //support proxy by default
}
