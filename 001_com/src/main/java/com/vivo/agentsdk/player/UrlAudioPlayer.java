/*
 * Streams audio from a URL with a MediaPlayer, preparing asynchronously and starting only once
 * transient audio focus is granted. Completion, error and any focus change all call release, which
 * abandons focus, frees the player and clears the listener, so a caller must set the listener
 * again afterwards. play rebuilds the MediaPlayer when an earlier release left it null. As in
 * AuditionPlayer, isInit guards calls that need a source, and of AuditionListener only onEnd is
 * used.
 */
package com.vivo.agentsdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.Logit;

public class UrlAudioPlayer {

    private Context mCtx;
    private MediaPlayer mPlayer;
    private AudioManager audioManager;
    private AuditionListener listener;
    private volatile boolean isInit = false;

    public UrlAudioPlayer(Context ctx) {
        mCtx = ctx;
        mPlayer = new MediaPlayer();
        // Stream type has to be set before prepare, so it is fixed here and again when play
        // rebuilds the player.
        mPlayer.setAudioStreamType(AudioUtils.getTtsStreamType(AgentApplication.getAppContext()));
        mPlayer.setOnErrorListener(onErrorListener);
        mPlayer.setOnCompletionListener(onCompletionListener);
        // Focus requests go through the application context, not mCtx.
        audioManager = (AudioManager) AgentApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

    }

    public void setListener(AuditionListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        if (url == null)
            return;
        // A prior release nulls mPlayer, so a new one is built with the same stream type and
        // listeners.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioUtils.getTtsStreamType(AgentApplication.getAppContext()));
            mPlayer.setOnErrorListener(onErrorListener);
            mPlayer.setOnCompletionListener(onCompletionListener);
        }
        Logit.d("UrlAudioPlayer","play url :" + url);
        // stop also abandons focus held for the previous URL before the reset.
        stop();
        mPlayer.reset();
        isInit = true;
        try {
            mPlayer.setDataSource(url);
            // prepareAsync returns at once; playback begins later in the OnPreparedListener set
            // below.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Transient focus is requested on the same stream type the player uses; if it
                    // is denied the prepared player stays idle.
                    int result = audioManager.requestAudioFocus(mAudioFocusChange,
                            AudioUtils.getTtsStreamType(AgentApplication.getAppContext()), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    Logit.d("UrlAudioPlayer", "OnPreparedListener result :" + result);

                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mPlayer.start();
                    }
                    // onEnd fires right after start is requested, whether or not focus was
                    // granted, not when playback finishes.
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            });
        } catch (Exception e) {
            // A bad URL or data source failure reports onEnd and releases the player; the next
            // play rebuilds it.
            isInit = false;
            e.printStackTrace();
            if (listener != null) {
                listener.onEnd();
            }
            release();
        }
    }


    /**
     * 停止播放，建议一个UrlAudioPlayer只播放一个资源
     */
    public void stop() {
        try {
            // Focus is abandoned on every stop, even when nothing is playing.
            audioManager.abandonAudioFocus(mAudioFocusChange);
            if (mPlayer!=null&&isInit && mPlayer.isPlaying()) {
                mPlayer.pause();
                mPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duration in milliseconds while playing; 0 when idle, paused or released.
     */
    public long duration() {
        if (mPlayer!= null && isInit && mPlayer.isPlaying()) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Null checks let this run after an earlier release; the listener is cleared too, so later
     * callbacks notify no one.
     */
    public void release() {
        stop();
        if (mPlayer!=null) {
            mPlayer.release();
        }
        isInit = false;
        mPlayer = null;
        mCtx = null;
        listener = null;
    }


    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error handled, so onCompletion is not called in addition.
            Logit.d("UrlAudioPlayer", "what :" + what + ", extra :" + extra);
            release();
            return true;
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            release();
        }
    };

    private AudioManager.OnAudioFocusChangeListener mAudioFocusChange = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any focus change, even a gain, releases the player and ends playback.
            release();
        }
    };
}
