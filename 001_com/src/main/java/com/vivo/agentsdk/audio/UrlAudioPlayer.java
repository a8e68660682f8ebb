/*
 * Streams audio from a URL through one MediaPlayer on the TTS stream type and holds transient
 * audio focus while playing. playUrl rebuilds the player if an earlier release nulled it, stops
 * and resets it, then prepares asynchronously. The prepared callback requests focus and starts
 * only if focus is granted. Completion, errors and any focus change all call release, which
 * abandons focus, frees the player and drops context and listener, so a listener must be set again
 * after each release. This class never calls onPlayStart.
 */
package com.vivo.agentsdk.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.LogUtils2;

public class UrlAudioPlayer {
    private Context context;
    /**
     * Set true at the start of playUrl and cleared on setup failure or release.
     */
    private volatile boolean playing = false;
    private PlayerListener listener;
    private MediaPlayer player;
    private AudioManager audioManager;

    public UrlAudioPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioUtils.getTtsStreamType(AppContext.getContext()));
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void playUrl(String url) {
        if (url == null) return;

        // The player is null after any release; it is rebuilt with the same stream type and
        // listeners as in the constructor.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioUtils.getTtsStreamType(AppContext.getContext()));
            player.setOnErrorListener(errorListener);
            player.setOnCompletionListener(completionListener);
        }

        LogUtils2.logVerbose("UrlAudioPlayer", "play url :" + url);
        // stop also abandons focus held from the previous playback before the player is reset.
        stop();
        player.reset();
        playing = true;
        try {
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Focus is requested only once the stream is ready; a denied request leaves
                    // the prepared player unstarted.
                    int result = audioManager.requestAudioFocus(audioFocusListener,
                            AudioUtils.getTtsStreamType(AppContext.getContext()),
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    LogUtils2.logVerbose("UrlAudioPlayer", "OnPreparedListener result :" + result);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        player.start();
                    }
                    // Reported as soon as preparation finishes, whether or not playback actually
                    // started.
                    if (listener != null) {
                        listener.onPlayComplete();
                    }
                }
            });

        } catch (Exception e) {
            // Setup failure notifies the listener, then frees the player so the next playUrl
            // builds a new one.
            playing = false;
            e.printStackTrace();
            if (listener != null) {
                listener.onPlayComplete();
            }
            release();
        }
    }

    public void stop() {
        try {
            // Focus is abandoned unconditionally, even when nothing is playing.
            audioManager.abandonAudioFocus(audioFocusListener);
            if (player != null && playing && player.isPlaying()) {
                player.pause();
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the duration in milliseconds only while sound is actually playing; before
     * preparation finishes or after stopping it returns 0.
     */
    public long getDuration() {
        if (player != null && playing && player.isPlaying()) {
            return player.getDuration();
        }
        return 0;
    }

    public void release() {
        // Stopping first abandons focus; after this call the listener and context are null.
        stop();
        if (player != null) {
            player.release();
        }
        playing = false;
        player = null;
        context = null;
        listener = null;
    }

    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            LogUtils2.logVerbose("UrlAudioPlayer", "what :" + what + ", extra :" + extra);
            // Returning true marks the error as handled, so the completion listener is not invoked
            // after release has already run.
            release();
            return true;
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            release();
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // focusChange is ignored: any change, including a regain, ends playback and frees the
            // player.
            release();
        }
    };
}
