package org.brivirel.widgets.video;

import android.net.Uri;
import android.view.Surface;

/**
 * Stand-in for the quick-app engine's media player interface (the engine is not part of this
 * tree and no registry serves it): the calls its players answer and the events they send.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 6 playback completed.
 */
public interface IMediaPlayer {
    void prepare();

    void start();

    void pause();

    void stop();

    void seek(long positionMs);

    void release();

    void autoPlay(boolean autoPlay);

    void setDataSource(Uri uri);

    Uri getDataSource();

    void setSurface(Surface surface);

    void setCacheEnabled(boolean enabled);

    void setEventListener(EventListener listener);

    int getCurrentState();

    int getTargetState();

    boolean isPlaying();

    boolean isSeekable();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    int getVideoWidth();

    int getVideoHeight();

    /** What a player tells the view that shows it. */
    interface EventListener {
        void onLoadingChanged(IMediaPlayer mp, boolean isLoading);

        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);

        void onPlayerStateChanged(IMediaPlayer mp, int state);

        boolean onError(IMediaPlayer mp, int what, int extra);

        void onAudioFocusChange(int focusChange);
    }
}
