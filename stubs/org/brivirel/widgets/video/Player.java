package org.brivirel.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

/**
 * Stand-in for the quick-app engine's base player (the engine is not part of this tree and no
 * registry serves it): holds the context, source and surface, turns the engine's calls into the
 * on* steps a player implements, keeps the state the player reports (see IMediaPlayer) and the
 * state asked for, starts a prepared player that was asked to play, and hands the player's events
 * to its EventListener. Pausing a playing player and stopping one are states the engine sets.
 */
public abstract class Player implements IMediaPlayer {
    protected final Context mContext;
    protected final Context mApplicationContext;
    protected Uri mUri;
    protected Surface mSurface;
    private int mCurrentState;
    private int mTargetState;
    private int mVideoWidth;
    private int mVideoHeight;
    private EventListener mEventListener;

    protected Player(Context context) {
        mContext = context;
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void setDataSource(Uri uri) {
        mUri = uri;
    }

    @Override
    public Uri getDataSource() {
        return mUri;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        onAttachSurface(surface);
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void autoPlay(boolean autoPlay) {
        if (autoPlay) {
            mTargetState = 3;
            prepare();
        }
    }

    @Override
    public void prepare() {
        onPrepare(mTargetState == 3);
    }

    @Override
    public void start() {
        mTargetState = 3;
        onStart();
    }

    @Override
    public void pause() {
        mTargetState = 4;
        onPause();
        if (mCurrentState == 3) {
            onPlayerStateChanged(4);
        }
    }

    @Override
    public void stop() {
        mTargetState = 0;
        onStop();
        if (mCurrentState != 0) {
            onPlayerStateChanged(0);
        }
    }

    @Override
    public void seek(long positionMs) {
        onSeek(positionMs);
    }

    @Override
    public void release() {
        onRelease();
        mCurrentState = 0;
        mTargetState = 0;
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public int getTargetState() {
        return mTargetState;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == 3;
    }

    @Override
    public boolean isSeekable() {
        return mCurrentState >= 2;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return -1;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVolume(float volume) {
    }

    public void setPlayCount(String playCount) {
    }

    protected void onPrepare(boolean autoPlay) {
    }

    protected void onStart() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onSeek(long positionMs) {
    }

    protected void onAttachSurface(Surface surface) {
    }

    protected void onRelease() {
    }

    protected void onMuted(boolean muted) {
    }

    /** The player moved to state; a prepared player asked to play starts. */
    protected void onPlayerStateChanged(int state) {
        mCurrentState = state;
        if (mEventListener != null) {
            mEventListener.onPlayerStateChanged(this, state);
        }
        if (state == 2 && mTargetState == 3) {
            start();
        }
    }

    /** The engine allows or stops buffering. */
    protected void onSuspendBufferChanged(boolean canBuffer) {
    }

    protected void notifyLoadingChange(boolean loading) {
        if (mEventListener != null) {
            mEventListener.onLoadingChanged(this, loading);
        }
    }

    protected void notifyError(int what, int extra) {
        if (mEventListener != null) {
            mEventListener.onError(this, what, extra);
        }
    }

    protected void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mEventListener != null) {
            mEventListener.onVideoSizeChanged(this, width, height);
        }
    }
}
