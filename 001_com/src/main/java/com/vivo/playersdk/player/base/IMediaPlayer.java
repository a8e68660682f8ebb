package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器接口。setDisplay提供SurfaceHolder型的子面，setSurface提供原始的Surface型子面。
 */
public interface IMediaPlayer {

    /**
     * The codes in this block use 100 to 115, while MEDIA_INFO_* below uses 804 and 1001 to 1003.
     * No value is shared between the two groups.
     */
    int MSG_INFO_DATA_READY = 100;      //数据准备阶段的回调
    int MSG_INFO_FIRST_FRAME = 101;     //第一帧渲染的回调
    int MSG_INFO_DROP_FRAMES = 102;      //丢帧的回调
    int MSG_INFO_VIDEO_DECODE_START = 103;  //视频解码开始的回调
    int MSG_INFO_AUDIO_DECODE_START = 104;  //音频解码开始的回调
    int MSG_INFO_VIDEO_DECODED_END = 105;   //视频解码结束的回调
    int MSG_INFO_AUDIO_DECODED_END = 106;   //音频解码结束的回调
    /**
     * FIRST_GOP is 107 and START_PLAY is 109, so 108 has no name in this interface.
     */
    int MSG_INFO_FIRST_GOP = 107;           //离开起始缓冲状态的回调
    int MSG_INFO_START_PLAY = 109;          //代表能正常播放的回调
    int MSG_INFO_VIDEO_EXTRACTOR_START = 110;           //视频分离器开始的回调
    int MSG_INFO_VIDEO_EXTRACROR_END = 111;             //视频分离器结束的回调
    int MSG_INFO_LOCALPROXY_FAILED = 112;               //本地代理失败的回调
    int MSG_INFO_VIDEO_FORMAT_UNPACKED = 113;           //拿到视频format后回调
    int MSG_INFO_MEDIA_CODEC_INIT_START = 114;          //创建mediacodec开始的时间
    int MSG_INFO_MEDIA_CODEC_INIT_END = 115;            //创建mediacodec结束时间

    /**
     * As an int literal, 0x80000000 is Integer.MIN_VALUE (-2147483648). It is the only negative
     * code in this interface, so it sorts below every other value here.
     */
    int MEDIA_ERROR_SYSTEM = 0x80000000;


    /**
     * DEFAULT and LONG_PERIOD both hold 2, so a value read back from getPreloadMode cannot show
     * which of the two names was passed in. Changing either number separates them.
     */
    int PRELOAD_MODE_DEFAULT = 2;
    int PRELOAD_MODE_LONG_PERIOD = 2;
    int PRELOAD_MODE_MEDIUM_PERIOD = 1;
    /**
     * Preload modes run 0 for short, 1 for medium and 2 for long, so a larger number names a
     * longer period.
     */
    int PRELOAD_MODE_SHORT_PERIOD = 0;

    /**
     * These values start a separate range from the MSG_INFO_* block above, beginning at 1001.
     */
    int MEDIA_INFO_TRACK_READY = 1001; //播放器已经拿到AVTracks信息

    int MEDIA_INFO_FIRST_FRAME = 1002; //第一帧已经被解码

    int MEDIA_INFO_DROP_FRAMES = 1003;

    /**
     * At 804, this falls outside both the 100 to 115 block and the 1001 to 1003 block.
     */
    int MEDIA_INFO_AUDIO_NOT_PLAYING = 804;


    /**
     * Sets the {@link SurfaceHolder} to use for displaying the video
     * portion of the media.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    void setDisplay(SurfaceHolder sh);


    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of
     * the media. This is similar to {@link #setDisplay(SurfaceHolder)}.
     *
     * @param surface The {@link Surface} to be used for the video portion of
     * the media.
     */
    void setSurface(Surface surface);

    /**
     * The listener returns a boolean, unlike the void seek, prepared and completion callbacks.
     */
    void setOnBufferChangedListener(OnBufferChangedListener listener);

    /**
     * Interface definition of a callback to be invoked when the buffer level changes.
     */
    interface OnBufferChangedListener {
        /**
         * Called when the buffer changed including start and stop buffering.
         *
         * @param mp the MediaPlayer the information pertains to.
         * @param state the new buffer level state
         */
        boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state);
    }

    /**
     * Sets the data source (file-path or http/rtsp URL) to use.
     *
     * @param path the path of the file, or the http/rtsp URL of the stream you want to play
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException;

    /**
     * Sets the data source (FileDescriptor with offset and length) to use.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @param offset the offset into the file where the data to be played starts, in bytes
     * @param length the length in bytes of the data to be played
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Sets the data source (FileDescriptor) to use.
     *
     * @param fd the FileDescriptor for the file you want to play
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException,
            IllegalStateException;


    /**
     * Sets the data source (URI) to use.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;


    /**
     * Sets the data source (URI) to use.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     * @param headers the headers to be sent together with the request for the data
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Prepares the player for playback
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void prepareAsync() throws IllegalStateException;

    /**
     * Starts or resumes playback.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void start() throws IllegalStateException;

    /**
     * Stops playback.
     *
     * @throws IllegalStateException if the internal player engine has not been
     * initialized.
     */
    void stop() throws IllegalStateException;
    /**
     * Pauses playback. Call start() to resume.
     *
     * @throws IllegalStateException if the internal player engine has not been
     * initialized.
     */
    void pause() throws IllegalStateException;


    /**
     * Seeks to specified time position. The application is notified with
     * {@link OnSeekCompleteListener} callback when the seek is completed.
     *
     * @param msec the offset in milliseconds from the start to seek to
     *
     * @throws IllegalStateException if the internal player engine has not been
     *    initialized
     */
    void seekTo(long msec) throws IllegalStateException;

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    long getCurrentPosition();

    /**
     * Gets the current buffered position.
     *
     * @return the buffered position in milliseconds
     */
    long getBufferedPosition();

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds
     */
    long getDuration();


    /**
     * This returns a boolean only, while getCurrentPlayState gives the full state.
     */
    boolean isPlaying();

    /**
     * This is declared separately from release.
     */
    void reset();

    /**
     * Sets the player to be looping or non-looping.
     *
     * @param looping whether to loop or not
     */
    void setLooping(boolean looping);

    /**
     * Checks whether the MediaPlayer is looping or non-looping.
     *
     * @return true if the MediaPlayer is currently looping, false otherwise
     */
    boolean isLooping();


    /**
     * @param context
     * @param mode 可以为下面三种模式
     *         {@link PowerManager#PARTIAL_WAKE_LOCK},
     *         {@link PowerManager#SCREEN_DIM_WAKE_LOCK},
     *         {@link PowerManager#SCREEN_BRIGHT_WAKE_LOCK}
     */
    void setWakeMode(Context context, int mode);


    /**
     * Control whether we should use the attached SurfaceHolder to keep the
     * screen on while video playback is occurring.
     *
     * @param screenOn Supply true to keep the screen on, false to allow it
     * to turn off.
     */
    void setScreenOnWhilePlaying(boolean screenOn);


    /**
     * Registers a callback to be invoked when a seek operation has been
     * completed.
     *
     * @param listener the callback that will be run
     */
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    /**
     * Interface definition for a callback to be invoked when a seek
     * operation has been completed.
     */
    interface OnSeekCompleteListener
    {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the MediaPlayer that issued the seek operation
         */
        void onSeekComplete(IMediaPlayer mp);
    }



    /**
     * Registers a callback to be invoked when the media source is ready
     * for playback.
     *
     * @param listener the callback that will be run
     */
    void setOnPreparedListener(OnPreparedListener listener);

    /**
     * Interface definition for a callback to be invoked when the media
     * source is ready for playback.
     */
    interface OnPreparedListener
    {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the MediaPlayer that is ready for playback
         */
        void onPrepared(IMediaPlayer mp);
    }


    /**
     * Registers a callback to be invoked when the end of a media source has been
     * reached during playback.
     *
     * @param listener the callback that will be run
     */
    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * Interface definition for a callback to be invoked when playback of
     * a media source has completed.
     */
    interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached
         * during playback.
         *
         * @param mp the MediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }


    /**
     * Register a callback to be invoked when the status of a network
     * stream's buffer has changed.
     *
     * @param listener the callback that will be run.
     */
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * Controls whether data buffering is suspended.
     *
     * @param suspend true to suspend buffering, false to resume it
     */
    void setSuspendBuffering(boolean suspend);

    /**
     * This reads back the flag given to setSuspendBuffering.
     */
    boolean getSuspendBuffering();



    /**
     * Interface definition of a callback to be invoked indicating
     * buffering status of a media resource being streamed over the network.
     */
    interface OnBufferingUpdateListener
    {
        /**
         * Called to update status in buffering a media stream.
         *
         * @param mp       the MediaPlayer the update pertains to
         * @param percent  the percentage (0-100) of the content
         *                 that has been buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }


    /**
     * Sets whether playback should start as soon as the player is ready.
     *
     * @param watcher true to play when ready
     */
    void setPlayWhenReady(boolean watcher);

    /**
     * This reads back the value given to setPlayWhenReady.
     */
    boolean getPlayWhenReady();

    /**
     * This is declared next to the size and bitrate limit setters.
     */
    void clearAllVideoLimit();

    /**
     * Width and height are given as two separate int caps.
     */
    void limitVideoMaxSize(int maxWidth, int maxHeight);

    /**
     * The bitrate cap is a float, while the size caps above are ints. The parameter name
     * videoMaxSize is used as declared.
     */
    void limitVideoMaxBitrate(float videoMaxSize);

    /**
     * We can change the diff time ranges
     * @param minMs
     * @param maxMs
     */
    void setBufferDurationRange(int minMs, int maxMs);

    /**
     * The title is returned as a String.
     */
    String getPlayingVideoTitle();

    /**
     * This is a boolean on/off switch.
     */
    void setSuperResolutionEnable(boolean enable);

    /**
     * The level is given as a plain int.
     */
    void setCompensationFrameLevel(int level);

    /**
     * This is paired with clearCachedPosition below, and the position is a long.
     */
    long getCachedPosition();

    /**
     * The speed is returned as a long, and no unit is declared.
     */
    long getRecentBufferingSpeed();

    /**
     * The container, audio and video formats are each returned as a String.
     */
    String getContainerFormat();

    String getAudioFormat();

    String getVideoFormat();

    /**
     * This is the clearing counterpart of getCachedPosition.
     */
    void clearCachedPosition();

    /**
     * The state is returned as the Constants.PlayerState enum rather than an int code.
     */
    Constants.PlayerState getCurrentPlayState();

    void setAllowContinueBuffering(boolean allow);

    /**
     * This reads back the flag given to setAllowContinueBuffering.
     */
    boolean isAllowContinueBuffering();

    /**
     * Changes the volume of the audio of the media player.
     *
     * @param vol the volume of the audio data.
     */
    void setVolume(float vol);

    /**
     * Changes the playing speed of the audio of the media player.
     *
     * @param speed is the audio play speed of the audio data.
     */
    void setSpeed(float speed);

    /**
     * Set or clear silence
     **/
    void setSilence(boolean silenceFlag);
    /**
     * Get selected video track.
     *
     * @return video track info. null if no video track is
     *          selected from playback.
     */
    VideoTrackInfo getSelectedVideoTrack();

    /**
     * Returns the number of media tracks of the supplied media type.
     *
     * @param trackType media type of the track.
     * @return total count of tracks
     */
    int getMediaTrackCount(int trackType);

    /**
     * Returns all media tracks for media playback.
     *
     * @param trackType media type of the track.
     * @return a hashmap of the tracks of supplied media type.
     */
    HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType);

    /**
     * Returns the selected media track index for media playback.
     *
     * @param trackType media type of the track
     * @return index of the media track
     */
    int getSelectedMediaTrack(int trackType);


    /**
     * Returns the video tracks for media playback.
     *
     * @return tracklist of total tracks
     */
    ArrayList<VideoTrackInfo> getVideoTrackList();


    /**
     * Gets the format of a media track.
     *
     * @param trackType media type of the track
     * @param trackIndex index of the track
     * @return media format of the track
     */
    String getMediaFormat(int trackType, int trackIndex);

    /**
     * Selects a media track of a certain media type.
     *
     * @param trackType media type of the track.
     * @param trackIndex index of the track to be selected
     */
    void selectMediaTrack(int trackType, int trackIndex);


    /**
     * Select a video track for media playback.
     *
     * @param track the video track to be selected.
     */
    void selectVideoTrack(VideoTrackInfo track);

    /**
     * This takes no track, unlike selectVideoTrack, which names one.
     */
    void selectAutoVideoTrack();

    /**
     * Get current buffered percentage while playing
     */
    int getCurrentBufferedPercent();

    /**
     * This is the single-argument form of addPlayListener.
     */
    void addPlayListener(IPlayerListener listener);

    /**
     * This overload differs from the one above only by the extra String s. Both must be
     * implemented, and removal takes only the listener.
     */
    void addPlayListener(IPlayerListener listener, String s);

    /**
     * Removal takes only the listener, with no String s.
     */
    void removePlayListener(IPlayerListener listener);

    /**
     * openPlay also takes a PlayerParams, so params can reach the player through either method.
     */
    void setPlayerParams(PlayerParams params);

    /**
     * With setVideoSurfaceView, setDisplay and setSurface, this is one of four ways to hand the
     * player its video output.
     */
    void setVideoTextureView(TextureView textureView);

    /**
     * This takes a SurfaceView, next to the TextureView, SurfaceHolder and Surface setters.
     */
    void setVideoSurfaceView(SurfaceView surfaceView);


    /**
     * Loading details are returned as one MediaLoadingInfo object.
     */
    MediaLoadingInfo getLoadingInfo();

    /**
     * This is added alongside the play listeners, with its own remove method.
     */
    void addPlayerViewListener(IPlayerViewListener listener);

    /**
     * This is the removal counterpart of addPlayerViewListener.
     */
    void removePlayerViewListener(IPlayerViewListener listener);

    /**
     * The mode is a plain int, so the type does not limit callers to the three PRELOAD_MODE_*
     * values.
     */
    int getPreloadMode();

    /**
     * This takes any int, for the same reason as getPreloadMode.
     */
    void setPreloadMode(int mode);


    /**
     * 用来统计播放过程中的耗时
     * @param listener
     */
    void setOnMediaInfoReportListener(OnMediaInfoReportListener listener);

    /**
     * The callback receives a String key plus a map.
     */
    interface OnMediaInfoReportListener {
        /**
         * Values arrive as Object, so the receiver must cast each one by its key.
         */
        void onMediaInfoReport(String key, Map<String, Object> map);
    }


    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the media or its playback.
     */
    interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp the MediaPlayer the info pertains to.
         * @param what the type of info or warning.
         * @param extra an extra code, specific to the info.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Registers a callback to be invoked when an info/warning is available.
     *
     * @param listener the callback that will be run
     */
    void setOnInfoListener(OnInfoListener listener);


    /**
     * Interface definition of a callback to be invoked when a
     * error is available.
     */
    interface OnErrorListener
    {
        /**
         * Called to indicate an error.
         *
         * @param mp the MediaPlayer the error pertains to
         * @param what the type of error that has occurred
         * @param extra an extra code, specific to the error.
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> errorMap);
    }

    /**
     * Registers a callback to be invoked when an error occurs during
     * playback or setup.
     *
     * @param listener the callback that will be run
     */
    void setOnErrorListener(OnErrorListener listener);


    /**
     * Only one size listener slot is declared, set through this method.
     */
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * Interface definition of a callback to be invoked when the
     * video size is first known or updated.
     */
    interface OnVideoSizeChangedListener {
        /**
         * @param mp the MediaPlayer associated with this callback
         * @param width the width of the video in pixels
         * @param height the height of the video in pixels
         */
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * The width is an int, alongside the pixel sizes passed to onVideoSizeChanged.
     */
    int getVideoWidth();

    /**
     * The height is an int, paired with getVideoWidth.
     */
    int getVideoHeight();

    /**
     * Listeners of this type are set through setOnProxyCacheListener.
     */
    interface OnProxyCacheListener {

        /**
         * The callback carries an int code and a map of Object values, with no separate extra
         * code.
         */
        void onProxyCacheInfo(IMediaPlayer mediaPlayer, int arg1, Map<String, Object> map);
    }

    /**
     * Only one proxy-cache listener slot is declared, set through this method.
     */
    void setOnProxyCacheListener(OnProxyCacheListener listener);

    /**
     * This is declared separately from reset.
     */
    void release();

    /**
     * Proxy settings are passed as String keys mapped to String values.
     */
    void setProxy(Map<String, String> dataMap);

    /**
     * This takes the same PlayerParams type as setPlayerParams.
     */
    void openPlay(PlayerParams params);

    /**
     * Unlike setDataSource(Context, Uri), this declares no checked exceptions, so callers are not
     * made to catch IOException. It also takes no header map.
     */
    void setExtractorDataSource(Context context, Uri uri);
}
