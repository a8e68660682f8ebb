/*
 * Holds process-wide player SDK settings in one lazily created instance: feature switches read by
 * other player code, a redirect timeout, and the application context and user agent captured by
 * init. getContext and getUserAgent return null until init has run, and init also starts
 * SdkBootstrap. Setters only store values; nothing here validates or applies them.
 */
package com.vivo.playersdk.common;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public class PlaySDKConfig {

    private static final String TAG = "PlaySDKConfig";
    /**
     * Volatile so the double-checked locking in getInstance on LOCK publishes a fully built
     * instance.
     */
    private static volatile PlaySDKConfig mPlayerSDKConfig;
    private Context mContext;
    private String mUserAgent;
    private int mRedirectTimeOut = 3000;
    private boolean mForceUseSurfaceView = false;
    private boolean mRunInWorkThread = false;
    private boolean mCheckSurfaceTexture = false;
    private boolean mUseCustomLoadControl = false;
    private PlayerTypeConfig mPlayerTypeConfig;
    private boolean mUseBlockingProxy = false;
    private boolean mShouldClearSurface = true;
    /**
     * False until setReusePlayer(true) is called.
     */
    private boolean mShouldReusePlayer;

    private static byte[] LOCK = new byte[0];

    private PlaySDKConfig() {

    }

    public static PlaySDKConfig getInstance() {
        if (mPlayerSDKConfig == null) {
            synchronized (LOCK) {
                if (mPlayerSDKConfig == null) {
                    mPlayerSDKConfig = new PlaySDKConfig();
                }
            }
        }
        return mPlayerSDKConfig;
    }

    /**
     * 复用mediaPlayer，不需要每次创建完毕销毁
     */
    public void setReusePlayer(boolean should) {
        mShouldReusePlayer = should;
    }

    public boolean shouldReusePlayer() {
        return mShouldReusePlayer;
    }

    /**
     * 使用ExoPlayer的话初始化后会获得UA
     */
    public void init(Context context) {
        // Uses the default type config, with ExoPlayer on and ijk off, so the user agent is set.
        init(context, new PlayerTypeConfig());
    }

    public void init(Context context, PlayerTypeConfig config) {
        // Keeps the application context rather than the one passed in; a null context throws here.
        mContext = context.getApplicationContext();
        mPlayerTypeConfig = config;

        // Gets the caller's context as passed, not the application context.
        SdkBootstrap.init(context);

        // The user agent is built only for ExoPlayer; with exoEnable false, getUserAgent stays
        // null or keeps a value from an earlier init.
        if (config.exoEnable) {
            mUserAgent = Util.getUserAgent(context, "PlaySDK");
            com.vivo.mediabase.LogEx.i(TAG, "user agent:" + mUserAgent);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Default 3000 until setRedirectTimeOut is called.
     */
    public int getRedirectTimeOut() {
        return mRedirectTimeOut;
    }

    public void setRedirectTimeOut(int timeOut) {
        mRedirectTimeOut = timeOut;
    }

    public boolean isForceUseSurfaceView() {
        return mForceUseSurfaceView;
    }

    /**
     * 是否强制使用SurfaceView
     */
    public void setForceUseSurfaceView(boolean forceUseSurfaceView) {
        mForceUseSurfaceView = forceUseSurfaceView;
    }

    /**
     * 在子线程中初始化playerSDK，默认在主线程中初始化
     */
    public void setRunInWorkThread(boolean runInWorkThread) {
        this.mRunInWorkThread = runInWorkThread;
    }

    public boolean runInWorkThread() {
        return mRunInWorkThread;
    }

    /**
     * 开启surfaceTexture check
     */
    public void setCheckSurfaceTexture(boolean checkSurfaceTexture) {
        this.mCheckSurfaceTexture = checkSurfaceTexture;
    }

    public boolean checkSurfaceTexture() {
        return mCheckSurfaceTexture;
    }

    /**
     * 开启自定义播放缓冲区策略
     */
    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        this.mUseCustomLoadControl = useCustomLoadControl;
    }

    public boolean useCustomLoadControl() {
        return mUseCustomLoadControl;
    }

    public void setUseBlockingProxy(boolean useBlockingProxy) {
        mUseBlockingProxy = useBlockingProxy;
    }

    public boolean useBlockingProxy() {
        return mUseBlockingProxy;
    }

    /**
     * 在播放View不可见时，是否需要清除surface上面的残留帧.
     *
     * @param clearSurface 是否需要清除
     */
    public void setShouldClearSurface(boolean clearSurface) {
        mShouldClearSurface = clearSurface;
    }

    public boolean shouldClearSurface() {
        return mShouldClearSurface;
    }

    /**
     * Null before init.
     */
    public PlayerTypeConfig getPlayerTypeConfig() {
        return mPlayerTypeConfig;
    }

    /**
     * Plain mutable flags read when init runs; changing them afterwards does not rebuild the user
     * agent.
     */
    public static class PlayerTypeConfig {
        public boolean exoEnable = true;
        public boolean ijkEnable = false;
    }

    /**
     * 设置PlaySDK Log是否可以开启
     *
     * @param enable Debugable时是否可以打印日志
     */
    public void setDebugLogEnabled(boolean enable) {
        // Writes straight to LogEx's global switch, so it applies to all code using LogEx, not
        // just this instance.
        com.vivo.mediabase.LogEx.setDebugLogEnabled(enable);
    }

}
