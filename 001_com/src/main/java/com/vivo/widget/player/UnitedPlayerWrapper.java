/*
 * Drives the player SDK's UnitedPlayer, using its ExoPlayer type, behind the BasePlayer hooks.
 * onPrepare creates the SDK player on first use and wires its error, size and state listeners back
 * into the base class. It then sets the data source and prepares asynchronously, and later
 * prepares reuse the same instance. Before the player exists, and after onRelease or a failed
 * setDataSource clears it, every hook does nothing and the getters return defaults.
 */
package com.vivo.widget.player;

import android.content.Context;
import android.view.Surface;

import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

class UnitedPlayerWrapper extends BasePlayer {

    /**
     * Created lazily in onPrepare and set back to null when released, so null means no SDK player
     * exists.
     */
    private IMediaPlayer mediaPlayer;
    private PlayerEventListener eventListener;

    public UnitedPlayerWrapper(Context context) {
        super(context);
    }

    @Override
    protected void applySuspendBuffering(boolean suspend) {
        if (mediaPlayer != null) {
            mediaPlayer.setSuspendBuffering(suspend);
        }
    }

    @Override
    protected void onMuted(boolean muted) {
        if (mediaPlayer != null) {
            mediaPlayer.setSilence(muted);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // Returns -1 when there is no player, unlike position and buffer percentage, which report
        // 0.
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? mediaPlayer.getCurrentBufferedPercent() : 0;
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void setPlayCount(String s) {

    }

    @Override
    protected void onSeek(long positionMs) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    @Override
    protected void onPrepare(boolean autoPlay) {
        // Without a URI nothing is created, so the player stays null and the other hooks keep
        // doing nothing.
        if (mUri == null) {
            return;
        }

        if (mediaPlayer == null) {
            PlayerParams playerParams = new PlayerParams();
            // The cache setting follows the mute flag, read once at creation; toggling mute later
            // does not change it for this instance.
            playerParams.setCacheMedia(isMuted());
            mediaPlayer = new UnitedPlayer(mApplicationContext, Constants.PlayerType.EXO_PLAYER, playerParams);
            eventListener = new PlayerEventListener();
            mediaPlayer.setOnErrorListener(eventListener);
            mediaPlayer.setOnVideoSizeChangedListener(eventListener);
            // Applies a mute chosen before the player existed, because onMuted had nothing to
            // forward to at that time.
            mediaPlayer.setSilence(isMuted());

            // A surface attached earlier is applied here; later surfaces arrive through
            // onAttachSurface.
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            // Map the SDK's player states onto the widget's player states
            mediaPlayer.addPlayListener(new PlayerListenerAdapter() {
                @Override
                public void onStateChanged(Constants.PlayerState state) {
                    super.onStateChanged(state);
                    // For example, BUFFERING_START never changes the state code and only raises
                    // the loading indicator; states not listed are ignored.
                    switch (state) {
                        case IDLE:
                            onPlayerStateChanged(0);
                            break;
                        case PREPARED:
                            onPlayerStateChanged(2);
                            break;
                        case BEGIN_PLAY:
                        case STARTED:
                            onPlayerStateChanged(3);
                            break;
                        case BUFFERING_START:
                            notifyLoadingChange(true);
                            break;
                        case BUFFERING_END:
                            notifyLoadingChange(false);
                            break;
                        case PLAYBACK_COMPLETED:
                            onPlayerStateChanged(6);
                            break;
                    }
                }
            });
        }

        try {
            // On IOException the new or reused player is released and cleared, so the next
            // onPrepare builds a fresh one.
            mediaPlayer.setDataSource(mApplicationContext, mUri);
        } catch (IOException e) {
            LogUtils.e("VivoPlayer", "onPrepare: ", e);
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        mediaPlayer.prepareAsync();
    }

    @Override
    protected void onStart() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onAttachSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    protected void onRelease() {
        if (mediaPlayer != null) {
            // Stops the player and detaches the surface before release; clearing the field lets a
            // later onPrepare create a new player.
            mediaPlayer.stop();
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private class PlayerEventListener implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra, Map<String, Object> map) {
            // Reports the error state code -1, then passes what and extra on through notifyError.
            onPlayerStateChanged(-1);
            notifyError(what, extra);
            return false;
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {
            // Qualified because this listener's own onVideoSizeChanged hides the outer method of
            // the same name.
            UnitedPlayerWrapper.this.onVideoSizeChanged(width, height);
        }
    }
}
