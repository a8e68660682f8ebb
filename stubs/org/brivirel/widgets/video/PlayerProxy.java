package org.brivirel.widgets.video;

import android.net.Uri;
import android.view.Surface;

/**
 * Stand-in for the quick-app engine's player proxy (the engine is not part of this tree and no
 * registry serves it): forwards calls to the player attached to it. The engine's player pool,
 * which bind() asks for a player, is not here: a player comes only through attach().
 */
public class PlayerProxy<P extends IMediaPlayer> implements IMediaPlayer {
    protected P mPlayer;

    protected void bind() {
    }

    public void attach(P player) {
        mPlayer = player;
        onAttach();
    }

    protected void onAttach() {
    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            mPlayer.prepare();
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void seek(long positionMs) {
        if (mPlayer != null) {
            mPlayer.seek(positionMs);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void autoPlay(boolean autoPlay) {
        if (mPlayer != null) {
            mPlayer.autoPlay(autoPlay);
        }
    }

    @Override
    public void setDataSource(Uri uri) {
        if (mPlayer != null) {
            mPlayer.setDataSource(uri);
        }
    }

    @Override
    public Uri getDataSource() {
        return mPlayer != null ? mPlayer.getDataSource() : null;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        if (mPlayer != null) {
            mPlayer.setCacheEnabled(enabled);
        }
    }

    @Override
    public void setEventListener(EventListener listener) {
        if (mPlayer != null) {
            mPlayer.setEventListener(listener);
        }
    }

    @Override
    public int getCurrentState() {
        return mPlayer != null ? mPlayer.getCurrentState() : 0;
    }

    @Override
    public int getTargetState() {
        return mPlayer != null ? mPlayer.getTargetState() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public boolean isSeekable() {
        return mPlayer != null && mPlayer.isSeekable();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : -1;
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer != null ? mPlayer.getBufferPercentage() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }
}
