package com.vivo.widget.player;

import android.content.Context;

import org.brivirel.widgets.video.IMediaPlayer;
import org.brivirel.widgets.video.manager.PlayerManager;

/**
 * The one player manager of the process: the video widgets play with the play SDK's player.
 */
public final class PlayerManagerFactory implements PlayerManager {
    private static final PlayerManagerFactory INSTANCE = new PlayerManagerFactory();

    private PlayerManagerFactory() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    @Override
    public IMediaPlayer createPlayer(Context context) {
        return new UnitedPlayerWrapper(context);
    }
}
