/*
 * Plays raw resources one at a time through a single reusable MediaPlayer and reports start and
 * end to an optional PlayerListener. play stops any current sound, resets the player, opens the
 * resource's descriptor, prepares synchronously and starts. The playing flag gates stop. Natural
 * completion and stop both report onPlayComplete, while errors reset the player without notifying
 * the listener. After release the player field is null, so play becomes a no-op.
 */
package com.vivo.agentsdk.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.vivo.agentsdk.util.FileUtil2;

public class RawResourcePlayer {
    private Context context;
    /**
     * Set true before prepare and false on failure or release; it stays true after natural
     * completion, so stop also checks isPlaying.
     */
    private volatile boolean playing = false;
    private PlayerListener listener;
    private MediaPlayer player;

    public RawResourcePlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(int resId) {
        if(player != null) {
            stop();
            // reset returns the player to the idle state, the only state in which setDataSource is
            // accepted again.
            player.reset();
            playing = true;
            AssetFileDescriptor afd = null;
            try {
                afd = context.getResources().openRawResourceFd(resId);
                player.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                player.prepare();
                if(listener != null) {
                    // The listener hears about the start after prepare succeeds and before start,
                    // and receives the resource id as its type.
                    listener.onPlayStart(resId);
                }
                player.start();
            } catch (Exception e) {
                playing = false;
                e.printStackTrace();
            } finally {
                // Runs on both success and failure; afd is still null here if openRawResourceFd
                // threw.
                FileUtil2.closeQuietly(afd);
            }
        }
    }

    public void stop() {
        try {
            if(playing && player.isPlaying()){
                player.stop();
                if(listener != null) {
                    listener.onPlayComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Stopping first lets the listener receive onPlayComplete before it is cleared.
        stop();
        listener = null;
        player.release();
        playing = false;
        player = null;
        context = null;
    }

    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and no onPlayComplete is sent.
            mediaPlayer.reset();
            return true;
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if(listener != null) {
                listener.onPlayComplete();
            }
        }
    };
}
