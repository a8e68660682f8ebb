package com.vivo.mediacache.task;

import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.listener.IVideoCacheTaskListener;
import com.vivo.mediacache.model.VideoCacheInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of a task that caches one video into its own folder (cache root / md5, file md5.video),
 * reporting to its listener; a timer reports the cache speed each second while it runs.
 */
public abstract class VideoCacheTask {
    protected final VideoCacheConfig mCacheConfig;
    protected final VideoCacheInfo mCacheInfo;
    protected final HashMap<String, String> mHeaders;
    protected final String mUrl;
    protected final String mSaveName;
    protected final File mSaveDir;
    protected IVideoCacheTaskListener mVideoCacheTaskListener;
    protected ThreadPoolExecutor mCacheExecutor;
    protected volatile boolean mVideoTaskSuspend;
    protected volatile boolean mProxyReady;
    protected volatile long mCurrentLength;
    protected float mPercent;
    private Timer mTimer;
    private long mLastLength;

    public VideoCacheTask(VideoCacheConfig config, VideoCacheInfo cacheInfo, HashMap<String, String> headers) {
        mCacheConfig = config;
        mCacheInfo = cacheInfo;
        mHeaders = headers != null ? headers : new HashMap<String, String>();
        mUrl = cacheInfo.getVideoUrl();
        mSaveName = cacheInfo.getMd5();
        mSaveDir = new File(config.getCacheRoot(), mSaveName);
        if (!mSaveDir.exists()) {
            mSaveDir.mkdirs();
        }
    }

    public abstract void startCacheTask(IVideoCacheTaskListener l);

    public abstract void startCacheTask(long currentLength);

    public abstract void pauseCacheTask();

    public abstract void seekToCacheTask(long currentLength);

    protected synchronized void startTimerTask() {
        if (mTimer != null) {
            return;
        }
        mLastLength = mCurrentLength;
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long current = mCurrentLength;
                float speed = current - mLastLength;
                mLastLength = current;
                if (mVideoCacheTaskListener != null) {
                    mVideoCacheTaskListener.onTaskSpeed(speed);
                }
            }
        }, 1000, 1000);
    }

    protected synchronized void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
