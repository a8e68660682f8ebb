package com.vivo.mediacache.listener;

import com.vivo.mediacache.exception.CustomException;

/**
 * Hears one video's cache task: proxy url ready, progress, speed, limit reached, finished, failed.
 */
public interface IVideoCacheTaskListener {
    void onLocalProxyReady(String proxyUrl, long totalLength);

    void onTaskProgress(float percent, long cachedLength, long totalLength);

    void onTaskSpeed(float speed);

    void onLimitCacheFinished();

    void onTaskFinished(long totalLength);

    void onTaskFailed(CustomException e);
}
