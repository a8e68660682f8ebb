package com.vivo.mediacache.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * What is cached of one video: its url and md5, total and cached length, the cached segments
 * (start to end), where its moov box lies (1 at the head, 2 at the tail), preload and completion.
 */
public class VideoCacheInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mVideoUrl;
    private String mMd5;
    private long mTotalLength;
    private long mCacheLength;
    private int mMoovLoc;
    private boolean mPreload;
    private boolean mIsCompleted;
    private LinkedHashMap<Long, Long> mSegmentList = new LinkedHashMap<>();

    public VideoCacheInfo(String videoUrl, String md5) {
        mVideoUrl = videoUrl;
        mMd5 = md5;
    }

    public String getVideoUrl() { return mVideoUrl; }

    public String getMd5() { return mMd5; }

    public long getTotalLength() { return mTotalLength; }

    public void setTotalLength(long totalLength) { mTotalLength = totalLength; }

    public long getCacheLength() { return mCacheLength; }

    public void setCacheLength(long cacheLength) { mCacheLength = cacheLength; }

    public int getMoovLoc() { return mMoovLoc; }

    public void setMoovLoc(int moovLoc) { mMoovLoc = moovLoc; }

    public boolean isPreload() { return mPreload; }

    public void setPreload(boolean preload) { mPreload = preload; }

    public boolean isCompleted() { return mIsCompleted; }

    public void setCompleted(boolean completed) { mIsCompleted = completed; }

    public LinkedHashMap<Long, Long> getSegmentList() { return mSegmentList; }

    public void setSegmentList(LinkedHashMap<Long, Long> segmentList) { mSegmentList = segmentList; }

    @Override
    public String toString() {
        return "VideoCacheInfo[url=" + mVideoUrl + ", md5=" + mMd5 + ", total=" + mTotalLength
                + ", cached=" + mCacheLength + ", completed=" + mIsCompleted + ", segments=" + mSegmentList + "]";
    }
}
