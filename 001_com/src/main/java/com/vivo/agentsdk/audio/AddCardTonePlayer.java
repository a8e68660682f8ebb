/*
 * Plays one bundled tone through a lazily created singleton MediaPlayer that tears itself down
 * after each playback. getInstance builds the player on first use, play starts it unless it is
 * already sounding, and onCompletion stops and releases it and clears the singleton, so the next
 * getInstance builds a fresh player.
 */
package com.vivo.agentsdk.audio;

import android.media.MediaPlayer;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;

/**
 * 添加卡片提示音播放器
 */
public class AddCardTonePlayer implements MediaPlayer.OnCompletionListener {
    private final String TAG = "PlayAddCardTone";
    private static AddCardTonePlayer instance;
    private MediaPlayer player;

    private AddCardTonePlayer() {
        player = MediaPlayer.create(AppContext.getContext(), R.raw.over);
        player.setOnCompletionListener(this);
    }

    public static AddCardTonePlayer getInstance() {
        if(instance == null) {
            instance = new AddCardTonePlayer();
        }
        return instance;
    }

    public void play() {
        try {
            if(player != null && !player.isPlaying()) {
                player.start();;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(player != null) {
            player.stop();
            player.release();
        }
        // Clearing the instance matters because the player above has been released; without this,
        // getInstance would keep returning an object whose player can no longer start.
        instance = null;
    }
}
