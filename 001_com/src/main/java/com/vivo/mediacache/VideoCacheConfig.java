/*
 * Holds the settings of the video cache proxy: cache directory, cache size, expiry, buffer limit,
 * three timeouts, port and feature flags. The constructors set everything except the host.
 * Afterwards only host, port, expiry, flow control, buffer limit and redirect support can change,
 * through the setters. No value is checked, so the getters return exactly what was passed.
 */
package com.vivo.mediacache;

import android.content.Context;

import java.io.File;

public class VideoCacheConfig {
    private File mCacheRoot;
    private Context mContext;
    /**
     * No constructor sets the host, so it stays null until setConfig is called.
     */
    private String mHost;
    private long mCacheSize;
    private long mLimitBufferSize;
    private long mExpireTime;
    private int mReadTimeOut;
    private int mConnTimeOut;
    private int mSocketTimeOut;
    /**
     * Starts as the constructor's port argument and is replaced by setConfig.
     */
    private int mPort;
    private boolean mSupportRedirect;
    private boolean mAutoClean;
    private boolean mFlowControl;
    private boolean mUseOkHttp;
    private boolean mIgnoreHeader;
    private boolean mMp4Enable;
    private boolean mUseBlockingProxy;
    private boolean mSupportHttp2;
    private boolean mSupportProxy;

    public VideoCacheConfig(Context context, File mCacheDir, long mCacheSize, boolean flowControl, boolean mAutoClean,
                            boolean mSupportRedirect, int mReadTimeOut, int mConnTimeOut,
                            int mSocketTimeOut, long mExpireTime, long mLimitBufferSize, int port,
                            boolean isUseOkHttp, boolean ignoreHeader, boolean mMp4Enable, boolean isSingleThreaded) {
        // Delegates with supportHttp2 and supportProxy fixed to true. The isSingleThreaded
        // argument is stored as the blocking-proxy flag, and mCacheDir becomes the cache root.
        this(context, mCacheDir, mCacheSize, flowControl, mAutoClean, mSupportRedirect, mReadTimeOut,
                mConnTimeOut, mSocketTimeOut, mExpireTime, mLimitBufferSize, port,
                isUseOkHttp, ignoreHeader, mMp4Enable, isSingleThreaded, true, true);
    }


    /**
     * Argument order matters. flowControl comes before mAutoClean and mSupportRedirect, and the
     * three int timeouts come as read, connect, then socket. Swapped values of the same type
     * compile without error and silently land in the wrong field.
     */
    public VideoCacheConfig(Context context, File mCacheRoot, long mCacheSize, boolean flowControl, boolean mAutoClean,
                            boolean mSupportRedirect, int mReadTimeOut, int mConnTimeOut,
                            int mSocketTimeOut, long mExpireTime, long mLimitBufferSize, int port,
                            boolean isUseOkHttp, boolean ignoreHeader, boolean mMp4Enable, boolean isUseBlockingProxy,
                            boolean supportHttp2, boolean supportProxy) {
        this.mContext = context;
        this.mCacheRoot = mCacheRoot;
        this.mCacheSize = mCacheSize;
        this.mFlowControl = flowControl;
        this.mAutoClean = mAutoClean;
        this.mSupportRedirect = mSupportRedirect;
        this.mReadTimeOut = mReadTimeOut;
        this.mConnTimeOut = mConnTimeOut;
        this.mSocketTimeOut = mSocketTimeOut;
        // Expiry and buffer limit are longs while the timeouts are ints, and no unit is applied
        // here, so each value is used exactly as the caller passed it.
        this.mExpireTime = mExpireTime;
        this.mLimitBufferSize = mLimitBufferSize;
        this.mPort = port;
        this.mUseOkHttp = isUseOkHttp;
        this.mIgnoreHeader = ignoreHeader;
        this.mMp4Enable = mMp4Enable;
        this.mUseBlockingProxy = isUseBlockingProxy;
        this.mSupportHttp2 = supportHttp2;
        this.mSupportProxy = supportProxy;
    }

    public File getCacheRoot() {
        return mCacheRoot;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public int getConnTimeOut() { return mConnTimeOut; }

    public Context getContext() { return mContext; }

    public long getExpiredTime() { return mExpireTime; }

    public String getHost() {
        return mHost;
    }

    public long getLimitBufferSize() { return mLimitBufferSize; }

    public int getPort() {
        return mPort;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getSocketTimeOut() { return mSocketTimeOut; }

    public boolean isAutoClean() { return mAutoClean; }

    public boolean isFlowControl() { return mFlowControl; }

    public boolean isSupportRedirect() { return mSupportRedirect; }

    public boolean useOkHttp() { return mUseOkHttp; }

    public boolean ignoreHeader() { return mIgnoreHeader; }

    public boolean mp4Enable() { return mMp4Enable; }

    public boolean useBlockingProxy() { return mUseBlockingProxy; }

    public boolean supportHttp2() { return mSupportHttp2; }

    public boolean supportProxy() { return mSupportProxy; }

    /**
     * Sets host and port together, so a caller that only needs to set the host still replaces the
     * port.
     */
    public void setConfig(String host, int port) {
        this.mHost = host;
        this.mPort = port;
    }

    public void setExpiredTime(long time) { this.mExpireTime = time; }

    public void setFlowControl(boolean flowControl) {
        this.mFlowControl = flowControl;
    }

    public void setLimitBufferSize(long limitBufferSize) {
        this.mLimitBufferSize = limitBufferSize;
    }

    public void setSupportRedirect(boolean supportRedirect) { this.mSupportRedirect = supportRedirect; }
}
