package com.vivo.mediacache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Which videos (by md5) the player is requesting from the proxy, when each was last requested,
 * and their content lengths.
 */
public final class VideoProxyCacheManager {
    private static final VideoProxyCacheManager INSTANCE = new VideoProxyCacheManager();
    private final ConcurrentHashMap<String, Long> mRequestTimes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Long> mContentLengths = new ConcurrentHashMap<>();

    public static VideoProxyCacheManager getInstance() {
        return INSTANCE;
    }

    public void setRequestingMd5(String md5, long requestTime) {
        mRequestTimes.put(md5, requestTime);
    }

    public boolean isRequestingMd5(String md5) {
        return md5 != null && mRequestTimes.containsKey(md5);
    }

    public long getLastRequestTime(String md5) {
        Long time = md5 == null ? null : mRequestTimes.get(md5);
        return time == null ? -1 : time;
    }

    public void setContentLength(String md5, long length) {
        mContentLengths.put(md5, length);
    }

    public long getContentLengthByMd5(String md5) {
        Long length = md5 == null ? null : mContentLengths.get(md5);
        return length == null ? -1 : length;
    }
}
