package com.vivo.playersdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The play SDK's player. It plays on the platform MediaPlayer and reports its state changes to the
 * listeners added with addPlayListener. The platform player has one video track and no
 * bitrate limits, proxy or cache reports, so those calls change nothing.
 */
public class UnitedPlayer implements IMediaPlayer {
    private static final String TAG = "UnitedPlayer";

    private final Constants.PlayerType mPlayerType;
    private PlayerParams mPlayerParams;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final List<IPlayerListener> mListeners = new CopyOnWriteArrayList<>();
    private Constants.PlayerState mState = Constants.PlayerState.IDLE;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private int mBufferedPercent;
    private boolean mPlayWhenReady;
    private boolean mSuspendBuffering;
    private boolean mAllowContinueBuffering = true;
    private float mVolume = 1f;
    private boolean mSilence;
    private int mPreloadMode = PRELOAD_MODE_DEFAULT;
    private Surface mTextureSurface;

    public UnitedPlayer(Context context, Constants.PlayerType playerType, PlayerParams params) {
        mPlayerType = playerType;
        mPlayerParams = params;
        mPlayer.setOnPreparedListener(mp -> {
            setState(Constants.PlayerState.PREPARED);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
            if (mPlayWhenReady) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            setState(Constants.PlayerState.PLAYBACK_COMPLETED);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            mBufferedPercent = percent;
            for (IPlayerListener listener : mListeners) {
                listener.onBufferingUpdate(percent);
            }
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (IPlayerListener listener : mListeners) {
                listener.onVideoSizeChanged(width, height);
            }
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            LogEx.w(TAG, "error what=" + what + ", extra=" + extra);
            setState(Constants.PlayerState.ERROR);
            for (IPlayerListener listener : mListeners) {
                listener.onError(what, "extra=" + extra, null);
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, what, extra, null);
            }
            // Handled here: a failed source does not also report the end of playback.
            return true;
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(Constants.PlayerState.BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(Constants.PlayerState.BUFFERING_END);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                setState(Constants.PlayerState.BEGIN_PLAY);
            }
            return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
        });
    }

    private void setState(Constants.PlayerState state) {
        mState = state;
        for (IPlayerListener listener : mListeners) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        // The platform player has no load control whose buffer level could be reported.
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mPlayer.start();
        setState(Constants.PlayerState.STARTED);
    }

    @Override
    public void stop() {
        mPlayer.stop();
        setState(Constants.PlayerState.STOPPED);
    }

    @Override
    public void pause() {
        mPlayer.pause();
        setState(Constants.PlayerState.PAUSED);
    }

    @Override
    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return getDuration() * mBufferedPercent / 100;
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void reset() {
        mPlayer.reset();
        mBufferedPercent = 0;
        setState(Constants.PlayerState.IDLE);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setSuspendBuffering(boolean suspend) {
        mSuspendBuffering = suspend;
    }

    @Override
    public boolean getSuspendBuffering() {
        return mSuspendBuffering;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void clearAllVideoLimit() {
    }

    @Override
    public void limitVideoMaxSize(int maxWidth, int maxHeight) {
    }

    @Override
    public void limitVideoMaxBitrate(float videoMaxSize) {
    }

    @Override
    public void setBufferDurationRange(int minMs, int maxMs) {
    }

    @Override
    public String getPlayingVideoTitle() {
        return null;
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
    }

    @Override
    public void setCompensationFrameLevel(int level) {
    }

    @Override
    public long getCachedPosition() {
        return getBufferedPosition();
    }

    @Override
    public long getRecentBufferingSpeed() {
        return 0;
    }

    @Override
    public String getContainerFormat() {
        return null;
    }

    @Override
    public String getAudioFormat() {
        return null;
    }

    @Override
    public String getVideoFormat() {
        return null;
    }

    @Override
    public void clearCachedPosition() {
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mState;
    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {
        mAllowContinueBuffering = allow;
    }

    @Override
    public boolean isAllowContinueBuffering() {
        return mAllowContinueBuffering;
    }

    @Override
    public void setVolume(float vol) {
        mVolume = vol;
        if (!mSilence) {
            mPlayer.setVolume(vol, vol);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(speed));
    }

    @Override
    public void setSilence(boolean silenceFlag) {
        mSilence = silenceFlag;
        float volume = silenceFlag ? 0f : mVolume;
        mPlayer.setVolume(volume, volume);
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public int getMediaTrackCount(int trackType) {
        int count = 0;
        for (MediaPlayer.TrackInfo info : mPlayer.getTrackInfo()) {
            if (info.getTrackType() == trackType) {
                count++;
            }
        }
        return count;
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType) {
        return new HashMap<>();
    }

    @Override
    public int getSelectedMediaTrack(int trackType) {
        return mPlayer.getSelectedTrack(trackType);
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return new ArrayList<>();
    }

    @Override
    public String getMediaFormat(int trackType, int trackIndex) {
        return null;
    }

    @Override
    public void selectMediaTrack(int trackType, int trackIndex) {
        mPlayer.selectTrack(trackIndex);
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo track) {
    }

    @Override
    public void selectAutoVideoTrack() {
    }

    @Override
    public int getCurrentBufferedPercent() {
        return mBufferedPercent;
    }

    @Override
    public void addPlayListener(IPlayerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void addPlayListener(IPlayerListener listener, String s) {
        addPlayListener(listener);
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void setPlayerParams(PlayerParams params) {
        mPlayerParams = params;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        SurfaceTexture texture = textureView != null ? textureView.getSurfaceTexture() : null;
        Surface previous = mTextureSurface;
        mTextureSurface = texture != null ? new Surface(texture) : null;
        setSurface(mTextureSurface);
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        setDisplay(surfaceView != null ? surfaceView.getHolder() : null);
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return null;
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
    }

    @Override
    public int getPreloadMode() {
        return mPreloadMode;
    }

    @Override
    public void setPreloadMode(int mode) {
        mPreloadMode = mode;
    }

    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
    }

    @Override
    public void release() {
        mPlayer.release();
        if (mTextureSurface != null) {
            mTextureSurface.release();
            mTextureSurface = null;
        }
        setState(Constants.PlayerState.RELEASED);
        for (IPlayerListener listener : mListeners) {
            listener.onReleased();
        }
        mListeners.clear();
    }

    @Override
    public void setProxy(Map<String, String> dataMap) {
    }

    @Override
    public void openPlay(PlayerParams params) {
        setPlayerParams(params);
    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        try {
            setDataSource(context, uri);
        } catch (IOException e) {
            LogEx.w(TAG, "setExtractorDataSource failed", e);
        }
    }
}
